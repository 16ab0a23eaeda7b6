package nl.renratro.kentekenspel;

import android.os.AsyncTask;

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
					+ ActivityInfo.kenteken.getText());
			Document doc = parser.getDomElement(xml);
			NodeList nl1 = doc.getElementsByTagName(KEY_ITEM);
			
			for (int i = 0; i < nl1.getLength(); i++) {
				Element e = (Element) nl1.item(i);

				strTemptext = parser.getValue(e, "datum");
				ActivityInfo.Values.add(strTemptext);

				Position tempPosition = new Position();
				tempPosition.Longitude = Double.parseDouble(parser.getValue(e,"longitude"));
				tempPosition.Latitude = Double.parseDouble(parser.getValue(e,"latitude"));
				tempPosition.Kenteken = parser.getValue(e, "kenteken");
				tempPosition.Datum = parser.getValue(e, "datum");
				
				KentekenApplication.dataPosition.add(tempPosition);
			}
		} catch (Exception e) {
		}
	}
}
