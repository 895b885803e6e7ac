/*
 * Gives the game's native code access to Android services: analytics events, APK download, install
 * and backup, device identifiers, raw microphone recording and playback, speech recognition,
 * WeChat image sharing, network status and an embedded registration web page. onCreate stores the
 * activity in a static field, which getInstance3 returns and the render thread uses. onInitFinish
 * then starts UpdateFrameThread, which polls the native CallGetRenderType about 60 times a second
 * until onDestroy raises the exit flag. The embedded page is built on the UI thread from mContext
 * and m_webLayout, which must both be set first. It passes credentials to native CallRegSuc only
 * while it stays on its starting origin. Recording runs on a background task whose loop is stopped
 * by clearing the shared isRecording flag.
 */
package org.cocos2dx.phonegame;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynovex.XZS.JUILoadManage;
import com.umeng.analytics.game.UMGameAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PhoneGameActivity extends Cocos2dxActivity{
	/**
	 * Context used to build the embedded WebView and its layouts; it is assigned only through
	 * SetGameContext, so that must run before openInerWebView.
	 */
	private Context mContext;
	private String strRecordPath;
	private String strRecordFileName;
    /**
     * Volatile because the recording loop reads it on a background thread while game calls clear
     * it from another thread.
     */
    private volatile boolean isRecording = false;
    private static final int VOICE_RECOGNITION = 0;
    /**
     * Request code that onActivityResult matches to recognise the speech recognizer's reply.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 0;
    
    public WebView m_webView = null;
    public ImageView m_imageView = null;
    /**
     * URL the embedded page was opened with; it serves as the reference origin for regsuc.
     */
    private volatile String m_strInerStartUrl = null;
    /**
     * URL of the page currently loading, updated in onPageStarted and compared with the start URL
     * before credentials are forwarded.
     */
    private volatile String m_strInerPageUrl = null;
    
    public FrameLayout m_webLayout = null;
    public LinearLayout topLayout = null;
    
    static PhoneGameActivity sPhoneGameActivity = null;
    static String s_emptyStr = "";
	
    protected static UpdateFrameThread m_updateFrameThread;
    /**
     * Volatile so the render thread sees the write made in onDestroy and leaves its loop.
     */
    private volatile boolean		m_bExitUpdateFrameThread = false;
    /**
     * Source path that BackupApplication copies from; this class never assigns it, so it must be
     * set before a backup.
     */
    public String				mstrInstallPath;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// Stored before anything else so getInstance3 and the render thread's ReqRender call reach
    	// this instance.
    	sPhoneGameActivity = this;
    	
    	// 添加友盟统计初始化代码
    	UMGameAgent.init(this);
    	
    	sPhoneGameActivity.setUseDirtyDraw();
    }
    
    @Override
    protected void onDestroy()
    {
    	m_bExitUpdateFrameThread = true;

        try
        {
            // Waits at most 5000 ms for the render loop to notice the flag. After that, or on
            // interrupt, destruction continues even if the loop is still running.
            m_updateFrameThread.join(5000);
        } catch (InterruptedException e) {}
    	super.onDestroy();
    }
    
    @Override
    protected void onInitFinish()
    {
    	super.onInitFinish();
    	// 启动画面渲染线程
        m_updateFrameThread = new UpdateFrameThread();
        // Started only after super.onInitFinish, so the first CallGetRenderType poll happens after
        // base initialisation.
        m_updateFrameThread.start();
    }
    
    // User Experience Analytics
    public void onResume() {
    	super.onResume();
    	UMGameAgent.onResume(this);
    }

    public void onPause() {
    	super.onPause();
    	UMGameAgent.onPause(this);
    }

    protected void SetGameContext(Context rContext)
    {
    	mContext = rContext;
    }
    
    public static PhoneGameActivity getInstance3()
    {
    	return sPhoneGameActivity;
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// The config chooser asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and the 8-bit
    	// stencil buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// PhoneGame should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
    
    public int getVerCode(String strPacketName) {
        // Stays -1 when the package is not installed or the lookup throws; getVerName likewise
        // falls back to an empty string.
        int verCode = -1;
        try {

        	verCode = getPackageManager().getPackageInfo(strPacketName, 0).versionCode;
        } catch (Exception e) {
        	
        }
        return verCode;
    }

    public String getVerName(String strPacketName) {
        String verName = "";
        try {
        	verName = getPackageManager().getPackageInfo(strPacketName, 0).versionName;
        } catch (Exception e) {
        	
        }
        return verName;
    }
    
    public void openWebView(String strurl)
    {
    	// Hands the URL to whatever app handles ACTION_VIEW for it, outside this activity.
    	Uri uri = Uri.parse(strurl);
    	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    	startActivity(intent);
    }

    public void openInerWebView(String strurl)
    {
    	// A second call while a page is open is ignored. InerWebThread is passed as a Runnable to
    	// runOnUiThread, so its run executes on the UI thread, not on a new thread.
    	if(m_webView == null)
    	{
    		InerWebThread tt_Thread = new InerWebThread();
    		tt_Thread.t_strInerURL = strurl;
    		runOnUiThread(tt_Thread);
    	}
    }
    
    public void removeInerWebView()
    {
    	// Tears down in reverse of how InerWebThread built it. It needs an open page, which
    	// onKeyDown checks before calling.
    	m_webLayout.removeView(m_imageView);
    	m_imageView.destroyDrawingCache();
        m_webLayout.removeView(topLayout);
        topLayout.destroyDrawingCache();
        topLayout.removeView(m_webView);
        m_webView.destroy();
        // Clearing the field lets the next openInerWebView build a fresh page.
        m_webView = null;
    }
    
    @Override
	public boolean onKeyDown(int keyCoder, KeyEvent event){
    	
    	if (null != m_webView) {
			// While a page is open, Back walks the page history first and closes the page only
			// when there is nothing left to go back to.
			if(m_webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK)
			{
				m_webView.goBack();
			}
			else if (keyCoder == KeyEvent.KEYCODE_BACK)
			{
				removeInerWebView();
			}
		}

    	
    	// Returns false in every case without calling super, so no key is reported as handled.
    	return false;
    }
    
    public void UMengPayEvent(double money1,double money2,int value)
    {
    	UMGameAgent.pay(money1, money2, value);
    	Log.i("UMengPayEvent","UMengPayEvent222");
    }
    
    public void UmengEvent0(String strEventID)
    {
    	UMGameAgent.onEvent(this, strEventID);
    }
    
    /**
     * 统计玩家完成某件事的次数
     * strEventID 需要统计的事件ID, 在管理后台注册的事件ID
     * @param value 自定义的数值
     */
    public void UMengEvent1(String strEventID, int value)
    {
    	// Sends an empty attribute map alongside the numeric value.
    	UMGameAgent.onEventValue(this, strEventID, new HashMap<String, String>(), value);
    }
    
    /**
     * 统计开始关卡数据
     * strEventID 关卡名称
     */
    public void UMengEventStartLevel(String strEventID)
    {
    	UMGameAgent.startLevel(strEventID);
    }
    
    /**
     * 统计失败关卡数据
     * strEventID 关卡名称
     */
    public void UMengEventFailLevel(String strEventID)
    {
    	UMGameAgent.failLevel(strEventID);
    }
    
    /**
     * 统计完成关卡数据
     * strEventID 关卡名称
     */
    public void UMengEventFinishLevel(String strEventID)
    {
    	UMGameAgent.finishLevel(strEventID);
    }
    
    /**
     * 统计用户购买道具的统计数据
     * @param strPropName 道具名称
     * @param num 数量
     * @param price 单价
     */
    public void UMengEventBuyProps(String strPropName, int num, int price)
    {
    	UMGameAgent.buy(strPropName, num, price);
    }

    public void shakePhone(long milliseconds)
    {
    	// Each call starts its own thread, so overlapping calls each request a vibration.
    	ShakePhoneThread tt_Thread = new ShakePhoneThread();
    	tt_Thread.shaketime = milliseconds;
    	tt_Thread.start();
    }
    
    public void installApk(String apkfilename)
    {
    	Intent tt_intent = new Intent(Intent.ACTION_VIEW);
    	tt_intent.setDataAndType(Uri.parse("file://"+apkfilename),"application/vnd.android.package-archive");
    	tt_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(tt_intent);
    }
    
    
    //得到当前APK下载后保存的路径
    public String getDownLoadSavePath()
    {
    	// Stays empty when external storage is not mounted, so callers get "" both then and on an
    	// exception.
    	String s = "";
    	try {
    	    // 判断SDCard是否存在
    	    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
    	    //保存到SD卡中 
    	    if(sdCardExist)
    	    {
    	    // With storage mounted, the result is the external storage root followed by
    	    // "/download2", and the folder is created if absent.
    	    String sdpath = Environment.getExternalStorageDirectory() + "/"; 
    	    s = sdpath + "download2"; 
    	    File file = new File(s); 
    	    if (!file.exists()) { 
    	    file.mkdirs(); 
    	    } }
    	    return s;
    	    } catch (Exception e) { 
    	    return s_emptyStr;
    	    }
    	    }
    
    //安卓客户端開始下载Apk
    public void StartDownLoadApk(String strURL, String strApkName,String strSavePath,int transno)
    {
    	// Each of these download methods builds its own JUILoadManage and keeps no reference to it
    	// after the call.
    	JUILoadManage tt_LoadManage = new JUILoadManage(this);
    	tt_LoadManage.SetSavePath(strSavePath);
    	tt_LoadManage.SetTransNo(transno);
    	tt_LoadManage.downloadApk(strURL, strApkName);
    }
    
  //安卓客户端继续下载Apk
    public void ContinueDownLoadApk(String strURL, String strApkName,String strSavePath,int transno)
    {
    	JUILoadManage tt_LoadManage = new JUILoadManage(this);
    	tt_LoadManage.SetSavePath(strSavePath);
    	tt_LoadManage.SetTransNo(transno);
    	tt_LoadManage.continueDownloadApk(strURL, strApkName);
}
    
    //取消下载
    public void CancelDownLoad()
	{
		JUILoadManage tt_LoadManage = new JUILoadManage(this);
	    tt_LoadManage.CancelDownLoad();
	}
    
    //备份安装包
    public boolean BackupApplication(String destBakName)
    {
    	// Copies the file at mstrInstallPath to destBakName and returns true only if the whole
    	// copy and both closes succeed.
    	boolean tt_exportSuc = false;

    	String tt_ApkPath = mstrInstallPath;
        File tt_ApkFile = new File(tt_ApkPath);
        if (!tt_ApkFile.exists()) {
            Log.i("@PhoneGame", mstrInstallPath+"not exists");
            return tt_exportSuc;
        }
        
        // 从FILE读取原始包
        InputStream in = null;
        try {
            in = new FileInputStream(tt_ApkFile); 
        } catch (FileNotFoundException e) {
            return tt_exportSuc;
        }
        
        // 创建目的文件路径
        int pos_ = destBakName.lastIndexOf('/');
        // For "/sdcard/bak/a.apk" the folder "/sdcard/bak" is created. A name without '/' creates
        // no folder and is opened relative to the process working directory.
        File tt_folder;
        if (pos_ != -1) {
      	  tt_folder = new File(destBakName.substring(0, pos_));
      	  tt_folder.mkdirs();
        }
        
        // 向备份路径写入备份文件
        OutputStream output = null; 
        // The copy moves at most 1024 bytes per read and writes exactly the count read, so a short
        // final chunk is not padded.
        byte buffer[] = new byte[1024]; 
        int len = 0;
        // If opening the output throws, output stays null and the finally block still closes the
        // input.
        try {
            output = new FileOutputStream(destBakName);
            while (true) {
            	len = in.read(buffer, 0, buffer.length);
            	if (len == -1) {
            		break;
        		}
        		output.write(buffer, 0, len);			
            }
            tt_exportSuc = true;
        } catch (IOException ie) {
        } finally {
            try {
            	// 输出流关闭失败时也关闭输入流
            	try {
            		if (output != null) {
            			output.close();
            		}
            	} finally {
            		if (in != null) {
            			in.close();
            		}
            	}
            } catch (IOException ie) {
            	// 关闭失败视为备份失败
            	tt_exportSuc = false;
            }
        }
        
    	// Logs only on success; failures return false silently, apart from the missing-source log
    	// above.
    	if (tt_exportSuc) {
    		Log.i("@PhoneGame", "bak suc");
    	}
    	
        return tt_exportSuc;
    }
    
    //得到機機機器碼
    public String GetMachineCode()
    {
    	// Prefixing "" to each value turns a null result into the text "null", so hashCode below
    	// is never called on null.
    	final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	     final String tmDevice, tmSerial, androidId;
	     String tt_str="";
	     //返回手机IMEI
	     tmDevice = "" + tm.getDeviceId();
	     //返回SIM卡上的序列号
	     tmSerial = "" + tm.getSimSerialNumber();
	     androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	     // The Android ID hash forms the high 64 bits; the IMEI hash shifted left 32 bits, OR'd
	     // with the SIM serial hash, forms the low 64 bits.
	     UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	     String deviceId = deviceUuid.toString();
	     tt_str = deviceId;
	     
	     // UUID text is always 36 characters (8-4-4-4-12), so the cut always applies. It keeps 8
	     // hex, dash, 4, dash, 4, dash and 1 hex.
	     if(tt_str.length()>20)
	    	{
	    		tt_str = tt_str.substring(0, 20);
	    	}
	    	return tt_str;
    }
    
    //得到機機機器碼
    public String GetMachineCode32()
    {
    	final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	     final String tmDevice, tmSerial, androidId;
	     String tt_str="";
	     //返回手机IMEI
	     tmDevice = "" + tm.getDeviceId();
	     //返回SIM卡上的序列号
	     tmSerial = "" + tm.getSimSerialNumber();
	     androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	     // Same identifier as GetMachineCode, only cut to a different length.
	     UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	     String deviceId = deviceUuid.toString();
	     tt_str = deviceId;
	     
	     // 32 characters keep the first four groups with their dashes plus the first 8 of the last
	     // 12 hex digits.
	     if(tt_str.length()>32)
	    	{
	    		tt_str = tt_str.substring(0, 32);
	    	}
	    	return tt_str;
    }
    
  //得到快速注册名
    public String GetFastRegName()
    {
    	// A null device ID appears as "null" in the concatenation.
    	final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	     String tmDevice="";
	     String tt_str="";
	     //机型加手机IMEI
	     tmDevice =  android.os.Build.MODEL + "_" + tm.getDeviceId() ;
	     
	     // A 7-character model plus "_" plus a 15-digit ID is 23 characters. Only the model, the
	     // underscore and the first 8 digits survive.
	     if(tmDevice.length()>16)
	    	{
	    		tt_str = tmDevice.substring(0, 16);
	    	}
	     else
	     {
	    	 tt_str = tmDevice;
	     }
	     
	     return tt_str;
    }

    
    //取得當前設備的渲染類型
    public native int CallGetRenderType();
    //註冊成功
    public native void CallRegSuc(String strAccount,String strPassword);
    //開始錄音
    public void RecordSound(String strPath, String strSoundFile)
    {
    	// Captures 11025 Hz mono 16-bit PCM with no file header; PlayerSound must use the same
    	// three settings to read it back.
    	final int frequency = 11025;
        final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    	
        File file = new File(strPath, strSoundFile);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        
        DataOutputStream dos = null;
        AudioRecord audioRecord = null;
        try {
            OutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            dos = new DataOutputStream(bos);
            // The size used for both the AudioRecord buffer and the short array.
            int bufferSize = AudioRecord.getMinBufferSize(frequency,channelConfiguration, audioEncoding);
            short[] buffer = new short[bufferSize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,channelConfiguration, audioEncoding,bufferSize);
   			audioRecord.startRecording();
            int bufferReadResult;
            
            // Blocks the calling thread until isRecording is cleared. Each pass writes only the
            // samples actually read, big-endian through writeShort.
            while(this.isRecording) {
                bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
                for(int i=0; i<bufferReadResult; i++)
                    dos.writeShort(buffer[i]);
            }
            audioRecord.stop();
            
            // Flushes the buffered samples to the file; without the close the tail of the
            // recording would be lost.
            dos.close();
   		
        } catch (Throwable t) {
            Log.i("@DDZ3","An error occurred during recording");
            try {
                if (dos != null)
                    dos.close();
            } catch (IOException e) {
            }
        } finally {
            // 释放麦克风，之后的录音才能再开
            if (audioRecord != null)
                audioRecord.release();
        }
        return;
    }
    public void StartRecordSound(String strPath, String strSoundFile)
    {
    	// Works as a toggle: a call while recording stops it, otherwise a new recording starts.
    	if (this.isRecording == true) {
    		this.isRecording = false;
    	} else {
    		// Path and name go into fields because the background task reads them rather than the
    		// parameters.
    		strRecordPath = strPath;
    		strRecordFileName = strSoundFile;
    		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {                                                
        		@Override                                                        
        		protected Void doInBackground(Void... params) {                
            		// Set inside the task, just before the loop starts, on the background thread.
            		isRecording = true;
                    RecordSound(strRecordPath, strRecordFileName);
                    return null;                                      
        		}                                                                
        	};
        	task.execute();
    	}    		
    }
    
    public void StopRecordSound()
    {
    	this.isRecording = false;
    }
    
    //錄音放音
    public void PlayerSound(String strPath, String strSoundFile)
    {
    	final int frequency = 11025;
        final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        
        File file = new File(strPath, strSoundFile);
        // Short.SIZE/Byte.SIZE is 16/8 = 2 bytes per sample.
        int shortSizeInBytes = Short.SIZE/Byte.SIZE;
        // Despite its name this is a sample count. A 22050-byte file, one second at 11025 Hz,
        // gives 11025 samples.
        int bufferSizeInBytes = (int)(file.length()/shortSizeInBytes);
        short[] audioData = new short[bufferSizeInBytes];
        
        try {
            InputStream is = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            DataInputStream dis = new DataInputStream(bis);
            
            int i = 0;
            // Reads big-endian shorts until the stream reports nothing left, matching how
            // RecordSound wrote them.
            while (dis.available() > 0) {
                audioData[i] = dis.readShort();
                i++;
            }
            
			dis.close();
            // Runs synchronously on the caller's thread; the whole clip is written, then the track
            // is stopped and released.
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,frequency, channelConfiguration, audioEncoding,bufferSizeInBytes, AudioTrack.MODE_STREAM);
            audioTrack.play();
            audioTrack.write(audioData, 0, bufferSizeInBytes);
            audioTrack.stop();
            audioTrack.release();
            
        } catch (Throwable t) {
            Log.i("@DDZ3","An error occurred during playback");
        }
        
    }
    
    public void StartSoundRecognition()
    {
    	 try {
    	        // Asks for one free-form result in Chinese; if no recognizer is installed, the
    	        // failure is only logged.
    	        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    	        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    	        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "or forever hold your peace");
    	        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
    	        intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINESE);
    	        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    	    } catch (ActivityNotFoundException e) {
    	        Log.i("@DDZ3", "StartSoundRecognition error");
    	    } 	
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 语音识别返回，结果暂未使用
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			
			// The recognised text is read and discarded; super is called on both paths.
			data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			super.onActivityResult(requestCode,resultCode,data);
			
		} else {
			super.onActivityResult(requestCode,resultCode,data);
		}		
	}
    
    /**
     * Builds the same recognition request but in English, starting it from whatever thread runs
     * it.
     */
    private class StartSoundRecognitionThread extends Thread {
    	
    	@Override
    	public void run() {
    		 Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "or forever hold your peace");
		        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		        intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);
		        
		        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    	}
    	
    	
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    //檢測設備安裝的所有apk安裝包名
    public void CheckAllInstalledApk()
    {
    	// Logs the package name of every non-system app; names containing "qqgame" are logged
    	// twice.
    	final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<PackageInfo> appPackage = pm.getInstalledPackages(0);
        
        for(int ii=0;ii<appPackage.size();ii++)
        {
        	PackageInfo packageInfo = appPackage.get(ii);
        	ApplicationInfo tmpAppInfo = new ApplicationInfo();
        	
        	tmpAppInfo.packageName = packageInfo.packageName;
        	// The flag is tested on the real ApplicationInfo; tmpAppInfo only carries the package
        	// name.
        	if((packageInfo.applicationInfo.flags &(ApplicationInfo. FLAG_SYSTEM ))==0)
        	{
        		if(tmpAppInfo.packageName.contains("qqgame"))
        			Log.i("@DDZ3",tmpAppInfo.packageName);
        		Log.i("@DDZ3",tmpAppInfo.packageName);
        	}
        }

    }
    
    //得到时间
    public String GetSysTime()
    {
    	String tt_str = "";
    	Time t = new Time();
        t.setToNow(); // 取得系统时间。
        
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        // Time.month counts from 0, hence +1. Nothing is zero-padded, so month index 2, day 5 at
        // 09:07:04 gives "<year>-3-5 9:7:4".
        tt_str = year + "-" + (month+1) + "-" + date + " " + hour + ":" + minute + ":" + second;
        return tt_str;
    }
    
    /**
     * Both share calls wrap the path in a File and open a specific WeChat share screen by explicit
     * component.
     */
    public void CallShareToFriend(String strFile, String strText)
    {
    	File tt_file = new File(strFile);
    	shareToFriend(tt_file, strText);
    }
    
    public void CallShareToAllFriends(String strFile, String strText)
    {
    	File tt_file = new File(strFile);
    	shareToAllFriends(tt_file, strText);
    }

    private void shareToFriend(File file, String strText) { 
    	Intent intent = new Intent(); 
    	ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"); 
    	intent.setComponent(comp); 
    	intent.setAction(android.content.Intent.ACTION_SEND); 
    	intent.setType("image/*"); 
    	// Text is attached only when non-empty; the image is always sent as a file URI.
    	if ( strText.length() > 0 )
    		intent.putExtra(android.content.Intent.EXTRA_TEXT, strText);
    	intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); 
  startActivity(intent); }

    private void shareToAllFriends(File file, String strText) { 
    	Intent intent = new Intent(); 
    	ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI"); 
    	intent.setComponent(comp); 
    	intent.setAction(android.content.Intent.ACTION_SEND); 
    	intent.setType("image/*"); 
    	if ( strText.length() > 0 )
    		intent.putExtra(android.content.Intent.EXTRA_TEXT, strText);
    	
    	intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); 
  startActivity(intent); }
    
    //get network status.
    public int GetNetworkState()
    {
		// Result codes: 0 no connected network, 1 connected but neither mobile nor Wi-Fi, 2
		// mobile, 3 Wi-Fi.
		int tt_result = 0;
		
    	ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
        	NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        	if(networkInfo != null && networkInfo.length > 0){
        		for(int i=0; i<networkInfo.length ; i++){
        			// The first network that is both available and connected decides the result,
        			// in the order the array lists them.
        			if(networkInfo[i].isAvailable() && networkInfo[i].getState() == NetworkInfo.State.CONNECTED){
        				int nType = networkInfo[i].getType();
        				if(nType == ConnectivityManager.TYPE_MOBILE){
        					tt_result = 2;
        				}
        				else if(nType == ConnectivityManager.TYPE_WIFI){
        					tt_result = 3;
        				}
        				else{
        					tt_result = 1;
        				}
        				// Stops at the first match, so a later Wi-Fi entry cannot replace an
        				// earlier mobile one.
        				break;
        			}
        		}
        	} else {
        		tt_result = 0;	
        		}
        }			
        return tt_result;
    }
    
    //小助手相关操作。

    /**
     * 设置token
     */
    public void SetXiaoZhuShouToken(String strToken)
    {
    	// Forwards to CallSetXiaoZhuShouToken, whose body in this class returns at once; a
    	// subclass may override it.
    	CallSetXiaoZhuShouToken(strToken);
    }
    
    /**
     * 设置服务器信息
     */
    public void SetXiaoZhuShouServerInfo(String strIp, int port)
    {
    	// Forwards to CallSetXiaoZhuShouServerInfo, which also returns at once unless overridden.
    	CallSetXiaoZhuShouServerInfo(strIp, port);
    }
    
    /**
     * 设置token
     * @param strToken
     */
    public void CallSetXiaoZhuShouToken(String strToken)
    {
    	return;
    }
    
    /**
     * 设置服务器信息
     * @param strIp
     * @param port
     */
    public void CallSetXiaoZhuShouServerInfo(String strIp, int port)
    {
    	return;
    }
    
    /**
     * Used only as a Runnable on the UI thread, never started as a thread, because the views it
     * builds must be created there.
     */
    protected class InerWebThread extends Thread{
    	public String t_strInerURL;
    	public void run(){
    		// Both URLs start equal, so regsuc passes the origin check on the first page.
    		m_strInerStartUrl = t_strInerURL;
    		m_strInerPageUrl = t_strInerURL;
    		m_webView = new WebView(mContext); 
    		m_webView.getSettings().setJavaScriptEnabled(true); 
    		m_webView.getSettings().setSupportZoom(true);//support zoom 
    		m_webView.getSettings().setBuiltInZoomControls(true);//support zoom control 
    		// Page scripts reach regsuc through the global name "roid".
    		m_webView.addJavascriptInterface(new LocalJavaScriptInterface(), "roid"); 
    	   	m_webView.loadUrl(t_strInerURL); 
    		
    		m_webView.requestFocus(); 

    		m_webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                	// Tracks each page as it starts loading, so regsuc checks the origin of the
                	// page actually shown.
                	m_strInerPageUrl = url;
                	super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	// Any link without "tel:" is loaded inside this WebView, and "tel:" links are
                	// dropped. Returning true stops the WebView's own handling in both cases.
                	if (url.indexOf("tel:") < 0) {
                		view.loadUrl(url);
                	}
                    return true;
                }
            });
    		
    		m_imageView = new ImageView(mContext);
    		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);

    		topLayout = new LinearLayout(mContext);
    		topLayout.setOrientation(LinearLayout.HORIZONTAL);
    		
    		// FrameLayout draws later children on top, so the image view is the background and
    		// topLayout with the page sits above it.
    		m_webLayout.addView(m_imageView);
    	    
    	    topLayout.addView(m_webView);
    	    
    	    m_webLayout.addView(topLayout);
    	}
    }
    
    final class LocalJavaScriptInterface {
    	public void regsuc(String strAccount,String strPassword) { 
    		// Drops the call unless the current page shares scheme, host and port with the start
    		// URL.
    		if (!isSameOrigin(m_strInerStartUrl, m_strInerPageUrl)) {
    			return;
    		}
    		Log.i("@PhoneGame","CallRegSuc");
    		CallRegSuc(strAccount, strPassword);
    	} 

    }
    
    private static boolean isSameOrigin(String strUrlA, String strUrlB)
    {
    	// A missing URL never counts as the same origin.
    	if (strUrlA == null || strUrlB == null) {
    		return false;
    	}
    	Uri tt_uriA = Uri.parse(strUrlA);
    	Uri tt_uriB = Uri.parse(strUrlB);
    	// Ports are compared as parsed. A URL with no port gives -1, while the same host written
    	// with :443 gives 443, so the two count as different origins.
    	return TextUtils.equals(tt_uriA.getScheme(), tt_uriB.getScheme())
    			&& TextUtils.equals(tt_uriA.getHost(), tt_uriB.getHost())
    			&& tt_uriA.getPort() == tt_uriB.getPort();
    }
    
    protected class UpdateFrameThread extends Thread {
    	/**
    	 * Time of the last frame request; the target interval below is 16,666,666 ns, about 1/60
    	 * s.
    	 */
    	long tt_LastNanoSeconds;
    	// 约60帧每秒的间隔(纳秒)
    	long tt_testInterval = 16666666L;
    	
        @Override
        public void run() {
        	int tt_RenderType;
        	tt_LastNanoSeconds = System.nanoTime();
            while (!m_bExitUpdateFrameThread) {
            	long tt_nowNanoSeconds = System.nanoTime();
            	long tt_interval = tt_nowNanoSeconds - tt_LastNanoSeconds;
            	// Too early: sleep 1 ms and check again, so the loop polls the clock roughly every
            	// millisecond between frames.
            	if(tt_interval < tt_testInterval){
            		try {
            			 Thread.sleep(1);
            		 } catch (Exception e) {
            		} 
            		 continue;
            	}
            	// Measured from the actual wake time, not the ideal one. A frame at 17.5 ms
            	// schedules the next for about 34.2 ms, and missed frames are never made up.
            	tt_LastNanoSeconds = tt_nowNanoSeconds;
                
            	// Asked afresh each frame; only values 1 to 3 lead to a render request, and any
            	// other value skips the frame.
            	tt_RenderType = CallGetRenderType();
            	    
            	if(tt_RenderType >= 1&&tt_RenderType <= 3)
            	    PhoneGameActivity.sPhoneGameActivity.ReqRender(tt_RenderType);
            }
        }
    }
    
    /**
     * Each shakePhone call gets its own instance, with shaketime set before start.
     */
    private class ShakePhoneThread extends Thread{
    	public long shaketime;

		@Override
		public void run() {
			Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			// The duration is in milliseconds, as passed to shakePhone.
			vib.vibrate(shaketime);
		}
    }
    
    
    
}
