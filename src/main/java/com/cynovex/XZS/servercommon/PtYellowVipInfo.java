/*
 * Serializes a record of three ints framed by a short body length and a short version. write
 * always emits version 2, writes a placeholder length, writes the fields, then goes back and
 * patches the length with the body size. read treats versions 0 and 2 as this layout. For higher
 * versions it uses the length to skip any bytes it doesn't know.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtYellowVipInfo {
	public int UserId;
	public int YellowVip;
	public int yellow_vip_pay_way;
	
	public static PtYellowVipInfo read(JUIOutputStream outStream){
		short len = outStream.ReadShort();
		short version = outStream.ReadShort();		
		PtYellowVipInfo o = new PtYellowVipInfo();
		if(version == 2 || version == 0){
			o.UserId = outStream.ReadInt();
			o.YellowVip = outStream.ReadInt();
			o.yellow_vip_pay_way = outStream.ReadInt();
		}else if(version > 2){
			int startPos = outStream.GetPos();
			o.UserId = outStream.ReadInt();
			o.YellowVip = outStream.ReadInt();
			o.yellow_vip_pay_way = outStream.ReadInt();
			int endPos = outStream.GetPos();
			// If the fields took 12 bytes and len says 16, offset is 4, which skips the tail a
			// newer writer appended.
			int offset = len - (endPos - startPos);
			if(offset > 0){
				outStream.Offset(offset);
			}
		}else{
			// Reached for version 1 and negative versions; a negative version reads nothing and
			// leaves all fields 0.
			o.UserId = (version >= 1 ? outStream.ReadInt() : 0);
			o.YellowVip = (version >= 1 ? outStream.ReadInt() : 0);
			o.yellow_vip_pay_way = (version >= 1 ? outStream.ReadInt() : 0);
		}
		return o;
	}

	public void write(JUIInputStream inStream){
		short len = 0;
		int startPos = inStream.GetPos();
		// Placeholder that is overwritten below; the length counts only the body after the version
		// short, not the two header shorts.
		inStream.WriteShort(len);
		
		short version = 2;
		inStream.WriteShort(version);
		int beforePos = inStream.GetPos();
		inStream.WriteInt(this.UserId);
		inStream.WriteInt(this.YellowVip);
		inStream.WriteInt(this.yellow_vip_pay_way);
		int endPos = inStream.GetPos();
		len = (short)( endPos - beforePos);
		// The cursor must move back to the length slot to patch it, then return to endPos so later
		// writes follow this record.
		inStream.SetPos(startPos);
		inStream.ChangeShort(len);
		inStream.SetPos(endPos);
	}
	
}
