/*
 * Reads and writes a record of four ints, a float and a nested reward list, framed by a short body
 * length and a short version. read takes the header first and lets the version decide how to
 * parse. write fixes version 1, reserves the length slot, writes the body and then fills the slot
 * in. read and write must keep the same field order for the record to round-trip.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtInnerGame {

	public int everyFreeCount;
	public int costMoney;
	public int costMoneyType;
	public int costPropId;
	public float costYuanBao;
	public PtInnerGameRewardList<PtInnerGameReward> rewardList;

	public PtInnerGame() {
	}

	public static PtInnerGame read(JUIOutputStream outStream) {
		short len = outStream.ReadShort();
		short version = outStream.ReadShort();

		PtInnerGame innerGame = new PtInnerGame();

		// Versions 0 and 1 do not consult len and expect the body to hold exactly these fields.
		if (version == 1 || version == 0) {
			innerGame.everyFreeCount = outStream.ReadInt();
			innerGame.costMoney = outStream.ReadInt();
			innerGame.costMoneyType = outStream.ReadInt();
			innerGame.costPropId = outStream.ReadInt();
			innerGame.costYuanBao = outStream.ReadFloat();

			innerGame.rewardList = PtInnerGameRewardList.read(outStream);
		} else {
			if (version > 1) {
				int pos = outStream.GetPos();

				innerGame.everyFreeCount = outStream.ReadInt();
				innerGame.costMoney = outStream.ReadInt();
				innerGame.costMoneyType = outStream.ReadInt();
				innerGame.costPropId = outStream.ReadInt();
				innerGame.costYuanBao = outStream.ReadFloat();

				innerGame.rewardList = PtInnerGameRewardList.read(outStream);

				// skip fields added by newer versions
				int readLen = outStream.GetPos() - pos;
				// Newer writers may append fields; with len 40 and 36 bytes consumed, Offset(4)
				// jumps past the unknown tail so the enclosing list reads the next element from
				// the right place.
				if (len - readLen > 0) {
					int offset = len - readLen;
					outStream.Offset(offset);
				}
			} else {
				// Only negative versions land here, so every scalar becomes 0 and rewardList stays
				// null.
				if (version >= 1) {
					innerGame.everyFreeCount = outStream.ReadInt();
				} else {
					innerGame.everyFreeCount = 0;
				}
				if (version >= 1) {
					innerGame.costMoney = outStream.ReadInt();
				} else {
					innerGame.costMoney = 0;
				}
				if (version >= 1) {
					innerGame.costMoneyType = outStream.ReadInt();
				} else {
					innerGame.costMoneyType = 0;
				}
				if (version >= 1) {
					innerGame.costPropId = outStream.ReadInt();
				} else {
					innerGame.costPropId = 0;
				}
				if (version >= 1) {
					innerGame.costYuanBao = outStream.ReadFloat();
				} else {
					innerGame.costYuanBao = 0;
				}
				if (version >= 1) {
					innerGame.rewardList = PtInnerGameRewardList
							.read(outStream);
				}
			}
		}
		return innerGame;
	}

	public void write(JUIInputStream inStream) {

		int posLen = inStream.GetPos();
		short len = 0;
		inStream.WriteShort(len);

		short version = 1;
		inStream.WriteShort(version);
		int posDataStart = inStream.GetPos();

		inStream.WriteInt(everyFreeCount);
		inStream.WriteInt(costMoney);
		inStream.WriteInt(costMoneyType);
		inStream.WriteInt(costPropId);
		inStream.WriteFloat(costYuanBao);

		rewardList.write(inStream);

		int posDataEnd = inStream.GetPos();
		// The length covers only the body, not the length and version shorts, matching read, which
		// measures from after the version.
		int writeLen = posDataEnd - posDataStart;

		// patch the length prefix with the body size
		inStream.SetPos(posLen);
		len = (short) writeLen;
		inStream.ChangeShort(len);
		// Moving back to the body end is needed so later writes append after this record instead
		// of overwriting it.
		inStream.SetPos(posDataEnd);

	}
}
