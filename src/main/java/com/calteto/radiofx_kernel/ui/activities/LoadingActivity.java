/*
 * Startup screen that shows the host app's logo, settles the app language, optionally fetches the
 * advertising ID, and then asks the users endpoint for station data to decide where to send the
 * user. onCreate injects dependencies, loads the logo and applies the language. onPostResume
 * starts the users request, whose result either shows an error dialog or moves on: to get-started,
 * the tutorial or home for a single station, or, after a two-second timer, to the multi-station
 * flow. The request disposable, the dialog and the timer are kept in fields, so each resume can
 * replace the request and onDestroy can release all three.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivityLoadingBinding;
import com.calteto.radiofx_kernel.managers.NavigationManager;
import com.calteto.radiofx_kernel.managers.PopupUtils;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;
import com.calteto.radiofx_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class LoadingActivity extends BaseActivityTwo<BasePresenter,
        ActivityLoadingBinding> {

    /**
     * Holds the device's first configured locale; it is only set on the fallback language path in
     * getLocalLanguage.
     */
    Locale defaultLocale;
    private Disposable mDisposable;
    private AlertDialog alertDialog;
    private Timer timer;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * Advertising ID written from a background thread by getUids; it stays empty when the lookup
     * fails or the toggle does not ask for it.
     */
    public static String getAdId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection comes first so that mGlobalAppToggle is set before getLayoutId or the rest of
        // onCreate reads it.
        DaggerCore.getComponent().inject(this);

        // getSplashScreen exists only from API 31 (S), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSplashScreen();
        }

        super.onCreate(savedInstanceState);

        Resources resources = null;
        try {
            // The logo is taken from the host application's package, found by LibCore's app id; if
            // that package cannot be found, the activity stops with a RuntimeException instead of
            // running without a logo.
            resources = getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // getIdentifier returns 0 when that package has no drawable named small_logo.
        int resId = resources.getIdentifier("small_logo", "drawable", LibCore.getCore().getAppId());

        // Load the logo from the host app's resources
        Glide.with(this)
                .load(resId)
                .override(500,500)
                .into(binding.logo);

        binding.logo.invalidate();

        getLocalLanguage();
        // The advertising ID is only fetched when the toggle requires it and the activity is not
        // already closing.
        if (mGlobalAppToggle.ismIsGaid_Requirement() && !isFinishing()){
            getUids(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public ActivityLoadingBinding getViewBinding() {
        return ActivityLoadingBinding.inflate(getLayoutInflater());
    }

    /**
     * Applies the stored language if there is one; otherwise it picks a language, applies it and
     * saves it, so later launches take the last branch. Two specific package names force fr-CA or
     * es. Any other package uses the device language if it appears in R.array.language_value, else
     * the array's first entry: for example, device language "de" with an array of ["en","fr"]
     * gives "en".
     */
    private void getLocalLanguage() {
        String localPackageName = getApplicationContext().getPackageName();
        if (RealmManager.realmManager().getStringValue() == null) {
            if (localPackageName.equals("com.radiofx.cfak")) {
                setLocale("fr-CA");
                RealmManager.realmManager().saveLanguage("fr-CA");
            } else if (localPackageName.equals("com.radiofx.acustik")) {
                setLocale("es");
                RealmManager.realmManager().saveLanguage("es");
            }else {
                String[] locale_array = getResources().getStringArray(R.array.language_value);
                defaultLocale = getResources().getConfiguration().getLocales().get(0);
                String lang = defaultLocale.getLanguage();
                for (String s : locale_array) {
                    if (s.equals(lang)) {
                        setLocale(lang);
                        RealmManager.realmManager().saveLanguage(lang);
                        return;
                    }
                }

                // This is reached only when no entry matched the device language, and it relies on
                // language_value having at least one element.
                setLocale(locale_array[0]);
                RealmManager.realmManager().saveLanguage(locale_array[0]);
            }
        } else {
            setLocale(RealmManager.realmManager().getStringValue());
        }
       }

    /**
     * Sets the per-app locale through AppCompat from a BCP 47 tag such as fr-CA.
     */
    private void setLocale(String lang) {
        LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(lang);
        AppCompatDelegate.setApplicationLocales(appLocale);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The users request starts here rather than in onCreate, so it runs again on every resume,
        // including returns from another screen.
        setUserToNextScreen();
    }

    /**
     * Fetches up to 100 users from offset 0 on the IO scheduler and handles the response on the
     * main thread. doOnSuccess only shows errors: 500, 404, 502 and 503 give the service-down
     * message, and any other failure or empty data gives the unsupported-station message.
     * subscribe then does the routing, and network failures reach the error consumer, which shows
     * the no-network popup.
     */
    public void setUserToNextScreen() {
        // Disposing the earlier request stops two responses from navigating twice when the
        // activity resumes again.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = ApiManager.getUsers(this, 0, 100, "", mGlobalAppToggle.isSingleStation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(userInfoResponse -> {
                    if (userInfoResponse.isSuccessful() && userInfoResponse.body() != null && !userInfoResponse.body().getData().isEmpty()) {
                    } else if (userInfoResponse.code() == 502 || userInfoResponse.code() == 404 || userInfoResponse.code() == 503 || userInfoResponse.code() == 500) {
                        showErrorDialog(R.string.service_is_down);
                    } else {
                        showErrorDialog(R.string.not_supported_station_data);
                    }
                })
                .subscribe(userInfoResponse -> {
                    PreferencesManager.setChatFragment(this, false);
                    // Single-station builds save the users and reset banner and playback state
                    // before navigating; multi-station builds only enable the favourites tab and
                    // auto-play menu item and wait two seconds.
                    if (mGlobalAppToggle.isSingleStation()) {
                        if (userInfoResponse.isSuccessful() && userInfoResponse.body() != null && !userInfoResponse.body().getData().isEmpty()) {

                            RealmManager.realmManager().saveUsers(userInfoResponse.body().getData());

                            // A first station with audio ads turns the toggle's ads flag off.
                            if (userInfoResponse.body().getData().get(0).getAttributes().isEnableAudioAds()) {
                                mGlobalAppToggle.setMIsAdsEnable(false);
                            }

                            // When the first station has banners, banner rotation restarts at
                            // position 0 with the counter and Utils.timeLeft cleared.
                            if (userInfoResponse.body().getData().get(0) != null
                                    && userInfoResponse.body().getData().get(0).getAttributes().getAds() != null
                                    && !userInfoResponse.body().getData().get(0).getAttributes().getAds().getBanners().isEmpty()) {

                                PreferencesManager.setTryOnce(this, false);
                                PreferencesManager.setCompletedBannersPlay(this, false);
                                mGlobalAppToggle.setPosition(0);
                                mGlobalAppToggle.setCounter(0);
                                Utils.timeLeft = 0;
                            }

                            PreferencesManager.setVideoPlayCompleted(this, false);
                            PreferencesManager.getSharedPreferences(this).edit().putBoolean("auto_play", true).apply();

                            // Onboarding shows only when the tutorial is unfinished and the toggle
                            // does not disable it; isShowLetsStarted picks get-started over the
                            // tutorial.
                            if (!PreferencesManager.isTutorialCompleted(this) && !mGlobalAppToggle.ismIsOnboardingScreenDisable()) {
                                if (!isFinishing()) {
                                    if (PreferencesManager.isShowLetsStarted(this)) {
                                        NavigationManager.getInstance().sendToGetStarted(this);
                                    } else {
                                        NavigationManager.getInstance().sendToTutorial(this);
                                    }
                                }
                            } else {
                                NavigationManager.getInstance().sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
                            }
                            // finish runs after either navigation so the loading screen does not
                            // stay behind the next screen.
                            finish();
                        }
                    } else if (userInfoResponse.isSuccessful() && userInfoResponse.body() != null && !userInfoResponse.body().getData().isEmpty()) {
                        mGlobalAppToggle.setmIsFavTabEnabled(true);
                        mGlobalAppToggle.setmIsAutoPlayMenuItemEnabled(true);
                        goToMultiStation();
                    }
                }, e -> {
                            PopupUtils.showNoNetworkError(this);
                        }
                );
    }

    /**
     * Shows an error dialog whose single button dismisses it and finishes the activity. It is
     * skipped while finishing, so no dialog opens on a closing window, and it is kept in
     * alertDialog so onDestroy can dismiss it.
     */
    private void showErrorDialog(int errorMessage) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.error)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.close_the_app), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .create();
            alertDialog.show();
        }

    }

    /**
     * Schedules navigation 2000 ms later on a Timer thread: to the home screen when the tutorial
     * is done, otherwise to the tutorial, followed by finish. The timer is kept so onDestroy can
     * cancel a pending jump.
     */
    private void goToMultiStation() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public boolean cancel() {
                return super.cancel();
            }

            @Override
            public long scheduledExecutionTime() {
                return super.scheduledExecutionTime();
            }

            @Override
            public void run() {
                if (PreferencesManager.isTutorialCompleted(LoadingActivity.this)) {
                    NavigationManager.getInstance().sendToHomeScreen(LoadingActivity.this, mGlobalAppToggle.isSingleStation());
                } else {
                    NavigationManager.getInstance().sendToTutorial(LoadingActivity.this);
                }
                finish();
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 2000);
    }

    @Override
    protected int getLayoutId() {
        // The toggle chooses between the splash layout and the plain loading layout.
        if (mGlobalAppToggle.isLoadingSplash()) {
            return R.layout.splash_screen_layout;
        }
        return R.layout.activity_loading;
    }

    @Override
    protected void onDestroy() {
        // Releases the request, dialog and timer so none of them acts on a destroyed activity.
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    /**
     * Runs the Play services advertising-ID lookup on AsyncTask's background executor because the
     * call blocks; any exception leaves getAdId unchanged.
     */
    public void getUids(final Context context) {
        AsyncTask.execute(() -> {
            try {
                getAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception exception) {
            }
        });
    }

}
