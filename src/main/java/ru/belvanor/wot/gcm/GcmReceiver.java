/*
 * Receives push broadcasts and acts on two message types read from the intent extras under "type".
 * A payIn message passes its "message" text to the activity given at construction as the new
 * balance. A techWorkFinished message posts a notification that opens LoadingActivity when tapped.
 * Broadcasts without extras, and every other type value, are ignored.
 */
package ru.belvanor.wot.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.LoadingActivity;
import ru.belvanor.wot.R;
import ru.belvanor.wot.utils.Log;

public class GcmReceiver extends BroadcastReceiver {
    private static final String TYPE = "type";
    private static final String MESSAGE = "message";
    private static final String PAY_IN = "payIn";
    private static final String RECEIPT_OF_PAYMENT = "receiptOfPayment";
    private static final String ERROR_OF_PAYMENT = "errorOfPayment";
    private static final String SEND_MAIL_TO_SUPPORT = "sendMailToSupport";
    private static final String NEW_OFFER = "newoffer";
    private static final String CONTEST_REPOST = "contestRepost";
    private static final String TECHWORK_FINISHED = "techWorkFinished";
    private static final String TAG = "GcmReceiver";
    /**
     * Set once by the constructor; payIn messages call setBalance on it.
     */
    private BaseActivity activity;

    public GcmReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String type = extras.getString(TYPE);
            String message = extras.getString(MESSAGE);
            // Calling equals on the constant keeps a missing type (null) from throwing. message
            // may still be null and is passed on as it is.
            if (PAY_IN.equals(type)) {
                Log.d(TAG, type);
                Log.d(TAG, message);
                activity.setBalance(message);
            }

            if (TECHWORK_FINISHED.equals(type)) {
                Intent i = new Intent(context, LoadingActivity.class);
                // Tapping the notification starts LoadingActivity through this PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(getIcon())
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.techwork_finished));
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                // Auto-cancel removes the notification once it is tapped.
                notificationBuilder.setAutoCancel(true);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // With the fixed id 1, a later techWorkFinished notification replaces the one
                // already shown instead of adding a second.
                mNotificationManager.notify(1, notificationBuilder.build());
            }
        }
    }

    /**
     * Picks ic_white on API 21 and later and the launcher icon on older versions.
     */
    private int getIcon() {
        return (Build.VERSION.SDK_INT >= 21) ? R.drawable.ic_white
                : R.mipmap.ic_launcher;
    }
}
