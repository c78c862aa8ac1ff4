package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.common.annotations.VisibleForTesting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;

/**
 * A class to keep track of the current persisted number of events to be sent to firehose, so that it doesn't need to
 * be counted everytime an ACK event is received
 */
@ThreadSafe
class RecordsCountProvider {

    /**
     * This object is used to make sure that all writes and reads are done after the
     * instance initialization finished to avoid race conditions.
     */
    private final Object mRecordedEventsLock = new Object();

    /**
     * Shared preferences prefix to be used
     */
    final static String PREFIX_EVENT_COUNT_SHARED_PREFS = "nexus-event-counts-";

    /**
     * Key to be used upon add/fetch the number of records
     */
    final static String RECORDED_EVENTS_PREFS_KEY = "RecordedEventsPrefsKey";

    /**
     * Key to be used to store if it the data ring is already a record ring (has producerID).
     */
    final static String IS_UPGRADED = "IS_UPGRADED";


    private final Context mContext;
    private final String mProducerId;

    /**
     * A counter to persist the number of events recorded. It must be set with the number of events present in the
     * data ring (events in disk) and incremented as more events are recorded.
     */
    @GuardedBy("mRecordedEventsLock")
    private long mRecordedEventsCount;

    /**
     * Counter of the number of events that have been acknowledged by the firehose backend.
     */
    @GuardedBy("mRecordedEventsLock")
    private long mRecordedAcknowledged;

    /**
     * The {@link SharedPreferences.Editor} to be used when changing the recorded events count. This editor will be used
     * only after the initialization has been completed.
     */
    @GuardedBy("mRecordedEventsLock")
    private SharedPreferences.Editor mEditor;

    /**
     * Flag that indicates if this class instance has finished its initialization.
     */
    @GuardedBy("mRecordedEventsLock")
    private boolean mIsInit = false;

    /**
     * Flag that indicates if the record file ring is already a record ring (which contains ProducerId)
     */
    @GuardedBy("mRecordedEventsLock")
    private boolean isUpgraded = false;

    /**
     * The initialization task to be run in a different thread to fetch the number of event recorded from disk
     */
    private final Runnable mInitializeTask = new Runnable() {

        @Override
        public void run() {

            SharedPreferences prefs;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Device protected storage on N and above, as in NexusWeblabs. There is one
                // preferences file per producer id.
                prefs = mContext.createDeviceProtectedStorageContext().getSharedPreferences(PREFIX_EVENT_COUNT_SHARED_PREFS + mProducerId, Context.MODE_PRIVATE);
            } else {
                prefs = mContext.getSharedPreferences(PREFIX_EVENT_COUNT_SHARED_PREFS + mProducerId, Context.MODE_PRIVATE);
            }

            // Getting from shared preferences the last recordEventsCount
            long count = prefs.getLong(RECORDED_EVENTS_PREFS_KEY, 0L);
            // Getting from shared preferences if it was already a ProducerId record
            isUpgraded = prefs.getBoolean(IS_UPGRADED, false);

            // Creates the editor to be used onward
            SharedPreferences.Editor edit = prefs.edit();

            // Only after finished, tells that is now initialized.
            synchronized (mRecordedEventsLock) {

                // The fields set here, and isUpgraded set above without the lock, become visible
                // to other threads through this lock. Every reader takes it before checking
                // mIsInit.
                mEditor = edit;

                // Since Ack messages may get received while initializing, they must be Add to the count
                // and the amount and compared to decide if persist or not AFTER assigning the count from disk
                mRecordedEventsCount += count;
                // The acknowledged count is never persisted. After a restart it starts again from
                // the stored recorded count.
                mRecordedAcknowledged += count;

                // At this point, since the initializeTask hasn't finished, this is different than 0 only if any event
                // has been recorded, which can happen if somebody called the incrementRecordedEventsCount() before
                // the isInit flag is set to true.
                // If that value is not 0, persist what was added to it back to disk
                if(mRecordedEventsCount != count) {
                    // For example, 40 on disk plus 3 increments made before init gives 43, which
                    // differs from 40 and is written back.
                    mEditor.putLong(RECORDED_EVENTS_PREFS_KEY, mRecordedEventsCount);
                    mEditor.apply();
                }

                // Set last, after the editor and counts are in place, so no waiter proceeds with a
                // null editor.
                mIsInit = true;


                // Notify all that the initialization finished
                mRecordedEventsLock.notifyAll();
            }

        }
    };

    @VisibleForTesting
    RecordsCountProvider(Context context,
                         String producerId) {

        mContext = context;
        mProducerId = producerId;

        // Starts the initialization in a different thread, since it may block
        Thread mInitializeThread = new Thread(mInitializeTask);
        // The constructor returns at once. Every method except incrementRecordedEventsCount blocks
        // until this thread finishes.
        mInitializeThread.start();
    }

    /**
     * A common utility method for waiting for the initialization to finish before allowing any operations over
     * the mRecordedAcknowledged and the mRecordedEventsCount.
     *
     * Must be called while holding mRecordedEventsLock.
     */
    private void waitForInit() {

        boolean interrupted = false;
        // Must wait for the init to be performed
        while(!mIsInit) {
            try {
                mRecordedEventsLock.wait();
            } catch (InterruptedException e) {
                // Keeps waiting for mIsInit, and restores the interrupt flag once it is set.
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return the current condition of the Upgrade Flow
     */
    public boolean isUpgraded() {
        synchronized (mRecordedEventsLock) {
            waitForInit();
            return isUpgraded;
        }
    }

    /**
     * Tells this class that the upgrade sync file ring method has been called, so the {@link #isUpgraded} flag must be
     * updated and the events counter must be considered with the number of events present on disk after the upgrade.
     * This will apply to the event counter only if the {@link #isUpgraded} is false, so this method can be called
     * everytime on the upgrade flow without worrying about changing the upgrade status and duplicating the event count.
     *
     * @param recordsOnDiskAfterUpgrade the current amount of records on disk after the upgrade
     */
    public void onUpgradeSyncFileRingWithRecordCounter(long recordsOnDiskAfterUpgrade) {
        synchronized (mRecordedEventsLock) {
            waitForInit();
            // Applied once per persisted state. For example, counts of 10 and 10 with 5 on disk
            // become 15 and 15, and the stored flag makes later calls change nothing.
            if(!isUpgraded) {
                isUpgraded = true;
                mRecordedEventsCount += recordsOnDiskAfterUpgrade;
                mRecordedAcknowledged += recordsOnDiskAfterUpgrade;
                mEditor.putLong(RECORDED_EVENTS_PREFS_KEY, mRecordedEventsCount);
                mEditor.putBoolean(IS_UPGRADED, true);
                mEditor.apply();
            }
        }
    }

    /**
     * @return the number of recorded accumulatively updated messages from ACK
     */
    public long getNumberOfAckMessages() {

        synchronized (mRecordedEventsLock) {
            waitForInit();
            return mRecordedAcknowledged;
        }
    }

    /**
     * Adds one to the messages acknowledged count.
     */
    public void incrementAckEventsCount() {
        synchronized (mRecordedEventsLock) {
            waitForInit();
            // Kept only in memory and never written to preferences.
            ++mRecordedAcknowledged;
        }

    }

    /**
     * Increases the number of events recorded by one.
     */
    public void incrementRecordedEventsCount() {
        synchronized (mRecordedEventsLock) {
            // Counts the new event, even if the initializeTask has not finished. Since it waits to update
            // the events count from disk using the corresponding number of events. Check the mInitializeTask
            // for more details.
            ++mRecordedEventsCount;

            // Persist this incrementation only if the initialization task has been finished
            if (mIsInit) {
                // Before init there is no editor yet, so pending increments are persisted later by
                // the init task.
                mEditor.putLong(RECORDED_EVENTS_PREFS_KEY, mRecordedEventsCount);
                mEditor.apply();
            }
        }
    }

    /**
     * Adjusts the amount of events recorded to remove the amount of events that would be skipped.
     *
     * @param currentOffset non-inclusive offset in the ring of current event.
     * @param newOffset     non-inclusive offset in the ring of next event.
     */
    public void resetRecordedEventsCount(long currentOffset, long newOffset) {

        synchronized (mRecordedEventsLock) {
            waitForInit();

            // Both counters drop by the offset distance. For example, current 100 and new 130
            // subtract 30. There is no lower bound.
            mRecordedEventsCount -= (newOffset - currentOffset);

            mRecordedAcknowledged -= (newOffset - currentOffset);

            mEditor.putLong(RECORDED_EVENTS_PREFS_KEY, mRecordedEventsCount);
            mEditor.apply();
        }

    }

    @ThreadSafe
    public static class Factory {

        private final Context mContext;

         /**
         * Ensure a single instance is use per producer id
         */
        private static final Map<String,RecordsCountProvider> INSTANCES = new ConcurrentHashMap<String, RecordsCountProvider>();

        @Inject
        public Factory(Context context) {
            mContext = context;
        }

        public RecordsCountProvider create(String producerId) {

            // The lock makes check-and-create atomic, so one producer id never gets two providers
            // or two init threads. ConcurrentHashMap rejects a null producer id.
            synchronized (INSTANCES) {
                // retrieves the instance for the specific producer
                RecordsCountProvider instance;
                if(INSTANCES.containsKey(producerId)) {
                    instance = INSTANCES.get(producerId);
                } else {
                    instance = new RecordsCountProvider(mContext, producerId);
                    // The map is static, so the instance and its first context are kept for the
                    // life of the process, across all Factory instances.
                    INSTANCES.put(producerId, instance);
                }
                return instance;
            }
        }

    }

}
