/*
 * Fetches this phone's spot statistics from stats.php and writes them into ActivityStatistieken's
 * text views. The background step stores the values in static fields, which onPostExecute then
 * shows.
 */
package nl.renratro.kentekenspel;

import android.os.AsyncTask;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LaadStatistiek extends AsyncTask<String, Void, Void> {
	/**
	 * Gebruikte variabelen
	 */
	static final String URL = "stats.php?phoneid=";
	static final String KEY_ITEM = "item"; // XML values
	static String tmpAantal;
	static String tmpAantalPhone;
	/**
	 * These fields are static and outlive a task, so a failed request shows the values of the
	 * previous run. A position of "0" is shown as no spots yet.
	 */
	static String tmpPos="0";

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
		ActivityStatistieken.txtPhoneAantal.setText(tmpAantalPhone);
		ActivityStatistieken.txtAantal.setText(tmpAantal);
		if(!"0".equals(tmpPos)){
			ActivityStatistieken.txtPos.setText(tmpPos);
		}else{
			ActivityStatistieken.txtPos.setText("Nog geen spots");
		}
	}

	/**
	 * Voorbereiding alvorens background worker start
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	/**
	 * Roep web service aan
	 */
	private void callWs() {
		try{
			// The phone id is URL-encoded before it is added to the query.
			String lokPhoneID = URLEncoder.encode(KentekenApplication.strPhoneID, "utf-8");
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(KentekenApplication.strServerUrl + URL + lokPhoneID);
			Document doc = parser.getDomElement(xml);
			NodeList nl1 = doc.getElementsByTagName(KEY_ITEM);
			 // Each item overwrites the three values, so only the last item in the XML is shown.
			 for (int i = 0; i < nl1.getLength(); i++) {
		        Element e = (Element) nl1.item(i);
		        
		        tmpAantalPhone = parser.getValue(e, "aantalphone");
		        tmpAantal = parser.getValue(e, "aantal");
		        tmpPos = parser.getValue(e, "pos");
			 }
		}catch(Exception e){
		}
	}
}
