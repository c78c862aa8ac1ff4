package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Per-producer front for event storage. Calls from any thread become messages for one background
 * HandlerThread. If the producer's folder could not be set up at construction, every operation is
 * a no-op.
 */
class NexusEventStorageDAL implements RunContextListener {

    public static class Factory {


        @Inject
        public Factory(
            final EventWriterHandler.Factory eventWriterHandlerFactory,
            final RunContext runContext,
            final Context context) {
            mEventWriterHandlerFactory = eventWriterHandlerFactory;
            mRunContext = runContext;
            mContext = context;
        }

        /**
         * Returns the instance of NexusEventStorageDAL associated with the producer ID. If none
         * exists yet, a new one is created, registered for RunContext updates and stored.
         *
         * @param producerId The {@link String} producer ID used to construct this instance.
         * @return the instance of NexusEventStorageDAL for the producer ID
         */
        public NexusEventStorageDAL create(final String producerId) {
            // Locks the static map, so all Factory instances share one storage per producer id.
            // The listener is registered once, when the instance is first made, and entries are
            // never removed.
            synchronized (INSTANCES) {
                final NexusEventStorageDAL storage;
                if (INSTANCES.containsKey(producerId)) {
                    storage = INSTANCES.get(producerId);
                } else {
                    storage = new NexusEventStorageDAL(mEventWriterHandlerFactory, producerId, mRunContext, mContext);
                    mRunContext.addListener(storage);
                    INSTANCES.put(producerId, storage);
                }

                return storage;
            }
        }

        /**
         * Used to make sure there is only one instance per producer id
         */
        protected static final Map<String, NexusEventStorageDAL> INSTANCES =
            new HashMap<String, NexusEventStorageDAL>();

        private final EventWriterHandler.Factory mEventWriterHandlerFactory;
        private final RunContext mRunContext;
        private final Context mContext;

    }

    private final String mProducerId;
    private HandlerThread mHandlerThread;
    private EventWriterHandler mRequestHandler;
    private final EventWriterHandler.Factory mEventWriterHandlerFactory;
    private final Context mContext;
    private boolean mFileSetupFailed;
    private RunContext mRunContext;

    private NexusEventStorageDAL(
        final EventWriterHandler.Factory eventWriterHandlerFactory,
        final String producerId,
        final RunContext runContext,
        final Context context) {
        mEventWriterHandlerFactory = eventWriterHandlerFactory;
        mContext = context;
        mProducerId = producerId;
        mRunContext = runContext;

        // Setup is tried only once; a failure here lasts for the life of this instance.
        mFileSetupFailed = !setupNexusFolder();
        if (!mFileSetupFailed) {
            ensureHandlerThreadRunning();
        }
    }

    /**
     * Lazily initializes the handlerThread. Will not do anything if the handlerThread already exists
     * and is running
     */
    private synchronized void ensureHandlerThreadRunning() {
        // A terminated Java thread cannot be started again, so a new HandlerThread takes its
        // place.
        if (mHandlerThread == null || mHandlerThread.getState() == Thread.State.TERMINATED) {
            mHandlerThread = new EventHandlerThread();
        }

        if (!mHandlerThread.isAlive()) {
            Log.i(Constants.TAG, "Starting PersistentEventStorage HandlerThread");
            try {
                mHandlerThread.start();
            } catch (IllegalThreadStateException e) {
                Log.w(Constants.TAG, "Tried to start Handler Thread when it is already running", e);
            }

            // A new handler is made each time the thread starts. It begins with no writer and with
            // uploader configuration re-armed, and has a writer again only after it handles
            // MESSAGE_INITIALIZE_WRITER. HandlerThread.getLooper() blocks until the started thread
            // has prepared its looper.
            mRequestHandler = mEventWriterHandlerFactory.create(
                mHandlerThread.getLooper(),
                mProducerId,
                new RunContextHolder(mRunContext));
        }
    }

    private void sendUpdateContextMessage(MutableContext context) {
        // The thread must exist before the message is obtained, since the message is bound to
        // mRequestHandler.
        ensureHandlerThreadRunning();
        final Message msg = Message.obtain(mRequestHandler, EventWriterHandler.MESSAGE_UPDATE_CONTEXT,
            context);
        mRequestHandler.sendMessage(msg);
    }

    private boolean setupNexusFolder() {
        boolean isFileSetupSuccessful = false;
        try {
            // One folder per producer id under the app's files directory. It must exist, be a
            // directory and be writable, and any exception counts as failure.
            final File dir = new File(mContext.getFilesDir(), mProducerId);
            // Create directory if it does not already exist
            if (dir.exists() || dir.mkdirs()) {
                // Make sure it is writable and is a directory
                if (dir.canWrite() && dir.isDirectory()) {
                    isFileSetupSuccessful = true;
                }
            }
        } catch (Exception e) {
            isFileSetupSuccessful = false;
        }

        return isFileSetupSuccessful;
    }

    /**
     * These calls run on the caller's thread, not through the queue. The handler methods are
     * synchronized, so they do not overlap a message being handled.
     */
    public void cancelUploaderIfNecessary(UploadScheduler uploadScheduler) {
        if (!mFileSetupFailed) {
            mRequestHandler.cancelUploaderIfNecessary(uploadScheduler);
        }
    }

    public void deleteFiles(List<EventFile> files) {
        if (!mFileSetupFailed) {
            mRequestHandler.deleteFiles(files);
        }
    }

    /**
     * With failed setup this reports an empty ring: size 0 and no files.
     */
    public UploadFileRingState getUploadFileRingState() throws FileNotFoundException {
        return mFileSetupFailed
            ? new UploadFileRingState(0, Collections.<EventFile>emptyList())
            : mRequestHandler.getUploadFileRingState();
    }

    /**
     * Initializes a writer which will allow events to be persisted on local storage. The writer
     * shall be initialized asynchronously in an independent HandlerThread. If no writer exists,
     * any events being recorded will have no effects
     */
    public void initializeWriter(EventStorageConfiguration eventStorageConfiguration) {
        if (!mFileSetupFailed) {
            ensureHandlerThreadRunning();
            // The writer is opened later, on the handler thread, so this returns before it exists.
            // Writes queued after this message run after it, in queue order.
            final Message msg = Message.obtain(mRequestHandler, EventWriterHandler.MESSAGE_INITIALIZE_WRITER);
            msg.obj = eventStorageConfiguration;
            mRequestHandler.sendMessage(msg);
        }
    }

    @Override
    public void onContextUpdate() {
        if (!mFileSetupFailed) {
            // The session, customer and marketplace ids are read here on the notifying thread, so
            // the handler applies the values as of the notification.
            sendUpdateContextMessage(new MutableContext()
                .withSessionId(mRunContext.getSessionId())
                .withCustomerId(mRunContext.getCustomerId())
                .withMarketplaceId(mRunContext.getMarketplaceId()));
        }
    }

    /**
     * Write an event into the event storage
     *
     * @param timestamp The timestamp of the event
     * @param nexusEventAsJson The event in JSON format
     * @param uploadScheduler The scheduler to configure on the first write
     */
    public void writeEvent(String timestamp, String nexusEventAsJson, UploadScheduler uploadScheduler) {
        if (!mFileSetupFailed) {
            // Lazily initialized again in case it was terminated after the writer was initialized
            ensureHandlerThreadRunning();

            // Message.obtain sets obj to the JSON, but obj is then replaced with the scheduler.
            // The handler reads the JSON and timestamp from the Bundle.
            final Message msg = Message.obtain(mRequestHandler, EventWriterHandler.MESSAGE_WRITE_EVENT,
                nexusEventAsJson);

            final Bundle data = new Bundle();
            data.putString(EventWriterHandler.KEY_TIMESTAMP, timestamp);
            data.putString(EventWriterHandler.KEY_MESSAGE_JSON, nexusEventAsJson);
            msg.setData(data);
            msg.obj = uploadScheduler;

            mRequestHandler.sendMessage(msg);
        }
    }

    /**
     * Background-priority thread whose quit methods also close the current handler's writer, on
     * whichever thread calls quit.
     */
    private class EventHandlerThread extends HandlerThread {

        public EventHandlerThread() {
            super("NexusEventThread", Process.THREAD_PRIORITY_BACKGROUND);

        }
        @Override
        // Wrapping quit so that we can close the writer
        public boolean quit() {
            Log.i(Constants.TAG, "quit: closing event Handler");
            if (mRequestHandler != null) {
                mRequestHandler.close();
            }
            return super.quit();
        }

        @Override
        // Wrapping quitSafely so that we can close the writer
        public boolean quitSafely() {
            Log.i(Constants.TAG, "quitSafely: closing event Handler");
            if (mRequestHandler != null) {
                mRequestHandler.close();
            }
            return super.quitSafely();
        }
    }

    /**
     * EventWriterHandler allows persisting events in storage by using 1 thread (the
     * {@link android.os.HandlerThread} managed by {@link NexusEventStorageDAL}) in charge of the
     * writing process.
     *
     */
    static class EventWriterHandler extends Handler implements Closeable {

        public static class Factory {

            @Inject
            public Factory(
                final NexusEventStorageImplementation.Factory eventStorageFactory,
                final Context context,
                final RecordsCountProvider.Factory recordsCountProviderFactory,
                final FirstWriteEventsSender firstWriteEventsSender) {
                mFactory = eventStorageFactory;
                mContext = context;
                mRecordsCountProviderFactory = recordsCountProviderFactory;
                mFirstWriteEventsSender = firstWriteEventsSender;
            }

            /**
             * Creates a new instance of EventWriterHandler.
             */
            public EventWriterHandler create(
                final Looper looper,
                final String producerId,
                final RunContextHolder runContextHolder) {
                return new EventWriterHandler(
                    mFactory,
                    looper,
                    producerId,
                    runContextHolder,
                    mContext,
                    mRecordsCountProviderFactory.create(producerId),
                    mFirstWriteEventsSender);
            }

            private final NexusEventStorageImplementation.Factory mFactory;
            private final Context mContext;
            private final RecordsCountProvider.Factory mRecordsCountProviderFactory;
            private final FirstWriteEventsSender mFirstWriteEventsSender;

        }

        /**
         * Bundle keys shared between the outer writeEvent and handleMessage; both sides must use
         * the same names.
         */
        public static final String KEY_MESSAGE_JSON = "KEY_MESSAGE_JSON";
        public static final String KEY_TIMESTAMP = "KEY_TIMESTAMP";

        /**
         * A message to be sent to the handler which will instruct it to initialize its internal writer.
         */
        public static final int MESSAGE_INITIALIZE_WRITER = 0;

        /**
         * A message to be sent to the handler which will instruct it to write the event contained in the
         * message.
         */
        public static final int MESSAGE_WRITE_EVENT = 1;

        /**
         * A message to be sent to the handler which will instruct it to update the runContext.
         */
        public static final int MESSAGE_UPDATE_CONTEXT = 3;

        /**
         * Private constructor; this handler should only be created through its {@link Factory}.
         *
         * @param eventStorageFactory factory of the underlying storage where the events written by
         *     this handler will be persisted
         * @param looper looper of the thread that shall be used to persist events
         */
        private EventWriterHandler(
            final NexusEventStorageImplementation.Factory eventStorageFactory,
            final Looper looper,
            final String producerId,
            final RunContextHolder runContextHolder,
            final Context context,
            final RecordsCountProvider recordsCountProvider,
            final FirstWriteEventsSender firstWriteEventsSender) {
            super(looper);

            mEventStorage = eventStorageFactory.create(producerId, runContextHolder);
            mProducerId = producerId;
            mContext = context;
            mRecordsCountProvider = recordsCountProvider;
            mFirstWriteEventsSender = firstWriteEventsSender;
        }

        /**
         * Delete a particular file from local storage.
         *
         * @param file the file to be deleted
         */
        private void deleteFile(File file) {
            mEventStorage.deleteFile(file);
        }

        /**
         * Initialize a writer for the underlying {@link NexusEventStorageImplementation}.
         *
         * @param eventStorageConfiguration new configuration to initialize the writer with
         */
        private void init(EventStorageConfiguration eventStorageConfiguration) {
            try {
                // The file size limit passed on is the maximum minus the reserved part. For
                // example, a maximum of 1000 with 100 reserved leaves 900.
                final NexusEventStorageImplementation.Config configuration = new NexusEventStorageImplementation.Config(
                    eventStorageConfiguration.getMaxRingSize(),
                    eventStorageConfiguration.getMaxFileSize() - eventStorageConfiguration.getReservedFileSize(),
                    eventStorageConfiguration.getMaxEventsPerFile());
                mEventStorageWriter = mEventStorage.openForWriting(configuration);
            } catch (IOException e) {
                Log.e(Constants.TAG, "Exception opening event storage for writing, quitting writer", e);
                // quitSafely exists only from API 18; on older versions quit discards pending
                // messages at once. Quitting ends the thread, so the next
                // ensureHandlerThreadRunning builds a new one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    getLooper().quitSafely();
                } else {
                    getLooper().quit();
                }
            }
        }

        /**
         * Update the context for the underlying event writer
         *
         * @param context new context for the writer
         */
        private void updateContext(MutableContext context) {
            mEventStorage.updateContext(context);
        }

        /**
         * Persists the given event in storage. Assumed to be called with the {@link HandlerThread}
         *
         * @param nexusEventAsJson Event to be recorded
         * @param timestamp The timestamp of the event
         * @param uploadScheduler The scheduler to configure on the first write
         */
        private void writeEvent(String nexusEventAsJson, String timestamp, UploadScheduler uploadScheduler) {
            // Without a writer the event is only logged and is lost.
            if (mEventStorageWriter != null) {
                // Write the event into the writer
                try {
                    mEventStorageWriter.writeEvent(nexusEventAsJson, timestamp);
                } catch (IOException e) {
                    Log.w(Constants.TAG, "Exception writing event", e);
                }
            } else {
                Log.w(Constants.TAG, "Tried to write event before intializing writer");
            }

            // run only once per run-cycle
            if (mShouldConfigureUploader) {
                // Runs on the first write this handler handles, or on the first write after
                // cancelUploaderIfNecessary re-arms it, whether or not the event was written.
                uploadScheduler.configure(mContext, mProducerId);
                if (uploadScheduler instanceof SharedMultipleProducerIdScheduler) {
                    mFirstWriteEventsSender.queueStartupEventsSender((SharedMultipleProducerIdScheduler)uploadScheduler);
                }
                mShouldConfigureUploader = false;
            }
        }

        public synchronized void cancelUploaderIfNecessary(final UploadScheduler uploadScheduler) {
            // Cancels only while no messages have been acknowledged. The flag is then set, so the
            // next write configures the scheduler again.
            if (mRecordsCountProvider.getNumberOfAckMessages() == 0) {
                uploadScheduler.cancelPreviousSchedule(mContext, mProducerId);
                mShouldConfigureUploader = true;
            }
        }

        @Override
        public void close() {
            if (mEventStorageWriter != null) {
                try {
                    mEventStorageWriter.close();
                } catch (IOException e) {
                    Log.w(Constants.TAG, "Exception closing event storage writer", e);
                }
            }
        }

        /**
         * Deletes the files one at a time; an empty list does nothing.
         */
        public synchronized void deleteFiles(List<EventFile> files) {
            for(EventFile file : files) {
                deleteFile(file.getFile());
            }
        }

        public synchronized UploadFileRingState getUploadFileRingState() throws FileNotFoundException {
            return mEventStorage.getUploadFileRingState();
        }

        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public synchronized void handleMessage(final Message msg) {
            // Unknown codes are logged and otherwise ignored.
            switch (msg.what) {
                // Initialize the internal writer with the configuration provided in the message
                case MESSAGE_INITIALIZE_WRITER:
                    init((EventStorageConfiguration) msg.obj);
                    break;
                case MESSAGE_WRITE_EVENT:
                    final Bundle data = msg.getData();
                    final UploadScheduler uploadScheduler = (UploadScheduler) msg.obj;
                    writeEvent(
                        data.getString(KEY_MESSAGE_JSON),
                        data.getString(KEY_TIMESTAMP),
                        uploadScheduler);
                    break;
                case MESSAGE_UPDATE_CONTEXT:
                    updateContext((MutableContext) msg.obj);
                    break;
                default:
                    Log.w(Constants.TAG, "Unknown message code: " + msg.what);
            }

            // Handler.handleMessage is an empty default, so this adds nothing for these codes.
            super.handleMessage(msg);
        }

        /**
         * Wrapper around underlying storage that actually persists the events
         */
        private final NexusEventStorageImplementation mEventStorage;
        /**
         * Provides the number of acknowledged messages, checked before cancelling the uploader
         */
        private final RecordsCountProvider mRecordsCountProvider;

        /**
         * Writer from the underlying storage
         */
        private NexusEventStorageImplementation.EventWriter mEventStorageWriter;
        private final String mProducerId;
        private final Context mContext;
        /**
         * Starts true, so the first write this handler handles configures the uploader.
         */
        private boolean mShouldConfigureUploader = true;
        private final FirstWriteEventsSender mFirstWriteEventsSender;

    }
}
