/*
 * Encodes one owned item as a framed record: a short length and a short version, then the fields
 * as int, long, short, boolean and int, in that order. The fields are item id, expiry time, game
 * id, equipped flag and quantity. write emits version 1 and patches the length after the body.
 * read handles versions 0 and 1 directly and skips trailing bytes for newer versions.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtUsingGoodsInfo {
	public int GoodsID; // 物品ID
	public long InvalidTime;	// 失效时间 ,unix时间截 0表示永不失效
	public short GameID; // 游戏ID 无意义
	public Boolean equip; // 是否装备 获取全部道具时返回，表示是否装备
	public int PropNum; // 道具数量 获取全部道具时返回
	
	public static PtUsingGoodsInfo read(JUIOutputStream outStream){
		short tt_len;
		short tt_version;
		tt_len = outStream.ReadShort();
		tt_version = outStream.ReadShort();
		PtUsingGoodsInfo o = new PtUsingGoodsInfo();
		if(tt_version == 1 || tt_version == 0){
			o.GoodsID = outStream.ReadInt();
			o.InvalidTime = outStream.ReadLong();
			o.GameID = outStream.ReadShort();
			o.equip = outStream.ReadBoolean();
			o.PropNum = outStream.ReadInt();
		}else if(tt_version > 1){
			int tt_logsize1 = outStream.GetPos();
			o.GoodsID = outStream.ReadInt();
			o.InvalidTime = outStream.ReadLong();
			o.GameID = outStream.ReadShort();
			o.equip = outStream.ReadBoolean();
			o.PropNum = outStream.ReadInt();
			int tt_logsize2 = outStream.GetPos();
			// Example: tt_len 24 with 19 bytes consumed skips 5; when the body read is as long as
			// tt_len or longer, nothing is skipped.
			int tt_offset = tt_len - (tt_logsize2 - tt_logsize1);
			if(tt_offset > 0){
				outStream.Offset(tt_offset);
			}
		}else{
			if(tt_version >= 1){
				o.GoodsID = outStream.ReadInt();
			}else{
				o.GoodsID = 0;
			}
			if(tt_version >= 1){
				o.InvalidTime = outStream.ReadLong();
			}else{
				o.InvalidTime = 0;
			}
			if(tt_version >= 1){
				o.GameID = outStream.ReadShort();
			}else{
				o.GameID = 0;
			}
			// For a negative version, equip is set to false rather than left null, just as the
			// other fields get 0.
			if(tt_version >= 1){
				o.equip = outStream.ReadBoolean();
			}else{
				o.equip = false;
			}
			if(tt_version >= 1){
				o.PropNum = outStream.ReadInt();
			}else{
				o.PropNum = 0;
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
		inStream.WriteInt(GoodsID);
		inStream.WriteLong(InvalidTime);
		inStream.WriteShort(GameID);
		inStream.WriteBoolean(equip);
		inStream.WriteInt(PropNum);
		int tt_logsize4 = inStream.GetPos();
		int tt_logsize3 = tt_logsize4 - tt_logsize2;
		inStream.SetPos(tt_logsize1);
		inStream.ChangeShort((short)(tt_logsize3));
		inStream.SetPos(tt_logsize4);
	}

}
