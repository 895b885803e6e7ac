/*
 * Builds a fixed dialog in the constructor. It holds a background image, a top bar, close and
 * return buttons, a title text, and a list view placed under the top bar. Both buttons report to
 * this object through JUIRootCallback, but only a click on the close button does anything: it
 * hides the whole group. The return button, press events and move events have no effect here. The
 * JUIGameCreater interface and m_GameCreater field let outside code fill list content; nothing in
 * this class sets or calls them.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.view.View;

// 游戏中心对话框
public class JUIGameCenter extends JUIViewGroup implements JUIRootCallback
{
	/**
	 * Callback for filling the list view by content index. This class never invokes it, so callers
	 * assign and use it themselves.
	 */
	public interface	JUIGameCreater
	{
		void	CreateViewContent(JUIListView pListView , int iContentIndex);
	}
	
	public JUINineImage 		mBackGroud 	= null;
	public JUILev5Image 		mTopGroud 	= null;
	public JUILev5Image 		mTableLine 	= null;
	public JUIButtonImage 		mBtnClose 	= null;
	public JUIButtonImage 		mBtnReturn 	= null;
	public JUIGameCreater 		m_GameCreater = null;
	public JUIText				m_TextTile    = null;
	public JUIListView			m_GameList = null;

	public JUIGameCenter(Context context)
	{
		super(context);

		// The background is added first, so it comes first in the child order, ahead of the top
		// bar, buttons, title and list.
		mBackGroud = new JUINineImage(context);
		mBackGroud.SetBitmaps("xiaozhushou/bk1.png");
		mBackGroud.setId(JUIView.CreateId(5, 2));
		mBackGroud.SetPar(20, 20, 20, 20);
		JUISelfLayoutParams tt_SelfLayoutParams = new JUISelfLayoutParams(0, 0, 640, 640);
		tt_SelfLayoutParams.SetInitPosAlign(0, 0 ,12, false);
		tt_SelfLayoutParams.SetInitSize(1, 1, true);
		this.addView(mBackGroud, tt_SelfLayoutParams);
		
		mTopGroud = new JUILev5Image(context);
		mTopGroud.SetBitmaps("xiaozhushou/bk2.png");
		mTopGroud.setId(JUIView.CreateId(5, 5));
		mTopGroud.SetPar(10, 10, 10, 10);
		mTopGroud.SetAsLev3(true);
		tt_SelfLayoutParams = new JUISelfLayoutParams(0, 0, 640, 102);
		tt_SelfLayoutParams.SetInitPosAlign(0, 0 ,12, false);
		tt_SelfLayoutParams.SetInitSize(1, 102, true);
		this.addView(mTopGroud, tt_SelfLayoutParams);		
		
		mBtnClose = new JUIButtonImage(context);
		mBtnClose.SetBitmaps("xiaozhushou/btn0.png", "xiaozhushou/btn1.png", "xiaozhushou/btn2.png");
		mBtnClose.setId(JUIView.CreateId(5, 4));
		tt_SelfLayoutParams = new JUISelfLayoutParams(0 ,0 ,62 ,62 ,true);
		tt_SelfLayoutParams.SetInitPosAlign(15, 18 ,24, false);
		this.addView(mBtnClose, tt_SelfLayoutParams);
		// Registering this group as the callback routes the button's clicks to OnClick below. The
		// return button is registered the same way, but OnClick ignores it.
		mBtnClose.SetJUICallback(this);
		
		mBtnReturn= new JUIButtonImage(context);
		mBtnReturn.SetBitmaps("xiaozhushou/btn_fanhui0.png", "xiaozhushou/btn_fanhui1.png", "xiaozhushou/btn_fanhui2.png");
		mBtnReturn.setId(JUIView.CreateId(5, 11));
		tt_SelfLayoutParams = new JUISelfLayoutParams(26 ,29 ,45 ,45 ,true);
		this.addView(mBtnReturn, tt_SelfLayoutParams);
		mBtnReturn.SetJUICallback(this);
		
				
		m_TextTile = new JUIText(context);
		m_TextTile.setId(JUIView.CreateId(5, 9));
		// The title is centered through m_LevAlignText = 1 and drawn at font size 72 inside a 150
		// by 36 box.
		m_TextTile.SetTextContent("游戏中心");
		m_TextTile.m_FontSize = 72;
		m_TextTile.m_LevAlignText = 1;
		
		tt_SelfLayoutParams = new JUISelfLayoutParams(0, 0, 150, 36, true); 
		tt_SelfLayoutParams.SetInitPosAlign(0,  32 ,9, false);
		this.addView(m_TextTile, tt_SelfLayoutParams);
			
		m_GameList = new JUIListView(context);
		m_GameList.setId(m_GameList.CreateId(5, 1));
		m_GameList.m_ListViewDir = 2;	
		m_GameList.m_bKeepSpan = true;
		m_GameList.m_bKeepTanXing = false;
		
		// The list starts at y 100, just under the top bar, which is 102 tall in its params, so
		// the two overlap by 2. It is 530 tall, and SetInitSize is given the same 530.
		tt_SelfLayoutParams = new JUISelfLayoutParams(0, 100, 640, 530, true);//top
		tt_SelfLayoutParams.SetInitSize(1, 530, true);//长adaptation
		this.addView(m_GameList, tt_SelfLayoutParams);
	}
	
	/**
	 * Press events from the registered buttons are received but do nothing.
	 */
	@Override
	public void 		OnPress(View uiView)
	{
		
	}
	
	@Override
	public void 		OnClick(View uiView)
	{
		// Hiding rather than removing keeps every child, so making the group visible again shows
		// the same dialog with its list intact.
		if( uiView == mBtnClose )
		{
			this.setVisibility(JUIView.INVISIBLE);
		}
		
	}
	
	/**
	 * Move events are accepted and ignored, the same as presses.
	 */
	@Override
	public void OnFirstMove(View uiView)
	{
		
	}

	@Override
	public void OnMoving(View uiView)
	{
		
	}	
}
