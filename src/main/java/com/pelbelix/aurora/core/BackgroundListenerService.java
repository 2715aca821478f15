package com.pelbelix.aurora.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a TCP port of the phone for the Aurora Home Unit. Each line that the unit sends
 * wakes Aurora by opening MainActivity.
 */
public class BackgroundListenerService extends Service {

	public static final int PORT = 6913;

	private ServerSocket serverSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			serverSocket = new ServerSocket(PORT);
		} catch (IOException e) {
			Log.e("Aurora", "Home unit listener could not open port " + PORT + ": " + e);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				listen();
			}
		}, "home-unit-listener").start();
	}

	// Serves one unit connection at a time until the socket is closed in onDestroy.
	private void listen() {
		final Handler main = new Handler(Looper.getMainLooper());
		try {
			while (true) {
				Socket unit = serverSocket.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(unit.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					Log.i("Aurora", "Aurora Home Unit: " + line);
					main.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(getApplicationContext(), MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				}
				unit.close();
			}
		} catch (IOException e) {
			Log.i("Aurora", "Home unit listener stopped: " + e);
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			Log.e("Aurora", "Home unit listener did not close: " + e);
		}
		super.onDestroy();
	}
}
