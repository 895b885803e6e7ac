/*
 * Draws one bitmap stretched to the view's size by cutting it into vertical strips, so that the
 * edges keep their pixel width. By default there are five strips: fixed left (X11) and right (X21)
 * edges, a middle piece drawn at its bitmap width around a chosen centre point, and two filler
 * strips (X12, X22) that stretch to fill the gaps on either side of it. With m_AsLev3 set, three
 * strips are drawn instead: the two fixed edges and one stretched middle. Every strip is stretched
 * to the view's height. When the layout parameters ask for it, one alpha value is applied to all
 * strips.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

//图片类型5的资源 
public class JUILev5Image extends JUIView
{
	public Bitmap mBitmap = null;
	/**
	 * Strip widths in bitmap pixels: X11 and X21 are the left and right edges, and X12 and X22 are
	 * the fillers beside the middle piece; all default to 2.
	 */
	public int    m_pickLenX11 = 2;
	public int    m_pickLenX12 = 2;
	public int    m_pickLenX21 = 2;
	public int    m_pickLenX22 = 2;
	
	public int    m_CenterCenter = 0; // 居中的时候，设定居中点位置
	public boolean m_AsLev3 = false; // 当显示的时候，是否当作三拼处理 
	
    /**
     * Reused on every draw; only its alpha is ever set.
     */
    private Paint m_LocalPaint = new Paint();
    private Rect m_YuanRect = new Rect();
    private Rect m_DestRect = new Rect();
    
	public JUILev5Image(Context context)
	{
		super(context);
		m_bAttrHit = false;
	}

	public void SetBitmaps(String strBitmap)
	{
		// An empty name leaves the current bitmap in place; a null name throws
		// NullPointerException.
		if(strBitmap.length() > 0)
           mBitmap = JUIBitmap.LoadBitmaps(strBitmap, getContext());
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);

        // 分段拉伸绘制背景（不filter）
       	Paint tt_paint = null;
        // Without m_bUseAlpha the paint stays null and drawBitmap uses its default paint; the
        // layout params must be JUISelfLayoutParams or the cast throws.
        if( ((JUISelfLayoutParams) getLayoutParams()).m_bUseAlpha )
        {
           // The int cast truncates, so an m_alpha of 0.5 gives 127.
           int tt_alphaVal= (int)( ((JUISelfLayoutParams) getLayoutParams()).m_alpha * 255);
           m_LocalPaint.setAlpha(tt_alphaVal);
           tt_paint = m_LocalPaint;
        }

        if(mBitmap != null)
		{
			int tt_ResW = mBitmap.getWidth();
			int tt_ResH = mBitmap.getHeight();
			int tt_ItemW = this.getWidth();
			int tt_ItemH = this.getHeight();
			
			if(m_AsLev3)
			{
				// The source and destination x edges match for the left strip, so it is copied at
				// its own width; only the middle strip is scaled across.
				m_YuanRect.set(0, 0, m_pickLenX11, tt_ResH);
				m_DestRect.set(0, 0, m_pickLenX11, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
				
				m_YuanRect.set(m_pickLenX11, 0, tt_ResW - m_pickLenX21, tt_ResH);
				m_DestRect.set(m_pickLenX11, 0, tt_ItemW - m_pickLenX21, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
				
				m_YuanRect.set(tt_ResW - m_pickLenX21, 0, tt_ResW, tt_ResH);
				m_DestRect.set(tt_ItemW - m_pickLenX21, 0, tt_ItemW, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
			}
			else
			{
				// Bitmap width left after the four strips; for a 100-pixel bitmap with all strips
				// 2, the middle piece is 92 wide.
				int tt_CenterW = tt_ResW - m_pickLenX11 - m_pickLenX12 - m_pickLenX21 -m_pickLenX22;
				int tt_CenterCenter = m_CenterCenter;
				// Zero or a negative value means the centre of the view.
				if(tt_CenterCenter <= 0) // 没设置居中中心点，就在最中间
				   tt_CenterCenter = tt_ItemW/2;
				
				m_YuanRect.set(0, 0, m_pickLenX11, tt_ResH);
				m_DestRect.set(0, 0, m_pickLenX11, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
			
				m_YuanRect.set(m_pickLenX11, 0, m_pickLenX11 + m_pickLenX12, tt_ResH);
				// Example: a 200-wide view centred at 100 with a middle of 92 gives a left filler
				// from 2 to 54, a middle from 54 to 146, and a right filler from 146 to 198.
				m_DestRect.set(m_pickLenX11, 0, tt_CenterCenter - tt_CenterW / 2, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
				
				m_YuanRect.set(m_pickLenX11 + m_pickLenX12, 0, m_pickLenX11 + m_pickLenX12 + tt_CenterW, tt_ResH);
				// The middle keeps its bitmap width, so only the two filler strips change width
				// with the view.
				m_DestRect.set(tt_CenterCenter - tt_CenterW / 2, 0, tt_CenterW/2 + tt_CenterCenter, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
				
				// The right filler comes from just left of the right edge in the bitmap and is
				// stretched between the middle piece and the right edge.
				m_YuanRect.set(tt_ResW - m_pickLenX21 - m_pickLenX22, 0, tt_ResW - m_pickLenX21, tt_ResH);
				m_DestRect.set(tt_CenterW/2 + tt_CenterCenter, 0, tt_ItemW - m_pickLenX21, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
				
				m_YuanRect.set(tt_ResW - m_pickLenX21, 0, tt_ResW, tt_ResH);
				m_DestRect.set(tt_ItemW - m_pickLenX21, 0, tt_ItemW, tt_ItemH);
				canvas.drawBitmap(mBitmap, m_YuanRect, m_DestRect, tt_paint);
			}
		}
	}
	
	public void SetPar(int X11, int X12, int X21, int X22)
	{
		m_pickLenX11 = X11;
		m_pickLenX12 = X12;
		m_pickLenX21 = X21;
		m_pickLenX22 = X22;
	}
	
	public void SetAsLev3(boolean bAsLev3)
	{
		m_AsLev3 = bAsLev3;
	}
	
	public void SetCenterCenter(int centerCenter)
	{
		m_CenterCenter = centerCenter;
	}
}
