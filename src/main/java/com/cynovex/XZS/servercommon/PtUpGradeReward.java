/*
 * Pairs a grade number with a nested reward list and frames both in one length-and-version record.
 * The nested list is written inside the body, so its bytes count toward the stored length. They
 * are also included in the skip computation on read.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtUpGradeReward {
	public int upGrade;
	public PtKeyValueRewardList<PtKeyValueReward> rewards;
	
	public static PtUpGradeReward read(JUIOutputStream outStream){
		short tt_len;
		short tt_version;
		tt_len = outStream.ReadShort();
		tt_version = outStream.ReadShort();
		PtUpGradeReward o = new PtUpGradeReward();
		if(tt_version == 1 || tt_version == 0){
			o.upGrade = outStream.ReadInt();
			o.rewards = PtKeyValueRewardList.read( outStream );
		}else if(tt_version > 1){
			int tt_logsize1 = outStream.GetPos();
			o.upGrade = outStream.ReadInt();
			o.rewards = PtKeyValueRewardList.read( outStream );
			int tt_logsize2 = outStream.GetPos();
			int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
			if(tt_offset > 0){
				outStream.Offset(tt_offset);
			}
		}else{
			// Only a negative version reaches this branch: upGrade becomes 0 and rewards stays
			// null.
			if(tt_version >= 1){
				o.upGrade = outStream.ReadInt();
			}else{
				o.upGrade = 0;
			}
			if(tt_version >= 1){
				o.rewards = PtKeyValueRewardList.read( outStream );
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
		inStream.WriteInt(upGrade);
		// A null rewards throws NullPointerException here, after the header has already been
		// written.
		rewards.write( inStream );
		int tt_logsize4 = inStream.GetPos();
		int tt_logsize3 = tt_logsize4 - tt_logsize2;
		inStream.SetPos(tt_logsize1);
		inStream.ChangeShort((short)(tt_logsize3));
		inStream.SetPos(tt_logsize4);
	}
}
