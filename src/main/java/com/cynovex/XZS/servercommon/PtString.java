/*
 * Wraps a single string in the same length-and-version frame the other records use, so a string
 * can be sent as a standalone record or as a list element.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtString {
	public String str;
	
	public static PtString read(JUIOutputStream outStream){
		short tt_len;
		short tt_version;
		tt_len = outStream.ReadShort();
		tt_version = outStream.ReadShort();
		PtString o = new PtString();
		if(tt_version == 1 || tt_version == 0){
			o.str = outStream.ReadString();
		}else if(tt_version > 1){
			int tt_logsize1 = outStream.GetPos();
			o.str = outStream.ReadString();
			int tt_logsize2 = outStream.GetPos();
			// These are the bytes left in the frame after the string; they are skipped only when
			// the value is positive, which steps over a newer, longer body.
			int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
			if(tt_offset > 0){
				outStream.Offset(tt_offset);
			}
		}else{
			// Only a negative version reaches this branch, and it leaves str as an empty string.
			if(tt_version >= 1){
				o.str = outStream.ReadString();
			}else{
				o.str = new String();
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
		inStream.WriteString(str);
		int tt_logsize4 = inStream.GetPos();
		int tt_logsize3 = tt_logsize4 - tt_logsize2;
		inStream.SetPos(tt_logsize1);
		// The stored length excludes the length and version shorts, because tt_logsize2 is taken
		// after them.
		inStream.ChangeShort((short)(tt_logsize3));
		inStream.SetPos(tt_logsize4);
	}

}
