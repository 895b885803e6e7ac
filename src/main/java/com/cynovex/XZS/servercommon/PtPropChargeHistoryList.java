/*
 * Reads and writes a vector of PtPropChargeHistory records as an int count followed by each record
 * in its own framed format. write's output is what read expects, element for element.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtPropChargeHistoryList<T> extends JUIVector<T>
{
    private static final long serialVersionUID = 399736065;

    public PtPropChargeHistoryList()
    {
    }

    public static PtPropChargeHistoryList<PtPropChargeHistory> read(JUIOutputStream outStream)
    {
        PtPropChargeHistoryList<PtPropChargeHistory> o = null;
        int count = 0;
        o = new PtPropChargeHistoryList <PtPropChargeHistory>();
        // A count of zero or below gives an empty list, since the loop body is skipped entirely.
        count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
        {
            o.addElement(PtPropChargeHistory.read(outStream));
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
        inStream.WriteInt(this.size());
        // A non-PtPropChargeHistory element fails the cast and throws after the count and any
        // earlier elements are already in the stream.
        for(int i=0;i<this.size();i++)
        {
            ((PtPropChargeHistory)this.get(i)).write(inStream);
        }
    }
}
