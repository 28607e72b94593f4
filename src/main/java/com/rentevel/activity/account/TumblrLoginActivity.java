/*
 * Screen where a user types a Tumblr username and password and gets back a blog together with its
 * OAuth token and secret in the result intent. A TextWatcher and menu creation both call validate,
 * so save is enabled only while both fields are non-empty. Save, or the keyboard's Done action,
 * disables save and runs TumblrLoginTask, which shows a progress dialog. When the task completes,
 * the screen returns the only blog, opens a chooser whose pick comes back through onBlogChoice,
 * finishes with no result when there are no blogs, or shows an error and enables save again.
 */
package com.rentevel.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.dialog.ProgressDialogFragment;
import com.rentevel.dialog.TumblrBlogDialogFragment;
import com.rentevel.tumblr.LoginTask;
import com.rentevel.tumblr.TumblrBlog;
import com.rentevel.tumblr.TumblrResponse;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.oauth.model.Token;

import javax.inject.Inject;

public class TumblrLoginActivity extends BaseActivity
        implements TumblrBlogDialogFragment.TumblrBlogDialogFragmentListener, TextView.OnEditorActionListener {
    /**
     * All four keys name extras of the result intent; the token and secret keys also serve as keys
     * in the saved-state bundle.
     */
    public static final String EXTRA_TUMBLR_BLOG_NAME = "EXTRA_TUMBLR_BLOG_NAME";
    public static final String EXTRA_TUMBLR_BLOG_URL = "EXTRA_TUMBLR_BLOG_URL";
    public static final String EXTRA_TUMBLR_TOKEN = "EXTRA_TUMBLR_TOKEN";
    public static final String EXTRA_TUMBLR_SECRET = "EXTRA_TUMBLR_SECRET";

    @Inject public ElixrApi elixrApi;
    @InjectView(R.id.username) public EditText usernameEditText;
    @InjectView(R.id.password) public EditText passwordEditText;

    /**
     * Non-null only between the task's onPreExecute and onPostExecute, which lets onEditorAction
     * tell whether a login is running.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Holds the latest login result: null after a failed login, and a response carrying only a
     * token and no blog list after a restore.
     */
    private TumblrResponse tumblrResponse;
    /**
     * Stays null until onCreateOptionsMenu runs.
     */
    private MenuItem saveMenuItem;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tumblr_login);
        // Must come before the listener setup below, because the two EditText fields are null
        // until inject sets them.
        ButterKnife.inject(this);

        usernameEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
        passwordEditText.setOnEditorActionListener(this);
    }

    /**
     * The blog dialog outlives a recreation of the screen, so the token its choice needs is kept
     * in the saved state.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tumblrResponse != null) {
            outState.putString(EXTRA_TUMBLR_TOKEN, tumblrResponse.getToken().getToken());
            outState.putString(EXTRA_TUMBLR_SECRET, tumblrResponse.getToken().getSecret());
        }
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(EXTRA_TUMBLR_TOKEN)) {
            tumblrResponse = new TumblrResponse(new Token(savedInstanceState.getString(EXTRA_TUMBLR_TOKEN),
                    savedInstanceState.getString(EXTRA_TUMBLR_SECRET)), null);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // Brings the new save item's enabled state into line with whatever text the fields already
        // hold.
        validate();
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        if (item.getItemId() == R.id.action_save) {
            // Disabled before the task starts so that a second tap cannot start another login;
            // only a failed login enables it again.
            item.setEnabled(false);
            login();
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    /**
     * An instance initializer runs before onCreate, so the watcher already exists when onCreate
     * registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            validate();
        }

        @Override public void afterTextChanged(Editable s) {}
    };

    private void validate() {
        // A recreated screen restores the fields' text before its menu exists; the menu validates
        // once it is made.
        if (saveMenuItem == null) {
            return;
        }
        String username = usernameEditText.getText().toString();
        // For example, username "a" with password "" disables save, and so does an empty username
        // whatever the password holds.
        if (TextUtils.isEmpty(username)) {
            saveMenuItem.setEnabled(false);
        } else {
            String password = passwordEditText.getText().toString();
            if (TextUtils.isEmpty(password)) {
                saveMenuItem.setEnabled(false);
            } else {
                saveMenuItem.setEnabled(true);
            }
        }
    }

    private void login() {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // A new task is built for every login, because an AsyncTask can be executed only once.
        TumblrLoginTask loginTask = new TumblrLoginTask(username, password);
        loginTask.execute();
    }

    /**
     * Uses the response stored in onPostExecute (or its token, restored with a recreated screen);
     * the dialog is shown only after that field is set.
     */
    @Override public void onBlogChoice(TumblrBlog tumblrBlog) {
        finishWithTokenBlog(tumblrResponse.getToken(), tumblrBlog);
    }

    /**
     * The keyboard's Done action also logs in, disabling save the same way the menu does. While a
     * login runs (its progress dialog is set), Done starts no second one.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && progressDialogFragment == null) {
            saveMenuItem.setEnabled(false);
            login();
        }
        // Returns false so the event is not consumed and the TextView's own handling of the action
        // still runs.
        return false;
    }

    private class TumblrLoginTask extends LoginTask {
        public TumblrLoginTask(String username, String password) {
            super(username, password);
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            progressDialogFragment = ProgressDialogFragment.newInstance(getString(R.string.progress_dialog_logging_in));
            progressDialogFragment.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);
        }

        @Override protected void onPostExecute(TumblrResponse tumblrResponse) {
            // The dialog is dismissed and cleared before branching, so Done can start a login
            // again after this one ends.
            progressDialogFragment.dismiss();
            progressDialogFragment = null;

            // Stored even when null, which replaces any earlier response.
            TumblrLoginActivity.this.tumblrResponse = tumblrResponse;

            if (tumblrResponse != null) {
                // With one blog the screen finishes at once; with three it shows the chooser; with
                // zero it finishes without setResult, so the caller gets RESULT_CANCELED.
                if (tumblrResponse.getBlogs().size() == 1) {
                    finishWithTokenBlog(tumblrResponse.getToken(), tumblrResponse.getBlogs().get(0));
                } else if (tumblrResponse.getBlogs().size() > 1) {
                    TumblrBlogDialogFragment tumblrBlogDialogFragment = TumblrBlogDialogFragment.newInstance(tumblrResponse.getBlogs());
                    tumblrBlogDialogFragment.show(getSupportFragmentManager(), TumblrBlogDialogFragment.TAG);
                } else {
                    finish();
                }
            } else {
                ToastUtil.makeToast(TumblrLoginActivity.this, R.string.error_tumblr, Toast.LENGTH_SHORT).show();
                // Enables save again so the user can retry; the typed text is left as it was.
                saveMenuItem.setEnabled(true);
            }
        }
    }

    /**
     * Packs the blog's name and URL with the token and secret into the RESULT_OK intent and closes
     * the screen.
     */
    private void finishWithTokenBlog(Token token, TumblrBlog tumblrBlog) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TUMBLR_BLOG_NAME, tumblrBlog.getName());
        intent.putExtra(EXTRA_TUMBLR_BLOG_URL, tumblrBlog.getUrl());
        intent.putExtra(EXTRA_TUMBLR_TOKEN, token.getToken());
        intent.putExtra(EXTRA_TUMBLR_SECRET, token.getSecret());
        setResult(RESULT_OK, intent);
        finish();
    }
}
