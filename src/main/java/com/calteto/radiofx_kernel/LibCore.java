package com.calteto.radiofx_kernel;

import android.content.Context;

/**
 * The host app's settings for the kernel: its id (package name), station group, share link and
 * the addresses of the station platform. A host sets it up once, in its Application.
 */
public class LibCore {

    private static LibCore core;

    private final Context context;
    private final String appId;
    private String stationGroup;
    private final String shareLink;
    private final String apiUrl;
    private final String chatUrl;

    private LibCore(Context context, String appId, String stationGroup, String shareLink, String apiUrl, String chatUrl) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.stationGroup = stationGroup;
        this.shareLink = shareLink;
        this.apiUrl = apiUrl;
        this.chatUrl = chatUrl;
    }

    public static LibCore init(Context context, String appId, String stationGroup, String shareLink, String apiUrl, String chatUrl) {
        core = new LibCore(context, appId, stationGroup, shareLink, apiUrl, chatUrl);
        DaggerCore.init();
        return core;
    }

    public static LibCore getCore() {
        return core;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getStationGroup() {
        return stationGroup;
    }

    public void setStationGroup(String stationGroup) {
        this.stationGroup = stationGroup;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getChatUrl() {
        return chatUrl;
    }
}
