package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.avro.specific.SpecificRecord;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records events for one producer id. Events go through the shared storage for that id, and each
 * write carries the upload scheduler.
 */
public class NexusEventRecorder {
    /**
     * Used to make sure there is only one instance per producer id
     */
    private static final Map<String, NexusEventRecorder> INSTANCES = new HashMap<String, NexusEventRecorder>();

    private final NexusEventStorageDAL mEventStorage;

    private final UploadScheduler mUploadScheduler;

    private final String mProducerId;

    /**
     * Counts the number of events recorded
     */
    private final RecordsCountProvider mRecordsCountProvider;

    @Inject
    AvroUtil mAvroUtil;
    @Inject
    NexusEventUtil mNexusEventUtil;
    @Inject
    NexusEventStorageDAL.Factory mEventStorageFactory;
    @Inject
    RecordsCountProvider.Factory mRecordsCountProviderFactory;

    /**
     * Field injection must run first, because the factories used below are null until
     * component.inject(this) fills them.
     */
    private NexusEventRecorder(final Context context,
                               final UploadScheduler uploadScheduler,
                               final EventStorageConfiguration eventStorageConfiguration,
                               final String producerId) {
        // Dependency Injection
        NexusComponent component = ComponentSingleton.getInstance(context);
        component.inject(this);

        mRecordsCountProvider = mRecordsCountProviderFactory.create(producerId);

        mProducerId = producerId;
        // Register itself for RunContext updates
        mEventStorage = mEventStorageFactory.create(producerId);
        // Initialize the writer asynchronously so that we don't block the current thread
        mEventStorage.initializeWriter(eventStorageConfiguration);
        mUploadScheduler = uploadScheduler;

        //Set up the weblab client
        NexusWeblabs weblab = NexusWeblabs.getInstance(context);

    }

    /**
     * Allows us to construct a non singleton recorder for test purposes
     */
    @VisibleForTesting
    /* package private */ NexusEventRecorder(final NexusWeblabs weblab,
                                             EventStorageConfiguration eventStorageConfiguration,
                                             String producerId,
                                             NexusEventStorageDAL.Factory eventStorageFactory,
                                             RecordsCountProvider provider,
                                             UploadScheduler uploadScheduler) {

        // This constructor does no injection, so the storage factory comes from the argument.
        mEventStorageFactory = eventStorageFactory;
        mProducerId = producerId;
        mEventStorage = mEventStorageFactory.create(producerId);
        mRecordsCountProvider = provider;

        // Initialize the writer asynchronously
        mEventStorage.initializeWriter(eventStorageConfiguration);
        // Set the uploadScheduler.
        mUploadScheduler = uploadScheduler;

    }

    /**
     * Return the instance of NexusEventRecorder associated with the producerId.
     * If an associated NexusEventRecorder does not exist, create it and return.
     *
     * @param config RecorderConfig built by the caller using RecorderConfig.Builder()
     * @return an instance of NexusEventRecorder
     */
    public static synchronized NexusEventRecorder get(final RecorderConfig config) {
        final String producerId = config.getProducerId();
        NexusEventRecorder recorder;
        // Only the first config for a producer id is used. Later calls with the same id return the
        // existing recorder and ignore their context, scheduler and storage settings. The method
        // is synchronized, so two callers cannot build two recorders for one id.
        if (INSTANCES.containsKey(producerId)) {
            recorder = INSTANCES.get(producerId);
        } else {
            // Create the instance and add it to the factory instances map
            recorder = new NexusEventRecorder(
                    config.getContext(),
                    config.getUploadScheduler(),
                    config.getStorageConfig(),
                    config.getProducerId());

            INSTANCES.put(producerId, recorder);
        }

        return recorder;
    }

    /**
     * Helper method for AVRO/JSON record
     */
    private void recordHelper(JSONObject nexusEventAsJsonObj) {
        // populate runContext fields
        mNexusEventUtil.populateRequiredFields(nexusEventAsJsonObj, mProducerId);
        mNexusEventUtil.validateRequiredFields(nexusEventAsJsonObj);

        // get timestamp
        String timestamp;
        // A missing timestamp drops the event after logging; nothing is counted or written.
        try {
            timestamp = nexusEventAsJsonObj.getString("timestamp");
        } catch (JSONException e) {
            Log.e(Constants.TAG, "Missing message id or timestamp after validating its existence", e);
            return;
        }

        final String nexusEventAsJson = mNexusEventUtil.wrapJson(nexusEventAsJsonObj).toString();
        if (nexusEventAsJson != null) {
            // The count rises when the write is queued, before the handler thread persists it, so
            // it includes events whose later write fails.
            mRecordsCountProvider.incrementRecordedEventsCount();
            mEventStorage.writeEvent(timestamp, nexusEventAsJson, mUploadScheduler);
        }
    }

    /**
     * Returns a new object with schemaId, producerId and the run-context fields set. It is not
     * recorded until it is passed to record.
     */
    public JSONObject getBasicNexusEvent(final String schemaId) throws JSONException {
        JSONObject nexusEventAsJsonObj = new JSONObject();

        nexusEventAsJsonObj.put("schemaId", schemaId);
        nexusEventAsJsonObj.put("producerId", mProducerId);

        // populate runContext fields
        mNexusEventUtil.populateRequiredFields(nexusEventAsJsonObj, mProducerId);

        return nexusEventAsJsonObj;
    }

    /**
     * Return current producerId of the recorder
     *
     * @return The producerId as a String
     */
    public String getProducerId() {
        return mProducerId;
    }

    /**
     * Records an event Avro generated Class. The AvroUtil is used internally to convert
     * the AVRO object to JSONObject.
     */
    @SuppressWarnings("deprecation")
    public void record(SpecificRecord specificRecord, @Deprecated MetadataType metadataType) {
        String nexusEventAsJson = null;
        try {
            // A null result from avroToJson skips the event silently. Any exception, including one
            // from recordHelper, is logged and the event is dropped.
            nexusEventAsJson = mAvroUtil.avroToJson(specificRecord);
            if (nexusEventAsJson != null) {
                recordHelper(new JSONObject(nexusEventAsJson));
            }
        } catch (Exception e) {
            Log.e(Constants.TAG, "Tried to record invalid JSON event: " + nexusEventAsJson, e);
        }
    }

    /**
     * Records an event as given in JSONObject format
     */
    @SuppressWarnings("deprecation")
    public void record(JSONObject nexusEventObject, @Deprecated MetadataType metadataType) {
        // Unlike the Avro overload, exceptions from recordHelper reach the caller here.
        recordHelper(nexusEventObject);
    }
}
