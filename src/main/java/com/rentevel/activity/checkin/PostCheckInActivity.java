/*
 * Final step of a drink check-in. It reads venue, beverage and subtype from the launch Intent,
 * shows the optional photo, and collects a comment, rating, maker, style, bartender and sharing
 * targets. Save builds a CheckIn and hands it, with the image Uri, to ElixrService; the outcome
 * returns on the Otto bus as PostCheckInEvent, which closes the progress dialog and opens
 * MainActivity. The sharing toggles keep a bit mask in sharingOptions. Turning on a service with
 * no linked account starts its login flow and unchecks the button; that flow checks the button
 * again once the server accepts the account. bus must already be injected when onCreate registers
 * with it.
 */
package com.rentevel.activity.checkin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.account.TumblrLoginActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.SharingOption;
import com.rentevel.api.model.Style;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.bus.FilteredImageEvent;
import com.rentevel.bus.PostCheckInEvent;
import com.rentevel.dialog.ProgressDialogFragment;
import com.rentevel.dialog.TwitterAccountDialogFragment;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.foursquare.models.FoursquareUser;
import com.rentevel.service.ElixrService;
import com.rentevel.twitter.TwitterAuth;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.foursquare.android.nativeoauth.FoursquareOAuth;
import com.foursquare.android.nativeoauth.model.AccessTokenResponse;
import com.foursquare.android.nativeoauth.model.AuthCodeResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Implements the Twitter account dialog listener so the dialog opened by authTwitter can report
 * the chosen account back here.
 */
@SuppressWarnings("ResourceType")
public class PostCheckInActivity extends BaseActivity implements TwitterAccountDialogFragment.TwitterAccountDialogFragmentListener {

    /**
     * Request codes for startActivityForResult. onActivityResult tests them in an if-else chain
     * and takes the first match, so they must differ from each other, from the picker codes below
     * and from Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE.
     */
    private static final int REQUEST_CODE_FSQ_CONNECT = 4000;
    private static final int REQUEST_CODE_FSQ_TOKEN_EXCHANGE = 4001;
    private static final int REQUEST_TUMBLR = 4002;
    /**
     * When the launch Intent carries this action, the Foursquare flow also sets this activity's
     * result, OK or CANCELED, for the caller.
     */
    public static final String ACTION_AUTH_FOURSQUARE = "AUTH_FOURSQUARE";

    /**
     * Filled by ButterKnife.inject in onCreate. The fields are public so the view injector can
     * assign them.
     */
    @InjectView(R.id.checkin_image_switcher)
    public ViewSwitcher checkinImageViewSwitcher;
    @InjectView(R.id.checkin_image)
    public ImageView checkInImageView;
    @InjectView(R.id.comment)
    public EditText commentEditText;
    @InjectView(R.id.rating_label)
    public TextView ratingLabel;
    @InjectView(R.id.facebook_button)
    public ToggleButton facebookButton;
    @InjectView(R.id.twitter_button)
    public ToggleButton twitterButton;
    @InjectView(R.id.tumblr_button)
    public ToggleButton tumblrButton;
    @InjectView(R.id.instagram_button)
    public ToggleButton instagramButton;
    @InjectView(R.id.foursquare_button)
    public ToggleButton foursquareButton;
    @InjectView(R.id.drink_info_label)
    public TextView drinkInfoLabelTextView;
    @InjectView(R.id.row_bartender)
    public View bartenderRow;
    @InjectView(R.id.bartender_sublabel)
    public TextView bartenderNameTextView;
    @InjectView(R.id.row_bottler)
    public View bottlerRow;
    @InjectView(R.id.bottler_label)
    public TextView bottlerLabelTextView;
    @InjectView(R.id.bottler_sublabel)
    public TextView bottlerSubLabelTextView;
    @InjectView(R.id.row_style)
    public View styleRow;
    @InjectView(R.id.style_sublabel)
    public TextView styleSubLabelTextView;
    @InjectView(R.id.row_non_alcoholic)
    public View nonAlcoholicRow;
    @InjectView(R.id.non_alcoholic_switch)
    public Switch nonAlcoholicSwitch;
    @InjectView(R.id.share_private_row)
    public View sharePrivateRowView;
    @InjectView(R.id.share_button_row)
    public View shareButtonRowView;
    /**
     * Null until onCreateOptionsMenu runs, which is why loadImage's callback checks it before
     * enabling Save.
     */
    private MenuItem saveMenuItem;
    /**
     * Set when Save is tapped and cleared when PostCheckInEvent arrives.
     */
    private ProgressDialogFragment progressDialogFragment;

    @Inject
    public Bus bus;
    @Inject
    public ElixrApi elixrApi;
    @Inject
    public UserManager userManager;
    @Inject
    public FoursquareService foursquareService;

    /**
     * Holds the flow started in authTwitter so onTwitterAccountChoice can continue it; it is null
     * until authTwitter runs.
     */
    private TwitterAuth twitterAuth;

    /**
     * venue, beverage and beverageSubtype come from the Intent. bottler, style and bartender stay
     * null unless chosen in their picker activities.
     */
    private Beverage beverage;
    private BeverageSubtype beverageSubtype;
    private Bottler bottler;
    private Style style;
    private User bartender;
    private Venue venue;

    /**
     * Request codes for the three picker activities, matched in onActivityResult.
     */
    private int REQUEST_BOTTLER = 1000;
    private int REQUEST_STYLE = 2000;
    private int REQUEST_BARTENDER = 3000;

    // Rating.
    private double rating;

    // Share.
    private Session session;
    /**
     * Bit mask of SharingOption values: each toggle ORs its bit in or masks it out, and private
     * mode sets the mask to NONE. For example, with Facebook and Instagram on, the INSTAGRAM bit
     * is set, so checkInPosted opens Instagram after a successful post.
     */
    private int sharingOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_checkin);

        // Must come after setContentView, because the view injector looks the ids up in the
        // inflated layout and throws if any is missing.
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();

        // beverage must be present, since the title below and initDrinkRows dereference it.
        venue = i.getParcelableExtra(Extras.VENUE);
        beverage = i.getParcelableExtra(Extras.BEVERAGE);
        beverageSubtype = i.getParcelableExtra(Extras.BEVERAGE_SUBTYPE);
        getSupportActionBar().setTitle(beverage.getName());

        boolean isImageLoaded = false;

        // Handle the image if it was provided.
        Uri imageUri = i.getData();
        // With a Uri, the switcher stays on its first child until Picasso loads the file. If the
        // file does not exist nothing loads, so Save stays disabled and the Instagram button stays
        // off.
        if (imageUri != null) {
            File imageFile = new File(imageUri.getPath());
            if (imageFile.exists()) {
                loadImage();
                isImageLoaded = true;
            }
        } else {
            // No image.
            checkinImageViewSwitcher.setVisibility(View.GONE);
            // Without an image, the switcher is hidden and the comment box takes the freed space
            // by raising its layout weight to 3.
            LinearLayout.LayoutParams commentLayoutParams = (LinearLayout.LayoutParams) commentEditText.getLayoutParams();
            commentLayoutParams.weight = 3;
            commentEditText.setLayoutParams(commentLayoutParams);
        }

        initDrinkRows();

        // -1 means no rating, the same value the no-rating button sets.
        rating = -1;

        // Instagram sharing needs both the app and a loaded image, because sendToInstagram sends
        // the image Uri.
        instagramButton.setEnabled(isInstagramInstalled() && isImageLoaded);
        // Registered last, after the views and fields are set up; onDestroy unregisters it.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Loads the Intent's image Uri into the image view. On success it switches to the image child,
     * which isImageLoaded reads, and enables Save if the menu already exists.
     */
    private void loadImage() {
        Picasso.with(this).load(getIntent().getData()).into(checkInImageView, new com.squareup.picasso.Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                checkinImageViewSwitcher.setDisplayedChild(1);
                if (saveMenuItem != null) {
                    saveMenuItem.setEnabled(true);
                }
            }
        });
    }

    private boolean isImageLoaded() {
        // True when there is no image to wait for or the switcher already shows the loaded image,
        // so a check-in without a photo can be saved at once.
        return getIntent().getData() == null || checkinImageViewSwitcher.getDisplayedChild() == 1;
    }

    @Subscribe
    public void filteredImageReady(FilteredImageEvent event) {
        // Reloads the image from the Intent's Uri each time a filtered image is announced.
        loadImage();
    }

    @Subscribe
    public void checkInPosted(PostCheckInEvent event) {
        // Closes the dialog opened by onOptionsItemSelected; the null check covers an event that
        // arrives with no dialog showing.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
            progressDialogFragment = null;
        }
        // Save is enabled again whether or not the post worked, so a failed post can be retried.
        saveMenuItem.setEnabled(true);
        // A null check-in leaves the user on this screen with their input intact.
        if (event.getCheckIn() != null) {
            Intent i = new Intent(this, MainActivity.class);
            // CLEAR_TOP returns to MainActivity if it is already in the task, closing the
            // activities above it, this one included.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // A nonzero result of the AND means the Instagram bit is set; Instagram is started
            // after MainActivity so it opens on top of it.
            if ((sharingOptions & SharingOption.INSTAGRAM.getValue()) > 0) {
                sendToInstagram();
            }
        }
    }

    private void sendToInstagram() {
        // Sends the original image Uri as a stream directly to the Instagram package.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setPackage("com.instagram.android");
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
        startActivity(i);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Copies the current Intent so the parent screen receives the same extras back.
        Intent parentActivityIntent = new Intent(getIntent());

        // Up goes to type selection for a drink that has no server id yet, and to the name screen
        // otherwise.
        if (isNewDrink()) {
            parentActivityIntent.setClass(this, DrinkTypeActivity.class);
        } else {
            parentActivityIntent.setClass(this, DrinkNameActivity.class);
        }
        return parentActivityIntent;
    }

    private boolean isNewDrink() {
        // A null id marks a drink that is not yet saved on the server.
        return beverage.getBeverageId() == null;
    }

    private void initDrinkRows() {
        // The labels follow the drink kind; cocktails and other drinks keep the layout's default
        // maker label.
        if (beverage.isBeer()) {
            drinkInfoLabelTextView.setText(R.string.post_checkin_drink_info_beer);
            bottlerLabelTextView.setText(R.string.post_checkin_bottler_brewery);
        } else if (beverage.isWine()) {
            drinkInfoLabelTextView.setText(R.string.post_checkin_drink_info_wine);
            bottlerLabelTextView.setText(R.string.post_checkin_bottler_vineyard);
        } else if (beverage.isSpirit()) {
            drinkInfoLabelTextView.setText(R.string.post_checkin_drink_info_spirit);
            bottlerLabelTextView.setText(R.string.post_checkin_bottler_distillery);
        } else if (beverage.isCocktail()) {
            drinkInfoLabelTextView.setText(R.string.post_checkin_drink_info_cocktail);
        } else {
            drinkInfoLabelTextView.setText(R.string.post_checkin_drink_info_other);
        }

        // The maker, style and non-alcoholic rows show only for a new drink that is not 'other',
        // and cocktails also hide the maker row. For example, a new beer shows all three rows, a
        // new cocktail shows style and non-alcoholic, and an existing wine shows none.
        if (!isNewDrink() || beverage.isOther()) {
            bottlerRow.setVisibility(View.GONE);
            styleRow.setVisibility(View.GONE);
            nonAlcoholicRow.setVisibility(View.GONE);
        }

        if (beverage.isCocktail()) {
            bottlerRow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // Save starts enabled only if the image is already loaded or there is no image.
        saveMenuItem.setEnabled(isImageLoaded());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case R.id.action_save:
                // Disabled at once so a second tap cannot post twice; checkInPosted enables it
                // again.
                item.setEnabled(false);
                progressDialogFragment = ProgressDialogFragment.newInstance(getString(R.string.progress_dialog_posting));
                progressDialogFragment.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);
                postCheckIn();
                consumed = true;
                break;


            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    private void postCheckIn() {
        // Gathers every selection into a CheckIn. Style and bottler are set on the beverage itself
        // and are null if never chosen.
        CheckIn checkIn = new CheckIn();
        checkIn.setText(commentEditText.getText().toString());

        beverage.setStyle(style);
        beverage.setBottler(bottler);
        checkIn.setVenue(venue);
        checkIn.setBartender(bartender);
        checkIn.setBeverage(beverage);
        checkIn.setBeverageSubtype(beverageSubtype);
        // A rating of -1 goes through RatingUtil like the graded values.
        checkIn.setRating(RatingUtil.getRatingString(rating));
        checkIn.setSharingOption(sharingOptions);
        checkIn.setNonAlcoholic(nonAlcoholicSwitch.isChecked());
        // Private mode is read from which share row is visible rather than from a separate flag.
        checkIn.setIsPrivate(sharePrivateRowView.getVisibility() == View.VISIBLE);

        // The image Uri travels as the Intent data, so a check-in without a photo sends null. The
        // result comes back as PostCheckInEvent.
        Intent postCheckInIntent = new Intent(ElixrService.ACTION_POST_CHECK_IN, getIntent().getData(), this, ElixrService.class);
        postCheckInIntent.putExtra(Extras.CHECK_IN, checkIn);
        startService(postCheckInIntent);
    }


    @OnClick(R.id.row_bartender)
    public void selectBartender() {
        // Each picker returns its choice to onActivityResult under its own request code.
        Intent i = new Intent(this, BartenderActivity.class);
        i.putExtra(Extras.VENUE, venue);
        startActivityForResult(i, REQUEST_BARTENDER);
    }

    @OnClick(R.id.row_bottler)
    public void selectBottler() {
        Intent i = new Intent(this, MakerActivity.class);
        // The cast to Parcelable selects the Parcelable overload of putExtra.
        i.putExtra(Extras.BEVERAGE_TYPE, (Parcelable) beverage.getBeverageType());
        startActivityForResult(i, REQUEST_BOTTLER);
    }

    @OnClick(R.id.row_style)
    public void selectStyle() {
        Intent i = new Intent(this, StyleActivity.class);
        i.putExtra(Extras.BEVERAGE_TYPE, (Parcelable) beverage.getBeverageType());
        startActivityForResult(i, REQUEST_STYLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, so none of the branches below run for
        // them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BOTTLER) {
                // The chosen value is kept for postCheckIn and shown in the row's sub-label.
                bottler = data.getParcelableExtra(Extras.BOTTLER);
                bottlerSubLabelTextView.setText(bottler.getName());
            } else if (requestCode == REQUEST_BARTENDER) {
                bartender = data.getParcelableExtra(Extras.USER);
                // The username is shown with a leading @.
                bartenderNameTextView.setText("@" + bartender.getUsername());
            } else if (requestCode == REQUEST_STYLE) {
                style = data.getParcelableExtra(Extras.STYLE);
                styleSubLabelTextView.setText(style.getName());
            } else if (requestCode == REQUEST_TUMBLR) {
                // User has done a Tumblr login.
                User user = userManager.getUser();
                // The Tumblr blog name, URL, token and secret are stored locally first and then
                // sent to the server. The button is checked only once the server accepts them.
                user.setTumblrBlogName(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_BLOG_NAME));
                user.setTumblrBlogUrl(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_BLOG_URL));
                user.setTumblrToken(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_TOKEN));
                user.setTumblrSecret(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_SECRET));
                userManager.setUser(user);

                // Update user on server.
                elixrApi.updateTumblr(user.getTumblrToken(), user.getTumblrSecret(), user.getTumblrBlogName(), user.getTumblrBlogUrl(), new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError error, RetrofitError retrofitError, int statusCode) {
                        if (error != null) {
                            // An ApiError parsed from the response supplies the message; without
                            // one, a generic toast is chosen by status code.
                            ToastUtil.makeToast(PostCheckInActivity.this, error.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(PostCheckInActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        // The server's user replaces the local one before the toggle turns on.
                        // Checking the toggle re-enters onSharingOptionChange, which now finds the
                        // account linked and sets the TUMBLR bit.
                        userManager.setUser(user);
                        tumblrButton.setChecked(true);
                    }
                });

            } else if (requestCode == REQUEST_CODE_FSQ_CONNECT) {
                // Foursquare step one: the connect activity returns an auth code. An empty code
                // means failure, and the response's exception supplies the message.
                AuthCodeResponse codeResponse = FoursquareOAuth.getAuthCodeFromResult(resultCode, data);
                String code = codeResponse.getCode();

                if (TextUtils.isEmpty(code)) {
                    Exception exception = codeResponse.getException();
                    Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();

                    if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                        setResult(Activity.RESULT_CANCELED);
                    }

                } else {
                    // Exchange the code for an access token.
                    Intent exchangeIntent = FoursquareOAuth.getTokenExchangeIntent(PostCheckInActivity.this, "YOUR_FOURSQUARE_CLIENT_ID", "YOUR_FOURSQUARE_CLIENT_SECRET", code);
                    // Step two exchanges the code for an access token through another activity
                    // result.
                    startActivityForResult(exchangeIntent, REQUEST_CODE_FSQ_TOKEN_EXCHANGE);
                }

            } else if (requestCode == REQUEST_CODE_FSQ_TOKEN_EXCHANGE) {
                AccessTokenResponse tokenResponse = FoursquareOAuth.getTokenFromResult(resultCode, data);
                final String accessToken = tokenResponse.getAccessToken();

                if (TextUtils.isEmpty(accessToken)) {
                    Exception exception = tokenResponse.getException();
                    Toast.makeText(PostCheckInActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                        setResult(Activity.RESULT_CANCELED);
                    }

                } else {
                    // Success.
                    setProgressBarIndeterminateVisibility(true);

                    // With a token, it fetches the Foursquare user to get a display name, stores
                    // the token and name locally, then updates the server. The button is checked
                    // only when the server succeeds.
                    foursquareService.self("YOUR_FOURSQUARE_CLIENT_ID", "YOUR_FOURSQUARE_CLIENT_SECRET", accessToken, new retrofit.Callback<FoursquareUser>() {
                        @Override
                        public void success(final FoursquareUser foursquareUser, Response response) {
                            User user = userManager.getUser();
                            user.setFoursquareToken(accessToken);
                            user.setFoursquareUsername(foursquareUser.getFullName());
                            userManager.setUser(user);

                            // Update user on server.
                            elixrApi.updateFoursquare(accessToken, foursquareUser.getFullName(), new ElixrCallback<User>() {
                                @Override
                                public void failure(ApiError error, RetrofitError retrofitError, int statusCode) {
                                    if (error != null) {
                                        ToastUtil.makeToast(PostCheckInActivity.this, error.getError(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtil.showErrorToast(PostCheckInActivity.this, statusCode);
                                    }
                                    if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                                        setResult(Activity.RESULT_CANCELED);
                                    }
                                }

                                @Override
                                public void success(User user, Response response) {
                                    userManager.setUser(user);
                                    // As with Tumblr, checking the button after setUser makes
                                    // onSharingOptionChange find Foursquare linked and set its
                                    // bit.
                                    foursquareButton.setChecked(true);

                                    if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                                        setResult(Activity.RESULT_OK);
                                    }
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(PostCheckInActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            setProgressBarIndeterminateVisibility(false);

                            if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                                setResult(Activity.RESULT_CANCELED);
                            }
                        }
                    });
                }
            } else if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
                // Passes the Facebook login result to the session created in loginWithFacebook so
                // that its status callback can run.
                session.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @OnCheckedChanged({R.id.private_button, R.id.share_private_row_button})
    public void toggleSharePrivateRow(CompoundButton buttonView, boolean isChecked) {
        // Two buttons share this handler: private_button enters private mode and
        // share_private_row_button leaves it.
        switch (buttonView.getId()) {
            case R.id.private_button:
                if (isChecked) {
                    // Unchecking each share toggle fires onSharingOptionChange, which clears that
                    // toggle's bit. The mask is then set to NONE outright.
                    foursquareButton.setChecked(false);
                    instagramButton.setChecked(false);
                    twitterButton.setChecked(false);
                    tumblrButton.setChecked(false);
                    facebookButton.setChecked(false);

                    sharingOptions = SharingOption.NONE.getValue();

                    shareButtonRowView.setVisibility(View.GONE);
                    sharePrivateRowView.setVisibility(View.VISIBLE);
                    // Resets private_button to unchecked so the next tap reports isChecked true
                    // again.
                    buttonView.setChecked(false);
                }
                break;
            case R.id.share_private_row_button:
                // Unchecking the button in the private row brings back the share row, then
                // re-checks the button for next time.
                if (!isChecked) {
                    sharePrivateRowView.setVisibility(View.GONE);
                    shareButtonRowView.setVisibility(View.VISIBLE);
                    buttonView.setChecked(true);
                }
                break;
        }
    }

    @OnCheckedChanged({R.id.rating_a_button, R.id.rating_b_button, R.id.rating_c_button, R.id.rating_d_button,
            R.id.rating_f_button, R.id.rating_none_button})
    public void onRatingChanged(CompoundButton buttonView, boolean isChecked) {
        // Each button maps to a fixed score: A 1.0, B 0.75, C 0.5, D 0.25, F 0.0, and none -1.
        // Uncheck events change nothing, so only the newly checked button sets the label and the
        // score.
        switch (buttonView.getId()) {

            case R.id.rating_a_button:
                if (isChecked) {
                    ratingLabel.setText(R.string.rating_a_description);
                    rating = 1.0;
                }
                break;

            case R.id.rating_b_button:
                if (isChecked) {
                    ratingLabel.setText(R.string.rating_b_description);
                    rating = 0.75;
                }
                break;

            case R.id.rating_c_button:
                if (isChecked) {
                    ratingLabel.setText(R.string.rating_c_description);
                    rating = 0.5;
                }
                break;

            case R.id.rating_d_button:
                if (isChecked) {
                    ratingLabel.setText(R.string.rating_d_description);
                    rating = 0.25;
                }
                break;

            case R.id.rating_f_button:
                if (isChecked) {
                    ratingLabel.setText(R.string.rating_f_description);
                    rating = 0.0;
                }
                break;

            case R.id.rating_none_button:
                if (isChecked) {
                    // The text of the no-rating label depends on the rating-reminder preference.
                    if (PrefUtil.getRatingReminders(this)) {
                        ratingLabel.setText(R.string.rating_none_description_reminder);
                    } else {
                        ratingLabel.setText(R.string.rating_none_description);
                    }
                    rating = -1.0;
                }
                break;
        }
    }

    @OnCheckedChanged({R.id.facebook_button, R.id.twitter_button, R.id.tumblr_button, R.id.instagram_button, R.id.foursquare_button})
    public void onSharingOptionChange(CompoundButton buttonView, boolean isOn) {
        // For each service, turning it on with a linked account sets its bit, turning it on
        // without one starts login and unchecks the button, and turning it off clears the bit. For
        // example, with a mask of 0 and Twitter linked, checking Twitter makes the mask equal
        // TWITTER's value.
        int id = buttonView.getId();
        User user = userManager.getUser();
        if (id == R.id.facebook_button) {
            int shareOption = SharingOption.FACEBOOK.getValue();
            if (isOn) {
                if (user.isFacebookLinked()) {
                    sharingOptions |= shareOption;
                } else {
                    loginWithFacebook();
                    // Unchecking here re-enters this method with isOn false, which clears a bit
                    // that was never set, so the mask is unchanged.
                    facebookButton.setChecked(false);
                }
            } else {
                sharingOptions &= ~shareOption;
            }
        } else if (id == R.id.twitter_button) {
            int shareOption = SharingOption.TWITTER.getValue();
            if (isOn) {
                if (user.isTwitterLinked()) {
                    sharingOptions |= shareOption;
                } else {
                    authTwitter();
                    twitterButton.setChecked(false);
                }
            } else {
                sharingOptions &= ~shareOption;
            }
        } else if (id == R.id.instagram_button) {
            int shareOption = SharingOption.INSTAGRAM.getValue();
            if (isOn) {
                // Instagram needs no linked account; onCreate enables its button only when the app
                // is installed and an image is loaded.
                sharingOptions |= shareOption;
            } else {
                sharingOptions &= ~shareOption;
            }
        } else if (id == R.id.tumblr_button) {
            int shareOption = SharingOption.TUMBLR.getValue();
            if (isOn) {
                if (user.isTumblrLinked()) {
                    sharingOptions |= shareOption;
                } else {
                    authTumblr();
                    tumblrButton.setChecked(false);
                }
            } else {
                sharingOptions &= ~shareOption;
            }
        } else if (id == R.id.foursquare_button) {
            int shareOption = SharingOption.FOURSQUARE.getValue();
            if (isOn) {
                if (user.isFoursquareLinked()) {
                    sharingOptions |= shareOption;
                } else {
                    authFoursquare();
                    foursquareButton.setChecked(false);
                }
            } else {
                sharingOptions &= ~shareOption;
            }
        }
    }

    @OnCheckedChanged(R.id.non_alcoholic_switch)
    public void nonAlcoholicSwitchChange(CompoundButton buttonView, boolean isOn) {
        if (buttonView.getId() == R.id.non_alcoholic_switch) {

        }
    }

    @DebugLog
    private boolean isInstagramInstalled() {
        // Looks the package up by name. NameNotFoundException means it is not installed; it is
        // logged at info level and the result stays false.
        PackageManager pm = getPackageManager();
        boolean appInstalled = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.instagram.android", PackageManager.GET_META_DATA);
            if (info != null) {
                appInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.i(e, "instagram not found");
        }
        return appInstalled;
    }

    private void authTwitter() {
        // TwitterAuth reports the device's accounts through the first callback, which opens a
        // picker dialog; the choice comes back through onTwitterAccountChoice. The second callback
        // checks the button on success.
        twitterAuth = new TwitterAuth(this, new TwitterAuth.TwitterUserAccountsAvailable() {
            @Override
            public void accounts(ArrayList<Account> accounts) {
                // Account or Accounts available on device.
                TwitterAccountDialogFragment twitterAccountDialogFragment = TwitterAccountDialogFragment.newInstance(accounts);
                twitterAccountDialogFragment.show(getSupportFragmentManager(), TwitterAccountDialogFragment.TAG);
            }
        }, new retrofit.Callback<User>() {
            @Override
            public void success(User user, Response response) {
                PostCheckInActivity.this.twitterButton.setChecked(true);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onTwitterAccountChoice(Account account) {
        // Relies on the twitterAuth created in authTwitter, which runs before the dialog can
        // appear.
        twitterAuth.tokenForTwitterAccount(account);
    }

    private void authFoursquare() {
        // Starts Foursquare step one, whose result is handled under REQUEST_CODE_FSQ_CONNECT.
        Intent intent = FoursquareOAuth.getConnectIntent(this, "YOUR_FOURSQUARE_CLIENT_ID");
        startActivityForResult(intent, REQUEST_CODE_FSQ_CONNECT);
    }

    private void authTumblr() {
        Intent intent = new Intent(this, TumblrLoginActivity.class);
        startActivityForResult(intent, REQUEST_TUMBLR);
    }

    private void loginWithFacebook() {
        // Reuses the active Facebook session if there is one. Once the session is open,
        // getFacebookUser runs either from the status callback or directly.
        session = Session.getActiveSession();
        if (session == null) {
            session = new Session(this);

            session.closeAndClearTokenInformation();
            session = new Session(this);
        }
        if (!session.isOpened()) {
            Session.OpenRequest openRequest = new Session.OpenRequest(this);
            openRequest.setCallback(new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    // Only the opened states fetch the user; other states and errors are ignored.
                    if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                        getFacebookUser();
                    }
                }
            });
            session.openForRead(openRequest);
        } else {
            getFacebookUser();
        }
    }

    private void getFacebookUser() {
        // Requests the user's name and id, stores them locally with the session token, then
        // updates the server. facebookButton is checked only when the server succeeds, which
        // re-enters onSharingOptionChange with the account now linked.
        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser graphUser, com.facebook.Response response) {
                String screenName = graphUser.getName();
                final String id = graphUser.getId();

                final String accessToken = session.getAccessToken();
                User user = userManager.getUser();
                user.setFacebookToken(accessToken);
                user.setFacebookUsername(screenName);
                user.setFacebookId(id);
                userManager.setUser(user);

                // Update user on server.
                elixrApi.updateFacebook(accessToken, screenName, id, new ElixrCallback<User>() {

                    @Override
                    public void failure(ApiError error, RetrofitError retrofitError, int statusCode) {
                        if (error != null) {
                            ToastUtil.makeToast(PostCheckInActivity.this, error.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(PostCheckInActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        userManager.setUser(user);
                        facebookButton.setChecked(true);
                    }
                });
            }
        });

        // executeAsync returns at once; onCompleted runs when the request finishes.
        request.executeAsync();
    }
}
