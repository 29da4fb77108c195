/*
 * Declares the station platform's endpoints as a Retrofit interface that ApiManager turns into a
 * live client with Gson bodies and RxJava 2 return types. Every method returns Single or
 * Observable of Response, so a reply with an error status arrives as an unsuccessful Response
 * rather than as an error; only network or parsing failures end the stream with an error. Methods
 * that take an Authorization header get a value already built as "Bearer <jwt>", or null, in which
 * case Retrofit leaves the header out and the request goes unauthenticated.
 */
package com.calteto.radiofx_kernel.rest;

import com.calteto.radiofx_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.radiofx_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.radiofx_kernel.model.ApiITuneResponse;
import com.calteto.radiofx_kernel.model.PinMessageResponse;
import com.calteto.radiofx_kernel.model.albumart.AlbumArtResponse;
import com.calteto.radiofx_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.radiofx_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.radiofx_kernel.model.apiResponseUsers.UsersResponse;
import com.calteto.radiofx_kernel.rest.requests.RequestActivateUser;
import com.calteto.radiofx_kernel.rest.requests.RequestAlbumArt;
import com.calteto.radiofx_kernel.rest.requests.RequestPollAnswer;
import com.calteto.radiofx_kernel.rest.requests.RequestPushRegistration;
import com.calteto.radiofx_kernel.rest.requests.RequestSignIn;
import com.calteto.radiofx_kernel.rest.requests.RequestSignUp;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The station platform's REST API (paths relative to LibCore's API address). */
public interface ApiService {

    /**
     * Header name shared by every authorized method below, so renaming it changes all of them at
     * once.
     */
    String AUTHORIZATION = "Authorization";

    /**
     * Pages count from 0 as ApiManager passes them; the boolean goes out as single=true or
     * single=false, and a null query drops that parameter.
     */
    @GET("stations")
    Single<Response<UsersResponse>> getStations(@Query("group") String group, @Query("page") int page,
                                                @Query("limit") int limit, @Query("query") String query,
                                                @Query("single") boolean singleStation);

    /**
     * Void body: the reply is read only through isSuccessful, which ApiManager.callPushApi turns
     * into "1" or "0" per station name.
     */
    @POST("push/register")
    Single<Response<Void>> registerPush(@Body RequestPushRegistration request);

    /**
     * Query values are URL-encoded by Retrofit, so a term such as "Artist - Title" can be passed
     * as it is.
     */
    @GET("search")
    Observable<Response<ApiITuneResponse>> searchMusic(@Query("term") String term, @Query("entity") String entity,
                                                       @Query("media") String media, @Query("limit") int limit);

    /**
     * Gson builds the body from RequestAlbumArt's private fields and, with its default settings,
     * leaves a null responseContent out of the JSON.
     */
    @POST("album-art")
    Observable<Response<AlbumArtResponse>> albumArt(@Body RequestAlbumArt request);

    /**
     * The chat id fills the path segment and is URL-encoded, so it may contain any characters.
     */
    @GET("chats/{chatId}/messages")
    Single<Response<ApiResponseMessages>> getMessages(@Path("chatId") String chatId);

    @GET("chats/{chatId}/pinned")
    Single<Response<PinMessageResponse>> getPinnedMessage(@Path("chatId") String chatId);

    /**
     * A null authorization, meaning no stored user, fetches the polls anonymously.
     */
    @GET("chats/{chatId}/polls")
    Single<Response<APIResponsePollInfo>> getPolls(@Header(AUTHORIZATION) String authorization,
                                                   @Path("chatId") String chatId);

    /**
     * A null contestId leaves the query parameter out, which asks for every running contest in the
     * room.
     */
    @GET("chats/{chatId}/contests")
    Single<Response<APIResponsePollInfo>> getContests(@Header(AUTHORIZATION) String authorization,
                                                      @Path("chatId") String chatId,
                                                      @Query("contestId") String contestId);

    /**
     * Answers are tied to whoever the header names, so without a signed-in user there is nobody to
     * match.
     */
    @GET("polls/{pollId}/my-answers")
    Single<Response<APIResponseGetMyAnswer>> getMyAnswers(@Header(AUTHORIZATION) String authorization,
                                                          @Path("pollId") int pollId);

    /**
     * Both the path id and the body's answer id are needed: the path picks the poll, the body the
     * choice.
     */
    @POST("polls/{pollId}/answers")
    Single<Response<APIResponseGetMyAnswer>> sendPollAnswer(@Header(AUTHORIZATION) String authorization,
                                                            @Path("pollId") int pollId,
                                                            @Body RequestPollAnswer request);

    /**
     * Takes no body; the header alone says who enters.
     */
    @POST("contests/{contestId}/entries")
    Single<Response<APIResponsePollInfo>> enterContest(@Header(AUTHORIZATION) String authorization,
                                                       @Path("contestId") int contestId);

    /**
     * The header comes from the request's own token, not the stored user, so activation works
     * before a user is saved.
     */
    @POST("users/activate")
    Single<Response<ApiResponseActivate>> activateUser(@Header(AUTHORIZATION) String authorization,
                                                       @Body RequestActivateUser request);

    /**
     * No header: this call is what produces a token.
     */
    @POST("auth/sign-in")
    Single<Response<ApiResponseActivate>> signIn(@Body RequestSignIn request);

    /**
     * No header, like sign-in; the reply has the same shape as sign-in's.
     */
    @POST("auth/sign-up")
    Single<Response<ApiResponseActivate>> signUp(@Body RequestSignUp request);

    /**
     * The token to end travels only in the header, with no body.
     */
    @POST("auth/logout")
    Single<Response<Void>> logout(@Header(AUTHORIZATION) String authorization);
}
