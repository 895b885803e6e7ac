package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

/**
 * Reads and writes a list of task definitions as an int count followed by each entry's own
 * versioned record, in list order.
 */
public class PtLobbyTaskCfgList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 281180929L;
	public static PtLobbyTaskCfgList<PtLobbyTaskCfg> read(JUIOutputStream wStream)
	{
		PtLobbyTaskCfgList<PtLobbyTaskCfg> o = new PtLobbyTaskCfgList<PtLobbyTaskCfg>();
		// A zero or negative count yields an empty list without reading further.
		int size = wStream.ReadInt();
		for (int i = 0; i < size; ++i) {
			o.addElement( PtLobbyTaskCfg.read(wStream));
		}
		return o;
	}
	public void write(JUIInputStream wStream)
	{
		wStream.WriteInt(this.size());
		for (int i = 0; i < this.size(); ++i) {
			// Each element must be a PtLobbyTaskCfg or this cast throws.
			PtLobbyTaskCfg item = (PtLobbyTaskCfg) get(i);
			item.write(wStream);
		}
	}
}
