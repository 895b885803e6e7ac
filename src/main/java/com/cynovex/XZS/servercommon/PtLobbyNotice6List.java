/*
 * Reads and writes a list of lobby notices as an int count followed by each notice's own
 * length-prefixed record, in list order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtLobbyNotice6List<T> extends JUIVector<T> {
	private static final long serialVersionUID = 302166017L;
	public static PtLobbyNotice6List<PtLobbyNotice6> read(JUIOutputStream wStream)
	{
		PtLobbyNotice6List<PtLobbyNotice6> o = new PtLobbyNotice6List<PtLobbyNotice6>();
		// A zero or negative count leaves the loop unentered and returns an empty list.
		int size = wStream.ReadInt();
		for (int i = 0; i < size; ++i) {
			o.addElement( PtLobbyNotice6.read(wStream));
		}
		return o;
	}
	public void write(JUIInputStream wStream)
	{
		wStream.WriteInt(this.size());
		for (int i = 0; i < this.size(); ++i) {
			// The cast assumes every stored element is a PtLobbyNotice6; any other type throws
			// here.
			PtLobbyNotice6 item = (PtLobbyNotice6) get(i);
			item.write(wStream);
		}
	}
}
