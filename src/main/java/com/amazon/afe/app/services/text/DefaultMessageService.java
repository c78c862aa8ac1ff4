/*
 * Sends typed text along one of two paths, chosen from the context on every call: a bound
 * TextMessengerClient when AlexaUtils.isAlexaAppExperienceEnabled is true, otherwise an
 * EventClient if the event service is available. initialize creates whichever client applies and
 * fires isInitialized with true or false. sendMessage makes the same choice again, uses the client
 * that initialize created, and reports the outcome through SendTextCallback. notifyOnStop releases
 * both clients so that a later initialize rebuilds them. The context is held weakly, and once it
 * is collected initialize fires false and sendMessage does nothing.
 */
package com.amazon.afe.app.services.text;

import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.util.AlexaUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.UUID;

import timber.log.Timber;

public class DefaultMessageService implements MessageService {
    private static final String TAG = DefaultMessageService.class.getSimpleName();
    private static final String SERVICE_IDENTIFIER = "TTA";
    /**
     * Error codes passed to onErrorSendingMessage. -1 and 7 mean the client for the chosen path
     * was never created, and the others mirror EventResult values. Codes that TextMessengerClient
     * reports come from the service's reply and are not mapped to these.
     */
    public static final int UNKNOWN_ERROR = 0;
    public static final int TMS_INITIALIZATION_ERROR = -1;
    public static final int TIMEOUT = 1;
    public static final int INTERNAL_ERROR = 3;
    public static final int INVALID_EVENT = 4;
    public static final int SERVER_ERROR = 5;
    public static final int ALEXA_IS_DISCONNECTED = 6;
    public static final int CSM_INITIALIZATION_ERROR = 7;
    /**
     * Event client
     */
    EventClient eventClient;
    /**
     * Weak reference to the context used to fetch the event client
     */
    WeakReference<Context> contextWeakReference;

    /**
     * Event that will fire when the message service is fully initialized
     */
    Event<Boolean> isInitialized;
    /**
     * Client for TextMessengerService on Alexa
     */
    private TextMessengerClient mTextMessengerClient;

    /**
     * Only the EventClient path notifies this listener, and it does so before the event is sent.
     */
    private MessageServiceListener listener = null;

    /**
     * Constructor for DefaultMessageService.
     *
     * @param context
     *            Context for the parent calling activity
     */
    public DefaultMessageService(Context context) {
        // Use ApplicationContext to prevent orphan references after the activity is destroyed.
        contextWeakReference = new WeakReference<>(context.getApplicationContext());
        // One emitter per instance, so calling initialize again fires on the same emitter that
        // subscribers already hold.
        isInitialized = new Event<>();
    }

    /**
     * Initializes a DefaultMessageService
     */
    @Override
    public void initialize() {
        // try to initialize context
        Context context = contextWeakReference.get();
        // The context has been collected, so no path can be set up and failure is reported.
        if (context == null) {
            eventClient = null;
            isInitialized.fire(EventArgs.of(false));
        } else if (AlexaUtils.isAlexaAppExperienceEnabled(context)) {
            Timber.d("TMS Service is available");
            // One binding at a time: a second initialize before notifyOnStop keeps the first.
            if (mTextMessengerClient == null) {
                mTextMessengerClient = new TextMessengerClient(context);
                mTextMessengerClient.bindService();
            }
            // True fires as soon as the bind is requested. The Messenger arrives later in
            // onServiceConnected, and TextMessengerClient holds a send made before that.
            isInitialized.fire(EventArgs.of(true));
        } else if (EventClient.isEventServiceAvailable(context)) {
            Timber.d("Event Service is available");
            // A client left from an earlier initialize is reused; only notifyOnStop tears it down.
            if (eventClient == null) {
                eventClient = new EventClient(context);
            }
            isInitialized.fire(EventArgs.of(true));
        } else {
            // Neither path is available on this device.
            isInitialized.fire(EventArgs.of(false));
        }
    }

    @Override
    public void notifyOnStop() {
        // Each reference is cleared after release so the next initialize creates and binds a fresh
        // client instead of reusing a released one.
        if (mTextMessengerClient != null) {
            mTextMessengerClient.unbindService();
            mTextMessengerClient = null;
        }
        if (eventClient != null) {
            Timber.d("Tearing down event client");
            eventClient.teardown();
            eventClient = null;
        }
    }

    @Override
    public EventEmitter<Boolean> onInitialized() {
        return isInitialized;
    }

    @Override
    public void sendMessage(@NonNull final String message, @NonNull final SendTextCallback sendTextCallback) {
        // Try to initialize context
        Context context = contextWeakReference.get();
        // Returns without calling any SendTextCallback method.
        if(context == null){
            Timber.e("Context is null");
            return;
        }

        // The path is chosen again here, so if the condition changed since initialize, the client
        // for this path may be null, which leads to error -1 or 7.
        if (AlexaUtils.isAlexaAppExperienceEnabled(context)) {
            sendTextCallback.onStartMessage();
            if (mTextMessengerClient != null) {
                mTextMessengerClient.sendTextMessage(message, sendTextCallback);
                Timber.d("Send Text Request SUCCESS!");
                // Success is reported as soon as the message is handed to the client, whether it
                // was sent or is being held until the connection arrives.
                sendTextCallback.onSuccessSendingMessage();
            } else {
                sendTextCallback.onErrorSendingMessage(TMS_INITIALIZATION_ERROR);
            }
        } else if (eventClient != null) {
            // Produces "TTA_" followed by a random UUID; MessageFormat renders the char argument
            // as a plain underscore.
            String messageId = MessageFormat.format("{0}{1}{2}", SERVICE_IDENTIFIER, '_', UUID.randomUUID());

            EventMetadata eventMetadata = new EventMetadata(
                    messageId   /*Message Id*/,
                    "Text"      /*namespace*/,
                    "TextMessage" /*eventName*/);

            // The listener hears of the utterance before the send result is known.
            if (listener != null) {
                listener.notifyUtteranceSentToCsm(message);
            }

            // Quote the message so it is a valid JSON string value
            eventClient.sendEvent(eventMetadata, "{\"textMessage\":" + JSONObject.quote(message) + "}",
                    new EventStatusCallback() {
                        @Override
                        public void onResult(EventResult eventResult) {
                            // Each EventResult maps to the constant of the same name, and any
                            // result not listed falls through to UNKNOWN_ERROR. Only
                            // ALEXA_DISCONNECTED reports its error without logging.
                            if (eventResult == EventResult.SUCCESS) {
                                Timber.d("Send Text Request SUCCESS!");
                                sendTextCallback.onSuccessSendingMessage();
                            } else if (eventResult == EventResult.ALEXA_DISCONNECTED) {
                                sendTextCallback.onErrorSendingMessage(ALEXA_IS_DISCONNECTED);
                            } else if (eventResult == EventResult.INTERNAL_ERROR) {
                                Timber.e("Send Text Request failed! Internal Error.");
                                sendTextCallback.onErrorSendingMessage(INTERNAL_ERROR);
                            } else if (eventResult == EventResult.TIMEOUT) {
                                Timber.e("Send Text Request failed! Timeout.");
                                sendTextCallback.onErrorSendingMessage(TIMEOUT);
                            } else if (eventResult == EventResult.INVALID_EVENT) {
                                Timber.e("Send Text Request failed! Invalid Event.");
                                sendTextCallback.onErrorSendingMessage(INVALID_EVENT);
                            } else if (eventResult == EventResult.UNKNOWN_ERROR) {
                                Timber.e("Send Text Request failed! Unknown Error.");
                                sendTextCallback.onErrorSendingMessage(UNKNOWN_ERROR);
                            } else {
                                Timber.e("Send Text Request failed!");
                                sendTextCallback.onErrorSendingMessage(UNKNOWN_ERROR);
                            }
                        }
                    });
        } else {
            // No EventClient exists, because initialize was not called, found no event service, or
            // notifyOnStop ran.
            sendTextCallback.onErrorSendingMessage(CSM_INITIALIZATION_ERROR);
        }
    }

    @Override
    public void setListener(MessageServiceListener listener) {
        // Replaces any earlier listener; null turns notification off.
        this.listener = listener;
    }
}
