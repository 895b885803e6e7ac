/*
 * A vector of PtUpGradeReward records, each carrying its own nested reward list, encoded as an int
 * count followed by each framed record.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.JUIVector;

public class PtUpGradeRewardList<T> extends JUIVector<T> {
	private static final long serialVersionUID = 303213825L;

	public static PtUpGradeRewardList<PtUpGradeReward> read( JUIOutputStream outStream ) {
		PtUpGradeRewardList<PtUpGradeReward> o =new PtUpGradeRewardList<PtUpGradeReward>();		
		// A count of zero or less returns an empty list.
		int count = outStream.ReadInt();
		for( int i = 0; i < count; i++ ){
			o.addElement(PtUpGradeReward.read( outStream ));
		}
		return o;
	}
	public void write( JUIInputStream inStream ){
		inStream.WriteInt(this.size());
		for( int i = 0; i < this.size(); i++ ){
			((PtUpGradeReward)this.get(i)).write( inStream );
		}
	}

}
