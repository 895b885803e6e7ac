/*
 * Runs a floating assistant icon that the user can drag over a root view, plus an exit panel that
 * appears while the icon is dragged low. Dropping the icon's centre into the panel's hide area
 * hides the panel, the icon and the whole root view. OnUpdateFrame counts idle time and, after
 * more than 5 seconds, moves the icon 50 units per frame toward the nearest west, east or north
 * edge until the layout reports it docked. Clicks and drags reset the idle counter.
 */
package com.cynovex.XZS;

import android.view.View;

public class JUCXiaoZhuShou implements JUIRootCallback, JUITimeAxis.JUITimeAxisCallback {
	public JUIViewRoot mParentView = null;
	public JUICheckImage m_XiaoZhuShou = null;                        //小助手本体
	public JUIViewGroup m_ExitGroup = null;                           //退出分组
	/**
	 * Reset by OnClick and OnMoving, so docking only starts after 5 seconds with neither.
	 */
	public float m_IdelTime = 0.0f;                                   //等待时间计数器(超过一定时间后小助手会自动飞回侧身)
	/**
	 * OnUpdateFrame itself only ever picks 0, 1 or 2.
	 */
	public int m_XiFuDir = -1;                                        //吸附移动方向(-1无,0西,1北,2东,3南)
	
	public JUCXiaoZhuShou(JUIViewRoot ParentView){
		mParentView = ParentView;
		//创建退出分组
		m_ExitGroup = new JUIViewGroup(mParentView.getContext());
		m_ExitGroup.setId(m_ExitGroup.CreateId(3, 1));
		JUISelfLayoutParams tt_SelfLayoutParams = new JUISelfLayoutParams(0, 0, 1200, 400);
		tt_SelfLayoutParams.SetInitPosAlign(0.0f, 0.0f, 36, false);
		tt_SelfLayoutParams.SetInitSize(1.0f, 0.3f, true);
		mParentView.addView(m_ExitGroup, tt_SelfLayoutParams);
		// The panel starts hidden; OnMoving shows it once the icon comes near it.
		m_ExitGroup.setVisibility(View.INVISIBLE);
		//退出分组背景
		JUINineImage tt_HideBack = new JUINineImage(ParentView.getContext());
		tt_HideBack.SetBitmaps("xiaozhushou/hideback.png");
		tt_HideBack.setId(JUIView.CreateId(3, 4));
		tt_HideBack.SetPar(4, 4, 287, 4);
		tt_SelfLayoutParams = new JUISelfLayoutParams(0, 0, 1200, 400);
		tt_SelfLayoutParams.SetInitPosAlign(0.0f, 0.0f, 36, false);
		tt_SelfLayoutParams.SetInitSize(1.0f, 1.0f, true);
		m_ExitGroup.addView(tt_HideBack, tt_SelfLayoutParams);
		//退出区域
		JUICheckImage tt_HideArea = new JUICheckImage(ParentView.getContext());
		tt_HideArea.SetBitmaps("xiaozhushou/hidearea.png", "");
		// CheckEnterExitGroupArea finds this child by the id CreateId(3, 2), so this id must stay
		// on the hide area.
		tt_HideArea.setId(JUIView.CreateId(3, 2));
		tt_SelfLayoutParams = new JUISelfLayoutParams(167, 167);
		tt_SelfLayoutParams.SetInitPosAlign(0, 20, 72, false);
		tt_SelfLayoutParams.SetInitSize(167, 167, false);
		m_ExitGroup.addView(tt_HideArea, tt_SelfLayoutParams);
		//退出提示
		JUICheckImage tt_HideTip = new JUICheckImage(ParentView.getContext());
		tt_HideTip.SetBitmaps("xiaozhushou/hidetip.png", "");
		tt_HideTip.setId(JUIView.CreateId(3, 3));
		tt_SelfLayoutParams = new JUISelfLayoutParams(240, 28);
		tt_SelfLayoutParams.SetInitPosAlign(0, 188, 72, false);
		tt_SelfLayoutParams.SetInitSize(240, 28, false);
		m_ExitGroup.addView(tt_HideTip, tt_SelfLayoutParams);
		//小助手本体
		m_XiaoZhuShou = new JUICheckImage(ParentView.getContext());
		m_XiaoZhuShou.SetBitmaps("xiaozhushou/icon1.png", "");
		m_XiaoZhuShou.setId(JUIView.CreateId(1, 1));
		m_XiaoZhuShou.m_bAttrMove = true;
		m_XiaoZhuShou.mbKeepHalfInWindow = true;
		JUISelfLayoutParams tt_myparams = new JUISelfLayoutParams(100, 100, 80, 80, true);
		ParentView.addView(m_XiaoZhuShou, tt_myparams);
		// Registering this object routes the icon's click and move events to OnClick and OnMoving.
		m_XiaoZhuShou.SetJUICallback(this);
		// OnUpdateFrame asks this callback for the parent size; while it is null, idle docking
		// never runs.
		m_XiaoZhuShou.mParentCallback = ParentView;
	}
	
	/**
	 * Replaces the source that the icon uses to get the parent size.
	 */
	void SetJUIParentCallback(JUIParentCallback parentCallback){
		if (m_XiaoZhuShou != null){
			m_XiaoZhuShou.mParentCallback = parentCallback;
		}
	}
	
	public void OnClick(View uiView) {
		// Only clicks on the visible icon are passed on to the root view.
		if (uiView == m_XiaoZhuShou && m_XiaoZhuShou.getVisibility() == View.VISIBLE){
			ResetIdelTime();
			if (mParentView != null){
				mParentView.OnClick(uiView);
			}
		}
	}

	public void OnPress(View uiView) {
	}

	public void OnFirstMove(View uiView) {
	}

	public void OnMoving(View uiView) {
		if (uiView == m_XiaoZhuShou && m_XiaoZhuShou.getVisibility() == View.VISIBLE){
			ResetIdelTime();
			int tt_checkRet = CheckEnterExitGroupArea();
			if (tt_checkRet == 0){                //没有进入退出区域
				if (m_ExitGroup.getVisibility() == View.VISIBLE){
					m_ExitGroup.setVisibility(View.INVISIBLE);
				}
			}else if (tt_checkRet == 1){          //在退出界面中部分进入退出区域
				if (m_ExitGroup.getVisibility() != View.VISIBLE){
					m_ExitGroup.setVisibility(View.VISIBLE);
				}
			}else if (tt_checkRet == 2){          //完整进入退出区域
				m_ExitGroup.setVisibility(View.INVISIBLE);
				m_XiaoZhuShou.setVisibility(View.INVISIBLE);
				// Hides the whole root view, not just the icon.
				mParentView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void AntiEnd(JUITimeAxis TimeAxis, int userdata) {
	}
	
	public void CreateXiaoZhuShouAnti(boolean bShow){
	}
	
	public void RechangeExitGroupPos(int parentWidth, int parentHeight){
		m_ExitGroup.ChangeByParentSize(parentWidth, parentHeight);
	}
	
	/**
	 * Returns 0 when the icon is clear of the panel, 1 when it is near the panel, and 2 when the
	 * icon's centre lies inside the hide area. The hide area's box is its offset added to the
	 * panel's position. Example: panel at left 0, top 800, area at offset 100, 20 with size 167: a
	 * centre at (180, 900) falls within x 100 to 266 and y 820 to 986, so the result is 2.
	 */
	public int CheckEnterExitGroupArea(){
		JUISelfLayoutParams lp1 = (JUISelfLayoutParams) m_XiaoZhuShou.getLayoutParams();
		JUISelfLayoutParams lp2 = (JUISelfLayoutParams) m_ExitGroup.getLayoutParams();
		// The icon counts as near once its top plus its width reaches past the panel's top.
		if (lp1.top + lp1.width > lp2.top){
			int tt_testId = JUIView.CreateId(3, 2);
			for (int i = 0; i < m_ExitGroup.getChildCount(); ++i){
				if (m_ExitGroup.getChildAt(i).getId() == tt_testId){
					JUISelfLayoutParams lp3 = (JUISelfLayoutParams) m_ExitGroup.getChildAt(i).getLayoutParams();
					int tt_left = lp2.left + lp3.left;
					int tt_top = lp2.top + lp3.top;
					int tt_testx = lp1.left + lp1.width / 2;
					int tt_testy = lp1.top + lp1.height / 2;
					if (tt_testx >=tt_left && tt_testx < tt_left + lp3.width &&
					    tt_testy >=tt_top && tt_testy < tt_top + lp3.height){
						return 2;
					}
					// Only the first child with the hide id is tested; if the centre misses it,
					// the result is 1.
					break;
				}
			}
			// Also returned when no child carries the hide id.
			return 1;
		}
		return 0;
	}
	
	public void StopAllMsgAnti() {
	}
	
	public void RunMsgAnti(int index) {
	}

	public void OnUpdateFrame(float dt) {
		// -1 means idle counting; any other value means a docking move is in progress.
		if (m_XiFuDir == -1){
			m_IdelTime += dt;
			if (m_IdelTime > 5.0f){     //大于5秒(那么吸附到屏幕最近的侧边)
				if (m_XiaoZhuShou.mParentCallback != null){
					// The counter is cleared before the check, so an icon that is already docked
					// is checked again only after another 5 seconds.
					m_IdelTime = 0.0f;
					JUIPoint tt_whPoint = new JUIPoint();
					m_XiaoZhuShou.mParentCallback.OnGetParentSize(null, tt_whPoint);
					JUISelfLayoutParams lp1 = (JUISelfLayoutParams) m_XiaoZhuShou.getLayoutParams();
					if (!lp1.IsXiFuFinish_Half(tt_whPoint)){   //尚未吸附到位
						int tt_spanx1 = lp1.left;              //西边距离(相对父窗体)
						int tt_spanx2 = tt_whPoint.mx - (lp1.left + lp1.width);                //东边距离(相对父窗体)
						int tt_spany1 = lp1.top;
						// The icon defaults to west, switches to east when the east gap is
						// smaller, and to north when the top gap is smaller still. Example: parent
						// width 1080, left 200, width 80 gives west 200 and east 800, so west is
						// kept. A top of 150 is below 200, so the result is north.
						m_XiFuDir = 0;              //向西按一定速度移动
                        if (tt_spanx2 < tt_spanx1){    //向东吸附
                        	m_XiFuDir = 2;
                        	if (tt_spany1 < tt_spanx2){
                        		m_XiFuDir = 1;
                        	}
                        }else{
                        	if (tt_spany1 < tt_spanx1){
                        		m_XiFuDir = 1;
                        	}
                        }
					}
				}
			}
		}else{
			if (m_XiaoZhuShou.mParentCallback != null){
				JUIPoint tt_whPoint = new JUIPoint();
				m_XiaoZhuShou.mParentCallback.OnGetParentSize(null, tt_whPoint);
				JUISelfLayoutParams lp1 = (JUISelfLayoutParams) m_XiaoZhuShou.getLayoutParams();
				switch (m_XiFuDir){
				case 0:        //向西移动
					// The step is a fixed 50 units per call, whatever dt is.
					m_XiaoZhuShou.MoveUI(-50, 0);
					break;
				case 1:        //向北移动
					m_XiaoZhuShou.MoveUI(0, -50);
					break;
				case 2:        //向东移动
					m_XiaoZhuShou.MoveUI(50, 0);
					break;
				case 3:        //向南移动
					m_XiaoZhuShou.MoveUI(0, 50);
					break;
				}
				// Once the icon is in place the direction returns to -1, so idle counting starts
				// again from zero.
				if (lp1.IsXiFuFinish_Half(tt_whPoint)){        //吸附到位
					m_XiFuDir = -1;
					m_IdelTime = 0.0f;
				}
			}
		}
	}
	
	public void ResetIdelTime(){
		m_IdelTime = 0.0f;
	}
}
