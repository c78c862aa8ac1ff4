/*
 * Declares the asynchronous contract for reading, patching and creating a device's tile group in
 * cloud storage; each request reports back through its own callback interface instead of a return
 * value.
 */
package com.amazon.afe.app.services.cloudStorage;

import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import java.util.List;
import java.util.Set;

public interface CloudStorageService {
    void getTilesFromCloud(String authorization, String deviceType, GetRequestCallback getRequestCallback);
    void patchTilesInCloud(String authorization, String deviceType, TTAInputGroup ttaInputGroup, PatchRequestCallback patchRequestCallback);
    void postTilesToCloud(String authorization, String deviceType, TTAInputGroup ttaInputGroup, PostRequestCallback postRequestCallback);

    interface GetRequestCallback {
        void onSuccess(List<TouchAccessTile> tiles, Set<String> disabledTTAInputIds, List<String> ordering);
        /**
         * Called when the locally stored revision is ahead of the fetched group's revision;
         * DefaultCloudStorageService passes false from its GET.
         */
        void onVersionCheckFailed(boolean isPatchRequest);
        void onError();
    }

    interface PatchRequestCallback {
        void onSuccess();
        void onError();
    }

    interface PostRequestCallback {
        void onSuccess();
        void onError();
    }
}
