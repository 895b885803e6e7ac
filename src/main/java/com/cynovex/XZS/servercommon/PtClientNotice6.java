/*
 * Converts one notice record to and from the JUI streams in the shared versioned layout with a
 * length prefix, with version 1 as the current version. The record holds an int Id, the Context
 * string, ShowPos, ShowType and LoopTime ints, long StartTime and EndTime values, and an int
 * TargetType. write emits a placeholder length and version 1, writes the fields, and then patches
 * the length with the size of the body. read reads the full layout for version 0 or 1, reads and
 * skips any extra tail for a higher version, and sets defaults for a negative version.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

/**
 * 公告
 **/
public class PtClientNotice6{

    public int Id;
    public String Context;
    public int ShowPos;
    public int ShowType;
    public int LoopTime;
    public long StartTime;
    public long EndTime;
    public int TargetType;

    static public PtClientNotice6 read(JUIOutputStream outStream){

        short tt_len = outStream.ReadShort();
        short tt_version = outStream.ReadShort();
        PtClientNotice6 o = new PtClientNotice6();
        // Version 0 uses the same field layout as version 1.
        if(tt_version == 1 || tt_version == 0)
        {
            o.Id = outStream.ReadInt();
            o.Context = outStream.ReadString();
            o.ShowPos = outStream.ReadInt();
            o.ShowType = outStream.ReadInt();
            o.LoopTime = outStream.ReadInt();
            o.StartTime = outStream.ReadLong();
            o.EndTime = outStream.ReadLong();
            o.TargetType = outStream.ReadInt();

        }
        else if(tt_version > 1)
        {
            // newer version: read the known fields and skip the rest of the body
            int tt_logsize1 = outStream.GetPos();
            o.Id = outStream.ReadInt();
            o.Context = outStream.ReadString();
            o.ShowPos = outStream.ReadInt();
            o.ShowType = outStream.ReadInt();
            o.LoopTime = outStream.ReadInt();
            o.StartTime = outStream.ReadLong();
            o.EndTime = outStream.ReadLong();
            o.TargetType = outStream.ReadInt();
            int tt_logsize2 = outStream.GetPos();
            // The bytes left over after the known fields, as counted by the header, belong to a
            // newer version and are skipped. For example, 50 minus 44 skips 6 bytes.
            int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);

            if(tt_offset > 0)
                outStream.Offset(tt_offset);

       }
       else
       {
            // Only a negative version gets here, so no body bytes are read and every number
            // becomes 0.
            if(tt_version >= 1)
                o.Id = outStream.ReadInt();
            else
                o.Id = 0;
            // A negative version leaves Context as an empty string, not null.
            if(tt_version >= 1)
                o.Context = outStream.ReadString();
            else
                o.Context = new String();
            if(tt_version >= 1)
                o.ShowPos = outStream.ReadInt();
            else
                o.ShowPos = 0;
            if(tt_version >= 1)
                o.ShowType = outStream.ReadInt();
            else
                o.ShowType = 0;
            if(tt_version >= 1)
                o.LoopTime = outStream.ReadInt();
            else
                o.LoopTime = 0;
            if(tt_version >= 1)
                o.StartTime = outStream.ReadLong();
            else
                o.StartTime = 0;
            if(tt_version >= 1)
                o.EndTime = outStream.ReadLong();
            else
                o.EndTime = 0;
            if(tt_version >= 1)
                o.TargetType = outStream.ReadInt();
            else
                o.TargetType = 0;
       }

        return o;
    }


    public void write(JUIInputStream inStream){

        // Written as 0 for now and overwritten once the body size is known.
        short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);

        short tt_version = 1;
        inStream.WriteShort(tt_version);

        // Marks the start of the body, so the stored length leaves out the length and version
        // shorts.
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(Id);
        inStream.WriteString(Context);
        inStream.WriteInt(ShowPos);
        inStream.WriteInt(ShowType);
        inStream.WriteInt(LoopTime);
        inStream.WriteLong(StartTime);
        inStream.WriteLong(EndTime);
        inStream.WriteInt(TargetType);
        // go back and fill in the body length
        int tt_logsize4 = inStream.GetPos();
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        inStream.SetPos(tt_logsize1);
        // Patches the placeholder. The cast to short keeps only the low 16 bits of the body
        // length.
        inStream.ChangeShort((short)tt_logsize3);
        // Moves back to the end of the record so later writes append after it.
        inStream.SetPos(tt_logsize4);

    }
}
