/*
 * Holds a grade number and a recharge amount as two ints inside the length-and-version frame these
 * records share; write and read keep the ints in the same order.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtVipGradeCfg {
	public int vipGrade;
	public int rechargeMoney;
	
	public static PtVipGradeCfg read(JUIOutputStream outStream){
		short tt_len;
		short tt_version;
		tt_len = outStream.ReadShort();
		tt_version = outStream.ReadShort();
		PtVipGradeCfg o = new PtVipGradeCfg();
		if(tt_version == 1 || tt_version == 0){
			o.vipGrade = outStream.ReadInt();
			o.rechargeMoney = outStream.ReadInt();
		}else if(tt_version > 1){
			int tt_logsize1 = outStream.GetPos();
			o.vipGrade = outStream.ReadInt();
			o.rechargeMoney = outStream.ReadInt();
			int tt_logsize2 = outStream.GetPos();
			// Whatever tt_len declares beyond the two ints is skipped, so a newer writer may
			// append fields without breaking this reader.
			int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
			if(tt_offset > 0){
				outStream.Offset(tt_offset);
			}
		}else{
			if(tt_version >= 1){
				o.vipGrade = outStream.ReadInt();
			}else{
				o.vipGrade = 0;
			}
			if(tt_version >= 1){
				o.rechargeMoney = outStream.ReadInt();
			}else{
				o.rechargeMoney = 0;
			}
		}
		return o;
	}
	
	public void write(JUIInputStream inStream){
		short tt_len;
		short tt_version;
		tt_len = 0;
		int tt_logsize1 = inStream.GetPos();
		inStream.WriteShort(tt_len);
		tt_version = 1;
		inStream.WriteShort(tt_version);

		int tt_logsize2 = inStream.GetPos();
		inStream.WriteInt(vipGrade);
		inStream.WriteInt(rechargeMoney);
		int tt_logsize4 = inStream.GetPos();
		// Example: a body starting at position 10 and ending at 18 gives 8, which ChangeShort
		// writes into the length slot recorded in tt_logsize1.
		int tt_logsize3 = tt_logsize4 - tt_logsize2;
		inStream.SetPos(tt_logsize1);
		inStream.ChangeShort((short)(tt_logsize3));
		inStream.SetPos(tt_logsize4);
	}

}
