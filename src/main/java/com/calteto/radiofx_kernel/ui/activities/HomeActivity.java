/*
 * Shows a station group's home screen. The toolbar gets a white title, and a HomeFragment fills
 * home_container, which lists the stations and opens their players. The screen has no presenter of
 * its own.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.graphics.Color;
import android.os.Bundle;

import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityHomeBinding;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

/** Home of a station group: the list of its stations (HomeFragment). */
public class HomeActivity extends BaseActivity<BasePresenter, ActivityHomeBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().toolbar.setTitleTextColor(Color.WHITE);
        getBinding().toolbar.setTitle(R.string.screens_home_title);
        // This runs only on a fresh start. After recreation the fragment manager has already
        // restored the earlier HomeFragment, and replacing it would throw that one and its list
        // away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, new HomeFragment())
                    .commit();
        }
    }

    @Override
    public ActivityHomeBinding getViewBinding() {
        return ActivityHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; HomeFragment does the loading.
        return null;
    }
}
