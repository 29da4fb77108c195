package com.calteto.radiofx_kernel.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;
import com.calteto.radiofx_kernel.ui.views.BaseView;

/**
 * Base of the start-up screen: like BaseActivity (binding root as content view, presenter
 * attached), without the station banners.
 */
public abstract class BaseActivityTwo<P extends BasePresenter, VB extends ViewBinding> extends AppCompatActivity {

    protected Context context;
    protected VB binding;
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = getViewBinding();
        setContentView(binding.getRoot());
        presenter = createPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** Builds the screen's binding; its root becomes the content view. */
    public abstract VB getViewBinding();

    /** The layout that getViewBinding() inflates. */
    protected abstract int getLayoutId();

    /** The screen's presenter, or null when it has none. */
    protected abstract P createPresenter();

    public VB getBinding() {
        return binding;
    }

    public P getPresenter() {
        return presenter;
    }
}
