/*
 * A vector of PtQueryMatchIndex records, sent as an int count followed by each record in its own
 * length-and-version frame.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtQueryMatchIndexList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 357767937L;

	public static PtQueryMatchIndexList<PtQueryMatchIndex> read( JUIOutputStream outStream ) {
		PtQueryMatchIndexList<PtQueryMatchIndex> o =new PtQueryMatchIndexList<PtQueryMatchIndex>();		
		// A count of zero or less yields an empty list.
		int count = outStream.ReadInt();
		for( int i = 0; i < count; i++ ){
			o.addElement(PtQueryMatchIndex.read( outStream ));
		}
		return o;
	}
	public void write( JUIInputStream inStream ){
		inStream.WriteInt(this.size());
		// Each element is cast to PtQueryMatchIndex, so an element of any other type throws
		// ClassCastException.
		for( int i = 0; i < this.size(); i++ ){
			((PtQueryMatchIndex)this.get(i)).write( inStream );
		}
	}

}
