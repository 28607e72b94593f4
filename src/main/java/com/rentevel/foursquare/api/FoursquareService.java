/*
 * Retrofit interface whose three asynchronous calls each pass the app's client id and secret as
 * query parameters, and self also passes the user's OAuth token. FoursquareConverter unwraps each
 * result before the callback sees it. The callback types therefore match the inner value, not the
 * whole reply.
 */
package com.rentevel.foursquare.api;

import com.rentevel.foursquare.models.FoursquareUser;
import com.rentevel.foursquare.models.FoursquareVenue;
import com.rentevel.foursquare.models.FoursquareVenueHours;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Foursquare's REST API. Each callback gets the one value inside the reply's "response" object
 * (see FoursquareConverter).
 */
public interface FoursquareService {

    /**
     * The callback receives the list inside "response", so a search with no matches gives an empty
     * list.
     */
    @GET("/v2/venues/search")
    void venueSearch(@Query("query") String query, @Query("ll") String ll, @Query("limit") int limit,
                     @Query("radius") int radius, @Query("client_id") String clientId,
                     @Query("client_secret") String clientSecret, Callback<List<FoursquareVenue>> callback);

    /**
     * venue_id fills the path segment, so it takes an id like the one FoursquareVenue.getId
     * returns.
     */
    @GET("/v2/venues/{venue_id}/hours")
    void venueHours(@Path("venue_id") String venueId, @Query("client_id") String clientId,
                    @Query("client_secret") String clientSecret, Callback<FoursquareVenueHours> callback);

    /**
     * Returns the user who owns oauth_token.
     */
    @GET("/v2/users/self")
    void self(@Query("client_id") String clientId, @Query("client_secret") String clientSecret,
              @Query("oauth_token") String oauthToken, Callback<FoursquareUser> callback);
}
