/*
 * A vector of PtUsingGoodsInfo records, read as an int count then that many framed records, and
 * written in the same layout.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtUsingGoodsInfoList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 340979201L;

	public static PtUsingGoodsInfoList<PtUsingGoodsInfo> read( JUIOutputStream outStream ) {
		PtUsingGoodsInfoList<PtUsingGoodsInfo> o =new PtUsingGoodsInfoList<PtUsingGoodsInfo>();		
		int count = outStream.ReadInt();
		for( int i = 0; i < count; i++ ){
			o.addElement(PtUsingGoodsInfo.read( outStream ));
		}
		return o;
	}
	public void write( JUIInputStream inStream ){
		inStream.WriteInt(this.size());
		// Each element is cast to PtUsingGoodsInfo, so an element of another type throws
		// ClassCastException partway through the write.
		for( int i = 0; i < this.size(); i++ ){
			((PtUsingGoodsInfo)this.get(i)).write( inStream );
		}
	}

}
