package com.rentevel.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.list.CheckInCommentsActivity;
import com.rentevel.activity.list.LikeListActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.bus.CheckInRatingEvent;
import com.rentevel.bus.FavoriteBeverageEvent;
import com.rentevel.bus.LikeCheckInEvent;
import com.rentevel.bus.TodoBeverageEvent;
import com.rentevel.dialog.MoreDialogFragment;
import com.rentevel.service.ElixrService;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.DateUtil;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * An Activity that shows the details of a CheckIn.
 */
public class CheckInDetailActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@Inject
	public ElixrApi elixrApi;
	 
	@Inject
	public Bus bus;

	@Inject
    public UserManager userManager;
	
	@InjectView(R.id.grade_bar)
	public ViewGroup gradeBar;
	
	@InjectView(R.id.rating_a_button)
	public RadioButton ratingAlphaButton;
	
	@InjectView(R.id.rating_b_button)
	public RadioButton ratingBravoButton;
	
	@InjectView(R.id.rating_c_button)
	public RadioButton ratingCharlieButton;
	
	@InjectView(R.id.rating_d_button)
	public RadioButton ratingDeltaButton;
	
	@InjectView(R.id.rating_f_button)
	public RadioButton ratingFoxtrotButton;
	
	@InjectView(R.id.rating_none_button)
	public RadioButton ratingNoneButton;
	
	@InjectView(R.id.avatar)
	public ImageView avatarImageView;

	@InjectView(R.id.time_posted)
	public TextView timeAgoTextView;

	@InjectView(R.id.username)
	public TextView usernameTextView;

	@InjectView(R.id.venue_name)
	public TextView venueNameTextView;

	@InjectView(R.id.checkin_image)
	public ImageView checkInImageView;

	@InjectView(R.id.drink_rating)
	public ImageView ratingImageView;

	@InjectView(R.id.beverage_name)
	public TextView beverageNameTextView;
	
	@InjectView(R.id.beverage_detail)
	public TextView beverageDetailTextView;

	@InjectView(R.id.like_button)
	public ImageButton likeButton;

	@InjectView(R.id.favorite_button)
	public ImageButton favoriteButton;

	@InjectView(R.id.todo_button)
	public ImageButton todoButton;

	@InjectView(R.id.checkin_likes)
	public TextView checkInLikes;

	@InjectView(R.id.checkin_comments)
	public LinearLayout checkInCommentsLinearLayout;
	
	@InjectView(R.id.first_comment)
	public TextView firstCommentTextView;

	@InjectView(R.id.hud)
	public ViewGroup hudViewGroup;
	
	@InjectView(R.id.hud_background_image)
	public ImageView hudBackgroundImageView;

	@InjectView(R.id.checkin_image_switcher)
	public ViewSwitcher checkInImageViewSwitcher;

	private Picasso picasso;

	/**
	 * The single check-in this screen shows. Taps and rating changes edit this object in place and
	 * then pass it to events, services and other screens, so those see the updated flags.
	 */
	private CheckIn checkIn;

	/**
	 * Read once in onCreate and used only by isCurrentUser; it may be null.
	 */
	private User currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_in_detail);
		ButterKnife.inject(this);

		picasso = Picasso.with(this);
		
		// loadCheckIn dereferences this at once, so the intent must carry a check-in under
		// Extras.CHECK_IN.
		checkIn = getIntent().getParcelableExtra(Extras.CHECK_IN);
		
		currentUser = PrefUtil.getUser(this);
		
		loadCheckIn();

		// Listeners are attached after loadCheckIn has checked the given grade's button, so
		// opening the screen sends nothing; only a tap on a grade does.
		ratingAlphaButton.setOnCheckedChangeListener(this);
		ratingBravoButton.setOnCheckedChangeListener(this);
		ratingCharlieButton.setOnCheckedChangeListener(this);
		ratingDeltaButton.setOnCheckedChangeListener(this);
		ratingFoxtrotButton.setOnCheckedChangeListener(this);
		ratingNoneButton.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// A Picasso load still in flight can call back after the fields are cleared here, which is
		// why loadCheckIn's callback tests the switcher for null.
		ButterKnife.reset(this);
		super.onDestroy();
	}
	
	private boolean isCurrentUser() {
		// True only when a user is stored and that user's id equals the check-in owner's id; with
		// no stored user it returns false.
		return currentUser != null && currentUser.getUserId().equals(checkIn.getUser().getUserId());
	}

	/**
	 * Can run more than once, because onCheckedChanged calls it again after a rating change. Most
	 * views are set outright, but comment rows are appended, and the first comment line is filled
	 * only when it is empty. Callers must therefore clear both before a repeat call.
	 */
	private void loadCheckIn() {
		User user = checkIn.getUser();
		
		// A user without avatar images gets a null URL, which Picasso loads as no image.
		Images avatarImages = user.getAvatarImages();
		picasso.load((avatarImages != null) ? avatarImages.getThumbnailUrl() : null)
				.error(R.drawable.default_avatar_small)
				.transform(new CircleTransformation()).into(avatarImageView);

		// Image
		Images images = checkIn.getImages();
		int placeholderImage = R.drawable.background_default;
		Beverage beverage = checkIn.getBeverage();
		
		// The first matching branch wins, so a non-alcoholic check-in gets its own background
		// whatever the beverage type. A beverage of none of the listed types keeps
		// background_default.
		if (checkIn.isNonAlcoholic()) {
			placeholderImage = R.drawable.background_non_alcoholic_default;
		} else if (beverage.isBeer()) {
			placeholderImage = R.drawable.background_beer_default;
        } else if (beverage.isWine()) {
			placeholderImage = R.drawable.background_wine_default;
		} else if (beverage.isSpirit()) {
			placeholderImage = R.drawable.background_spirit_default;
		} else if (beverage.isCocktail()) {
			placeholderImage = R.drawable.background_cocktail_default;
		}
		
		// The placeholder is used only when there are no images: the switcher is hidden and the
		// placeholder goes into the HUD background instead.
		if (images != null) {
			checkInImageViewSwitcher.setVisibility(View.VISIBLE);
			
			picasso.load(images.getFullUrl()).into(checkInImageView, new com.squareup.picasso.Callback.EmptyCallback() {
				@Override
				public void onSuccess() {
					// The load finishes asynchronously, and child 1 is shown only after it
					// succeeds. If onDestroy has already reset the views, the switcher is null and
					// this step is skipped.
					if (checkInImageViewSwitcher != null) {
						checkInImageViewSwitcher.setDisplayedChild(1);
					}
				}
			});
		} else {
			checkInImageViewSwitcher.setVisibility(View.GONE);
			hudBackgroundImageView.setImageResource(placeholderImage);
		}

		// Header
		usernameTextView.setText(user.getUsername());

		Venue venue = checkIn.getVenue();

		if (venue != null) {
			venueNameTextView.setText(venue.getName());
		} else {
			venueNameTextView.setText(R.string.checkin_venue_private_title);
		}

		timeAgoTextView.setText(DateUtil.getRelativeTimeSpan(checkIn.getDate()));

		// Beverage
		likeButton.setImageResource(checkIn.isLiked() ? R.drawable.icon_like_selected : R.drawable.icon_like);
		likeButton.setOnClickListener(likeClickListener);

		// The resource id is kept because the grade-bar block at the end picks which button to
		// check by comparing against it.
		int ratingImageResourceId = RatingUtil.getRatingDisplayImageResource(checkIn.getRating());

		ratingImageView.setImageResource(ratingImageResourceId);

		favoriteButton.setImageResource(beverage.isFavorite() ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);
		favoriteButton.setOnClickListener(favoriteClickListener);
		
		todoButton.setImageResource(beverage.isTodo() ? R.drawable.icon_todo_selected : R.drawable.icon_todo);
		todoButton.setOnClickListener(todoClickListener);

		beverageNameTextView.setText(beverage.getName());
		beverageNameTextView.setOnClickListener(beverageClickListener);
		
		String beverageDetail = beverage.getStyleDetail(this, true);
		
		// An empty or null detail hides the line. Otherwise the line is shown and, like the name,
		// opens the drink screen when tapped.
		if (TextUtils.isEmpty(beverageDetail)) {
			beverageDetailTextView.setVisibility(View.GONE);
		} else {
			beverageDetailTextView.setText(beverageDetail);
			beverageDetailTextView.setOnClickListener(beverageClickListener);
			beverageDetailTextView.setVisibility(View.VISIBLE);
		}

		
		List<Comment> comments = checkIn.getComments();
		Comment firstComment = null;
		
		if (comments != null && comments.size() > 0) {
			firstComment = comments.get(0);
		}
		
		SpannableStringBuilder sb;
		
		// The rating line is written only when there are no comments or the first comment is not
		// by the owner; the owner's own first comment takes the first line instead. For example,
		// with no comments and no rating it reads "@" + username + " " + the no-rating text.
		if (firstComment == null || !user.getUserId().equals(firstComment.getUser().getUserId())) {
			sb = new SpannableStringBuilder();
			String rating;
			
			if (checkIn.hasRating()) {
				rating = getString(RatingUtil
						.getRatingDescriptionStringResource(checkIn.getRating()));
			} else {
				rating = getString(R.string.feed_item_no_rating);
				String username = user.getUsername();
				sb.append("@").append(username).append(" ");
			}

			sb.append(rating);
			firstCommentTextView.setText(sb);
			firstCommentTextView.setOnClickListener(checkInCommentsClickListener);
		}
		
		for (int x = 0; comments != null && x < comments.size(); x++) {
			Comment comment = comments.get(x);
			sb = new SpannableStringBuilder();
			
			// A styled username prefix is added to every comment after the first, and to a first
			// comment written by someone other than the owner. For example, with the comments
			// [owner: "Nice", other user: "Agreed"], the first line gets a bare "Nice" (when still
			// empty) and a new row gets the other user's name followed by "Agreed".
			if (x > 0 || (user != null && !comment.getUser().getUserId().equals(user.getUserId()))) {
				String username = comment.getUser().getUsername();
				sb.append(username).append(" ");
				sb.setSpan(new TextAppearanceSpan(this, R.style.username_text), 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			sb.append(comment.getText());
			
			// Comment 0 takes the first line only if the rating text has not already filled it.
			// Otherwise it becomes a new TextView row, like every later comment.
			if (x == 0 && TextUtils.isEmpty(firstCommentTextView.getText())) {
				firstCommentTextView.setText(sb);
				firstCommentTextView.setOnClickListener(checkInCommentsClickListener);
			} else {
				TextView textView = new TextView(this);
				textView.setTextColor(getResources().getColor(R.color.dark_grey));
				textView.setText(sb);
				textView.setOnClickListener(checkInCommentsClickListener);
				checkInCommentsLinearLayout.addView(textView);
			}
		}

		// With zero likes the line is hidden. Otherwise the style span covers as many leading
		// characters as the count has digits; for example, 12 likes styles the first two
		// characters.
		if (checkIn.getLikeCount() > 0) {
			String likes = Integer.toString(checkIn.getLikeCount());
			SpannableStringBuilder likesText = new SpannableStringBuilder(
					getResources().getQuantityString(
							R.plurals.check_in_likes, checkIn.getLikeCount(),
							checkIn.getLikeCount()));
			likesText.setSpan(new TextAppearanceSpan(this,
					R.style.likes_count), 0, likes.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			checkInLikes.setText(likesText);
			checkInLikes.setOnClickListener(likesClickListener);
			checkInLikes.setVisibility(View.VISIBLE);
		} else {
			checkInLikes.setVisibility(View.GONE);
		}
		
		// Only the check-in's owner sees the grade bar. On the first load no listener is attached
		// yet; on a reload from onCheckedChanged the tapped button is already checked, and
		// setChecked(true) on a button that is already checked does not notify listeners.
		if (isCurrentUser()) {
			// Only five grades map to a button. A rating whose image matches none of them checks
			// no button, not even ratingNoneButton.
			if (ratingImageResourceId == R.drawable.feed_rating_a) {
				ratingAlphaButton.setChecked(true);
			} else if (ratingImageResourceId == R.drawable.feed_rating_b) {
				ratingBravoButton.setChecked(true);
			} else if (ratingImageResourceId == R.drawable.feed_rating_c) {
				ratingCharlieButton.setChecked(true);
			} else if (ratingImageResourceId == R.drawable.feed_rating_d) {
				ratingDeltaButton.setChecked(true);
			} else if (ratingImageResourceId == R.drawable.feed_rating_f) {
				ratingFoxtrotButton.setChecked(true);
			}
			
			gradeBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Not reached while likeClickListener is set on the button, because loadCheckIn replaces the
	 * listener bound here.
	 */
	@OnClick(R.id.like_button)
	public void likeButtonClicked() {
		// no op
	}

	/**
	 * Shared by the first comment line and every comment row, so a tap on any of them opens the
	 * comment list for this check-in.
	 */
	private View.OnClickListener checkInCommentsClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(CheckInDetailActivity.this, CheckInCommentsActivity.class);
			intent.putExtra(Extras.CHECK_IN, checkIn);
			startActivity(intent);
		}
	};

	private View.OnClickListener likeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ImageButton likeButton = (ImageButton) v;

			// The flag is flipped on the shared checkIn before the event and the service intent
			// are built, so both carry the new state. For example, liked false becomes true, the
			// selected icon is shown, and the service gets the check-in with liked set to true.
			checkIn.setLiked(!checkIn.isLiked());

			if (checkIn.isLiked()) {
				likeButton.setImageResource(R.drawable.icon_like_selected);
			} else {
				likeButton.setImageResource(R.drawable.icon_like);
			}

			bus.post(new LikeCheckInEvent(checkIn));

			Intent intent = new Intent(ElixrService.ACTION_LIKE_CHECK_IN, null, CheckInDetailActivity.this, ElixrService.class);
			intent.putExtra(Extras.CHECK_IN, checkIn);
			startService(intent);
		}
	};

	@OnClick(R.id.comment_button)
	public void commentButtonClicked() {
		Intent intent = new Intent(CheckInDetailActivity.this, CheckInCommentsActivity.class);
		intent.putExtra(Extras.CHECK_IN, checkIn);
		startActivity(intent);
	}

	private View.OnClickListener todoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ImageButton todoButton = (ImageButton) v;
			Beverage beverage = checkIn.getBeverage();

			beverage.setTodo(!beverage.isTodo());

			todoButton.setImageResource((beverage.isTodo() ? R.drawable.icon_todo_selected : R.drawable.icon_todo));

			bus.post(new TodoBeverageEvent(beverage));

			Intent intent = new Intent(ElixrService.ACTION_TODO_BEVERAGE, null, CheckInDetailActivity.this, ElixrService.class);
			intent.putExtra(Extras.BEVERAGE, beverage);
			startService(intent);
		}
	};

	private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ImageButton favoriteButton = (ImageButton) v;
			Beverage beverage = checkIn.getBeverage();

			beverage.setFavorite(!beverage.isFavorite());

			favoriteButton.setImageResource(beverage.isFavorite() ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);

			bus.post(new FavoriteBeverageEvent(beverage));

			Intent intent = new Intent(ElixrService.ACTION_FAVORITE_BEVERAGE, null, CheckInDetailActivity.this, ElixrService.class);
			intent.putExtra(Extras.BEVERAGE, beverage);
			startService(intent);
		}
	};

	@OnClick(R.id.favorite_button)
	public void favoriteButtonClicked() {
		// no op
	}

	@OnClick(R.id.todo_button)
	public void todoButtonClicked() {
		// no op
	}

	private View.OnClickListener likesClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(CheckInDetailActivity.this, LikeListActivity.class);
			intent.putExtra(Extras.CHECK_IN, checkIn);
			startActivity(intent);
		}
	};

	private View.OnClickListener beverageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Beverage beverage = checkIn.getBeverage();

			// Set on the beverage name and, when it is shown, on the detail line.
			Intent intent = new Intent(CheckInDetailActivity.this, DrinkDetailActivity.class);
			intent.putExtra(Extras.BEVERAGE, beverage);
			startActivity(intent);
		}
	};

	@OnClick(R.id.more_button)
	public void moreButtonClicked() {
		User user = userManager.getUser();
		
		// Ownership here is judged from userManager at click time, whereas isCurrentUser uses the
		// user read in onCreate. With no user, isOwnCheckIn is false.
		boolean isOwnCheckIn = user != null && checkIn.getUser().getUserId().equals(user.getUserId());
		
		MoreDialogFragment moreDialogFragment = MoreDialogFragment.newInstance(checkIn, isOwnCheckIn, false);
		moreDialogFragment.show(getSupportFragmentManager(), "more");
	}
	
	@OnClick(R.id.checkin_image)
	public void toggleHud() {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
		if (hudViewGroup.getVisibility() == View.VISIBLE) {
			hudViewGroup.setVisibility(View.GONE);
		} else {
			hudViewGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; callbacks for a button being unchecked are ignored.
		if (isChecked) {
			int id = buttonView.getId();
			double rating = -1;
			
			// Grades A through F map to 1.0, 0.75, 0.50, 0.25 and 0, and none maps to -1; an
			// unmatched id also stays at -1. For example, tapping B shows feed_rating_b and stores
			// the string for 0.75.
			if (id == R.id.rating_a_button) {
				ratingImageView.setImageResource(R.drawable.feed_rating_a);
				rating = 1.0;
			} else if (id == R.id.rating_b_button) {
				ratingImageView.setImageResource(R.drawable.feed_rating_b);
				rating = 0.75;
			} else if (id == R.id.rating_c_button) {
				ratingImageView.setImageResource(R.drawable.feed_rating_c);
				rating = 0.50;
			} else if (id == R.id.rating_d_button) {
				ratingImageView.setImageResource(R.drawable.feed_rating_d);
				rating = 0.25;
			} else if (id == R.id.rating_f_button) {
				ratingImageView.setImageResource(R.drawable.feed_rating_f);
				rating = 0;
			} else if (id == R.id.rating_none_button) {
				ratingImageView.setImageResource(R.drawable.feed_rating_none);
				rating = -1;
			}
			
			// The rating is stored before the reload so that loadCheckIn redraws the rating image
			// and the first line from it.
			checkIn.setRating(RatingUtil.getRatingString(rating));
			// Both comment views are cleared because loadCheckIn fills the first line only when
			// empty and appends rows; without this, the comments would appear twice.
			firstCommentTextView.setText(null);
			checkInCommentsLinearLayout.removeAllViews();
			
			loadCheckIn();
			
			bus.post(new CheckInRatingEvent(checkIn));
			
			// The local rating and views have already changed, and neither callback alters them.
			// On failure a toast is shown, using the API's own message when one was parsed and
			// otherwise the status code.
			elixrApi.updateCheckIn(checkIn.getCheckInId(), RatingUtil.getRatingString(rating), new ElixrCallback<CheckIn>() {

				@Override
				public void failure(ApiError apiError, RetrofitError error, int statusCode) {
					if (apiError != null) {
						ToastUtil.makeToast(CheckInDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
					} else {
						ToastUtil.showErrorToast(CheckInDetailActivity.this, statusCode);
					}
				}

				@Override
				public void success(CheckIn checkIn, Response response) {
					// no op
				}
			});
		}
    }
	
}
