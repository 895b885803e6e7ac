/*
 * Converts one daily sign-in reward entry to and from the JUI streams in the shared versioned
 * layout with a length prefix, with version 1 as the current version. The entry holds a day
 * number, a prop id and count, a money amount with a short moneyType, a yuanBao amount, and a
 * propName string. write emits a placeholder length, version 1 and the fields, and then patches
 * the length. read takes version 0 or 1 as the full layout, skips the extra tail of a higher
 * version, and uses defaults without reading for a negative version.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

/**
 * 每日签到类
 **/
public class PtEverySignReward{

    public int day;
    public int propId;
    public int propNum;
    public int money;
    public short moneyType;
    public int yuanBao;
    public String propName;

    static public PtEverySignReward read(JUIOutputStream outStream){

        short tt_len = outStream.ReadShort();
        short tt_version = outStream.ReadShort();
        PtEverySignReward o = new PtEverySignReward();
        // Version 0 shares the version 1 layout.
        if(tt_version == 1 || tt_version == 0)
        {
            o.day = outStream.ReadInt();
            o.propId = outStream.ReadInt();
            o.propNum = outStream.ReadInt();
            o.money = outStream.ReadInt();
            o.moneyType = outStream.ReadShort();
            o.yuanBao = outStream.ReadInt();
            o.propName = outStream.ReadString();

        }
        else if(tt_version > 1)
        {
            // newer version: read the known fields and skip the rest of the body
            int tt_logsize1 = outStream.GetPos();
            o.day = outStream.ReadInt();
            o.propId = outStream.ReadInt();
            o.propNum = outStream.ReadInt();
            o.money = outStream.ReadInt();
            o.moneyType = outStream.ReadShort();
            o.yuanBao = outStream.ReadInt();
            o.propName = outStream.ReadString();
            int tt_logsize2 = outStream.GetPos();
            // Whatever the header length counts beyond the known fields is newer data and is
            // skipped. For example, 40 minus 30 skips 10 bytes.
            int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);

            if(tt_offset > 0)
                outStream.Offset(tt_offset);

       }
       else
       {
            // Only a negative version gets here, so nothing is read and the numbers become 0.
            if(tt_version >= 1)
                o.day = outStream.ReadInt();
            else
                o.day = 0;
            if(tt_version >= 1)
                o.propId = outStream.ReadInt();
            else
                o.propId = 0;
            if(tt_version >= 1)
                o.propNum = outStream.ReadInt();
            else
                o.propNum = 0;
            if(tt_version >= 1)
                o.money = outStream.ReadInt();
            else
                o.money = 0;
            if(tt_version >= 1)
                o.moneyType = outStream.ReadShort();
            else
                o.moneyType = 0;
            if(tt_version >= 1)
                o.yuanBao = outStream.ReadInt();
            else
                o.yuanBao = 0;
            // A negative version sets propName to an empty string, not null.
            if(tt_version >= 1)
                o.propName = outStream.ReadString();
            else
                o.propName = new String();
       }

        return o;
    }


    public void write(JUIInputStream inStream){

        // Written as 0 for now and overwritten once the body length is known.
        short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);

        short tt_version = 1;
        inStream.WriteShort(tt_version);

        // Marks the start of the body, so the length leaves out the header shorts.
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(day);
        inStream.WriteInt(propId);
        inStream.WriteInt(propNum);
        inStream.WriteInt(money);
        inStream.WriteShort(moneyType);
        inStream.WriteInt(yuanBao);
        inStream.WriteString(propName);
        // go back and fill in the body length
        int tt_logsize4 = inStream.GetPos();
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        inStream.SetPos(tt_logsize1);
        // Patches the placeholder. The short cast keeps only the low 16 bits of the body length.
        inStream.ChangeShort((short)tt_logsize3);
        // Moves back to the end of the record so the next write follows it.
        inStream.SetPos(tt_logsize4);

    }
}
