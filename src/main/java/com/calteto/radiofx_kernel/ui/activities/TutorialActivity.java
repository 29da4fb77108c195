/*
 * Serves two first-run screens from one layout, chosen by a boolean extra: the tutorial texts, or
 * the "get started" texts. Its button writes two preferences, tutorial completed set to true and
 * the let's-started flag set to false. It then opens the home screen NavigationManager picks for a
 * single-station or multi-station app, and finishes.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityTutorialBinding;
import com.calteto.radiofx_kernel.managers.NavigationManager;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

/**
 * First-run screen, as the tutorial or as "get started": its button marks the tutorial done
 * and goes home.
 */
public class TutorialActivity extends BaseActivity<BasePresenter, ActivityTutorialBinding> {

    /**
     * Extra key of the boolean that selects the get-started texts.
     */
    private static final String EXTRA_GET_STARTED = "com.calteto.radiofx_kernel.EXTRA_GET_STARTED";

    public static Intent getCallingIntent(Context context, boolean getStarted) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra(EXTRA_GET_STARTED, getStarted);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, which shows the tutorial texts.
        if (getIntent().getBooleanExtra(EXTRA_GET_STARTED, false)) {
            getBinding().tutorialTitle.setText(R.string.screens_get_started_title);
            getBinding().tutorialText.setText(R.string.screens_get_started_text);
            getBinding().tutorialButton.setText(R.string.screens_get_started_button);
        } else {
            getBinding().tutorialTitle.setText(R.string.screens_tutorial_title);
            getBinding().tutorialText.setText(R.string.screens_tutorial_text);
            getBinding().tutorialButton.setText(R.string.screens_tutorial_button);
        }
        getBinding().tutorialButton.setOnClickListener(v -> finishTutorial());
    }

    private void finishTutorial() {
        // Both first-run flags are written before leaving, so each ending of this screen marks
        // both prompts as done.
        PreferencesManager.setTutorialCompleted(this, true);
        PreferencesManager.setShowLetsStarted(this, false);
        NavigationManager.getInstance().sendToHomeScreen(this,
                DaggerCore.getComponent().globalAppToggle().isSingleStation());
        // Finishing keeps Back on the home screen from returning here.
        finish();
    }

    @Override
    public ActivityTutorialBinding getViewBinding() {
        return ActivityTutorialBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
