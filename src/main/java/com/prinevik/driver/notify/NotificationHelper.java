/*
 * Posts one status-bar notification showing a title and a count as its text. Tapping it dismisses
 * it and fires a PendingIntent wrapping an empty activity intent. Each call overwrites the public
 * builder and manager fields.
 */
package com.prinevik.driver.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.prinevik.driver.R;

public class NotificationHelper {
  public NotificationCompat.Builder builder;
  public NotificationManager notificationManager;
  public Notification notification;
  
  @SuppressWarnings("deprecation")
  public void showNotification(Context context, String title, int count) {
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(title).setContentText(String.valueOf(count));
    builder.setAutoCancel(true);
    builder.setContentIntent(getPendingIntent(context, PendingIntent.FLAG_CANCEL_CURRENT));
    // A fixed id of 0 makes each call replace the previous notification instead of adding another.
    notificationManager.notify(0, builder.build());
  }
  
  public PendingIntent getPendingIntent(Context context, int flag) {
    // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before a
    // new one is made.
    return PendingIntent.getActivity(context, 1, new Intent(), flag);
  }
  
}
