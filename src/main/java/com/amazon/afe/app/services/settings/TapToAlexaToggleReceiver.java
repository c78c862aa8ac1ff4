/*
 * Forwards every received intent, without checking its action, to TTAToggleJobUtil.scheduleJob,
 * which defers the work to TTAToggleJobService.
 */
package com.amazon.afe.app.services.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TapToAlexaToggleReceiver extends android.content.BroadcastReceiver{
   @Override
   @SuppressLint("UnsafeProtectedBroadcastReceiver")
   public void onReceive(Context context, Intent intent) {
      TTAToggleJobUtil.scheduleJob(context, intent);
   }
}
