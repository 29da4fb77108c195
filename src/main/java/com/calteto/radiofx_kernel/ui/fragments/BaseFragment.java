package com.calteto.radiofx_kernel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

/**
 * Base of the kernel's fragments: creates the presenter in onCreate, the binding in
 * onCreateView, and calls onBindViews() once the views exist.
 */
public abstract class BaseFragment<P extends BasePresenter, VB extends ViewBinding> extends Fragment {

    protected VB binding;
    private P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindViews();
    }

    /** Sets up the views. */
    protected void onBindViews() {
    }

    /** String resource of the fragment's title, 0 for none. */
    public abstract int getTitle();

    /** The fragment's presenter, or null when it has none. */
    protected abstract P createPresenter();

    public abstract VB createViewBinding(LayoutInflater inflater, ViewGroup parent);
}
