/*
 * Turns a seven-field record of counters, two long scores and a string into a framed binary
 * record, and back. Its current format version is 2, which added score2 after the version-1
 * fields. write always emits version 2, patching the leading length after the payload. read
 * accepts version 2 and 0 directly, reads a newer record's known fields and passes over its tail,
 * and reads a version-1 record without score2.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

/**
 * Wire order is winCount, loseCount, drawCount, fleeCount, score, gameExData, score2, not the
 * declaration order.
 */
public class PtPlayerGameData10
{
    public int drawCount;
    public int fleeCount;
    public String gameExData;
    public int loseCount;
    public long score;
    public long score2;
    public int winCount;

    public PtPlayerGameData10()
    {
    }

    public static PtPlayerGameData10 read(JUIOutputStream outStream)
    {
    	short tt_len = 0;
        short tt_version = 0;
        PtPlayerGameData10 o = null;
        tt_len = outStream.ReadShort();
        tt_version = outStream.ReadShort();
        o = new PtPlayerGameData10();
        // Versions 2 and 0 go to the full read at the bottom, which expects all seven fields
        // including score2.
        if(tt_version != 2 && tt_version != 0){
            if(tt_version > 2) //newer version
            {
            	int tt_logsize1 = outStream.GetPos();
                o.winCount = outStream.ReadInt();
                o.loseCount = outStream.ReadInt();
                o.drawCount = outStream.ReadInt();
                o.fleeCount = outStream.ReadInt();
                o.score = outStream.ReadLong();
                o.gameExData = outStream.ReadString();
                o.score2 = outStream.ReadLong();
                int tt_logsize2 = outStream.GetPos();
                // The extra bytes a newer writer put after score2 are passed over using tt_len,
                // which counts the payload after the version short. For example, tt_len 50 with 44
                // consumed skips 6.
                int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
                if(tt_offset > 0){
                    outStream.Offset(tt_offset);
                }
            } else{
                // Version 1 lands here and reads the first six fields, because each check is
                // version 1 or above. Negative versions fail every check and get all defaults.
                if(tt_version >= 1){
                	o.winCount = outStream.ReadInt();
                } else{
                	o.winCount = 0;
                }
                if(tt_version >= 1){
                	o.loseCount = outStream.ReadInt();
                } else{
                	o.loseCount = 0;
                }
                if(tt_version >= 1){
                	o.drawCount = outStream.ReadInt();
                } else{
                	o.drawCount = 0;
                }
                if(tt_version >= 1){
                	o.fleeCount = outStream.ReadInt();
                } else{
                	o.fleeCount = 0;
                }
                if(tt_version >= 1){
                	o.score = outStream.ReadLong();
                } else{
                	o.score = 0;
                }
                if(tt_version >= 1){
                	o.gameExData = outStream.ReadString();
                } else{
                	o.gameExData = new String();
                }
                // score2 needs version 2 or higher, so a version-1 record leaves it at 0 and does
                // not read past the six older fields.
                if(tt_version >= 2){
                	o.score2 = outStream.ReadLong();
                } else{
                	o.score2 = 0;
                }
            }
        } else{
        	o.winCount = outStream.ReadInt();
        	o.loseCount = outStream.ReadInt();
        	o.drawCount = outStream.ReadInt();
        	o.fleeCount = outStream.ReadInt();
        	o.score = outStream.ReadLong();
        	o.gameExData = outStream.ReadString();
        	o.score2 = outStream.ReadLong();
        }
        return(o);
    }

    public void write(JUIInputStream inStream)
    {
    	short tt_len = 0;
        int tt_logsize1 = inStream.GetPos();
        inStream.WriteShort(tt_len);
        // Writing version 2 tells readers that score2 is present. Lowering it would make a current
        // reader take the version-1 path and leave score2 unread in the stream.
        short tt_version = 2;
        inStream.WriteShort(tt_version);
        int tt_logsize2 = inStream.GetPos();
        inStream.WriteInt(this.winCount);
        inStream.WriteInt(this.loseCount);
        inStream.WriteInt(this.drawCount);
        inStream.WriteInt(this.fleeCount);
        inStream.WriteLong(this.score);
        inStream.WriteString(this.gameExData);
        inStream.WriteLong(this.score2);
        int tt_logsize4 = inStream.GetPos();
        // The size is taken from after the version short, the same base read uses. The short cast
        // below keeps only the low 16 bits, so a long gameExData can overflow the stored length.
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        // back-fill the length placeholder with the payload size
        inStream.SetPos(tt_logsize1);
        inStream.ChangeShort((short)tt_logsize3);
        // Restoring the end position lets the next record be written after this one.
        inStream.SetPos(tt_logsize4);
    }
}
