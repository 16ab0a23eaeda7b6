/*
 * Shows the spot statistics for this phone: onCreate binds three public static text views and then
 * starts LaadStatistiek, which fills them when the server answers.
 */
package nl.renratro.kentekenspel;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ActivityStatistieken extends ActionBarActivity {
	/**
	 * Static so LaadStatistiek can reach them without a reference to this activity.
	 */
	public static TextView txtAantal,txtPhoneAantal, txtPos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_statistieken);

		// Google Analytics
		Tracker t = ((KentekenApplication) getApplication())
				.getTracker(KentekenApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Kenteken Spotten - statistieken");
		t.send(new HitBuilders.AppViewBuilder().build());

		txtAantal = (TextView) findViewById(R.id.txtAantal);
		txtPhoneAantal = (TextView) findViewById(R.id.txtPhoneAantal);
		txtPos = (TextView) findViewById(R.id.txtPositie);		

		// The task must start after the views are bound, because its onPostExecute writes into
		// them directly.
		LaadStatistiek task = new LaadStatistiek();
		task.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_statistieken, menu);
		return true;
	}
}
