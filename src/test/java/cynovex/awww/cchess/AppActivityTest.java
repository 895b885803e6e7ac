/*
 * Launches AppActivity through its launcher intent and checks the content layout in order: a frame
 * holding the Cocos2d-x GL surface, the web layout, and the JUI view root with view (1, 1)
 * visible. It waits for at least three render requests and a CallGetRenderType log. It then
 * destroys the activity and checks that render requests stop, that JUIViewRoot and JUILinkSelector
 * run threads return to their earlier counts, and that no thread died with an uncaught exception.
 */
package cynovex.awww.cchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynovex.XZS.JUILinkSelector;
import com.cynovex.XZS.JUIView;
import com.cynovex.XZS.JUIViewRoot;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp")
public class AppActivityTest {
	/** How many live threads are in the given class's run(). */
	static long threadsRunning(Class<?> type) {
		// Matches the exact class name, so threads running in a nested or anonymous class of type
		// are not counted.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(type.getName()) && f.getMethodName().equals("run"))).count();
	}

	@Test
	public void launcherShowsGameWebLayerAndHelperAndRendersUntilDestroyed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Counts taken before launch are the baseline, since threads from other tests may still be
		// alive.
		long refreshThreads = threadsRunning(JUIViewRoot.class);
		long selectorThreads = threadsRunning(JUILinkSelector.class);
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Collects uncaught exceptions from any thread for the rest of the test; the previous
		// handler is restored before the final checks.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cynovex.awww.cchess");
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		AppActivity activity = controller.get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(3, content.getChildCount());
		assertTrue(((FrameLayout) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity.m_webLayout, content.getChildAt(1));
		assertSame(activity.m_ViewRoot, content.getChildAt(2));
		assertEquals(View.VISIBLE, activity.m_ViewRoot.findViewById(JUIView.CreateId(1, 1)).getVisibility());

		long deadline = System.currentTimeMillis() + 5000;
		// Polls every 20 ms for up to 5 s, because render requests arrive over time.
		while (activity.mRenderRequests < 3 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(activity.mRenderRequests >= 3);
		assertTrue(ShadowLog.getLogsForTag("game").stream().anyMatch(l -> l.msg.startsWith("CallGetRenderType")));

		controller.pause().stop().destroy();
		// After destroy the counter must not move for 100 ms.
		int requests = activity.mRenderRequests;
		Thread.sleep(100);
		assertEquals(requests, activity.mRenderRequests);
		// the helper's refresh and selector threads end with the activity, and quietly
		deadline = System.currentTimeMillis() + 5000;
		while ((threadsRunning(JUIViewRoot.class) > refreshThreads || threadsRunning(JUILinkSelector.class) > selectorThreads)
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		// The extra 300 ms gives a thread that is still ending time to throw before the handler is
		// put back.
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(refreshThreads, threadsRunning(JUIViewRoot.class));
		assertEquals(selectorThreads, threadsRunning(JUILinkSelector.class));
		assertEquals(Arrays.asList(), uncaught);
	}
}
