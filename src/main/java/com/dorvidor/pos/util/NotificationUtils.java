/*
 * Sends simple notifications from a wrapped context. The notification manager is looked up once
 * and cached. Each message is built fresh: on Android O and later it is posted to the channel id
 * given at construction, which the platform only shows if that channel exists. Earlier versions
 * use default priority instead. The given sound is used, or the default sound when none is given,
 * and tapping the notification dismisses it.
 */
package com.dorvidor.pos.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorvidor.pos.R;

public class NotificationUtils extends ContextWrapper {
    private NotificationManager mManager;
    private Uri                 mSoundUri;
    private String              mNewChannelId;

    public NotificationUtils(Context _context, Uri _soundUri, String _newChannelId) {
        super(_context);
        mSoundUri = _soundUri;
        mNewChannelId = _newChannelId;
    }

    /**
     * Lazily fetches the system service on first use and caches it for later sends.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    private NotificationCompat.Builder getNotification(String aTitle, String aMessage) {

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), mNewChannelId);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(aTitle);
        builder.setContentText(aMessage);
        builder.setColor(Color.parseColor("#FF9419"));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setAutoCancel(true);
        // A null sound URI falls back to the system default sound rather than silence.
        if (mSoundUri != null) {
            builder.setSound(mSoundUri);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        return builder;
    }

    public void sendNotification(int _id, String _title, String _message) {
        NotificationCompat.Builder builder = getNotification(_title, _message);
        // Reusing an id replaces the earlier notification with that id instead of adding a second
        // one.
        getManager().notify(_id, builder.build());
    }
}
