/*
 * Turns one record of a short type code and two long amounts into a length-and-version framed
 * binary record, and back. write emits the header with version 1 and patches the length after
 * writing the payload. read takes the version to decide whether to read every field, read the
 * known fields and pass over extra bytes from a newer writer, or fall back to zeros.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

/**
 * Wire order is MoneyType, BagMoney, BodyMoney, not the declaration order. read and write must
 * keep the same sequence.
 */
public class PtMoney2Info
{
    public long BagMoney;
    public long BodyMoney;
    public short MoneyType;

    public PtMoney2Info()
    {
    }

    public static PtMoney2Info read(JUIOutputStream outStream)
    {
        short tt_len = 0;
        short tt_version = 0;
        PtMoney2Info o = null;
        tt_len = outStream.ReadShort();
        tt_version = outStream.ReadShort();
        o = new PtMoney2Info();
        // Versions 0 and 1 share the plain read at the bottom, and both expect all three fields
        // present.
        if(tt_version != 1 && tt_version != 0){
            if(tt_version > 1) //newer version
            {
            	int tt_logsize1 = outStream.GetPos();
                o.MoneyType = outStream.ReadShort();
                o.BagMoney = outStream.ReadLong();
                o.BodyMoney = outStream.ReadLong();
                int tt_logsize2 = outStream.GetPos();
                // Bytes left in a newer record are skipped so the next record starts at the right
                // place. For example, tt_len 26 after 18 bytes consumed leaves 8 to pass over.
                int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
                if(tt_offset > 0){
                    outStream.Offset(tt_offset);
                }
            } else{
                // Only negative versions arrive here. Each version check fails, so all three
                // fields become 0 and no payload is consumed.
                if(tt_version >= 1){
                	o.MoneyType = outStream.ReadShort();
                } else{
                	o.MoneyType = 0;
                }
                if(tt_version >= 1){
                	o.BagMoney = outStream.ReadLong();
                } else{
                	o.BagMoney = 0;
                }
                if(tt_version >= 1){
                	o.BodyMoney = outStream.ReadLong();
                } else{
                	o.BodyMoney = 0;
                }
            }
        } else{
        	o.MoneyType = outStream.ReadShort();
        	o.BagMoney = outStream.ReadLong();
        	o.BodyMoney = outStream.ReadLong();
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
        inStream.WriteShort(this.MoneyType);
        inStream.WriteLong(this.BagMoney);
        inStream.WriteLong(this.BodyMoney);
        int tt_logsize4 = inStream.GetPos();
        // The payload length covers only the bytes after the version short, matching the point
        // where read starts measuring.
        int tt_logsize3 = tt_logsize4 - tt_logsize2;
        // back-fill the length placeholder with the payload size
        inStream.SetPos(tt_logsize1);
        // The cast keeps only the low 16 bits, so the stored length is right only while the
        // payload fits in a short.
        inStream.ChangeShort((short)tt_logsize3);
        // Restoring the end position lets the next write continue after this record.
        inStream.SetPos(tt_logsize4);
    }
}
