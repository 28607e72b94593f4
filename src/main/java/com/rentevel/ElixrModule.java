package com.rentevel;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rentevel.activity.AboutActivity;
import com.rentevel.activity.AccountFragment;
import com.rentevel.activity.CheckInPreview;
import com.rentevel.activity.DiscoverFragment;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.NearbyFragment;
import com.rentevel.activity.SearchActivity;
import com.rentevel.activity.account.AvatarCameraActivity;
import com.rentevel.activity.account.ChangePasswordActivity;
import com.rentevel.activity.account.EditProfileActivity;
import com.rentevel.activity.account.FindFriendsActivity;
import com.rentevel.activity.account.SharingAccountsActivity;
import com.rentevel.activity.account.TumblrLoginActivity;
import com.rentevel.activity.checkin.AdjustImageActivity;
import com.rentevel.activity.checkin.BartenderActivity;
import com.rentevel.activity.checkin.CameraActivity;
import com.rentevel.activity.checkin.DrinkNameActivity;
import com.rentevel.activity.checkin.DrinkTypeActivity;
import com.rentevel.activity.checkin.MakerActivity;
import com.rentevel.activity.checkin.PostCheckInActivity;
import com.rentevel.activity.checkin.StyleActivity;
import com.rentevel.activity.checkin.VenueActivity;
import com.rentevel.activity.detail.BottlerDetailActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.detail.DrinkDetailActivity;
import com.rentevel.activity.detail.DrinkMenuActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.activity.detail.StyleDetailActivity;
import com.rentevel.activity.detail.VenueDetailActivity;
import com.rentevel.activity.list.ActivityListActivity;
import com.rentevel.activity.list.CheckInCommentsActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.FavoriteListActivity;
import com.rentevel.activity.list.LikeListActivity;
import com.rentevel.activity.list.MemberListActivity;
import com.rentevel.activity.list.SearchListActivity;
import com.rentevel.activity.list.StyleListActivity;
import com.rentevel.activity.list.TodoListActivity;
import com.rentevel.api.AuthInterceptor;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.deserializer.ApiErrorDeserializer;
import com.rentevel.api.deserializer.BeverageDeserializer;
import com.rentevel.api.deserializer.BottlerDeserializer;
import com.rentevel.api.deserializer.CheckInDeserializer;
import com.rentevel.api.deserializer.CommentDeserializer;
import com.rentevel.api.deserializer.DateDeserializer;
import com.rentevel.api.deserializer.FavoriteDeserializer;
import com.rentevel.api.deserializer.ImagesDeserializer;
import com.rentevel.api.deserializer.NotificationDeserializer;
import com.rentevel.api.deserializer.RelationshipDeserializer;
import com.rentevel.api.deserializer.ServiceUserDeserializer;
import com.rentevel.api.deserializer.UserDeserializer;
import com.rentevel.api.deserializer.VenueDeserializer;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.Favorite;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.Notification;
import com.rentevel.api.model.Relationship;
import com.rentevel.api.model.ServiceUser;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.dialog.AvatarSourceDialogFragment;
import com.rentevel.dialog.BeerSubtypeDialogFragment;
import com.rentevel.dialog.ConfirmEmailDialogFragment;
import com.rentevel.dialog.FoursquareAuthRequiredDialogFragment;
import com.rentevel.dialog.GenderDialogFragment;
import com.rentevel.dialog.LoginDialogFragment;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.dialog.MoreDialogFragment;
import com.rentevel.dialog.NonUserCommentOptionsDialogFragment;
import com.rentevel.dialog.ProgressDialogFragment;
import com.rentevel.dialog.ReportCheckInDialogFragment;
import com.rentevel.dialog.ReportCommentDialogFragment;
import com.rentevel.dialog.Signup1DialogFragment;
import com.rentevel.dialog.Signup2DialogFragment;
import com.rentevel.dialog.TumblrBlogDialogFragment;
import com.rentevel.dialog.TwitterAccountDialogFragment;
import com.rentevel.facebook.FacebookAuth;
import com.rentevel.foursquare.api.FoursquareConverter;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.service.ElixrService;
import com.rentevel.twitter.TwitterAuth;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import java.util.Date;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The app's Dagger graph: the Elixr and Foursquare REST clients, the event bus and the user
 * manager, one of each.
 */
@Module(injects = {ElixrService.class, FacebookAuth.class, TwitterAuth.class,
        MainActivity.class, FeedFragment.class, NearbyFragment.class, DiscoverFragment.class, AccountFragment.class,
        AboutActivity.class, CheckInPreview.class, SearchActivity.class,
        AvatarCameraActivity.class, ChangePasswordActivity.class, EditProfileActivity.class, FindFriendsActivity.class,
        SharingAccountsActivity.class, TumblrLoginActivity.class,
        AdjustImageActivity.class, BartenderActivity.class, CameraActivity.class, DrinkNameActivity.class,
        DrinkTypeActivity.class, MakerActivity.class, PostCheckInActivity.class, StyleActivity.class, VenueActivity.class,
        BottlerDetailActivity.class, CheckInDetailActivity.class, DrinkDetailActivity.class, DrinkMenuActivity.class,
        MemberDetailActivity.class, StyleDetailActivity.class, VenueDetailActivity.class,
        ActivityListActivity.class, CheckInCommentsActivity.class, CheckInListActivity.class, FavoriteListActivity.class,
        LikeListActivity.class, MemberListActivity.class, SearchListActivity.class, StyleListActivity.class,
        TodoListActivity.class,
        AvatarSourceDialogFragment.class, BeerSubtypeDialogFragment.class, ConfirmEmailDialogFragment.class,
        FoursquareAuthRequiredDialogFragment.class, GenderDialogFragment.class, LoginDialogFragment.class,
        LoginSignUpDialogFragment.class, MoreDialogFragment.class, NonUserCommentOptionsDialogFragment.class,
        ProgressDialogFragment.class, ReportCheckInDialogFragment.class, ReportCommentDialogFragment.class,
        Signup1DialogFragment.class, Signup2DialogFragment.class, TumblrBlogDialogFragment.class,
        TwitterAccountDialogFragment.class}, library = true)
public class ElixrModule {

    private final Context context;

    public ElixrModule(Context context) {
        this.context = context;
    }

    /**
     * Entities are read by their deserializers; the remaining types (lists, meta, styles, menu
     * items) by field name in snake case, e.g. nextOffset from "next_offset".
     */
    @Provides @Singleton public Gson provideGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ApiError.class, new ApiErrorDeserializer())
                .registerTypeAdapter(Beverage.class, new BeverageDeserializer())
                .registerTypeAdapter(Bottler.class, new BottlerDeserializer())
                .registerTypeAdapter(CheckIn.class, new CheckInDeserializer())
                .registerTypeAdapter(Comment.class, new CommentDeserializer())
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Favorite.class, new FavoriteDeserializer())
                .registerTypeAdapter(Images.class, new ImagesDeserializer())
                .registerTypeAdapter(Notification.class, new NotificationDeserializer())
                .registerTypeAdapter(Relationship.class, new RelationshipDeserializer())
                .registerTypeAdapter(ServiceUser.class, new ServiceUserDeserializer())
                .registerTypeAdapter(User.class, new UserDeserializer())
                .registerTypeAdapter(Venue.class, new VenueDeserializer())
                .create();
    }

    @Provides @Singleton public ElixrApi provideElixrApi(Gson gson) {
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.api_endpoint))
                .setRequestInterceptor(new AuthInterceptor(context))
                .setConverter(new GsonConverter(gson))
                .build()
                .create(ElixrApi.class);
    }

    @Provides @Singleton public FoursquareService provideFoursquareService() {
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.foursquare_endpoint))
                .setConverter(new FoursquareConverter(new Gson()))
                .build()
                .create(FoursquareService.class);
    }

    @Provides @Singleton public Bus provideBus() {
        return new Bus();
    }

    @Provides @Singleton public UserManager provideUserManager() {
        return new UserManager(context);
    }
}
