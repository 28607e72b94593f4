/*
 * Shows the comments of one check-in, lets a logged-in user post new ones, and offers @username
 * autocompletion and links to member pages. onCreate binds the views, registers on the Otto bus,
 * reads the CheckIn from the intent and installs the tokenizer, the autocomplete adapter, the
 * comment adapter and the swipe detector; onDestroy undoes the bus registration and the view
 * binding. Comments arrive in pages through loadComments whenever loadMore is called, and posting
 * is handed to ElixrService. PostCommentEvent and DeleteCommentEvent come in on the bus and update
 * the same comment adapter. Taps on a comment row open its author's details, and horizontal flings
 * open an options dialog for that comment.
 */
package com.rentevel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.CommentList;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.bus.DeleteCommentEvent;
import com.rentevel.bus.PostCommentEvent;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.dialog.NonUserCommentOptionsDialogFragment;
import com.rentevel.dialog.ProgressDialogFragment;
import com.rentevel.service.ElixrService;
import com.rentevel.ui.list.CommentRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.ui.widget.UserMultiAutoCompleteTextView;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.DateUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Implements three callbacks: item clicks on the list, the list adapter's load-more request, and
 * the comment options dialog's reply callback.
 */
public class CheckInCommentsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		BaseListViewRowAdapter.LoadMoreListener, NonUserCommentOptionsDialogFragment.ReplyToCommentDialogListener
{
	// @formatter:off
	@Inject public ElixrApi               elixrApi;
	/**
	 * Public because CheckInCommentsActivity$$InjectAdapter assigns these fields directly from
	 * outside the class.
	 */
	@Inject public UserManager            userManager;
	@Inject public Bus                    bus;
	/**
	 * Filled by ButterKnife.inject in onCreate and set back to null by ButterKnife.reset in
	 * onDestroy.
	 */
	@InjectView(R.id.list)         public ListView listView;
	@InjectView(R.id.comment_button) public Button commentButton;
	@InjectView(R.id.comment)      public UserMultiAutoCompleteTextView commentEditText;

	// @formatter:on

	private CheckIn                   checkIn;
	/**
	 * Last page that was accepted, null before the first one; its meta supplies the next offset
	 * and date for the following request, and its identity tells loadComments whether a reply is
	 * stale.
	 */
	private CommentList               commentList;
	private CommentListAdapter        commentListAdapter;
	private UserAutoCompleteAdapter   userAutoCompleteAdapter;
	/**
	 * Non-null only between postComment starting a post and commentPosted dismissing the dialog.
	 */
	private ProgressDialogFragment    progressDialogFragment;
	private GestureDetector           gestureDetector;
	/**
	 * Forwards every touch on the list to gestureDetector; when the detector returns true, the
	 * list's own touch handling does not see the event.
	 */
	View.OnTouchListener              gestureListener;

	/**
	 * Row type handed to every CommentRow built in addComment.
	 */
	private static final int          ROW_COMMENT      = 1;
	/**
	 * These values are compared with MotionEvent pixel coordinates and GestureDetector velocities
	 * in pixels per second: onFling needs more than 100 px of horizontal travel at more than 100
	 * px/s, with no more than 150 px of vertical drift.
	 */
	private static final int          SWIPE_MIN_DISTANCE = 100;
	private static final int          SWIPE_MAX_OFF_PATH = 150;
	private static final int          SWIPE_THRESHOLD_VELOCITY = 100;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_in_comments);

		// Views are bound before the listeners below are attached to them, and before bus
		// registration, so commentPosted and commentDeleted always have views to work on.
		ButterKnife.inject(this);
		bus.register(this);

		// Required: postComment and loadComments both read checkIn without checking it for null.
		checkIn = getIntent().getParcelableExtra(Extras.CHECK_IN);

		// hack to get the keyboard's enter/return key to send the comment
		commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean consumed = true;

				// Only IME_ACTION_NONE posts the comment; every other action returns false, so the
				// keyboard's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_NONE)
				{
					postComment();
				}
				else
				{
					consumed = false;
				}

				return consumed;
			}
		});

		// The tokenizer marks an @-word as the text to complete, and the adapter's UserFilter
		// searches users for that text.
		commentEditText.setTokenizer(new UserTokenizer());

		userAutoCompleteAdapter = new UserAutoCompleteAdapter(this);
		commentEditText.setAdapter(userAutoCompleteAdapter);

		// onCreate never calls loadComments itself; the first page is requested only when loadMore
		// is invoked.
		commentListAdapter = new CommentListAdapter(this);
		listView.setAdapter(commentListAdapter);

		// Gesture detection
		gestureDetector = new GestureDetector(this, new SwipeGestureDetector());
		gestureListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				return gestureDetector.onTouchEvent(motionEvent);
			}
		};

		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(gestureListener);
	}

	@Override protected void onDestroy()
	{
		// Unregistering comes before ButterKnife.reset, so no bus event can reach a subscriber
		// after its views have been nulled.
		bus.unregister(this);
		ButterKnife.reset(this);
		super.onDestroy();
	}

	/**
	 * Reached from the button click, the keyboard action and the view injector. Logged-out users
	 * get the login dialog and nothing is sent; text that is empty after trimming does nothing.
	 * Otherwise the input field and button are disabled and a progress dialog is shown, which
	 * blocks another post from this screen until commentPosted re-enables them.
	 */
	@OnClick(R.id.comment_button)
	public void postComment()
	{
		// show the login / sign up dialog when user is not logged in
		if (!userManager.isLoggedIn())
		{
			LoginSignUpDialogFragment loginSignUpDialogFragment = LoginSignUpDialogFragment.newInstance();
			loginSignUpDialogFragment.show(getSupportFragmentManager(), "login_sign_up");
		}
		else
		{
			String comment = commentEditText.getText().toString().trim();

			if (comment != null && comment.length() > 0)
			{
				commentEditText.setEnabled(false);
				commentButton.setEnabled(false);

				progressDialogFragment = ProgressDialogFragment.newInstance(getString(R.string.progress_dialog_posting));
				progressDialogFragment.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);

				// The post itself runs in ElixrService, given the check-in and the trimmed text;
				// the inputs stay disabled until a PostCommentEvent reaches commentPosted.
				Intent intent = new Intent(ElixrService.ACTION_POST_COMMENT, null, this, ElixrService.class);
				intent.putExtra(Extras.CHECK_IN, checkIn);
				intent.putExtra(Intent.EXTRA_TEXT, comment);

				startService(intent);
			}
		}
	}

	/**
	 * Input is re-enabled whether the post succeeded or not. Only on success is the field cleared
	 * and the new comment appended as the last row, so after a failure the typed text is kept for
	 * another try.
	 */
	@Subscribe
	public void commentPosted(PostCommentEvent postCommentEvent)
	{
		// The dialog exists only after postComment created it; an event arriving without a pending
		// post still re-enables the input.
		if (progressDialogFragment != null)
		{
			progressDialogFragment.dismiss();
			progressDialogFragment = null;
		}

		commentEditText.setEnabled(true);
		commentButton.setEnabled(true);

		if (postCommentEvent.isSuccessful())
		{
			commentEditText.setText(null);

			commentListAdapter.addComment(postCommentEvent.getComment());
			commentListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the row whose comment id matches the event's comment; an id not in the list leaves
	 * the rows unchanged.
	 */
	@Subscribe
	public void commentDeleted(DeleteCommentEvent deleteCommentEvent)
	{
		commentListAdapter.removeComment(deleteCommentEvent.getComment());
		commentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches one page of 20. The first call uses offset 0 and no date. Later calls reuse the
	 * previous response's next offset and dateLte. An answer is dropped when another page came in
	 * since it was asked for.
	 */
	private void loadComments()
	{
		// Example: if the last page's meta gives next offset 20, the following request asks for 20
		// comments starting at offset 20, with that page's dateLte as the date bound.
		int offset = 0;
		String dateCreated = null;
		final CommentList previousCommentList = commentList;

		if (commentList != null)
		{
			offset = commentList.getMeta().getNextOffset();
			dateCreated = commentList.getMeta().getDateLte();
		}

		elixrApi.checkInComments(checkIn.getCheckInId(), 20, offset, dateCreated, new ElixrCallback<CommentList>()
		{
			@Override public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode)
			{
				// The server's error text is preferred; without it, the toast is chosen from the
				// HTTP status code.
				if (apiError != null)
				{
					ToastUtil.makeToast(CheckInCommentsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					ToastUtil.showErrorToast(CheckInCommentsActivity.this, statusCode);
				}
			}

			@Override public void success(CommentList commentList, Response response)
			{
				// Example: two loadMore calls both start while page A is current; the first reply
				// replaces A with B, so the second reply sees B instead of A and returns without
				// adding the same rows twice.
				if (previousCommentList != CheckInCommentsActivity.this.commentList)
				{
					return;
				}

				CheckInCommentsActivity.this.commentList = commentList;

				// A null next link marks the last page, so the adapter stops asking for more; this
				// page's rows are still added below.
				if (commentList.getMeta().getNext() == null)
				{
					commentListAdapter.setLoadMore(false);
				}

				// update appends rows without clearing, so pages accumulate in the order they
				// arrive.
				commentListAdapter.update(commentList);
				commentListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override public void loadMore()
	{
		loadComments();
	}

	/**
	 * Taps on comment rows are handled by SwipeGestureDetector.onSingleTapUp; nothing is done
	 * here.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * Called by the options dialog; replaces any typed text with the username and a space, then
	 * moves the cursor to the end, ready for the reply.
	 */
	@Override public void usernameToReplyTo(String username)
	{
		commentEditText.setText(username + " ");
		commentEditText.setSelection(commentEditText.getText().length());
	}

	private class CommentListAdapter extends BaseListViewRowAdapter
	{
		public CommentListAdapter(Context context)
		{
			super(context);

			setLoadMore(true);
			resetRows();
		}

		@Override public View getView(int position, View convertView, ViewGroup parent)
		{
			ListViewRow row = (ListViewRow) getItem(position);
			int viewType = viewTypes.get(getItemViewType(position));

			View view;

			if (viewType == R.layout.row_comment)
			{
				final CommentRow commentRow = (CommentRow) row;
				CommentRow.Holder holder;

				// Reuses convertView and the CommentRow.Holder stored in its tag, and inflates a
				// new view and holder only when there is nothing to reuse.
				if (convertView == null)
				{
					view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
					holder = new CommentRow.Holder(view);
					view.setTag(holder);
				}
				else
				{
					view = convertView;
					holder = (CommentRow.Holder) view.getTag();
				}

				// A failed avatar load shows default_avatar_large instead.
				picasso.load(commentRow.getAvatarUrl())
						.error(R.drawable.default_avatar_large)
						.transform(new CircleTransformation())
						.into(holder.avatarImageView);
				holder.usernameTextView.setText(commentRow.getUsername());
				holder.timestampTextView.setText(commentRow.getTimeStamp());

				final String commentText = commentRow.getComment();
				holder.commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				// The SPANNABLE buffer type makes the text castable to Spannable below so spans
				// can be added in place; the movement method makes the ClickableSpans respond to
				// touches.
				holder.commentTextView.setText(commentRow.getComment(), TextView.BufferType.SPANNABLE);
				Spannable spans = (Spannable) holder.commentTextView.getText();

				// Word breaks split the comment into words, spaces and punctuation; the loop links
				// a segment only when the previous segment is exactly "@".
				BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
				iterator.setText(commentText);
				int start = iterator.first();
				boolean previousWordWasAt = false;
				for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next())
				{
					String possibleWord = commentText.substring(start, end);
					if (possibleWord.equals("@"))
					{
						previousWordWasAt = true;
					}
					else if (previousWordWasAt && Character.isLetterOrDigit(possibleWord.charAt(0)))
					{
						// Create a span that when touched starts the member details
						// * Don't need to pass User over, just pass over username
						ClickableSpan clickSpan = getClickableSpan(possibleWord);

						// start - 1 is the '@' just before the word. For "hi @bob!" the word
						// segment runs from 4 to 7, so the link and the red color cover 3 to 7,
						// that is "@bob".
						spans.setSpan(clickSpan, start - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spans.setSpan(
								new ForegroundColorSpan(getResources().getColor(R.color.red)), start - 1, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);					
						previousWordWasAt = false;
					}
					else
					{
						// Only the word right after an '@' is linked.
						previousWordWasAt = false;
					}
				}
			}
			else
			{
				view = super.getView(position, convertView, parent);
			}

			return view;
		}
		
		/**
		 * Each span keeps its own word, so several mentions in one comment each open their own
		 * member page.
		 */
		private ClickableSpan getClickableSpan(final String word) {

			ClickableSpan clickSpan = new ClickableSpan() {

				final String mUsername = word;

				@Override
				public void onClick(View widget) {

					Intent intent = new Intent(getBaseContext(), MemberDetailActivity.class);
					intent.putExtra(Extras.USERNAME, mUsername);
					startActivity(intent);
				}

				// The empty body replaces ClickableSpan's default link color and underline,
				// leaving the red ForegroundColorSpan as the only styling.
				@Override
				public void updateDrawState(TextPaint ds) {
					// can edit if you want a link-like look
				}
			};
			return clickSpan;
		}

		@Override public void onClick(View v)
		{
		}

		/**
		 * Appends every comment of the page through addComment; rows from earlier pages stay.
		 */
		public void update(CommentList commentList)
		{
			for (Comment comment : commentList.getComments())
			{
				addComment(comment);
			}
		}

		/**
		 * Builds one CommentRow holding the avatar thumbnail URL (null when the user has no avatar
		 * images), the relative time text and the Comment itself as tag, which the gesture
		 * handlers read back. comment.getUser() must not be null. Both callers follow this with
		 * notifyDataSetChanged.
		 */
		public void addComment(Comment comment)
		{
			User user = comment.getUser();
			Images images = user.getAvatarImages();
			String avatarUrl = null;

			if (images != null)
			{
				avatarUrl = images.getThumbnailUrl();
			}

			// The relative time is computed once, when the row is built, and is not refreshed
			// afterwards.
			String timeStamp = DateUtil.getRelativeTimeSpan(comment.getDate());
			CommentRow row = new CommentRow(ROW_COMMENT,
					comment.getCommentId(),
					avatarUrl,
					comment.getText(),
					user.getUsername(),
					timeStamp);
			row.setTag(comment);

			addRow(row);
		}

		/**
		 * Matches by comment id, so any Comment with the same id removes the row. Only rows whose
		 * class is exactly CommentRow are checked, and only the first match is removed.
		 */
		public void removeComment(Comment comment)
		{
			CommentRow rowToRemove = null;

			for (ListViewRow row : rows)
			{
				if (!row.getClass().equals(CommentRow.class)) continue;

				CommentRow commentRow = (CommentRow) row;
				if (commentRow.getCommentId().equals(comment.getCommentId()))
				{
					rowToRemove = commentRow;
					break;
				}
			}

			if (rowToRemove != null)
			{
				removeRow(rowToRemove);
			}
		}
	}

	/**
	 * Turns raw touches on the list into two actions: a single tap on a comment row opens its
	 * author's details, and a mostly horizontal fling in either direction opens the options dialog
	 * for the row where the fling began.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		
		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{			
			if (event != null)
			{
				// Maps the touch coordinates to the list row under them.
				// Empty space below the rows gives INVALID_POSITION, and the loading row is no
				// comment: neither opens anything.
				int position = listView.pointToPosition(Math.round(event.getX()), Math.round(event.getY())); 
				Object item = (position == ListView.INVALID_POSITION) ? null : commentListAdapter.getItem(position);
				CommentRow row = (item instanceof CommentRow) ? (CommentRow) item : null;
				if (row != null && row.getTag() != null)
				{
					Comment comment = (Comment) row.getTag();
					Intent intent = new Intent(getBaseContext(),
							MemberDetailActivity.class);
					// Passes the whole User here, while the mention links pass only a username.
					intent.putExtra(Extras.USER, comment.getUser());
					startActivity(intent);
					// Returning true consumes the tap, so the list does not also handle it as an
					// item click.
					return true;
				}
			}
				
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			boolean result = false;
			// Any exception thrown inside this block is caught, and the method then returns false.
			try
			{
				// Example: a drag from (300, 200) to (150, 260) drifts 60 px vertically and
				// travels 150 px to the left, so at more than 100 px/s it counts as a left swipe;
				// a drift above 150 px rejects the fling.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					Timber.i("Left swipe");
					// Both directions use e1, the down event, so the dialog is for the row where
					// the swipe started, not where it ended.
					result = showOptionsForMotionEvent(e1);
				} // left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					Timber.i("Right swipe");
					result = showOptionsForMotionEvent(e1);
				}
			}
			catch (Exception e) {
			}
			return result;
		}

		/**
		 * Opens NonUserCommentOptionsDialogFragment for the comment in the row under the event's
		 * point, and returns whether a dialog was shown.
		 */
		private boolean showOptionsForMotionEvent(MotionEvent event)
		{
			boolean result = false;
			int position = listView.pointToPosition(Math.round(event.getX()), Math.round(event.getY())); 
			CommentRow row = (CommentRow) commentListAdapter.getItem(position);
			if (row != null)
			{
				Comment comment = (Comment) row.getTag();
				NonUserCommentOptionsDialogFragment nonUserCommentOptionsDialogFragment = NonUserCommentOptionsDialogFragment.newInstance(comment);
				nonUserCommentOptionsDialogFragment.show(getSupportFragmentManager(), "non_user_comment_options_dialog");
				result = true;
			}
			return result;
		}
	}

	/**
	 * A mention token runs from an '@' up to the next space, so only @-words bring up user
	 * suggestions.
	 */
	public static class UserTokenizer implements MultiAutoCompleteTextView.Tokenizer
	{	
		@Override
		public int findTokenStart(CharSequence text, int cursor)
		{
			Timber.d("Find Token Start of '%s' cursor: %s", text, cursor);
			
			int i = cursor;
			
			// Scans left from the cursor. Example: "hi @bo" with cursor 6 reaches '@' at index 3
			// and returns 3; "hi bo" with cursor 5 hits the space first and returns 5, an empty
			// token, so nothing is completed.
			while (i > 0)
			{
				i--;
				
				char c = text.charAt(i);
				if (c == '@')
				{
					Timber.d("Found Token Start of '%s' cursor: %s start: %s", text, cursor, i);
					return i;
				}
				else if (c == ' ')
				{
					Timber.d("Found NO Token Start of '%s' cursor: %s start: %s", text, cursor, cursor);
					return cursor; // Hit space, so there is no token
				}
				
			}

	        Timber.d("Found NO Token Start of '%s' cursor: %s start: %s", text, cursor, cursor);
	        // Reaching the start of the text without finding an '@' also means there is no token.
	        return cursor;
		}

		@Override
		public int findTokenEnd(CharSequence text, int cursor)
		{
			Timber.d("Find Token End of '%s' cursor: %s", text, cursor);
			
			int i = cursor;
			final int len = text.length();
			
			// The token ends at the first space at or after the cursor, or at the end of the text.
			while (i < len)
			{
				final char c = text.charAt(i);
				if (c == ' ')
				{
					Timber.d("Find Token End of '%s' cursor: %s end: %s", text, cursor, i);
					return i;
				}
				
				i++;
			}

	        Timber.d("Find Token End of '%s' cursor: %s end: %s", text, cursor, len);
	        return len;
		}

		/**
		 * Adds one space after a chosen suggestion so typing can continue past the mention. Text
		 * that ends in '@', ignoring trailing spaces, is returned unchanged. For Spanned input the
		 * spans are copied onto the new text so they are kept.
		 */
		@Override
		public CharSequence terminateToken(CharSequence text)
		{
			Timber.d("Terminate token: %s", text);
			
			int i = text.length();

	        while (i > 0 && text.charAt(i - 1) == ' ')
	        {
	            i--;
	        }

	        if (i > 0 && text.charAt(i - 1) == '@')
	        {
	        	Timber.d("Return Terminate token: %s", text);
	        	return text;
	        }
	        else
	        {
	            if (text instanceof Spanned)
	            {
	                SpannableString sp = new SpannableString(text + " ");
	                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
	                Timber.d("Return Terminate token: %s + ' '", sp);
	                return sp;
	            }
	            else
	            {
	            	Timber.d("Return Terminate token: %s + ' '", text);
	                return text + " ";
	            }
	        }
		}
	}
	
	/**
	 * Supplies the suggestion dropdown from the latest search result; users stays null until the
	 * first result is published, and getCount reports 0 until then.
	 */
	public class UserAutoCompleteAdapter extends BaseAdapter implements Filterable
	{
		private Context context;
		private LayoutInflater layoutInflater;
		private List<User> users;
		private Filter filter;
		private Picasso picasso;

		public UserAutoCompleteAdapter(Context context)
		{
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
			picasso = Picasso.with(context);
		}

		public void update(List<User> users)
		{
			this.users = users;
		}

		@Override
		public int getCount()
		{
			return users == null ? 0 : users.size(); 
		}

		@Override
		public Object getItem(int position)
		{
			return users.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			User user = users.get(position);
			// The id is the user id string parsed as a long, so a non-numeric id throws
			// NumberFormatException; hasStableIds reports these ids as stable.
			return Long.parseLong(user.getUserId());
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			User user = users.get(position);
			UserRow.Holder holder;
			View view;

			if (convertView == null)
			{
				view = layoutInflater.inflate(R.layout.row_user, parent, false);
				holder = new UserRow.Holder(view);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (UserRow.Holder) view.getTag();
			}

			// A user without avatar images gets a null URL, which Picasso loads as no image.
			Images images = user.getAvatarImages();
			picasso.load((images != null) ? images.getThumbnailUrl() : null)
					.transform(new CircleTransformation())
					.into(holder.avatarImageView);
					
			holder.usernameTextView.setText(user.getUsername());
			holder.nameTextView.setText(user.getName());

			return view;
		}

		@Override
		public Filter getFilter()
		{
			// Created on first use and then reused, so one UserFilter serves every query.
			if (filter == null)
			{
				filter = new UserFilter();
			}
			return filter;
		}
	}
	
	/**
	 * Filter runs performFiltering on a worker thread, where the blocking searchUsers call is
	 * made, and runs publishResults on the UI thread, where the adapter's list is replaced.
	 */
	public class UserFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults filterResults = null;
			
			// An empty constraint returns null, and publishResults then keeps the previous list;
			// otherwise up to 10 matching users are requested.
			if (!TextUtils.isEmpty(constraint))
			{
				Timber.d("Perform filtering on: %s", constraint);

				UserList userList = elixrApi.searchUsers(constraint.toString(), 10);
            	
                filterResults = new FilterResults();
                filterResults.count = userList.getUsers().size();
                filterResults.values = userList.getUsers();				
			}
			
            return filterResults;			
		}
		
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
            if (results != null)
            {
                List<User> users = (List<User>) results.values;
				userAutoCompleteAdapter.update(users);
				userAutoCompleteAdapter.notifyDataSetChanged();
			}
		}
	}
}
