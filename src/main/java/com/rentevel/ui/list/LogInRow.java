/*
 * Supplies the login header row, drawn with login_header, together with a helper that colors parts
 * of the intro text. Unlike the other rows it takes no data, and its implicit constructor leaves
 * rowId at the default 0. Its Holder gets the intro text view and three buttons through
 * ButterKnife.inject.
 */
package com.rentevel.ui.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class LogInRow extends ListViewRow {

    @Override
    public int getLayoutResourceId() {
        return R.layout.login_header;
    }

    public static SpannableStringBuilder getLoginIntroText(Context context) {
        SpannableStringBuilder loginIntroText = new SpannableStringBuilder(context.getString(R.string.login_intro));
        // Colors characters 0 through 4 and 119 through 134 red, because the span end indexes are
        // exclusive. login_intro must be at least 135 characters long or setSpan throws
        // IndexOutOfBoundsException, and rewording the string shifts which words are colored.
        loginIntroText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginIntroText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 119, 135, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return loginIntroText;
    }

    public static class Holder {

        @InjectView(R.id.login_intro_text)
        public TextView loginIntroTextView;

        @InjectView(R.id.login_button)
        public Button logInButton;

        @InjectView(R.id.sign_up_button)
        public Button signUpButton;

        @InjectView(R.id.facbook_sign_in_button)
        public Button facebookLogInButton;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }


}
