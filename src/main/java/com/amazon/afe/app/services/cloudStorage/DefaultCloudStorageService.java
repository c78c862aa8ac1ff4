/*
 * Talks to the tile cloud-storage endpoint over HTTP with OkHttp, sending the Authorization header
 * on every call and serialising TTAInputGroup with Gson. getTilesFromCloud fetches the group and
 * compares its revision with one kept in a private SharedPreferences file. Only when the stored
 * value is not ahead does it turn the inputs into tiles through TileManager. patchTilesInCloud and
 * postTilesToCloud send the JSON body with PATCH or POST and report only success or error. All
 * three enqueue their call, so callbacks fire later on an OkHttp background thread rather than the
 * caller's.
 */
package com.amazon.afe.app.services.cloudStorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.ImageResourceMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class DefaultCloudStorageService implements CloudStorageService {
    private static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    private static final String REVISION_PREFERENCE_KEY = "revision";
    private static final int CURRENT_REVISION_VERSION = 2;
    private static final String MEDIA_TYPE_JSON = "application/json";

    /**
     * Holds the highest revision accepted so far under REVISION_PREFERENCE_KEY; it persists across
     * launches.
     */
    private final SharedPreferences cloudStoragePreference;
    private final OkHttpClient okHttpClient;
    private final Gson gson;
    private final TileManager tileManager;

    public DefaultCloudStorageService(Context context, TileManager tileManager) {
        cloudStoragePreference = context.getSharedPreferences("CloudStoragePreference", Context.MODE_PRIVATE);
        okHttpClient = new OkHttpClient();
        gson = new GsonBuilder().create();
        this.tileManager = tileManager;
    }

    /**
     * Maps each input to a single-turn tile from its numeric id, name, first utterance's text,
     * icon name turned into a resource id, and color. A non-numeric id, an empty utterance list or
     * any missing nested object throws, and getTilesFromCloud's catch turns that into onError. A
     * null or empty input list gives an empty tile list.
     */
    private List<TouchAccessTile> parseTTAInputs(TTAInputGroup ttaInputGroup) {
        List<TouchAccessTile> tiles = new ArrayList<>();

        List<TTAInput> TTAInputs = ttaInputGroup.getTtaInputs();

        if (TTAInputs != null && !TTAInputs.isEmpty()) {
            for (TTAInput input : TTAInputs) {
                int tileId = Integer.parseInt(input.getTtaInputId());
                String displayText = input.getName();
                // Only the first utterance is used, matching TTAInput's constructor, which writes
                // exactly one.
                String utterance = input.getAction().getInvocationDetails().getUtterances().get(0).getText();
                int iconID = ImageResourceMap.getResourceID(input.getAttributes().getData().getIcon());

                tiles.add(tileManager.createSingleTurnTile(tileId, displayText, utterance, iconID, -1, -1, 0, false)
                        .withColor(input.getAttributes().getData().getColor()));
            }
        }

        return tiles;
    }

    @Override
    public void getTilesFromCloud(String authorization, String deviceType, GetRequestCallback getRequestCallback) {
        // Construct the request
        final Request request = new Request.Builder()
                .url(CloudStorageConstants.getCloudStorageServiceURL(deviceType))
                .addHeader(AUTHORIZATION_HEADER_KEY, authorization)
                .get()
                .build();

        // The callback below runs on an OkHttp background thread, not the caller's.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                getRequestCallback.onError();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();

                        if (body == null) {
                            getRequestCallback.onError();
                        } else {
                            // string() reads the whole body and closes it, which also releases the
                            // response on this path.
                            TTAInputGroup ttaInputGroup = gson.fromJson(body.string(), TTAInputGroup.class);

                            // Check revision
                            int revision = ttaInputGroup.getRevision();
                            // First fetch on this install stores revision + 1, e.g. a server
                            // revision of 5 stores 6. The check below then sees 6 > 5, so that
                            // first fetch reports onVersionCheckFailed instead of tiles.
                            if (!cloudStoragePreference.contains(REVISION_PREFERENCE_KEY)) {
                                SharedPreferences.Editor editor = cloudStoragePreference.edit();
                                editor.putInt(REVISION_PREFERENCE_KEY, revision + 1);
                                editor.commit();
                            }

                            int version = cloudStoragePreference.getInt(REVISION_PREFERENCE_KEY, CURRENT_REVISION_VERSION);
                            // Rejects a group whose revision is lower than the stored one, e.g.
                            // stored 7 against server 6; equal values pass.
                            if (version > revision) {
                                getRequestCallback.onVersionCheckFailed(false);
                            } else {
                                // Records the accepted revision; since it is at least the stored
                                // value, the stored revision never decreases through this path.
                                SharedPreferences.Editor editor = cloudStoragePreference.edit();
                                editor.putInt(REVISION_PREFERENCE_KEY, revision);
                                editor.commit();

                                List<TouchAccessTile> tiles = parseTTAInputs(ttaInputGroup);
                                Set<String> disabledTTAInputIds = ttaInputGroup.getDisabledTTAInputIds();
                                // Throws if the group has no attributes or data, which the generic
                                // catch reports as onError; disabledTTAInputIds may be null when
                                // absent from the JSON, since Gson leaves missing fields null.
                                List<String> ordering = ttaInputGroup.getAttributes().getData().getOrdering();
                                getRequestCallback.onSuccess(tiles, disabledTTAInputIds, ordering);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Timber.e("JsonSyntaxException occurs in TTA cloud get request response.");
                        getRequestCallback.onError();
                    } catch (Exception e) {
                        Timber.e(String.format("Unexpected Error occurs in TTA cloud get request response: %s.", e.getMessage()));
                        getRequestCallback.onError();
                    }
                } else {
                    // Non-2xx replies are closed unread so the connection can be reused.
                    response.close();
                    getRequestCallback.onError();
                }
            }
        });
    }

    @Override
    public void patchTilesInCloud(String authorization, String deviceType, TTAInputGroup ttaInputGroup, PatchRequestCallback patchRequestCallback) {
        // Construct the request
        String tilesJson = gson.toJson(ttaInputGroup);
        // The body is the Gson form of the whole group, so the field names in TTAInputGroup and
        // TTAInput become the JSON keys.
        MediaType JSON = MediaType.parse(MEDIA_TYPE_JSON);
        RequestBody body = RequestBody.create(JSON, tilesJson);
        final Request request = new Request.Builder()
                .url(CloudStorageConstants.getCloudStorageServiceURL(deviceType))
                .addHeader(AUTHORIZATION_HEADER_KEY, authorization)
                .patch(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                patchRequestCallback.onError();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

                // Closing first is fine because the status code stays readable after the body is
                // released; the reply body is never read.
                response.close();
                if (response.isSuccessful()) {
                    patchRequestCallback.onSuccess();
                } else {
                    patchRequestCallback.onError();
                }
            }
        });
    }

    @Override
    public void postTilesToCloud(String authorization, String deviceType, TTAInputGroup ttaInputGroup, PostRequestCallback postRequestCallback) {
        // Construct the request
        String tilesJson = gson.toJson(ttaInputGroup);
        MediaType JSON = MediaType.parse(MEDIA_TYPE_JSON);
        RequestBody body = RequestBody.create(JSON, tilesJson);
        final Request request = new Request.Builder()
                .url(CloudStorageConstants.getCloudStorageServiceURL(deviceType))
                .addHeader(AUTHORIZATION_HEADER_KEY, authorization)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                postRequestCallback.onError();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

                // Same flow as the patch call except for the verb; any non-2xx status maps to
                // onError with no status detail passed on.
                response.close();
                if (response.isSuccessful()) {
                    postRequestCallback.onSuccess();
                } else {
                    postRequestCallback.onError();
                }
            }
        });
    }
}
