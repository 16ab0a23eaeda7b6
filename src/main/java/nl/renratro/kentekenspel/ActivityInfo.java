/*
 * Lets the user type a plate and lists the dates on which it was spotted. The public static fields
 * are the handoff to LaadKentekenInfo. That task reads the plate from kenteken and fills Values,
 * arrayAdapter and txtInfo, so onCreate must run before it starts. When the typed plate has six
 * characters without dashes, the key listener adds dashes, starts the task and saves the plate.
 * Tapping a row opens ActivityShowPosition for that row.
 */
package nl.renratro.kentekenspel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class ActivityInfo extends ActionBarActivity {
	/**
	 * LaadKentekenInfo clears and refills this list in place, so the adapter built on it stays
	 * valid.
	 */
	public static List<String> Values = new ArrayList<String>();
	public static ArrayAdapter<String> arrayAdapter;
	public static EditText kenteken;
	public static final String PREFS_NAME = "KentekenSpotPrefs";
	public static ListView listdata;
	public static TextView txtInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_info);
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/kenteken.ttf");
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String strKenteken = settings.getString("kenteken", "");

		// Google Analytics
		Tracker t = ((KentekenApplication) getApplication())
				.getTracker(KentekenApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Kenteken Spotten - info");
		t.send(new HitBuilders.AppViewBuilder().build());

		kenteken = (EditText) findViewById(R.id.txtKenteken);
		kenteken.setTypeface(tf);
		// Restores the last saved plate; it is set before setFilters, so it bypasses
		// KentekenInputFilter.
		kenteken.setText(strKenteken);
		txtInfo = (TextView) findViewById(R.id.txtInfo);

		listdata = (ListView) findViewById(R.id.listView);

		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Values);

		listdata.setAdapter(arrayAdapter);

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
					// Only six letters and digits get dashes: AB123C gives AB-123-C, 1ABC23 gives
					// 1-ABC-23, and AB1234 falls through to AB-12-34.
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

						// The task reads this field in the background, so the dashed text set just
						// above is what is sent.
						LaadKentekenInfo task = new LaadKentekenInfo();
						task.execute();
						SharedPreferences settings = getSharedPreferences(
								PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("kenteken", out);
						// commit writes synchronously, so the plate is stored before onKey
						// returns.
						editor.commit();
					}
				}
				// Returning false leaves the key event to the field's normal handling.
				return false;
			}
		});

		listdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent myIntent = new Intent(ActivityInfo.this,
						ActivityShowPosition.class);
				// Values and KentekenApplication.dataPosition are filled in the same order, so the
				// row index also picks the matching position.
				myIntent.putExtra("key", position);
				startActivity(myIntent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_info, menu);
		return true;
	}

}
