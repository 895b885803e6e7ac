/*
 * Raw ArrayList subclass that adds only a default constructor and an initial-capacity constructor.
 */
package com.cynovex.XZS;

import java.util.ArrayList;

public class JUIArrayList extends ArrayList{
	public JUIArrayList(){
		super();
	}
	
	public JUIArrayList(int initSize){
		super(initSize);
	}
}
