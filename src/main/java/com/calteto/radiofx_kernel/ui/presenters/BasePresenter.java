package com.calteto.radiofx_kernel.ui.presenters;

import com.calteto.radiofx_kernel.ui.views.BaseView;

/**
 * Base of the kernel's presenters. Each method gets the view it reports to as an argument.
 */
public class BasePresenter<V extends BaseView> {
}
