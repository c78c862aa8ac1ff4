package com.amazon.afe.app.services.text;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client to send messages to Alexa.
 */
public class TextMessengerClient {

    private static final String TAG = "TextMessengerClient";

    /**
     * Message type to send events from this app to the text messenger service.
     */
    private static final int MSG_SEND_EVENT = 1;

    /**
     * Message type to receive send event success/failure response.
     */
    private static final int MSG_SUCCESS = 2;

    /**
     * Indicates that it was success if on receive 0(SUCCESS) for MSG_SUCCESS.
     */
    private static final int SUCCESS = 0;

    /**
     * Context from the caller activity;
     */
    private final Context mContext;

    /**
     * Messenger instance in this app to be delivered to the text messenger service.
     * This will be used by the service to send messages back to this app.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Callback for message sends.
     */
    private MessageService.SendTextCallback callback;

    /**
     * Messenger instance received from IBinder.
     * This will be used to deliver messages to the text messenger service.
     */
    private Messenger mTextMessengerService;

    /**
     * The last message sent before the service was connected; it goes out on connection.
     */
    private Message mPendingMessage;

    /**
     * Handler of incoming messages from the text messenger service.
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            android.util.Log.i(TAG, "handle message: " + msg);

            switch (msg.what) {
                case MSG_SUCCESS:

                    Bundle data = msg.getData();

		    // 0 means success. A reply without "isSuccess" reads as 0 and so counts as success.
		    boolean isSuccess = data.getInt("isSuccess") == 0;

                    if(!isSuccess) {
                        int errorCode = data.getInt("errorCode", 0);

                        // callback is the one stored by the latest sendTextMessage, so with
                        // overlapping sends every reply goes to the newest caller.
                        if(callback != null) {
                            callback.onErrorSendingMessage(errorCode);
                        }
                    } else if(callback != null) {
                        callback.onSuccessSendingMessage();
                    }
                    break;

                default:
                    Log.w(TAG, "Unknown message type: " + msg.what);
                    break;
            }
        }
    }

    /**
     * ServiceConnection to communicate with the service.
     * This will get the Messenger instance from the service
     * that will be used to deliver messages to the text messenger service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Null until the bind completes. A send made before this point waits for it.
            mTextMessengerService = new Messenger(service);
            if (mPendingMessage != null) {
                Message pending = mPendingMessage;
                mPendingMessage = null;
                try {
                    mTextMessengerService.send(pending);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to send text message", e);
                    if (callback != null) {
                        callback.onErrorSendingMessage(0);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered, so onServiceConnected can set the messenger again if
            // the service comes back.
            mTextMessengerService = null;
        }
    };

    /**
     * Construct this on a thread with a Looper. mMessenger's IncomingHandler binds to the creating
     * thread's looper, and replies are handled on that thread.
     */
    public TextMessengerClient(Context context) {
        mContext = context;
    }

    /**
     * Binds TextMessengerService on Alexa.
     */
    public void bindService() {
        Intent intent = new Intent();
        intent.setAction("com.amazon.alexa.fireos.foxtrot.TEXT_MESSENGER_CONNECT");
        // An explicit package is needed because Android 5.0 and later reject bindService with an
        // implicit intent. BIND_AUTO_CREATE starts the service if it is not running.
        intent.setPackage("com.amazon.dee.app");
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends text message to Alexa.
     * @param message - Message to be sent to Alexa.
     * @param callback - This callback will be invoked with send success/failure.
     */
    public void sendTextMessage(String message, MessageService.SendTextCallback callback) {
        this.callback = callback;

        Bundle eventBundle = new Bundle();
        eventBundle.putString("message", message);

        Message msg = Message.obtain(null, MSG_SEND_EVENT, 0, 0);
        msg.setData(eventBundle);
        // The service replies to mMessenger, which routes the reply to IncomingHandler.
        msg.replyTo = mMessenger;

        try {
            // Before the service is connected the message waits for the connection. After a
            // disconnect it waits for the service to come back.
            if (mTextMessengerService != null) {
                mTextMessengerService.send(msg);
            } else {
                mPendingMessage = msg;
            }
        } catch (RemoteException e) {
            // A failed send is logged and reported to the callback.
            Log.e(TAG, "Failed to send text message", e);
            if (callback != null) {
                callback.onErrorSendingMessage(0);
            }
        }
    }

    /**
     * Unbinds TextMessengerService on Alexa.
     */
    public void unbindService() {
        // Must follow bindService. Android throws IllegalArgumentException when unbinding a
        // connection that is not bound.
        mContext.unbindService(mServiceConnection);
    }
}
