/*
 * Turns one record of an int and a long into a framed binary record, and back. write puts a short
 * length placeholder and version 1, writes playerId then score, and fills the length in
 * afterwards. read uses the version to read both fields, read them and pass over a newer record's
 * extra bytes, or keep defaults.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

/**
 * Wire order is playerId, then score, and read and write must agree on it.
 */
public class PtPlayerScore12
{
    public int playerId;
    public long score;

    public PtPlayerScore12()
    {
    }

    public static PtPlayerScore12 read(JUIOutputStream outStream)
    {
        short tt_len = 0;
        short tt_version = 0;
        PtPlayerScore12 o = null;
        tt_len = outStream.ReadShort();
        tt_version = outStream.ReadShort();
        o = new PtPlayerScore12();
        // Version 0 and version 1 are both read directly as playerId followed by score.
        if(tt_version != 1 && tt_version != 0){
            if(tt_version > 1) //newer version
            {
            	int tt_logsize1 = outStream.GetPos();
                o.playerId = outStream.ReadInt();
                o.score = outStream.ReadLong();
                int tt_logsize2 = outStream.GetPos();
                // The remainder of a newer record after the two known fields is passed over. For
                // example, tt_len 20 with 12 bytes consumed leaves 8.
                int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
                if(tt_offset > 0){
                    outStream.Offset(tt_offset);
                }
            } else{
                // Only negative versions reach this branch, and both checks fail, so playerId and
                // score stay 0 with nothing read.
                if(tt_version >= 1){
                	o.playerId = outStream.ReadInt();
                } else{
                	o.playerId = 0;
                }
                if(tt_version >= 1){
                	o.score = outStream.ReadLong();
                } else{
                	o.score = 0;
                }
            }
        } else{
        	o.playerId = outStream.ReadInt();
        	o.score = outStream.ReadLong();
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
        short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);
        short tt_version = 1;
        inStream.WriteShort(tt_version);
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(this.playerId);
        inStream.WriteLong(this.score);
        int tt_logsize4 = inStream.GetPos();
        // The payload size excludes the four header bytes' positions by starting after the version
        // short, which is where read begins counting.
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        // back-fill the length placeholder with the payload size
        inStream.SetPos(tt_logsize1);
        inStream.ChangeShort((short)tt_logsize3);
        // Returning to the end position keeps the next write from landing on this record.
        inStream.SetPos(tt_logsize4);
    }
}
