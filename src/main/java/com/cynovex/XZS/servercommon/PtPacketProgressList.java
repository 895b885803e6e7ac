/*
 * Reads and writes a vector of PtPacketProgress records: an int count, then each record in its
 * framed format, in the same order both ways.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtPacketProgressList<T> extends JUIVector<T>
{
    private static final long serialVersionUID = 340987137;

    public PtPacketProgressList()
    {
    }

    public static PtPacketProgressList<PtPacketProgress> read(JUIOutputStream outStream)
    {
        PtPacketProgressList<PtPacketProgress> o = null;
        int count = 0;
        o = new PtPacketProgressList <PtPacketProgress>();
        // A count of zero or negative leaves the list empty, because the loop does not execute.
        count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
        {
            o.addElement(PtPacketProgress.read(outStream));
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
        inStream.WriteInt(this.size());
        // Each element is cast to PtPacketProgress, so a foreign element throws after the count
        // and earlier records are already written.
        for(int i=0;i<this.size();i++)
        {
            ((PtPacketProgress)this.get(i)).write(inStream);
        }
    }
}
