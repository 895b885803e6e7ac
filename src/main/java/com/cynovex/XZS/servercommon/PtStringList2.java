/*
 * A vector of PtString records, encoded as an int count then each record's own frame; read and
 * write mirror each other.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtStringList2<T> extends JUIVector<T> {
	private static final long serialVersionUID = 246548737L;

	public static PtStringList2<PtString> read( JUIOutputStream outStream ) {
		PtStringList2<PtString> o =new PtStringList2<PtString>();		
		// A zero or negative count gives an empty list.
		int count = outStream.ReadInt();
		for( int i = 0; i < count; i++ ){
			o.addElement(PtString.read( outStream ));
		}
		return o;
	}
	public void write( JUIInputStream inStream ){
		inStream.WriteInt(this.size());
		for( int i = 0; i < this.size(); i++ ){
			((PtString)this.get(i)).write( inStream );
		}
	}

}
