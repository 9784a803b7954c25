/*
 * Turns a fired alarm's intent into a notification. The TITLE and MESSAGE extras become its text,
 * MSG_ID becomes its notification id, and tapping it opens Pearls2Activity.
 */
package com.evletor.pearls2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draleto.leagueofmermaids.R;

/** Posts the local notification whose alarm OpenGLRenderer.AddLocalNotification sets. */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(intent.getStringExtra("TITLE"))
			.setContentText(intent.getStringExtra("MESSAGE"))
			.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Pearls2Activity.class), 0))
			.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing MSG_ID gives id 0. Posting under an id that is still shown replaces that
		// notification instead of adding another.
		manager.notify(intent.getIntExtra("MSG_ID", 0), notification);
	}
}
