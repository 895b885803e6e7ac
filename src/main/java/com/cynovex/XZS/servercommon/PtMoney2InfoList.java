/*
 * Reads and writes a vector of PtMoney2Info records as an int count followed by each framed record
 * in list order, with read consuming exactly what write produced.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtMoney2InfoList<T> extends JUIVector<T>
{
    private static final long serialVersionUID = 285369857;

    public PtMoney2InfoList()
    {
    }

    public static PtMoney2InfoList<PtMoney2Info> read(JUIOutputStream outStream)
    {
        PtMoney2InfoList<PtMoney2Info> o = null;
        int count = 0;
        o = new PtMoney2InfoList <PtMoney2Info>();
        // A count of zero or below gives an empty list, since the loop body is skipped.
        count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
        {
            o.addElement(PtMoney2Info.read(outStream));
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
        inStream.WriteInt(this.size());
        // Elements are cast to PtMoney2Info, so any other element type throws midway, after the
        // count has gone out.
        for(int i=0;i<this.size();i++)
        {
            ((PtMoney2Info)this.get(i)).write(inStream);
        }
    }
}
