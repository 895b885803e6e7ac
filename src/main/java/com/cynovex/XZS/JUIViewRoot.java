/*
 * Scales a fixed design size to the screen, hosts a game center panel and the XiaoZhuShou panel,
 * and runs a small network client alongside the UI. A background thread invalidates the view every
 * 100 ms, and each onDraw drains the packets queued by LinkReadAble, parses them through
 * XiaoZhuShou_Callback and advances frame updates by the elapsed seconds. Connecting needs a
 * token, server ip and port set first. A connect result sends a heartbeat and a token login, and a
 * successful login sends a request chosen by the channel's user data (1, 2 or 3). Package install
 * and app start events go through m_TuiSong and, when its reward flags match, notify the server
 * over the last session's channel or over a fresh connection.
 */
package com.cynovex.XZS;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;
import com.cynovex.XZS.xiaozhushou.IReceiver_XiaoZhuShou;
import com.cynovex.XZS.xiaozhushou.XiaoZhuShou_Callback;
import com.cynovex.XZS.xiaozhushou.XiaoZhuShou_Send;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JUIViewRoot extends JUIViewGroup
implements JUIRootCallback, Runnable, JUIGameCenter.JUIGameCreater, 
IReceiver_XiaoZhuShou, JUILinkSelector.JUILinkEvent, JUIAppReceiver.JUIReceiverCallback, JUIOutCallback
{
	/**
	 * Pairs one parsed packet stream with the socket channel it came from, so the drawing-side
	 * parser can look the channel up again and drop packets whose channel has been removed.
	 */
	public class LocalPacket
	{
		JUIOutputStream _Stream;
		SocketChannel _hChannel = null;
	}
	
	protected JUCXiaoZhuShou m_XiaoZhuShous = null;
	protected JUIGameCenter m_GameCenter=null;
	protected JUIPoint           m_designWidthHeight = new JUIPoint();
	protected JUITuiSong m_TuiSong = new JUITuiSong();
	/**
	 * Zero means no frame has been drawn yet, and the first onDraw only records the time.
	 */
	protected long m_LastTimems = 0;
	protected String m_StrSavePath = "";
	protected String m_strSubPath = "";
	protected int m_gameId = 0;
	protected String m_strToken = "";
	protected String m_strIp = "";
	protected int m_port = 0;
	
	/**
	 * Filled by AddToLocalPacketList and drained by ParserLocalPacketList, and both do so only
	 * while holding m_LocalReadPacketListLock.
	 */
	protected Vector<LocalPacket> m_LocalReadPacketList = new Vector<LocalPacket>();
	private Lock m_LocalReadPacketListLock = new ReentrantLock();
	/**
	 * Session id of the latest connection from StartLoginXiaoZhuShou; OnReceiverEvent and
	 * WillQiDong reuse that channel if it still exists.
	 */
	protected int m_LastXiaoZhuShouSessionId = 0;
	protected Activity m_LocalActivity = null;
	protected JUILinkSelector      m_LinkSelector;
	protected boolean				m_ShowXiaoZhuShou = true;
	/**
	 * Package name held until a login opened with user data 2 or 3 succeeds and sends it.
	 */
	protected String m_InstallOrStartAppName;
	protected Thread				m_RefreshThread;
	/**
	 * The game center is added at a 640 by 640 size and stays hidden until OnClick shows it. The
	 * refresh thread starts here, so invalidation begins as soon as the view is built.
	 */
	public JUIViewRoot(Activity localActivity, Context context, String strSubPath, int gameId, int designWidth, int designHeight) {
		super(context);
		m_LocalActivity = localActivity;
		m_designWidthHeight.mx = designWidth;
		m_designWidthHeight.my = designHeight;
		m_strSubPath = strSubPath;
		m_gameId = gameId;
		setWillNotDraw(false);
		m_TuiSong.m_Context = context;
		m_TuiSong.SetOutCallback(this);
		
		m_GameCenter = new JUIGameCenter(context);
		m_GameCenter.setId(m_GameCenter.CreateId(5, 1));
		JUISelfLayoutParams tt_SelfLayoutParams = new JUISelfLayoutParams(640, 640);
		tt_SelfLayoutParams.SetInitPosAlign(0, 0, 192, false);
		tt_SelfLayoutParams.SetInitSize(640, 640, false);
		addView(m_GameCenter, tt_SelfLayoutParams);
		m_GameCenter.setVisibility(View.INVISIBLE);
		
		m_XiaoZhuShous = new JUCXiaoZhuShou(this);
		
		m_LinkSelector = new JUILinkSelector(this);
		
		m_RefreshThread = new Thread(this);
		m_RefreshThread.start();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// The window goes when the activity is destroyed: the refresh and selector threads end
		// with it, so they no longer hold this view and the activity.
		m_RefreshThread.interrupt();
		m_LinkSelector.Free();
		super.onDetachedFromWindow();
	}
	
	public void SetSubPath(String strSubPath)
	{
		m_strSubPath = strSubPath;
	}
	
	public void SetToken(String strToken)
	{
		m_strToken = strToken;
	}
	
	public void SetServerInfo(String strIp, int port)
	{
		m_strIp = strIp;
		m_port = port;
	}
	
	/**
	 * Returns false without connecting unless IsLoginConditionOk holds. The login request itself
	 * goes out later from LinkConnectResult, and userData picks what follows a successful login.
	 */
	public boolean StartLoginXiaoZhuShou(int userData)
	{
		boolean bRet = false;
		if (IsLoginConditionOk())
		{
			m_LastXiaoZhuShouSessionId = m_LinkSelector.CreateConnect(m_strIp, m_port, userData)._sessionId;
			bRet = true;
		}
		return bRet;
	}
	
	public boolean IsLoginConditionOk()
	{
		// True only with a non-empty token, a non-empty ip and a non-zero port.
		return(m_strToken.length() != 0) && (m_strIp.length() != 0) && (m_port != 0);
	}
	
	public int CreateId(int id8, int id2, int id6)
	{
		// Packs id8 above bit 8, id2 into bits 6 and 7 and id6 into the low six bits; for example
		// CreateId(3,1,5) is 768 | 64 | 5 = 837. Nothing is masked, so an id6 above 63 or an id2
		// above 3 spills into the next field.
		return (id8 << 8) | (id2 << 6) | id6;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Each child's JUISelfLayoutParams recomputes its rectangle from this view's new size
		// before the child is placed there. Every child must carry JUISelfLayoutParams or the cast
		// throws.
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			final JUISelfLayoutParams lp = (JUISelfLayoutParams)child.getLayoutParams();
			lp.OnParentSizeChange(r-l, b-t);
			child.setLayoutParams(lp);
			child.layout(lp.left, lp.top, lp.left+lp.width, lp.top+lp.height);
		}
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The XiaoZhuShou panel's visibility follows m_ShowXiaoZhuShou on each draw, so
		// SetShowXiaoZhuShou takes effect on the next frame. Only VISIBLE and INVISIBLE are
		// switched; a GONE panel is left as it is.
		if (m_ShowXiaoZhuShou)
		{
			if ((m_XiaoZhuShous != null) && (m_XiaoZhuShous.m_XiaoZhuShou != null))
			{
				if (m_XiaoZhuShous.m_XiaoZhuShou.getVisibility() == View.INVISIBLE)
				{
					m_XiaoZhuShous.m_XiaoZhuShou.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			if ((m_XiaoZhuShous != null) && (m_XiaoZhuShous.m_XiaoZhuShou != null))
			{
				if (m_XiaoZhuShous.m_XiaoZhuShou.getVisibility() == View.VISIBLE)
				{
					m_XiaoZhuShous.m_XiaoZhuShou.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// Queued network packets are handled here on the drawing thread, before the frame updates
		// run.
		ParserLocalPacketList();
		if (0L == m_LastTimems)
		{
			m_LastTimems = System.currentTimeMillis();
		}
		else
		{
			long tt_curTime = System.currentTimeMillis();
			// Elapsed milliseconds become seconds: a 100 ms gap gives 0.1f to both updates.
			long tt_dtTime = tt_curTime - m_LastTimems;
			m_LastTimems = tt_curTime;
			m_XiaoZhuShous.OnUpdateFrame(tt_dtTime/1000.f);
			DispatchUpdateFrame(tt_dtTime/1000.f);
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// The global scale is the smaller of the two axis ratios, so the whole design fits on
		// screen. For example, a 1280 by 720 design on 1920 by 1200 gives 1.5 and 1.667, and 1.5
		// is kept in the static JUIConfig.mGlobalScale.
		float tt_globalScaleX = (float)widthSize/(float)m_designWidthHeight.mx;
		float tt_globalScaleY = (float)heightSize/(float)m_designWidthHeight.my;
		if (tt_globalScaleY < tt_globalScaleX)
		{
			JUIConfig.mGlobalScale = tt_globalScaleY;
		}
		else
		{
			JUIConfig.mGlobalScale = tt_globalScaleX;
		}
		
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			final View child =  getChildAt(i);
			// The child with id 833 makes the exit group reposition for the new size before that
			// child is measured.
			if (833 == child.getId())
			{
				m_XiaoZhuShous.RechangeExitGroupPos(widthSize, heightSize);
			}
			final JUISelfLayoutParams lp = (JUISelfLayoutParams)child.getLayoutParams();
			// Children are measured exactly at the size their layout params hold, whatever this
			// view was offered.
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);        
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);    
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	public void OnClick(View uiView)
	{
		int tt_id = uiView.getId();
		// A click on the view with id JUIView.CreateId(1, 1) shows the game center and starts a
		// login with user data 1. While the panel is visible, further clicks do nothing.
		if (JUIView.CreateId(1, 1) == tt_id)
		{
			
			if ((m_GameCenter != null) && (m_GameCenter.getVisibility() != View.VISIBLE))
			{
				m_GameCenter.setVisibility(View.VISIBLE);
				StartLoginXiaoZhuShou(1);
			}
		}
	}
	
	@Override
	public void OnPress(View uiView)
	{
	}
	
	@Override
	public void OnFirstMove(View uiView)
	{}
	
	@Override
	public void OnMoving(View uiView)
	{
		
	}
	
	
	@Override
	public void run()
	{
		// The loop ends once the thread is interrupted. An interrupt during sleep clears the flag,
		// so it is set again for the loop test to see. postInvalidate may be called off the UI
		// thread, so onDraw runs about every 100 ms.
		while (!Thread.currentThread().isInterrupted()) 
		{
			try 
			{   
				Thread.sleep(100); 
			}
			catch (InterruptedException e)
			{ 
				Thread.currentThread().interrupt(); 
			}
			postInvalidate();  
		}
	}
	
	public void SetSavePath(String StrSavePath)
	{
		// Builds base/sub path/game id, for example "base" with sub path "a" and game 7 gives
		// "base/a/7". SetSubPath must come first because m_strSubPath is read here, and mkdirs
		// also creates missing parents.
		m_StrSavePath = StrSavePath+"/"+m_strSubPath+"/"+m_gameId;
		File file=new File(m_StrSavePath);
        if  (!file.exists()  && !file.isDirectory()) 
        {        
        	file.mkdirs();
        } 
        m_TuiSong.SetSavePath(m_StrSavePath);
	}
	
	public void CheckGameIcons()
	{
		m_TuiSong.CheckGameIcon(getContext());
	}
	
	@Override
	public void CreateViewContent(JUIListView myListView, int type) {
        // Only type 0 is handled. The list is emptied first so rebuilding it does not duplicate
        // entries.
        if ((type==0))
        {
        	if (myListView.getChildCount()>0)
        	{
        		myListView.removeAllViews();
        	}
        	m_TuiSong.CreateGameView(myListView, getContext());
        	myListView.AutoLayout();
        }
	}
	
	@Override
	public void IReceiver_ReqLoginByTokenResult(int result,
			 Object pExData) {
		// Result 0 marks the channel as logged in. User data 1 requests specific data 0, 2 reports
		// m_InstallOrStartAppName with flag 0 and 3 with flag 1; any other value sends nothing
		// after login.
		if (result == 0)
		{
			Log.i("@LoginToken", "suc");
			JUILinkChannel tt_LinkChannel = ((JUILinkChannel)pExData);
			tt_LinkChannel._bLoginSuc = true;
			if (tt_LinkChannel._UserData == 1)
			{
				tt_LinkChannel.WillSend(XiaoZhuShou_Send.Send_ReqSpecifyData(0));
			}
			else if(tt_LinkChannel._UserData == 2)
			{
				tt_LinkChannel.WillSend(XiaoZhuShou_Send.Send_NotifyInstallOrStartAppSuc(m_InstallOrStartAppName, 0));
			}
			else if(tt_LinkChannel._UserData == 3)
			{
				tt_LinkChannel.WillSend(XiaoZhuShou_Send.Send_NotifyInstallOrStartAppSuc(m_InstallOrStartAppName, 1));
			}
		}
		else
		{
			Log.i("@LoginToken", "fail");
			((JUILinkChannel)pExData)._bLoginSuc = false;
		}
	}
	
	@Override
	public void IReceiver_AnswerGameCenterData(
			PtTuiShongGameInfoList<PtTuiShongGameInfo> TuiShongGameInfoList,
			Object pExData) {
		Log.i("@TuiSong", "suc");
		// Replaces the whole game list and rebuilds the game center's list view from it.
		m_TuiSong.m_TuiShongGameInfoList = TuiShongGameInfoList;
		CreateViewContent(m_GameCenter.m_GameList, 0);
	}
	
	@Override
	public void IReceiver_AnswerPacketsProgress(
			PtPacketProgressList<PtPacketProgress> PacketProgressList,
			Object pExData) {
		m_TuiSong.SetPacketProgressList(PacketProgressList);
	}
	
	@Override
	public void LinkConnectResult(JUILinkChannel hChannel) 
	{
		// On a successful connect, a heartbeat goes first and then the token login is handed to
		// WillSend.
		if (hChannel._bDirectConnectSuc)
		{
			Log.i("@ConnectSuc", hChannel._strIp+":"+hChannel._port);
			hChannel.SendPacket_Heart();
			hChannel.WillSend(XiaoZhuShou_Send.Send_ReqLoginByToken(m_strToken));
		}
		else
		{
			Log.i("@ConnectFail", hChannel._strIp+":"+hChannel._port);
		}
	}
	@Override
	public void LinkReadAble(SocketChannel hChannel)
	{
		// Reads what is available and splits off every complete packet, queuing each for the
		// drawing thread instead of handling it here. A channel with a non-zero _happenError is
		// removed only after its parsed packets are queued.
		JUILinkChannel tt_LinkChannel = m_LinkSelector.GetLinkChannel(hChannel);
		if (null != tt_LinkChannel)
		{
			tt_LinkChannel.Read();
			JUIOutputStream tt_Stream = tt_LinkChannel.SafeParserOnePacket();
			while (null != tt_Stream)
			{
				AddToLocalPacketList(tt_Stream, hChannel);
				tt_Stream = tt_LinkChannel.SafeParserOnePacket();
			}
			if (0 != tt_LinkChannel._happenError)
			{
				m_LinkSelector.RemoveLinkChannel(tt_LinkChannel);
			}
		}
	}
	
	@Override
	public void LinkWriteAble(SocketChannel hChannel)
	{
		JUILinkChannel tt_LinkChannel = m_LinkSelector.GetLinkChannel(hChannel);
		if (null != tt_LinkChannel)
		{
			tt_LinkChannel.Send();
			if (0 != tt_LinkChannel._happenError)
			{
				m_LinkSelector.RemoveLinkChannel(tt_LinkChannel);
			}
		}
	}
	
	public void AddToLocalPacketList(JUIOutputStream netInputStream, SocketChannel hChannel)
	{
		// The lock keeps the add from racing ParserLocalPacketList, which may be draining on
		// another thread.
		m_LocalReadPacketListLock.lock();
		try
		{
			LocalPacket tt_LocalPacket = new LocalPacket();
			tt_LocalPacket._Stream = netInputStream;
			tt_LocalPacket._hChannel = hChannel;
			m_LocalReadPacketList.addElement(tt_LocalPacket);
		}
		finally
		{
			m_LocalReadPacketListLock.unlock();
		}
	}
	
	public void ParserLocalPacketList()
	{
		m_LocalReadPacketListLock.lock();
		try
		{
			// Packets are taken oldest first. A packet whose channel is gone is dropped, and an
			// exception stops the drain, leaving the rest for the next frame. The lock is held
			// through parsing, so AddToLocalPacketList waits meanwhile.
			while (m_LocalReadPacketList.size() > 0)
			{
				LocalPacket tt_LocalPacket = m_LocalReadPacketList.elementAt(0);
				m_LocalReadPacketList.remove(0);
				JUILinkChannel tt_LinkChannel = m_LinkSelector.GetLinkChannel(tt_LocalPacket._hChannel);
				if (null != tt_LinkChannel)
				{
					XiaoZhuShou_Callback.Parser(this, tt_LocalPacket._Stream, tt_LinkChannel);
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			m_LocalReadPacketListLock.unlock();
		}
	}


	@Override
	public void OnReceiverEvent( String strAction, String packetName) {
		Log.i("@OnReceiverEvent", packetName);
		PtTuiShongGameInfo tt_TuiShongGameInfo = m_TuiSong.OnReceiverEvent(strAction, packetName);
		// Bit 1 of rewardPos marks rewards for install events. If the last session's channel is
		// gone, the name is remembered and a new connection with user data 2 sends it after login.
		if ((null != tt_TuiShongGameInfo) && ((tt_TuiShongGameInfo.rewardPos & 1) != 0))
		{
			JUILinkChannel tt_LinkChannel = m_LinkSelector.GetLinkChannelBySessionId(m_LastXiaoZhuShouSessionId);
			if (null != tt_LinkChannel)
			{
				tt_LinkChannel.WillSend(XiaoZhuShou_Send.Send_NotifyInstallOrStartAppSuc(tt_TuiShongGameInfo.packetName, 0));
				Log.i("@OnReceiverEvent", "Send");
			}
			else
			{
				m_InstallOrStartAppName = tt_TuiShongGameInfo.packetName;
				StartLoginXiaoZhuShou(2);
			}
		}
	}
	
	public void WillQiDong(String packetName)
	{
		Log.i("@WillQiDong", packetName);
		PtTuiShongGameInfo tt_TuiShongGameInfo = m_TuiSong.WillQiDong(packetName);
		// Bit 2 of rewardPos marks rewards for starts. Without a live channel, user data 3 carries
		// the report through a new login.
		if ((null != tt_TuiShongGameInfo) && ((tt_TuiShongGameInfo.rewardPos & 2) != 0))
		{
			JUILinkChannel tt_LinkChannel = m_LinkSelector.GetLinkChannelBySessionId(m_LastXiaoZhuShouSessionId);
			if (null != tt_LinkChannel)
			{
				tt_LinkChannel.WillSend(XiaoZhuShou_Send.Send_NotifyInstallOrStartAppSuc(tt_TuiShongGameInfo.packetName, 1));
				Log.i("@WillQiDong", "Send");
			}
			else
			{
				m_InstallOrStartAppName = tt_TuiShongGameInfo.packetName;
				StartLoginXiaoZhuShou(3);
			}
		}
	}
	
	@Override
	public void CallInstallApk(String strFile)
	{
		if (m_GameCenter != null)
		{
			m_GameCenter.setVisibility(View.INVISIBLE);
		}
		// Each call registers a new receiver for install, added and replaced broadcasts on the
		// package scheme, then hides the game center and opens the installer.
		JUIAppReceiver receiver = new JUIAppReceiver();
		receiver.SetCallback(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_INSTALL);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addDataScheme("package");

		m_LocalActivity.registerReceiver(receiver, intentFilter);
		installApk(strFile);
	}
	
	@Override
	public boolean CallStartIfInstallApk(String strPacketName, String strActiveName)
	{
		boolean bRet = false;
		boolean tt_bInstalled = false;
		// Only non-system packages count, so a system app with that name is treated as not
		// installed and is not started.
		List<PackageInfo> appPackage = m_LocalActivity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i<appPackage.size(); i++)
		{
			PackageInfo packageInfo = appPackage.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
			{
				if (packageInfo.packageName.equals(strPacketName))
				{
					tt_bInstalled = true;
					break;
				}
			}
		}
		if (tt_bInstalled)
		{
			try
			{
				if (m_GameCenter != null)
				{
					m_GameCenter.setVisibility(View.INVISIBLE);
				}
				Intent intent = new Intent(); 
				// Starts the named activity by explicit component in a new task. Any Throwable
				// from the launch is swallowed, and the method then returns false.
				intent.setComponent(new ComponentName(strPacketName, strActiveName));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_LocalActivity.startActivity(intent);
				// The server hears of the launch only once the start went through.
				WillQiDong(strPacketName);
				bRet = true;
			} 
			catch (Throwable t)
			{
				
			}
		}
		return bRet;
	}
	
	@Override
	public boolean IsInstalledApk(String strPacketName)
	{
		// Uses the same non-system rule as CallStartIfInstallApk.
		boolean tt_bInstalled = false;
		List<PackageInfo> appPackage = m_LocalActivity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i<appPackage.size(); i++)
		{
			PackageInfo packageInfo = appPackage.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
			{
				if (packageInfo.packageName.equals(strPacketName))
				{
					tt_bInstalled = true;
					break;
				}
			}
		}
		return tt_bInstalled;
	}
	
	public void installApk(String apkfilename)
	{
	 	Intent tt_intent = new Intent(Intent.ACTION_VIEW);
	 	// Opens the APK through a file URI with the package archive MIME type, in a new task.
	 	tt_intent.setDataAndType(Uri.parse("file://"+apkfilename),"application/vnd.android.package-archive");
	 	tt_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 	m_LocalActivity.startActivity(tt_intent);
	}
	
	public void RefreshState()
	{
		// The state is refreshed only while the game center is visible.
		if ((m_GameCenter != null) && (m_GameCenter.getVisibility() == View.VISIBLE))
		{
			m_TuiSong.RefreshState();
		}
	}
	
	public void SetShowXiaoZhuShou(boolean bShow)
	{ 
		m_ShowXiaoZhuShou = bShow;
	}
}
