/*
 * Reads and writes a list of PtDuanZhao as an int count followed by that many records, nested
 * lists and all.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtDuanZhaoList<T> extends JUIVector<T> {

    private static final long serialVersionUID = 235010561L;

    public static PtDuanZhaoList<PtDuanZhao> read(JUIOutputStream outStream){

        PtDuanZhaoList<PtDuanZhao> o = new PtDuanZhaoList<PtDuanZhao>();
        // A count of zero or less gives an empty list.
        int count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
            o.addElement(PtDuanZhao.read(outStream));

        return o;
    }

    public void write(JUIInputStream inStream){

        inStream.WriteInt(size());
        for(int i = 0; i < size(); i++)
            ((PtDuanZhao)get(i)).write(inStream);
    }
}
