package nl.renratro.kentekenspel;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * De start van de app: geen test, maar de app in Robolectric (zijn host hier) met de stand-in servers
 * uit stubs/. Opent de launcher uit het manifest en toont wat daar staat (zie README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StubServers.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("nl.renratro.kentekenspel");
		ViewGroup scherm = (ViewGroup) Robolectric.buildActivity(ActivityMain.class, launcher)
				.setup().get().findViewById(R.id.btnSpeel).getParent();
		System.out.println(launcher.getComponent().getShortClassName());
		for (int i = 0; i < scherm.getChildCount(); i++) {
			System.out.println("[ " + ((TextView) scherm.getChildAt(i)).getText() + " ]");
		}
		StubServers.stop();
	}
}
