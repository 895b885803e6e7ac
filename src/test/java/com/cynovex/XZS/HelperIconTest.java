/*
 * Checks the floating helper icon on AppActivity's view root under Robolectric, with no server.
 * drag presses at the icon's centre, taken from its layout params, moves through the given points
 * and releases at the last one. Positions are then read straight from the layout params.
 * OnUpdateFrame is called with chosen seconds to step the idle timer and the slide by hand instead
 * of waiting in real time.
 */
package com.cynovex.XZS;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import cynovex.awww.cchess.AppActivity;
import cynovex.awww.cchess.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The floating helper icon on a 960x640 screen: it starts at 100,100 and is 80 square. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp")
public class HelperIconTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private JUCXiaoZhuShou helper;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		helper = activity.m_ViewRoot.m_XiaoZhuShous;
		// Draws one frame so the views are laid out before any touch is dispatched to them.
		Screen.draw(activity);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private JUISelfLayoutParams icon() {
		return (JUISelfLayoutParams) helper.m_XiaoZhuShou.getLayoutParams();
	}

	/** Drags the icon's centre by finger moves to each given centre in turn. */
	private void drag(int... centres) {
		// Clamped to 959 because an icon resting half outside the right edge, at left 920, has its
		// centre at 960, off the screen.
		float x = Math.min(icon().left + 40, 959), y = icon().top + 40;
		Screen.touch(activity, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 0; i < centres.length; i += 2) {
			Screen.touch(activity, MotionEvent.ACTION_MOVE, centres[i], centres[i + 1]);
		}
		Screen.touch(activity, MotionEvent.ACTION_UP, centres[centres.length - 2], centres[centres.length - 1]);
	}

	@Test
	public void dragKeepsHalfInsideAndTheExitAreaHidesEverything() {
		// Dragged far to the left, the 80-wide icon stops with half of it outside, at left -40.
		drag(-300, 140);
		assertEquals(-40, icon().left);
		assertEquals(View.INVISIBLE, helper.m_ExitGroup.getVisibility());

		drag(140, 440);   // over the exit group (the lowest 30% of the screen), outside its exit area
		assertEquals(View.VISIBLE, helper.m_ExitGroup.getVisibility());
		assertEquals(View.VISIBLE, activity.m_ViewRoot.getVisibility());

		drag(140, 440, 480, 550);   // centre into the exit area, centred at the group's top
		assertEquals(View.INVISIBLE, helper.m_ExitGroup.getVisibility());
		assertEquals(View.INVISIBLE, helper.m_XiaoZhuShou.getVisibility());
		assertEquals(View.INVISIBLE, activity.m_ViewRoot.getVisibility());
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp")
	public void onAPhoneScreenTheIconDraggedPastTheRightEdgeStaysHalfInside() {
		int halfInside = 1920 - icon().width / 2;   // 80 design units at scale 1.6875
		drag(2100, 300);
		assertEquals(halfInside, icon().left);
		Screen.draw(activity);
		Screen.draw(activity);
		assertEquals(halfInside, helper.m_XiaoZhuShou.getLeft());
		// Already resting on the edge, the icon gets no slide direction after more than five idle
		// seconds.
		helper.OnUpdateFrame(5.1f);
		assertEquals(-1, helper.m_XiFuDir);
	}

	@Test
	public void setShowXiaoZhuShouHidesAndShowsTheIcon() {
		activity.m_ViewRoot.SetShowXiaoZhuShou(false);
		Screen.draw(activity);
		assertEquals(View.INVISIBLE, helper.m_XiaoZhuShou.getVisibility());
		activity.m_ViewRoot.SetShowXiaoZhuShou(true);
		Screen.draw(activity);
		assertEquals(View.VISIBLE, helper.m_XiaoZhuShou.getVisibility());
	}

	@Test
	public void afterFiveIdleSecondsTheIconSlidesToTheNearestSide() {
		drag(840, 340);   // 80 from the east side, 300 from the top
		assertEquals(800, icon().left);
		// 4.95 idle seconds leave the direction unset, and crossing five at 5.05 picks the east
		// side's value of 2.
		helper.OnUpdateFrame(4.9f);
		helper.OnUpdateFrame(0.05f);
		assertEquals(-1, helper.m_XiFuDir);
		helper.OnUpdateFrame(0.1f);
		assertEquals(2, helper.m_XiFuDir);
		helper.OnUpdateFrame(0.016f);
		// The first 0.016 s step moves the icon from 800 to 850, and two more bring it to 920,
		// where it stops without changing top.
		assertEquals(850, icon().left);
		helper.OnUpdateFrame(0.016f);
		helper.OnUpdateFrame(0.016f);
		assertEquals(920, icon().left);   // half of it outside
		assertEquals(-1, helper.m_XiFuDir);
		assertEquals(300, icon().top);

		drag(140, 100);   // nearer the top than either side
		helper.OnUpdateFrame(5.1f);
		// Released nearer the top than either side, the icon gets direction 1.
		assertEquals(1, helper.m_XiFuDir);
	}
}
