package com.calteto.radiofx_kernel.ui.views;

/**
 * Marker for the screens a presenter drives. The callbacks live in the sub-interfaces.
 */
public interface BaseView {
}
