/*
 * Reads and writes an int key and an int value as a record framed by a short body length and a
 * short version. read handles versions 0 and 1 directly, skips trailing bytes for higher versions
 * and defaults both ints for negative ones. write always stamps version 1 and patches the length
 * after the body.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtKeyValueReward {
	public int key;// int32
	public int value;// int32

	public PtKeyValueReward() {
	}

	public static PtKeyValueReward read(JUIOutputStream outStream) {
		short len = outStream.ReadShort();
		short version = outStream.ReadShort();

		PtKeyValueReward keyValueReward = new PtKeyValueReward();

		// Versions 0 and 1 read both ints and leave len unused.
		if (version == 1 || version == 0) {
			keyValueReward.key = outStream.ReadInt();
			keyValueReward.value = outStream.ReadInt();
		} else {

			if (version > 1) {
				int pos = outStream.GetPos();

				keyValueReward.key = outStream.ReadInt();
				keyValueReward.value = outStream.ReadInt();
				int readLen = outStream.GetPos() - pos;

				// skip fields added by newer versions
				if (len - readLen > 0) {
					// With len 12 and 8 bytes read, offset is 4 and Offset moves past the fields
					// this reader does not know.
					int offset = len - readLen;
					outStream.Offset(offset);
				}
			} else {
				// Only negative versions get here; key and value both become 0.
				if (version >= 1) {
					keyValueReward.key = outStream.ReadInt();
				} else {
					keyValueReward.key = 0;
				}
				if (version >= 1) {
					keyValueReward.value = outStream.ReadInt();
				} else {
					keyValueReward.value = 0;
				}
			}
			// This return gives back the same object as the final return below.
			return keyValueReward;
		}
		return keyValueReward;
	}

	public void write(JUIInputStream inStream) {

		int posLen = inStream.GetPos();
		short len = 0;
		inStream.WriteShort(len);

		short version = 1;
		inStream.WriteShort(version);
		int posDataStart = inStream.GetPos();

		inStream.WriteInt(key);
		inStream.WriteInt(value);

		int posDataEnd = inStream.GetPos();
		int writeLen = posDataEnd - posDataStart;

		// patch the length prefix with the body size
		inStream.SetPos(posLen);
		// The two ints form the whole body that this length describes.
		len = (short) writeLen;
		inStream.ChangeShort(len);
		inStream.SetPos(posDataEnd);

	}
}
