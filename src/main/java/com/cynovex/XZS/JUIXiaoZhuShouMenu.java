/*
 * Builds a row of four icon children beside an anchor view, lays them out left-to-right or
 * mirrored depending on screen room, and plays staggered show or hide keyframe animations on them.
 * CreateMenu must run first, because every other method reads children 0 to 3 through getChildAt
 * and casts them. RechangePos moves the group onto the anchor and rebuilds child layouts only when
 * the direction flips or a rebuild is forced. The animation methods read that direction flag and
 * each child's initial position, and TestRunningAnti polls their timelines.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.view.View;

public class JUIXiaoZhuShouMenu extends JUIViewGroup
{
	/**
	 * Direction state, written only by RechangePos; the animation methods use it to choose the
	 * sign of their slide offset.
	 */
	public boolean mbLeftToRight = true;

	public int mSubWidth = 80;
	public int mSubHeight = 80;
	public int mSpan = 5;
	/**
	 * True after CreateHideAnti and false after CreateShowAnti, so it records which animation was
	 * started last.
	 */
	public boolean mbHideAnti = false;

	public JUIXiaoZhuShouMenu(Context context)
	{
		super(context);

	}

	/**
	 * Appends four children, so it should run only once per group.
	 */
	public void CreateMenu(JUIRootCallback RootCallback, int SubWidth, int SubHeight, int Span)
	{
		this.mSubWidth = SubWidth;
		this.mSubHeight = SubHeight;
		this.mSpan = Span;

		for (int i = 0; i < 4; i++)
		{
			JUICheckImage tt_Image = new JUICheckImage(this.getContext());
			String tt_strBitmap = "xiaozhushou/icon" + (i + 2) + ".png";
			tt_Image.SetBitmaps(tt_strBitmap, "");

			// The id's second part, i + 2, matches the icon number in the file name.
			tt_Image.setId(JUIView.CreateId(2, i + 2));
			tt_Image.SetJUICallback(RootCallback);

			// x is (i + 1) * (SubWidth + Span). With the defaults 80 and 5, that gives 85, 170,
			// 255 and 340, so the first slot is left empty.
			JUISelfLayoutParams tt_SelfLayoutParams = new JUISelfLayoutParams((i + 1) * (mSubWidth + mSpan), 0, mSubWidth, mSubHeight, true);
			tt_SelfLayoutParams.m_AdditionalX = 24;
			tt_SelfLayoutParams.SetSize(tt_SelfLayoutParams.width, tt_SelfLayoutParams.height);
			
			tt_Image.mUseShowWidthHeightTest = true;
			addView(tt_Image, tt_SelfLayoutParams);
		}
	}

	public void RechangePos(JUIView XiaoZhuShou, int ScreenWidth,boolean bForceReInit)
	{
		JUISelfLayoutParams lp1 = (JUISelfLayoutParams) XiaoZhuShou.getLayoutParams();
		JUISelfLayoutParams lp2 = (JUISelfLayoutParams) getLayoutParams();

		// The group sits to the right of the anchor only if it fits there. Example: anchor left
		// 900, group width 440 and screen 1280 give 1340, so the mirrored branch runs.
		if (lp1.left + lp2.width < ScreenWidth)
		{
			JUIPoint tt_curPos = new JUIPoint(lp1.left, lp1.top);
			lp2.SetPosition(tt_curPos);

			setLayoutParams(lp2);
			layout(lp2.left, lp2.top, lp2.left + lp2.width, lp2.top + lp2.height);

			
			// Children are rebuilt only when the direction changes, unless bForceReInit asks for a
			// rebuild anyway.
			if (mbLeftToRight == false||bForceReInit)
			{
				mbLeftToRight = true;
				
				for (int i = 0; i < 4; i++)
				{
					JUIView child = (JUIView) getChildAt(i);

					JUISelfLayoutParams lp = new JUISelfLayoutParams((i + 1) * (mSubWidth + mSpan), 0, mSubWidth, mSubHeight, true);
					lp.m_AdditionalX = 24;
					child.mUseShowWidthHeightTest = true;
					// This call runs with the group's current size before lp.left, lp.top,
					// lp.width and lp.height are read for layout.
					lp.OnParentSizeChange(getWidth(), getHeight());
					child.setLayoutParams(lp);
					child.layout(lp.left, lp.top, lp.left + lp.width, lp.top + lp.height);
				}
			}
		}
		else
		{
			// The group's right edge is lined up with the anchor's right edge.
			JUIPoint tt_curPos = new JUIPoint(lp1.left + lp1.width - lp2.width, lp1.top);
			lp2.SetPosition(tt_curPos);

			setLayoutParams(lp2);
			layout(lp2.left, lp2.top, lp2.left + lp2.width, lp2.top + lp2.height);

			if (mbLeftToRight == true||bForceReInit)
			{
				mbLeftToRight = false;

				for (int i = 0; i < 4; i++)
				{
					JUIView child = (JUIView) getChildAt(i);

					// Mirrored x is the group's initial width minus the anchor's initial width,
					// minus the slot offset. Example: 440 and 80 give 360 - 85 = 275, then 190,
					// 105 and 20.
					JUISelfLayoutParams lp = new JUISelfLayoutParams((int) (lp2.m_fInitWidth - lp1.m_fInitWidth - (i + 1) * (mSubWidth + mSpan)), 0, mSubWidth, mSubHeight, true);
					lp.m_AdditionalX = 24;
					child.mUseShowWidthHeightTest = true;
					lp.OnParentSizeChange(getWidth(), getHeight());
					child.setLayoutParams(lp);
					child.layout(lp.left, lp.top, lp.left + lp.width, lp.top + lp.height);
				}

			}

		}

	}

	/**
	 * Staggers the appearance by 0.3 s per child. Each child slides in from tt_offset at 0.8
	 * scale, overshoots to 1.2 at +0.4 s, and settles at 1.0 after another 0.3 s.
	 */
	public void CreateShowAnti(JUITimeAxis.JUITimeAxisCallback Callback)
	{
		mbHideAnti = false;

		// With left-to-right layout, the children start shifted one sub-width to the left, toward
		// the anchor.
		int tt_offset = -mSubWidth;
		if (mbLeftToRight == false)
			tt_offset = mSubWidth;

		for (int i = 0; i < 4; i++)
		{
			JUIView child = (JUIView) getChildAt(i);
			// The first AddFrame argument is false on the opening keyframe here and on the closing
			// keyframe in CreateHideAnti, matching the visibility each method sets first.
			child.setVisibility(View.INVISIBLE);
			if(child.mTimeAxis!=null)
			{
				// The old timeline's frames are cleared before it is replaced at the end of the
				// loop.
				child.mTimeAxis.ClearAllFrame();
			}
			JUITimeAxis tt_TimeAxis = new JUITimeAxis();
			tt_TimeAxis.m_Callback = Callback;

			JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();

			// Animating from the initial position rather than the current one keeps repeated calls
			// from drifting.
			int tt_left = (int) lp.m_fInitPosX;
			int tt_top = (int) lp.m_fInitPosY;

			if (i == 0)
			{
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 0.3f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.2f, 1.2f), new JUIVec2(tt_left, tt_top), 0.7f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 1.0f, false, 1.0f);
			}
			else if (i == 1)
			{
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 0.6f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.2f, 1.2f), new JUIVec2(tt_left, tt_top), 1.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 1.3f, false, 1.0f);
			}
			else if (i == 2)
			{
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 0.9f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.2f, 1.2f), new JUIVec2(tt_left, tt_top), 1.3f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 1.6f, false, 1.0f);
			}
			else if (i == 3)
			{
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 1.2f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.2f, 1.2f), new JUIVec2(tt_left, tt_top), 1.6f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 1.9f, false, 1.0f);
			}

			child.mTimeAxis = tt_TimeAxis;
			child.mTimeAxis.Start();
		}
	}

	/**
	 * Reverses the stagger: child 3 starts sliding out at once, and child 0 holds until 0.9 s.
	 * Each child ends 0.1 s after reaching the offset at 0.8 scale.
	 */
	public void CreateHideAnti(JUITimeAxis.JUITimeAxisCallback Callback)
	{
		mbHideAnti = true;
		
		int tt_offset = -mSubWidth;
		if (mbLeftToRight == false)
			tt_offset = mSubWidth;

		for (int i = 0; i < 4; i++)
		{
			JUIView child = (JUIView) getChildAt(i);

			child.setVisibility(View.VISIBLE);
			if(child.mTimeAxis!=null)
			{
				child.mTimeAxis.ClearAllFrame();
			}
			JUITimeAxis tt_TimeAxis = new JUITimeAxis();
			tt_TimeAxis.m_Callback = Callback;

			JUISelfLayoutParams lp = (JUISelfLayoutParams) child.getLayoutParams();

			int tt_left = (int) lp.m_fInitPosX;
			int tt_top = (int) lp.m_fInitPosY;

			if (i == 0)
			{
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.9f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 1.2f, false, 1.0f);
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left + tt_offset, tt_top), 1.3f, false, 1.0f);
			}
			else if (i == 1)
			{
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.6f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 0.9f, false, 1.0f);
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left + tt_offset, tt_top), 1.0f, false, 1.0f);
			}
			else if (i == 2)
			{
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.3f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 0.6f, false, 1.0f);
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left + tt_offset, tt_top), 0.7f, false, 1.0f);
			}
			else if (i == 3)
			{
				// Child 3 has no hold frame, so it gets three keyframes instead of four.
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left, tt_top), 0.0f, false, 1.0f);
				tt_TimeAxis.AddFrame(true, 0.0f, new JUIVec2(0.8f, 0.8f), new JUIVec2(tt_left + tt_offset, tt_top), 0.3f, false, 1.0f);
				tt_TimeAxis.AddFrame(false, 0.0f, new JUIVec2(1.0f, 1.0f), new JUIVec2(tt_left + tt_offset, tt_top), 0.4f, false, 1.0f);
			}

			child.mTimeAxis = tt_TimeAxis;
			child.mTimeAxis.Start();
		}
	}
	
	/**
	 * Returns false if no child has a timeline yet, for example before either animation has been
	 * created.
	 */
	public boolean TestRunningAnti()
	{
		for (int i = 0; i < 4; i++)
		{
			JUIView child = (JUIView) getChildAt(i);
			if(child.mTimeAxis!=null&&child.mTimeAxis.m_bRunning)
				return true;
		}
		
		return false;
	}
}
