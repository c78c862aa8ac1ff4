/*
 * Static utility, made non-instantiable by its private constructor, that reads a bundled asset
 * fully into memory and parses it as one JSON object.
 */
package com.amazon.afe.app.util;

import android.content.res.AssetManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files bundled with the app.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads a UTF-8 JSON object from the app's assets.
     */
    public static JSONObject readJsonFile(AssetManager assets, String fileName) throws IOException, JSONException {
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream. n can be smaller
            // than the buffer, so only the first n bytes of each chunk are written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Try-with-resources closes the asset stream even when parsing throws JSONException.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
