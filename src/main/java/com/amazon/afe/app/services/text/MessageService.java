package com.amazon.afe.app.services.text;

import android.support.annotation.NonNull;

import com.amazon.afe.app.event.EventEmitter;

/**
 * A service to send messages to Alexa Cloud. The service should be initialized by calling initialize() then
 * listen onIntialized() for the call back event, sen messages after onIntialized event fires as true. When a
 * session is over we should call notifyOnStop() to clean up used internal resources.
 */

public interface MessageService {
    /**
     * callback for message send, to allow session handling
     * returns odds and ends about status of message send
     */
    interface SendTextCallback {
        /**
         * DefaultMessageService calls this only on the TextMessengerClient path, before the send.
         */
        void onStartMessage();

        void onSuccessSendingMessage();

        /**
         * errorCode is a DefaultMessageService constant. On the TextMessengerClient path it is the
         * code reported by the service, or 0 if the service sent none.
         */
        void onErrorSendingMessage(int errorCode);
    }

    /**
     * callback for message sends.
     */
    interface MessageServiceListener {
        /**
         * Receives the unmodified text before it is sent, not after delivery.
         */
        void notifyUtteranceSentToCsm(String message);
    }

    /**
     * Initializes the message service.
     */
    void initialize();

    /**
     * used to notify the clean up of message service inside on activity stops.
     */
    void notifyOnStop();

    /**
     * An event emitter that fires a boolean after initialize is complete when Alexa service connection responses
     * are received
     * @return
     *        event emitter
     */
    EventEmitter<Boolean> onInitialized();

    /**
     * API to be used by TTA to send the final message to Alexa.
     *
     * @param message
     *            String to be sent to Alexa.
     * @param sendTextCallback
     *            Spec for the callback can be found in the main activity.
     */
    void sendMessage(@NonNull String message, @NonNull SendTextCallback sendTextCallback);

    /**
     * Set the message listener for when messages are sent
     * @param listener
     *      The listener.
     */
    void setListener(MessageServiceListener listener);

}
