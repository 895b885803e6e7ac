/*
 * Downloads a file over HTTP on a background thread and reports progress, completion, failure or
 * cancellation to a JUILoadCallback on the main thread. A download either starts from scratch or
 * appends to a partly written file using a Range request. Each worker thread packs its event into
 * a Handler message's what field, and the Handler unpacks it and calls the callback with the
 * instance's transno. The static entry points build a fresh instance and set its callback, save
 * path and transno before starting the thread, because the thread reads those fields. Cancellation
 * is a static flag, so a cancel from any instance stops every running download, and each new start
 * clears it.
 */
package com.cynovex.XZS;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JUILoadManage {

	/**
	 * Message types live in the low 16 bits of msg.what; the progress message also carries a
	 * percentage in the high 16 bits.
	 */
	private static final  int JUIDOWNLOAD_ING = 11;
	private static final int JUIDOWNLOAD_FINISH = 12;
	private static final int JUIDOWNLOAD_Catch = 13; 
	private static final int JUIDOWNLOAD_Cancel = 14;

	/**
	 * Static, so it is shared by all instances: a worker sees a cancel only when it checks after
	 * writing its current chunk.
	 */
	private static boolean bCancelDownLoad  = false;
	private String mstrURL;
	private String mSavePath;
	private String mapkName;
	private int transno = 0;

	private JUILoadCallback mLoadCallback = null;

	private class continueDownApkThread extends Thread{
		public void run(){
			try{
				// Mode "rw" creates the file if it is missing, and its current length is the
				// resume offset: with 4096 bytes already saved, the request asks for "bytes=4096-"
				// and writing continues at offset 4096.
				RandomAccessFile rapkFile = new RandomAccessFile(new File(mSavePath, mapkName),"rw");
				long tt_startPostion = rapkFile.length();
				rapkFile.seek(tt_startPostion);

				URL url = new URL(mstrURL);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.setAllowUserInteraction(true);
				conn.setRequestProperty("Range", "bytes=" + tt_startPostion + "-");
				conn.connect();
				// A server that ignores the range answers 200 with the whole file, which then
				// replaces the partial one.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
					rapkFile.setLength(0);
				// A 206 reply gives the length of the remaining part only, so progress is the
				// share of what is left; -1 means the server sent no length.
				int length = conn.getContentLength();
				// A zero-length body means nothing remains, so finish is reported at once without
				// reading.
				if(length == 0){
					rapkFile.close();
					mHandler.sendEmptyMessage(JUIDOWNLOAD_FINISH);
					return;
				}
				
				InputStream is = conn.getInputStream();
				boolean  tt_bNeedNotifyFinish = false;
				int count = 0;
				byte buf[] = new byte[1024];
				do{
					int numread = is.read(buf);
					count += numread;
					// With 512000 of 1024000 bytes read, this gives 50.
					int tt_progress = (int)(((float)count / length) * 100);
					// The percent is packed above the type: 50% becomes 11 | (50 << 16) = 3276811.
					if(length > 0) // 无长度时不报进度
						mHandler.sendEmptyMessage(JUIDOWNLOAD_ING | (tt_progress << 16));//更新进度
					// Only reaching the end of the stream marks the download finished; leaving the
					// loop through a cancel does not.
					if(numread <= 0){
						//下载完成
						tt_bNeedNotifyFinish = true;
						break;
					}
					//写入文件
					rapkFile.write(buf, 0, numread);
				}while(!bCancelDownLoad);
				
				rapkFile .close();	// 关闭文件下载流
				is.close();                                    //关闭流

				if(tt_bNeedNotifyFinish)
					mHandler.sendEmptyMessage(JUIDOWNLOAD_FINISH);//告诉主线程下载完毕

				if(bCancelDownLoad == true){
					mHandler.sendEmptyMessage(JUIDOWNLOAD_Cancel);
				}
			}catch(MalformedURLException e){
				// Any failure, including a bad URL or a file that cannot be opened, is reduced to
				// one Catch message with no detail.
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
			catch(IOException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
			catch(android.content.ActivityNotFoundException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
			catch(Exception e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
		}
	};

	/**
	 * Fresh download: the FileOutputStream truncates any existing file at the path, and no Range
	 * header is sent.
	 */
	private class downloadApkThread extends Thread{
		public void run(){
			try{
				URL url = new URL(mstrURL);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				// This is -1 when the server sends no length; bytes are still written, but no
				// progress messages are sent.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File objFile=new File(mSavePath, mapkName);//目录，文件名
				FileOutputStream fos=new FileOutputStream(objFile);
				boolean tt_bNeedNotifyFinish = false;

				int count = 0;
				byte buf[] = new byte[1024];
				do{
					int numread = is.read(buf);
					count += numread;
					int tt_progress = (int)(((float)count / length) * 100);
					if(length > 0) // 无长度时不报进度
						mHandler.sendEmptyMessage(JUIDOWNLOAD_ING | (tt_progress << 16));//更新进度
					if(numread <= 0){
						//下载完成
						tt_bNeedNotifyFinish = true;
						break;
					}
					//写入文件
					fos.write(buf, 0, numread);
				}while(!bCancelDownLoad);

				fos.close();	// 关闭文件下载流
				is.close();                                    //关闭流

				if(tt_bNeedNotifyFinish){
					mHandler.sendEmptyMessage(JUIDOWNLOAD_FINISH);//告诉主线程下载完毕
				}
				if(bCancelDownLoad == true){
					mHandler.sendEmptyMessage(JUIDOWNLOAD_Cancel);
				}
			}catch(MalformedURLException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
			catch(IOException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
			catch(android.content.ActivityNotFoundException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
			catch(Exception e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(JUIDOWNLOAD_Catch);
			}
		} 
	};

	// 低16位为消息类型，高16位为进度
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		// This runs on the main looper, so the callbacks may touch the UI.
		public void handleMessage(Message msg){
			switch(msg.what & 0xFFFF)
			{
			case JUIDOWNLOAD_ING:
			{
				// The high half is masked and shifted back, so 3276811 gives 50.
				int tt_progress = ((msg.what & 0xFFFF0000) >> 16);
				// Without a callback, events are dropped.
				if(mLoadCallback != null){
					mLoadCallback.LC_DownLoadNotifyProcess(transno, tt_progress);
				}
			}break;
			case JUIDOWNLOAD_FINISH:{
				if(mLoadCallback != null){
					mLoadCallback.LC_DownLoadNotifyFinish(transno);
				}
			}break;

			case JUIDOWNLOAD_Catch:{
				if(mLoadCallback != null){
					mLoadCallback.LC_DownLoadNotifyCatch(transno);
				}
			}break;
			case JUIDOWNLOAD_Cancel:{
				if(mLoadCallback != null){
					mLoadCallback.LC_DownLoadNotifyCancel(transno);
				}
			}break;
			}
		}
	};

	public JUILoadManage(Context context){

	}

	public void SetSavePath(String strSavePath){
		mSavePath = strSavePath;
	}
	
	

	public void CancelDownLoad(){
		bCancelDownLoad = true;
	}

	public void SetTransNo(int transno){
		this.transno = transno;
	}

	/**
	 * Clearing the shared flag first keeps an earlier cancel from stopping this download. The URL
	 * and name are set before start() because the thread reads them.
	 */
	public void downloadApk(String strURL, String apkName){
		bCancelDownLoad = false;
		mstrURL = strURL;
		mapkName = apkName;
		downloadApkThread tt_thread = new downloadApkThread();
		tt_thread.start();
	}

	public void continueDownloadApk(String strURL, String apkName){
		bCancelDownLoad = false;
		mstrURL = strURL;
		mapkName = apkName;

		continueDownApkThread tt_thread = new continueDownApkThread();
		tt_thread.start();
	}
	
	/**
	 * The fields are set before downloadApk because the thread reads them as soon as it starts.
	 */
	public static void StartDownLoadApk(Context context, String strURL, String strApkName, String strSavePath, int transno, JUILoadCallback LoadCallback){
		JUILoadManage tt_LoadManage = new JUILoadManage(context);
		tt_LoadManage.mLoadCallback = LoadCallback;
		tt_LoadManage.SetSavePath(strSavePath);
		tt_LoadManage.SetTransNo(transno);
		tt_LoadManage.downloadApk(strURL, strApkName);
	}
	
	public static void ContinueDownLoadApk(Context context, String strURL, String strApkName, String strSavePath, int transno, JUILoadCallback LoadCallback){
		JUILoadManage tt_LoadManage = new JUILoadManage(context);
		tt_LoadManage.mLoadCallback = LoadCallback;
		tt_LoadManage.SetSavePath(strSavePath);
		tt_LoadManage.SetTransNo(transno);
		tt_LoadManage.continueDownloadApk(strURL, strApkName);
	}

	/**
	 * Every method receives the transno set on the instance, so one callback can tell several
	 * downloads apart.
	 */
	public static interface JUILoadCallback{
		public void LC_DownLoadNotifyProcess(int transno, int progress);
		public void LC_DownLoadNotifyFinish(int transno);
		public void LC_DownLoadNotifyCatch(int transno);
		public void LC_DownLoadNotifyCancel(int transno);
	}
}
