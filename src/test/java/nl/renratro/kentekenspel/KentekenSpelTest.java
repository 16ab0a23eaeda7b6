/*
 * Robolectric tests that drive the activities as a user would and check them against StubServers,
 * which setUp starts with a fixed phone id and GPS fix and tearDown stops. Lookups and reports run
 * in AsyncTasks, so wacht polls while idling the main looper until onPostExecute has produced the
 * expected state. The activities expose their views as static fields, which the tests read after
 * building each screen.
 */
package nl.renratro.kentekenspel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class KentekenSpelTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Clears the stored spots and points strServerUrl and strRdwUrl at a fresh loopback port.
		StubServers.start();
		KentekenApplication.strPhoneID = "telefoon1";
		Location plek = new Location(LocationManager.GPS_PROVIDER);
		plek.setLatitude(52.1);
		plek.setLongitude(5.2);
		// Sets a GPS last known fix of latitude 52.1 and longitude 5.2, which GPSTracker picks up
		// first and the report test expects back.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, plek);
	}

	@After
	public void tearDown() {
		StubServers.stop();
	}

	/** Wacht tot een AsyncTask klaar is en zijn onPostExecute heeft gedraaid. */
	static void wacht(BooleanSupplier klaar) throws InterruptedException {
		// Polls at most 200 rounds of 25 ms, about 5 seconds. The sleep lets the background thread
		// finish, and idle() runs whatever it posted to the main thread.
		for (int i = 0; i < 200 && !klaar.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(klaar.getAsBoolean());
	}

	/** Tik een kenteken in, toets voor toets. */
	static void typ(EditText veld, String tekst) {
		veld.setText("");
		// The virtual keyboard map turns each character into key down and up events, so the
		// field's listeners see typing rather than a single setText.
		for (KeyEvent toets : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(tekst.toCharArray())) {
			veld.dispatchKeyEvent(toets);
		}
	}

	/** Spot een bekend kenteken in Speel en meld het. */
	static void spot(String kenteken) throws Exception {
		// The plate must be listed in stubs/kentekens.txt, because the correct button only becomes
		// enabled after a successful lookup. The last wait ends once the report has come back.
		Robolectric.buildActivity(ActivitySpeel.class).setup();
		typ(ActivitySpeel.kenteken, kenteken);
		wacht(() -> ActivitySpeel.mbtnCorrect.isEnabled());
		ActivitySpeel.mbtnCorrect.performClick();
		wacht(() -> ActivitySpeel.mtxtMerk.getText().toString().endsWith(" gespot"));
	}

	@Test
	public void startBereiktElkScherm() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActivityMain.class.getName(), launcher.getComponent().getClassName());
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
		int[] knoppen = { R.id.btnSpeel, R.id.btnInfo, R.id.btnLatest, R.id.btnStatistieken, R.id.btnMeldingen };
		Class<?>[] schermen = { ActivitySpeel.class, ActivityInfo.class, ActivityLatest.class,
				ActivityStatistieken.class, ActivityMeldingen.class };
		for (int i = 0; i < knoppen.length; i++) {
			main.findViewById(knoppen[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(schermen[i].getName(), intent.getComponent().getClassName());
			Activity scherm = Robolectric.buildActivity(schermen[i].asSubclass(Activity.class), intent).setup().get();
			// Each screen must build and return true from onCreateOptionsMenu for a fresh menu.
			assertTrue(scherm.onCreateOptionsMenu(new PopupMenu(scherm, scherm.getWindow().getDecorView()).getMenu()));
		}
		// Each Tracker.send writes one Analytics log line, so exactly three sends happened across
		// the main screen and the five it opened.
		assertEquals(3, ShadowLog.getLogsForTag("Analytics").size());
	}

	@Test
	public void filterZetStreepjesInGeplaktKenteken() {
		Robolectric.buildActivity(ActivitySpeel.class).setup();
		// setText behaves like a paste: the filter uppercases and adds dashes, so 1abc23 becomes
		// 1-ABC-23 and AB12CD becomes AB-12-CD.
		ActivitySpeel.kenteken.setText("1abc23");
		assertEquals("1-ABC-23", ActivitySpeel.kenteken.getText().toString());
		ActivitySpeel.kenteken.setText("AB12CD");
		assertEquals("AB-12-CD", ActivitySpeel.kenteken.getText().toString());
	}

	@Test
	public void speelZoektKentekenOp() throws Exception {
		Robolectric.buildActivity(ActivitySpeel.class).setup();
		typ(ActivitySpeel.kenteken, "12ABC3");
		assertEquals("12-ABC-3", ActivitySpeel.kenteken.getText().toString());
		// Typing the last key starts the lookup at once, which the interim text shows.
		assertEquals("Controleren...", ActivitySpeel.mtxtMerk.getText().toString());
		wacht(() -> !"Controleren...".equals(ActivitySpeel.mtxtMerk.getText().toString()));
		// 12ABC3 is not in stubs/kentekens.txt, so the page has no vehicle block and neither
		// button may be enabled.
		assertEquals("Kenteken niet gevonden", ActivitySpeel.mtxtMerk.getText().toString());
		assertFalse(ActivitySpeel.mbtnCorrect.isEnabled() || ActivitySpeel.mbtnNotCorrect.isEnabled());

		typ(ActivitySpeel.kenteken, "1ABC23");
		assertEquals("1-ABC-23", ActivitySpeel.kenteken.getText().toString());
		wacht(() -> ActivitySpeel.mbtnCorrect.isEnabled());
		// A listed plate shows the three fields from its stubs/kentekens.txt line, joined by
		// spaces.
		assertEquals("FIAT PANDA Personenauto Rood", ActivitySpeel.mtxtMerk.getText().toString());
	}

	@Test
	public void speelMeldtSpotMetLocatie() throws Exception {
		spot("AB12CD");
		assertEquals("AB-12-CD gespot", ActivitySpeel.mtxtMerk.getText().toString());
		assertEquals("", ActivitySpeel.kenteken.getText().toString());
		// Spots are stored newest first, so index 0 is this report. Longitude 5.2 and latitude
		// 52.1 come from the fix in setUp, and the phone id comes from strPhoneID.
		Map<String, String> gemeld = StubServers.spots.get(0);
		assertEquals("AB-12-CD 5.2 52.1 telefoon1", gemeld.get("kenteken") + " " + gemeld.get("longitude")
				+ " " + gemeld.get("latitude") + " " + gemeld.get("phoneid"));

		// mislukt melden: het scherm zegt het en houdt het kenteken
		typ(ActivitySpeel.kenteken, "1ABC23");
		wacht(() -> ActivitySpeel.mbtnCorrect.isEnabled());
		// With the server stopped, the next report request cannot connect.
		StubServers.stop();
		ActivitySpeel.mbtnCorrect.performClick();
		wacht(() -> ActivitySpeel.mtxtMerk.getText().toString().endsWith("niet opgeslagen, probeer opnieuw"));
		// On failure the plate stays in the field and the button stays enabled for another try.
		assertEquals("1-ABC-23", ActivitySpeel.kenteken.getText().toString());
		assertTrue(ActivitySpeel.mbtnCorrect.isEnabled());
	}

	@Test
	public void speelZonderLocatieToontInstellingen() throws Exception {
		// With location off, the screen shows a dialog as soon as it opens.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		Robolectric.buildActivity(ActivitySpeel.class).setup();
		AlertDialog bijOpenen = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(bijOpenen.isShowing());
		bijOpenen.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getAction());

		ActivitySpeel.mbtnCorrect.performClick();
		// Reporting without a location shows a new dialog instead of sending.
		assertNotSame(bijOpenen, ShadowAlertDialog.getLatestAlertDialog());
		// The pause gives any request time to reach the server, and none may arrive.
		Thread.sleep(200);
		assertTrue(StubServers.spots.isEmpty());
	}

	@Test
	public void infoToontDataVanKenteken() throws Exception {
		spot("AB12CD");
		ActivityInfo info = Robolectric.buildActivity(ActivityInfo.class).setup().get();
		List<Runnable> achtergrond = new ArrayList<>();
		// The background parts of new AsyncTasks are queued here instead of run, so the test
		// chooses when they happen.
		ShadowPausedAsyncTask.overrideExecutor(achtergrond::add);
		for (int keer = 0; keer < 2; keer++) {
			// Typing the plate twice checks that a second lookup replaces the list instead of
			// adding to it.
			typ(ActivityInfo.kenteken, "AB12CD");
			// de lijst verandert alleen met zijn melding, ook als hij al gevuld was
			assertEquals(ActivityInfo.arrayAdapter.getCount(), ActivityInfo.listdata.getCount());
			// Runs the queued background part of this lookup on the test thread.
			achtergrond.remove(0).run();
			assertEquals(ActivityInfo.arrayAdapter.getCount(), ActivityInfo.listdata.getCount());
			// Waits until onPostExecute has left txtInfo empty.
			wacht(() -> ActivityInfo.txtInfo.getText().length() == 0);
		}
		assertEquals("AB-12-CD", ActivityInfo.kenteken.getText().toString());
		assertEquals(StubServers.spots.get(0).get("datum"), ActivityInfo.Values.get(0));
		// After two lookups of the same plate there is still one entry: the date of the single
		// stored spot.
		assertEquals(1, ActivityInfo.Values.size());
		ActivityInfo.listdata.performItemClick(null, 0, 0);
		assertEquals(0, shadowOf(info).getNextStartedActivity().getIntExtra("key", -1));

		Robolectric.buildActivity(ActivityInfo.class).setup();
		// A new ActivityInfo still shows the last plate typed.
		assertEquals("AB-12-CD", ActivityInfo.kenteken.getText().toString());
	}

	@Test
	public void latestToontLaatsteSpots() throws Exception {
		spot("1ABC23");
		List<Runnable> achtergrond = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(achtergrond::add);
		// Building the screen starts its task, whose background part is queued in achtergrond.
		ActivityLatest latest = Robolectric.buildActivity(ActivityLatest.class).setup().get();
		// de lijst verandert pas in onPostExecute, met zijn melding
		achtergrond.get(0).run();
		assertEquals(ActivityLatest.arrayAdapter.getCount(), ActivityLatest.listdata.getCount());
		wacht(() -> ActivityLatest.Values.size() == 1);
		// An entry reads the spot's date, a bar and a space, then the plate.
		assertEquals(StubServers.spots.get(0).get("datum") + "| 1-ABC-23", ActivityLatest.Values.get(0));
		ActivityLatest.listdata.performItemClick(null, 0, 0);
		assertEquals(0, shadowOf(latest).getNextStartedActivity().getIntExtra("key", -1));
	}

	@Test
	public void statistiekenToontAantallenEnPositie() throws Exception {
		spot("AB12CD");
		Robolectric.buildActivity(ActivityStatistieken.class).setup();
		wacht(() -> ActivityStatistieken.txtAantal.getText().length() > 0);
		// After one spot by telefoon1 there is one spot in total and one for this phone, and the
		// rank is 1 because no phone has more.
		assertEquals("1 1 1", ActivityStatistieken.txtAantal.getText() + " "
				+ ActivityStatistieken.txtPhoneAantal.getText() + " " + ActivityStatistieken.txtPos.getText());

		// A phone with no spots gets count 0 and rank 0, and the screen shows that rank as text
		// instead of a number.
		KentekenApplication.strPhoneID = "telefoon2";
		Robolectric.buildActivity(ActivityStatistieken.class).setup();
		wacht(() -> "0".equals(ActivityStatistieken.txtPhoneAantal.getText().toString()));
		assertEquals("Nog geen spots", ActivityStatistieken.txtPos.getText().toString());
	}

	@Test
	public void showPositionToontGekozenSpot() {
		Position p = new Position();
		p.Kenteken = "AB-12-CD";
		p.Datum = "2026-12-16 10:00:00";
		p.Latitude = 52.1;
		p.Longitude = 5.2;
		KentekenApplication.dataPosition.add(p);
		ActivityShowPosition scherm = Robolectric.buildActivity(ActivityShowPosition.class,
				new Intent().putExtra("key", KentekenApplication.dataPosition.size() - 1)).setup().get();
		assertEquals("AB-12-CD\n2026-12-16 10:00:00\nLatitude: 52.1\nLongitude: 5.2",
				((TextView) scherm.findViewById(R.id.txtPositie)).getText().toString());
	}
}
