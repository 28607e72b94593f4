/*
 * Shows the account screen as a list: the signed-in user's profile, counts and settings, or a
 * single log-in prompt when no user is cached. The user comes from UserManager in onCreate and is
 * replaced on every onResume by the server's copy and by each UserEvent posted on the bus. Every
 * change goes through AccountAdapter.updateUser, which rebuilds all rows, and is followed by
 * notifyDataSetChanged. getView binds header, log-in and activity rows itself; row taps are
 * dispatched by row id in onItemClick, button taps by view id in the adapter's onClick, and switch
 * toggles write preferences in onCheckedChanged. Sign-out clears local state and posts a null
 * UserEvent, which turns this same screen back into the log-in prompt.
 */
package com.rentevel.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.account.ChangePasswordActivity;
import com.rentevel.activity.account.EditProfileActivity;
import com.rentevel.activity.account.SharingAccountsActivity;
import com.rentevel.activity.list.ActivityListActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.FavoriteListActivity;
import com.rentevel.activity.list.MemberListActivity;
import com.rentevel.activity.list.TodoListActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.NotificationOption;
import com.rentevel.api.model.User;
import com.rentevel.bus.UserEvent;
import com.rentevel.dialog.LoginDialogFragment;
import com.rentevel.dialog.Signup1DialogFragment;
import com.rentevel.facebook.FacebookAuth;
import com.rentevel.ui.list.AccountHeaderRow;
import com.rentevel.ui.list.ActivityRow;
import com.rentevel.ui.list.CountRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.LogInRow;
import com.rentevel.ui.list.SwitchRow;
import com.rentevel.util.BlurTransformation;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class AccountFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Row ids carried by each ListViewRow. onItemClick dispatches on them and onCheckedChanged
     * compares a switch's tag with them, so each row that reacts to a tap or toggle needs its own
     * value.
     */
    public static final int ROW_HEADER = 0;
    public static final int ROW_ABOUT = 1;
    public static final int ROW_CHECK_INS = 2;
    public static final int ROW_FOLLOWERS = 3;
    public static final int ROW_FOLLOWING = 4;
    public static final int ROW_TODOS = 5;
    public static final int ROW_FAVORITES = 6;
    public static final int ROW_ACTIVITY = 7;
    public static final int ROW_TAXI = 8;
    public static final int ROW_SIGN_OUT = 9;
    public static final int ROW_CHANGE_PASSWORD = 10;
    public static final int ROW_SHARING_ACCOUNTS = 11;
    public static final int ROW_SAVE_ORIGINAL = 12;
    public static final int ROW_RATING_REMINDERS = 13;

    /**
     * Public because AccountFragment$$InjectAdapter assigns these three fields directly.
     */
    @Inject
    public ElixrApi elixrApi;
    @Inject
    public Bus bus;
    @Inject
    public UserManager userManager;

    private ListView accountListView;
    private AccountAdapter accountAdapter;

    /**
     * The user on screen, or null when signed out; onItemClick passes it as the USER extra to the
     * list and sharing screens.
     */
    private User user;

    /**
     * The adapter is built here from the cached user, before any view exists, so onCreateView can
     * attach it at once. Registering here pairs with unregistering in onDestroy, so UserEvents
     * reach this fragment for its whole life, even while its view is gone.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = userManager.getUser();
        accountAdapter = new AccountAdapter(getActivity(), user);

        bus.register(this);
    }

    public void onDestroy() {
        bus.unregister(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_view, container, false);

        accountListView = (ListView)view.findViewById(R.id.list);
        accountListView.setOnItemClickListener(this);

        if (accountAdapter != null) {
            accountListView.setAdapter(accountAdapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh the logged in user.
        refreshUser();
    }

    /**
     * Accepts any UserEvent, including the null one posted at sign-out. A null user leaves only
     * the log-in row.
     */
    @Subscribe
    public void userLoggedIn(UserEvent userEvent) {
        user = userEvent.getUser();

        accountAdapter.updateUser(user);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for the current user. On failure the cached user stays on screen; on success
     * the field, the rows and the UserManager cache all switch to the fresh copy.
     */
    private void refreshUser() {
        elixrApi.me(new ElixrCallback<User>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                // we don't really care if refreshing the user failed.
            }

            @Override
            public void success(User user, Response response) {
                // The fragment's field is replaced as well, since onItemClick hands that copy to
                // other screens.
                AccountFragment.this.user = user;
                accountAdapter.updateUser(user);
                accountAdapter.notifyDataSetChanged();

                // update the cached user.
                userManager.setUser(user);
            }
        });
    }

    /**
     * Holds the two image views of an activity row. getView stores it as the row view's tag so a
     * recycled view skips the lookup.
     */
    public static class ActivityRowHolder {

        @InjectView(R.id.icon)
        public ImageView icon;
        @InjectView(R.id.activity_indicator)
        public ImageView activityIndicatorImageView;

        public ActivityRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Inner rather than static because it uses the fragment's getActivity, getFragmentManager,
     * startActivity and elixrApi. Its own user field shadows the fragment's; the fragment code
     * that calls updateUser keeps the two in step.
     */
    public class AccountAdapter extends BaseListViewRowAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        private User user;

        public AccountAdapter(Context context, User user) {
            super(context);

            this.context = context;

            layoutInflater = LayoutInflater.from(context);

            this.user = user;
            updateUser(this.user);
        }

        /**
         * Rebuilds the row list from scratch; callers follow with notifyDataSetChanged. Row order
         * here is list order. Example: a user with 3 following and 0 followers gets a Following
         * row but no Followers row. Check-ins, Favorites and To-Do rows always appear, and show a
         * count only when it is above zero.
         */
        public void updateUser(User user) {
            this.user = user;

            resetRows();

            if (user != null) {
                addRow(new AccountHeaderRow(ROW_HEADER, user));

                // The activity row's indicator shows only when the user has at least one
                // notification.
                addRow(new ActivityRow(ROW_ACTIVITY, user.getNotificationCount() > 0));

                if (user.getCheckInCount() > 0)
                    addRow(new CountRow(ROW_CHECK_INS, context.getString(R.string.account_checkins), user.getCheckInCount(), R.drawable.icon_check_ins_up));
                else
                    addRow(new CountRow(ROW_CHECK_INS, "Check-ins", R.drawable.icon_check_ins_up));


                if (user.getFollowingCount() > 0)
                    addRow(new CountRow(ROW_FOLLOWING, context.getString(R.string.account_following), user.getFollowingCount(), R.drawable.icon_following_up));

                if (user.getFollowersCount() > 0)
                    addRow(new CountRow(ROW_FOLLOWERS, context.getString(R.string.account_followers), user.getFollowersCount(), R.drawable.icon_followers_up));

                if (user.getFavoriteCount() > 0)
                    addRow(new CountRow(ROW_FAVORITES, context.getString(R.string.account_favorites), user.getFavoriteCount(), R.drawable.favorites_icon_up));
                else
                    addRow(new CountRow(ROW_FAVORITES, "Favorites", R.drawable.favorites_icon_up));


                if (user.getTodoCount() > 0)
                    addRow(new CountRow(ROW_TODOS, context.getString(R.string.account_todo), user.getTodoCount(), R.drawable.icon_to_do_up));
                else
                    addRow(new CountRow(ROW_TODOS, "To-Do", R.drawable.icon_to_do_up));


                addRow(new HeaderRow(ROW_HEADER, context.getString(R.string.account_settings)));
                addRow(new LabelRow(ROW_CHANGE_PASSWORD, context.getString(R.string.account_change_password)));

                addRow(new LabelRow(ROW_SHARING_ACCOUNTS, context.getString(R.string.account_sharing_accounts)));

                // Switch states come from preferences, not from the user, so onCheckedChanged
                // writes the preference before it rebuilds.
                addRow(new SwitchRow(ROW_SAVE_ORIGINAL, 0, R.string.account_save_original_photos, null, PrefUtil.getSaveOriginalPhotos(getActivity())));
                addRow(new SwitchRow(ROW_RATING_REMINDERS, 0, R.string.account_rating_reminders, null, PrefUtil.getRatingReminders(getActivity())));
                addRow(new LabelRow(ROW_SIGN_OUT, context.getString(R.string.account_sign_out), true));
                addRow(new LabelRow(ROW_ABOUT, context.getString(R.string.account_info_support)));
            }
            else {
                // Signed out: a single row whose log-in, sign-up and Facebook buttons getView
                // wires to onClick.
                rows.add(new LogInRow());
            }
        }

        /**
         * Receives clicks from the buttons getView wires to this adapter: the header's edit button
         * and the three log-in row buttons. Any other id does nothing.
         */
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if(id == R.id.login_button) {
                final LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
                loginDialogFragment.show(getFragmentManager(), "login");
            }
            else if(id == R.id.sign_up_button) {
                final Signup1DialogFragment signup1DialogFragment = Signup1DialogFragment.newInstance(null);
                signup1DialogFragment.show(getFragmentManager(), "sign_up_1");
            } else if (id == R.id.facbook_sign_in_button) {
                FacebookAuth facebookAuth = new FacebookAuth(getElixrActivity());
                facebookAuth.loginWithFacebook();
            } else if (id == R.id.edit_button) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                // The adapter's user, the one the rows were last built from.
                intent.putExtra(Extras.USER, user);
                startActivity(intent);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch's tag must hold its Integer row id for this comparison to work.
            int id = (Integer) buttonView.getTag();
            if (id == ROW_RATING_REMINDERS) {
                PrefUtil.setRatingReminders(getActivity(), isChecked);

                // Turning the switch on sends every option; turning it off clears only the
                // reminder bits. If ALL were 7 and REMINDER 2, on sends 7 and off sends 7 & ~2 =
                // 5.
                int all = NotificationOption.ALL.getValue();
                int notification = isChecked ? all : all & (~NotificationOption.REMINDER.getValue());

                // The server's answer is ignored; the preference written above is what drives the
                // switch.
                elixrApi.updateNotificationOptions(notification, new ElixrCallback<User>() {
                    @Override
                    public void success(User user, Response response) {

                    }

                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {

                    }
                });
            }
            else if (id == ROW_SAVE_ORIGINAL) {
                PrefUtil.setSaveOriginalPhotos(getActivity(), isChecked);
            }
            // Rebuilt from the preferences just written, so a switch bound again keeps its state.
            updateUser(user);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListViewRow row = (ListViewRow) getItem(position);

            View view;
            // Three row types are bound here with their own holders. Each branch takes
            // convertView's tag as its holder, so it relies on a recycled view coming from the
            // same layout.
            if (row.getLayoutResourceId() == R.layout.row_account_header) {
                final AccountHeaderRow accountHeaderRow = (AccountHeaderRow) row;

                AccountHeaderRow.AccountHeaderRowHolder accountHeaderRowHolder;
                if (convertView == null) {
                    view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                    accountHeaderRowHolder = new AccountHeaderRow.AccountHeaderRowHolder(view);
                    view.setTag(accountHeaderRowHolder);
                } else {
                    view = convertView;
                    accountHeaderRowHolder = (AccountHeaderRow.AccountHeaderRowHolder) convertView.getTag();
                }

                // Listeners and visibility are set on every bind, since a recycled view still
                // carries the state of the row it last showed.
                accountHeaderRowHolder.editButton.setOnClickListener(this);

                final User user = accountHeaderRow.getUser();

                Picasso picasso = Picasso.with(context);
                picasso.load(user.getAvatarImages().getSmallUrl())
                        .placeholder(R.drawable.default_avatar_large)
                        .error(R.drawable.default_avatar_large)
                        .transform(new CircleTransformation())
                        .into(accountHeaderRowHolder.avatarImageView);

                // With no background images the default drawable is set directly, replacing any
                // image left from a recycled view.
                if (user.getBackgroundImages() != null) {
                    picasso.load(user.getBackgroundImages().getFullUrl())
                            .placeholder(R.drawable.background_default)
                            .transform(new BlurTransformation())
                            .into(accountHeaderRowHolder.backgroundImageView);
                } else {
                    accountHeaderRowHolder.backgroundImageView.setImageResource(R.drawable.background_default);
                }

                accountHeaderRowHolder.nameTextView.setText(user.getName());

                String bio = user.getBio();
                // Empty or null bio hides the line rather than leaving a blank gap.
                if (TextUtils.isEmpty(bio)) {
                    accountHeaderRowHolder.bioTextView.setVisibility(View.GONE);
                } else {
                    accountHeaderRowHolder.bioTextView.setVisibility(View.VISIBLE);
                    accountHeaderRowHolder.bioTextView.setText(user.getBio());
                }

                final String location = user.getLocation();

                if (TextUtils.isEmpty(location)) {
                    accountHeaderRowHolder.locationTextView.setVisibility(View.GONE);
                } else {
                    accountHeaderRowHolder.locationTextView.setVisibility(View.VISIBLE);
                    accountHeaderRowHolder.locationTextView.setText(location);

                    accountHeaderRowHolder.locationTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // geo:0,0 with a q parameter asks a maps app to search for the encoded
                            // text, e.g. "Paris, France" becomes q=Paris%2C%20France. If no app
                            // handles it, the error is only logged.
                            Uri geoUri = Uri.parse("geo:0,0?q=" + Uri.encode(location));
                            Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Timber.e(ex, "Could not open a geo url: %s", geoUri);
                            }
                        }
                    });
                }

                final String url = user.getUrl();
                if (TextUtils.isEmpty(url)) {
                    accountHeaderRowHolder.urlTextView.setVisibility(View.GONE);
                } else {
                    accountHeaderRowHolder.urlTextView.setVisibility(View.VISIBLE);
                    accountHeaderRowHolder.urlTextView.setText(url);

                    if (!TextUtils.isEmpty(url)) {
                        accountHeaderRowHolder.urlTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String httpUrl = url;
                                if (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")) {
                                    httpUrl = "http://" + url;
                                }

                                try {
                                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
                                    context.startActivity(browser);
                                } catch (ActivityNotFoundException e) {
                                    Timber.e(e, "could not open url %s", url);
                                }
                            }
                        });
                    }
                }


            } else if(row.getLayoutResourceId() == R.layout.login_header) {
                final LogInRow logInRow = (LogInRow) row;

                LogInRow.Holder holder;
                if(convertView == null) {
                    view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                    holder = new LogInRow.Holder(view);
                    view.setTag(holder);
                }
                else {
                    view = convertView;
                    holder = (LogInRow.Holder) view.getTag();
                }

                // All three buttons go to the adapter's onClick, which tells them apart by view
                // id.
                holder.loginIntroTextView.setText(LogInRow.getLoginIntroText(context));
                holder.logInButton.setOnClickListener(this);
                holder.signUpButton.setOnClickListener(this);
                holder.facebookLogInButton.setOnClickListener(this);
            } else if (row.getLayoutResourceId() == R.layout.row_activity) {

                ActivityRow activityRow = (ActivityRow) row;

                ActivityRowHolder activityRowHolder;
                if (convertView == null) {
                    view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                    activityRowHolder = new ActivityRowHolder(view);
                    view.setTag(activityRowHolder);
                } else {
                    view = convertView;
                    activityRowHolder = (ActivityRowHolder) view.getTag();
                }

                activityRowHolder.icon.setImageResource(activityRow.getIconResourceId());
                // Follows ActivityRow.isActive, which updateUser set from the notification count.
                activityRowHolder.activityIndicatorImageView.setVisibility(activityRow.isActive() ? View.VISIBLE : View.GONE);

            } else {
                // Any other row, such as count, label, header and switch rows, is left to the base
                // adapter.
                view = super.getView(position, convertView, parent);
            }

            return view;
        }
    }

    /**
     * Dispatches on the tapped row's id rather than its position, because rows come and go with
     * the user's counts. Rows with no matching branch, such as headers and switches, do nothing
     * here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ListViewRow listViewRow = (ListViewRow) accountAdapter.getItem(position);

        int rowId = listViewRow.getRowId();

        if (rowId == ROW_ABOUT) {

            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if (rowId == ROW_CHECK_INS) {

            Intent intent = new Intent(getActivity(), CheckInListActivity.class);
            intent.putExtra(Extras.USER, user);
            startActivity(intent);
        } else if (rowId == ROW_FOLLOWERS) {

            Intent intent = new Intent(getActivity(), MemberListActivity.class);
            intent.putExtra(Extras.USER, user);
            intent.setAction(MemberListActivity.ACTION_FOLLOWERS);
            startActivity(intent);
        } else if (rowId == ROW_FOLLOWING) {

            Intent intent = new Intent(getActivity(), MemberListActivity.class);
            intent.putExtra(Extras.USER, user);
            intent.setAction(MemberListActivity.ACTION_FOLLOWING);
            startActivity(intent);
        } else if (rowId == ROW_CHANGE_PASSWORD) {

            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            startActivity(intent);
        }
        else if (rowId == ROW_ACTIVITY) {

            Intent intent = new Intent(getActivity(), ActivityListActivity.class);
            startActivity(intent);
        }
        else if (rowId == ROW_SHARING_ACCOUNTS) {
            Intent intent = new Intent(getActivity(), SharingAccountsActivity.class);
            intent.putExtra(Extras.USER, user);
            startActivity(intent);
        }
        else if (rowId == ROW_TODOS) {

            Intent intent = new Intent(getActivity(), TodoListActivity.class);
            intent.putExtra(Extras.USER, user);
            startActivity(intent);
        } else if (rowId == ROW_FAVORITES) {
            Intent intent = new Intent(getActivity(), FavoriteListActivity.class);
            intent.putExtra(Extras.USER, user);
            startActivity(intent);
        } else if (rowId == ROW_SIGN_OUT) {
            // Unregisters the device only when a registration id is stored. The local sign-out
            // below does not wait for the server's answer.
            if (!TextUtils.isEmpty(PrefUtil.getRegistrationId(getActivity()))) {
                elixrApi.unregisterDevice(PrefUtil.getRegistrationId(getActivity()), new ElixrCallback<Void>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        Timber.e(retrofitError, "error trying to unregister device");

                        if (apiError != null) {
                            ToastUtil.makeToast(getActivity(), apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(getActivity(), statusCode);
                        }
                    }

                    @Override
                    public void success(Void aVoid, Response response) {
                        Timber.d("Device unregistered");
                    }
                });
            }

            // The token and cached user are cleared before the event is posted, so every
            // subscriber sees a signed-out state. This fragment's userLoggedIn then gets null and
            // the list collapses to the log-in row.
            PrefUtil.setAccessToken(getActivity(), null);
            userManager.setUser(null);
            bus.post(new UserEvent(null));
        }
    }
}
