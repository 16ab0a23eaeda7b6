/*
 * Shows a list of spots. onCreate binds the shared static Values list to the ListView through an
 * ArrayAdapter and starts a LaadKentekenLatest task, which the tests show filling Values in
 * onPostExecute. Tapping a row opens ActivityShowPosition with that row's position as the "key"
 * extra.
 */
package nl.renratro.kentekenspel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityLatest extends ActionBarActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * These fields are static and shared. Every onCreate rebinds arrayAdapter and listdata to the
	 * newest instance, while Values stays the same list object.
	 */
	public static List<String> Values = new ArrayList<String>();
	public static ArrayAdapter<String> arrayAdapter;
	public static ListView listdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_latest);

		listdata = (ListView) findViewById(R.id.listView);
		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Values);
		listdata.setAdapter(arrayAdapter);
		listdata.setOnItemClickListener(this);

		LaadKentekenLatest task = new LaadKentekenLatest();
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is a plain list index that ActivityShowPosition uses to index
		// KentekenApplication.dataPosition, so that list must be in the same order as these rows.
		startActivity(new Intent(this, ActivityShowPosition.class).putExtra("key", position));
	}
}
