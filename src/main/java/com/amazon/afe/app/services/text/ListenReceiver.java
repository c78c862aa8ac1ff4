package com.amazon.afe.app.services.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.afe.app.ui.MainActivity;

import timber.log.Timber;

/**
 * Broadcast receiver for multi turn intents from Alexa
 */
public class ListenReceiver extends BroadcastReceiver {

    /**
     * Both directive names are accepted, "Listen" and "ExpectSpeech", but only in this namespace.
     */
    static final String NAMESPACE = "SpeechRecognizer";
    static final String SPEECH_RECOGNIZER_NAME_v1 = "Listen";
    static final String SPEECH_RECOGNIZER_NAME_v2 = "ExpectSpeech";
    static final String MULTITURN_KEY = "isMultiturn";

    public static final String KEY_NAMESPACE = "namespace";
    public static final String KEY_NAME = "name";
    public static final String KEY_PAYLOAD_VERSION = "payloadVersion";
    public static final String KEY_DIRECTIVE_ID = "directiveId";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_KEY_MAP = "keyMap";
    public static final String KEY_SEQUENCE_ID = "sequenceId";

    /**
     * Receives an intent from Alexa
     * @param context-  context from the parent calling activity
     * @param intent - The intent sent by Alexa
     */
    @Override
    public void onReceive(Context context, Intent intent) {
     final Bundle extraBundle = intent.getExtras();
     if (extraBundle == null) {
       Timber.e("Received null listen bundle");
       return;
     }
     String namespace = extraBundle.getString(KEY_NAMESPACE);
     String name = extraBundle.getString(KEY_NAME);
     final String payloadVersion = extraBundle.getString(KEY_PAYLOAD_VERSION);
     final String directiveId = extraBundle.getString(KEY_DIRECTIVE_ID);
     final String payload = extraBundle.getString(KEY_PAYLOAD);
     final String keyMap = extraBundle.getString(KEY_KEY_MAP);
     // Bundle.getBoolean returns false when the key is missing, so intents without the flag are
     // dropped. The boxed value is never null.
     final Boolean isMultiturn = extraBundle.getBoolean(MULTITURN_KEY);
     // If I receive a null value or a value for another namespace, just ignore it
     if (namespace == null || name == null || payload == null || !NAMESPACE.equals(namespace) ||
         directiveId == null || !isMultiturn || (!SPEECH_RECOGNIZER_NAME_v1.equals(name) && !SPEECH_RECOGNIZER_NAME_v2.equals(name))) {
       // Only multiturn SpeechRecognizer Listen or ExpectSpeech directives that carry a payload
       // and a directive id get past this check.
       return;
     }
     Timber.d("Received intent :" + namespace + "-" + name);
     // Start the main activity for multi turn directives
     Intent multiturnIntent = new Intent(context, MainActivity.class);
     // The action is the only marker on this launch. No directive data is forwarded.
     multiturnIntent.setAction("com.amazon.afe.Multiturn");
     // Required because the receiver's context is not an Activity.
     multiturnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     context.startActivity(multiturnIntent);
     return;
    }
}
