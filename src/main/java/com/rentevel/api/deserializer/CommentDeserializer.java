/*
 * Builds a Comment from a JSON object holding an id, creation date, text and author, after
 * unwrapping an optional "objects" envelope. The date and the author are handled by helpers that
 * take the Gson context, so parsing a comment also parses the user value inside it.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Comment;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CommentDeserializer extends BaseDeserializer implements JsonDeserializer<Comment> {

    private static final String KEY_ID = "id";
    private static final String KEY_DATE_CREATED = "date_created";
    private static final String KEY_TEXT = "text";
    private static final String KEY_USER = "user";

    @Override
    public Comment deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {

        Comment comment = new Comment();

        // Throws IllegalStateException when the element is not a JSON object.
        JsonObject commentJsonObject = json.getAsJsonObject();
        if (commentJsonObject.has("objects")) {
            commentJsonObject = commentJsonObject.getAsJsonObject("objects");
        }

        comment.setCommentId(getString(commentJsonObject, KEY_ID));
        comment.setDate(getDate(commentJsonObject, KEY_DATE_CREATED, context));
        comment.setText(getString(commentJsonObject, KEY_TEXT));
        comment.setUser(getUser(commentJsonObject, KEY_USER, context));

        return comment;
    }

}
