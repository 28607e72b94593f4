package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Comment implements Parcelable {
    private String commentId;
    private Date date;
    private String text;
    private User user;

    public Comment() {}

    public String getCommentId() { return commentId; }

    public void setCommentId(String commentId) { this.commentId = commentId; }

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public User getUser() { return user; }

    public void setUser(User user) { this.user = user; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeSerializable(date);
        dest.writeString(text);
        dest.writeValue(user);
    }

    private Comment(Parcel in) {
        commentId = in.readString();
        date = (Date) in.readSerializable();
        text = in.readString();
        user = (User) in.readValue(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
