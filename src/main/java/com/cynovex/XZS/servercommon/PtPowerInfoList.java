/*
 * Reads and writes a vector of PtPowerInfo records as an int count followed by each record in its
 * framed form, in order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtPowerInfoList<T> extends JUIVector<T>
{
    private static final long serialVersionUID = 270678273;

    public PtPowerInfoList()
    {
    }

    public static PtPowerInfoList<PtPowerInfo> read(JUIOutputStream outStream)
    {
        PtPowerInfoList<PtPowerInfo> o = null;
        int count = 0;
        o = new PtPowerInfoList <PtPowerInfo>();
        // If the count is zero or negative, no records are read and the list stays empty.
        count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
        {
            o.addElement(PtPowerInfo.read(outStream));
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
        inStream.WriteInt(this.size());
        // Each element is cast to PtPowerInfo, so another type throws partway, after the count has
        // been written.
        for(int i=0;i<this.size();i++)
        {
            ((PtPowerInfo)this.get(i)).write(inStream);
        }
    }
}
