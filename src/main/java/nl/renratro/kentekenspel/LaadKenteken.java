/*
 * Looks up the plate in KentekenApplication.strKenteken and builds a one-line description from the
 * returned HTML page. doInBackground fetches strRdwUrl plus the encoded plate, cuts out slices
 * between fixed markers and parses them with XMLParser. onPostExecute then writes the text into
 * ActivitySpeel's static views and sets its buttons, and the text is also kept in
 * KentekenApplication.strMerk.
 */
package nl.renratro.kentekenspel;

import android.os.AsyncTask;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LaadKenteken extends AsyncTask<String, Void, Void> {
	/**
	 * Gebruikte variabelen
	 */
	static String OutputMerk;
	static String Kenteken;
	static final String KEY_ITEM = "strong"; // XML values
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
		// Correct is enabled only for a found plate. The not-found check compares with the exact
		// text set in callWs, so both literals must stay equal.
		ActivitySpeel.mtxtMerk.setText(OutputMerk);

		ActivitySpeel.mbtnNotCorrect.setEnabled(false);
		ActivitySpeel.mbtnCorrect.setEnabled(true);

		if (OutputMerk.equals("Kenteken niet gevonden")) {
			ActivitySpeel.mbtnNotCorrect.setEnabled(false);
			ActivitySpeel.mbtnCorrect.setEnabled(false);
		}
	}

	/**
	 * Voorbereiding alvorens background worker start
	 */
	@Override
	protected void onPreExecute() {
		ActivitySpeel.mtxtMerk.setText("Controleren...");
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	/**
	 * Roep kenteken web service aan
	 */
	private void callWs() {
		HttpClient mHttpClient = null;
		try {
			if (mHttpClient == null) {
				mHttpClient = new DefaultHttpClient();
			}
			String url = KentekenApplication.strRdwUrl
					+ URLEncoder.encode(KentekenApplication.strKenteken, "utf-8");
			HttpGet httpGet = new HttpGet(url);

			// make GET request to the given URL
			HttpResponse httpResponse = mHttpClient.execute(httpGet);

			// Only the part between two markers is parsed; if either marker is missing, substring
			// throws and the catch reports the plate as not found.
			String convertedString = EntityUtils.toString(
					httpResponse.getEntity(), "UTF-8");
			
			//kies alleen benodigde deel
			String Xmltest = convertedString.substring(convertedString.indexOf(" <div class=\"ui-block-a\">"),
					convertedString.indexOf("<div id=\"ctl00_TopContent_kentekenplaattextbox\" class=\"ui-block-b zoek_kentekenplaat\">"));					
			
			OutputMerk = "";

			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(Xmltest);
			
			NodeList nl1 = doc.getElementsByTagName("h3");

			// The h3 texts are joined without a separator and trimmed after each step, so ' X '
			// then 'Y' gives 'XY'.
			for (int i = 0; i < nl1.getLength(); i++) {
				Element e = (Element) nl1.item(i);
				OutputMerk += parser.getElementValue(e);
				OutputMerk = OutputMerk.trim();
			}
			
			//Extra informatie uit HTML halen ihkv kenteken soort
			nl1 = doc.getElementsByTagName("p");
			// Each p text is trimmed and appended after a space.
			for (int i = 0; i < nl1.getLength(); i++) {
				Element e = (Element) nl1.item(i);
				String temp = parser.getElementValue(e);
				temp = temp.trim();
				OutputMerk +=" "+ temp;
			}
			
			// Three characters or fewer count as not found. Otherwise the value of the element
			// with id Kleur, cut from a second slice of the page, is appended without a space.
			if(OutputMerk.length()>3){
				Xmltest = convertedString.substring(convertedString.indexOf("<div class=\"ui-block-d border ovigrid\" id=\"Kleur\">"),
						convertedString.indexOf("<div class=\"ui-block-a border ovigrid  \">D.3</div><div class=\"ui-block-b border ovigrid  \">Handelsbenaming</div>"));					
	
				XMLParser parser1 = new XMLParser();
				Element e = parser1.getDomElement(Xmltest).getElementById("Kleur");
	
					OutputMerk += parser1.getElementValue(e);
					OutputMerk = OutputMerk.trim();
			}else{
				OutputMerk = "Kenteken niet gevonden";				
			}
			
			//verwijder alle tekst linefeeds en meer
			OutputMerk = OutputMerk.replaceAll("(\\r|\\n|\\t)", "");				
			// The stored description has CR, LF and tab removed rather than turned into spaces.
			KentekenApplication.strMerk = OutputMerk;
			
		} catch (Exception e) {
			// Any failure, whether network or parsing, ends as the not-found text, which makes
			// onPostExecute disable both buttons.
			OutputMerk = "Kenteken niet gevonden";
			KentekenApplication.strMerk = OutputMerk;
		} finally {
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
			}
		}
	}
}
