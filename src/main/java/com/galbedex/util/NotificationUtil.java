/*
 * Shows a notification for a push payload; tapping it opens NotificationShowActivity with the
 * push's fields as extras. It also plays the user's notification sound in a loop on the alarm
 * stream. Each instance owns at most one MediaPlayer, because openLing releases the previous one
 * before making another.
 */
package com.galbedex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.galbedex.dao.entity.PushNotJosn;
import com.galbedex.kaka.NotificationShowActivity;
import com.galbedex.kaka.R;

import java.io.IOException;

public class NotificationUtil {
    private NotificationManager notificationManager;
    private Context context;

    public NotificationUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void openNotification(PushNotJosn pnJson) {
        // Each push has its own id and request code, so one push does not replace another's
        // notification or extras.
        int PUSH_NOTIF_ID = pnJson.getPushNotId();
        Intent inte;
        PendingIntent contentIntent;
        Notification.Builder mBuilder;
        // Serves only as a holder for the icon, defaults, ticker and time, which are copied into
        // the builder. The built notification replaces it before notify.
        Notification mNotification = new Notification();

        mNotification.icon = R.drawable.smspto;
        mNotification.defaults = Notification.DEFAULT_LIGHTS;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        // This flag is not copied to the builder. setAutoCancel(true) below sets auto-cancel on
        // the built notification instead.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.when = System.currentTimeMillis();
        mNotification.tickerText = pnJson.getNotificationShow();
        inte = new Intent(context, NotificationShowActivity.class);
        inte.putExtra("pushNotId", pnJson.getPushNotId());
        inte.putExtra("pushUrl", pnJson.getPushUrl());
        inte.putExtra("openType", pnJson.getOpenType());
        inte.putExtra("pushUrlImg", pnJson.getPushUrlImg());
        inte.putExtra("fileSize", pnJson.getFileSize());
        inte.putExtra("pushDownName", pnJson.getPushDownName());

        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these new extras
        // instead of keeping its old ones.
        contentIntent = PendingIntent.getActivity(context, PUSH_NOTIF_ID, inte,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification.Builder.build() exists from API level 16. Older levels use
        // getNotification(), which produces the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification = new Notification.Builder(context).setContentTitle(pnJson.getNotificationShow())
                    .setSmallIcon(mNotification.icon).setAutoCancel(true).setDefaults(mNotification.defaults)
                    .setTicker(mNotification.tickerText).setWhen(mNotification.when)
                    .setContentText(pnJson.getNotificationValue()).setContentIntent(contentIntent).build();
        } else {
            mNotification = new Notification.Builder(context).setContentTitle(pnJson.getNotificationShow())
                    .setSmallIcon(mNotification.icon).setAutoCancel(true).setDefaults(mNotification.defaults)
                    .setTicker(mNotification.tickerText).setWhen(mNotification.when)
                    .setContentText(pnJson.getNotificationValue())
                    .setContentIntent(contentIntent).getNotification();
        }
        // A later notify with the same push id replaces this notification instead of adding
        // another.
        notificationManager.notify(PUSH_NOTIF_ID, mNotification);

    }

    private MediaPlayer mMediaPlayer;

    public void openLing(Context c) {
        Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(c, RingtoneManager.TYPE_NOTIFICATION);
        if (ringUri != null) {
            // Each call creates a new player, so the one before it is stopped and released first.
            stopLing();
            mMediaPlayer = new MediaPlayer();
            boolean prepared = false;
            try {
                mMediaPlayer.setDataSource(c, ringUri);
                final AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

                // When the alarm stream is muted, the player is neither prepared nor started, so
                // no sound plays. The player stays held until stopLing releases it.
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    // Because the player loops, the sound plays until stopLing is called.
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    prepared = true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // only a prepared player may be started
            if (prepared) {
                mMediaPlayer.start();
            }
        }
    }


    /**
     * Stops and releases the player, then clears the field so a later call does nothing and
     * openLing starts fresh.
     */
    public void stopLing() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
