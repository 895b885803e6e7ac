/*
 * Holds one key frame or computed frame for JUITimeAxis: a time plus visibility, rotation, scale,
 * offset and optional alpha. The constructor sets neutral values: visible, no rotation, unit
 * scale, zero offset and alpha 1.
 */
package com.cynovex.XZS;

public class JUITimeAxisFrame {
    public float m_fTime;
    
    public boolean m_bVisible;
	
    public float m_fRot;
	
    public JUIVec2 m_fScale;
    
    public JUIVec2 m_fOffset;
    
    public boolean m_bUseAlpha;
    
    public float m_alpha;


    public JUITimeAxisFrame() {
   	    m_fTime = 0.0f;
   	    m_bVisible = true;
   	    m_fRot = 0.0f;
    
   	    m_fScale = new JUIVec2( 1.0f, 1.0f );
   	    m_fOffset = new JUIVec2( 0.0f, 0.0f );
   	    m_bUseAlpha = false;
   	    m_alpha = 1.0f;
    }

    /**
     * Creates new scale and offset vectors, so changing the copy's vectors leaves this frame
     * unchanged.
     */
    public JUITimeAxisFrame copy() {
    	JUITimeAxisFrame tt_Frame = new JUITimeAxisFrame();

    	tt_Frame.m_bVisible = m_bVisible;
    	tt_Frame.m_fRot = m_fRot;
    	tt_Frame.m_fScale = m_fScale.copy();
    	tt_Frame.m_fOffset = m_fOffset.copy();
    	tt_Frame.m_bUseAlpha = m_bUseAlpha;
    	tt_Frame.m_alpha = m_alpha;
    	tt_Frame.m_fTime = m_fTime;
    	
    	return tt_Frame;
    }
}
