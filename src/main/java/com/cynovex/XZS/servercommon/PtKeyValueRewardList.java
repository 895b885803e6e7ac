/*
 * Holds PtKeyValueReward pairs and (de)serializes them as an int count followed by each pair's
 * framed record, with PtKeyValueReward doing the per-element work.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtKeyValueRewardList<T> extends JUIVector<T> {

	private static final long serialVersionUID = 337832705L;

	public PtKeyValueRewardList() {
		super();
	}

	public static PtKeyValueRewardList<PtKeyValueReward> read(
			JUIOutputStream outStream) {
		PtKeyValueRewardList<PtKeyValueReward> keyValueRewardList = new PtKeyValueRewardList<PtKeyValueReward>();

		// A count of zero or less produces an empty list.
		int count = outStream.ReadInt();
		for (int i = 0; i < count; i++) {
			PtKeyValueReward keyValueReward = PtKeyValueReward.read(outStream);
			keyValueRewardList.addElement(keyValueReward);
		}

		return keyValueRewardList;
	}

	public void write(JUIInputStream inStream) {
		inStream.WriteInt(size());
		for (int i = 0; i < size(); i++) {
			// The cast needs each element to be a PtKeyValueReward.
			PtKeyValueReward keyValueReward = (PtKeyValueReward) get(i);
			keyValueReward.write(inStream);
		}
	}

}
