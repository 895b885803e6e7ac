/*
 * Holds PtKeyValueData pairs and (de)serializes them as an int count followed by each pair's
 * framed record, read or written by PtKeyValueData.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtKeyValueDataList<T> extends JUIVector<T>{

	private static final long serialVersionUID = 286425089L;

	public PtKeyValueDataList(){
		super();
	}
	
	public static PtKeyValueDataList<PtKeyValueData> read(
			JUIOutputStream outStream) {
		PtKeyValueDataList<PtKeyValueData> keyValueDatas=new PtKeyValueDataList<PtKeyValueData>();
		
		int count=outStream.ReadInt();
		for(int i=0;i<count;i++){
			keyValueDatas.addElement(PtKeyValueData.read(outStream));
		}

		return keyValueDatas;
	}
	
	public void write(JUIInputStream inStream){
		inStream.WriteInt(size());
		for(int i=0;i<size();i++){
			// Each element must be a PtKeyValueData for this cast.
			PtKeyValueData keyValueData=(PtKeyValueData)get(i);
			keyValueData.write(inStream);
		}
	}
}
