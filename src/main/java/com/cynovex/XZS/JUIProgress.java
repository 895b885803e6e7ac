/*
 * Draws a horizontal progress bar. It stretches an optional background bitmap over the whole view,
 * then draws a progress bitmap as a three-slice image (unscaled left cap, stretched middle,
 * unscaled right cap) clipped to the filled width, and finally adds an aligned percentage label.
 * Callers load the bitmaps and set the percent, and each onDraw repaints from these fields.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class JUIProgress extends JUIView {
	
	public Bitmap	mBitmap_BK = null;
	public Bitmap	mBitmap_Progress = null;
	
	// mBitmap拉伸中心点
	public int		m_pickLenX1 = 2;
	/**
	 * Width of the right cap in bitmap pixels. Together with m_pickLenX1 it marks the slices of
	 * mBitmap_Progress that onDraw copies unscaled.
	 */
	public int		m_pickLenX2 = 2;
	
	/**
	 * Fill level out of 100, used both for the filled width and the label text.
	 */
	public int		m_percent = 0;
	
	public int		m_NormalColor = Color.argb(255, 255, 255 , 255);
	public int		m_FontSize = 72;
	/**
	 * Label alignment: 0 left, 1 centre, 2 right; any other value draws no label.
	 */
	public int		m_LevAlignText = 1;
	
	/**
	 * These paints and rects are reused by every onDraw instead of being allocated per frame.
	 */
	private Paint	m_LocalPaint = new Paint();
	private Paint	m_LocalPaint2 = new Paint();
	private Rect	m_YuanRect = new Rect();
	private Rect	m_DestRect = new Rect();
	
	public JUIProgress(Context context)
	{
		super(context);
		
		m_bAttrHit = false;
	}
	
	/**
	 * An empty name keeps the current background bitmap.
	 */
	public	void	SetBitmaps_BK(String strBitmap) {
		if(strBitmap.length() > 0)
			mBitmap_BK = JUIBitmap.LoadBitmaps(strBitmap, this.getContext());
	}
	
	/**
	 * Cap widths are stored even when strBitmap is empty, so they can change without reloading the
	 * bitmap.
	 */
	public	void	SetBitmaps_Progress(String strBitmap, int pickX1, int pickX2)
	{
		if(strBitmap.length() > 0)
			mBitmap_Progress	= JUIBitmap.LoadBitmaps(strBitmap, this.getContext());
		
		m_pickLenX1 = pickX1;
		m_pickLenX2	= pickX2;
	}
	
	public	void	SetPercent(int percent)
	{
		// The value is not clamped, and the new percent appears on the next draw.
		m_percent = percent;
	}
	
	public	int	GetPercent()
	{
		return	m_percent;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		Paint	tt_paint = null;
		JUISelfLayoutParams lp = (JUISelfLayoutParams) this.getLayoutParams();
		// Without layout alpha, tt_paint stays null, so bitmaps draw with default paint settings.
		if(lp.m_bUseAlpha)
		{
			m_LocalPaint2.setAlpha((int) (lp.m_alpha*255));
			tt_paint = m_LocalPaint2;
		}
		
		// 绘制背景图
		if(mBitmap_BK != null) {
			m_YuanRect.set(0, 0, mBitmap_BK.getWidth(), mBitmap_BK.getHeight());
			m_DestRect.set(0, 0, this.getWidth(), this.getHeight());
			canvas.drawBitmap(mBitmap_BK, m_YuanRect, m_DestRect, tt_paint);
		}
		
		// 绘制进度条
		if(mBitmap_Progress != null) {
			int tt_ResW = mBitmap_Progress.getWidth();
			int tt_ResH = mBitmap_Progress.getHeight();
			int	tt_ItemW = this.getWidth();
			int tt_ItemH = this.getHeight();
			// Filled width in view pixels, truncated by integer division: for example, width 300
			// at 50 gives 150.
			int tt_ItemDrawW = m_percent * tt_ItemW / 100;
			
			// Fill no wider than the left cap: copy that many bitmap columns unscaled.
			if(tt_ItemDrawW <= m_pickLenX1) {
				
				m_YuanRect.set(0, 0, tt_ItemDrawW, tt_ResH);
				m_DestRect.set(0, 0, tt_ItemDrawW, tt_ItemH);
				canvas.drawBitmap(mBitmap_Progress, m_YuanRect, m_DestRect, tt_paint);

			} else if(tt_ItemDrawW <= m_pickLenX1 + m_pickLenX2) {
				
				// Fill within both caps: left cap plus a middle slice ending m_pickLenX2 before
				// the fill edge, with no right cap drawn.
				m_YuanRect.set(0, 0, m_pickLenX1, tt_ResH);
				m_DestRect.set(0, 0, m_pickLenX1, tt_ItemH);
				canvas.drawBitmap(mBitmap_Progress, m_YuanRect, m_DestRect, tt_paint);

				m_YuanRect.set(m_pickLenX1, 0, tt_ResW - m_pickLenX2, tt_ResH);
				m_DestRect.set(m_pickLenX1, 0, tt_ItemDrawW - m_pickLenX2, tt_ItemH);
				canvas.drawBitmap(mBitmap_Progress, m_YuanRect, m_DestRect, tt_paint);

			} else {
				
				// Full case, for example caps 2 and 2 with fill 150: left cap at 0..2, bitmap
				// columns 2..resW-2 stretched to 2..148, right cap at 148..150.
				m_YuanRect.set(0, 0, m_pickLenX1, tt_ResH);
				m_DestRect.set(0, 0, m_pickLenX1, tt_ItemH);
				canvas.drawBitmap(mBitmap_Progress, m_YuanRect, m_DestRect, tt_paint);

				m_YuanRect.set(m_pickLenX1, 0, tt_ResW - m_pickLenX2, tt_ResH);
				m_DestRect.set(m_pickLenX1, 0, tt_ItemDrawW - m_pickLenX2, tt_ItemH);
				canvas.drawBitmap(mBitmap_Progress, m_YuanRect, m_DestRect, tt_paint);

				m_YuanRect.set(tt_ResW - m_pickLenX2, 0, tt_ResW, tt_ResH);
				m_DestRect.set(tt_ItemDrawW - m_pickLenX2, 0, tt_ItemDrawW, tt_ItemH);
				canvas.drawBitmap(mBitmap_Progress, m_YuanRect, m_DestRect, tt_paint);

			}
		}
		
		// 绘制条级别字符串
		int tt_FontHeight, tt_offsetBase;
		float tt_allWidth=0 ;
		Paint.FontMetrics fm;
		m_LocalPaint.setTextSize(m_FontSize);
		// Label such as "50%"; the %% emits a literal percent sign.
		String tt_strContext = String.format("%d%%", m_percent);
		
		fm = m_LocalPaint.getFontMetrics();
		// Text height spans ascent to descent. offsetBase lifts the baseline by the space below
		// the descent plus 2 pixels.
		tt_FontHeight = (int)Math.ceil(fm.descent - fm.ascent);
		tt_offsetBase = (int)Math.ceil(fm.bottom - fm.descent) + 2;
		
		float[] tt_widths = new float[tt_strContext.length()];
		m_LocalPaint.getTextWidths(tt_strContext, tt_widths);
		// The sum of per-glyph advances gives the label width used for centre and right alignment.
		for (int i = 0; i < tt_widths.length; ++i) {
			tt_allWidth += tt_widths[i];
		}
		
		m_LocalPaint.setColor(m_NormalColor);
		
		if(m_LevAlignText == 0) {	// 左对齐 
			// Positions use the layout-param width and height, not the view's measured size.
			canvas.drawText(tt_strContext, 0, lp.height/2 - tt_offsetBase + tt_FontHeight/2, m_LocalPaint);
		} else if(m_LevAlignText == 1) {	// 中对齐
			canvas.drawText(tt_strContext, (lp.width-tt_allWidth)/2, lp.height/2 - tt_offsetBase + tt_FontHeight/2, m_LocalPaint);
		} else if(m_LevAlignText == 2) {	// 右对齐 
			canvas.drawText(tt_strContext, lp.width-tt_allWidth, lp.height/2 - tt_offsetBase + tt_FontHeight/2, m_LocalPaint);
		}
		
	}
}
