/*
 * Reads and writes a game id plus a nested upgrade-reward list as one framed record: a short body
 * length, a short version, then the body. read chooses a parsing branch by version. write always
 * emits version 1, then back-patches the length once the body, including every byte of the nested
 * list, is on the stream.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtGameUpGradeReward {
	public int gameId;// int32
	public PtUpGradeRewardList<PtUpGradeReward> upGradeRewards;

	public PtGameUpGradeReward() {
	}

	public static PtGameUpGradeReward read(JUIOutputStream outStream) {
		short len = outStream.ReadShort();
		short version = outStream.ReadShort();

		PtGameUpGradeReward gameUpGradeReward = new PtGameUpGradeReward();

		if (version == 1 || version == 0) {
			gameUpGradeReward.gameId = outStream.ReadInt();// int32
			gameUpGradeReward.upGradeRewards = PtUpGradeRewardList
					.read(outStream);
		} else {
			if (version > 1) {
				int pos = outStream.GetPos();

				gameUpGradeReward.gameId = outStream.ReadInt();// int32

				gameUpGradeReward.upGradeRewards = PtUpGradeRewardList
						.read(outStream);

				// skip fields added by newer versions
				int readLen = outStream.GetPos() - pos;
				// len counts body bytes after the version short, so if len is 20 and 14 bytes were
				// read, Offset(6) skips the unread tail and leaves the stream at the next record.
				if (len - readLen > 0) {
					int offset = len - readLen;
					outStream.Offset(offset);
				}
			} else {
				// Only negative versions reach this branch, because 0 and 1 are handled above; the
				// id becomes 0 and upGradeRewards stays null.
				if (version >= 1) {
					gameUpGradeReward.gameId = outStream.ReadInt();// int32
				} else {
					gameUpGradeReward.gameId = 0;// int32
				}

				if (version >= 1) {
					gameUpGradeReward.upGradeRewards = PtUpGradeRewardList
							.read(outStream);
				}

			}
		}

		return gameUpGradeReward;
	}

	public void write(JUIInputStream inStream) {

		int posLen = inStream.GetPos();
		short len = 0;
		inStream.WriteShort(len);

		short version = 1;
		inStream.WriteShort(version);
		int posDataStart = inStream.GetPos();

		inStream.WriteInt(gameId);// int32

		// upGradeRewards must be set before write is called.
		upGradeRewards.write(inStream);

		int posDataEnd = inStream.GetPos();
		int writeLen = posDataEnd - posDataStart;

		// patch the length prefix with the body size
		inStream.SetPos(posLen);
		len = (short) writeLen;
		inStream.ChangeShort(len);
		inStream.SetPos(posDataEnd);

	}
}
