/*
 * Reads and writes one player's match standing (user id, nickname, face id, rank, score) on the
 * project's binary streams. Each record starts with a short body length and a short version. write
 * always sends version 1 and fills in the length after the body is written. read uses the version
 * to decide whether to skip extra bytes that a newer writer appended. read and write must keep the
 * same field order, since nothing else marks where one field ends.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtQueryMatchIndex {
	public int userId;			//在线用户ID
	public String nickName;		//在线用户昵称
	public short faceId;		//在线用户头像ID
	public int matchIndex;		//用户的比赛排位
	public int matchScore;		//用户的比赛积分
	
	public static PtQueryMatchIndex read(JUIOutputStream outStream){
		short tt_len;
		short tt_version;
		tt_len = outStream.ReadShort();
		tt_version = outStream.ReadShort();
		PtQueryMatchIndex o = new PtQueryMatchIndex();
		// Versions 0 and 1 hold exactly these five fields, so tt_len is not consulted here.
		if(tt_version == 1 || tt_version == 0){
			o.userId = outStream.ReadInt();
			o.nickName = outStream.ReadString();
			o.faceId = outStream.ReadShort();
			o.matchIndex = outStream.ReadInt();
			o.matchScore = outStream.ReadInt();
		}else if(tt_version > 1){
			int tt_logsize1 = outStream.GetPos();
			o.userId = outStream.ReadInt();
			o.nickName = outStream.ReadString();
			o.faceId = outStream.ReadShort();
			o.matchIndex = outStream.ReadInt();
			o.matchScore = outStream.ReadInt();
			int tt_logsize2 = outStream.GetPos();
			// Example: tt_len 30 with 22 bytes consumed gives 8, so 8 unknown trailing bytes are
			// skipped; a result of zero or less skips nothing.
			int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
			if(tt_offset > 0){
				outStream.Offset(tt_offset);
			}
			
		}else{
			// Only a negative version reaches this branch; every test below is false, so each
			// field gets its default.
			if(tt_version >= 1){
				o.userId = outStream.ReadInt();
			}else{
				o.userId = 0;
			}
			if(tt_version >= 1){
				o.nickName = outStream.ReadString();
			}else{
				o.nickName = new String();
			}
			if(tt_version >= 1){
				o.faceId = outStream.ReadShort();
			}else{
				o.faceId = 0;
			}
			if(tt_version >= 1){
				o.matchIndex = outStream.ReadInt();
			}else{
				o.matchIndex = 0;
			}
			if(tt_version >= 1){
				o.matchScore = outStream.ReadInt();
			}else{
				o.matchScore = 0;
			}
			
		}
		return o;
	}
	
	public void write(JUIInputStream inStream){
		short tt_len;
		short tt_version;
		tt_len = 0;
		int tt_logsize1 = inStream.GetPos();
		// Placeholder length, overwritten at tt_logsize1 once the body size is known.
		inStream.WriteShort(tt_len);
		tt_version = 1;
		inStream.WriteShort(tt_version);

		int tt_logsize2 = inStream.GetPos();
		inStream.WriteInt(userId);
		inStream.WriteString(nickName);
		inStream.WriteShort(faceId);
		inStream.WriteInt(matchIndex);
		inStream.WriteInt(matchScore);
		int tt_logsize4 = inStream.GetPos();
		int tt_logsize3 = tt_logsize4 - tt_logsize2;
		inStream.SetPos(tt_logsize1);
		inStream.ChangeShort((short)(tt_logsize3));
		inStream.SetPos(tt_logsize4);
	}
}
