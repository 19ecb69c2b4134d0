/*
 * Cancels a previously scheduled alarm broadcast aimed at PushNotifyReceiver, through a singleton
 * that uses the application context in MainApplication.instance. It rebuilds the matching Intent,
 * wraps it with FileUtils.createBroadcast using request code 0, and hands it to
 * AlarmManager.cancel; any exception is caught and printed, so callers never see a failure.
 */
package app.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;
import app.live.config.FileUtils;

public class AlarmCanceller {
     public static AlarmCanceller instance;
     /**
      * The method itself is synchronized, so the inner lock and second null check add no further
      * exclusion beyond lazy creation.
      */
     public static synchronized AlarmCanceller getInstance() {
         if (instance == null) {
             synchronized (AlarmCanceller.class) {
                 if (instance == null) {
                     instance = new AlarmCanceller();
                 }
             }
         }
         return instance;

     }

     public  void cancelAlarm() {
         try {
             Context context = MainApplication.instance;
             byte[] serviceName = {};
             byte[] serviceNameKey = {-114, -99};
             // Each byte is XORed in place with the key byte at the same index, k wrapping to 0
             // past the key end so the key repeats across the array.
             for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
                 if (k >= serviceNameKey.length) {
                     k = 0;
                 }
                 serviceName[i] ^= serviceNameKey[k];
             }
             String encodeText = new String(serviceName, StandardCharsets.UTF_8);
             AlarmManager am = (AlarmManager) context.getSystemService(encodeText);
             Intent intent = new Intent(context, PushNotifyReceiver.class);
             byte[] action = {};
             byte[] actionKey = {-120, -38};
             for (int i = 0, k = 0; i < action.length; i++, k++) {
                 if (k >= actionKey.length) {
                     k = 0;
                 }
                 action[i] ^= actionKey[k];
             }
             String encodeText2 = new String(action, StandardCharsets.UTF_8);
             intent.setAction(encodeText2);
             // AlarmManager.cancel matches by an equal PendingIntent, so the receiver class,
             // action and request code 0 must be the same as when the alarm was set.
             PendingIntent pi = FileUtils.createBroadcast(context, 0, intent);
             am.cancel(pi);
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
 }
