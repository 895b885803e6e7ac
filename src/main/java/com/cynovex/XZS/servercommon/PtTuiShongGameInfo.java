/*
 * Carries one game entry and converts it to and from the binary streams. The entry holds names,
 * links, package and activity names, ordering and download figures, and reward settings. read and
 * write share a frame: a short body length, a short version, then the fields in a fixed order of
 * ints and strings. write always produces version 1 and fills in the length afterward. read takes
 * versions 0 and 1 field for field; for higher versions it reads the same fields, then skips
 * whatever remains of the declared length. The field order in read must match write exactly.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtTuiShongGameInfo {
	public int gameId;
	public String gameName;
	public String iconUrl;
	public String gameUrl;
	public String packetName;
	public String activeName;
	public int sort;
	public int starGrade;//难度 
	public int downNum;//下载数量
	public int rewardPos;//派奖类型 1 激活  2 充值
	public int rewardKey;//派奖钻石或者银两  1  2 
	public int rewardValue;//派奖钻石或者银两数量
	public String rewardName;
	public int tuiSongId;

	
	public static PtTuiShongGameInfo read(JUIOutputStream outStream){
		short tt_len;
		short tt_version;
		tt_len = outStream.ReadShort();
		tt_version = outStream.ReadShort();
		PtTuiShongGameInfo o = new PtTuiShongGameInfo();
		// Versions 0 and 1 are read without using tt_len, so the stream is left wherever the
		// fields end.
		if(tt_version == 1 || tt_version == 0){
			o.gameId = outStream.ReadInt();
			o.gameName = outStream.ReadString();
			o.iconUrl = outStream.ReadString();
			o.gameUrl = outStream.ReadString();
			o.packetName = outStream.ReadString();
			o.activeName = outStream.ReadString();
			o.sort = outStream.ReadInt();
			o.starGrade = outStream.ReadInt();
			o.downNum = outStream.ReadInt();
			o.rewardPos = outStream.ReadInt();
			o.rewardKey = outStream.ReadInt();
			o.rewardValue = outStream.ReadInt();
			o.rewardName = outStream.ReadString();
			o.tuiSongId = outStream.ReadInt();
		}else if(tt_version > 1){
			// Start of the body; together with tt_logsize2 it measures the bytes these fourteen
			// fields took.
			int tt_logsize1 = outStream.GetPos();
			o.gameId = outStream.ReadInt();
			o.gameName = outStream.ReadString();
			o.iconUrl = outStream.ReadString();
			o.gameUrl = outStream.ReadString();
			o.packetName = outStream.ReadString();
			o.activeName = outStream.ReadString();
			o.sort = outStream.ReadInt();
			o.starGrade = outStream.ReadInt();
			o.downNum = outStream.ReadInt();
			o.rewardPos = outStream.ReadInt();
			o.rewardKey = outStream.ReadInt();
			o.rewardValue = outStream.ReadInt();
			o.rewardName = outStream.ReadString();
			o.tuiSongId = outStream.ReadInt();
			int tt_logsize2 = outStream.GetPos();
			// Example: a version 2 frame with tt_len 120 whose known fields use 100 gives 20, and
			// Offset skips those 20 trailing bytes before the next record is read.
			int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
			if(tt_offset > 0){
				outStream.Offset(tt_offset);
			}
		}else{
			// Only a negative version reaches this branch; every test below is false, so strings
			// become empty and numbers zero.
			if(tt_version >= 1){
				o.gameId = outStream.ReadInt();
			}else{
				o.gameId = 0;
			}
			if(tt_version >= 1){
				o.gameName = outStream.ReadString();
			}else{
				o.gameName = new String();
			}
			if(tt_version >= 1){
				o.iconUrl = outStream.ReadString();
			}else{
				o.iconUrl = new String();
			}
			if(tt_version >= 1){
				o.gameUrl = outStream.ReadString();
			}else{
				o.gameUrl = new String();
			}
			if(tt_version >= 1){
				o.packetName = outStream.ReadString();
			}else{
				o.packetName = new String();
			}
			if(tt_version >= 1){
				o.activeName = outStream.ReadString();
			}else{
				o.activeName = new String();
			}
			if(tt_version >= 1){
				o.sort = outStream.ReadInt();
			}else{
				o.sort = 0;
			}
			if(tt_version >= 1){
				o.starGrade = outStream.ReadInt();
			}else{
				o.starGrade = 0;
			}
			if(tt_version >= 1){
				o.downNum = outStream.ReadInt();
			}else{
				o.downNum = 0;
			}
			if(tt_version >= 1){
				o.rewardPos = outStream.ReadInt();
			}else{
				o.rewardPos = 0;
			}
			if(tt_version >= 1){
				o.rewardKey = outStream.ReadInt();
			}else{
				o.rewardKey = 0;
			}
			if(tt_version >= 1){
				o.rewardValue = outStream.ReadInt();
			}else{
				o.rewardValue = 0;
			}
			if(tt_version >= 1){
				o.rewardName = outStream.ReadString();
			}else{
				o.rewardName = new String();
			}
			if(tt_version >= 1){
				o.tuiSongId = outStream.ReadInt();
			}else{
				o.tuiSongId = 0;
			}
		}
		return o;
	}
	
	public void write(JUIInputStream inStream){
		short tt_len;
		short tt_version;
		tt_len = 0;
		int tt_logsize1 = inStream.GetPos();
		// Zero is a placeholder; ChangeShort later replaces it with the body size.
		inStream.WriteShort(tt_len);
		tt_version = 1;
		inStream.WriteShort(tt_version);

		int tt_logsize2 = inStream.GetPos();
		inStream.WriteInt(gameId);
		inStream.WriteString(gameName);
		inStream.WriteString(iconUrl);
		inStream.WriteString(gameUrl);
		inStream.WriteString(packetName);
		inStream.WriteString(activeName);
		inStream.WriteInt(sort);
		inStream.WriteInt(starGrade);
		inStream.WriteInt(downNum);
		inStream.WriteInt(rewardPos);
		inStream.WriteInt(rewardKey);
		inStream.WriteInt(rewardValue);
		inStream.WriteString(rewardName);
		inStream.WriteInt(tuiSongId);
		int tt_logsize4 = inStream.GetPos();
		int tt_logsize3 = tt_logsize4 - tt_logsize2;
		inStream.SetPos(tt_logsize1);
		inStream.ChangeShort((short)(tt_logsize3));
		// Moving back to tt_logsize4 after the patch leaves the stream at the end of this record,
		// ready for the next write.
		inStream.SetPos(tt_logsize4);
	}
}
