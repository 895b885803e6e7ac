package cynovex.awww.cchess;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.cynovex.XZS.JUIView;

import helperserver.HelperServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its launcher does, with the helper's server stand-in on this machine, and
 * draws its window, on a 1920x1080 screen, into PNGs under target/: the game with the helper
 * icon, then the game center opened by tapping the icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HelperServer server = new HelperServer(HelperServer.loadSettings(HelperServer.SETTINGS));
		server.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("cynovex.awww.cchess");
			ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
			AppActivity activity = controller.get();
			// The native game's part: it hands the helper its server and token.
			activity.SetXiaoZhuShouServerInfo(server.host, server.socketPort());
			activity.SetXiaoZhuShouToken(server.token);
			Screen.frames(activity, 300);
			System.out.println("App started, screen: " + Screen.snapshot(activity, "target/app-start.png"));

			View icon = activity.m_ViewRoot.findViewById(JUIView.CreateId(1, 1));
			Screen.tap(activity, icon);
			Screen.frames(activity, 3000);
			System.out.println("Game center: " + Screen.snapshot(activity, "target/app-gamecenter.png"));
			controller.pause().stop().destroy();
		} finally {
			ShadowLog.stream = null;
			server.stop();
		}
	}
}
