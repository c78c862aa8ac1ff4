/*
 * Converts objects to JSON text and back, without tying callers to a JSON library.
 */
package com.amazon.afe.app.storage;

public interface JsonConverter {
    <T> T fromJson(String json, Class<T> classOfT);
    String toJson(Object obj);
}
