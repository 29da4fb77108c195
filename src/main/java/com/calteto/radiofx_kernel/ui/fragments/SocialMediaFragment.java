/*
 * Shows a web page chosen by an action string inside a WebView, or a work-in-progress view when no
 * address is found. newInstance stores a station id and the action as arguments. handleArgs reads
 * them and loads the station from Realm before the base onCreate, and Dagger then injects the app
 * toggles. onBindViews maps the action to an address and configures the WebView and how it handles
 * navigation. The address comes from the station's social profile fields, from string resources of
 * the package named by LibCore's app id, or from fixed values.
 */
package com.calteto.radiofx_kernel.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.databinding.FragmentSocialBinding;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.APIResponseSocialMediaFacebook.APIResponseSocialMediaFacebook;
import com.calteto.radiofx_kernel.model.APIResponseSocialMediaInstagram.APIResponseSocialMediaInstagram;
import com.calteto.radiofx_kernel.model.APIResponseSocialMediaTwitter.APIResponseSocialMediaTwitter;
import com.calteto.radiofx_kernel.model.Banner;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;
import com.calteto.radiofx_kernel.ui.activities.BaseActivity;
import com.calteto.radiofx_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.radiofx_kernel.ui.presenters.SocialMediaPresenter;
import com.calteto.radiofx_kernel.ui.views.SocialMediaView;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class SocialMediaFragment extends BaseFragment<SocialMediaPresenter, FragmentSocialBinding> implements SocialMediaView {


    private static final String TAG = SocialMediaFragment.class.getName();
    /**
     * Bundle keys for the station id and the action string, written by newInstance and read by
     * handleArgs.
     */
    private static final String ARG_STATION = "com.calteto.radiofx_kernel.ARG_STATION";
    private static final String ARG_SOCIAL_NETWORK = "com.calteto.radiofx_kernel.ARG_SOCIAL_NETWORK";
    private UsersMetadata station;
    @SuppressWarnings("unused")
    private MediaSessionCompat mediaSession;
    private String socialNetwork;
    private int currentPage = 0;
    List<Banner> banners;
    /**
     * Filled by Dagger injection in onCreate; onResume reads its two ad flags.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    private boolean isFirstTimer;

    @Override
    public int getTitle() {
        return 0;
    }

    /**
     * The station travels as an id string and is only resolved to a Realm object in handleArgs.
     */
    public static SocialMediaFragment newInstance(String station, String socialNetwork) {
        SocialMediaFragment fragment = new SocialMediaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATION, station);
        args.putString(ARG_SOCIAL_NETWORK, socialNetwork);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onBindViews() {
        super.onBindViews();
        // Starts empty; any action that leaves it empty, including an action with no case here,
        // ends in the work-in-progress branch at the end.
        String web_link = "";
        switch (socialNetwork) {
            case "com.calteto.radiofx_kernel.ACTION_INSTAGRAM": {
                // The three profile actions need both the profile object and its username or id.
                // If either is null the method returns at once, so the WebView is neither
                // configured nor toggled and both views keep their current visibility. Otherwise
                // the address is the service's base URL plus that value; for example, username abc
                // gives a page ending in /abc.
                if (station.getAttributes().getInstagram() != null && station.getAttributes().getInstagram().getUsername() != null) {
                    web_link = "https://www.instagram.com/" + station.getAttributes().getInstagram().getUsername();
                } else {
                    return;
                }
                break;
            }
            case "com.calteto.radiofx_kernel.ACTION_FACEBOOK": {
                if (station.getAttributes().getFacebook() != null && station.getAttributes().getFacebook().getId() != null) {
                    web_link = "https://www.facebook.com/" + station.getAttributes().getFacebook().getId();
                } else {
                    return;
                }
                break;
            }
            case "com.calteto.radiofx_kernel.ACTION_TWITTER": {
                if (station.getAttributes().getTwitter() != null && station.getAttributes().getTwitter().getUsername() != null) {
                    web_link = "https://twitter.com/" + station.getAttributes().getTwitter().getUsername();
                } else {
                    return;
                }
                break;
            }
            case "com.calteto.radiofx_kernel.ACTION_GLOBE": {
                if (isAdded()) {
                    Resources resources = null;
                    try {
                        // Reads the string named website_link from the resources of the package
                        // whose id LibCore supplies. The lookup is by name, so each host app can
                        // provide its own value.
                        resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    web_link = Objects.requireNonNull(resources).getString(resources.getIdentifier("website_link", "string", LibCore.getCore().getAppId()));
                }
                break;
            }
            case "com.calteto.radiofx_kernel.ACTION_PODCAST": {
                // A missing package is caught and leaves web_link empty, which leads to the
                // work-in-progress view; the donation case behaves the same way.
                try {
                    if (isAdded()) {
                        Resources resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                        web_link = resources.getString(resources.getIdentifier("podcast_link", "string", LibCore.getCore().getAppId()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "com.calteto.radiofx_kernel.ACTION_DONATION": {
                try {
                    if (isAdded()) {
                        Resources resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                        web_link = resources.getString(resources.getIdentifier("donation_link", "string", LibCore.getCore().getAppId()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "com.calteto.radiofx_kernel.ACTION_COUNTRY": {
                if (isAdded()) {
                    // This case and the KGWA, JET and BOB cases use fixed addresses, set only
                    // while the fragment is attached to an activity.
                    web_link = "http://station-country.example/";
                }
                break;
            }

            case "com.calteto.radiofx_kernel.ACTION_SPORT": {
                // Only one host package gets an address here; every other package leaves web_link
                // empty and sees the work-in-progress view.
                if (requireContext().getPackageName().equals("com.radiofx.medialogic")) {
                    web_link = "http://shop.example/";
                }
                break;
            }

            case "com.calteto.radiofx_kernel.ACTION_KGWA": {
                if (isAdded()) {
                    web_link = "https://stream.example/ssl/station-a";
                }
                break;
            }

            case "com.calteto.radiofx_kernel.ACTION_JET": {
                if (isAdded()) {
                    web_link = "https://stream.example/ssl/station-b";
                }
                break;
            }

            case "com.calteto.radiofx_kernel.ACTION_BOB": {
                if (isAdded()) {
                    web_link = "https://festival.example/";
                }
                break;
            }

            case "com.calteto.radiofx_kernel.ACTION_LINKDIN": {
                if (isAdded()) {
                    Resources resources = null;
                    try {
                        resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    web_link = Objects.requireNonNull(resources).getString(resources.getIdentifier("linkdin_link", "string", LibCore.getCore().getAppId()));
                }
                break;
            }

            case "com.calteto.radiofx_kernel.ACTION_STREAM": {
                if (isAdded()) {
                    // Four host packages read stream_link from their own resources; every other
                    // package loads the fixed sports page.
                    if (requireContext().getPackageName().equals("com.a1051.player") || requireContext().getPackageName().equals("com.radiofx.lakeland") || requireContext().getPackageName().equals("com.radiofx.espnhonolulu.app") || requireContext().getPackageName().equals("com.wbgz.radioplayer")) {
                        Resources resources = null;
                        try {
                            resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        web_link = Objects.requireNonNull(resources).getString(resources.getIdentifier("stream_link", "string", LibCore.getCore().getAppId()));
                    } else {
                        web_link = "https://www.radio-network.example/sports";
                    }
                }
                break;
            }


        }
        // Applies to every action, so loaded pages can run their scripts and use DOM storage.
        WebSettings webSettings = binding.socialView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        binding.socialView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (isAdded() && requireActivity().getPackageName().equals("com.radiofx.newscasters")) {
                    view.evaluateJavascript("javascript:window.document.getElementById('site-header').style.display= 'none';", null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.isEmpty() && isAdded()) {
                    if (requireActivity().getPackageName().equals("com.radiofx.newscasters")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("http")) {
                        return false;
                    } else {
                        Uri uri = Uri.parse(url);
                        PackageManager packageManager = requireActivity().getPackageManager();
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                        if (intent.resolveActivity(packageManager) != null) {
                            requireActivity().startActivity(intent);
                            return true;
                        }
                        if (url.startsWith("intent:")) {
                            try {
                                // The parsed intent gets the BROWSABLE category and loses its
                                // component and selector, so only activities matching through
                                // intent filters can receive it. If none can, the page's
                                // browser_fallback_url is loaded in this WebView. Without one, the
                                // store details page for the intent's package opens when something
                                // can handle it.
                                Intent intentComplete =
                                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intentComplete.addCategory(Intent.CATEGORY_BROWSABLE);
                                intentComplete.setComponent(null);
                                intentComplete.setSelector(null);
                                if (intentComplete.resolveActivity(requireActivity().getPackageManager()) != null) {
                                    requireActivity().startActivity(intentComplete);
                                    return true;
                                } else {
                                    String fallbackUrl = intentComplete
                                            .getStringExtra("browser_fallback_url");
                                    if (fallbackUrl != null) {
                                        binding.socialView.loadUrl(fallbackUrl);
                                        return true;
                                    } else {
                                        // No fallback url, build a google play store
                                        // market intent
                                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                                .parse("market://details?id="
                                                        + intentComplete.getPackage()));
                                        if (intent.resolveActivity(packageManager) != null) {
                                            requireActivity().startActivity(intent);
                                        }
                                    }
                                }
                            } catch (URISyntaxException e) {
                                //not an intent uri
                            }
                        }
                    }
                }
                return true;
            }


        });
        // Only a non-empty address makes the WebView visible and loads it; otherwise the
        // work-in-progress view is shown.
        if (!web_link.isEmpty()) {
            binding.socialView.setVisibility(View.VISIBLE);
            binding.work.workInProgress.setVisibility(View.GONE);
            binding.socialView.loadUrl(web_link);
        } else {
            binding.socialView.setVisibility(View.GONE);
            binding.work.workInProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // handleArgs runs before super.onCreate, so station and socialNetwork are set before any
        // base-class work there.
        handleArgs();
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
    }

    private void handleArgs() {
        Bundle args = getArguments();
        // Without a station key, station stays null and only an error is logged; the action is
        // read either way.
        if (args.containsKey(ARG_STATION)) {
            //noinspection ConstantConditions
            station = RealmManager.realmManager().getStationById(args.getString(ARG_STATION));
        } else {
            Log.e(TAG, "No station provided");
        }
        socialNetwork = getArguments().getString(ARG_SOCIAL_NETWORK);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are toggled only when the host is a BaseActivity, using the injected banner and ad
        // flags together with the station.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), station, mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected SocialMediaPresenter createPresenter() {
        // Receives the context, action and station already set by handleArgs.
        return new SocialMediaPresenter(getContext(), socialNetwork, station);
    }

    @Override
    public FragmentSocialBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentSocialBinding.inflate(inflater, parent, false);
    }

    @Override
    public void displayFacebookFeed(APIResponseSocialMediaFacebook socialMediaFacebook) {
    }

    @Override
    public void displayInstagramFeed(APIResponseSocialMediaInstagram socialMediaInstagram) {
    }

    @Override
    public void displayTwitterFeed(APIResponseSocialMediaTwitter socialMediaTwitter) {
    }

    @Override
    public void displayComingSoon() {
        // Shows the work-in-progress view without hiding the WebView.
        binding.work.workInProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the host activity to be a CircleMenuActionActivity; otherwise the cast throws
     * ClassCastException.
     */
    public void zoomImageFromThumb(ImageView thumbView) {
        ((CircleMenuActionActivity) requireActivity()).zoomImageFromThumb(thumbView);
    }

    private void setUpRecyclerView() {

    }

}
