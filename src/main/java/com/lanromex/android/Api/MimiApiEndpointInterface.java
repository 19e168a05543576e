/*
 * Declares the HTTP calls the app makes to its backend as a Retrofit service, along with the one
 * Gson, OkHttp client and Retrofit instance they all go through. Interface fields are static and
 * final, so those three are built once, in order, when the interface is first initialized, and the
 * base URL is fixed at that point. A caller creates the service with
 * retrofit.create(MimiApiEndpointInterface.class), builds a Call from one of the methods and runs
 * it, as OpeningsAdapter does with claimOpening. Except for register and login, every method takes
 * the M-Key header, then the Authorization header, then the path ids, then any body or part.
 */
package com.lanromex.android.Api;

import com.lanromex.android.Models.ActiveCountry;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.BroadcastResponseCriteria;
import com.lanromex.android.Models.CreateAddressCriteria;
import com.lanromex.android.Models.CreateSitterEventCriteria;
import com.lanromex.android.Models.CreateSitterOpeningCriteria;
import com.lanromex.android.Models.DeviceRegistration;
import com.lanromex.android.Models.InviteNonResponderCriteria;
import com.lanromex.android.Models.LoginCriteria;
import com.lanromex.android.Models.LogoutCriteria;
import com.lanromex.android.Models.NewUserCriteria;
import com.lanromex.android.Models.SitterEvent;
import com.lanromex.android.Models.SitterOpening;
import com.lanromex.android.Models.UpdateSitterEventCriteria;
import com.lanromex.android.Models.UpdateSitterOpeningCriteria;
import com.lanromex.android.Models.UserAddress;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.Models.UserExistsCriteria;
import com.lanromex.android.Models.UserInfo;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * All the Retrofit API Endpoints
 */
public interface MimiApiEndpointInterface {

    /**
     * Used whenever BASE_URL_TEST is empty. Retrofit needs a base URL whose path ends in a slash:
     * relative endpoint paths are appended after it, and Retrofit.Builder.baseUrl throws without
     * the slash.
     */
    String BASE_URL_RELEASE = "https://api.sitter-service.example/api/";
    /**
     * A separate test environment's URL, from the "mimi.api.url" setting; without it the release
     * URL is used.
     */
    String BASE_URL_TEST = System.getProperty("mimi.api.url", "");

    /**
     * Callers pass this as the value of the M-Key header.
     */
    String M_KEY = "YOUR_API_CLIENT_KEY";
    /**
     * Name of the header that carries the caller-supplied token. Retrofit sends the string
     * unchanged, so any scheme prefix must already be in it, as in the adapter's
     * getAccessTokenWithBearer() value.
     */
    String M_TOKEN_HEADER = "Authorization";

    Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create();


    /**
     * Shared by every call. Connecting and each read wait up to 60 seconds, and writing the
     * request body waits up to 120 seconds, which also bounds the multipart photo upload. A
     * timeout reaches the caller's onFailure, not onResponse.
     */
    OkHttpClient okHttpClient =
            new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();

    /**
     * Picks the base URL once, at interface initialization: BASE_URL_TEST if the mimi.api.url
     * property held a non-empty value by then, BASE_URL_RELEASE otherwise. Setting the property
     * later has no effect. Each Call built from the service can be executed or enqueued only once,
     * so a retry needs call.clone().
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL_TEST.isEmpty() ? BASE_URL_RELEASE : BASE_URL_TEST)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();


    /**
     * Available services
     */
    /////////////////////////////////
    ////////////////////////// Auth Requests
    ///////////////////////
    @POST("auth/register/{loginMode}")
    Call<AuthenticationResponse> register(
            @Header("M-Key") String mKey,
            @Path("loginMode") String mode,
            @Body NewUserCriteria newUserCriteria
    );


    /**
     * Like register, this sends only the M-Key header and no Authorization header, and the mode
     * string is URL-encoded into the path segment after login/.
     */
    @POST("auth/login/{loginMode}")
    Call<AuthenticationResponse> login(
            @Header("M-Key") String mKey,
            @Path("loginMode") String mode,
            @Body LoginCriteria loginCriteria
    );

    /**
     * Posts to the user's logout path with no body, while releaseTokenAndLogOut adds a mytoken
     * segment and a body.
     */
    @POST("auth/logout/{userId}")
    Call<AuthenticationResponse> logout(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /**
     * Posts to the same logout path plus a fixed mytoken segment, with the LogoutCriteria
     * serialized by the upper-camel-case Gson as the JSON body.
     */
    @POST("auth/logout/{userId}/mytoken")
    Call<AuthenticationResponse> releaseTokenAndLogOut(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body LogoutCriteria logoutCriteria
    );

    /////////////////////////////////
    ////////////////////////// Country Requests
    ///////////////////////

    @GET("profiles/addresses/countries")
    Call<List<ActiveCountry>> getActiveCountries(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken
    );

    /////////////////////////////////
    ////////////////////////// UserAddress Requests
    ///////////////////////

    @POST("profiles/{userId}/addresses")
    Call<UserAddress> postNewAddress(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body CreateAddressCriteria createAddressCriteria
    );

    /**
     * Reads one address by appending its id to the path that getUserAddresses below reads as a
     * list.
     */
    @GET("profiles/{userId}/addresses/{addressId}")
    Call<UserAddress> getUserAddress(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("addressId") String addressId
    );

    @GET("profiles/{userId}/addresses")
    Call<List<UserAddress>> getUserAddresses(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /**
     * The whole UserAddress is sent as the body, and the two path ids pick the address it applies
     * to.
     */
    @PUT("profiles/{userId}/addresses/{addressId}")
    Call<UserAddress> updateUserAddress(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("addressId") String addressId,
            @Body UserAddress userAddress
    );

    /**
     * With Call<Void>, Retrofit discards any response body, so callers can only check the status
     * code.
     */
    @DELETE("profiles/{userId}/addresses/{addressId}")
    Call<Void> deleteUserAddress(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("addressId") String addressId
    );


    /////////////////////////////////
    ////////////////////////// UserInfo Requests
    ///////////////////////
    @GET("profiles/{userId}")
    Call<UserInfo> getUserProfile(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /**
     * Sends the whole UserInfo as the body, and fields that are null are left out of the JSON,
     * since Gson skips nulls by default.
     */
    @PUT("profiles/{userId}")
    Call<UserInfo> updateUserProfile(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body UserInfo userInfo
    );

    @DELETE("profiles/{userId}")
    Call<UserInfo> deleteUserProfile(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /**
     * Takes no user id in the path, and the reply decodes as a single JSON boolean.
     */
    @POST("profiles/search")
    Call<Boolean> searchProfiles(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Body UserExistsCriteria criteria);

    @Multipart
    @POST("profiles/{userId}/photo")
    Call<UserInfo> uploadProfilePhotoFile(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Part MultipartBody.Part userPhotoFile
    );

    /**
     * Uses the same path that uploadProfilePhotoFile posts to, with DELETE, and the reply decodes
     * as a UserInfo.
     */
    @DELETE("profiles/{userId}/photo")
    Call<UserInfo> deleteUserPhoto(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /////////////////////////////////
    ////////////////////////// Calendar Requests
    ///////////////////////
    @POST("calendar/{userId}/events")
    Call<SitterEvent> createEvent(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body CreateSitterEventCriteria createSitterEventCriteria
    );

    /**
     * Events follow the same per-user pattern as addresses: POST and list GET on
     * calendar/{userId}/events, and GET, PUT and DELETE with an event id appended.
     */
    @GET("calendar/{userId}/events/{eventId}")
    Call<SitterEvent> getSitterEvent(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("eventId") String eventId
    );

    @GET("calendar/{userId}/events")
    Call<List<SitterEvent>> getSitterEvents(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /**
     * The two path ids pick the event, and an UpdateSitterEventCriteria forms the JSON body.
     */
    @PUT("calendar/{userId}/events/{eventId}")
    Call<SitterEvent> updateEvent(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("eventId") String eventId,
            @Body UpdateSitterEventCriteria createSitterEventCriteria
    );

    @DELETE("calendar/{userId}/events/{eventId}")
    Call<SitterEvent> deleteEvent(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("eventId") String eventId
    );

    /**
     * A POST to a sub-path of the event rather than a DELETE, with an InviteNonResponderCriteria
     * as the body.
     */
    @POST("calendar/{userId}/events/{eventId}/removesitter")
    Call<SitterEvent> removeSitterForEvent(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("eventId") String eventId,
            @Body InviteNonResponderCriteria criteria
    );

    /**
     * The BroadcastResponseCriteria argument is the request body, and the reply decodes as a
     * SitterEvent.
     */
    @POST("calendar/{userId}/events/{eventId}/respond")
    Call<SitterEvent> respondToEvent(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("eventId") String eventId,
            @Body BroadcastResponseCriteria response
    );

    /////////////////////////////////
    ////////////////////////// CalendarOpenings Requests
    ///////////////////////
    @POST("calendar/{userId}/openings")
    Call<SitterOpening> createSitterOpening(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body CreateSitterOpeningCriteria createSitterOpeningCriteria
    );

    @GET("calendar/{userId}/openings/{openingId}")
    Call<SitterOpening> getSitterOpening(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("openingId") String openingId
    );

    /**
     * Openings mirror the events endpoints, under calendar/{userId}/openings instead of events.
     */
    @GET("calendar/{userId}/openings")
    Call<List<SitterOpening>> getSitterOpenings(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    @PUT("calendar/{userId}/openings/{openingId}")
    Call<SitterOpening> updateSitterOpening(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("openingId") String openingId,
            @Body UpdateSitterOpeningCriteria updateSitterOpeningCriteria
    );

    @DELETE("calendar/{userId}/openings/{openingId}")
    Call<SitterOpening> deleteSitterOpening(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("openingId") String openingId
    );

    /**
     * Called by OpeningsAdapter.claimOpening with the session user's id and the opening's id. It
     * has no body, and unlike the other openings calls its reply decodes as a SitterEvent, which
     * the adapter hands to CreateEventActivity.
     */
    @POST("calendar/{userId}/openings/{openingId}/claim")
    Call<SitterEvent> claimOpening(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("openingId") String openingId
    );


    /////////////////////////////////
    ////////////////////////// Connections Requests
    ///////////////////////
    @GET("profiles/{userId}/connections")
    Call<List<UserConnection>> getConnections(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId
    );

    /**
     * The second path value is the other user's id, passed as friendId, and the reply decodes as a
     * UserConnection.
     */
    @POST("profiles/{userId}/connections/{connectedUserId}")
    Call<UserConnection> createUserConnection(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("connectedUserId") String friendId
    );

    /**
     * Reads one connection by its id, the same path that deleteConnection uses with DELETE.
     */
    @GET("profiles/{userId}/connections/{connectionId}")
    Call<UserConnection> getConnection(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("connectionId") String connectionId
    );

    @DELETE("profiles/{userId}/connections/{connectionId}")
    Call<UserConnection> deleteConnection(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("connectionId") String connectionId
    );

    /**
     * A boolean path value is written with its toString, so userId u1, connectionId c9 and true
     * give profiles/u1/connections/c9/favorite/true.
     */
    @PUT("profiles/{userId}/connections/{connectionId}/favorite/{isFavorite}")
    Call<Void> changeFavoriteStatus(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("connectionId") String connectionId,
            @Path("isFavorite") boolean isFavorite
    );

    /**
     * The approval flag is the last path segment itself, so approving connection c9 for user u1 is
     * PUT profiles/u1/connections/c9/true, which differs from getConnection and deleteConnection
     * only by method and that segment.
     */
    @PUT("profiles/{userId}/connections/{connectionId}/{approved}")
    Call<UserConnection> approveConnection(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("connectionId") String connectionId,
            @Path("approved") boolean approved
    );

    /**
     * Gson writes the list of phone numbers as a JSON array of strings, which forms the POST body.
     */
    @POST("profiles/{userId}/connections/search")
    Call<List<UserInfo>> searchConnections(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body List<String> phoneNumber
    );

    /**
     * Reads a connection's addresses under that connection's own path, not under
     * profiles/{userId}/addresses of the other user.
     */
    @GET("profiles/{userId}/connections/{connectionId}/addresses")
    Call<List<UserAddress>> getConnectionAddresses(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Path("connectionId") String connectionId
    );

    /////////////////////////////////
    ////////////////////////// Push Requests
    ///////////////////////

    @POST("notifications/app/{userId}")
    Call<Boolean> registerForPush(
            @Header("M-Key") String mKey,
            @Header(M_TOKEN_HEADER) String accessToken,
            @Path("userId") String userId,
            @Body DeviceRegistration deviceRegistration
    );

}
