/*
 * Draws a button as one of three bitmaps stretched over the whole view. The disabled image is used
 * when m_bAttrHit is false, the pressed image while mTouchState is ACTION_DOWN, and the normal
 * image otherwise. When the layout params ask for it, their alpha is applied through a reused
 * Paint.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class JUIButtonImage extends JUIView {
	public Bitmap mBitmapNormal = null;
	public Bitmap mBitmapPress = null;
	public Bitmap mBitmapDisable= null;
	private Paint m_LocalPaint = new Paint();
	/**
	 * The source and destination rectangles are reused on every draw, so onDraw allocates nothing.
	 */
	private Rect m_YuanRect = new Rect();
	private Rect m_DestRect = new Rect();
	
	public JUIButtonImage(Context context){
		super(context);
	}
	
	/**
	 * An empty path skips loading and keeps the previous bitmap; each path must be non-null
	 * because length() is called on it.
	 */
	public void SetBitmaps(String strBitmapNormal, String strBitmapPress, String strBitmapDisable){
		if (strBitmapNormal.length() > 0){
			mBitmapNormal = JUIBitmap.LoadBitmaps(strBitmapNormal, getContext());
		}
		if (strBitmapPress.length() > 0){
			mBitmapPress = JUIBitmap.LoadBitmaps(strBitmapPress, getContext());
		}
		if (strBitmapDisable.length() > 0){
			mBitmapDisable = JUIBitmap.LoadBitmaps(strBitmapDisable, getContext());
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null paint draws the bitmap fully opaque.
		Paint tt_paint = null;
		JUISelfLayoutParams lp = (JUISelfLayoutParams)getLayoutParams();
		if (lp.m_bUseAlpha == true){
			// m_alpha runs from 0 to 1 and is scaled to 0 to 255; for example, 0.5 gives 127.
			m_LocalPaint.setAlpha((int)(lp.m_alpha * 255.0f));
			tt_paint = m_LocalPaint;
		}
		// If the bitmap for the current state is null, nothing is drawn; no other image is used in
		// its place.
		if (m_bAttrHit == false){
			if (mBitmapDisable != null){
				m_YuanRect.set(0, 0, mBitmapDisable.getWidth(), mBitmapDisable.getHeight());
				m_DestRect.set(0, 0, getWidth(), getHeight());
				canvas.drawBitmap(mBitmapDisable, m_YuanRect, m_DestRect, tt_paint);
			}
		}else{
			if (mTouchState == MotionEvent.ACTION_DOWN){
				if (mBitmapPress != null){
					m_YuanRect.set(0, 0, mBitmapPress.getWidth(), mBitmapPress.getHeight());
					m_DestRect.set(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(mBitmapPress, m_YuanRect, m_DestRect, tt_paint);
				}
			}else{
				if (mBitmapNormal != null){
					m_YuanRect.set(0, 0, mBitmapNormal.getWidth(), mBitmapNormal.getHeight());
					m_DestRect.set(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(mBitmapNormal, m_YuanRect, m_DestRect, tt_paint);
				}
			}
		}
	}
}
