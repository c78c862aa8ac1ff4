package com.amazon.afe.app.ui.callbackListeners;

/**
 * Reports the course of sending one message, from its start to success or failure.
 */
public interface SendMessageListener {
    /**
     * Called when sending a message starts
     */
    void onStartMessage();

    /**
     * Called when the message was sent successfully
     */
    void onSuccessSendingMessage();

    /**
     * Called when sending a message failed
     * @param errorCode
     */
    void onErrorSendingMessage(int errorCode);
}
