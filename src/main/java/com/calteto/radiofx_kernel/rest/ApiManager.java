package com.calteto.radiofx_kernel.rest;

import android.content.Context;
import android.util.Log;

import com.calteto.radiofx_kernel.LibCore;
import com.calteto.radiofx_kernel.managers.PreferencesManager;
import com.calteto.radiofx_kernel.managers.RealmManager;
import com.calteto.radiofx_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.radiofx_kernel.model.ApiITuneResponse;
import com.calteto.radiofx_kernel.model.PinMessageResponse;
import com.calteto.radiofx_kernel.model.albumart.AlbumArtResponse;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.radiofx_kernel.model.apiResponseActivate.UserMeta;
import com.calteto.radiofx_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersResponse;
import com.calteto.radiofx_kernel.rest.requests.RequestActivateUser;
import com.calteto.radiofx_kernel.rest.requests.RequestAlbumArt;
import com.calteto.radiofx_kernel.rest.requests.RequestPollAnswer;
import com.calteto.radiofx_kernel.rest.requests.RequestPushRegistration;
import com.calteto.radiofx_kernel.rest.requests.RequestSignIn;
import com.calteto.radiofx_kernel.rest.requests.RequestSignUp;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The station platform's REST calls (Retrofit, RxJava 2, Gson) against LibCore's API address.
 * Calls that need a signed-in user send the stored token as "Authorization: Bearer <jwt>".
 */
public class ApiManager {

    private static final String TAG = "ApiManager";

    private static ApiService service;
    private static String serviceBaseUrl;

    private static synchronized ApiService service() {
        String baseUrl = LibCore.getCore().getApiUrl();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    private static String bearer(String jwt) {
        return jwt == null || jwt.isEmpty() ? null : "Bearer " + jwt;
    }

    /** The signed-in user's authorization header, or null (the header is then left out). */
    private static String userAuthorization() {
        UserMeta meta = RealmManager.realmManager().getUserMeta();
        return meta == null ? null : bearer(meta.getJwt());
    }

    /** One page (from 0) of the host's station group; singleStation asks for the first only. */
    public static Single<Response<UsersResponse>> getUsers(Context context, int page, int limit, String query,
                                                           boolean singleStation) {
        return service().getStations(LibCore.getCore().getStationGroup(), page, limit, query, singleStation);
    }

    /**
     * Registers the device token for the station's pushes, in the background. The outcome is kept
     * per station name in PreferencesManager's map: "1" sent, "0" failed (tried again later).
     */
    public static Disposable callPushApi(Context context, String fcmToken, String userId, String stationGroup,
                                         UsersMetadata station) {
        Context appContext = context.getApplicationContext();
        String stationName = station.getAttributes().getStationName();
        RequestPushRegistration request = new RequestPushRegistration(fcmToken, userId, stationGroup,
                station.getId(), stationName, LibCore.getCore().getAppId());
        return service().registerPush(request)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> recordPush(appContext, stationName, response.isSuccessful()),
                        e -> {
                            Log.w(TAG, "Push registration failed", e);
                            recordPush(appContext, stationName, false);
                        });
    }

    private static synchronized void recordPush(Context context, String stationName, boolean sent) {
        HashMap<String, String> state = PreferencesManager.getHashMap(context);
        state.put(stationName, sent ? "1" : "0");
        PreferencesManager.saveHashMap(context, state);
    }

    /** Music search in the iTunes search shape. */
    public static Observable<Response<ApiITuneResponse>> searchMusicVideos(Context context, String term,
                                                                           String entity, String media, int limit) {
        return service().searchMusic(term, entity, media, limit);
    }

    public static Observable<Response<AlbumArtResponse>> filterAlbumArt(Context context, RequestAlbumArt request) {
        return service().albumArt(request);
    }

    public static Single<Response<ApiResponseMessages>> getMessages(String chatId) {
        return service().getMessages(chatId);
    }

    public static Single<Response<PinMessageResponse>> getPinnedMessage(String chatId) {
        return service().getPinnedMessage(chatId);
    }

    /** The room's running plain polls; meta has the first one's counts (the user's marked if signed in). */
    public static Single<Response<APIResponsePollInfo>> getPolls(String chatId) {
        return service().getPolls(userAuthorization(), chatId);
    }

    /** The room's running contests, or only the one with contestId when that is not null. */
    public static Single<Response<APIResponsePollInfo>> getContests(String chatId, String contestId) {
        return service().getContests(userAuthorization(), chatId, contestId);
    }

    public static Single<Response<APIResponseGetMyAnswer>> getMyAnswers(int pollId) {
        return service().getMyAnswers(userAuthorization(), pollId);
    }

    /** A vote; the reply is the user's answer with the poll's new counts. */
    public static Single<Response<APIResponseGetMyAnswer>> sendPollAnswer(int pollId, int answerId) {
        return service().sendPollAnswer(userAuthorization(), pollId, new RequestPollAnswer(answerId));
    }

    /** Enters the signed-in user in an entry-only contest; the reply is the contest. */
    public static Single<Response<APIResponsePollInfo>> enterContest(int contestId) {
        return service().enterContest(userAuthorization(), contestId);
    }

    public static Single<Response<ApiResponseActivate>> activateUser(RequestActivateUser request) {
        return service().activateUser(bearer(request.getJwt()), request);
    }

    public static Single<Response<ApiResponseActivate>> signIn(RequestSignIn request) {
        return service().signIn(request);
    }

    public static Single<Response<ApiResponseActivate>> signUp(RequestSignUp request) {
        return service().signUp(request);
    }

    /** Ends the session of that token on the platform. */
    public static Single<Response<Void>> logout(String jwt) {
        return service().logout(bearer(jwt));
    }
}
