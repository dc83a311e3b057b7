// Stand-in for the maker's SDK: push notifications; it creates the channel they use.
package com.lorvebex.sdk.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationHandler {
    public static void init(Context context) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("tips", "Tips", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
