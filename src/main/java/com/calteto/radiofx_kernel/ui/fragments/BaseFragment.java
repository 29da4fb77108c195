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
import com.calteto.radiofx_kernel.ui.views.BaseView;

/**
 * Base of the kernel's fragments: creates the presenter in onCreate (attaching the fragment
 * when it is a BaseView), the binding in onCreateView, and calls onBindViews() once the views
 * exist.
 */
public abstract class BaseFragment<P extends BasePresenter, VB extends ViewBinding> extends Fragment {

    protected VB binding;
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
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

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** Sets up the views; the base puts the fragment's title (if any) on the activity. */
    protected void onBindViews() {
        if (getTitle() != 0 && getActivity() != null) {
            getActivity().setTitle(getTitle());
        }
    }

    protected P getPresenter() {
        return presenter;
    }

    /** String resource of the fragment's title, 0 for none. */
    public abstract int getTitle();

    /** The fragment's presenter, or null when it has none. */
    protected abstract P createPresenter();

    public abstract VB createViewBinding(LayoutInflater inflater, ViewGroup parent);
}
