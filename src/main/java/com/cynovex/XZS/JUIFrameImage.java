/*
 * Keeps an ordered list of bitmaps and a current index, and draws the bitmap at that index
 * stretched over the whole view. Frames are appended by addImage, or by LoadImage, which builds
 * numbered asset paths and skips any that fail to load. gotoFrame and nextFrame move the index.
 * While mbRunAnti is true, each onDraw call advances one frame and wraps to the first, so the
 * playback rate follows how often the view is redrawn.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Vector;

public class JUIFrameImage extends JUIView{
	private Rect m_YuanRect = new Rect();
	private Rect m_DestRect = new Rect();
	/**
	 * Index into frames. It stays 0 while the list is empty, which is why getImage checks the
	 * bounds again before reading.
	 */
	private int 			mIndex		= 0;
	public boolean 			mbRunAnti	= false;//是否自动播放
	private Vector<Bitmap> frames;
	
	public JUIFrameImage(Context context) {
		super(context);	
		frames = new Vector<Bitmap>(1);
		mIndex = 0;
	}
	
	public void addImage( Bitmap image )
	{
		frames.addElement( image );
	}
	
	public int size()
	{
		return frames.size();
	}
		
	public Bitmap getImage()
	{
		if( frames.size() != 0 && mIndex >= 0 && mIndex < frames.size() )
		{
			return frames.elementAt( mIndex );
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * At the last frame the index wraps to 0 only when bRepeat is true; otherwise it stays put.
	 * With 3 frames at index 2, repeat gives 0 and no repeat keeps 2.
	 */
	public void nextFrame( boolean bRepeat )
	{
		if( mIndex + 1 < frames.size() )
		{
			mIndex++;
		}
		else if( bRepeat )
		{
			mIndex = 0;
		}
	}

	public boolean gotoFrame( int nFrame )
	{
		if( nFrame >= 0 && nFrame < frames.size() )
		{
			mIndex = nFrame;
			return true;
		}
		else
		{
			return false;
		}
	}		
	
	/**
	 * -1 leaves the current frame unchanged. An out-of-range frame number is ignored, because
	 * gotoFrame's false result is dropped.
	 */
	public void SetRunAnti( boolean bRun, int nWhichFrame )
	{
		mbRunAnti = bRun;
		
		if( nWhichFrame != -1)
		{
			gotoFrame(nWhichFrame);
		}
	}
	
	// 图片编号从 iStartIndex+1 开始，共 iCount 张
	public void LoadImage(String strPre, String strAfter, int iStartIndex, int iCount)
	{
		JUIBitmap tt_JUIBitmap = new JUIBitmap(this.getContext());
		
		for(int i=0;i<iCount;){
			// The pre-increment makes numbering start at iStartIndex+1. Prefix "a", suffix ".png",
			// start 0 and count 3 give a1.png, a2.png and a3.png. Failed loads are skipped, so
			// size() can end up below iCount.
			String strPath = strPre + (iStartIndex+(++i)) + strAfter;
			Bitmap tt_bitmap = tt_JUIBitmap.LoadBitmap(strPath);
			if(tt_bitmap!=null)
			{
				this.addImage(tt_bitmap);	
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if( mbRunAnti )
		{
			this.nextFrame(true);
		}

		Bitmap b = getImage();
		if( b != null )
		{
			m_YuanRect.set(0, 0, b.getWidth(), b.getHeight() );
			// The destination is the view's own width and height, so the bitmap is scaled to fill
			// the view without keeping its aspect ratio.
			m_DestRect.set( 0, 0, (getRight() - getLeft()), getBottom() - getTop());
			canvas.drawBitmap(b, m_YuanRect, m_DestRect, null);
		}
	}	
	
}
