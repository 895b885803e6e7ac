/*
 * Turns one record of a string and two ints into a framed binary record, and back. write puts a
 * short length placeholder and version 1 first, then the payload, then goes back to fill in the
 * length. read chooses by version among reading all fields, reading known fields and passing over
 * the tail of a newer record, or leaving defaults.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

/**
 * The wire order is packet, rewardPos, Finished, which differs from declaration order. Both read
 * and write depend on it.
 */
public class PtPacketProgress
{
    public int Finished;
    public String packet;
    public int rewardPos;

    public PtPacketProgress()
    {
    }

    public static PtPacketProgress read(JUIOutputStream outStream)
    {
        short tt_len = 0;
        short tt_version = 0;
        PtPacketProgress o = null;
        tt_len = outStream.ReadShort();
        tt_version = outStream.ReadShort();
        o = new PtPacketProgress();
        // Version 0 is handled the same as the current version 1: all three fields are read
        // directly.
        if(tt_version != 1 && tt_version != 0){
            if(tt_version > 1) //newer version
            {
            	int tt_logsize1 = outStream.GetPos();
                o.packet = outStream.ReadString();
                o.rewardPos = outStream.ReadInt();
                o.Finished = outStream.ReadInt();
                int tt_logsize2 = outStream.GetPos();
                // Because tt_len is the payload size after the version, subtracting the bytes
                // consumed gives the extra tail. For example, 40 minus 14 leaves 26 to pass over.
                // A value of zero or less skips nothing.
                int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
                if(tt_offset > 0){
                    outStream.Offset(tt_offset);
                }
            } else{
                // Reached only for negative versions. No checks pass, so packet becomes an empty
                // string, both ints become 0, and nothing more is read.
                if(tt_version >= 1){
                	o.packet = outStream.ReadString();
                } else{
                	o.packet = new String();
                }
                if(tt_version >= 1){
                	o.rewardPos = outStream.ReadInt();
                } else{
                	o.rewardPos = 0;
                }
                if(tt_version >= 1){
                	o.Finished = outStream.ReadInt();
                } else{
                	o.Finished = 0;
                }
            }
        } else{
        	o.packet = outStream.ReadString();
        	o.rewardPos = outStream.ReadInt();
        	o.Finished = outStream.ReadInt();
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
        inStream.WriteString(this.packet);
        inStream.WriteInt(this.rewardPos);
        inStream.WriteInt(this.Finished);
        int tt_logsize4 = inStream.GetPos();
        // The measured size begins after the version short, the same reference point read uses for
        // tt_len.
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        // back-fill the length placeholder with the payload size
        inStream.SetPos(tt_logsize1);
        // The length is written back as a short, so only the low 16 bits of a larger payload
        // survive the cast.
        inStream.ChangeShort((short)tt_logsize3);
        // Going back to the end position lets subsequent writes append after this record.
        inStream.SetPos(tt_logsize4);
    }
}
