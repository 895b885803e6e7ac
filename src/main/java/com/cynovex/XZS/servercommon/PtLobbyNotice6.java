/*
 * Holds one lobby notice and converts it to and from a length-prefixed binary record. write emits
 * a short body length, a short version of 1, then the eleven fields in declaration order, and
 * patches the length in last. read consumes the same header and then picks a path by version: 0
 * and 1 read the fields directly, versions above 1 read them and skip any extra body bytes, and
 * negative versions read no field bytes and use defaults. The field order in read and write must
 * stay identical.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtLobbyNotice6{
	public int Id;								//公告ID
	public String Context;						//内容
	public int ShowType;						//显示类型
	public int LoopTime;						//轮播时间
	public long StartTime;						//展示开始时间
	public long EndTime;						//展示结束时间
	public int TargetType;						//跳转页面
	public Boolean bEveryDayValid;				//每日有效
	public long ShowId;							//展示ID
	public short NoticeType;					//公告类别
	public long CreateTime;						//创建时间
	public static PtLobbyNotice6 read(JUIOutputStream wStream)
	{
		short _length = 0;
		short _version = 0;
		_length = wStream.ReadShort();
		_version = wStream.ReadShort();
		PtLobbyNotice6 inst = new PtLobbyNotice6();
		// Both header shorts are always consumed first; this test sends versions 0 and 1 to the
		// direct read at the bottom and every other version to one of the two compatibility paths.
		if (_version != 1 && _version != 0) {
			if (_version > 1) {
				int start_pos = wStream.GetPos();
				inst.Id = wStream.ReadInt();	// version=1
				inst.Context = wStream.ReadString();	// version=1
				inst.ShowType = wStream.ReadInt();	// version=1
				inst.LoopTime = wStream.ReadInt();	// version=1
				inst.StartTime = wStream.ReadLong();	// version=1
				inst.EndTime = wStream.ReadLong();	// version=1
				inst.TargetType = wStream.ReadInt();	// version=1
				inst.bEveryDayValid = wStream.ReadBoolean();	// version=1
				inst.ShowId = wStream.ReadLong();	// version=1
				inst.NoticeType = wStream.ReadShort();	// version=1
				inst.CreateTime = wStream.ReadLong();	// version=1
				int end_pos = wStream.GetPos();
				// _length counts only the body after the header, so subtracting what the known
				// fields consumed leaves the fields a newer writer appended; for example _length
				// 60 with 52 bytes read skips 8, and a zero or negative remainder skips nothing.
				int remain_len = _length - (end_pos - start_pos);
				if (remain_len > 0)
					wStream.Offset(remain_len);
			}
			else { //  for version less than 1
				// Reached only for negative versions, so each test below fails: every field gets
				// its zero, false or empty default and no body bytes are consumed.
				if (_version >= 1)
					inst.Id = wStream.ReadInt();	// version = 1
				else inst.Id = 0;
				if (_version >= 1)
					inst.Context = wStream.ReadString();	// version = 1
				else inst.Context = new String();
				if (_version >= 1)
					inst.ShowType = wStream.ReadInt();	// version = 1
				else inst.ShowType = 0;
				if (_version >= 1)
					inst.LoopTime = wStream.ReadInt();	// version = 1
				else inst.LoopTime = 0;
				if (_version >= 1)
					inst.StartTime = wStream.ReadLong();	// version = 1
				else inst.StartTime = 0;
				if (_version >= 1)
					inst.EndTime = wStream.ReadLong();	// version = 1
				else inst.EndTime = 0;
				if (_version >= 1)
					inst.TargetType = wStream.ReadInt();	// version = 1
				else inst.TargetType = 0;
				if (_version >= 1)
					inst.bEveryDayValid = wStream.ReadBoolean();	// version = 1
				else inst.bEveryDayValid = false;
				if (_version >= 1)
					inst.ShowId = wStream.ReadLong();	// version = 1
				else inst.ShowId = 0;
				if (_version >= 1)
					inst.NoticeType = wStream.ReadShort();	// version = 1
				else inst.NoticeType = 0;
				if (_version >= 1)
					inst.CreateTime = wStream.ReadLong();	// version = 1
				else inst.CreateTime = 0;
			}
		}
		else {
			inst.Id = wStream.ReadInt();
			inst.Context = wStream.ReadString();
			inst.ShowType = wStream.ReadInt();
			inst.LoopTime = wStream.ReadInt();
			inst.StartTime = wStream.ReadLong();
			inst.EndTime = wStream.ReadLong();
			inst.TargetType = wStream.ReadInt();
			inst.bEveryDayValid = wStream.ReadBoolean();
			inst.ShowId = wStream.ReadLong();
			inst.NoticeType = wStream.ReadShort();
			inst.CreateTime = wStream.ReadLong();
		}
		return inst;
	}
	public void write(JUIInputStream wStream)
	{
		short _length = 0;
		short _version = 1;
		// _start_pos marks the length slot so it can be overwritten once the body size is known.
		int _start_pos = wStream.GetPos();
		wStream.WriteShort(_length);
		wStream.WriteShort(_version);
		int _start_pos_st = wStream.GetPos();
		wStream.WriteInt(this.Id);
		wStream.WriteString(this.Context);
		wStream.WriteInt(this.ShowType);
		wStream.WriteInt(this.LoopTime);
		wStream.WriteLong(this.StartTime);
		wStream.WriteLong(this.EndTime);
		wStream.WriteInt(this.TargetType);
		wStream.WriteBoolean(this.bEveryDayValid);
		wStream.WriteLong(this.ShowId);
		wStream.WriteShort(this.NoticeType);
		wStream.WriteLong(this.CreateTime);
		int _end_pos = wStream.GetPos();
		// The (short) cast keeps the low 16 bits, so a body longer than 32767 bytes would be
		// recorded as a negative length.
		_length = (short)(_end_pos-_start_pos_st);
		// Seeking back to patch the placeholder and then returning to _end_pos leaves the stream
		// just after this record, so the next write appends in the right place.
		wStream.SetPos(_start_pos);
		wStream.ChangeShort(_length);
		wStream.SetPos(_end_pos);
	}
}
