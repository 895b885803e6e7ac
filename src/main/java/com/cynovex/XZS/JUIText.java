/*
 * Draws mTextContext as one line near the bottom of the view, sized by m_FontSize and placed left,
 * centred or right by m_LevAlignText, with the layout's width and height setting where it lands.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class JUIText extends JUIView {

	public String mTextContext ="";
	
	public int    m_NormalColor  = Color.argb(255, 0,0,0);
	public int    m_FontSize     = 32;
	public int    m_LevAlignText = 0;
	
	 private Paint m_LocalPaint = new Paint();
	
	public JUIText(Context context) {
		
		super(context);
		m_bAttrHit = false;
	}
	
	public void SetTextContent(String textContent)
	{
		mTextContext = textContent;
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mTextContext.length()==0)
			return;
		
		JUISelfLayoutParams lp = (JUISelfLayoutParams)getLayoutParams();
		
		m_LocalPaint.setTextSize(m_FontSize);
		
		Paint.FontMetrics fm = m_LocalPaint.getFontMetrics();
		// The baseline sits above the layout's bottom edge by the font's bottom-to-descent gap,
		// rounded up, plus 2 pixels.
		int tt_offsetBase = (int)Math.ceil(fm.bottom-fm.descent) + 2;
		
		float tt_allWidth = 0;
		float[] tt_widths = new float[mTextContext.length()];
		m_LocalPaint.getTextWidths(mTextContext, tt_widths);
		for(int i = 0; i < tt_widths.length; i++)
		{
			tt_allWidth += tt_widths[i];
		}
		
		m_LocalPaint.setColor(m_NormalColor);
		// 0 is left, 1 centred and 2 right on the summed glyph widths; any other value draws
		// nothing. lp.width includes the extra added by SetSize.
		if(m_LevAlignText==0)
		{
			canvas.drawText(mTextContext, 
					0,
					lp.height - tt_offsetBase, m_LocalPaint);
		}else if(m_LevAlignText==1)
		{
			canvas.drawText(mTextContext, 
					(lp.width - tt_allWidth)/2f,
					lp.height - tt_offsetBase, m_LocalPaint);
		}else if(m_LevAlignText==2)
		{
			canvas.drawText(mTextContext, 
					lp.width - tt_allWidth,
					lp.height - tt_offsetBase, m_LocalPaint);
		}
	}

}
