/*
 * Reads and writes a pair of strings as a record framed by a short body length and a short
 * version. read uses the version to decide whether to skip unknown trailing bytes, and write emits
 * version 1, then overwrites the reserved length with the size of the two encoded strings.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtKeyValueData {
	public String key;// string
	public String value;// string

	public PtKeyValueData() {
	}

	public static PtKeyValueData read(JUIOutputStream outStream) {

		short len = outStream.ReadShort();
		short version = outStream.ReadShort();

		PtKeyValueData keyValue = new PtKeyValueData();

		// Versions 0 and 1 read both strings in order and ignore len.
		if(version==1||version==0){
			keyValue.key = outStream.ReadString();
			keyValue.value = outStream.ReadString();
		}else{
			
			if (version > 1) {
				int pos=outStream.GetPos();
				
				keyValue.key = outStream.ReadString();
				keyValue.value = outStream.ReadString();
				
				// skip fields added by newer versions
				int readLen=outStream.GetPos()-pos;
				// Any body bytes beyond the two strings, as len counts them, are skipped so the
				// stream stays aligned.
				if(len-readLen>0){
					int offset=len-readLen;
					outStream.Offset(offset);
				}
			} else {

				// Only negative versions reach here; both strings become empty, never null.
				if (version >= 1) {
					keyValue.key = outStream.ReadString();
				} else {
					keyValue.key = new String();
				}
				if (version >= 1) {
					keyValue.value = outStream.ReadString();
				} else {
					keyValue.value = new String();
				}

			}
		}
		return keyValue;
	}

	public void write(JUIInputStream inStream) {

		int posLen = inStream.GetPos();
		short len = 0;
		inStream.WriteShort(len);

		short version = 1;
		inStream.WriteShort(version);
		int posDataStart = inStream.GetPos();

		inStream.WriteString(key);
		inStream.WriteString(value);

		int posDataEnd = inStream.GetPos();
		int writeLen = posDataEnd - posDataStart;

		// patch the length prefix with the body size
		inStream.SetPos(posLen);
		// The length depends on how long the two encoded strings are.
		len = (short) writeLen;
		inStream.ChangeShort(len);
		inStream.SetPos(posDataEnd);

	}
}
