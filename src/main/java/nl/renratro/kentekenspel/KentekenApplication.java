/*
 * Holds app-wide state in static fields and lazily creates one analytics tracker. onCreate stores
 * the application context and reads the device's ANDROID_ID into strPhoneID, so both are set only
 * after the application has been created.
 */
package nl.renratro.kentekenspel;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class KentekenApplication extends Application {
	/**
	 * These statics are mutable. The tests overwrite strPhoneID, and StubServers.start points both
	 * URLs at a local server.
	 */
	public static String strKenteken, strMerk, strLatitude, strLongitude, strPhoneID;
	public static List<Position> dataPosition = new ArrayList<Position>();
	// adressen van de spelserver en van de kentekenpagina van het RDW
	public static String strServerUrl = "http://kentekenserver.example/androidkentekenspel/";
	public static String strRdwUrl = "https://ovi.rdw.nl/default.aspx?kenteken=";
	private static Context context;
	private Tracker mTracker;

	public enum TrackerName {
		APP_TRACKER
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		strPhoneID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static Context getAppContext() {
		return context;
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		// The first call creates the tracker, and later calls return it whatever trackerId they
		// pass. synchronized keeps two threads from each creating one.
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(trackerId.name());
		}
		return mTracker;
	}
}
