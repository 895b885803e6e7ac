/*
 * Draws one of two bitmaps, the select image when mbSelect is true and the plain one otherwise,
 * stretched to the layout's shown width and height. Optional alpha comes from the layout params.
 * Bitmaps load from assets, or from full file paths in the three-argument SetBitmaps.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class JUICheckImage extends JUIView {
	public Bitmap mBitmap = null;
	public Bitmap mBitmapSelect = null;
	private Paint m_LocalPaint = new Paint();
	private Rect m_YuanRect = new Rect();
	private Rect m_DestRect = new Rect();
	
	public JUICheckImage(Context context){
		super(context);
	}
	
	/**
	 * An empty name leaves that bitmap unchanged; names must be non-null.
	 */
	public void SetBitmaps(String strBitmap, String strBitmapSelect){
		if (strBitmap.length() > 0){
			mBitmap = JUIBitmap.LoadBitmaps(strBitmap, getContext());
		}
		if (strBitmapSelect.length() > 0){
			mBitmapSelect = JUIBitmap.LoadBitmaps(strBitmapSelect, getContext());
		}
	}
	
	/**
	 * With bFullPath the names are file paths; otherwise they are asset names.
	 */
	public void SetBitmaps(String strBitmap, String strBitmapSelect, boolean bFullPath){
		if (bFullPath == true){
			if (strBitmap.length() > 0){
				mBitmap = JUIBitmap.LoadBitmaps_FullPath(strBitmap);
			}
			if (strBitmapSelect.length() > 0){
				mBitmapSelect = JUIBitmap.LoadBitmaps_FullPath(strBitmapSelect);
			}
		}else{
			SetBitmaps(strBitmap, strBitmapSelect);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint tt_paint = null;
		JUISelfLayoutParams lp = (JUISelfLayoutParams)getLayoutParams();
		if (lp.m_bUseAlpha == true){
			m_LocalPaint.setAlpha((int)(lp.m_alpha * 255.0f));
			tt_paint = m_LocalPaint;
		}
		if (mbSelect == true){
			if (mBitmapSelect != null){
				m_YuanRect.set(0, 0, mBitmapSelect.getWidth(), mBitmapSelect.getHeight());
				// The bitmap is scaled to the layout's shown size, not to the view's own width and
				// height.
				m_DestRect.set(0, 0, lp.GetShowWidth(), lp.GetShowHeight());
				canvas.drawBitmap(mBitmapSelect, m_YuanRect, m_DestRect, tt_paint);
			}
		}else{
			// A missing bitmap for the current state draws nothing.
			if (mBitmap != null){
				m_YuanRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
				m_DestRect.set(0, 0, lp.GetShowWidth(), lp.GetShowHeight());
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
			}
		}
	}
}
