// Stand-in for the device's speech client library (outside code). It hands each event to the
// device's speech event service, reached as the content provider EVENT_SERVICE_URI (on this
// machine the stand-in EventServiceProvider), and reports the result the service answers.
package amazon.speech.simclient.event;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class EventClient {
    public static final Uri EVENT_SERVICE_URI = Uri.parse("content://amazon.speech.eventservice");
    public static final String METHOD_SEND_EVENT = "sendEvent";
    public static final String KEY_MESSAGE_ID = "messageId";
    public static final String KEY_NAMESPACE = "namespace";
    public static final String KEY_NAME = "name";
    public static final String KEY_RESULT = "result";

    private Context context;

    public EventClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isEventServiceAvailable(Context context) {
        ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(EVENT_SERVICE_URI);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    /**
     * The callback always runs later on the main looper, never inside sendEvent. After teardown it
     * gets INTERNAL_ERROR, and with no provider behind EVENT_SERVICE_URI the call throws, so it
     * gets ALEXA_DISCONNECTED.
     */
    public void sendEvent(EventMetadata metadata, String payloadJson, EventStatusCallback callback) {
        EventResult result;
        if (context == null) {
            result = EventResult.INTERNAL_ERROR;
        } else {
            Bundle extras = new Bundle();
            extras.putString(KEY_MESSAGE_ID, metadata.messageId);
            extras.putString(KEY_NAMESPACE, metadata.namespace);
            extras.putString(KEY_NAME, metadata.name);
            Bundle answer = null;
            try {
                answer = context.getContentResolver().call(EVENT_SERVICE_URI, METHOD_SEND_EVENT, payloadJson, extras);
            } catch (IllegalArgumentException e) {
                // the service went away: no answer
            }
            result = answer == null ? EventResult.ALEXA_DISCONNECTED
                    : EventResult.valueOf(answer.getString(KEY_RESULT, EventResult.UNKNOWN_ERROR.name()));
        }
        final EventResult eventResult = result;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(eventResult));
    }

    public void teardown() {
        context = null;
    }
}
