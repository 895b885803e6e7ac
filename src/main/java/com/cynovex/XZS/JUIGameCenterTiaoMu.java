/*
 * Builds one row of a game list from a PtTuiShongGameInfo and then updates it as a download goes
 * on. CreateTiaoMu runs first and fills the row: icon, name, five stars, an optional download
 * count, an arrow, optional reward text, an install or launch button, and a progress bar. Sizes
 * and spacing all depend on m_bFirstLineMode. NotifyProgress and NotifyCancelLoad act only when
 * the tuiSongId matches the one stored on the progress bar; the other Notify methods do not check
 * it. The install and launch buttons send their clicks to the given JUITuiSong and carry the
 * tuiSongId as user data.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Color;

import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;

import java.io.File;

public class JUIGameCenterTiaoMu 	extends JUIViewGroup
{
	/**
	 * Read only while CreateTiaoMu runs, so it has to be set before that call. True selects the
	 * larger row: a lighter background, a 116 by 114 icon, a bigger name font, a download count
	 * line and a wider install button.
	 */
	public boolean				m_bFirstLineMode = false;
	private JUIProgress 		m_LoadProgress = null;
	private JUIButtonImage 		m_BtnInstall = null;
	private JUIButtonImage 		m_BtnQiDong = null;
	private JUICheckImage 		m_GameIcon = null;
	private JUIText				m_TextReward = null;
	
	public JUIGameCenterTiaoMu(Context context)
	{
		super(context);
	}
	
	public void		CreateTiaoMu(PtTuiShongGameInfo TuiShongGameInfo, JUITuiSong TuiSong, boolean bInstalled, boolean bInLoading)
	{
		this.mRenderGround = new JUIRenderGround();
		
		if( m_bFirstLineMode )
		{
			this.mRenderGround.m_groudColor = Color.argb(255, 248, 248, 248);
		}
		else
		{
			this.mRenderGround.m_groudColor = Color.argb(255, 237, 239, 238);
		}
		
		// The icon's local file is the URL's last path segment under m_strSavePath.
		// ".../img/icon.png" gives "icon.png", so the path becomes m_strSavePath + "/icon.png".
		// With no slash, lastIndexOf returns -1 and the whole URL string is used.
		int tt_index = TuiShongGameInfo.iconUrl.lastIndexOf("/");
		String tt_strRes = TuiShongGameInfo.iconUrl.substring(tt_index + 1);
		String tt_FullName = TuiSong.m_strSavePath + "/"  + tt_strRes;
		File file = new File(tt_FullName);
		
		int tt_RefX = 78;
		
		if( m_bFirstLineMode )
			tt_RefX = 130;
		
		m_GameIcon = new JUICheckImage(this.getContext());
		// If the icon file is not on disk yet, a default asset is shown. NotifyIconLoadFinish
		// derives the same path later and swaps in the file once it exists.
		if(file.exists())
		{
			m_GameIcon.SetBitmaps(tt_FullName, "" , true);
		}
		else
		{
			m_GameIcon.SetBitmaps("xiaozhushou/117.png", "");
		}
		m_GameIcon.setId( JUIView.CreateId(6, 2));
		// The icon and the stars get m_bAttrHit false. RefreshState is the only place here that
		// sets it true, and only for visible buttons.
		m_GameIcon.m_bAttrHit = false;
		m_GameIcon.SetMyUserData(TuiShongGameInfo.tuiSongId);
		if( m_bFirstLineMode )
			this.addView( m_GameIcon, new JUISelfLayoutParams(10, 14, 116, 114, true));
		else
			this.addView( m_GameIcon, new JUISelfLayoutParams(10, 20, 64, 62, true));
		
		JUIText	tt_TextGameName = new JUIText(this.getContext());
		tt_TextGameName.setId(JUIView.CreateId(6, 3));
		tt_TextGameName.SetTextContent(TuiShongGameInfo.gameName);
		tt_TextGameName.m_LevAlignText = 0;
		
		
		JUISelfLayoutParams	tt_SelfLayoutParams = null;
		
		if( m_bFirstLineMode )
		{
			tt_TextGameName.m_FontSize = 60;
			tt_SelfLayoutParams = new JUISelfLayoutParams(tt_RefX, 18, 250, 36, true);
		}
		else
		{
			tt_TextGameName.m_FontSize = 40;
			tt_SelfLayoutParams = new JUISelfLayoutParams(tt_RefX, 20, 250, 30, true);
		}
		this.addView( tt_TextGameName, tt_SelfLayoutParams );
		
		// There are always five stars. The first starGrade use xing1 and the rest use xing2: a
		// grade of 3 gives three and two, above 5 gives all xing1, and 0 or less gives all xing2.
		// Both branches use the same params; only tt_RefX (78 or 130) shifts them, plus 28 per
		// star.
		for( int i=0;i<5;i++)
		{
			JUICheckImage tt_Image = new JUICheckImage(this.getContext());
			if( i < TuiShongGameInfo.starGrade )
				tt_Image.SetBitmaps("xiaozhushou/xing1.png", "");
			else 
				tt_Image.SetBitmaps("xiaozhushou/xing2.png", "");
			tt_Image.setId(JUIView.CreateId(6, 4 + i));
			tt_Image.m_bAttrHit = false;
			if( m_bFirstLineMode )
			{
				this.addView( tt_Image, new JUISelfLayoutParams(tt_RefX + 28 * i, 54 , 26, 28, true));
			}
			else
			{
				this.addView( tt_Image,  new JUISelfLayoutParams(tt_RefX + 28 * i, 54, 26, 28 ,true));
			}
		}
		
		if( m_bFirstLineMode )
		{
			JUIText tt_TextXiaZaiNum = new JUIText(this.getContext());
			tt_TextXiaZaiNum.setId(JUIView.CreateId(6, 10));
			tt_TextXiaZaiNum.SetTextContent(TuiShongGameInfo.downNum+"下载");
			tt_TextXiaZaiNum.m_LevAlignText = 0;
			tt_TextXiaZaiNum.m_FontSize = 44;
			tt_SelfLayoutParams = new JUISelfLayoutParams(tt_RefX, 78, 250, 36, true);
			this.addView( tt_TextXiaZaiNum, tt_SelfLayoutParams );
		}
		
		JUIButtonImage	tt_BtnOut = new JUIButtonImage(this.getContext());
		tt_BtnOut.SetBitmaps("xiaozhushou/btn_jiantou0.png", "xiaozhushou/btn_jiantou1.png", "xiaozhushou/btn_jiantou2.png");
		tt_BtnOut.setId(JUIView.CreateId(6, 11));
		tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 15, 27, true);
		tt_SelfLayoutParams.SetInitPosAlign(24, 0 ,18, false);
		this.addView( tt_BtnOut, tt_SelfLayoutParams );
		
		// rewardPos: 1 = 安装前显示奖励, 2 = 安装后显示奖励
		if( TuiShongGameInfo.rewardName.length() > 0 &&
		  ( ( !bInstalled && ( TuiShongGameInfo.rewardPos & 1 ) != 0)  ||
			( bInstalled &&  ( TuiShongGameInfo.rewardPos & 2 ) != 0 )))
		{
			// Created only when the reward name is non-empty and a rewardPos bit matches the
			// install state. A value of 3 shows it in both states, 1 only before install, 2 only
			// after. If it is not created here, NotifyPacketProgress cannot show it later.
			m_TextReward = new JUIText(this.getContext());
			m_TextReward.setId(JUIView.CreateId(6, 14));
			m_TextReward.SetTextContent(TuiShongGameInfo.rewardName);
			m_TextReward.m_LevAlignText = 1;
			m_TextReward.m_FontSize = 40;
			tt_SelfLayoutParams = new JUISelfLayoutParams(0, 0, 180, 30, true);
			tt_SelfLayoutParams.SetInitPosAlign(66, 0 ,48, false);
			this.addView( m_TextReward, tt_SelfLayoutParams );
		}
	
		
		// Not installed gives an install button, hidden right away if a download is running.
		// Installed gives a launch button. Both use the same alignment (86, 0, 144) as the
		// progress bar, so they share one slot. Only the first-line install button is larger, at
		// 252 by 74.
		if( m_bFirstLineMode )
		{
			if( !bInstalled )
			{
				m_BtnInstall = new JUIButtonImage(this.getContext());
				m_BtnInstall.SetBitmaps("xiaozhushou/btn_daanzhuang0.png", "xiaozhushou/btn_daanzhuang1.png", "xiaozhushou/btn_daanzhuang2.png");
				m_BtnInstall.setId(JUIView.CreateId(6, 12));
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 ,  252, 74, true);
				tt_SelfLayoutParams.SetInitPosAlign(86, 0 ,144, false);
				m_BtnInstall.SetJUICallback(TuiSong);
				m_BtnInstall.SetMyUserData(TuiShongGameInfo.tuiSongId);
				this.addView( m_BtnInstall, tt_SelfLayoutParams );
				if( bInLoading )
				{
					m_BtnInstall.setVisibility(JUIView.INVISIBLE);
				}
			}
			else
			{
				m_BtnQiDong = new JUIButtonImage(this.getContext());
				m_BtnQiDong.SetBitmaps("xiaozhushou/btn_qidong0.png", "xiaozhushou/btn_qidong1.png", "xiaozhushou/btn_qidong2.png");
				m_BtnQiDong.setId(JUIView.CreateId(6, 13));
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 140, 52, true);
				tt_SelfLayoutParams.SetInitPosAlign(86, 0 ,144, false);
				m_BtnQiDong.SetJUICallback(TuiSong);
				m_BtnQiDong.SetMyUserData(TuiShongGameInfo.tuiSongId);
				this.addView( m_BtnQiDong, tt_SelfLayoutParams );				
			}
		}
		else
		{
			if( !bInstalled )
			{
				m_BtnInstall = new JUIButtonImage(this.getContext());
				m_BtnInstall.SetBitmaps("xiaozhushou/btn_anzhuang0.png", "xiaozhushou/btn_anzhuang1.png", "xiaozhushou/btn_anzhuang2.png");
				m_BtnInstall.setId(JUIView.CreateId(6, 12));
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 140, 52, true);
				tt_SelfLayoutParams.SetInitPosAlign(86, 0 ,144, false);
				m_BtnInstall.SetJUICallback(TuiSong);
				m_BtnInstall.SetMyUserData(TuiShongGameInfo.tuiSongId);
				this.addView( m_BtnInstall, tt_SelfLayoutParams );
				if( bInLoading )
				{
					m_BtnInstall.setVisibility(JUIView.INVISIBLE);
				}
			}
			else
			{
				m_BtnQiDong = new JUIButtonImage(this.getContext());
				m_BtnQiDong.SetBitmaps("xiaozhushou/btn_qidong0.png", "xiaozhushou/btn_qidong1.png", "xiaozhushou/btn_qidong2.png");
				m_BtnQiDong.setId(JUIView.CreateId(6, 13));
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 140, 52, true);
				tt_SelfLayoutParams.SetInitPosAlign(86, 0 ,144, false);
				m_BtnQiDong.SetJUICallback(TuiSong);
				m_BtnQiDong.SetMyUserData(TuiShongGameInfo.tuiSongId);
				this.addView( m_BtnQiDong, tt_SelfLayoutParams );
			}
		}
		
		// The progress bar is always built and carries tuiSongId as user data, which is how
		// NotifyProgress and NotifyCancelLoad recognise their row. It starts visible only when
		// bInLoading is true.
		m_LoadProgress = new JUIProgress(this.getContext());
		m_LoadProgress.SetBitmaps_BK("xiaozhushou/jindutiao1.png");
		m_LoadProgress.SetBitmaps_Progress("xiaozhushou/jindutiao2.png", 2, 2);
		m_LoadProgress.setId(JUIView.CreateId(6, 14));
		tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 140, 52, true);
		tt_SelfLayoutParams.SetInitPosAlign(86, 0, 144, false);
		m_LoadProgress.SetMyUserData(TuiShongGameInfo.tuiSongId);
		this.addView( m_LoadProgress, tt_SelfLayoutParams );
		if( !bInLoading )
		{
			m_LoadProgress.setVisibility(JUIView.INVISIBLE);
		}
	}
	
	/**
	 * Returns true only when this row's bar holds tuiSongId. A match also makes the bar visible,
	 * so a download started after the row was built reveals it here. The install button is not
	 * hidden by this call.
	 */
	public boolean	NotifyProgress(int tuiSongId, int iPercent)
	{
		boolean		bMatchSuccess = false;
		
		if(m_LoadProgress!=null && m_LoadProgress.GetMyUserData() == tuiSongId )
		{
			m_LoadProgress.SetPercent(iPercent);
			
			m_LoadProgress.setVisibility(JUIView.VISIBLE);
			
			bMatchSuccess = true;
		}
		
		return bMatchSuccess;
	}
	
	/**
	 * On a match, hides the bar and shows the install button again. Rows built as installed have
	 * no install button, so for them only the bar goes away.
	 */
	public boolean NotifyCancelLoad(int tuiSongId)
	{
		boolean		bMatchSuccess = false;
	
		if(m_LoadProgress!=null && m_LoadProgress.GetMyUserData() == tuiSongId )
		{
			m_LoadProgress.setVisibility(JUIView.INVISIBLE);
			
			if( m_BtnInstall != null )
			{
				// 只有安装前才显示重新下载！
				m_BtnInstall.setVisibility(JUIView.VISIBLE);
			}
			bMatchSuccess = true;
		}
		
		return bMatchSuccess;
	}
	
	/**
	 * tuiSongId is not compared, so whichever row receives this call hides its bar and install
	 * button; the caller chooses the row.
	 */
	public void		NotifyLoadFinish(int tuiSongId)
	{
		if( m_LoadProgress != null )
		{
			m_LoadProgress.setVisibility(JUIView.INVISIBLE);
			
			if( m_BtnInstall !=null )
			{
				m_BtnInstall.setVisibility(JUIView.INVISIBLE);
			}
		}
	}
	
	/**
	 * Rows built as not installed have no launch button, so one is created in the shared slot.
	 * Both mode branches build an identical 140 by 52 button. If the button already exists, it is
	 * only made visible again.
	 */
	public void NotifyShowQiDong(JUITuiSong TuiSong, int tuiSongId)
	{
		if( m_BtnQiDong == null )
		{
			JUISelfLayoutParams tt_SelfLayoutParams;
			if( m_bFirstLineMode )
			{
				m_BtnQiDong = new JUIButtonImage(this.getContext());
				m_BtnQiDong.SetBitmaps("xiaozhushou/btn_qidong0.png", "xiaozhushou/btn_qidong1.png", "xiaozhushou/btn_qidong2.png");
				m_BtnQiDong.setId(JUIView.CreateId(6, 13));
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 140, 52, true);
				tt_SelfLayoutParams.SetInitPosAlign(86, 0 ,144, false);
				m_BtnQiDong.SetJUICallback(TuiSong);
				m_BtnQiDong.SetMyUserData(tuiSongId);
				this.addView( m_BtnQiDong, tt_SelfLayoutParams );
			}
			else
			{
				m_BtnQiDong = new JUIButtonImage(this.getContext());
				m_BtnQiDong.SetBitmaps("xiaozhushou/btn_qidong0.png", "xiaozhushou/btn_qidong1.png", "xiaozhushou/btn_qidong2.png");
				m_BtnQiDong.setId(JUIView.CreateId(6, 13));
				tt_SelfLayoutParams = new JUISelfLayoutParams( 0 , 0 , 140, 52, true);
				tt_SelfLayoutParams.SetInitPosAlign(86, 0 ,144, false);
				m_BtnQiDong.SetJUICallback(TuiSong);
				m_BtnQiDong.SetMyUserData(tuiSongId);
				this.addView( m_BtnQiDong, tt_SelfLayoutParams );				
			}
		}
		else
		{
			m_BtnQiDong.setVisibility(JUIView.VISIBLE);
		}
			
	}
	
	public void		NotifyIconLoadFinish( PtTuiShongGameInfo TuiShongGameInfo, JUITuiSong TuiSong)
	{
		int tt_index = TuiShongGameInfo.iconUrl.lastIndexOf("/");
		String tt_strRes = TuiShongGameInfo.iconUrl.substring(tt_index + 1);
		String tt_FullName = TuiSong.m_strSavePath + "/"  + tt_strRes;
		File file = new File(tt_FullName);
		
		// If the file is still missing, the current icon is left as it is.
		if(file.exists())
			m_GameIcon.SetBitmaps(tt_FullName, "" , true);
	}
	
	/**
	 * Only ever sets m_bAttrHit to true, and only for buttons that are currently visible. Hidden
	 * buttons keep whatever value they had.
	 */
	public void RefreshState()
	{
		if( m_BtnQiDong != null && m_BtnQiDong.getVisibility() == VISIBLE )
			m_BtnQiDong.m_bAttrHit = true;
		
		if( m_BtnInstall != null && m_BtnInstall.getVisibility() ==VISIBLE )
			m_BtnInstall.m_bAttrHit = true;
		
	}

	/**
	 * Bit 1 applies while the install button is visible, and bit 2 while the launch button is
	 * visible. Finished == 1 hides the reward text; any other value shows it. Nothing happens when
	 * m_TextReward was never created.
	 */
	public void		NotifyPacketProgress(PtPacketProgress PacketProgress)
	{
		if( (PacketProgress.rewardPos & 1) != 0 && this.m_TextReward != null &&
			this.m_BtnInstall != null && this.m_BtnInstall.getVisibility() == VISIBLE)
		{

			if(PacketProgress.Finished == 1)
			{
				this.m_TextReward.setVisibility(INVISIBLE);
			}
			else
			{
				this.m_TextReward.setVisibility(VISIBLE);
			}
				
		}
		if( (PacketProgress.rewardPos & 2) != 0 && this.m_TextReward != null &&
			this.m_BtnQiDong != null && this.m_BtnQiDong.getVisibility() == VISIBLE )
		{

			if(PacketProgress.Finished == 1)
			{
				this.m_TextReward.setVisibility(INVISIBLE);
			}
			else
			{
				this.m_TextReward.setVisibility(VISIBLE);
			}
		}

	}
}
