package com.quavavel.czcommons.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class TrayNotificationManager {
	
	/**
	 *  Issue notification 
	 */
	public static void showNotification(Context context,String contentTitle, String contentText,int smallIcon,  PendingIntent pendingIntent){
		// The fixed id means each new notification replaces the previous one rather than adding
		// another.
		int mNotificationId = 1;
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		Notification  mNotification=buildNotification(context, contentTitle, contentText, smallIcon,pendingIntent).build();
		// The assignment replaces any flags set by the builder; auto-cancel clears the
		// notification once it is tapped.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotifyMgr.notify(mNotificationId, mNotification);
		}

	
	/**
	 * Builds notification object
	 * @param context
	 * @param contentTitle
	 * @param contentText
	 * @param smallIcon
	 * @param pendingIntent
	 * @return
	 */
	private static NotificationCompat.Builder buildNotification(Context context,String contentTitle, String contentText,int smallIcon, PendingIntent pendingIntent) {
		NotificationCompat.Builder mBuilder=
				new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon)
				.setContentTitle(contentTitle)
				.setContentText(contentText);
		// With no intent, tapping the notification opens nothing.
		if(pendingIntent!=null){
			mBuilder.setContentIntent(pendingIntent);
		}
		
		return mBuilder;
	}
}
