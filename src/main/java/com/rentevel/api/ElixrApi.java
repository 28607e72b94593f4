package com.rentevel.api;

import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.BottlerList;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.CommentList;
import com.rentevel.api.model.FavoriteList;
import com.rentevel.api.model.MenuItem;
import com.rentevel.api.model.MenuItemList;
import com.rentevel.api.model.NotificationList;
import com.rentevel.api.model.Relationship;
import com.rentevel.api.model.ServiceUser;
import com.rentevel.api.model.StyleList;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.api.model.Venue;
import com.rentevel.api.model.VenueList;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.util.List;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.RestMethod;
import retrofit.mime.TypedFile;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@SuppressWarnings("UnusedDeclaration")
public interface ElixrApi {

	/**
	 * Authenticates the current user.
	 *
	 * @param token         the API token
	 * @param apiKey        the API key
	 * @param username      the username
	 * @param password      the password
	 * @param callback      the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/auth/login/")
	public void authenticate(@Field("token") String token, @Field("api_key") String apiKey,
							 @Field("username") String username, @Field("password") String password,
							 Callback<User> callback);

	/**
	 * Authenticates the current user using Facebook credentials.
	 *
	 * @param token         the API token
	 * @param apiKey        the API key
	 * @param facebookToken the Facebook Token
	 * @param callback      the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/auth/facebook/")
	public void authenticateFacebook(@Field("token") String token, @Field("api_key") String apiKey,
									 @Field("facebook_token") String facebookToken, Callback<User> callback);

	/**
	 * Endpoint to get beverage details.
	 *
	 * @param beverageId the beverage ID
	 * @param callback   the callback
	 */
	@GET("/api/v2/beverage/{beverage_id}/")
	public void beverage(@Path("beverage_id") String beverageId,
						 Callback<Beverage> callback);

	/**
	 * Endpoint for beverage check-ins.
	 *
	 * @param beverageId     the beverage ID
	 * @param query          the search query
	 * @param limit          the maximum number of check-ins to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum date when the check-in was created
	 * @param callback       the callback
	 */
	@GET("/api/v2/beverage/{beverage_id}/checkins/")
	public void beverageCheckIns(@Path("beverage_id") String beverageId, @Query("query") String query,
								 @Query("limit") int limit, @Query("offset") int offset,
								 @Query("date_created__lte") String maxCreatedDate,
								 Callback<CheckInList> callback);

	/**
	 * Endpoint for beverage users.
	 *
	 * @param beverageId the beverage ID
	 * @param callback   the callback
	 */

	@GET("/api/v2/beverage/{beverage_id}/users/")
	public void beverageUsers(@Path("beverage_id") String beverageId, Callback<List<User>> callback);

	/**
	 * Endpoint for beverages venues list.
	 *
	 * @param beverageId the beverage ID
	 * @param longitude  the longitude
	 * @param latitude   the latitude
	 * @param radius     the radius in which to search for venues
	 * @param limit      the maximum number of venues to return
	 * @param callback   the callback
	 */
	@GET("/api/v2/beverage/{beverage_id}/venues/")
	public void beverageVenues(@Path("beverage_id") String beverageId, @Query("longitude") double longitude,
							   @Query("latitude") double latitude, @Query("radius") int radius,
							   @Query("limit") int limit, Callback<VenueList> callback);

	/**
	 * Endpoint to block a user.
	 *
	 * @param userId   the id of the user to update
	 * @param callback the callback
	 */
	@POST("/api/v2/users/{user_id}/block/")
	public void blockUser(@Path("user_id") String userId, Callback<Void> callback);

	/**
	 * Endpoint to get bottler.
	 *
	 * @param bottlerId the id of the bottler
	 * @param callback  the callback
	 */
	@GET("/api/v2/bottler/{bottler_id}/")
	public void bottler(@Path("bottler_id") String bottlerId, Callback<Bottler> callback);

	/**
	 * Endpoint to get beverages list for a specific bottler.
	 *
	 * @param bottlerId the id of the bottler
	 * @param query     the search query
	 * @param styleId   the style by which to filter
	 * @param limit     the maximum number of beverages to return
	 * @param offset    the offset from which to begin the query
	 * @param callback  the callback
	 */
	@GET("/api/v2/bottler/{bottler_id}/beverages/")
	public void bottlerBeverages(@Path("bottler_id") String bottlerId, @Query("query") String query,
								 @Query("style_id") String styleId, @Query("limit") int limit,
								 @Query("offset") int offset, Callback<BeverageList> callback);

	/**
	 * Endpoint for bottler check-ins.
	 *
	 * @param bottlerId      the bottler ID
	 * @param query          the search query
	 * @param limit          the maximum number of check-ins to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum date when the check-in was created
	 * @param callback       the callback
	 */
	@GET("/api/v2/bottler/{bottler_id}/checkins/")
	public void bottlerCheckIns(@Path("bottler_id") String bottlerId, @Query("query") String query,
								@Query("limit") int limit, @Query("offset") int offset,
								@Query("date_created__lte") String maxCreatedDate,
								Callback<CheckInList> callback);

	/**
	 * Endpoint for bottlers list.
	 *
	 * @param query    the search query
	 * @param filter   the bottler type filter
	 * @param limit    the maximum number of bottlers to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/bottler/list/")
	public void bottlers(@Query("query") String query, @Query("type") String filter,
						 @Query("limit") int limit, @Query("offset") int offset, Callback<BottlerList> callback);

	/**
	 * Endpoint to get check-in details.
	 *
	 * @param checkInId the check-in ID
	 * @param callback  the callback
	 */
	@GET("/api/v2/checkin/{checkin_id}/")
	public void checkIn(@Path("checkin_id") String checkInId, Callback<CheckIn> callback);

	/**
	 * Endpoint to get check-in details.
	 *
	 * @param checkInId the check-in ID
	 */
	@GET("/api/v2/checkin/{checkin_id}/")
	public CheckIn checkIn(@Path("checkin_id") String checkInId);

	/**
	 * Lists the comments on one check-in, paged with limit and offset. The other list endpoints
	 * bound the creation date from above with date_created__lte. This one sends date_created__gte
	 * instead, a lower bound, so passing the creation date of the newest comment already on screen
	 * asks only for comments from that point on rather than for older ones. A null
	 * sinceCreatedDate drops the filter entirely and asks for the page that starts at offset.
	 * limit and offset are primitives and are always sent, so offset 0 goes out as offset=0.
	 * checkInId fills the path and must not be null, or Retrofit throws before sending anything.
	 * postCheckInComment POSTs to this same path, so the two calls address one route and differ
	 * only in the HTTP method.
	 */
	@GET("/api/v2/checkin/{checkin_id}/comment/")
	public void checkInComments(@Path("checkin_id") String checkInId, @Query("limit") int limit,
								@Query("offset") int offset, @Query("date_created__gte") String sinceCreatedDate,
								Callback<CommentList> callback);

	/**
	 * Endpoint to list a check-in's likes.
	 *
	 * @param checkInId the check-in ID
	 * @param limit     the maximum number of users to return
	 * @param offset    the offset from which to begin the query
	 * @param callback  the callback
	 */
	@GET("/api/v2/checkin/{checkin_id}/likes/")
	public void checkInLikes(@Path("checkin_id") String checkInId, @Query("limit") int limit,
							 @Query("offset") int offset, Callback<UserList> callback);

	/**
	 * Endpoint for check-in search.
	 *
	 * @param query    the search query
	 * @param limit    the maximum number of check-ins to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/checkin/search/")
	public void checkInSearch(@Query("query") String query, @Query("limit") int limit,
							  @Query("offset") int offset, Callback<CheckInList> callback);

	/**
	 * Endpoint for check-ins list.
	 *
	 * @param minId          the minimum ID of the check-ins to return
	 * @param maxId          the maximum ID of the check-ins to return
	 * @param filter         the check-in filter
	 * @param limit          the maximum number of check-ins to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum date when the check-in was created
	 * @param callback       the callback
	 */
	@GET("/api/v2/checkin/")
	public void checkIns(@Query("id__gt") String minId, @Query("id__lt") String maxId,
						 @Query("filter") String filter, @Query("limit") int limit,
						 @Query("offset") int offset, @Query("date_created__lte") String maxCreatedDate,
						 Callback<CheckInList> callback);

	/**
	 * Endpoint to claim a venue.
	 *
	 * @param venueId the venue ID
	 * @param name    the venue name
	 * @param email   the venue email
	 * @param phone   the venue phone
	 * @param callback the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/venue/{venue_id}/claim/")
	public void claimVenue(@Path("venue_id") String venueId, @Field("name") String name,
						   @Field("email") String email, @Field("phone") String phone,
						   Callback<Venue> callback);

	/**
	 * Endpoint to get comment details.
	 *
	 * @param commentId the comment ID
	 * @param callback  the callback
	 */
	@GET("/api/v2/comment/{comment_id}/")
	public void comment(@Path("comment_id") String commentId, Callback<Comment> callback);

	/**
	 * Endpoint for contact list.
	 *
	 * @param contactEmails the contact emails
	 * @param callback      the callback
	 */
	@GET("/api/v2/users/friends/contact/")
	public void contactFriends(@Query("emails") String contactEmails, Callback<List<ServiceUser>> callback);

	/**
	 * Endpoint to create a venue.
	 *
	 * @param name      the venue name
	 * @param latitude  the venue latitude
	 * @param longitude the venue longitude
	 * @param callback  the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/venue/create/")
	public void createVenue(@Field("name") String name, @Field("latitude") double latitude,
							@Field("longitude") double longitude, Callback<Venue> callback);

	/**
	 * Endpoint to delete account. The password goes in the form body, not the URL.
	 *
	 * @param password the password
	 * @param callback the callback
	 */
	@FormUrlEncoded
	@DeleteWithBody("/api/v2/auth/delete/")
	public void deleteAccount(@Field("password") String password, Callback<Void> callback);

	/**
	 * Endpoint to delete all notifications.
	 *
	 * @param callback the callback
	 */
	@DELETE("/api/v2/notification/all/")
	public void deleteAllNotifications(Callback<Void> callback);

	/**
	 * Endpoint to delete a check-in.
	 *
	 * @param checkInId the check-in id
	 * @param callback the callback
	 */
	@DELETE("/api/v2/checkin/{checkin_id}/")
	public void deleteCheckIn(@Path("checkin_id") String checkInId, Callback<Void> callback);

	@DELETE("/api/v2/comment/{comment_id}/")
	public void deleteComment(@Path("comment_id") String commentId, Callback<Void> callback);

	/**
	 * Endpoint to delete notification.
	 *
	 * @param notificationId the notification ID
	 * @param callback       the callback
	 */
	@DELETE("/api/v2/notification/{notification_id}/")
	public void deleteNotification(@Path("notification_id") String notificationId, Callback<Void> callback);

	/**
	 * Endpoint to discover check-ins.
	 *
	 * @param longitude   the longitude
	 * @param latitude    the latitude
	 * @param radius      the radius in which to search for checkins
	 * @param callback the callback
	 */
	@GET("/api/v2/checkin/discover/")
	public void discoverCheckIns(@Query("longitude") String longitude, @Query("latitude") String latitude,
								 @Query("radius") String radius, Callback<List<CheckIn>> callback);

	/**
	 * Endpoint to search for venues.
	 *
	 * @param longitude the longitude
	 * @param latitude  the latitude
	 * @param radius    the radius
	 * @param callback  the callback
	 */
	@GET("/api/v2/venue/discover/")
	public void discoverVenues(@Query("longitude") String longitude, @Query("latitude") String latitude,
							   @Query("radius") String radius, Callback<VenueList> callback);

	/**
	 * Endpoint for the explore screen.
	 *
	 * @param limit        the maximum number of check-ins to return
	 * @param offset       the offset from which to begin the query
	 * @param maxPublished the maximum date when the checkin was published to explore
	 * @param callback     the callback
	 */
	@GET("/api/v2/checkin/discover/")
	public void exploreCheckIns(@Query("limit") int limit, @Query("offset") int offset,
								@Query("explore_publish__lte") String maxPublished,
								Callback<CheckInList> callback);

	/**
	 * Endpoint to get facebook friends list.
	 *
	 * @param callback the callback
	 */
	@GET("/api/v2/users/friends/facebook/")
	public void facebookFriends(Callback<List<ServiceUser>> callback);

	/**
	 * Endpoint for user to favorite a beverage.
	 *
	 * @param beverageId the beverage ID
	 * @param callback   the callback
	 */
	@POST("/api/v2/beverage/{beverage_id}/favorite/")
	public void favoriteBeverage(@Path("beverage_id") String beverageId, Callback<Void> callback);

	/**
	 * Endpoint to retreive user password.
	 *
	 * @param username the user username
	 * @param callback the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/forgot/")
	public void forgotPassword(@Field("username") String username, Callback<Void> callback);

	/**
	 * Endpoint to invite user by email.
	 *
	 * @param email    the user email
	 * @param callback the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/invite/")
	public void inviteUser(@Field("email") String email, Callback<Void> callback);

	/**
	 * Endpoint to invite user to venue.
	 *
	 * @param userId   the user ID
	 * @param venueId  the venue ID
	 * @param callback the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/{user_id}/venue/")
	public void inviteUserToVenue(@Path("user_id") String userId, @Field("venue_id") String venueId,
								  Callback<Void> callback);

	/**
	 * Endpoint for user to like a check-in.
	 *
	 * @param checkInId the check-in ID
	 * @param callback  the callback
	 */
	@POST("/api/v2/checkin/{checkin_id}/likes/")
	public void likeCheckIn(@Path("checkin_id") String checkInId, Callback<Void> callback);

	/**
	 * Endpoint for user to like a comment
	 *
	 * @param commentId the comment ID
	 * @param callback  the callback
	 */
	@POST("/api/v2/comment/{comment_id}/likes/")
	public void likeComment(@Path("comment_id") String commentId, Callback<Void> callback);

	/**
	 * Endpoint to get details about the current user.
	 *
	 * @param callback the callback
	 */
	@GET("/api/v2/users/me/")
	public void me(Callback<User> callback);

	/**
	 * Endpoint to get menu item.
	 *
	 * @param menuItemId the menu item id
	 * @param callback   the callback
	 */
	@GET("/api/v2/menu_item/{menu_item_id}/")
	public void menuItem(@Path("menu_item_id") String menuItemId, Callback<MenuItem> callback);

	/**
	 * Endpoint to get notifications.
	 *
	 * @param limit            the maximum number of notifications to return
	 * @param offset           the offset from which to begin the query
	 * @param maxCreatedDate   the maximum date when the notification was created
	 * @param callback         the callback
	 */
	@GET("/api/v2/notifications/")
	public void notifications(@Query("limit") int limit, @Query("offset") int offset,
							  @Query("date_created__lte") String maxCreatedDate,
							  Callback<NotificationList> callback);

	/**
	 * Endpoint to notify user.
	 *
	 * @param userId   the user id
	 * @param callback the callback
	 */
	@POST("/api/v2/users/{user_id}/notify/")
	public void notifyUser(@Path("user_id") String userId, Callback<Void> callback);

	/**
	 * Endpoint to list owned venues.
	 *
	 * @param callback the callback
	 */
	@GET("/api/v2/users/owned/")
	public void ownedVenues(Callback<List<Venue>> callback);

	/**
	 * Endpoint for posting a check-in.
	 *
	 * @param beverageId   the beverage ID
	 * @param beverageName the beverage name
	 * @param beverageType the beverage type
	 */
	@Multipart
	@POST("/api/v2/checkin/")
	public void postCheckIn(@Part("text") String text, @Part("image") TypedFile image,
							@Part("venue_id") String venueId, @Part("beverage_id") String beverageId,
							@Part("beverage_name") String beverageName, @Part("beverage_type") String beverageType,
							@Part("beverage_subtype") String beverageSubtype, @Part("share_options") String shareOptions,
							@Part("checkin_as_venue_id") String checkinAsVenueId, @Part("style_id") String styleId,
							@Part("bottler_id") String bottlerId, @Part("is_nonalcoholic") String isNonAlcoholic,
							@Part("bartender_id") String bartenderId, @Part("is_private") String isPrivate,
							Callback<CheckIn> callback);

	/**
	 * Endpoint for posting a check-in.
	 *
	 * @param rating             the rating
	 * @param text               the text
	 * @param image              the image
	 * @param venueId            the venue ID
	 * @param beverageId         the beverage ID
	 * @param beverageName       the beverage name
	 * @param beverageType       the beverage type
	 * @param beverageSubtype    the beverage sub type
	 * @param shareOptions       the share options
	 * @param checkinAsVenueId   the checkin as venue ID
	 * @param styleId            the beverage style ID
	 * @param bottlerId          the bottler ID
	 * @param isNonalcoholic     whether or not this check-in is a nonalcoholic beverage
	 * @param bartenderId        the bartender ID
	 * @param isPrivate          whether or not this should be a private check-in
	 * @param callback           the callback
	 */
	@Multipart
	@POST("/api/v2/checkin/")
	public void postCheckIn(@Part("rating") String rating, @Part("text") String text,
							@Part("image") TypedFile image, @Part("venue_id") String venueId,
							@Part("beverage_id") String beverageId, @Part("beverage_name") String beverageName,
							@Part("beverage_type") String beverageType, @Part("beverage_subtype") String beverageSubtype,
							@Part("share_options") String shareOptions, @Part("checkin_as_venue_id") String checkinAsVenueId,
							@Part("style_id") String styleId, @Part("bottler_id") String bottlerId,
							@Part("is_nonalcoholic") String isNonAlcoholic, @Part("bartender_id") String bartenderId,
							@Part("is_private") String isPrivate,
							Callback<CheckIn> callback);

	/**
	 * Posts one comment to a check-in and hands the created Comment to the callback. It shares its
	 * path with checkInComments and differs from it only in using POST, so the two address one
	 * route. The text goes in the form body; a null text is left out of the body entirely rather
	 * than sent as an empty field. checkInId fills the path and must not be null, or Retrofit
	 * throws IllegalArgumentException before any request goes out. The parameter is a plain
	 * Callback, so a rejected comment arrives as a bare RetrofitError. An ElixrCallback passed
	 * here would still receive the parsed ApiError and the status, because it implements Callback
	 * and overrides its failure method.
	 */
	@FormUrlEncoded
	@POST("/api/v2/checkin/{checkin_id}/comment/")
	public void postCheckInComment(@Path("checkin_id") String checkInId, @Field("text") String text,
								   Callback<Comment> callback);

	/**
	 * Endpoint register user.
	 *
	 * @param token         the API token
	 * @param apiKey        the API key
	 * @param username      the username
	 * @param password      the password
	 * @param email         the email
	 * @param name          the name
	 * @param image         the user image
	 * @param facebookToken the facebook token
	 * @param callback      the callback
	 */
	@Multipart
	@POST("/api/v2/auth/register/")
	public void register(@Part("token") String token, @Part("api_key") String apiKey,
						 @Part("username") String username, @Part("password") String password,
						 @Part("email") String email, @Part("name") String name, @Part("image") TypedFile image,
						 @Part("facebook_token") String facebookToken,
						 Callback<User> callback);

	/**
	 * Endpoint to register a device token to be notified.
	 *
	 * @param deviceToken the device token
	 * @param callback    the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/auth/register_device/")
	public void registerDevice(@Field("device_token") String deviceToken, Callback<Void> callback);

	/**
	 * Endpoint to report check-in.
	 *
	 * @param checkInId the check-in ID
	 * @param abuseType abuse type
	 * @param reportMsg report message
	 * @param callback  the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/checkin/{checkin_id}/abuse/")
	public void reportCheckIn(@Path("checkin_id") String checkInId, @Field("abuse_type") int abuseType,
							  @Field("abuse_text") String reportMsg, Callback<Void> callback);

	/**
	 * Endpoint report comment.
	 *
	 * @param commentId the comment ID
	 * @param abuseText the abuse text
	 * @param callback  the callback
	 */
	@FormUrlEncoded()
	@POST("/api/v2/comment/{comment_id}/abuse/")
	public void reportComment(@Path("comment_id") String commentId, @Field("abuse_text") String abuseText,
							  Callback<Void> callback);

	/**
	 * Endpoint report venue.
	 *
	 * @param venueId the venue ID
	 * @param abuseText the abuse text
	 * @param callback  the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/venue/{venue_id}/abuse/")
	public void reportVenue(@Path("venue_id") String venueId, @Field("abuse_text") String abuseText,
							Callback<Void> callback);

	/**
	 * Endpoint for beverage search.
	 *
	 * @param query    the search query
	 * @param limit    the maximum number of beverages to return
	 * @param offset   the offset from which to start the query
	 * @param callback the callback
	 */
	@GET("/api/v2/beverage/search/")
	public void searchBeverages(@Query("query") String query, @Query("limit") int limit,
								@Query("offset") int offset, ElixrCallback<BeverageList> callback);

	/**
	 * Endpoint for bottlers search.
	 *
	 * @param query    the search query
	 * @param limit    the maximum number of bottlers to return
	 * @param callback the callback
	 */
	@GET("/api/v2/bottler/search/")
	public void searchBottlers(@Query("query") String query, @Query("limit") int limit,
							   Callback<BottlerList> callback);

	/**
	 * Blocking variant of the user search below. It runs on the calling thread and returns the
	 * parsed UserList directly, so it must be called off Android's main thread, where network I/O
	 * is refused. A failed request, including any non-2xx status, surfaces as a thrown
	 * RetrofitError rather than a callback, and the caller has to catch it. It takes no offset, so
	 * the request never carries one and can only ask for the first page; paging through results
	 * needs the asynchronous overload. A null query is left out of the request, while limit is
	 * always sent, so a limit of 0 goes out as limit=0. Both overloads use the same GET path and
	 * the same query names. If the path or a name changes in one but not the other, the two stop
	 * addressing the same endpoint. Java allows the overload because the parameter lists differ.
	 * Retrofit tells the two apart by the declared return type versus the trailing Callback.
	 */
	@GET("/api/v2/users/friends/search/")
	public UserList searchUsers(@Query("query") String query, @Query("limit") int limit);

	/**
	 * Endpoint for users search.
	 *
	 * @param query    the search query
	 * @param limit    the maximum number of users to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/users/friends/search/")
	public void searchUsers(@Query("query") String query, @Query("limit") int limit, @Query("offset") int offset,
							Callback<UserList> callback);

	/**
	 * Endpoint for venue search.
	 *
	 * @param query    the search query
	 * @param limit    the maximum number of venues to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/venue/search/")
	public void searchVenues(@Query("query") String query, @Query("limit") int limit,
							 @Query("offset") int offset, Callback<VenueList> callback);

	/**
	 * Endpoint to get server time.
	 *
	 * @param callback the callback
	 */
	@GET("/api/v2/servertime/")
	public void serverTime(Callback<Void> callback);

	/**
	 * Endpoint to set password.
	 *
	 * @param oldPassword the old password
	 * @param password    the new password
	 * @param callback    the callback
	 */
	@Multipart
	@POST("/api/v2/users/me/")
	public void setPassword(@Part("old_password") String oldPassword, @Part("password") String password,
							Callback<User> callback);

	/**
	 * Endpoint for styles list.
	 *
	 * @param query    the search query
	 * @param type     the style type filter
	 * @param bottlerId the id of the bottler to filter the styles by
	 * @param limit    the maximum number of styles to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/style/list/")
	public void styles(@Query("query") String query, @Query("type") String type,
					   @Query("bottler_id") String bottlerId, @Query("limit") int limit,
					   @Query("offset") int offset, Callback<StyleList> callback);

	/**
	 * Endpoint for suggested users list.
	 *
	 * @param limit    the maximum number of users to return
	 * @param callback the callback
	 */
	@GET("/api/v2/users/suggested/")
	public void suggestedUsers(@Query("limit") int limit, Callback<UserList> callback);

	/**
	 * Endpoint to add beverages to user beverages list.
	 *
	 * @param beverageId the beverage ID
	 * @param callback   the callback
	 */
	@POST("/api/v2/beverage/{beverage_id}/todo/")
	public void todoBeverage(@Path("beverage_id") String beverageId, Callback<Void> callback);

	/**
	 * Endpoint to unregister a device token from be notified.
	 *
	 * @param deviceToken the device token
	 * @param callback    the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/auth/unregister_device/")
	public void unregisterDevice(@Field("device_token") String deviceToken, Callback<Void> callback);

	/**
	 * Endpoint to update a check-in.
	 *
	 * @param checkInId the check-in ID
	 * @param rating    check-in rating
	 * @param callback  the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/checkin/{checkin_id}/update/")
	public void updateCheckIn(@Path("checkin_id") String checkInId, @Field("rating") String rating,
							  Callback<CheckIn> callback);

	/**
	 * Endpoint to update the user's facebook connection.
	 *
	 * @param facebookToken    the facebook token
	 * @param facebookUsername the facebook username
	 * @param facebookId       the facebook ID
	 * @param callback         the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/me/")
	public void updateFacebook(@Field("facebook_token") String facebookToken,
							   @Field("facebook_username") String facebookUsername, @Field("facebook_id") String facebookId,
							   Callback<User> callback);

	/**
	 * Endpoint to update the user's foursquare connection.
	 *
	 * @param foursquareToken    the foursquare token
	 * @param foursquareUsername the foursquare username
	 * @param callback           the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/me/")
	public void updateFoursquare(@Field("foursquare_token") String foursquareToken,
								 @Field("foursquare_username") String foursquareUsername, Callback<User> callback);

	/**
	 * Endpoint to update notification options.
	 *
	 * @param notificationOptions the notification options
	 * @param callback            the callback
	 */
	@Multipart
	@POST("/api/v2/users/me/")
	public void updateNotificationOptions(@Part("notification_options") int notificationOptions,
										  Callback<User> callback);

	/**
	 * Endpoint to update user information.
	 *
	 * @param email              the email
	 * @param name               the name
	 * @param username           the username
	 * @param gender             the gender
	 * @param deleteProfileImage whether to delete image or not
	 * @param facebookToken      the facebook token
	 * @param twitterToken       the twitter token
	 * @param tumblrToken        the tumblr token
	 * @param foursquareToken    the foursquare token
	 * @param callback           the callback
	 */
	@Multipart
	@POST("/api/v2/users/me/")
	public void updateProfile(@Part("email") String email, @Part("name") String name,
							  @Part("username") String username, @Part("image") TypedFile image,
							  @Part("bio") String bio, @Part("location") String location,
							  @Part("url") String url, @Part("gender") String gender,
							  @Part("delete_profile_image") String deleteProfileImage,
							  @Part("facebook_token") String facebookToken, @Part("twitter_token") String twitterToken,
							  @Part("tumblr_token") String tumblrToken, @Part("foursquare_token") String foursquareToken,
							  Callback<User> callback);

	/**
	 * Endpoint for user update tumblr connection.
	 *
	 * @param tumblrToken    the tumblr token
	 * @param tumblrSecret   the tumblr secret
	 * @param tumblrBlogName the tumblr blog name
	 * @param blogUrl        the tumblr blog URL
	 * @param callback       the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/me/")
	public void updateTumblr(@Field("tumblr_token") String tumblrToken,
							 @Field("tumblr_secret") String tumblrSecret, @Field("tumblr_blog_name") String tumblrBlogName,
							 @Field("tumblr_blog_url") String blogUrl,
							 Callback<User> callback);

	/**
	 * Endpoint to update the user's twitter connection.
	 *
	 * @param twitterToken    the twiter token
	 * @param twitterSecret   the twiter secret
	 * @param twitterUsername the twiter username
	 * @param callback        the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/me/")
	public void updateTwitter(@Field("twitter_token") String twitterToken, @Field("twitter_secret") String twitterSecret,
							  @Field("twitter_username") String twitterUsername,
							  Callback<User> callback);

	/**
	 * Endpoint update relationship with user.
	 *
	 * @param userId       the user id
	 * @param relationship the relationship
	 * @param callback     the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/{user_id}/relationship/")
	public void updateUserRelationship(@Path("user_id") String userId, @Field("relationship") String relationship,
									   Callback<Void> callback);

	/**
	 * Endpoint update relationship with venue.
	 *
	 * @param venueId      the venue id
	 * @param relationship the relationship
	 * @param callback     the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/venue/{venue_id}/relationship/")
	public void updateVenueRelationship(@Path("venue_id") String venueId, @Field("relationship") String relationship,
										Callback<Void> callback);

	/**
	 * Endpoint for the user details.
	 *
	 * @param userId   the user ID
	 * @param callback the callback
	 */
	@GET("/api/v2/users/{user_id}/")
	public void user(@Path("user_id") String userId, Callback<User> callback);

	/**
	 * Endpoint for the user details.
	 *
	 * @param userId   the user ID
	 */
	@GET("/api/v2/users/{user_id}/")
	public User user(@Path("user_id") String userId);

	/**
	 * Endpoint for user check-ins.
	 *
	 * @param userId         the user ID
	 * @param query          the search query
	 * @param limit          the maximum number of check-ins to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum date when the check-in was created
	 * @param callback       the callback
	 */
	@GET("/api/v2/users/{user_id}/checkins/")
	public void userCheckIns(@Path("user_id") String userId, @Query("query") String query,
							 @Query("limit") int limit, @Query("offset") int offset,
							 @Query("date_created__lte") String maxCreatedDate,
							 Callback<CheckInList> callback);

	/**
	 * Endpoint for user favorites list.
	 *
	 * @param userId   the user ID
	 * @param type     the type of favorites to filter
	 * @param filter   the beverage type filter
	 * @param limit    the maximum number of favorites to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/users/{user_id}/favorites/")
	public void userFavorites(@Path("user_id") String userId, @Query("type") String type,
							  @Query("beverage_type") String filter, @Query("limit") int limit, @Query("offset") int offset,
							  Callback<FavoriteList> callback);

	/**
	 * Endpoint for user followers list.
	 *
	 * @param userId         the user ID
	 * @param limit          the maximum number of users to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum creation date
	 * @param callback       the callback
	 */
	@GET("/api/v2/users/{user_id}/followers/")
	public void userFollowers(@Path("user_id") String userId, @Query("limit") int limit,
							  @Query("offset") int offset, @Query("date_created__lte") String maxCreatedDate,
							  Callback<UserList> callback);

	/**
	 * Endpoint for user following list.
	 *
	 * @param userId         the user ID
	 * @param limit          the maximum number of users to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum creation date
	 * @param callback       the callback
	 */
	@GET("/api/v2/users/{user_id}/following/")
	public void userFollowing(@Path("user_id") String userId, @Query("limit") int limit,
							  @Query("offset") int offset, @Query("date_created__lte") String maxCreatedDate,
							  Callback<UserList> callback);

	/**
	 * Endpoint to get relationship with user.
	 *
	 * @param userId   the user id
	 * @param type     the relationship type
	 * @param callback the callback
	 */
	@GET("/api/v2/users/{user_id}/relationship/")
	public void userRelationship(@Path("user_id") String userId, @Query("type") String type,
								 Callback<Relationship> callback);

	/**
	 * Endpoint for user beverages list.
	 *
	 * @param userId   the user ID
	 * @param limit    the maximum number of beverages to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/users/{user_id}/todos/")
	public void userTodos(@Path("user_id") String userId, @Query("limit") int limit,
						  @Query("offset") int offset, Callback<BeverageList> callback);

	/**
	 * Endpoint to get venue details.
	 *
	 * @param venueId  the venue ID
	 * @param callback the callback
	 */
	@GET("/api/v2/venue/{venue_id}/")
	public void venue(@Path("venue_id") String venueId, Callback<Venue> callback);

	/**
	 * Endpoint to get venue bartenders.
	 *
	 * @param venueId  the venue id
	 * @param query    the search query
	 * @param limit    the maximum number of bartenders to return
	 * @param callback the callback
	 */
	@GET("/api/v2/venue/{venue_id}/bartenders/")
	public void venueBartenders(@Path("venue_id") String venueId, @Query("query") String query,
								@Query("limit") int limit, Callback<UserList> callback);

	/**
	 * Endpoint for the venue's beverages list with appropriate filters applied.
	 *
	 * @param venueId    the venue ID
	 * @param isOnMenu   whether to filter by beverage is on menu or not
	 * @param type       the beverage type filter
	 * @param subtype    the beverage subtype filter
	 * @param query      the search query
	 * @param callback   the callback
	 */
	@GET("/api/v2/venue/{venue_id}/beverages/")
	public void venueBeverages(@Path("venue_id") String venueId, @Query("is_on_menu") boolean isOnMenu,
							   @Query("type") String type, @Query("subtype") String subtype,
							   @Query("query") String query, ElixrCallback<BeverageList> callback);

	/**
	 * Endpoint for venue check-ins.
	 *
	 * @param venueId        the business ID
	 * @param query          the search query
	 * @param limit          the maximum number of check-ins to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum date when the check-in was created
	 * @param callback       the callback
	 */
	@GET("/api/v2/venue/{venue_id}/checkins/")
	public void venueCheckIns(@Path("venue_id") String venueId, @Query("query") String query,
							  @Query("limit") int limit, @Query("offset") int offset,
							  @Query("date_created__lte") String maxCreatedDate,
							  Callback<CheckInList> callback);

	/**
	 * Endpoint for venue followers list.
	 *
	 * @param venueId        the business ID
	 * @param limit          the maximum number of users to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum creation date
	 * @param callback       the callback
	 */
	@GET("/api/v2/venue/{venue_id}/followers/")
	public void venueFollowers(@Path("venue_id") String venueId, @Query("limit") int limit,
							   @Query("offset") int offset,
							   @Query("date_created__lte") String maxCreatedDate,
							   Callback<UserList> callback);

	/**
	 * Endpoint for venue menu items list.
	 *
	 * @param venueId  the business ID
	 * @param type     the beverage type filter
	 * @param subtype  the beverage subtype filter
	 * @param query    the search query
	 * @param limit    the maximum number of menu items to return
	 * @param offset   the offset from which to begin the query
	 * @param callback the callback
	 */
	@GET("/api/v2/venue/{venue_id}/menu_items/")
	public void venueMenuItems(@Path("venue_id") String venueId, @Query("type") String type,
							   @Query("subtype") String subtype, @Query("query") String query,
							   @Query("limit") int limit, @Query("offset") int offset, Callback<MenuItemList> callback);

	/**
	 * Endpoint to get relationship with venue.
	 *
	 * @param venueId  the venue id
	 * @param type     the relationship type
	 * @param callback the callback
	 */
	@GET("/api/v2/venue/{venue_id}/relationship/")
	public void venueRelationship(@Path("venue_id") String venueId, @Query("type") String type,
								  Callback<Relationship> callback);

	/**
	 * Endpoint for venue users list.
	 *
	 * @param venueId  the business ID
	 * @param callback the callback
	 */
	@GET("/api/v2/venue/{venue_id}/users/")
	public void venueUsers(@Path("venue_id") String venueId, Callback<List<User>> callback);

	/**
	 * Endpoint for user venues following list.
	 *
	 * @param userId         the user ID
	 * @param limit          the maximum number of results to return
	 * @param offset         the offset from which to begin the query
	 * @param maxCreatedDate the maximum creation date
	 * @param callback       the callback
	 */
	@GET("/api/v2/users/{user_id}/following/venues/")
	public void venuesFollowing(@Path("user_id") String userId, @Query("limit") int limit,
								@Query("offset") int offset, @Query("date_created__lte") String maxCreatedDate,
								Callback<UserList> callback);

	/**
	 * Endpoint to verify email.
	 *
	 * @param email    the user email
	 * @param callback the callback
	 */
	@FormUrlEncoded
	@POST("/api/v2/users/email/")
	public void verifyEmail(@Field("email") String email, Callback<Void> callback);

	/**
	 * A DELETE that carries a body, which Retrofit's own DELETE does not allow.
	 */
	@Target(METHOD)
	@Retention(RUNTIME)
	@RestMethod(value = "DELETE", hasBody = true)
	@interface DeleteWithBody {
		String value();
	}

}
