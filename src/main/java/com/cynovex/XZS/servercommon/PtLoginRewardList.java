/*
 * Reads and writes a list of login rewards as an int count followed by each reward's versioned
 * record, in order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtLoginRewardList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 282230273L;
	public static PtLoginRewardList<PtLoginReward> read(JUIOutputStream wStream)
	{
		PtLoginRewardList<PtLoginReward> o = new PtLoginRewardList<PtLoginReward>();
		// A zero or negative count returns an empty list.
		int size = wStream.ReadInt();
		for (int i = 0; i < size; ++i) {
			o.addElement( PtLoginReward.read(wStream));
		}
		return o;
	}
	public void write(JUIInputStream wStream)
	{
		wStream.WriteInt(this.size());
		for (int i = 0; i < this.size(); ++i) {
			// Elements must be PtLoginReward instances or the cast throws.
			PtLoginReward item = (PtLoginReward) get(i);
			item.write(wStream);
		}
	}
}
