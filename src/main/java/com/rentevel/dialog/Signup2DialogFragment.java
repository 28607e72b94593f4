/*
 * Second sign-up step: a dialog that collects a username, an age, acceptance of the terms, and an
 * optional avatar for a user carried over from the first step. `validate` keeps the Sign Up button
 * enabled only while the username and age are filled and the terms box is checked. Clicking the
 * button requires an age of at least 21, then calls `register`. On success it stores the access
 * token, updates `userManager`, posts a `UserEvent` and opens `FindFriendsActivity`. Avatar
 * selection goes through `AvatarSourceDialogFragment`, then a gallery or camera activity, then a
 * crop activity; the cropped file becomes `avatarFile`.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevel.R;
import com.rentevel.activity.account.AvatarCameraActivity;
import com.rentevel.activity.account.FindFriendsActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.bus.UserEvent;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.FileUtil;
import com.rentevel.util.GravatarUtil;
import com.rentevel.util.PrefUtil;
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

import timber.log.Timber;

public class Signup2DialogFragment extends BaseDialogFragment implements
        AvatarSourceDialogFragment.AvatarSourceDialogListener {
    /**
     * Request codes let `onActivityResult` tell the three results apart; both pick and capture
     * lead on to the crop request.
     */
    private static final int REQUEST_PICK_IMAGE = 1000;
    
    private static final int REQUEST_CROP_IMAGE = 1001;

    private static final int REQUEST_CAPTURE_IMAGE = 1002;

    public static final String ARGS_USER = "user";

    public static final String TAG = "sign_up_2";

    /**
     * Set by the generated member injector, not by this class.
     */
    @Inject
    public ElixrApi elixrApi;

    @Inject
    public Bus bus;

    @Inject
    public UserManager userManager;

    private Picasso picasso;
    
    /**
     * Read from the arguments in `onCreateDialog`. Its password, email and name are sent on
     * registration, and the Back button writes edits into it.
     */
    private User user;

    private ImageButton avatarImageButton;

    private EditText usernameEditText;
    
    private EditText ageEditText;

    private RadioButton tosRadioButton;

    private TextView tosLabelTextView;

    private Button signUpButton;

    /**
     * Stays null until a crop succeeds; while null, registration is sent with no profile image.
     * The gravatar option never sets it.
     */
    private File avatarFile;
    
    /**
     * The user travels in the fragment arguments, so the dialog rebuilds it from there whenever it
     * is recreated.
     */
    public static Signup2DialogFragment newInstance(User user) {
        Signup2DialogFragment signup2DialogFragment = new Signup2DialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_USER, user);
        signup2DialogFragment.setArguments(args);

        return signup2DialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picasso = Picasso.with(getActivity());
        user = getArguments().getParcelable(ARGS_USER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_signup_2, null);
        builder.setView(view);

        usernameEditText = (EditText) view.findViewById(R.id.username);
        // default to username part of email address
        if (TextUtils.isEmpty(user.getUsername())) {
            String email = user.getEmail();
            int index = email.indexOf("@");
            if (index > 0) {
                String emailUsername = email.substring(0, index);
                usernameEditText.setText(emailUsername);
            }
        } else {
            usernameEditText.setText(user.getUsername());
        }
        
        ageEditText = (EditText) view.findViewById(R.id.age);
        ageEditText.setText(user.getAge());
        
        avatarImageButton = (ImageButton) view.findViewById(R.id.avatar_image);
        // Opens the avatar source picker with this fragment as its listener; the choice comes back
        // through `onAvatarSource`.
        avatarImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarSourceDialogFragment avatarSourceDialogFragment = AvatarSourceDialogFragment
                        .newInstance();
                avatarSourceDialogFragment
                        .setAvatarSourceDialogListener(Signup2DialogFragment.this);
                avatarSourceDialogFragment.show(
                        Signup2DialogFragment.this.getFragmentManager(),
                        AvatarSourceDialogFragment.TAG);
            }
        });

        tosRadioButton = (RadioButton) view.findViewById(R.id.terms_of_serivce);
        // Re-checking on every toggle keeps the Sign Up button in step with the terms box.
        tosRadioButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        validate();
                    }
                });

        tosLabelTextView = (TextView) view.findViewById(R.id.tos_label);
        // The terms string is parsed as HTML, and `LinkMovementMethod` makes the links in it
        // clickable.
        tosLabelTextView
                .setText(Html.fromHtml(getString(R.string.signup_tos)));
        tosLabelTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The null listener here is replaced in `onShow` by the button's own click listener. This
        // keeps the dialog open when the age check or the request fails, instead of it closing on
        // the default click.
        builder.setPositiveButton(R.string.dialog_button_signup, null);
        builder.setNegativeButton(R.string.dialog_button_back,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the edited username and age into the shared user so the first
                        // step reopens with them.
                        user.setUsername(usernameEditText.getText().toString());
                        user.setAge(ageEditText.getText().toString());
                        Signup1DialogFragment signup1DialogFragment = Signup1DialogFragment
                                .newInstance(user);
                        signup1DialogFragment.show(
                                getFragmentManager(),
                                "sign_up_1");
                    }
                });

        final AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog is shown, so validation, text watchers
        // and the click handler are wired up here. Until then `validate` does nothing because
        // `signUpButton` is null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                signUpButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (signUpButton != null) {
                    validate();

                    usernameEditText.addTextChangedListener(textWatcher);
                    ageEditText.addTextChangedListener(textWatcher);

                    signUpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Example: "20" shows the age error and stops, "21" goes on, and
                                // non-numeric text such as "abc" throws, is logged and shows the
                                // same error.
                                int ageInt = Integer.parseInt(ageEditText.getText().toString());
                                if (ageInt < 21) {
                                    ToastUtil.makeToast(getActivity(),
                                            R.string.error_age, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                Timber.e(e, "error parsing int from %s", ageEditText.getText()
                                        .toString());
                                ToastUtil.makeToast(getActivity(),
                                        R.string.error_age, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            
                            final ProgressDialogFragment progressDialogFragment =
                                ProgressDialogFragment.newInstance(getString(R.string.progress_dialog_signing_up));
                            progressDialogFragment.show(
                                    Signup2DialogFragment.this.getFragmentManager(),
                                    ProgressDialogFragment.TAG);

                            // Disabling the button blocks duplicate submissions while the request
                            // runs; only the failure path enables it again.
                            signUpButton.setEnabled(false);

                            TypedFile profileImage = null;
                            if (avatarFile != null) {
                                profileImage = new TypedFile("image/jpeg", avatarFile);
                            }

                            // The username is taken from the edited field, while password, email
                            // and name come from the user built in the first step.
                            elixrApi.register(
                                    "YOUR_CONSUMER_KEY",
                                    "YOUR_CONSUMER_SECRET",
                                    usernameEditText.getText().toString(),
                                    user.getPassword(),
                                    user.getEmail(),
                                    user.getName(), profileImage,
                                    null, new ElixrCallback<User>() {
                                        @Override
                                        public void failure(ApiError apiError,
                                                RetrofitError retrofitError, int statusCode) {
                                            // A server message is shown if one was parsed;
                                            // otherwise a toast is chosen from the HTTP status
                                            // code.
                                            progressDialogFragment.dismiss();
                                            if (apiError != null) {
                                                ToastUtil.makeToast(getActivity(), apiError.getError(),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                ToastUtil.showErrorToast(getActivity(), statusCode);
                                            }
                                            signUpButton.setEnabled(true);
                                        }

                                        @Override
                                        public void success(User user, Response response) {
                                            // The `user` parameter shadows the field, so the
                                            // token, the `UserManager` entry and the posted event
                                            // all use the user returned by the server. The token
                                            // is saved before the event is posted.
                                            progressDialogFragment.dismiss();
                                            Signup2DialogFragment.this.dismiss();

                                            PrefUtil.setAccessToken(
                                                    getActivity(),
                                                    user.getAccessToken());
                                            userManager.setUser(user);
                                            bus.post(new UserEvent(user));

                                            Intent findFriendsIntent = new Intent(
                                                    getActivity(),
                                                    FindFriendsActivity.class);
                                            startActivity(findFriendsIntent);
                                        }
                                    });
                        }
                    });
                }
            }
        });

        return dialog;
    }

    /**
     * The button is enabled only when the username and age are non-empty and the terms box is
     * checked; any failed check disables it and returns. The age value itself is checked only on
     * click.
     */
    private void validate() {
        if (signUpButton != null) {
            String username = usernameEditText.getText().toString();
            if (TextUtils.isEmpty(username)) {
                signUpButton.setEnabled(false);
                return;
            }

            String age = ageEditText.getText().toString();
            if (TextUtils.isEmpty(age)) {
                signUpButton.setEnabled(false);
                return;
            }
            
            if (!tosRadioButton.isChecked()) {
                signUpButton.setEnabled(false);
                return;
            }

            signUpButton.setEnabled(true);
        }
    }

    /**
     * Only `onTextChanged` acts, re-running `validate` on each edit of the username or age field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start,
                int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start,
                int before, int count) {
            validate();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Source 2 loads the email's gravatar into the button, falling back to the camera drawable on
     * error, and leaves `avatarFile` unchanged. Source 0 picks from the gallery and source 1 opens
     * the camera screen. Any other value does nothing.
     */
    @Override
    public void onAvatarSource(int source) {
        // 2: gravatar, 0: gallery, 1: camera
        if (source == 2) {
            String gravatarUrl = GravatarUtil.getGravatar(user.getEmail());
            picasso.load(gravatarUrl)
                    .transform(new CircleTransformation())
                    .error(R.drawable.button_avatar_camera)
                    .into(avatarImageButton);
        } else if (source == 0) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent,
                    REQUEST_PICK_IMAGE);
        } else if (source == 1) {
            Intent cameraIntent = new Intent(getActivity(),
                    AvatarCameraActivity.class);
            startActivityForResult(cameraIntent,
                    REQUEST_CAPTURE_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not `RESULT_OK` match no branch and are ignored.
        if (requestCode == REQUEST_PICK_IMAGE
                && resultCode == Activity.RESULT_OK) {
            Uri originalImageUri = data.getData();
            // The crop activity receives the source image and a new temporary file to save its
            // output into; its result arrives under `REQUEST_CROP_IMAGE`.
            File saveFile = FileUtil.getTemporaryFile(getActivity());

            Intent cropIntent = new Intent(getActivity(),
                    CropImage.class);
            cropIntent.putExtra("image-path", originalImageUri);
            cropIntent.putExtra("save-image-path",
                    Uri.fromFile(saveFile));
            startActivityForResult(cropIntent,
                    REQUEST_CROP_IMAGE);

        } else if (requestCode == REQUEST_CROP_IMAGE
                && resultCode == Activity.RESULT_OK) {
            // The crop result's "image-path" extra is both shown in the button and kept as the
            // file uploaded on registration.
            Uri croppedImageUri = data.getParcelableExtra("image-path");
            picasso.load(croppedImageUri)
                    .transform(new CircleTransformation())
                    .error(R.drawable.button_avatar_camera)
                    .into(avatarImageButton);

            avatarFile = new File(croppedImageUri.getPath());

        } else if (requestCode == REQUEST_CAPTURE_IMAGE
                && resultCode == Activity.RESULT_OK) {
            // A captured photo follows the same path as a gallery pick: it is cropped into a
            // temporary file before use.
            Uri imageUri = data.getData();
            File saveFile = FileUtil.getTemporaryFile(getActivity());

            Intent cropIntent = new Intent(getActivity(),
                    CropImage.class);
            cropIntent.putExtra("image-path", imageUri);
            cropIntent.putExtra("save-image-path",
                    Uri.fromFile(saveFile));
            startActivityForResult(cropIntent,
                    REQUEST_CROP_IMAGE);
        }
    }
}
