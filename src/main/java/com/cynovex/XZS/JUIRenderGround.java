/*
 * Fills the whole canvas with m_groudColor, which is half-transparent black by default.
 */
package com.cynovex.XZS;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class JUIRenderGround {
	
	public int m_groudColor = Color.argb(128,0,0,0);
	
	public void OnRender(Canvas canvas, View uview) {
		canvas.drawColor(m_groudColor);
	}
}
