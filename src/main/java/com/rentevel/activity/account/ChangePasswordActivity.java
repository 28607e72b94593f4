/*
 * Screen where a user enters the current password and the new one twice, then sends the change to
 * the server. onCreate binds the three fields and attaches one shared text watcher to all of them.
 * Each edit re-checks whether all three fields are non-empty and enables the save menu item to
 * match. Choosing save runs local checks in a fixed order and shows a toast for the first one that
 * fails. Only when all checks pass does it call elixrApi.setPassword. The item is disabled during
 * the request, re-enabled on failure, and the screen closes on success.
 */
package com.rentevel.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity for changing the user's password
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Public so ChangePasswordActivity$$InjectAdapter can assign it directly.
     */
    @Inject public ElixrApi elixrApi;
    /**
     * These three are filled by ButterKnife.inject in onCreate and nulled by ButterKnife.reset in
     * onDestroy.
     */
    @InjectView(R.id.current_password) public EditText currentPasswordEditText;
    @InjectView(R.id.new_password) public EditText newPasswordEditText;
    @InjectView(R.id.new_password_again) public EditText newPasswordAgainEditText;

    /**
     * Set in onCreateOptionsMenu. The request callbacks dereference it; the text watcher, which
     * also fires while a recreated screen restores its fields, skips it until then.
     */
    private MenuItem saveMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);

        // Must come before the listener registration below, since the view fields are null until
        // injected.
        ButterKnife.inject(this);

        // Update the save menu item enabled status when any of the EditText's change
        currentPasswordEditText.addTextChangedListener(textWatcher);
        newPasswordEditText.addTextChangedListener(textWatcher);
        newPasswordAgainEditText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        // Drops the view references before the superclass teardown runs.
        ButterKnife.reset(this);

        super.onDestroy();
    }

    /**
     * Initialized when the instance is constructed, so it is already non-null when onCreate
     * registers it; one instance serves all three fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            updateSaveMenuItemStatus();
        }
    };

    /**
     * Enable/disable the save menu item based on whether or not the user has entered values in all of the required fields
     */
    private void updateSaveMenuItemStatus() {
        final String currentPassword = currentPasswordEditText.getText().toString();
        final String newPassword = newPasswordEditText.getText().toString();
        final String newPasswordAgain = newPasswordAgainEditText.getText().toString();
        // Example: current "a", new "b", again "" gives false, so save stays disabled. Whether the
        // two new values match is not checked here.
        final boolean hasFormData = !TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(newPasswordAgain);
        // A recreated screen restores the fields' text before its menu exists.
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(hasFormData);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);

        saveMenuItem = menu.findItem(R.id.action_save);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            changePassword();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Exact, case-sensitive comparison of the two new-password fields. Two empty strings count as
     * a match, but changePassword rejects an empty new password before it gets here.
     */
    public boolean newPasswordsMatch() {
        final String newPassword = newPasswordEditText.getText().toString();
        final String newPasswordAgain = newPasswordAgainEditText.getText().toString();

        if (newPassword != null && newPassword.equals(newPasswordAgain)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Only the first failing check is reported. For example, current "abc" and new "abc" stop at
     * the same-password check even if the confirmation differs. An empty confirmation is caught by
     * the mismatch check, because by then the new password is non-empty.
     */
    private void changePassword() {
        final String currentPassword = currentPasswordEditText.getText().toString();
        final String newPassword = newPasswordEditText.getText().toString();
        
        // The current password must be entered
        if (TextUtils.isEmpty(currentPassword)) {
            ToastUtil.makeToast(this, R.string.change_password_error_current_empty, Toast.LENGTH_SHORT).show();
        }
        // The new password must be entered
        else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.makeToast(this, R.string.change_password_error_new_empty, Toast.LENGTH_SHORT).show();
        }
        // The new password cannot be the same as the old password
        else if (currentPassword.equals(newPassword)) {
            ToastUtil.makeToast(this, R.string.change_password_error_new_old_password_match, Toast.LENGTH_SHORT).show();
        }
        // The new password must match the "new password (again)" field
        else if (!newPasswordsMatch()) {
            ToastUtil.makeToast(this, R.string.change_password_error_new_password_mismatch, Toast.LENGTH_SHORT).show();
        } else {
            setProgressBarIndeterminateVisibility(true);
            // Disabling save keeps a second request from starting while this one is pending.
            saveMenuItem.setEnabled(false);

            elixrApi.setPassword(currentPassword, newPassword, new ElixrCallback<User>() {
                @Override
                public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                    setProgressBarIndeterminateVisibility(false);
                    // Re-enabled so the user can retry. A server-supplied error message takes
                    // precedence over the generic status-code toast.
                    saveMenuItem.setEnabled(true);

                    if (apiError != null) {
                        ToastUtil.makeToast(ChangePasswordActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.showErrorToast(ChangePasswordActivity.this, statusCode);
                    }
                }

                @Override
                public void success(User user, Response response) {
                    ToastUtil.makeToast(ChangePasswordActivity.this, R.string.change_password_success, Toast.LENGTH_SHORT).show();

                    // Closes the screen on success; the returned User is not used here.
                    finish();
                }
            });
        }
    }
}
