package com.cynovex.XZS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;
import com.cynovex.XZS.xiaozhushou.IReceiver_XiaoZhuShou;
import com.cynovex.XZS.xiaozhushou.XiaoZhuShou_Callback;
import com.cynovex.XZS.xiaozhushou.XiaoZhuShou_Send;

import cynovex.awww.cchess.AppActivity;
import cynovex.awww.cchess.Screen;
import helperserver.HelperServer;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The helper's game center against the server stand-in, through AppActivity as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp")
public class GameCenterTest {
	private HelperServer server;
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private JUIViewRoot root;

	@Before
	public void startServer() throws Exception {
		// Marks external storage mounted before any activity starts, so the app sees writable
		// storage for the files these tests check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		serve(HelperServer.loadSettings(HelperServer.SETTINGS).getProperty("data"));
	}

	/** Starts the server stand-in on free ports with the given data file. */
	private void serve(String data) throws Exception {
		Properties settings = HelperServer.loadSettings(HelperServer.SETTINGS);
		// Port 0 lets the system pick free ports, and the test then reads back the chosen socket
		// port through server.socketPort().
		settings.setProperty("socketPort", "0");
		settings.setProperty("httpPort", "0");
		settings.setProperty("data", data);
		server = new HelperServer(settings);
		server.start();
	}

	@After
	public void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	/** Starts the app and, as the native game does, hands it the server and the token. */
	private void launch(String token) {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cynovex.awww.cchess");
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
		root = activity.m_ViewRoot;
		activity.SetXiaoZhuShouServerInfo(server.host, server.socketPort());
		activity.SetXiaoZhuShouToken(token);
	}

	private void openCenter() throws Exception {
		Screen.tap(activity, root.findViewById(JUIView.CreateId(1, 1)));
		// The icon's id is CreateId(1, 1), and the tap must show the center at once, before any
		// frame is drawn.
		assertEquals(View.VISIBLE, root.m_GameCenter.getVisibility());
	}

	private void openCenterAndWaitForList() throws Exception {
		openCenter();
		// Six rows is the count these tests expect from the default data file; frames are drawn
		// while waiting so the socket answer can be handled on the main looper.
		assertTrue(Screen.framesUntil(activity, 5000, () -> root.m_GameCenter.m_GameList.getChildCount() == 6));
	}

	private JUIGameCenterTiaoMu row(int i) {
		return (JUIGameCenterTiaoMu) root.m_GameCenter.m_GameList.getChildAt(i);
	}

	/**
	 * Looks only at direct children and matches the whole text, returning null so callers can also
	 * assert a text is absent.
	 */
	private static JUIText text(View row, String content) {
		for (int i = 0; i < ((JUIViewGroup) row).getChildCount(); i++) {
			View child = ((JUIViewGroup) row).getChildAt(i);
			if (child instanceof JUIText && ((JUIText) child).mTextContext.equals(content)) {
				return (JUIText) child;
			}
		}
		return null;
	}

	private static JUIProgress progressBar(JUIViewGroup row) {
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof JUIProgress) {
				return (JUIProgress) row.getChildAt(i);
			}
		}
		return null;
	}

	/** The colour at a fraction of the view's width and height. */
	private static int colourAt(Bitmap screen, View view, float part) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Alpha is masked off, so results compare against plain RGB values; a part of 0.5 samples
		// the view's centre.
		return screen.getPixel(at[0] + (int) (view.getWidth() * part), at[1] + (int) (view.getHeight() * part)) & 0xFFFFFF;
	}

	private static void installPackage(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		// Registers the package with Robolectric's package manager, so the app treats it as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Asks the server, over its own protocol, whether a package's reward is finished. */
	private boolean rewardFinished(String packet) {
		// The server's answer starts with a 10-byte header that is skipped before parsing;
		// finished stays -1 when no progress entry arrives, so the method then returns false.
		byte[] framed = server.answer(new JUIOutputStream(XiaoZhuShou_Send.Send_ReqPacketsProgress(packet).toByteArray())).toByteArray();
		int[] finished = {-1};
		XiaoZhuShou_Callback.Parser(new IReceiver_XiaoZhuShou() {
			public void IReceiver_ReqLoginByTokenResult(int errorCode, Object exData) {
			}

			public void IReceiver_AnswerGameCenterData(PtTuiShongGameInfoList<PtTuiShongGameInfo> list, Object exData) {
			}

			public void IReceiver_AnswerPacketsProgress(PtPacketProgressList<PtPacketProgress> list, Object exData) {
				finished[0] = list.get(0).Finished;
			}
		}, new JUIOutputStream(framed, 10, framed.length - 10), null);
		return finished[0] == 1;
	}

	private boolean waitForServer(String packet) throws InterruptedException {
		return Screen.framesUntil(activity, 5000, () -> rewardFinished(packet));
	}

	@Test
	public void iconOpensCenterThatLogsInAndListsTheGames() throws Exception {
		launch(server.token);
		openCenterAndWaitForList();
		Bitmap screen = Screen.draw(activity);

		// Only the first row is in first-line mode: it is 145 tall and shows its download count,
		// while the second is 100 tall and does not.
		assertTrue(row(0).m_bFirstLineMode);
		assertEquals(145, row(0).getHeight());
		assertNotNull(text(row(0), "象棋大师"));
		assertNotNull(text(row(0), "12800下载"));
		assertEquals(100, row(1).getHeight());
		assertNull(text(row(1), "8600下载"));
		// weiqi has three stars of five
		for (int i = 0; i < 5; i++) {
			// Star views have ids CreateId(6, 4) to CreateId(6, 8); a filled star's centre is
			// amber and an empty one's is grey.
			int colour = colourAt(screen, row(2).findViewById(JUIView.CreateId(6, 4 + i)), 0.5f);
			assertEquals("star " + i, i < 3 ? 0xFFB300 : 0xD0D0D0, colour);
		}
		// rewards: rewardPos 1 and 3 show before install, 2 and 0 do not
		assertNotNull(text(row(0), "安装送20钻石"));
		assertNull(text(row(1), "启动送500银两"));
		assertNotNull(text(row(2), "安装启动送10钻石"));
		// CreateId(6, 12) is the row's install button.
		assertEquals(View.VISIBLE, row(3).findViewById(JUIView.CreateId(6, 12)).getVisibility());

		// six rows are taller than the list: dragging up scrolls it, no further than its end
		int[] at = new int[2];
		row(1).getLocationInWindow(at);
		// The finger moves 80 and then 300 pixels up from its press point; the offset must be
		// positive but no larger than the content height minus the list height.
		Screen.touch(activity, MotionEvent.ACTION_DOWN, at[0] + 300, at[1] + 50);
		Screen.touch(activity, MotionEvent.ACTION_MOVE, at[0] + 300, at[1] - 30);
		Screen.touch(activity, MotionEvent.ACTION_MOVE, at[0] + 300, at[1] - 250);
		Screen.touch(activity, MotionEvent.ACTION_UP, at[0] + 300, at[1] - 250);
		JUIListView list = root.m_GameCenter.m_GameList;
		assertTrue(list.m_ListViewOffset.my > 0);
		assertTrue(list.m_ListViewOffset.my <= list.m_maxVirtualHeight - list.getHeight());

		Screen.tap(activity, root.m_GameCenter.mBtnClose);
		assertEquals(View.INVISIBLE, root.m_GameCenter.getVisibility());
	}

	@Test
	public void aGameListLargerThanOneReadFillsTheCenter() throws Exception {
		// forty games: an answer of several reads of the channel's 4096-byte buffer
		StringBuilder data = new StringBuilder();
		for (int i = 1; i <= 40; i++) {
			data.append(i + "|游戏" + i + "|xiangqi.png|xiangqi.apk|cn.xzs.game" + i + "|cn.xzs.game" + i
					+ ".MainActivity|" + i + "|5|100|1|1|20|安装送20钻石|" + (100 + i) + "\n");
		}
		// The server chooses its data when it starts, so it is stopped and started again on the
		// new file.
		File file = new File("target/games-40.txt");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		serve(file.getPath());
		launch(server.token);
		openCenter();
		assertTrue(Screen.framesUntil(activity, 5000, () -> root.m_GameCenter.m_GameList.getChildCount() == 40));
		assertNotNull(text(row(39), "游戏40"));
	}

	@Test
	public void wrongTokenGivesNoListAndNoTokenDoesNotConnect() throws Exception {
		launch("not-the-token");
		openCenter();
		// Waits for the login failure logged under "@LoginToken", then draws for another 300 ms so
		// a late list would have time to appear before the empty check.
		assertTrue(Screen.framesUntil(activity, 5000,
				() -> ShadowLog.getLogsForTag("@LoginToken").stream().anyMatch(l -> l.msg.equals("fail"))));
		Screen.frames(activity, 300);
		assertEquals(0, root.m_GameCenter.m_GameList.getChildCount());

		Screen.tap(activity, root.m_GameCenter.mBtnClose);
		activity.SetXiaoZhuShouToken("");
		// With an empty token, reopening must leave the number of link channels unchanged, which
		// shows no connection was made.
		int channels = root.m_LinkSelector._LinkChannelVec.size();
		openCenter();
		Screen.frames(activity, 300);
		assertEquals(channels, root.m_LinkSelector._LinkChannelVec.size());
	}

	@Test
	public void missingIconsDownloadThreeAtATimeAndSwapIn() throws Exception {
		launch(server.token);
		File icon = new File(root.m_StrSavePath, "xiangqi.png");
		assertFalse(icon.exists());
		openCenter();
		// Records the peak number of icons loading at once while polling, which must reach exactly
		// 3; the wait ends once the last icon, junqi.png, exists and nothing is loading.
		int[] most = {0};
		assertTrue(Screen.framesUntil(activity, 5000, () -> {
			most[0] = Math.max(most[0], root.m_TuiSong.GetLoadingIconNum());
			return new File(root.m_StrSavePath, "junqi.png").exists() && root.m_TuiSong.GetLoadingIconNum() == 0;
		}));
		assertEquals(3, most[0]);
		// The saved icon must match the server's file byte for byte, and no .bak file may be left
		// behind.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/xiangqi.png").toPath()), Files.readAllBytes(icon.toPath()));
		assertFalse(new File(root.m_StrSavePath, "xiangqi.png.bak").exists());
		// Samples a quarter of the way into the row's image, where the downloaded icon's red now
		// shows.
		assertEquals(0xC62828, colourAt(Screen.draw(activity), row(0).findViewById(JUIView.CreateId(6, 2)), 0.25f));
	}

	/** Taps the first row's install button and waits until the apk is handed to the installer. */
	private Intent installFirstGame() throws Exception {
		openCenterAndWaitForList();
		View install = row(0).findViewById(JUIView.CreateId(6, 12));
		Screen.tap(activity, install);
		// The install button hides as soon as it is tapped; the wait then draws frames until the
		// activity starts an intent.
		assertEquals(View.INVISIBLE, install.getVisibility());
		Intent[] started = {null};
		assertTrue(Screen.framesUntil(activity, 5000, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
		// the row's bar was handed each percent of the download on the way
		assertTrue(progressBar(row(0)).GetPercent() >= 99);
		// Requires at least one logged intermediate percent from 1 to 99, so the bar's final value
		// alone cannot pass.
		assertTrue(ShadowLog.getLogsForTag("@loading ").stream().anyMatch(l -> l.msg.matches("20101,[1-9]\\d?")));
		return started[0];
	}

	@Test
	public void installDownloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
		launch(server.token);
		Intent installer = installFirstGame();
		File apk = new File(root.m_StrSavePath, "xiangqi.apk");
		// The installer is handed an ACTION_VIEW intent with the apk MIME type and the saved
		// file's uri, the center closes, and a broadcast receiver is registered.
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/xiangqi.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals(View.INVISIBLE, root.m_GameCenter.getVisibility());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void addedPackageShowsLaunchAndTellsTheServer() throws Exception {
		launch(server.token);
		installFirstGame();
		// Before the package is added the server reports the reward unfinished, so the later true
		// comes from the broadcast.
		assertFalse(rewardFinished("cn.xzs.xiangqi"));
		installPackage("cn.xzs.xiangqi");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:cn.xzs.xiangqi")));
		// Idling the main looper delivers the broadcast before the launch button, CreateId(6, 13),
		// is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row(0).findViewById(JUIView.CreateId(6, 13)).getVisibility());
		assertTrue(waitForServer("cn.xzs.xiangqi"));
	}


	@Test
	public void launchStartsTheGameTellsTheServerAndWaitsForRefresh() throws Exception {
		launch(server.token);
		installPackage("cn.xzs.doudizhu");
		openCenterAndWaitForList();
		// with the login's channel gone, telling the server logs in again first
		root.m_LinkSelector.RemoveLinkChannel(root.m_LinkSelector.GetLinkChannelBySessionId(root.m_LastXiaoZhuShouSessionId));
		JUIButtonImage launchButton = (JUIButtonImage) row(1).findViewById(JUIView.CreateId(6, 13));
		Screen.tap(activity, launchButton);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName("cn.xzs.doudizhu", "cn.xzs.doudizhu.StartActivity"), started.getComponent());
		// The button stops taking hits once the game is started; reopening the center and calling
		// RefreshState makes it hit-testable again.
		assertFalse(launchButton.m_bAttrHit);
		assertEquals(View.INVISIBLE, root.m_GameCenter.getVisibility());
		assertTrue(waitForServer("cn.xzs.doudizhu"));

		openCenter();
		root.RefreshState();
		assertTrue(launchButton.m_bAttrHit);
	}

	@Test
	public void finishedProgressHidesTheReward() throws Exception {
		launch(server.token);
		installPackage("cn.xzs.doudizhu");
		openCenterAndWaitForList();
		Screen.tap(activity, row(1).findViewById(JUIView.CreateId(6, 13)));
		// The reward text stays visible right after launching, until the server records it.
		assertEquals(View.VISIBLE, text(row(1), "启动送500银两").getVisibility());
		assertTrue(waitForServer("cn.xzs.doudizhu"));

		JUIGameCenterTiaoMu before = row(1);
		openCenter();
		// A fresh list replaces the row objects, so checking for a different row 1 proves the list
		// was fetched again before its hidden reward is checked.
		assertTrue(Screen.framesUntil(activity, 5000, () -> root.m_GameCenter.m_GameList.getChildCount() == 6
				&& row(1) != before && text(row(1), "启动送500银两").getVisibility() == View.INVISIBLE));
		assertEquals(View.VISIBLE, text(row(2), "安装启动送10钻石").getVisibility());
	}

	@Test
	public void selectorConnectsFailsAndRemovesAChannelOnError() throws Exception {
		launch(server.token);
		// A port is bound and closed at once, so a later connection to it fails.
		ServerSocket closed = new ServerSocket(0);
		int closedPort = closed.getLocalPort();
		closed.close();
		ServerSocket peer = new ServerSocket(0);
		JUILinkChannel channel = root.m_LinkSelector.CreateConnect("127.0.0.1", peer.getLocalPort(), 0);
		try (Socket socket = peer.accept()) {
			byte[] heartbeat = new byte[10];
			InputStream in = socket.getInputStream();
			new java.io.DataInputStream(in).readFully(heartbeat);
			// The first 10 bytes a new channel sends must equal JUILinkChannelTest.packet(1, 0).
			assertArrayEquals(JUILinkChannelTest.packet(1, 0), heartbeat);
			assertTrue(channel._bDirectConnectSuc);
			assertNotNull(root.m_LinkSelector.GetLinkChannelBySessionId(channel._sessionId));
		}
		peer.close();
		// Closing the peer must make the selector drop that channel within five seconds.
		assertTrue(Screen.framesUntil(activity, 5000, () -> root.m_LinkSelector.GetLinkChannelBySessionId(channel._sessionId) == null));

		JUILinkChannel failed = root.m_LinkSelector.CreateConnect("127.0.0.1", closedPort, 0);
		// Exactly one "@ConnectFail" log line is expected for the refused connection.
		assertTrue(Screen.framesUntil(activity, 5000, () -> ShadowLog.getLogsForTag("@ConnectFail").size() == 1));
		assertFalse(failed._bDirectConnectSuc);
	}
}
