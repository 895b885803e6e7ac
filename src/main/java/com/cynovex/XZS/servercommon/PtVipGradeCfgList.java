/*
 * A vector of PtVipGradeCfg entries, encoded as an int count followed by each entry's framed
 * record, and decoded in the same order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtVipGradeCfgList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 251806209L;

	public static PtVipGradeCfgList<PtVipGradeCfg> read( JUIOutputStream outStream ) {
		PtVipGradeCfgList<PtVipGradeCfg> o =new PtVipGradeCfgList<PtVipGradeCfg>();		
		// A zero or negative count yields an empty list.
		int count = outStream.ReadInt();
		for( int i = 0; i < count; i++ ){
			o.addElement(PtVipGradeCfg.read( outStream ));
		}
		return o;
	}
	public void write( JUIInputStream inStream ){
		inStream.WriteInt(this.size());
		for( int i = 0; i < this.size(); i++ ){
			((PtVipGradeCfg)this.get(i)).write( inStream );
		}
	}

}
