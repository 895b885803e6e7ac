/*
 * Plays a GIF from the app's assets. The asset stream goes to GifFrame, and the current frame is
 * drawn stretched over the view. While mbRunAnti is true, each onDraw asks GifFrame for the next
 * frame with wrapping.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class JUIGifImage extends JUIView
{
	private Rect m_YuanRect = new Rect();
	private Rect m_DestRect = new Rect();
		
	public GifFrame		mGifFrame = null;
	public boolean 		mbRunAnti 	= false;//是否自动播放
	  
	public JUIGifImage(Context context)
	{
		super(context);			
	}
	
	/**
	 * Returns false on an IOException while opening or decoding; mGifFrame then keeps its previous
	 * value.
	 */
	public boolean	LoadGif(String str)
	{	
		try
		{
			AssetManager am = this.getContext().getAssets();
			InputStream is = am.open(str);
			mGifFrame = GifFrame.CreateGifImage(is);
			is.close();
			
			return true;
		}
		catch (IOException e1)
		{
			return false;
		}
		
	}
	  
	
	/**
	 * A frame number other than -1 dereferences mGifFrame, so LoadGif must have succeeded first.
	 * -1 only switches playback.
	 */
	public void SetRunAnti( boolean bRun, int nWhichFrame )
	{
		mbRunAnti = bRun;
		
		if( nWhichFrame != -1)
		{
			mGifFrame.gotoFrame(nWhichFrame);
		}
	}
	
	 @Override
	 public void onDraw(Canvas canvas)
	 {
		 super.onDraw(canvas);
		 
		// Nothing is drawn until a GIF has been loaded.
		if( mGifFrame != null )
		{
			if( mbRunAnti )
			{
				mGifFrame.nextFrame(true);
			}
			
			Bitmap b = mGifFrame.getImage();
			if( b != null )
			{
				m_YuanRect.set(0, 0, b.getWidth(), b.getHeight() );
				m_DestRect.set( 0, 0, (getRight() - getLeft()), getBottom() - getTop());
				canvas.drawBitmap(b, m_YuanRect, m_DestRect, null);
			}
		}
	 }
}
