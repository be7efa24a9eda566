package com.milevio.bus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CheckVersionService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
