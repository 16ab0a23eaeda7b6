/*
 * Start screen. onCreate wires each of five buttons to its own activity through open, which
 * installs a click listener that starts an explicit Intent for the given class.
 */
package nl.renratro.kentekenspel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

public class ActivityMain extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_main);

		// elke knop opent zijn scherm
		open(R.id.btnSpeel, ActivitySpeel.class);
		open(R.id.btnInfo, ActivityInfo.class);
		open(R.id.btnLatest, ActivityLatest.class);
		open(R.id.btnStatistieken, ActivityStatistieken.class);
		open(R.id.btnMeldingen, ActivityMeldingen.class);
	}

	/**
	 * scherm is final so the anonymous listener can capture it. Each call creates a separate
	 * listener for its button.
	 */
	private void open(int id, final Class<?> scherm) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ActivityMain.this, scherm));
			}
		});
	}
}
