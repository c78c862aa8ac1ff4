/*
 * Pairs an event file with its event count and per-event timestamps. The list is stored and
 * returned exactly as passed in, so later changes the caller makes to it show through
 * getEventTimestamps.
 */
package com.amazon.client.metrics.nexus;

import java.io.File;
import java.util.List;

class EventFile {

    private final File mFile;
    private final int mEventCount;
    private final List<String> mEventTimestamps;

    public EventFile(
            final File file, final int eventCount, final List<String> eventTimestamps) {
        mFile = file;
        mEventCount = eventCount;
        mEventTimestamps = eventTimestamps;
    }

    public int getEventCount() {
        return mEventCount;
    }

    public List<String> getEventTimestamps() {
        return mEventTimestamps;
    }

    public File getFile() {
        return mFile;
    }
}
