/*
 * Reads and writes a vector of PtMatchHistory records as an int count followed by each record in
 * its own framed format, keeping element order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtMatchHistoryList<T> extends JUIVector<T>
{
    private static final long serialVersionUID = 319995649;

    public PtMatchHistoryList()
    {
    }

    public static PtMatchHistoryList<PtMatchHistory> read(JUIOutputStream outStream)
    {
        PtMatchHistoryList<PtMatchHistory> o = null;
        int count = 0;
        o = new PtMatchHistoryList <PtMatchHistory>();
        // A count of zero or less yields an empty list, because the loop never runs.
        count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
        {
            o.addElement(PtMatchHistory.read(outStream));
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
        inStream.WriteInt(this.size());
        // A non-PtMatchHistory element throws at the cast after the count is already written.
        for(int i=0;i<this.size();i++)
        {
            ((PtMatchHistory)this.get(i)).write(inStream);
        }
    }
}
