/*
 * Mutable integer x/y pair, also used as a size; copy returns a new, independent instance.
 */
package com.cynovex.XZS;

public class JUIPoint {
	public int mx;
	public int my;
	
	public JUIPoint(){
		mx = 0;
		my = 0;
	}
	
	public JUIPoint(int x, int y){
		mx = x;
		my = y;
	}
	
	public JUIPoint copy(){
		JUIPoint tt_Point = new JUIPoint(mx, my);
		return tt_Point;
	}
}
