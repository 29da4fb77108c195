/*
 * Sets up the kernel when the host process starts: onCreate passes the package name and four host
 * string resources to LibCore.init, then reads the toggle object from the Dagger component and
 * switches each listed feature on. Android runs Application.onCreate before any activity starts,
 * so these settings are in place before the kernel's screens are shown.
 */
package com.calteto.radiofx_kernel.example;

import android.app.Application;

import com.calteto.radiofx_kernel.DaggerCore;
import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.R;
import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;

/**
 * The example host: a white-label station app sets up the kernel with its settings
 * (example/res/values/host.xml) and turns on the features it offers.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LibCore.init(this, getPackageName(),
                getString(R.string.host_station_group),
                getString(R.string.host_share_link),
                getString(R.string.platform_api_url),
                getString(R.string.platform_chat_url));

        // LibCore.init calls DaggerCore.init, which creates the component. If getComponent were
        // called before init it would return null and this line would throw.
        GlobalAppToggle toggles = DaggerCore.getComponent().globalAppToggle();
        toggles.setSingleStation(true);
        toggles.setChatEnabled(true);
        toggles.setCalendarEnabled(true);
        toggles.setPhoneEnabled(true);
        toggles.setInfoEnabled(true);
        toggles.setFacebookEnabled(true);
        toggles.setTwitterEnabled(true);
        toggles.setmIsInstagramEnabled(true);
        toggles.setPodcastsEnabled(true);
        toggles.setWeatherEnabled(true);
        toggles.setmIsYoutubeEnabled(true);
        toggles.setNewsEnabled(true);
        toggles.setBlogEnabled(true);
        toggles.setPlayerEnabled(true);
        toggles.setStreamEnabled(true);
        toggles.setWhatsappEnable(true);
        toggles.setmIsDonationEnable(true);
        toggles.setmIsAlbumArtToggle(true);
    }
}
