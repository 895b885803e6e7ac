/*
 * Reads and writes one reward entry of two strings around seven ints, framed by a short body
 * length and a short version. read branches on the version: 0 and 1 read the fields in order,
 * higher versions read the same fields and skip any body bytes left over, and negative versions
 * fill in defaults. write always stamps version 1 and patches the length after the body is
 * written. The reward list type reads and writes these entries one after another, so each must
 * consume exactly its own bytes.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtInnerGameReward {

	public String name;
	public int mingChi;
	public int money;
	public int moneyType;
	public int yuanBao;
	public int propId;
	public int propNum;
	public int poolPercent;
	public String res;

	public PtInnerGameReward() {
	}

	public static PtInnerGameReward read(JUIOutputStream outStream) {
		short len = outStream.ReadShort();
		short version = outStream.ReadShort();

		PtInnerGameReward innerGameReward = new PtInnerGameReward();

		// This layout must match write field for field; string and int reads consume their stream
		// encoding in this order.
		if (version == 1 || version == 0) {
			innerGameReward.name = outStream.ReadString();
			innerGameReward.mingChi = outStream.ReadInt();
			innerGameReward.money = outStream.ReadInt();
			innerGameReward.moneyType = outStream.ReadInt();
			innerGameReward.yuanBao = outStream.ReadInt();
			innerGameReward.propId = outStream.ReadInt();
			innerGameReward.propNum = outStream.ReadInt();
			innerGameReward.poolPercent = outStream.ReadInt();
			innerGameReward.res = outStream.ReadString();

		} else {
			if (version > 1) {
				int pos = outStream.GetPos();

				innerGameReward.name = outStream.ReadString();
				innerGameReward.mingChi = outStream.ReadInt();
				innerGameReward.money = outStream.ReadInt();
				innerGameReward.moneyType = outStream.ReadInt();
				innerGameReward.yuanBao = outStream.ReadInt();
				innerGameReward.propId = outStream.ReadInt();
				innerGameReward.propNum = outStream.ReadInt();
				innerGameReward.poolPercent = outStream.ReadInt();
				innerGameReward.res = outStream.ReadString();

				// skip fields added by newer versions
				int readLen = outStream.GetPos() - pos;
				// The remaining bytes are skipped, not parsed: with len 50 and 44 bytes read,
				// Offset(6) discards the extra fields.
				if (len - readLen > 0) {
					int offset = len - readLen;
					outStream.Offset(offset);
				}
			} else {
				// Reached only for negative versions; strings become empty rather than null, and
				// the ints become 0.
				if (version >= 1) {
					innerGameReward.name = outStream.ReadString();
				} else {
					innerGameReward.name = new String();
				}
				if (version >= 1) {
					innerGameReward.mingChi = outStream.ReadInt();
				} else {
					innerGameReward.mingChi = 0;
				}
				if (version >= 1) {
					innerGameReward.money = outStream.ReadInt();
				} else {
					innerGameReward.money = 0;
				}
				if (version >= 1) {
					innerGameReward.moneyType = outStream.ReadInt();
				} else {
					innerGameReward.moneyType = 0;
				}
				if (version >= 1) {
					innerGameReward.yuanBao = outStream.ReadInt();
				} else {
					innerGameReward.yuanBao = 0;
				}
				if (version >= 1) {
					innerGameReward.propId = outStream.ReadInt();
				} else {
					innerGameReward.propId = 0;
				}
				if (version >= 1) {
					innerGameReward.propNum = outStream.ReadInt();
				} else {
					innerGameReward.propNum = 0;
				}
				if (version >= 1) {
					innerGameReward.poolPercent = outStream.ReadInt();
				} else {
					innerGameReward.poolPercent = 0;
				}
				if (version >= 1) {
					innerGameReward.res = outStream.ReadString();
				} else {
					innerGameReward.res = new String();
				}

			}
		}
		return innerGameReward;
	}

	public void write(JUIInputStream inStream) {

		int posLen = inStream.GetPos();
		short len = 0;
		inStream.WriteShort(len);

		short version = 1;
		inStream.WriteShort(version);
		int posDataStart = inStream.GetPos();

		inStream.WriteString(name);
		inStream.WriteInt(mingChi);
		inStream.WriteInt(money);
		inStream.WriteInt(moneyType);
		inStream.WriteInt(yuanBao);
		inStream.WriteInt(propId);
		inStream.WriteInt(propNum);
		inStream.WriteInt(poolPercent);
		inStream.WriteString(res);
		// writeLen spans both strings and all seven ints, so it varies with the encoded string
		// lengths.
		int posDataEnd = inStream.GetPos();
		int writeLen = posDataEnd - posDataStart;

		// patch the length prefix with the body size
		inStream.SetPos(posLen);
		len = (short) writeLen;
		inStream.ChangeShort(len);
		// Restoring the end position lets the list writer place the next entry directly after this
		// one.
		inStream.SetPos(posDataEnd);

	}
}
