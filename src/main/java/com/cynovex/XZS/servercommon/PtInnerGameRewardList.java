/*
 * Holds PtInnerGameReward entries and (de)serializes them as an int count followed by each entry's
 * own framed record, with every element handled by PtInnerGameReward.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtInnerGameRewardList<T> extends JUIVector<T> {

	private static final long serialVersionUID = 324205313L;

	public PtInnerGameRewardList() {
		super();
	}

	public static PtInnerGameRewardList<PtInnerGameReward> read(
			JUIOutputStream outStream) {
		PtInnerGameRewardList<PtInnerGameReward> innerGameRewardList = new PtInnerGameRewardList<PtInnerGameReward>();

		int count = outStream.ReadInt();
		// A count of zero or less leaves the list empty.
		for (int i = 0; i < count; i++) {
			innerGameRewardList.addElement(PtInnerGameReward.read(outStream));
		}

		return innerGameRewardList;
	}

	public void write(JUIInputStream inStream) {
		inStream.WriteInt(size());
		for (int i = 0; i < size(); i++) {
			// The cast requires every stored element to be a PtInnerGameReward.
			PtInnerGameReward innerGameReward = (PtInnerGameReward) get(i);
			innerGameReward.write(inStream);
		}
	}

}
