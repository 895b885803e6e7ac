/*
 * Draws a bitmap stretched to the view's size in nine pieces, as a nine-patch. The four corners
 * keep their pixel size, the edges stretch along one axis and the centre along both. Four inset
 * lengths, 2 pixels each unless SetPar changes them, fix where the bitmap is cut. onDraw
 * recomputes the source and destination rectangles on every frame, reusing two Rect objects, and
 * applies the layout alpha through a local Paint when it is enabled.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class JUINineImage extends JUIView {
	public Bitmap  mBitmap;
	public int 	m_pickLenX1;
	public int 	m_pickLenX2;
	public int 	m_pickLenY1;
	public int 	m_pickLenY2;
	private Paint 	m_LocalPaint;
	private Rect	m_YuanRect;
	private Rect 	m_DestRect;


	public JUINineImage(Context context) {
		super(context);
		mBitmap = null;
		m_LocalPaint = new Paint();
		m_YuanRect = new Rect();
		m_DestRect = new Rect();
		m_pickLenX1 = 2;
		m_pickLenX2 = 2;
		m_pickLenY1 = 2;
		m_pickLenY2 = 2;
		m_bAttrHit = false;
	}

	/**
	 * An empty name leaves the current bitmap in place.
	 */
	public void SetBitmaps(String strBitmap){
		if(strBitmap.length() > 0){
			mBitmap = JUIBitmap.LoadBitmaps(strBitmap, getContext());
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null Paint draws at full opacity.
		Paint tt_paint = null;
		// The cast requires the view's layout params to be JUISelfLayoutParams.
		JUISelfLayoutParams lp = (JUISelfLayoutParams)this.getLayoutParams();
		if(lp.m_bUseAlpha){
			// Alpha from 0..1 is scaled to 0..255, so 0.5 gives 127.
			m_LocalPaint.setAlpha((int)(lp.m_alpha * 255));
			tt_paint = m_LocalPaint;
		}
		
		if (mBitmap != null) {
			int tt_ResW = mBitmap.getWidth();
			int tt_ResH = mBitmap.getHeight();
			int tt_ItemW = this.getWidth();
			int tt_ItemH = this.getHeight();
			// 左上
			m_YuanRect.set(0, 0, m_pickLenX1, m_pickLenY1);
			// The corner is drawn unscaled, using the same rectangle as source and destination.
			canvas.drawBitmap(mBitmap, m_YuanRect, m_YuanRect, tt_paint);

			// 中上
			m_YuanRect.set(m_pickLenX1, 0, tt_ResW - m_pickLenX2, m_pickLenY1);
			// For a 20-pixel-wide bitmap in a 200-pixel view with insets of 2, source x 2..18 is
			// stretched to x 2..198.
			m_DestRect.set(m_pickLenX1, 0, tt_ItemW - m_pickLenX2, m_pickLenY1);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);

			// 右上
			m_YuanRect.set(tt_ResW - m_pickLenX2, 0, tt_ResW, m_pickLenY1);
			m_DestRect.set(tt_ItemW - m_pickLenX2, 0, tt_ItemW, m_pickLenY1);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);

			// 左中
			m_YuanRect.set(0, m_pickLenY1, m_pickLenX1, tt_ResH - m_pickLenY2);
			m_DestRect
			.set(0, m_pickLenY1, m_pickLenX1, tt_ItemH - m_pickLenY2);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);

			// 中中
			m_YuanRect.set(m_pickLenX1, m_pickLenY1, tt_ResW - m_pickLenX2,
					tt_ResH - m_pickLenY2);
			// The centre stretches in both directions to fill whatever the four edges leave.
			m_DestRect.set(m_pickLenX1, m_pickLenY1, tt_ItemW - m_pickLenX2,
					tt_ItemH - m_pickLenY2);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect,tt_paint);

			// 右中
			m_YuanRect.set(tt_ResW - m_pickLenX2, m_pickLenY1, tt_ResW,
					tt_ResH - m_pickLenY2);
			m_DestRect.set(tt_ItemW - m_pickLenX2, m_pickLenY1, tt_ItemW,
					tt_ItemH - m_pickLenY2);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);

			// 左下
			m_YuanRect.set(0, tt_ResH - m_pickLenY2, m_pickLenX1, tt_ResH);
			m_DestRect
			.set(0, tt_ItemH - m_pickLenY2, m_pickLenX1, tt_ItemH);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);

			// 中下
			m_YuanRect.set(m_pickLenX1, tt_ResH - m_pickLenY2, tt_ResW
					- m_pickLenX2, tt_ResH);
			m_DestRect.set(m_pickLenX1, tt_ItemH - m_pickLenY2, tt_ItemW
					- m_pickLenX2, tt_ItemH);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);

			// 右下
			m_YuanRect.set(tt_ResW - m_pickLenX2, tt_ResH - m_pickLenY2, tt_ResW,
					tt_ResH);
			m_DestRect.set(tt_ItemW - m_pickLenX2, tt_ItemH - m_pickLenY2,
					tt_ItemW, tt_ItemH);
			canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
		}

	}

	/**
	 * The new insets take effect at the next draw; this method does not redraw.
	 */
	public void  SetPar(int X1, int X2, int Y1, int Y2){
		m_pickLenX1 = X1;
		m_pickLenX2 = X2;
		m_pickLenY1 = Y1;
		m_pickLenY2 = Y2;
	}
}
