/*
 * Holds PtGameUpGradeReward records and (de)serializes them as an int count followed by each
 * record's own length-and-version framed bytes, delegating every element to
 * PtGameUpGradeReward.read or write.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtGameUpGradeRewardList<T> extends JUIVector<T> {

	private static final long serialVersionUID = 342042369L;

	public PtGameUpGradeRewardList() {
		super();
	}

	public static PtGameUpGradeRewardList<PtGameUpGradeReward> read(
			JUIOutputStream outStream) {
		PtGameUpGradeRewardList<PtGameUpGradeReward> gameUpGradeRewardData = new PtGameUpGradeRewardList<PtGameUpGradeReward>();

		int count = outStream.ReadInt();
		// A count of zero or less yields an empty list.
		for (int i = 0; i < count; i++) {
			gameUpGradeRewardData.addElement(PtGameUpGradeReward
					.read(outStream));
		}

		return gameUpGradeRewardData;
	}

	public void write(JUIInputStream inStream) {
		inStream.WriteInt(size());
		for (int i = 0; i < size(); i++) {
			// Every element must be a PtGameUpGradeReward whatever T is, or the cast throws.
			PtGameUpGradeReward gameUpGradeRewardData = (PtGameUpGradeReward) get(i);
			gameUpGradeRewardData.write(inStream);
		}
	}

}
