/*
 * Sends a sign-in request, or a sign-up request in SignUpActivity, where isSignUp() turns on the
 * email field. The request runs off the main thread. When the response has both data and meta, the
 * login is stored through RealmManager and the shared chat socket is dropped so it can reopen
 * signed in. The screen then opens the player of the station the user came from if that station is
 * stored locally, or the home screen otherwise, and finishes. Any failure re-enables the form and
 * shows a message. onDestroy disposes the running request so a late result never touches the
 * destroyed views.
 */
package com.calteto.radiofx_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.databinding.ActivitySignInBinding;
import com.calteto.radiofx_kernel.managers.NavigationManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.radiofx_kernel.rest.ApiManager;
import com.calteto.radiofx_kernel.rest.requests.RequestSignIn;
import com.calteto.radiofx_kernel.rest.requests.RequestSignUp;
import com.calteto.radiofx_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.radiofx_kernel.ui.presenters.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Sign-in form (user name or email, password); SignUpActivity is the same form with an email
 * field. A success keeps the user and token, then opens the station the user came from, or home.
 */
public class SignInActivity extends BaseActivity<BasePresenter, ActivitySignInBinding> {

    /**
     * Extra holding the id of the station to return to; it may be absent or null.
     */
    private static final String EXTRA_RETURN_STATION_ID = "com.calteto.radiofx_kernel.EXTRA_RETURN_STATION_ID";

    /**
     * The running request, disposed in onDestroy.
     */
    private Disposable mDisposable;

    /**
     * A null returnStationId sends the user home after signing in.
     */
    public static Intent getCallingIntent(Context context, String returnStationId) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(EXTRA_RETURN_STATION_ID, returnStationId);
        return intent;
    }

    /** True for the sign-up form. */
    protected boolean isSignUp() {
        // SignUpActivity overrides this to return true; each form difference reads it.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().toolbar.setTitleTextColor(Color.WHITE);
        getBinding().toolbar.setTitle(isSignUp() ? R.string.screens_sign_up_title : R.string.screens_sign_in_title);
        getBinding().toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getBinding().toolbar.setNavigationOnClickListener(v -> finish());
        // The email field is hidden for sign-in, so submit does not require it there.
        getBinding().authEmail.setVisibility(isSignUp() ? View.VISIBLE : View.GONE);
        getBinding().authButton.setText(isSignUp() ? R.string.screens_sign_up_button : R.string.screens_sign_in_button);
        getBinding().authButton.setOnClickListener(v -> submit());
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a response that arrives after the screen is gone from updating its
        // views.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void submit() {
        // The user name and email are trimmed, but the password is read as typed, so its spaces
        // count.
        String username = getBinding().authUsername.getText().toString().trim();
        String email = getBinding().authEmail.getText().toString().trim();
        String password = getBinding().authPassword.getText().toString();
        // For example, a user name of "   " trims to empty and shows the fields-required message
        // without sending anything. The email is required only when signing up.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || (isSignUp() && TextUtils.isEmpty(email))) {
            showError(R.string.screens_fields_required);
            return;
        }
        // The request is only built here; it is sent when subscribed below.
        Single<Response<ApiResponseActivate>> request = isSignUp()
                ? ApiManager.signUp(new RequestSignUp(username, email, password))
                : ApiManager.signIn(new RequestSignIn(username, password));

        getBinding().authError.setVisibility(View.GONE);
        getBinding().authProgress.setVisibility(View.VISIBLE);
        // Disabling the button keeps a second tap from starting a second request while this one
        // runs.
        getBinding().authButton.setEnabled(false);
        // The network call runs on the io scheduler, and the result comes back on the main thread
        // because the callbacks change views.
        mDisposable = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success needs an HTTP success status and a body with both data and meta. Any
                    // missing part shows the failed message, while an exception shows the
                    // no-network message.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null
                            && response.body().getMeta() != null) {
                        onSignedIn(response.body());
                    } else {
                        showError(isSignUp() ? R.string.screens_sign_up_failed : R.string.screens_sign_in_failed);
                    }
                }, e -> showError(R.string.screens_no_network_message));
    }

    private void onSignedIn(ApiResponseActivate login) {
        // The login is saved before navigating, so the next screen already finds the user signed
        // in.
        RealmManager.realmManager().saveLogin(login);
        // The chat socket was opened without a token: the next player screen reopens it signed in.
        if (HomeFragment.mChatSocketHelper != null) {
            HomeFragment.mChatSocketHelper.disconnect();
            HomeFragment.mChatSocketHelper = null;
        }
        String stationId = getIntent().getStringExtra(EXTRA_RETURN_STATION_ID);
        // A missing extra, the literal text "null", or a station not in the local store all lead
        // to the home screen instead.
        if (stationId != null && !stationId.equals("null") && RealmManager.realmManager().getStationById(stationId) != null) {
            startActivity(NowPlayingActivity.getCallingIntent(this, stationId, false));
        } else {
            // The app toggle tells NavigationManager whether the app has a single station.
            NavigationManager.getInstance().sendToHomeScreen(this,
                    DaggerCore.getComponent().globalAppToggle().isSingleStation());
        }
        // Finishing keeps Back on the next screen from returning to this form.
        finish();
    }

    /**
     * Shared by validation and request results: it hides the progress bar and re-enables the
     * button before showing the message.
     */
    private void showError(int message) {
        getBinding().authProgress.setVisibility(View.GONE);
        getBinding().authButton.setEnabled(true);
        getBinding().authError.setText(message);
        getBinding().authError.setVisibility(View.VISIBLE);
    }

    @Override
    public ActivitySignInBinding getViewBinding() {
        return ActivitySignInBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
