/*
 * Reads and writes a list of PtCatchFishJoyRank as an int count followed by that many records,
 * each in its own form with a length prefix.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

/**
 * pt的向量类，自动处理写入和读出的问题
 **/
public class PtCatchFishJoyRankList<T> extends JUIVector<T> {

    private static final long serialVersionUID = 343083777L;

    public static PtCatchFishJoyRankList<PtCatchFishJoyRank> read(JUIOutputStream outStream){

        PtCatchFishJoyRankList<PtCatchFishJoyRank> o = new PtCatchFishJoyRankList<PtCatchFishJoyRank>();
        // A count of zero or less leaves the list empty.
        int count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
            o.addElement(PtCatchFishJoyRank.read(outStream));

        return o;
    }

    public void write(JUIInputStream inStream){

        inStream.WriteInt(size());
        for(int i = 0; i < size(); i++)
            ((PtCatchFishJoyRank)get(i)).write(inStream);
    }
}
