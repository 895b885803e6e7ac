/*
 * Drives AppActivity the way the native game does, calling its public methods directly.
 * Robolectric shadows play Android's part: the package manager, web view, vibrator, telephony,
 * audio recorder, connectivity and started intents. Each test gets a fresh activity from start and
 * destroys it in stop. Results are checked through started intents, files written, shadow state,
 * or log lines found by logged. Downloads run against a local HelperServer.
 */
package cynovex.awww.cchess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import helperserver.HelperServer;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The calls the native game makes on the started activity; the test plays the game's and Android's part. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp")
public class PhoneGameCallsTest {
	/**
	 * Rebuilt for every test by start and destroyed by stop, so no state carries over between
	 * tests.
	 */
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		// Set before the activity is built, so it sees mounted storage from creation on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/**
	 * Registers a package with version code 7 and name 1.2; flags lets a test mark it as a system
	 * app.
	 */
	private static void installPackage(String name, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = 7;
		info.versionName = "1.2";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * True when any line under tag contains text, not only when a line equals it.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void versionsBrowserAndInstallerIntents() {
		installPackage("cn.other.game", 0);
		assertEquals(7, activity.getVerCode("cn.other.game"));
		assertEquals("1.2", activity.getVerName("cn.other.game"));
		// A package that is not installed gives -1 and an empty name rather than throwing.
		assertEquals(-1, activity.getVerCode("cn.not.installed"));
		assertEquals("", activity.getVerName("cn.not.installed"));

		activity.openWebView("http://127.0.0.1/news");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/news"), browser.getData());

		// The installer intent turns the plain path into a file: URI, uses the APK MIME type and
		// adds FLAG_ACTIVITY_NEW_TASK.
		activity.installApk("/sdcard/download2/a.apk");
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("file:///sdcard/download2/a.apk"), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/**
	 * Calls regsuc on the object registered under roid the way page script would, using reflection
	 * so it works even if the method is not public.
	 */
	private void regsuc(String account) throws Exception {
		Object bridge = shadowOf(activity.m_webView).getJavascriptInterface("roid");
		Method regsuc = bridge.getClass().getDeclaredMethod("regsuc", String.class, String.class);
		regsuc.setAccessible(true);
		regsuc.invoke(bridge, account, "pw");
	}

	@Test
	public void innerWebViewRegistersOnlyFromItsOriginAndBackClosesIt() throws Exception {
		activity.openInerWebView("http://127.0.0.1:8080/reg");
		WebView web = activity.m_webView;
		assertNotNull(web);
		assertEquals(2, activity.m_webLayout.getChildCount());
		assertEquals("http://127.0.0.1:8080/reg", shadowOf(web).getLastLoadedUrl());

		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:8080/reg/step2", null);
		regsuc("alice");
		assertTrue(logged("game", "CallRegSuc(alice, pw)"));
		// Once a page on port 9090 has started, the same call is dropped and nothing about that
		// account is logged.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9090/reg", null);
		regsuc("mallory");
		assertFalse(logged("game", "mallory"));

		// another key leaves the page open
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNotNull(activity.m_webView);
		// the page went on to a second one: back goes back to the first, then closes the view
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:8080/reg");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:8080/reg/next");
		// With two history entries, back calls goBack once and keeps the view open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertNotNull(activity.m_webView);
		// With nothing left to go back to, back removes the view, clears m_webView and empties
		// m_webLayout.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(activity.m_webView);
		assertEquals(0, activity.m_webLayout.getChildCount());
	}

	@Test
	public void umengEventsAndVibration() throws Exception {
		activity.UmengEvent0("open_shop");
		activity.UMengEvent1("win_count", 3);
		activity.UMengEventStartLevel("level1");
		activity.UMengEventFailLevel("level1");
		activity.UMengEventFinishLevel("level1");
		activity.UMengPayEvent(6.0, 60.0, 2);
		activity.UMengEventBuyProps("sword", 2, 30);
		// Each event method is called once; only the pay event's log under its own tag is checked.
		assertTrue(logged("UMengPayEvent", "UMengPayEvent"));

		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.shakePhone(300);
		long deadline = System.currentTimeMillis() + 2000;
		// Polls for up to 2 s, because the vibration may not show on the shadow vibrator as soon
		// as shakePhone returns.
		while (shadowOf(vibrator).getMilliseconds() != 300 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void downloadPathNeedsMountedStorage() {
		String path = activity.getDownLoadSavePath();
		// The path is the external storage folder plus /download2, and the folder is created.
		assertEquals(Environment.getExternalStorageDirectory() + "/download2", path);
		assertTrue(new File(path).isDirectory());
		// With storage removed the path becomes an empty string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", activity.getDownLoadSavePath());
	}

	/**
	 * Polls every 20 ms for up to 5 s and idles the main looper each round so work posted to the
	 * main thread runs; it returns the last check for the caller to assert.
	 */
	private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	@Test
	public void downloadsStartContinueAndCancel() throws Exception {
		Properties settings = HelperServer.loadSettings(HelperServer.SETTINGS);
		// Port 0 lets the system pick free ports, and server.url builds addresses from the ports
		// actually used.
		settings.setProperty("socketPort", "0");
		settings.setProperty("httpPort", "0");
		HelperServer server = new HelperServer(settings);
		server.start();
		try {
			byte[] apk = Files.readAllBytes(new File("stubs/server/files/weiqi.apk").toPath());
			String dir = activity.getDownLoadSavePath();
			File whole = new File(dir, "whole.apk");
			activity.StartDownLoadApk(server.url("weiqi.apk"), "whole.apk", dir, 1);
			assertTrue(waitFor(() -> whole.length() == apk.length));
			assertArrayEquals(apk, Files.readAllBytes(whole.toPath()));

			File part = new File(dir, "part.apk");
			// The part file holds the first 5000 bytes; a byte-identical result shows the
			// continued download appended only the rest.
			Files.write(part.toPath(), Arrays.copyOf(apk, 5000));
			activity.ContinueDownLoadApk(server.url("weiqi.apk"), "part.apk", dir, 2);
			assertTrue(waitFor(() -> part.length() == apk.length));
			assertArrayEquals(apk, Files.readAllBytes(part.toPath()));

			File cancelled = new File(dir, "cancelled.apk");
			activity.StartDownLoadApk(server.url("weiqi.apk"), "cancelled.apk", dir, 3);
			// After 500 ms the cancelled file must still be shorter than the full APK.
			activity.CancelDownLoad();
			Thread.sleep(500);
			assertTrue(cancelled.length() < apk.length);

			File again = new File(dir, "again.apk");
			// A download started after a cancel must still run to full length.
			activity.StartDownLoadApk(server.url("weiqi.apk"), "again.apk", dir, 4);
			assertTrue(waitFor(() -> again.length() == apk.length));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void backupCopiesTheInstalledApkIntoNewFolders() throws Exception {
		File apk = new File(activity.mstrInstallPath);
		File dest = new File(activity.getFilesDir(), "bak/deep/game.apk");
		// The bak/deep folders do not exist yet; backup creates them and writes a byte-identical
		// copy of the installed APK.
		assertTrue(activity.BackupApplication(dest.getPath()));
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(dest.toPath()));

		activity.mstrInstallPath = new File(activity.getFilesDir(), "gone.apk").getPath();
		// A missing source APK makes backup return false.
		assertFalse(activity.BackupApplication(dest.getPath() + "2"));
	}

	@Test
	public void machineCodesAndFastRegName() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234567890123");
		String code = activity.GetMachineCode();
		// The machine code is 20 characters, and the 32-character code starts with those same 20.
		assertEquals(20, code.length());
		assertEquals(32, activity.GetMachineCode32().length());
		assertTrue(activity.GetMachineCode32().startsWith(code));
		String name = Build.MODEL + "_861234567890123";
		// The name is the model, an underscore and the device id, cut to 16 characters: a model of
		// 11 characters gives 27 characters, cut to the model, the underscore and 8612.
		assertEquals(name.substring(0, Math.min(16, name.length())), activity.GetFastRegName());
	}

	@Test
	public void recordToggleWritesPcmAndPlaysItBack() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The provider captures the AudioRecord the activity creates, so the test can later check
		// it was released.
		AudioRecord[] recorder = {null};
		ShadowAudioRecord.setSourceProvider(record -> {
			recorder[0] = record;
			// The empty source keeps the default audio data.
			return new ShadowAudioRecord.AudioRecordSource() {
			};
		});
		File dir = activity.getFilesDir();
		File file = new File(dir, "voice.pcm");
		activity.StartRecordSound(dir.getPath(), "voice.pcm");
		assertTrue(waitFor(() -> file.exists()));
		Thread.sleep(200);
		// A second call on the same file stops the recording that the first call started.
		activity.StartRecordSound(dir.getPath(), "voice.pcm");
		assertTrue(waitFor(() -> file.length() > 0));
		Thread.sleep(100);
		// The file must hold an even number of bytes.
		assertEquals(0, file.length() % 2);
		assertFalse(logged("@DDZ3", "during recording"));
		// the microphone is given back
		assertTrue(waitFor(() -> recorder[0].getState() == AudioRecord.STATE_UNINITIALIZED));
		ShadowAudioRecord.clearSource();

		// Playing the recorded file must log no playback error.
		activity.PlayerSound(dir.getPath(), "voice.pcm");
		assertFalse(logged("@DDZ3", "during playback"));
	}

	@Test
	public void speechRecognitionAsksTheRecognizerAndTakesItsResult() {
		activity.StartSoundRecognition();
		// The recognizer is asked for speech with at most one result.
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		assertEquals(1, asked.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("将军")));
		// Handing back one result must not throw.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
	}

	@Test
	public void installedAppsAreLoggedAndTimeIsFormatted() {
		installPackage("com.example.qqgame", 0);
		installPackage("com.android.systemthing", ApplicationInfo.FLAG_SYSTEM);
		// Only packages without FLAG_SYSTEM are logged.
		activity.CheckAllInstalledApk();
		assertTrue(logged("@DDZ3", "com.example.qqgame"));
		assertFalse(logged("@DDZ3", "com.android.systemthing"));
		// Month, day and time fields may be unpadded, so both 2024-1-5 3:4:5 and 2024-01-05
		// 13:04:05 match.
		assertTrue(activity.GetSysTime().matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}"));
	}

	@Test
	public void sharesGoToWeChatsFriendAndTimelineScreens() {
		activity.CallShareToFriend("/sdcard/shot.png", "来下棋");
		Intent friend = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, friend.getAction());
		assertEquals("image/*", friend.getType());
		assertEquals("来下棋", friend.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), friend.getParcelableExtra(Intent.EXTRA_STREAM));

		// A share to the timeline goes to ShareToTimeLineUI, and with empty text no EXTRA_TEXT is
		// added.
		activity.CallShareToAllFriends("/sdcard/shot.png", "");
		Intent timeline = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
		assertFalse(timeline.hasExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void networkStateByConnectionType() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET};
		int[] expected = {0, 2, 3, 1};   // none connected, then each type connected alone
		for (int c = 0; c < expected.length; c++) {
			for (int t = 0; t < types.length; t++) {
				// t == c - 1 turns on at most one type: none in round 0, then mobile, wifi and
				// ethernet. Every round sets all three, so the previous round's type is
				// disconnected again. Mobile alone thus expects 2, wifi 3 and ethernet 1.
				boolean on = t == c - 1;
				shadowOf(cm).setNetworkInfo(types[t], ShadowNetworkInfo.newInstance(
						on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, types[t], 0, true,
						on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			}
			assertEquals(expected[c], activity.GetNetworkState());
		}
	}
}
