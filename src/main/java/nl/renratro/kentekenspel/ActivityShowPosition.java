/*
 * Shows one spot. The "key" extra, which defaults to 0, indexes KentekenApplication.dataPosition,
 * and that entry's plate, date, latitude and longitude are written as four lines into txtPositie;
 * an index outside the list throws.
 */
package nl.renratro.kentekenspel;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class ActivityShowPosition extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_show_position);

		// toon de gekozen spot
		Position p = KentekenApplication.dataPosition.get(getIntent().getIntExtra("key", 0));
		((TextView) findViewById(R.id.txtPositie)).setText(p.Kenteken + "\n" + p.Datum
				+ "\nLatitude: " + p.Latitude + "\nLongitude: " + p.Longitude);
	}
}
