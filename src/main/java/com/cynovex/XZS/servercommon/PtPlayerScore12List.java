/*
 * Reads and writes a vector of PtPlayerScore12 records as an int count followed by each framed
 * record, with the same element order both ways.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtPlayerScore12List<T> extends JUIVector<T> {
	private static final long serialVersionUID = 332590081L;

	public PtPlayerScore12List() {
	}

	public static PtPlayerScore12List<PtPlayerScore12> read(JUIOutputStream outStream) {
		PtPlayerScore12List<PtPlayerScore12> o = null;
		o = new PtPlayerScore12List<PtPlayerScore12>();
		// A zero or negative count produces an empty list, as the loop never runs.
		int count = outStream.ReadInt();
		for (int i = 0; i < count; i++) {
			o.addElement(PtPlayerScore12.read(outStream));
		}
		return (o);
	}

	public void write(JUIInputStream inStream) {
		inStream.WriteInt(this.size());
		// The cast to PtPlayerScore12 throws on any other element type, after the count is
		// written.
		for (int i = 0; i < this.size(); i++) {
			((PtPlayerScore12) this.get(i)).write(inStream);
		}
	}
}
