// Stand-in voor de Tracker van Google Analytics: een schermweergave komt alleen in de log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("Analytics", "schermweergave: " + screenName);
	}
}
