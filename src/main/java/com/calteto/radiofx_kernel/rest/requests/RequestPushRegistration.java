/*
 * Carries one device's push registration: Gson writes these fields as the JSON body of
 * ApiService.registerPush, and ApiManager.callPushApi fills them from the station and LibCore's
 * app id.
 */
package com.calteto.radiofx_kernel.rest.requests;

/** Body of the push registration of one device token for one station. */
public class RequestPushRegistration {

    private final String token;
    private final String userId;
    private final String stationGroup;
    private final String stationId;
    private final String stationName;
    private final String appId;
    /**
     * This value is the same for every instance and is still sent, because Gson serializes final
     * instance fields and skips only static and transient ones.
     */
    private final String platform = "android";

    public RequestPushRegistration(String token, String userId, String stationGroup, String stationId,
                                   String stationName, String appId) {
        this.token = token;
        this.userId = userId;
        this.stationGroup = stationGroup;
        this.stationId = stationId;
        this.stationName = stationName;
        this.appId = appId;
    }
}
