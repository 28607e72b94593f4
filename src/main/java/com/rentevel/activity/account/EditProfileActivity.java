/*
 * Screen for editing profile fields and the avatar, then saving them in one request. onCreate
 * fills the form from the User passed in the launching intent and loads its avatar thumbnail. The
 * gender and avatar-source dialogs report back through the two listener interfaces. An avatar
 * choice either marks the Gravatar option on the button's tag, or goes through picking or
 * capturing an image and then cropping it, which sets avatarFile. Save hides its menu item and
 * sends every field through elixrApi.updateProfile. On success it stores the returned user in
 * userManager, posts a UserEvent on the bus and closes the screen.
 */
package com.rentevel.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Gender;
import com.rentevel.api.model.User;
import com.rentevel.bus.UserEvent;
import com.rentevel.dialog.AvatarSourceDialogFragment;
import com.rentevel.dialog.GenderDialogFragment;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.FileUtil;
import com.rentevel.util.GravatarUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Activity for editing a user's profile information
 */
public class EditProfileActivity extends BaseActivity
        implements GenderDialogFragment.GenderDialogListener, AvatarSourceDialogFragment.AvatarSourceDialogListener
{
    /**
     * These request codes tell apart the three results handled in onActivityResult; both pick and
     * capture lead on to a crop request.
     */
    private static final int REQUEST_PICK_IMAGE = 1000;
    private static final int REQUEST_CROP_IMAGE = 1001;
    private static final int REQUEST_CAPTURE_IMAGE = 1002;

    @Inject public ElixrApi elixrApi;
    @Inject public Bus bus;
    @Inject public UserManager userManager;

    @InjectView(R.id.avatar_button) public ImageButton avatarButton;
    @InjectView(R.id.name) public EditText nameEditText;
    @InjectView(R.id.username) public EditText usernameEditText;
    @InjectView(R.id.email) public EditText emailEditText;
    @InjectView(R.id.bio) public EditText bioEditText;
    @InjectView(R.id.location) public EditText locationEditText;
    @InjectView(R.id.url) public EditText urlEditText;
    @InjectView(R.id.gender) public TextView genderTextView;

    /**
     * Copy taken from the launching intent. Gender choices are written into it, and its gender and
     * social tokens are sent on save.
     */
    private User user;
    private MenuItem saveMenuItem;
    /**
     * Set only after a successful crop. When non-null, updateProfile uploads it and ignores the
     * Gravatar tag.
     */
    private File avatarFile;
    /**
     * Created once in onCreate and reused for every avatar load.
     */
    private Picasso picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_profile);

        ButterKnife.inject(this);

        picasso = Picasso.with(this);

        // Populate the form with the user's profile data
        user = getIntent().getParcelableExtra(Extras.USER);

        nameEditText.setText(user.getName());
        usernameEditText.setText(user.getUsername());
        emailEditText.setText(user.getEmail());
        bioEditText.setText(user.getBio());
        locationEditText.setText(user.getLocation());
        urlEditText.setText(user.getUrl());

        // The camera drawable shows while the thumbnail loads and stays if the load fails.
        picasso
                .load(user.getAvatarImages().getThumbnailUrl())
                .placeholder(R.drawable.button_avatar_camera)
                .error(R.drawable.button_avatar_camera)
                .transform(new CircleTransformation())
                .into(avatarButton);

        updateGender();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);

        saveMenuItem = menu.findItem(R.id.action_save);
        // Enabled at once because the form starts already filled from the user.
        saveMenuItem.setEnabled(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Hide the menu item while we're saving
            item.setVisible(false);

            // requestComplete in the callback makes the item visible again on both success and
            // failure.
            updateProfile();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Update the gender text view to reflect the user's chosen gender
     */
    private void updateGender() {
        // Stays null for any gender other than MALE or FEMALE, including none, so the label is
        // then left empty.
        String gender = null;

        if (user.getGender() == Gender.MALE) {
            gender = getString(R.string.edit_profile_gender_male);
        } else if (user.getGender() == Gender.FEMALE) {
            gender = getString(R.string.edit_profile_gender_female);
        }

        genderTextView.setText(gender);
    }

    @OnClick(R.id.gender_row)
    public void showGenderDialog() {
        GenderDialogFragment genderDialogFragment = GenderDialogFragment.newInstance();
        genderDialogFragment.show(getSupportFragmentManager(), GenderDialogFragment.TAG);
    }

    /**
     * Every text field is sent as entered, including empty ones. With no gender chosen, none is
     * sent.
     */
    public void updateProfile() {
        setProgressBarIndeterminateVisibility(true);

        String removeAvatar = null;
        TypedFile avatarTypedFile = null;

        // A cropped file is uploaded as JPEG; after the Gravatar choice (source 2, kept as the
        // avatar button's tag) removeAvatar is sent as "true"; otherwise the avatar is left as is.
        if (avatarFile != null) {
            avatarTypedFile = new TypedFile("image/jpeg", avatarFile);
        } else if (Integer.valueOf(2).equals(avatarButton.getTag())) {
            removeAvatar = "true";
        }

        // Text fields are read at send time, and the four social tokens are passed back unchanged
        // from the intent's user.
        elixrApi.updateProfile(
                emailEditText.getText().toString(),
                nameEditText.getText().toString(),
                usernameEditText.getText().toString(),
                avatarTypedFile,
                bioEditText.getText().toString(),
                locationEditText.getText().toString(),
                urlEditText.getText().toString(),
                (user.getGender() != null) ? user.getGender().toString() : null,
                removeAvatar,
                user.getFacebookToken(),
                user.getTwitterToken(),
                user.getTumblrToken(),
                user.getFoursquareToken(),
                new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        if (apiError != null) {
                            ToastUtil.makeToast(EditProfileActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(EditProfileActivity.this, statusCode);
                        }

                        requestComplete();
                    }

                    @Override
                    public void success(User user, Response response) {
                        requestComplete();
                        // The user is stored before the event is posted, so userManager already
                        // holds the new user by the time the UserEvent goes out.
                        userManager.setUser(user);
                        bus.post(new UserEvent(user));
                        finish();
                    }

                    // Shared by both outcomes: clears the progress indicator and shows the save
                    // item hidden in onOptionsItemSelected.
                    private void requestComplete() {
                        setProgressBarIndeterminateVisibility(false);
                        saveMenuItem.setVisible(true);
                    }
                }
        );
    }

    @Override
    public void onGenderChoice(Gender gender) {
        // Only the local copy changes; the server receives the new gender on the next save.
        user.setGender(gender);
        updateGender();
    }

    @OnClick(R.id.avatar_button)
    public void showAvatarDialog() {
        AvatarSourceDialogFragment avatarSourceDialogFragment = AvatarSourceDialogFragment.newInstance();
        avatarSourceDialogFragment.show(getSupportFragmentManager(), AvatarSourceDialogFragment.TAG);
    }

    @Override
    public void onAvatarSource(int source) {
        // The source is kept on the button's tag for updateProfile, which treats 2 as a Gravatar
        // request. Sources 0 and 1 take effect only once a crop sets avatarFile.
        avatarButton.setTag(source);

        if (source == 2) {
            // Load the user's Gravatar
            String gravatarUrl = GravatarUtil.getGravatar(emailEditText.getText().toString());
            picasso
                    .load(gravatarUrl)
                    .transform(new CircleTransformation())
                    .error(R.drawable.button_avatar_camera)
                    .into(avatarButton);
        } else if (source == 0) {
            // Pick an image from the gallery or other application
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
        } else if (source == 1) {
            // Take a photo using the built-in camera
            Intent photoCaptureIntent = new Intent(this, AvatarCameraActivity.class);
            // Its result is read through data.getData() in onActivityResult, the same way as a
            // gallery pick.
            startActivityForResult(photoCaptureIntent, REQUEST_CAPTURE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pick and capture results both go to the same crop step, which writes into a new
        // temporary file; results other than RESULT_OK are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            final Uri originalUri = data.getData();
            File outputFile = FileUtil.getTemporaryFile(this);

            Intent cropIntent = new Intent(this, CropImage.class);
            // CropImage receives the source image under "image-path" and a file URI for its output
            // under "save-image-path".
            cropIntent.putExtra("image-path", originalUri);
            cropIntent.putExtra("save-image-path", Uri.fromFile(outputFile));
            startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
        } else if (requestCode == REQUEST_CROP_IMAGE && resultCode == RESULT_OK) {
            // The crop result carries the cropped image's URI back under "image-path".
            Uri croppedUri = data.getParcelableExtra("image-path");

            picasso
                    .load(croppedUri)
                    .transform(new CircleTransformation())
                    .error(R.drawable.button_avatar_camera)
                    .into(avatarButton);

            // getPath turns the URI into a File for upload, which relies on a file-scheme URI like
            // the one passed as save-image-path.
            String croppedFilePath = croppedUri.getPath();
            avatarFile = new File(croppedFilePath);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            final Uri originalUri = data.getData();
            File outputFile = FileUtil.getTemporaryFile(this);

            Intent cropIntent = new Intent(this, CropImage.class);
            cropIntent.putExtra("image-path", originalUri);
            cropIntent.putExtra("save-image-path", Uri.fromFile(outputFile));
            startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
        }
    }
}
