/*
 * Reads and writes a list of PtClientNotice6 as an int count followed by that many notice records,
 * each with its own length header.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

/**
 * pt的向量类，自动处理写入和读出的问题
 **/
public class PtClientNotice6List<T> extends JUIVector<T> {

    private static final long serialVersionUID = 312661761L;

    public static PtClientNotice6List<PtClientNotice6> read(JUIOutputStream outStream){

        PtClientNotice6List<PtClientNotice6> o = new PtClientNotice6List<PtClientNotice6>();
        // A count of zero or less yields an empty list.
        int count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
            o.addElement(PtClientNotice6.read(outStream));

        return o;
    }

    public void write(JUIInputStream inStream){

        inStream.WriteInt(size());
        for(int i = 0; i < size(); i++)
            ((PtClientNotice6)get(i)).write(inStream);
    }
}
