package com.calteto.radiofx_kernel.ui.activities;

import androidx.viewbinding.ViewBinding;

import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

/**
 * Base of the start-up screen: BaseActivity's binding and presenter set-up; its layout has no
 * banners.
 */
public abstract class BaseActivityTwo<P extends BasePresenter, VB extends ViewBinding> extends BaseActivity<P, VB> {
}
