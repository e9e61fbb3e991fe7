/*
 * Turns a JSON object into a User with a plain Gson, then runs the User's extend-data parsing on
 * its extend value. A fresh Gson has no custom adapters, so reading User here does not re-enter
 * this deserializer.
 */
package com.veltetro.lava.deserializer;

import com.veltetro.lava.data.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer {

    private Gson gson = new Gson();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeUser(json, typeOfT, context);
    }

    public User deserializeUser(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        User user;
        try {
            JsonObject obj =  json.getAsJsonObject();
            user = gson.fromJson(obj, User.class);
            user.parseExtendData(user.getExtend());

        } catch(Exception e) {
            e.printStackTrace();
            user = new User();
        }
        return user;
    }
}
