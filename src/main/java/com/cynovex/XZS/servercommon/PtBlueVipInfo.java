/*
 * Converts a record of eleven int fields to and from the JUI streams in a versioned layout with a
 * length prefix. write emits a short body length set to 0, then the short version 2 and the
 * fields, and then goes back to fill in the real length. read takes the two header shorts and
 * picks a path by version. Version 0 or 2 reads the fields straight through, and a version above 2
 * reads them and then skips the unknown tail using the length. Version 1 or a negative version
 * reads only the fields that version carries and sets the rest to 0.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtBlueVipInfo{

    public int UserId;
    public int BlueVip;
    public int vip_reg_time;
    public int year_vip_reg_time;
    public int super_vip_reg_time;
    public int expand_vip_reg_time;
    public int vip_valid_time;
    public int year_vip_valid_time;
    public int super_vip_valid_time;
    public int expand_vip_valid_time;
    public int QQServerTime;

    static public PtBlueVipInfo read(JUIOutputStream outStream){

        // The length counts only the body bytes after the version short, as write computes it.
        // read uses it only to skip the tail of a newer version.
        short tt_len = outStream.ReadShort();
        short tt_version = outStream.ReadShort();
        PtBlueVipInfo o = new PtBlueVipInfo();
        // Version 0 is read with the same layout as version 2, which is the version write emits.
        if(tt_version == 2 || tt_version == 0)
        {
            o.UserId = outStream.ReadInt();
            o.BlueVip = outStream.ReadInt();
            o.vip_reg_time = outStream.ReadInt();
            o.year_vip_reg_time = outStream.ReadInt();
            o.super_vip_reg_time = outStream.ReadInt();
            o.expand_vip_reg_time = outStream.ReadInt();
            o.vip_valid_time = outStream.ReadInt();
            o.year_vip_valid_time = outStream.ReadInt();
            o.super_vip_valid_time = outStream.ReadInt();
            o.expand_vip_valid_time = outStream.ReadInt();
            o.QQServerTime = outStream.ReadInt();

        }
        else if(tt_version > 2)
        {
            // newer version: read the known fields and skip the rest of the body
            int tt_logsize1 = outStream.GetPos();
            o.UserId = outStream.ReadInt();
            o.BlueVip = outStream.ReadInt();
            o.vip_reg_time = outStream.ReadInt();
            o.year_vip_reg_time = outStream.ReadInt();
            o.super_vip_reg_time = outStream.ReadInt();
            o.expand_vip_reg_time = outStream.ReadInt();
            o.vip_valid_time = outStream.ReadInt();
            o.year_vip_valid_time = outStream.ReadInt();
            o.super_vip_valid_time = outStream.ReadInt();
            o.expand_vip_valid_time = outStream.ReadInt();
            o.QQServerTime = outStream.ReadInt();
            int tt_logsize2 = outStream.GetPos();
            // The length minus the bytes consumed since the body start is the size of the fields
            // this reader does not know. For example, with tt_len 50 and 44 bytes consumed,
            // tt_offset is 6 and those 6 bytes are passed over. A zero or negative result skips
            // nothing and moves nothing back.
            int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);

            if(tt_offset > 0)
                outStream.Offset(tt_offset);

       }
       else
       {
            // Reached by version 1 and by negative versions. Version 1 reads the first ten ints,
            // while a negative version reads no body bytes and leaves every field at 0.
            if(tt_version >= 1)
                o.UserId = outStream.ReadInt();
            else
                o.UserId = 0;
            if(tt_version >= 1)
                o.BlueVip = outStream.ReadInt();
            else
                o.BlueVip = 0;
            if(tt_version >= 1)
                o.vip_reg_time = outStream.ReadInt();
            else
                o.vip_reg_time = 0;
            if(tt_version >= 1)
                o.year_vip_reg_time = outStream.ReadInt();
            else
                o.year_vip_reg_time = 0;
            if(tt_version >= 1)
                o.super_vip_reg_time = outStream.ReadInt();
            else
                o.super_vip_reg_time = 0;
            if(tt_version >= 1)
                o.expand_vip_reg_time = outStream.ReadInt();
            else
                o.expand_vip_reg_time = 0;
            if(tt_version >= 1)
                o.vip_valid_time = outStream.ReadInt();
            else
                o.vip_valid_time = 0;
            if(tt_version >= 1)
                o.year_vip_valid_time = outStream.ReadInt();
            else
                o.year_vip_valid_time = 0;
            if(tt_version >= 1)
                o.super_vip_valid_time = outStream.ReadInt();
            else
                o.super_vip_valid_time = 0;
            if(tt_version >= 1)
                o.expand_vip_valid_time = outStream.ReadInt();
            else
                o.expand_vip_valid_time = 0;
            // Only version 2 and above carry QQServerTime, so a version 1 body ends after
            // expand_vip_valid_time and this field stays 0.
            if(tt_version >= 2)
                o.QQServerTime = outStream.ReadInt();
            else
                o.QQServerTime = 0;
       }

        return o;
    }


    public void write(JUIInputStream inStream){

        // Written as 0 at first because the body length is not known until every field has been
        // written.
        short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);

        // A reader that knows only a lower version skips any extra bytes by the length, so new
        // fields belong after QQServerTime, with this number raised.
        short tt_version = 2;
        inStream.WriteShort(tt_version);

        // Marks the start of the body, so the stored length leaves out the two header shorts.
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(UserId);
        inStream.WriteInt(BlueVip);
        inStream.WriteInt(vip_reg_time);
        inStream.WriteInt(year_vip_reg_time);
        inStream.WriteInt(super_vip_reg_time);
        inStream.WriteInt(expand_vip_reg_time);
        inStream.WriteInt(vip_valid_time);
        inStream.WriteInt(year_vip_valid_time);
        inStream.WriteInt(super_vip_valid_time);
        inStream.WriteInt(expand_vip_valid_time);
        inStream.WriteInt(QQServerTime);
        // go back and fill in the body length
        int tt_logsize4 = inStream.GetPos();
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        inStream.SetPos(tt_logsize1);
        // The cast keeps only the low 16 bits, so the stored length matches the body only while
        // the body fits in a short.
        inStream.ChangeShort((short)tt_logsize3);
        // Moves back to the end of the body so that later writes append after this record and do
        // not overwrite it.
        inStream.SetPos(tt_logsize4);

    }
}
