package com.amazon.client.metrics.nexus;

import java.util.List;

/**
 * The event files of a producer that are ready for upload, with the number of events recorded
 * when they were listed.
 */
class UploadFileRingState {

    private final long mRecordedEventsCount;
    private final List<EventFile> mFilesForUpload;

    UploadFileRingState(long recordedEventsCount, List<EventFile> filesForUpload) {
        mRecordedEventsCount = recordedEventsCount;
        mFilesForUpload = filesForUpload;
    }

    List<EventFile> getFilesForUpload() {
        return mFilesForUpload;
    }

    long getRecordedEventsCount() {
        return mRecordedEventsCount;
    }
}
