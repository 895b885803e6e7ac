/*
 * Reads and writes a key with two values, all ints, as a record framed by a short body length and
 * a short version. read branches on the version, and write always emits version 1 and back-patches
 * the length after the three ints are written. Readers of newer versions keep the first three ints
 * and skip any extra body bytes using the length.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtKeyValue2Int {
	public int key;// int32
	public int value1;// int32
	public int value2;// int32

	public PtKeyValue2Int() {
	}

	public static PtKeyValue2Int read(JUIOutputStream outStream) {

		short len = outStream.ReadShort();
		short version = outStream.ReadShort();

		PtKeyValue2Int keyValue2Int = new PtKeyValue2Int();

		// Versions 0 and 1 read the three ints directly and ignore len.
		if (version == 1 || version == 0) {
			keyValue2Int.key = outStream.ReadInt();
			keyValue2Int.value1 = outStream.ReadInt();
			keyValue2Int.value2 = outStream.ReadInt();
		} else {
			if (version > 1) {
				int pos = outStream.GetPos();

				keyValue2Int.key = outStream.ReadInt();
				keyValue2Int.value1 = outStream.ReadInt();
				keyValue2Int.value2 = outStream.ReadInt();

				// skip fields added by newer versions
				int readLen = outStream.GetPos() - pos;
				// If a newer writer sent len 16 and 12 bytes were read, Offset(4) skips the rest;
				// a len at or below readLen skips nothing.
				if (len - readLen > 0) {
					int offset = len - readLen;
					outStream.Offset(offset);
				}
			} else {

				// Only negative versions take this path, so all three fields become 0.
				if (version >= 1) {
					keyValue2Int.key = outStream.ReadInt();
				} else {
					keyValue2Int.key = 0;
				}
				if (version >= 1) {
					keyValue2Int.value1 = outStream.ReadInt();
				} else {
					keyValue2Int.value1 = 0;
				}
				if (version >= 1) {
					keyValue2Int.value2 = outStream.ReadInt();
				} else {
					keyValue2Int.value2 = 0;
				}

			}
		}
		return keyValue2Int;
	}

	public void write(JUIInputStream inStream) {

		int posLen = inStream.GetPos();
		short len = 0;
		inStream.WriteShort(len);

		short version = 1;
		inStream.WriteShort(version);
		int posDataStart = inStream.GetPos();

		inStream.WriteInt(key);
		inStream.WriteInt(value1);
		inStream.WriteInt(value2);

		int posDataEnd = inStream.GetPos();
		int writeLen = posDataEnd - posDataStart;

		// patch the length prefix with the body size
		inStream.SetPos(posLen);
		// For this record the body is the three ints, written between posDataStart and posDataEnd.
		len = (short) writeLen;
		inStream.ChangeShort(len);
		inStream.SetPos(posDataEnd);

	}
}
