/*
 * Implements JsonConverter by passing each call straight to the injected Gson instance, so all
 * mapping settings come from how that Gson was built.
 */
package com.amazon.afe.app.storage;

import com.google.gson.Gson;

public class GsonJsonConverter implements JsonConverter {
    private final Gson gson; 

    public GsonJsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
