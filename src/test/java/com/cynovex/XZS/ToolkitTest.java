/*
 * Exercises the layout toolkit under Robolectric: JUISelfLayoutParams placement rules,
 * JUIViewGroup child sizing, JUIListView scrolling and clicks, JUITimeAxis keyframes, and
 * JUIXiaoZhuShouMenu's placement and its show and hide animations. Views are laid out with exact
 * measure specs, touches are built as MotionEvents, and animations advance through
 * DispatchUpdateFrame with fixed time steps. JUIConfig.mGlobalScale is a static that several tests
 * change, so unitScale resets it to 1 around every test. Callbacks records clicks and animation
 * ends into one list for the assertions.
 */
package com.cynovex.XZS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layout params, the list view, time axes and the helper menu. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	/**
	 * Runs both before and after each test, so a scale left behind by a failed assertion can't
	 * leak into the next test.
	 */
	@Before
	@After
	public void unitScale() {
		JUIConfig.mGlobalScale = 1.0f;
	}

	private static JUIViewGroup screen() {
		JUIViewGroup root = new JUIViewGroup(RuntimeEnvironment.getApplication());
		root.setLayoutParams(new JUISelfLayoutParams(0, 0, 960, 640));
		return root;
	}

	/**
	 * EXACTLY specs force the given size, and layout then places the view at the origin.
	 */
	private static void layout(View view, int w, int h) {
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
	}

	@Test
	public void layoutParamsAlignSizeMoveAndSnap() {
		JUISelfLayoutParams lp = new JUISelfLayoutParams(200, 100);
		lp.SetInitSize(200, 100, false);
		lp.SetInitPosAlign(20, 10, JUISelfLayoutParams.eLayoutAlignHCenter | JUISelfLayoutParams.eLayoutAlignVCenter, false);
		// Centred in 1080 × 600, left is (1080 - 200) / 2 = 440 and top is (600 - 100) / 2 = 250.
		// Plain centring does not add the 20, 10 initial position.
		lp.OnParentSizeChange(1080, 600);
		assertEquals(440, lp.left);
		assertEquals(250, lp.top);
		lp.m_LayoutAlign = JUISelfLayoutParams.eLayoutAlignRight | JUISelfLayoutParams.eLayoutAlignBottom;
		// Right and bottom alignment measure the position from the far edges: 1080 - 200 - 20 =
		// 860 and 600 - 100 - 10 = 490.
		lp.OnParentSizeChange(1080, 600);
		assertEquals(860, lp.left);
		assertEquals(490, lp.top);
		lp.m_LayoutAlign = JUISelfLayoutParams.eLayoutAlignHCenterOffset | JUISelfLayoutParams.eLayoutAlignVCenterOffset;
		// The offset variants add the position to the centred one: 440 + 20 = 460 and 250 + 10 =
		// 260.
		lp.OnParentSizeChange(1080, 600);
		assertEquals(460, lp.left);
		assertEquals(260, lp.top);

		lp.SetInitSize(0.5f, 0.25f, true);
		// Ratio sizing takes 80 off the width first: (1080 - 80) × 0.5 = 500, and 600 × 0.25 =
		// 150.
		lp.SetBiLiSizeSubXY(80, 0);
		lp.OnParentSizeChange(1080, 600);
		assertEquals(500, lp.width);
		assertEquals(150, lp.height);

		JUIConfig.mGlobalScale = 2.0f;
		JUISelfLayoutParams scaled = new JUISelfLayoutParams(10, 5, 50, 40, true);
		scaled.m_AdditionalX = 10;
		// At scale 2 every value doubles. The width (50 + 10) × 2 = 120 includes m_AdditionalX,
		// while GetShowWidth gives the plain 50 × 2 = 100. The height is 40 × 2 = 80 and left is
		// 10 × 2 = 20.
		scaled.OnParentSizeChange(1080, 600);
		assertEquals(120, scaled.width);
		assertEquals(100, scaled.GetShowWidth());
		assertEquals(80, scaled.height);
		assertEquals(20, scaled.left);
		// A screen position is divided back by the scale, so 30 becomes an initial x of 15.
		scaled.SetPositionOnlyLeftTop(new JUIPoint(30, 40));
		assertEquals(15, (int) scaled.m_fInitPosX);
		JUIConfig.mGlobalScale = 1.0f;

		JUIPoint parent = new JUIPoint(960, 640);
		JUISelfLayoutParams icon = new JUISelfLayoutParams(100, 100, 80, 80, true);
		// OutParent moves freely: 100 - 300 = -200.
		icon.MovePos_OutParent(new JUIPoint(-300, 0));
		assertEquals(-200, icon.left);
		icon = new JUISelfLayoutParams(100, 100, 80, 80, true);
		// InParent clamps to the parent. Left stops at 0, and the large move stops at 960 - 80 =
		// 880 and 640 - 80 = 560.
		icon.MovePos_InParent(new JUIPoint(-300, 0), parent);
		assertEquals(0, icon.left);
		icon.MovePos_InParent(new JUIPoint(2000, 2000), parent);
		assertEquals(880, icon.left);
		assertEquals(560, icon.top);
		// HalfInParent lets half of the 80-pixel view leave the parent. The limits are -40 on the
		// left and top, and 960 - 40 = 920 on the right.
		icon.MovePos_HalfInParent(new JUIPoint(-2000, -2000), parent);
		assertEquals(-40, icon.left);
		assertEquals(-40, icon.top);
		// IsXiFuFinish_Half is true at the -40 limit and false one pixel inside it. After the last
		// move it is true again, with left at 920 while top is still -39.
		assertTrue(icon.IsXiFuFinish_Half(parent));
		icon.MovePos_HalfInParent(new JUIPoint(1, 1), parent);
		assertFalse(icon.IsXiFuFinish_Half(parent));
		icon.MovePos_HalfInParent(new JUIPoint(2000, 0), parent);
		assertEquals(920, icon.left);
		assertTrue(icon.IsXiFuFinish_Half(parent));

		JUISelfLayoutParams moved = new JUISelfLayoutParams(100, 100, 80, 80, true);
		// With default alignment, SetPosition stores the point unchanged as the initial position.
		moved.SetPosition(new JUIPoint(150, 120));
		assertEquals(150f, moved.m_fInitPosX, 0f);
		assertEquals(120f, moved.m_fInitPosY, 0f);
		moved.m_LayoutAlign = JUISelfLayoutParams.eLayoutAlignRight | JUISelfLayoutParams.eLayoutAlignBottom;
		// Under right and bottom alignment the point becomes a distance from the far edges: 960 -
		// 80 - 800 = 80 and 640 - 80 - 500 = 60.
		moved.SetPosition(new JUIPoint(800, 500), parent);
		assertEquals(80f, moved.m_fInitPosX, 0f);
		assertEquals(60f, moved.m_fInitPosY, 0f);
		// The one-argument form still gives 960 - 80 - 750 = 130, as if measured against the
		// 960-wide parent of the previous call.
		moved.SetPosition(new JUIPoint(750, 500));
		assertEquals(130f, moved.m_fInitPosX, 0f);
	}

	@Test
	public void childrenAddedWithASizeAreLaidOutAtThatSize() {
		JUIViewGroup group = screen();
		JUIView view = new JUIView(RuntimeEnvironment.getApplication());
		JUIViewGroup inner = new JUIViewGroup(RuntimeEnvironment.getApplication());
		// addView with a width and height sets the child's layout size, which the parent's layout
		// pass then applies.
		group.addView(view, 120, 40);
		group.addView(inner, 200, 80);
		layout(group, 960, 640);
		assertEquals(120, view.getWidth());
		assertEquals(40, view.getHeight());
		assertEquals(200, inner.getWidth());
		assertEquals(80, inner.getHeight());
	}

	/** A centred view moved in each mode, at scale 1 and at a phone's 1.6875, stays after a layout pass. */
	@Test
	public void centredViewMovedInEachModeStaysAfterTheNextLayout() {
		for (float scale : new float[] {1.0f, 1.6875f}) {
			JUIConfig.mGlobalScale = scale;
			// At 1.6875 the parent is 1620 × 1080.
			JUIPoint parent = new JUIPoint((int) (960 * scale), (int) (640 * scale));
			for (int mode = 0; mode < 3; mode++) {
				JUISelfLayoutParams lp = new JUISelfLayoutParams(200, 120);
				lp.SetInitSize(200, 120, false);
				lp.SetInitPosAlign(0, 0, JUISelfLayoutParams.eLayoutAlignHCenter | JUISelfLayoutParams.eLayoutAlignVCenter, false);
				lp.OnParentSizeChange(parent.mx, parent.my);
				// a move from the centre, then past the left edge, then past the bottom right
				int[][] moves = {{120, -80}, {-2000, 30}, {3000, 3000}};
				for (int[] d : moves) {
					if (mode == 0) {
						lp.MovePos_OutParent(new JUIPoint(d[0], d[1]));
					} else if (mode == 1) {
						lp.MovePos_InParent(new JUIPoint(d[0], d[1]), parent);
					} else {
						lp.MovePos_HalfInParent(new JUIPoint(d[0], d[1]), parent);
					}
					// Each move must update the stored initial position so that a fresh
					// OnParentSizeChange puts the view back where the move left it. This must hold
					// after clamping and at a scale that doesn't divide evenly.
					int left = lp.left, top = lp.top;
					lp.OnParentSizeChange(parent.mx, parent.my);
					String at = "scale " + scale + " mode " + mode + " move " + d[0] + "," + d[1];
					assertEquals(at, left, lp.left);
					assertEquals(at, top, lp.top);
				}
			}
		}
	}

	/**
	 * AutoLayout runs between two layout passes. After the first pass the list has its size, and
	 * the second pass applies the child positions AutoLayout set.
	 */
	private static JUIListView list(int dir, int w, int h, boolean bounce, int children, int cw, int ch) {
		JUIListView list = new JUIListView(RuntimeEnvironment.getApplication());
		list.m_ListViewDir = dir;
		list.m_bKeepTanXing = bounce;
		list.setLayoutParams(new JUISelfLayoutParams(0, 0, w, h, true));
		for (int i = 0; i < children; i++) {
			list.addView(new JUIText(RuntimeEnvironment.getApplication()), new JUISelfLayoutParams(0, 0, cw, ch, true));
		}
		layout(list, w, h);
		list.AutoLayout();
		layout(list, w, h);
		return list;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * One drag per call, then a layout so the children's positions reflect the new offset.
	 */
	private static void dragY(JUIListView list, float from, float to) {
		touch(list, MotionEvent.ACTION_DOWN, 50, from);
		touch(list, MotionEvent.ACTION_MOVE, 50, to);
		touch(list, MotionEvent.ACTION_UP, 50, to);
		layout(list, list.getWidth(), list.getHeight());
	}

	@Test
	public void listViewLaysOutScrollsWithAndWithoutBounceAndClicks() {
		// five rows of 100 overflow 300: fixed gaps of 4, virtual height (524 / 300 + 1) * 300
		JUIListView tall = list(2, 200, 300, false, 5, 200, 100);
		// Tops step by the row height plus the gap: 4, then 4 + 100 + 4 = 108.
		assertEquals(4, tall.getChildAt(0).getTop());
		assertEquals(108, tall.getChildAt(1).getTop());
		assertEquals(600, tall.m_maxVirtualHeight);
		dragY(tall, 250, 150);
		// Dragging up 100 scrolls the offset by 100 and moves row 1 from 108 to 8.
		assertEquals(100, tall.m_ListViewOffset.my);
		assertEquals(8, tall.getChildAt(1).getTop());
		dragY(tall, 290, 0);
		// Without bounce the offset is held between 0 and m_maxVirtualHeight - 300 = 300. A 290
		// drag from 100 stops at 300, dragging back 290 reaches 10, and another 290 stops at 0.
		assertEquals(300, tall.m_ListViewOffset.my);
		dragY(tall, 0, 290);
		assertEquals(10, tall.m_ListViewOffset.my);
		dragY(tall, 0, 290);
		assertEquals(0, tall.m_ListViewOffset.my);

		// with bounce, a short list can be pulled down by half its height
		JUIListView bouncy = list(2, 200, 300, true, 2, 200, 100);
		assertEquals(450, bouncy.m_maxVirtualHeight);
		// A 280-pixel pull down stops at -150.
		dragY(bouncy, 10, 290);
		assertEquals(-150, bouncy.m_ListViewOffset.my);

		// three columns of 100 fit 500: the free width is shared as gaps of 50
		JUIListView row = list(1, 500, 100, false, 3, 100, 100);
		// Children start at 50, 50 + 100 + 50 = 200 and 350. Content that fits leaves the virtual
		// width at the list's own 500.
		assertEquals(50, row.getChildAt(0).getLeft());
		assertEquals(200, row.getChildAt(1).getLeft());
		assertEquals(350, row.getChildAt(2).getLeft());
		assertEquals(500, row.m_maxVirtualWidth);

		List<View> clicks = new ArrayList<>();
		row.SetJUICallback(new Callbacks(clicks));
		// A release 20 and 10 pixels from the press still counts as a click, while a 70-pixel drag
		// adds none.
		touch(row, MotionEvent.ACTION_DOWN, 20, 20);
		touch(row, MotionEvent.ACTION_UP, 40, 30);
		assertEquals(1, clicks.size());
		touch(row, MotionEvent.ACTION_DOWN, 20, 20);
		touch(row, MotionEvent.ACTION_MOVE, 90, 20);
		touch(row, MotionEvent.ACTION_UP, 90, 20);
		assertEquals(1, clicks.size());
	}

	/**
	 * Implements both callback interfaces, so one object can collect clicks from a list view and
	 * ends from a time axis or the menu. The unchecked cast only lets it add to either a List of
	 * View or a List of Object.
	 */
	private static class Callbacks implements JUIRootCallback, JUITimeAxis.JUITimeAxisCallback {
		final List<Object> seen;

		@SuppressWarnings("unchecked")
		Callbacks(List<?> seen) {
			this.seen = (List<Object>) seen;
		}

		public void OnClick(View me) {
			seen.add(me);
		}

		public void OnPress(View me) {
		}

		public void OnFirstMove(View me) {
		}

		public void OnMoving(View me) {
		}

		public void AntiEnd(JUITimeAxis axis, int userdata) {
			seen.add(axis);
		}
	}

	@Test
	public void timeAxisKeyframesMoveScaleAndShowTheViewThenEnd() {
		JUIViewGroup root = screen();
		JUIView view = new JUIView(RuntimeEnvironment.getApplication());
		view.setId(JUIView.CreateId(1, 2));
		root.addView(view, new JUISelfLayoutParams(0, 0, 100, 50, true));
		layout(root, 960, 640);
		List<Object> ended = new ArrayList<>();
		JUITimeAxis axis = new JUITimeAxis();
		axis.m_Callback = new Callbacks(ended);
		// The fifth argument is the key time and the two vectors are scale then position. The
		// first key is scale 1 at 0,0 at time 0, and the second is x scale 2 at 100,40 at time 1.
		axis.AddFrame(false, 0f, new JUIVec2(1f, 1f), new JUIVec2(0f, 0f), 0f, false, 1f);
		axis.AddFrame(true, 0f, new JUIVec2(2f, 1f), new JUIVec2(100f, 40f), 1f, false, 1f);
		axis.AddFrame(true, 0f, new JUIVec2(1f, 1f), new JUIVec2(0f, 0f), 0.5f, false, 1f);   // out of order: dropped
		assertEquals(2, axis.m_FrameList.size());
		view.mTimeAxis = axis;
		axis.Start();

		// Halfway to the time-1 key: left 100 × 0.5 = 50, top 40 × 0.5 = 20, and width 100 × (1 +
		// 0.5) = 150. The view is still hidden.
		root.DispatchUpdateFrame(0.5f);
		assertEquals(50, view.getLeft());
		assertEquals(20, view.getTop());
		assertEquals(150, view.getWidth());
		assertEquals(View.INVISIBLE, view.getVisibility());

		// By 1.1 the last key has been passed, so left 100 and width 100 × 2 = 200 hold and the
		// view is shown. The end callback still waits for the next update.
		root.DispatchUpdateFrame(0.6f);
		assertEquals(100, view.getLeft());
		assertEquals(200, view.getWidth());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(ended.isEmpty());

		root.DispatchUpdateFrame(0.1f);
		assertFalse(axis.m_bRunning);
		assertEquals(1, ended.size());
		assertSame(axis, ended.get(0));
	}

	/**
	 * Advances the menu in 0.1-second steps.
	 */
	private static void play(JUIXiaoZhuShouMenu menu, float seconds) {
		for (float t = 0; t < seconds; t += 0.1f) {
			menu.DispatchUpdateFrame(0.1f);
		}
	}

	@Test
	public void menuSitsBesideItsAnchorAndAnimatesInAndOut() {
		JUIViewGroup root = screen();
		JUIView anchor = new JUIView(RuntimeEnvironment.getApplication());
		root.addView(anchor, new JUISelfLayoutParams(100, 100, 80, 80, true));
		JUIXiaoZhuShouMenu menu = new JUIXiaoZhuShouMenu(RuntimeEnvironment.getApplication());
		menu.CreateMenu(new Callbacks(new ArrayList<>()), 80, 80, 5);
		root.addView(menu, new JUISelfLayoutParams(0, 0, 425, 80, true));
		layout(root, 960, 640);

		// Running left to right, the menu starts at the anchor's left, 100. Its four children sit
		// at 85, 170, 255 and 340, which leaves the first 85 pixels over the anchor.
		menu.RechangePos(anchor, 960, true);
		assertTrue(menu.mbLeftToRight);
		assertEquals(100, menu.getLeft());
		for (int i = 0; i < 4; i++) {
			assertEquals((i + 1) * 85, menu.getChildAt(i).getLeft());
		}

		((JUISelfLayoutParams) anchor.getLayoutParams()).left = 700;
		// With the anchor at 700 the menu runs right to left. Its right edge 355 + 425 = 780 meets
		// the anchor's right edge 700 + 80, and the children run from 260 down to 5 in steps of
		// 85.
		menu.RechangePos(anchor, 960, false);
		assertFalse(menu.mbLeftToRight);
		assertEquals(355, menu.getLeft());
		assertEquals(260, menu.getChildAt(0).getLeft());
		assertEquals(5, menu.getChildAt(3).getLeft());

		List<Object> ended = new ArrayList<>();
		// At the start of the show animation the last child is still hidden. After about 2 seconds
		// every child is shown at its laid-out position, and one end callback has come per child.
		menu.CreateShowAnti(new Callbacks(ended));
		assertTrue(menu.TestRunningAnti());
		assertEquals(View.INVISIBLE, menu.getChildAt(3).getVisibility());
		play(menu, 2.1f);
		assertFalse(menu.TestRunningAnti());
		assertEquals(4, ended.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, menu.getChildAt(i).getVisibility());
		}
		assertEquals(260, menu.getChildAt(0).getLeft());

		// Once the hide animation has run out, every child is hidden.
		menu.CreateHideAnti(new Callbacks(ended));
		assertTrue(menu.mbHideAnti);
		play(menu, 1.5f);
		assertFalse(menu.TestRunningAnti());
		for (int i = 0; i < 4; i++) {
			assertEquals(View.INVISIBLE, menu.getChildAt(i).getVisibility());
		}
	}
}
