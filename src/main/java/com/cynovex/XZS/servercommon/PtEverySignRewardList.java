/*
 * Reads and writes a list of PtEverySignReward as an int count followed by that many reward
 * entries, each with its own length header.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

/**
 * pt的向量类，自动处理写入和读出的问题
 **/
public class PtEverySignRewardList<T> extends JUIVector<T> {

    private static final long serialVersionUID = 364060929L;

    public static PtEverySignRewardList<PtEverySignReward> read(JUIOutputStream outStream){

        PtEverySignRewardList<PtEverySignReward> o = new PtEverySignRewardList<PtEverySignReward>();
        // A count of zero or less leaves the list empty.
        int count = outStream.ReadInt();
        for(int i = 0; i < count; i++)
            o.addElement(PtEverySignReward.read(outStream));

        return o;
    }

    public void write(JUIInputStream inStream){

        inStream.WriteInt(size());
        for(int i = 0; i < size(); i++)
            ((PtEverySignReward)get(i)).write(inStream);
    }
}
