/*
 * Adds a single line of text on top of the button bitmap drawn by the parent. The text is centred
 * horizontally, its colour follows the same disabled, pressed and normal states, and its baseline
 * sits near the bottom edge.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public class JUIButtonImageText extends JUIButtonImage {
	public String mTextContext = "";
	public int m_NormalColor = Color.argb(255, 0, 0, 0);
	public int m_PressColor = Color.argb(255, 0, 0, 255);
	public int m_DisableColor = Color.argb(255, 255, 0, 0);
	public int m_FontSize = 32;
	private Paint m_localPaint = new Paint();
	
	public JUIButtonImageText(Context context){
		super(context);
	}
	
	public void SetTextContent(String textContent){
		mTextContext = textContent;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty text skips drawing, so only the bitmap is shown.
		if (mTextContext.length() == 0){
			return;
		}
		JUISelfLayoutParams lp = (JUISelfLayoutParams)getLayoutParams();
		m_localPaint.setTextSize(m_FontSize);
		Paint.FontMetrics fm = m_localPaint.getFontMetrics();
		// Lifts the baseline by the gap between the font's bottom and descent, rounded up, plus 2
		// pixels.
		int tt_offsetBase = (int)Math.ceil(fm.bottom - fm.descent) + 2;
		// The total advance width of all characters is used to centre the text.
		float[] tt_widths = new float[mTextContext.length()];
		m_localPaint.getTextWidths(mTextContext, tt_widths);
		float tt_allWidth = 0;
		for (int i = 0; i < tt_widths.length; ++i){
			tt_allWidth += tt_widths[i];
		}
		if (m_bAttrHit == false){
			m_localPaint.setColor(m_DisableColor);
			// Example: with a layout width of 200 and text 120 wide, the text starts at x 40.
			canvas.drawText(mTextContext, (lp.width - tt_allWidth) / 2, lp.height - tt_offsetBase, m_localPaint);
		}else{
			if (mTouchState == MotionEvent.ACTION_DOWN){
				m_localPaint.setColor(m_PressColor);
				canvas.drawText(mTextContext, (lp.width - tt_allWidth) / 2, lp.height - tt_offsetBase, m_localPaint);
			}else{
				m_localPaint.setColor(m_NormalColor);
				canvas.drawText(mTextContext, (lp.width - tt_allWidth) / 2, lp.height - tt_offsetBase, m_localPaint);
			}
		}
	}
}
