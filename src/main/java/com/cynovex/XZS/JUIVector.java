/*
 * A Vector subclass that adds only a fixed serialVersionUID and two constructors.
 */
package com.cynovex.XZS;

import java.util.Vector;

public class JUIVector<T> extends Vector<T> {

	private static final long serialVersionUID = 100010000L;

	public JUIVector() {
		super();
	}

	public JUIVector( int size ) {
		super( size );
	}
}
