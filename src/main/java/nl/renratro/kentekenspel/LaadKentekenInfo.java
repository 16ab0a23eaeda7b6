/*
 * Fetches the sightings of the plate typed in ActivityInfo and shows their dates there.
 * onPreExecute empties ActivityInfo.Values and KentekenApplication.dataPosition. The background
 * step parses each item of the server XML into a date and a Position, and onPostExecute appends
 * both lists at once. Both lists are filled in the same loop, so index i of Values and of
 * dataPosition describe the same sighting.
 */
package nl.renratro.kentekenspel;

import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LaadKentekenInfo extends AsyncTask<String, Void, Void> {
	/**
	 * Gebruikte variabelen
	 */
	static String strTemptext = "";
	static final String KEY_ITEM = "item"; // XML values
	static final String URL = "index.php?kenteken="; // webservice
																							// url
	List<String> lijst = new ArrayList<String>(); // gevuld in de achtergrond, naar de lijst in onPostExecute
	List<Position> posities = new ArrayList<Position>();

	/**
	 * Start background worker
	 */
	@Override
	protected Void doInBackground(String... params) {
		callWs();
		return null;
	}

	/**
	 * Aanroepen als background worker klaar is
	 */
	@Override
	protected void onPostExecute(Void result) {
		ActivityInfo.txtInfo.setText("");
		ActivityInfo.Values.addAll(lijst);
		KentekenApplication.dataPosition.addAll(posities);
		ActivityInfo.arrayAdapter.notifyDataSetChanged();
	}

	/**
	 * Voorbereiding alvorens background worker start
	 */
	@Override
	protected void onPreExecute() {
		ActivityInfo.txtInfo.setText("Controleren...");
		ActivityInfo.Values.clear();
		KentekenApplication.dataPosition.clear();
		ActivityInfo.arrayAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	/**
	 * Roep web service aan
	 */
	private void callWs() {
		try {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(KentekenApplication.strServerUrl + URL
					+ URLEncoder.encode(ActivityInfo.kenteken.getText().toString(), "utf-8"));
			Document doc = parser.getDomElement(xml);
			NodeList nl1 = doc.getElementsByTagName(KEY_ITEM);
			
			for (int i = 0; i < nl1.getLength(); i++) {
				Element e = (Element) nl1.item(i);

				strTemptext = parser.getValue(e, "datum");
				lijst.add(strTemptext);

				Position tempPosition = new Position();
				// A value that is not a number makes parseDouble throw; the catch then ends the
				// loop, and items added before it are still shown.
				tempPosition.Longitude = Double.parseDouble(parser.getValue(e,"longitude"));
				tempPosition.Latitude = Double.parseDouble(parser.getValue(e,"latitude"));
				tempPosition.Kenteken = parser.getValue(e, "kenteken");
				tempPosition.Datum = parser.getValue(e, "datum");
				
				posities.add(tempPosition);
			}
		} catch (Exception e) {
		}
	}
}
