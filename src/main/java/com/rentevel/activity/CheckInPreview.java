package com.rentevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.list.CheckInCommentsActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.bus.FavoriteBeverageEvent;
import com.rentevel.bus.LikeCheckInEvent;
import com.rentevel.bus.TodoBeverageEvent;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.dialog.MoreDialogFragment;
import com.rentevel.service.ElixrService;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class CheckInPreview extends BaseActivity {
    @Inject
    public ElixrApi elixrApi;
    @Inject
    public Bus bus;
    @Inject
    public UserManager userManager;

    @InjectView(R.id.checkin_location)
    public TextView checkInVenueText;
    @InjectView(R.id.drink_name)
    public TextView drinkNameText;
    @InjectView(R.id.checkin_image)
    public ImageView drinkImage;
    @InjectView(R.id.drink_rating)
    public TextView checkInRating;
    @InjectView(R.id.like_button)
    public ImageButton likeButton;
    @InjectView(R.id.favorite_button)
    public ImageButton favoriteButton;
    @InjectView(R.id.todo_button)
    public ImageButton todoButton;
    @InjectView(R.id.checkin_image_switcher)
    public ViewSwitcher checkInImageViewSwitcher;
    private Picasso picasso;
    /**
     * Set once by loadCheckIn, then changed in place by the toggles and bus handlers.
     */
    private CheckIn checkIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_preview);
        // Must follow setContentView, because view lookup throws if a required view is missing
        // from the current layout.
        ButterKnife.inject(this);
        getSupportActionBar().hide();

        picasso = Picasso.with(this);
        loadCheckIn();

        // Registering after loadCheckIn means no handler runs before checkIn is set, and onDestroy
        // undoes this registration.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    private void loadCheckIn() {
        // Reads a parcelable CheckIn stored under the literal key check_in.
        checkIn = getIntent().getParcelableExtra("check_in");

        Venue venue = checkIn.getVenue();
        Beverage beverage = checkIn.getBeverage();

        // A null venue shows the private-venue title instead of a name.
        checkInVenueText.setText(venue != null ? venue.getName() : getString(R.string.checkin_venue_private_title));
        drinkNameText.setText(checkIn.getBeverage().getName());
        // The switcher moves to child 1 only after the image loads. On failure the empty callback
        // leaves the switcher on its current child.
        picasso.load(checkIn.getImages().getFullUrl()).into(drinkImage, new Callback.EmptyCallback() {
            @Override public void onSuccess() {
                checkInImageViewSwitcher.setDisplayedChild(1);
            }
        });
        // RatingUtil maps the numeric rating to a string resource for display.
        checkInRating.setText(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
        favoriteButton.setImageResource(beverage.isFavorite() ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);
        likeButton.setImageResource(checkIn.isLiked() ? R.drawable.icon_like_selected : R.drawable.icon_like);
        todoButton.setImageResource(beverage.isTodo() ? R.drawable.icon_todo_selected : R.drawable.icon_todo);
    }

    private void showLoginSignUpDialog() {
        LoginSignUpDialogFragment loginSignUpDialogFragment = LoginSignUpDialogFragment.newInstance();
        loginSignUpDialogFragment.show(getSupportFragmentManager(), "login_sign_up");
    }

    @Subscribe
    public void todoBeverageEvent(TodoBeverageEvent todoBeverageEvent) {
        if (checkIn.getBeverage().equals(todoBeverageEvent.getBeverage())) {
            checkIn.setBeverage(todoBeverageEvent.getBeverage());
            todoButton.setImageResource(checkIn.getBeverage().isTodo() ? R.drawable.icon_todo_selected : R.drawable.icon_todo);
        }
    }

    @Subscribe
    public void favoriteBeverageEvent(FavoriteBeverageEvent favoriteBeverageEvent) {
        if (checkIn.getBeverage().equals(favoriteBeverageEvent.getBeverage())) {
            checkIn.setBeverage(favoriteBeverageEvent.getBeverage());
            favoriteButton.setImageResource(checkIn.getBeverage().isFavorite() ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);
        }
    }

    @Subscribe
    public void likeCheckInEvent(LikeCheckInEvent likeCheckInEvent) {
        // Only the liked flag is copied from the event, and the rest of the local check-in is
        // kept.
        if (checkIn.equals(likeCheckInEvent.getCheckIn())) {
            checkIn.setLiked(likeCheckInEvent.getCheckIn().isLiked());
            likeButton.setImageResource(checkIn.isLiked() ? R.drawable.icon_like_selected : R.drawable.icon_like);
        }
    }

    @OnClick(R.id.like_button)
    public void likeCheckIn(ImageButton likeButton) {
        if (userManager.isLoggedIn()) {
            // For example, an unliked check-in becomes liked. The post below runs likeCheckInEvent
            // here, which shows icon_like_selected, and ElixrService then receives the updated
            // check-in.
            checkIn.setLiked(!checkIn.isLiked());

            bus.post(new LikeCheckInEvent(checkIn));
            Intent intent = new Intent(ElixrService.ACTION_LIKE_CHECK_IN, null, this, ElixrService.class);
            intent.putExtra(Extras.CHECK_IN, checkIn);
            startService(intent);
        } else {
            showLoginSignUpDialog();
        }
    }

    @OnClick(R.id.favorite_button)
    public void favoriteBeverage(ImageButton favoriteButton) {
        // Follows the same flip, post, then start-service order as likeCheckIn, but on the
        // beverage, which is the same object checkIn holds.
        if (userManager.isLoggedIn()) {
            Beverage beverage = checkIn.getBeverage();
            beverage.setFavorite(!beverage.isFavorite());

            bus.post(new FavoriteBeverageEvent(beverage));
            Intent intent = new Intent(ElixrService.ACTION_FAVORITE_BEVERAGE, null, this, ElixrService.class);
            intent.putExtra(Extras.BEVERAGE, beverage);
            startService(intent);
        } else {
            showLoginSignUpDialog();
        }
    }

    @OnClick(R.id.todo_button)
    public void todoBeverage(ImageButton todoButton) {
        if (userManager.isLoggedIn()) {
            Beverage beverage = checkIn.getBeverage();
            beverage.setTodo(!beverage.isTodo());

            bus.post(new TodoBeverageEvent(beverage));
            Intent intent = new Intent(ElixrService.ACTION_TODO_BEVERAGE, null, this, ElixrService.class);
            intent.putExtra(Extras.BEVERAGE, beverage);
            startService(intent);
        } else {
            showLoginSignUpDialog();
        }
    }

    @OnClick(R.id.comment_button)
    public void comment() {
        // Passes the current check-in, including any toggles made here, to the comments screen.
        Intent intent = new Intent(this, CheckInCommentsActivity.class);
        intent.putExtra(Extras.CHECK_IN, checkIn);
        startActivity(intent);
    }

    @OnClick(R.id.more_button)
    public void more() {
        User user = userManager.getUser();
        // Ownership is decided by comparing user ids, and a null user, meaning not logged in, is
        // never the owner.
        boolean isOwner = user != null && checkIn.getUser().getUserId().equals(user.getUserId());
        MoreDialogFragment moreDialogFragment = MoreDialogFragment.newInstance(checkIn, isOwner, true);
        moreDialogFragment.show(getSupportFragmentManager(), "more");
    }
}
