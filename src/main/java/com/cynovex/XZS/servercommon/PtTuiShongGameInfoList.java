/*
 * A vector of PtTuiShongGameInfo entries, written as an int count and then each entry's framed
 * bytes, and read back the same way.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtTuiShongGameInfoList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 355669761L;

	public static PtTuiShongGameInfoList<PtTuiShongGameInfo> read( JUIOutputStream outStream ) {
		PtTuiShongGameInfoList<PtTuiShongGameInfo> o =new PtTuiShongGameInfoList<PtTuiShongGameInfo>();		
		int count = outStream.ReadInt();
		for( int i = 0; i < count; i++ ){
			o.addElement(PtTuiShongGameInfo.read( outStream ));
		}
		return o;
	}
	public void write( JUIInputStream inStream ){
		inStream.WriteInt(this.size());
		// The count written above must match the number of elements written here, so the list must
		// not change during write.
		for( int i = 0; i < this.size(); i++ ){
			((PtTuiShongGameInfo)this.get(i)).write( inStream );
		}
	}

}
