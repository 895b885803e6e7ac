/*
 * Holds a mutable 2D float vector used for the scale and offset of animation frames.
 */
package com.cynovex.XZS;

public class JUIVec2 {
    public float mx;
    public float my;
    
    
    public JUIVec2() {
    	mx = 0;
    	my = 0;
    }
    
    
    public JUIVec2( float x,float y ) {
    	mx = x;
    	my = y;
    }
    
    
    /**
     * Moves this vector in place toward the other one, e.g. (0,0) toward (10,4) at 0.25 gives
     * (2.5,1).
     */
    public void lerp( JUIVec2 otherVec2, float bili ) {
    	mx += (otherVec2.mx-mx) * bili;
    	my += (otherVec2.my-my) * bili;
    }
    
    
    public JUIVec2 copy() {
    	JUIVec2 tt_Vec2 = new JUIVec2( mx, my );
    	
    	return tt_Vec2;
    }
    
}
