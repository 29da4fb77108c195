package com.calteto.radiofx_kernel.ui.presenters;

import com.calteto.radiofx_kernel.ui.views.BaseView;

/**
 * Holds the view a presenter reports to. The base screens attach it after creating the
 * presenter and detach it when they are destroyed, so getView() is null afterwards.
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
