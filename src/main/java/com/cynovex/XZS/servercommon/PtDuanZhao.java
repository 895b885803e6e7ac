/*
 * Converts a record of five int settings followed by four nested lists to and from the JUI
 * streams. Each nested list is handled by its own list class and sits inside one versioned body
 * with a length prefix, with version 1 as the current version. Because the nested lists are
 * written before the length is patched, the outer length covers them all. That lets a reader of a
 * lower version skip any newer fields that follow them. read uses the full layout for version 0 or
 * 1, skips the extra tail for a higher version, and for a negative version sets the ints to 0 and
 * leaves the lists null.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtDuanZhao{

    public int scheme;
    public int sucPercent;
    public int failRetMin;
    public int failRetMax;
    public int vipGrade;
    public PtKeyValueRewardList<PtKeyValueReward> YuanCaiLiaoList;
    public PtKeyValueRewardList<PtKeyValueReward> TianJiaJiList;
    public PtKeyValue2IntList<PtKeyValue2Int> BiBeiConditionList_Prop;
    public PtKeyValueRewardList<PtKeyValueReward> HeChengGamePropList;

    static public PtDuanZhao read(JUIOutputStream outStream){

        short tt_len = outStream.ReadShort();
        short tt_version = outStream.ReadShort();
        PtDuanZhao o = new PtDuanZhao();
        // Version 0 uses the version 1 layout.
        if(tt_version == 1 || tt_version == 0)
        {
            o.scheme = outStream.ReadInt();
            o.sucPercent = outStream.ReadInt();
            o.failRetMin = outStream.ReadInt();
            o.failRetMax = outStream.ReadInt();
            o.vipGrade = outStream.ReadInt();
            // Each nested list reads its own int count and records, so these four reads must stay
            // in the same order as the write calls.
            o.YuanCaiLiaoList = PtKeyValueRewardList.read(outStream);
            o.TianJiaJiList = PtKeyValueRewardList.read(outStream);
            o.BiBeiConditionList_Prop = PtKeyValue2IntList.read(outStream);
            o.HeChengGamePropList = PtKeyValueRewardList.read(outStream);

        }
        else if(tt_version > 1)
        {
            // newer version: read the known fields and skip the rest of the body
            int tt_logsize1 = outStream.GetPos();
            o.scheme = outStream.ReadInt();
            o.sucPercent = outStream.ReadInt();
            o.failRetMin = outStream.ReadInt();
            o.failRetMax = outStream.ReadInt();
            o.vipGrade = outStream.ReadInt();
            o.YuanCaiLiaoList = PtKeyValueRewardList.read(outStream);
            o.TianJiaJiList = PtKeyValueRewardList.read(outStream);
            o.BiBeiConditionList_Prop = PtKeyValue2IntList.read(outStream);
            o.HeChengGamePropList = PtKeyValueRewardList.read(outStream);
            int tt_logsize2 = outStream.GetPos();
            // The bytes consumed include all four nested lists, so only bytes after
            // HeChengGamePropList are skipped.
            int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);

            if(tt_offset > 0)
                outStream.Offset(tt_offset);

       }
       else
       {
            // Only negative versions reach this branch, so none of the checks pass and no body
            // bytes are read.
            if(tt_version >= 1)
                o.scheme = outStream.ReadInt();
            else
                o.scheme = 0;
            if(tt_version >= 1)
                o.sucPercent = outStream.ReadInt();
            else
                o.sucPercent = 0;
            if(tt_version >= 1)
                o.failRetMin = outStream.ReadInt();
            else
                o.failRetMin = 0;
            if(tt_version >= 1)
                o.failRetMax = outStream.ReadInt();
            else
                o.failRetMax = 0;
            if(tt_version >= 1)
                o.vipGrade = outStream.ReadInt();
            else
                o.vipGrade = 0;
            // These list reads have no else branch, so for a negative version the four list fields
            // stay null.
            if(tt_version >= 1)
                o.YuanCaiLiaoList = PtKeyValueRewardList.read(outStream);
            if(tt_version >= 1)
                o.TianJiaJiList = PtKeyValueRewardList.read(outStream);
            if(tt_version >= 1)
                o.BiBeiConditionList_Prop = PtKeyValue2IntList.read(outStream);
            if(tt_version >= 1)
                o.HeChengGamePropList = PtKeyValueRewardList.read(outStream);
       }

        return o;
    }


    public void write(JUIInputStream inStream){

        // A placeholder, patched once the body, nested lists included, has been written.
        short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);

        short tt_version = 1;
        inStream.WriteShort(tt_version);

        // Marks the start of the body, so the stored length includes the nested lists but not the
        // two header shorts.
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(scheme);
        inStream.WriteInt(sucPercent);
        inStream.WriteInt(failRetMin);
        inStream.WriteInt(failRetMax);
        inStream.WriteInt(vipGrade);
        // Each list field must be non-null here, or the call throws NullPointerException. Each
        // list writes its count and then its records.
        YuanCaiLiaoList.write(inStream);
        TianJiaJiList.write(inStream);
        BiBeiConditionList_Prop.write(inStream);
        HeChengGamePropList.write(inStream);
        // go back and fill in the body length
        int tt_logsize4 = inStream.GetPos();
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        inStream.SetPos(tt_logsize1);
        // The nested lists count toward this length, and the short cast keeps only its low 16
        // bits.
        inStream.ChangeShort((short)tt_logsize3);
        // Moves back to the end of the record so later writes follow it.
        inStream.SetPos(tt_logsize4);

    }
}
