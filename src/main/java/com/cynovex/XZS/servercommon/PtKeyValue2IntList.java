/*
 * Holds PtKeyValue2Int records and (de)serializes them as an int count followed by each record's
 * framed bytes, one PtKeyValue2Int per element.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtKeyValue2IntList<T> extends JUIVector<T> {

	private static final long serialVersionUID = 321037057L;

	public PtKeyValue2IntList() {
		super();
	}

	public static PtKeyValue2IntList<PtKeyValue2Int> read(JUIOutputStream outStream) {

		PtKeyValue2IntList<PtKeyValue2Int> keyValues2Int=new PtKeyValue2IntList<PtKeyValue2Int>();
		
		// A count of zero or less yields an empty list.
		int count=outStream.ReadInt();
		for(int i=0;i<count;i++){
			keyValues2Int.addElement(PtKeyValue2Int.read(outStream));
		}
		
		return keyValues2Int;
	}

	public void write(JUIInputStream inStream) {
		inStream.WriteInt(size());
		
		for(int i=0;i<size();i++){
			// Elements must be PtKeyValue2Int instances for the cast to succeed.
			PtKeyValue2Int keyValue2Int=(PtKeyValue2Int)get(i);
			keyValue2Int.write(inStream);
		}
	}

}
