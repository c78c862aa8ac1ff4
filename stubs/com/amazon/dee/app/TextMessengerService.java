// Stand-in for the voice assistant's text-messenger service (a host app, not rebuilt), bound with
// the action com.amazon.alexa.fireos.foxtrot.TEXT_MESSENGER_CONNECT. It keeps each text message
// it receives (what=1, "message") and replies what=2 with "isSuccess" 0 and "errorCode", or with
// isSuccess 1 and the code set in `failWith` when the host is told to fail.
package com.amazon.dee.app;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class TextMessengerService extends Service {
    public static final String ACTION_CONNECT = "com.amazon.alexa.fireos.foxtrot.TEXT_MESSENGER_CONNECT";
    public static final List<String> received = new ArrayList<>();
    public static int failWith = 0;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            received.add(msg.getData().getString("message"));
            Bundle data = new Bundle();
            data.putInt("isSuccess", failWith == 0 ? 0 : 1);
            data.putInt("errorCode", failWith);
            Message reply = Message.obtain(null, 2);
            reply.setData(data);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                // the client went away
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
