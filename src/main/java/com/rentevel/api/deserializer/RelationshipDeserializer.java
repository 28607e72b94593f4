/*
 * Builds a Relationship from two status values, incoming and outgoing, each converted by
 * getRelationshipType after the optional "objects" envelope is unwrapped. The two directions are
 * read from separate keys and do not depend on each other.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Relationship;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RelationshipDeserializer extends BaseDeserializer implements JsonDeserializer<Relationship> {

    private static final String KEY_INCOMING = "incoming_status";
    private static final String KEY_OUTGOING = "outgoing_status";

    @Override
    public Relationship deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {

        Relationship relationship = new Relationship();

        // Throws IllegalStateException when the element is not a JSON object.
        JsonObject relationshipJsonObject = json.getAsJsonObject();
        if (relationshipJsonObject.has("objects")) {
            relationshipJsonObject = relationshipJsonObject.getAsJsonObject("objects");
        }

        relationship.setIncoming(getRelationshipType(relationshipJsonObject, KEY_INCOMING));
        relationship.setOutgoing(getRelationshipType(relationshipJsonObject, KEY_OUTGOING));

        return relationship;
    }

}
