/*
 * Immutable pair of the Token and blogs that LoginTask builds after both requests succeed. The
 * blog list is the one Gson produced and may be null.
 */
package com.rentevel.tumblr;

import com.rentevel.util.oauth.model.Token;

import java.util.ArrayList;

/**
 * A successful Tumblr login: the user's access token and blogs.
 */
public class TumblrResponse {
    private final Token token;
    private final ArrayList<TumblrBlog> blogs;

    public TumblrResponse(Token token, ArrayList<TumblrBlog> blogs) {
        this.token = token;
        this.blogs = blogs;
    }

    public Token getToken() {
        return token;
    }

    /**
     * Returns the list itself, so a caller's changes are visible through this object.
     */
    public ArrayList<TumblrBlog> getBlogs() {
        return blogs;
    }
}
