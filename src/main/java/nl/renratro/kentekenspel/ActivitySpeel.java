/*
 * Screen for registering a spotted plate. On start it takes one GPS fix into KentekenApplication.
 * Typing a six-character plate formats it, stores it in KentekenApplication.strKenteken and runs
 * LaadKenteken, which shows the lookup result in mtxtMerk and enables the correct button. Pressing
 * that button takes a fresh fix and runs AsyncCallWS, which sends plate, coordinates and phone id
 * to the server and then reports failure or resets the screen. LaadKenteken reaches this screen
 * through the public static views, so they must be set before it runs.
 */
package nl.renratro.kentekenspel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ActivitySpeel extends ActionBarActivity {
	public static TextView mtxtMerk;
	public static EditText kenteken;
	public static Button mbtnCorrect, mbtnNotCorrect;
	/**
	 * Written by callWs on the worker thread and read in onPostExecute; true only when the server
	 * answered HTTP 200.
	 */
	boolean bGespot; // of de spot bij de server is aangekomen

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_speel);

		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/kenteken.ttf");

		mtxtMerk = (TextView) findViewById(R.id.txtMerk);
		mbtnCorrect = (Button) findViewById(R.id.btnCorrect);
		mbtnNotCorrect = (Button) findViewById(R.id.btnNotCorrect);

		// Google Analytics
		Tracker t = ((KentekenApplication) getApplication())
				.getTracker(KentekenApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Kenteken Spotten - registreren");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// haal GPS gegevens op
		GPSTracker gps = new GPSTracker(this);
		// check if GPS enabled
		if (gps.canGetLocation()) {
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			KentekenApplication.strLatitude = Double.toString(latitude);
			KentekenApplication.strLongitude = Double.toString(longitude);
		}else{
			// Without a fix the stored coordinates keep their earlier values and the user is
			// offered the location settings.
			gps.showSettingsAlert();
		}
		gps.stopUsingGPS();
		kenteken = (EditText) findViewById(R.id.txtKenteken);
		kenteken.setTypeface(tf);

		kenteken.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(kenteken, InputMethodManager.SHOW_IMPLICIT);

		kenteken.setFilters(new InputFilter[] { new KentekenInputFilter(),
				new InputFilter.LengthFilter(8) });
		kenteken.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					EditText k = (EditText) v;
					// formatteer kenteken text
					String out = k.getText().toString().replace("-", "");
					// Same formatting as in ActivityInfo: the letter and digit pattern picks the
					// dash positions, e.g. 12ABC3 becomes 12-ABC-3.
					if (out.length() == 6) {
						if ((Character.isLetter(out.charAt(4)) && Character
								.isDigit(out.charAt(5)))
								|| (Character.isDigit(out.charAt(4)) && Character
										.isLetter(out.charAt(5)))) {
							out = out.substring(0, 2) + "-"
									+ out.substring(2, 5) + "-"
									+ out.substring(5);
						} else if (Character.isDigit(out.charAt(0))
								&& Character.isLetter(out.charAt(1)))
							out = out.substring(0, 1) + "-"
									+ out.substring(1, 4) + "-"
									+ out.substring(4);
						else
							out = out.substring(0, 2) + "-"
									+ out.substring(2, 4) + "-"
									+ out.substring(4);

						k.setText(out);

						// laad kenteken
						KentekenApplication.strKenteken = out;
						LaadKenteken task = new LaadKenteken();
						task.execute();
					}
				}
				return false;
			}
		});

		mbtnCorrect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// haal GPS gegevens op
				GPSTracker gps = new GPSTracker(KentekenApplication.getAppContext());
				// check if GPS enabled
				if (gps.canGetLocation()) {
					// The fix is refreshed on each press so the spot records the current location;
					// without a fix nothing is sent.
					double latitude = gps.getLatitude();
					double longitude = gps.getLongitude();
					KentekenApplication.strLatitude = Double.toString(latitude);
					KentekenApplication.strLongitude = Double.toString(longitude);
					AsyncCallWS task = new AsyncCallWS();
					// Call execute
					task.execute();
				}else{
					gps.showSettingsAlert();
				}
				gps.stopUsingGPS();
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_speel, menu);
		return true;
	}

	/**
	 * Sends the spot and sets bGespot; any exception, such as an unreachable server, leaves it
	 * false.
	 */
	private void callWs() {
		HttpClient mHttpClient = null;
		// Reset first so the outcome of an earlier press cannot be reported for this one.
		bGespot = false;
		try {
			if (mHttpClient == null) {
				mHttpClient = new DefaultHttpClient();
			}
			String lokKenteken = URLEncoder.encode(KentekenApplication.strKenteken, "utf-8");
			String lokLongitude = URLEncoder.encode(KentekenApplication.strLongitude, "utf-8");
			String lokLatitude = URLEncoder.encode(KentekenApplication.strLatitude, "utf-8");
			String lokPhoneID = URLEncoder.encode(KentekenApplication.strPhoneID, "utf-8");
			// Each value is URL-encoded into the query string; the POST itself carries no entity.
			String url = KentekenApplication.strServerUrl + "load.php?kenteken=" + lokKenteken
					+ "&longitude=" + lokLongitude +  "&latitude=" + lokLatitude
					+ "&phoneid=" + lokPhoneID;

			HttpPost httpPost = new HttpPost(url);

			// make POST request to the given URL
			HttpResponse httpResponse = mHttpClient.execute(httpPost);

			bGespot = httpResponse.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
		} finally {
			if (mHttpClient != null) {
				// Shutting down the connection manager releases the client's connections whether
				// the request succeeded or threw.
				mHttpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Runs callWs off the UI thread; AsyncTask makes bGespot, set in doInBackground, visible to
	 * onPostExecute.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			callWs();
			return null;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void result) {
			// On failure the plate and buttons stay as they are, so the user can press again.
			if (!bGespot) {
				mtxtMerk.setText(KentekenApplication.strKenteken + " niet opgeslagen, probeer opnieuw");
				return;
			}
			// reset scherm
			mbtnCorrect.setEnabled(false);
			mbtnNotCorrect.setEnabled(false);
			kenteken.setText("");
			mtxtMerk.setText(KentekenApplication.strKenteken + " gespot");
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
