/*
 * Plays a keyframe animation of visibility, rotation, scale, offset and alpha over a time axis.
 * Frames are appended in non-decreasing time order, Start resets the clock, and each UpdateFrame
 * call advances m_CurTime until it passes the last key time. At that point the axis stops and
 * fires the optional callback. GetCurFrame asks ComputerFrameData for a frame interpolated between
 * the two key frames that surround the current time.
 */
package com.cynovex.XZS;

import java.util.Vector;

public class JUITimeAxis {
	
	/**
	 * Receives the axis that finished and the m_userdata value stored on it.
	 */
	public static interface JUITimeAxisCallback {
		public void AntiEnd( JUITimeAxis AntiTimeAxis,int userdata );
	}

	/**
	 * Set through either SetRefFrame overload; the second overload fills the fields of the
	 * existing frame, or of a new one if none is set.
	 */
	public JUITimeAxisFrame m_RefFrame;
    
    /**
     * Kept sorted ascending by m_fTime by both AddFrame overloads, so the last element holds the
     * end time of the animation.
     */
    public Vector<JUITimeAxisFrame> m_FrameList;
    
    public int m_userData;
    
    /**
     * Seconds since Start, advanced only by UpdateFrame.
     */
    public float m_CurTime;
    
    public boolean m_bUseRefFrame;
    
    public boolean m_bRunning;
    
    /**
     * Wall-clock milliseconds of the previous real-time update; 0 makes the next UpdateFrame()
     * only record the time.
     */
    public long m_LastTimems;
    
    
    public JUITimeAxisCallback m_Callback;
    
    /**
     * The value passed back through m_Callback when the animation ends.
     */
    public int m_userdata;
    

	public JUITimeAxis() {
		m_RefFrame = null;
		m_userData = 0;
		m_CurTime = 0.0f;
		m_bUseRefFrame = true;
		m_bRunning = false;
		m_LastTimems = 0;
		m_Callback = null;
		m_userdata = 0;
		m_FrameList = new Vector<JUITimeAxisFrame>( 1 );
	}
	
	
	public void SetRefFrame( JUITimeAxisFrame RefFrame ) {
		m_RefFrame = RefFrame;
	}
	
	
    /**
     * The JUIVec2 arguments are stored by reference, so later changes the caller makes to them
     * show up in the frame.
     */
    public void SetRefFrame( boolean bVisible,float fRot,JUIVec2 fScale,JUIVec2 fOffset,boolean bUseAlpha,
			                 float alpha ) {
    	if( m_RefFrame == null ) {
    		m_RefFrame = new JUITimeAxisFrame();
    	}
    	
    	m_RefFrame.m_bVisible = bVisible;
		m_RefFrame.m_fRot = fRot;
		m_RefFrame.m_fScale = fScale;
		m_RefFrame.m_fOffset = fOffset;
		m_RefFrame.m_bUseAlpha = bUseAlpha;
		m_RefFrame.m_alpha = alpha;
    }
	
	
	/**
	 * A frame earlier than the current last frame is dropped without notice, while an equal time
	 * is accepted; this keeps the list ordered for the end test and the interpolation search.
	 */
	public void AddFrame( JUITimeAxisFrame Frame ) {
		if( m_FrameList.size() > 0 &&
			Frame.m_fTime < m_FrameList.elementAt(m_FrameList.size()-1).m_fTime ) {
			return;
		}
		
		m_FrameList.addElement( Frame );
	}
	
	/**
	 * Same ordering rule as the frame overload; the vectors are stored by reference, not copied.
	 */
	public void AddFrame(  boolean bVisible,
						   float fRot,
						   JUIVec2 fScale,
                  	       JUIVec2 fOffset,
                  	       float fTime,
                  	       boolean bUseAlpha,
                  	       float alpha ) 
    {
		if( m_FrameList.size() > 0 &&
				fTime < m_FrameList.elementAt(m_FrameList.size()-1).m_fTime ) {
				return;
		}
		
		JUITimeAxisFrame tt_Frame = new JUITimeAxisFrame();

		tt_Frame.m_bVisible = bVisible;
		tt_Frame.m_fRot = fRot;
		tt_Frame.m_fScale = fScale;
		tt_Frame.m_fOffset = fOffset;
		tt_Frame.m_bUseAlpha = bUseAlpha;
		tt_Frame.m_alpha = alpha;
		tt_Frame.m_fTime = fTime;
	
		m_FrameList.addElement( tt_Frame );
	}

	
	/**
	 * Does not stop the axis; with an empty list, IsAntiWillEnd returns true, so the next update
	 * while running ends it.
	 */
	public void ClearAllFrame() {
		m_FrameList.clear();
	}
	
	
	public void Start() {
		m_CurTime = 0.0f;
		m_LastTimems = System.currentTimeMillis();
		m_bRunning = true;
	}
	
	
	public void Stop() {
		m_bRunning = false;
	}
	
	
	/**
	 * The end test uses the time from before dt is added. The axis therefore stops on the first
	 * update that begins past the last key time, and the update before it may leave m_CurTime past
	 * the end, where ComputerFrameData returns a copy of the last frame.
	 */
	public void UpdateFrame( float dt ) {
		if( m_bRunning ) {
			boolean tt_bWillEnd = IsAntiWillEnd();
			
			m_CurTime += dt;
			if( tt_bWillEnd ) {
				Stop();	
				if( m_Callback != null ) {
					m_Callback.AntiEnd( this, m_userdata );
				}
			}
		}
	}

	/**
	 * Converts elapsed wall time to seconds, e.g. 1500 ms gives UpdateFrame(1.5f).
	 */
	public void UpdateFrame() {
		if( m_bRunning ) {
			if( m_LastTimems == 0 ) {
				m_LastTimems = System.currentTimeMillis();
			}
			else {
				long tt_curTime = System.currentTimeMillis();
				long tt_dtTime = tt_curTime - m_LastTimems;
				m_LastTimems = tt_curTime;
				UpdateFrame( tt_dtTime / 1000.0f );
			}
			
		}
		
	}
	
	/**
	 * Returns null once stopped, including after the end callback has fired.
	 */
	public JUITimeAxisFrame GetCurFrame() {
		if( !m_bRunning ) {
			return null;
		}
		
		return ComputerFrameData( m_CurTime );
	}
	
	
	/**
	 * True once the current time is strictly past the last key time, or at once when there are no
	 * frames.
	 */
	public boolean IsAntiWillEnd() {
		if( m_FrameList.size() > 0 ) {
			int tt_size = m_FrameList.size() - 1;
			if( m_CurTime > m_FrameList.elementAt(tt_size).m_fTime ) {
				return true;
			}
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Searches downward for the last key frame at or before fTime and blends it with the next one.
	 * Because a match at i means frame i+1 lies strictly later, the divisor is never zero. A time
	 * before the first key returns null. Example: keys at 0 s and 2 s and fTime 0.5 give a ratio
	 * of 0.25, so a rotation from 0 to 90 yields 22.5.
	 */
	public JUITimeAxisFrame ComputerFrameData( float fTime ) {
		if( m_FrameList.size() > 0 ) {
			int tt_size = m_FrameList.size() - 1;
			if( fTime >= m_FrameList.elementAt(tt_size).m_fTime ) {
				JUITimeAxisFrame FrameData = m_FrameList.elementAt(tt_size).copy();
				return FrameData;
			}
			
			for( int i=tt_size-1; i>=0; --i ) {
				if( fTime >= m_FrameList.elementAt(i).m_fTime ) {
					JUITimeAxisFrame FrameData = new JUITimeAxisFrame();
					
					float tt_bili = (fTime-m_FrameList.elementAt(i).m_fTime) / 
						            (m_FrameList.elementAt(i+1).m_fTime-m_FrameList.elementAt(i).m_fTime);
					FrameData.m_fTime = fTime;
					
					// Copies before lerp because lerp changes its receiver in place, which would
					// otherwise alter the stored key frame.
					FrameData.m_fOffset = m_FrameList.elementAt(i).m_fOffset.copy();
					FrameData.m_fOffset.lerp( m_FrameList.elementAt(i+1).m_fOffset, tt_bili );
				
					float fRot1 = m_FrameList.elementAt(i).m_fRot;
					float fRot2 = m_FrameList.elementAt(i+1).m_fRot;
					FrameData.m_fRot = fRot1 + (fRot2-fRot1) * tt_bili;
				
					FrameData.m_fScale = m_FrameList.elementAt(i).m_fScale.copy();
					FrameData.m_fScale.lerp( m_FrameList.elementAt(i+1).m_fScale, tt_bili );
				
					// Visibility and the alpha switch come from the earlier key and are not
					// blended.
					FrameData.m_bVisible = m_FrameList.elementAt(i).m_bVisible;
					
					FrameData.m_bUseAlpha = m_FrameList.elementAt(i).m_bUseAlpha;
					if( FrameData.m_bUseAlpha ) {
						float alpha1 = m_FrameList.elementAt(i).m_alpha;
						float alpha2 = m_FrameList.elementAt(i+1).m_alpha;
						FrameData.m_alpha = alpha1 + (alpha2-alpha1) * tt_bili;
					}
					else {
						FrameData.m_alpha = m_FrameList.elementAt(i).m_alpha;
					}
					
					return FrameData;
				}
			}
		}
		
		return null;
	}

}
