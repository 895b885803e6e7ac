/*
 * Converts one rank row to and from the JUI streams in the same versioned layout with a length
 * prefix, with version 1 as the current version. The row holds an int user id, a nickname string,
 * a face id, a long score, an int Exp, a short VipLevel and a sort index. write emits a
 * placeholder length, version 1 and the fields, then patches the length. read takes version 0 or 1
 * as the full layout, reads and skips the tail for a higher version, and uses defaults without
 * reading for a negative version. Each ReadLong, ReadShort and ReadString must line up with the
 * matching write call in the same order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtCatchFishJoyRank{

    public int UserId;
    public String NickName;
    public int FaceId;
    public long Score;
    public int Exp;
    public short VipLevel;
    public int SortIndex;

    static public PtCatchFishJoyRank read(JUIOutputStream outStream){

        short tt_len = outStream.ReadShort();
        short tt_version = outStream.ReadShort();
        PtCatchFishJoyRank o = new PtCatchFishJoyRank();
        // Version 0 shares the version 1 layout.
        if(tt_version == 1 || tt_version == 0)
        {
            o.UserId = outStream.ReadInt();
            o.NickName = outStream.ReadString();
            o.FaceId = outStream.ReadInt();
            o.Score = outStream.ReadLong();
            o.Exp = outStream.ReadInt();
            o.VipLevel = outStream.ReadShort();
            o.SortIndex = outStream.ReadInt();

        }
        else if(tt_version > 1)
        {
            // newer version: read the known fields and skip the rest of the body
            int tt_logsize1 = outStream.GetPos();
            o.UserId = outStream.ReadInt();
            o.NickName = outStream.ReadString();
            o.FaceId = outStream.ReadInt();
            o.Score = outStream.ReadLong();
            o.Exp = outStream.ReadInt();
            o.VipLevel = outStream.ReadShort();
            o.SortIndex = outStream.ReadInt();
            int tt_logsize2 = outStream.GetPos();
            // The size of the unknown newer fields is the header length minus what the known
            // fields consumed. For example, 40 minus 34 leaves 6 bytes to skip.
            int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);

            if(tt_offset > 0)
                outStream.Offset(tt_offset);

       }
       else
       {
            // Only negative versions reach this branch, so every check fails and no body bytes are
            // read. NickName becomes an empty string, not null.
            if(tt_version >= 1)
                o.UserId = outStream.ReadInt();
            else
                o.UserId = 0;
            if(tt_version >= 1)
                o.NickName = outStream.ReadString();
            else
                o.NickName = new String();
            if(tt_version >= 1)
                o.FaceId = outStream.ReadInt();
            else
                o.FaceId = 0;
            if(tt_version >= 1)
                o.Score = outStream.ReadLong();
            else
                o.Score = 0;
            if(tt_version >= 1)
                o.Exp = outStream.ReadInt();
            else
                o.Exp = 0;
            if(tt_version >= 1)
                o.VipLevel = outStream.ReadShort();
            else
                o.VipLevel = 0;
            if(tt_version >= 1)
                o.SortIndex = outStream.ReadInt();
            else
                o.SortIndex = 0;
       }

        return o;
    }


    public void write(JUIInputStream inStream){

        // A placeholder, patched once the body has been written and its size is known.
        short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);

        short tt_version = 1;
        inStream.WriteShort(tt_version);

        // Marks the start of the body, so the header shorts are not counted in the length.
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(UserId);
        inStream.WriteString(NickName);
        inStream.WriteInt(FaceId);
        inStream.WriteLong(Score);
        inStream.WriteInt(Exp);
        inStream.WriteShort(VipLevel);
        inStream.WriteInt(SortIndex);
        // go back and fill in the body length
        int tt_logsize4 = inStream.GetPos();
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        inStream.SetPos(tt_logsize1);
        // Fills in the placeholder with the body length. The short cast keeps only the low 16 bits
        // of that value.
        inStream.ChangeShort((short)tt_logsize3);
        // Moves back to the end of the record so the next write follows it.
        inStream.SetPos(tt_logsize4);

    }
}
