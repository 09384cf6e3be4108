/*
 * Builds the app's status-bar notifications: a welcome entry, a now-playing entry and push-message
 * entries. sendWelcome and sendPlayName only build and return a Notification for the caller to
 * post, while sendPush also posts it under the given id. Taps on welcome and now-playing entries
 * open StartActivity through the launcher-style intent, and taps on push entries open HomeActivity
 * carrying the PushBean.
 */
package com.mirono.vooleradio.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.push.PushBean;

public class PlayNotification {

	public static final int NF_TAG = 1999999;

	private static final int REQUEST_CODE = 0;

	private static final String PLAYING = "正在播放";

	private static final String WELCOME = "欢迎使用尚听FM";

	public Notification sendWelcome(Context context) {
		Notification notification = new Notification();
		notification.when = 0;
		notification.tickerText = WELCOME;
		notification.icon = R.drawable.ic_launcher;
		notification.setLatestEventInfo(context, WELCOME, "", getIntent(context));
		return notification;
	}

	public Notification sendPlayName(Context context, String sendName) {
		Notification notification = new Notification();

		int sysVersion = Integer.parseInt(Build.VERSION.SDK);

		// The parsed SDK level picks the layout. For example, 19 takes the custom RemoteViews
		// layout with a close button, while 21, or anything below 14, gets the standard title and
		// text layout.
		if (sysVersion >= 14 && sysVersion < 21) {
			Intent buttonIntent = new Intent(HomeActivity.STATUS_BAR_COVER_CLICK_ACTION);
			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.aaa_custom_notification);
			// Request code 0 with no flags means repeated calls get back a matching existing
			// broadcast PendingIntent instead of a new one.
			PendingIntent pendButtonIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
			contentView.setOnClickPendingIntent(R.id.image, getIntent(context));

			contentView.setOnClickPendingIntent(R.id.close, pendButtonIntent);
			contentView.setTextViewText(R.id.title, sendName);
			contentView.setImageViewResource(R.id.headimage, R.drawable.ic_launcher);
			notification.when = 0;
			notification.tickerText = sendName;
			notification.icon = R.drawable.ic_launcher;
			notification.contentView = contentView;

		} else {
			notification.when = 0;
			notification.tickerText = sendName;
			notification.icon = R.drawable.ic_launcher;
			notification.setLatestEventInfo(context, sendName, PLAYING, getIntent(context));
		}

		return notification;

	}

	public Notification sendPush(Context context, PushBean pushBean, int id) {
		Notification notification = new Notification();
		notification.when = 0;
		notification.tickerText = pushBean.getName();
		notification.icon = R.drawable.ic_launcher;
		// The entry disappears once tapped, and a later notify with the same id replaces it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context, pushBean.getName(), pushBean.getContent(), getIntent(context, pushBean, id));
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, notification);
		return notification;
	}

	private PendingIntent getIntent(Context context, PushBean pushBean, int id) {

		/* 定义通知被点击后转向的Activity */
		Intent intent = new Intent(context, HomeActivity.class);
		// CLEAR_TOP removes activities above an existing HomeActivity instead of stacking a second
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		// PendingIntent matching ignores extras, so the id is used as the request code to give
		// each push id its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the bean when an id is
		// reused.
		intent.putExtra("push", pushBean);

		/* 定义PendingIntent */
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pIntent;
	}

	private PendingIntent getIntent(Context context) {

		/* 定义通知被点击后转向的Activity */
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The main action plus the launcher category make a tap behave like opening the app from
		// the launcher, bringing an existing task forward.
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		/* 定义PendingIntent */
		PendingIntent pIntent = PendingIntent.getActivity(context,
				REQUEST_CODE, intent, 0);
		return pIntent;
	}
}
