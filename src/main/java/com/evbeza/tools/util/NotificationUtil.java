/*
 * Posts a notification built from a NotificationItem and picks what a tap does from the item's
 * type and the activity class set in the global config. GlobalAppConfig.notificationManager must
 * be set before this is called.
 */
package com.evbeza.tools.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.evbeza.sound.tools.R;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.NotificationItem;

public class NotificationUtil {

    /**
     * Every notification uses this one id, so each new notification replaces the previous one
     * instead of adding another.
     */
    private static final int NEW_CONTENT_NOTIFICATION_ID = 0;

    public static void showNotification(Context context, NotificationItem item) {
        Intent intent;
        // A positive type opens the item's URL; otherwise the configured activity is launched
        if (NumberUtil.biggerThanZero(item.getType())){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getUrl()));
        }else if (GlobalAppConfig.notifyCationClass!=null){
            intent = new Intent(context, GlobalAppConfig.notifyCationClass);
        }else{
            // A null or non-positive type with no configured class means nothing is posted.
            return;
        }
        // With FLAG_ONE_SHOT the pending intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,intent, PendingIntent.FLAG_ONE_SHOT);
        // On Android 8 and later this channel id must match an existing channel, or the
        // notification is not shown.
        Notification notification = new NotificationCompat.Builder(context, "NotificationChannel01")
                .setSmallIcon(R.drawable.ic_fav)
                .setTicker(item.getTicker())
                .setContentInfo(item.getContentInfo())
                .setContentTitle(item.getContentTitle())
                .setContentText(item.getContentText())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        GlobalAppConfig.notificationManager.notify(NEW_CONTENT_NOTIFICATION_ID, notification);
    }


}
