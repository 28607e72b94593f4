package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentList {
    @SerializedName("objects")
    private List<Comment> comments;
    private Meta meta;

    public List<Comment> getComments() {
        return comments;
    }

    public Meta getMeta() {
        return meta;
    }
}
