/*
 * The icon lives from onCreate to onDestroy. onCreate builds an ImageView, gives it a click
 * listener and adds it to the WindowManager as its own small window, and onDestroy removes that
 * same view through the stored fields. The window wraps the icon's size, sits at the top-left
 * corner and is not focusable, so key input keeps going to the app beneath it.
 */
package com.pelbelix.aurora.core;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Keeps an Aurora icon floating over other apps; a tap on it opens MainActivity.
 */
public class FloatingIconService extends Service {

	private WindowManager windowManager;
	private ImageView icon;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		icon = new ImageView(this);
		icon.setImageResource(R.drawable.ic_launcher);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// A service has no task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Overlays above other apps take TYPE_APPLICATION_OVERLAY from Android 8.0 on.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager.addView(icon, params);
	}

	@Override
	public void onDestroy() {
		// Removes the window added in onCreate, so the icon goes away when the service stops.
		windowManager.removeView(icon);
		super.onDestroy();
	}
}
