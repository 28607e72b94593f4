/*
 * Runs user actions against the Elixr API on an IntentService worker: callers start the service
 * with one of the ACTION_ strings plus parcelable extras, onHandleIntent dispatches on the action,
 * and each handler turns the extras into arguments for an ElixrApi method together with an
 * ElixrCallback. The elixrApi and bus fields are injected in onCreate, before any intent is
 * handled. The callbacks for posting a check-in, posting a comment, following and unfollowing post
 * a bus event for both success and failure, and deleting a comment posts one on success. Every
 * failure also shows a toast, and the other actions only log success.
 */
package com.rentevel.service;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.rentevel.ElixrApplication;
import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInAbuseType;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.User;
import com.rentevel.bus.DeleteCommentEvent;
import com.rentevel.bus.FollowedUserEvent;
import com.rentevel.bus.PostCheckInEvent;
import com.rentevel.bus.PostCommentEvent;
import com.rentevel.bus.UnfollowUserEvent;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.squareup.otto.Bus;

import java.io.File;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import timber.log.Timber;

public class ElixrService extends IntentService {

    /**
     * Each action is prefixed with this class's fully qualified name to keep it distinct from
     * other apps' actions; onHandleIntent compares with equals, so callers must use these
     * constants exactly.
     */
    public static final String ACTION_POST_CHECK_IN = ElixrService.class.getName() + ".ACTION_POST_CHECK_IN";
    public static final String ACTION_DELETE_CHECK_IN = ElixrService.class.getName() + ".ACTION_DELETE_CHECK_IN";
    public static final String ACTION_POST_COMMENT = ElixrService.class.getName() + ".ACTION_POST_COMMENT";
    public static final String ACTION_FOLLOW_USER = ElixrService.class.getName() + ".ACTION_FOLLOW_USER";
    public static final String ACTION_UNFOLLOW_USER = ElixrService.class.getName() + ".ACTION_UNFOLLOW_USER";
    public static final String ACTION_REPORT_CHECK_IN = ElixrService.class.getName() + ".ACTION_REPORT_CHECK_IN";
    public static final String ACTION_LIKE_CHECK_IN = ElixrService.class.getName() + ".ACTION_LIKE_CHECK_IN";
    public static final String ACTION_TODO_BEVERAGE = ElixrService.class.getName() + ".ACTION_TODO_BEVERAGE";
    public static final String ACTION_FAVORITE_BEVERAGE = ElixrService.class.getName() + ".ACTION_FAVORITE_BEVERAGE";
    public static final String ACTION_REPORT_COMMENT = ElixrService.class.getName() + ".ACTION_REPORT_COMMENT";
    public static final String ACTION_DELETE_COMMENT = ElixrService.class.getName() + ".ACTION_DELETE_COMMENT";

    /**
     * Non-private because the injection adapter assigns these fields directly; both stay null
     * until onCreate has run inject, and every handler and callback dereferences them.
     */
    @Inject public ElixrApi elixrApi;
    @Inject public Bus bus;

    public ElixrService() {
        // The name labels the worker thread that IntentService creates to run onHandleIntent.
        super(ElixrService.class.getSimpleName());
        // With redelivery on, if the process dies while onHandleIntent is running, the system
        // restarts the service and delivers the intent again, so a handler can run twice for the
        // same action.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the application class to be ElixrApplication; inject must run here,
        // before the first onHandleIntent call, or the handlers would hit null fields.
        ElixrApplication elixrApplication = (ElixrApplication) getApplication();
        elixrApplication.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // An action matching none of the constants, including a null action, falls through every
        // branch and the intent is dropped without any event or toast.
        String action = intent.getAction();

        if(ACTION_POST_CHECK_IN.equals(action)) {
            handlePostCheckIn(intent);
        }else if(ACTION_POST_COMMENT.equals(action)) {
            handlePostComment(intent);
        }else if(ACTION_FOLLOW_USER.equals(action)) {
            handleFollowUser(intent);
        }else if(ACTION_UNFOLLOW_USER.equals(action)) {
            handleUnfollowUser(intent);
        }else if(ACTION_DELETE_CHECK_IN.equals(action)) {
            handleDeleteCheckIn(intent);
        }else if(ACTION_REPORT_CHECK_IN.equals(action)) {
            handleReportCheckIn(intent);
        }else if(ACTION_FAVORITE_BEVERAGE.equals(action)) {
            handleFavoriteBeverage(intent);
        }else if(ACTION_TODO_BEVERAGE.equals(action)) {
            handleTodoBeverage(intent);
        }else if(ACTION_LIKE_CHECK_IN.equals(action)) {
            handleLikeCheckIn(intent);
        }else if(ACTION_REPORT_COMMENT.equals(action)) {
            handleReportComment(intent);
        }else if(ACTION_DELETE_COMMENT.equals(action)) {
            handleDeleteComment(intent);
        }

    }

    private void handlePostCheckIn(Intent intent) {

        // Extras.CHECK_IN must hold a CheckIn with a non-null beverage; both are read below
        // without null checks, unlike the optional nested objects.
        final CheckIn checkIn = intent.getParcelableExtra(Extras.CHECK_IN);
        // Without a rating string the check in is posted without the rating field.
        String rating = RatingUtil.getRatingString(checkIn.getRating());

        // The image is optional: when the intent carries a data URI, its path is read as a local
        // file and sent as a JPEG part; otherwise null goes in the image argument.
        TypedFile imageFile = null;
        if(intent.getData() != null) {
            File file = new File(intent.getData().getPath());
            imageFile = new TypedFile("image/jpeg", file);
        }

        Beverage beverage = checkIn.getBeverage();

        // Optional nested objects are reduced to an id or value string, or null when absent, so
        // the API call receives only plain strings or nulls for these fields.
        final String beverageType = (beverage.getBeverageType() != null) ? beverage.getBeverageType().getValue() : null;
        final String beverageSubType = (checkIn.getBeverageSubtype() != null) ? checkIn.getBeverageSubtype().getValue() : null;
        final String styleId = (beverage.getStyle() != null) ? beverage.getStyle().getStyleId() : null;
        // Numbers and flags are sent as text, for example sharing option 2 becomes "2" and a
        // private check-in becomes "true".
        final String sharing = Integer.toString(checkIn.getSharingOption());
        final String bottlerId = (beverage.getBottler() != null) ? beverage.getBottler().getBottlerId() : null;
        final String bartenderId = (checkIn.getBartender() != null) ? checkIn.getBartender().getUserId() : null;
        final String venueId = (checkIn.getVenue() != null) ? checkIn.getVenue().getVenueId() : null;

        final String nonAlcoholic = Boolean.toString(checkIn.isNonAlcoholic());
        final String isPrivate = Boolean.toString(checkIn.isPrivate());

        // One callback serves both postCheckIn overloads; success and failure each post a
        // PostCheckInEvent, carrying either the created check-in or an error message, so a
        // subscriber always hears the outcome.
        ElixrCallback<CheckIn> checkInCallback = new ElixrCallback<CheckIn>() {
            @Override
            public void success(CheckIn postedCheckIn, Response response) {
                Timber.d("POSTED: %s", postedCheckIn.getCheckInId());
                bus.post(new PostCheckInEvent(postedCheckIn));
            }

            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {

                // A parsed ApiError supplies the server's message for both the event and the
                // toast; without one, for example on a network failure, the generic error_general
                // string goes on the bus and showErrorToast is given the status code.
                if(apiError != null) {
                    Timber.e("Error posting check in %s %s", code, apiError);
                    bus.post(new PostCheckInEvent(apiError.getError()));
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    Timber.e("Error posting check in %s", code);
                    bus.post(new PostCheckInEvent(getString(R.string.error_general)));
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }
        };

        // The two overloads differ only in the leading rating argument; both pass null in the slot
        // after sharing.
        if(rating != null) {
            elixrApi.postCheckIn(rating,
                    checkIn.getText(),
                    imageFile,
                    venueId,
                    beverage.getBeverageId(),
                    beverage.getName(),
                    beverageType,
                    beverageSubType,
                    sharing,
                    null,
                    styleId,
                    bottlerId,
                    nonAlcoholic,
                    bartenderId,
                    isPrivate,
                    checkInCallback);
        }else {
            elixrApi.postCheckIn(checkIn.getText(),
                    imageFile,
                    venueId,
                    beverage.getBeverageId(),
                    beverage.getName(),
                    beverageType,
                    beverageSubType,
                    sharing,
                    null,
                    styleId,
                    bottlerId,
                    nonAlcoholic,
                    bartenderId,
                    isPrivate,
                    checkInCallback);
        }

    }

    private void handlePostComment(Intent intent) {

        final CheckIn checkIn = intent.getParcelableExtra(Extras.CHECK_IN);
        // The comment body comes from Intent.EXTRA_TEXT, and only the id of the check-in in
        // Extras.CHECK_IN is sent with it.
        final String comment = intent.getStringExtra(Intent.EXTRA_TEXT);

        // Success posts the created Comment; failure posts an error message, choosing between the
        // ApiError text and error_general exactly as posting a check-in does.
        elixrApi.postCheckInComment(checkIn.getCheckInId(), comment, new ElixrCallback<Comment>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                if(apiError != null) {
                    Timber.e("Error posting comment %s %s", code, apiError);
                    bus.post(new PostCommentEvent(apiError.getError()));
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    Timber.e("Error posting comment %s", code);
                    bus.post(new PostCommentEvent(getString(R.string.error_general)));
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Comment postedComment, Response response) {
                Timber.d("POSTED: %s", postedComment.getCommentId());
                bus.post(new PostCommentEvent(postedComment));
            }
        });

    }

    private void handleFollowUser(Intent intent) {

        // user is final so the callback can log its name and post the same User object after the
        // request completes.
        final User user = intent.getParcelableExtra(Extras.USER);

        // Follow and unfollow share one endpoint and differ only in the relationship string,
        // "follow" here and "unfollow" in handleUnfollowUser.
        elixrApi.updateUserRelationship(user.getUserId(), "follow", new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                if(apiError != null) {
                    Timber.e("Error following %s", user.getUsername());
                    bus.post(new FollowedUserEvent(apiError.getError()));
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    Timber.e("Error following %s", user.getUsername());
                    bus.post(new FollowedUserEvent(getString(R.string.error_general)));
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Followed user %s", user.getUsername());
                // The response body is Void, so the event carries the User taken from the intent
                // rather than anything returned by the server.
                bus.post(new FollowedUserEvent(user));
            }
        });

    }

    private void handleUnfollowUser(Intent intent) {

        final User user = intent.getParcelableExtra(Extras.USER);

        // Same flow as following, but both outcomes post an UnfollowUserEvent, with the User on
        // success and an error message on failure.
        elixrApi.updateUserRelationship(user.getUserId(), "unfollow", new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                if(apiError != null) {
                    Timber.e("Error following %s", user.getUsername());
                    bus.post(new UnfollowUserEvent(apiError.getError()));
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    Timber.e("Error following %s", user.getUsername());
                    bus.post(new UnfollowUserEvent(getString(R.string.error_general)));
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Followed user %s", user.getUsername());
                bus.post(new UnfollowUserEvent(user));
            }
        });

    }

    private void handleDeleteCheckIn(Intent intent) {

        final CheckIn checkIn = intent.getParcelableExtra(Extras.CHECK_IN);

        // This handler posts no bus event for either outcome; success is only logged, and failure
        // is logged and shown as a toast.
        elixrApi.deleteCheckIn(checkIn.getCheckInId(), new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error deleting check in %s", checkIn.getCheckInId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("deleted check in %s", checkIn.getCheckInId());
            }
        });

    }

    private void handleReportCheckIn(Intent intent) {

        final CheckIn checkIn = intent.getParcelableExtra(Extras.CHECK_IN);
        // Extras.CHECK_IN_ABUSE_TYPE must be present: a null type fails the INCORRECT_VENUE test
        // below and is then dereferenced for its ordinal.
        CheckInAbuseType abuseType = intent.getParcelableExtra(Extras.CHECK_IN_ABUSE_TYPE);
        String message = intent.getStringExtra(Intent.EXTRA_TEXT);

        // The same callback serves both report endpoints, since each returns Void and needs only
        // logging and a failure toast.
        ElixrCallback<Void> reportCallback = new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error reporting check in %s", checkIn.getCheckInId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Successfully reported check in %s", checkIn.getCheckInId());
            }
        };

        // An incorrect-venue report is filed against the check-in's venue, which must be non-null,
        // instead of the check-in. Every other type goes to reportCheckIn with the enum ordinal as
        // its numeric code, so the first declared constant is sent as 0 and reordering the
        // constants changes the codes sent.
        if(abuseType == CheckInAbuseType.INCORRECT_VENUE) {
            elixrApi.reportVenue(checkIn.getVenue().getVenueId(), message, reportCallback);
        }else {
            elixrApi.reportCheckIn(checkIn.getCheckInId(), abuseType.ordinal(), message, reportCallback);
        }

    }

    private void handleReportComment(Intent intent) {
        // Only the comment id and the optional message from EXTRA_TEXT are sent; success and
        // failure are logged, with a toast on failure.
        final Comment comment = intent.getParcelableExtra(Extras.COMMENT);
        String message = intent.getStringExtra(Intent.EXTRA_TEXT);

        ElixrCallback<Void> reportCallback = new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error reporting comment %s", comment.getCommentId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Successfully reported comment %s", comment.getCommentId());
            }
        };

        elixrApi.reportComment(comment.getCommentId(), message, reportCallback);
    }

    public void handleFavoriteBeverage(Intent intent) {

        final Beverage beverage = intent.getParcelableExtra(Extras.BEVERAGE);

        // Only the beverage id from Extras.BEVERAGE is sent; no bus event follows, so success is
        // just logged and failure is logged and toasted.
        elixrApi.favoriteBeverage(beverage.getBeverageId(), new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error favoriting beverage in %s", beverage.getBeverageId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Successfully favorited a beverage %s", beverage.getBeverageId());
            }
        });

    }

    public void handleTodoBeverage(Intent intent) {

        final Beverage beverage = intent.getParcelableExtra(Extras.BEVERAGE);

        // Same pattern as favoriting: the beverage id is the only argument, and neither outcome
        // reaches the bus.
        elixrApi.todoBeverage(beverage.getBeverageId(), new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error todo beverage in %s", beverage.getBeverageId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Successfully todod a beverage %s", beverage.getBeverageId());
            }
        });

    }

    public void handleLikeCheckIn(Intent intent) {

        final CheckIn checkIn = intent.getParcelableExtra(Extras.CHECK_IN);

        // Only the check-in id is sent; neither outcome posts a bus event, so a failure reaches
        // the user only as a toast.
        elixrApi.likeCheckIn(checkIn.getCheckInId(), new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error liking check in %s", checkIn.getCheckInId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("Successfully liked check in %s", checkIn.getCheckInId());
            }
        });

    }

    public void handleDeleteComment(Intent intent) {

        final Comment comment = intent.getParcelableExtra(Extras.COMMENT);

        // Only the comment id is sent; unlike the other delete, a successful result is announced
        // on the bus.
        elixrApi.deleteComment(comment.getCommentId(), new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                Timber.e("Error deleting comment %s", comment.getCommentId());
                if(apiError != null) {
                    ToastUtil.makeToast(ElixrService.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtil.showErrorToast(ElixrService.this, code);
                }
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.d("deleted comment %s", comment.getCommentId());
                // The event carries the Comment taken from the intent, since the response body is
                // Void; failure posts nothing and only logs and shows a toast.
                bus.post(new DeleteCommentEvent(comment));
            }
        });

    }

}
