/*
 * Reads a Vote from a JSON object with a plain Gson that has no custom adapters, so this
 * deserializer is not re-entered, then calls parseExtendData on the result.
 */
package com.veltetro.lava.deserializer;

import com.veltetro.lava.data.Vote;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VoteDeserializer  implements JsonDeserializer {

    private Gson gson = new Gson();

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        return deserializeVote(jsonElement, type, context);
    }
    public Vote deserializeVote(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        Vote vote = null;
        try {
            JsonObject obj =  jsonElement.getAsJsonObject();
            vote = gson.fromJson(obj, Vote.class);
            vote.parseExtendData();

        } catch(Exception e) {
            e.printStackTrace();
            vote = new Vote();
        }
        return vote;
    }
}
