/*
 * Reads and writes a list of task progress entries as an int count followed by each entry's
 * versioned record, in order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtLobbyTaskStateList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 338881537L;
	public static PtLobbyTaskStateList<PtLobbyTaskState> read(JUIOutputStream wStream)
	{
		PtLobbyTaskStateList<PtLobbyTaskState> o = new PtLobbyTaskStateList<PtLobbyTaskState>();
		// A zero or negative count returns an empty list.
		int size = wStream.ReadInt();
		for (int i = 0; i < size; ++i) {
			o.addElement( PtLobbyTaskState.read(wStream));
		}
		return o;
	}
	public void write(JUIInputStream wStream)
	{
		wStream.WriteInt(this.size());
		for (int i = 0; i < this.size(); ++i) {
			// Each stored element must be a PtLobbyTaskState or the cast throws.
			PtLobbyTaskState item = (PtLobbyTaskState) get(i);
			item.write(wStream);
		}
	}
}
