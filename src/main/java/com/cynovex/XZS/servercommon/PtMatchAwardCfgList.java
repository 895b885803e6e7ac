/*
 * Reads and writes a list of match reward tiers as an int count followed by each tier's versioned
 * record, in order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtMatchAwardCfgList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 268602369L;
	public static PtMatchAwardCfgList<PtMatchAwardCfg> read(JUIOutputStream wStream)
	{
		PtMatchAwardCfgList<PtMatchAwardCfg> o = new PtMatchAwardCfgList<PtMatchAwardCfg>();
		// A zero or negative count returns an empty list.
		int size = wStream.ReadInt();
		for (int i = 0; i < size; ++i) {
			o.addElement( PtMatchAwardCfg.read(wStream));
		}
		return o;
	}
	public void write(JUIInputStream wStream)
	{
		wStream.WriteInt(this.size());
		for (int i = 0; i < this.size(); ++i) {
			// Each element must be a PtMatchAwardCfg or this cast throws.
			PtMatchAwardCfg item = (PtMatchAwardCfg) get(i);
			item.write(wStream);
		}
	}
}
