/*
 * Holds one task's progress for a player and converts it to and from a length-prefixed binary
 * record with a short length, a short version of 1, and four fields in fixed order. read skips
 * trailing body bytes from versions above 1 and uses defaults for negative versions.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtLobbyTaskState{
	public int TaskID;						//任务ID
	public String Cookies;					//任务完成情况
	public int RewardGived;					//是否领取奖励
	public int TaskFinish;					//任务是否已完成
	public static PtLobbyTaskState read(JUIOutputStream wStream)
	{
		short _length = 0;
		short _version = 0;
		_length = wStream.ReadShort();
		_version = wStream.ReadShort();
		PtLobbyTaskState inst = new PtLobbyTaskState();
		// Versions 0 and 1 skip this block and read all four fields directly.
		if (_version != 1 && _version != 0) {
			if (_version > 1) {
				int start_pos = wStream.GetPos();
				inst.TaskID = wStream.ReadInt();	// version=1
				inst.Cookies = wStream.ReadString();	// version=1
				inst.RewardGived = wStream.ReadInt();	// version=1
				inst.TaskFinish = wStream.ReadInt();	// version=1
				int end_pos = wStream.GetPos();
				// Example: _length 30 with 22 bytes consumed by the four known fields leaves 8
				// bytes, which Offset skips.
				int remain_len = _length - (end_pos - start_pos);
				if (remain_len > 0)
					wStream.Offset(remain_len);
			}
			else { //  for version less than 1
				// Negative versions only: each field takes 0 or an empty string, and no body bytes
				// are read.
				if (_version >= 1)
					inst.TaskID = wStream.ReadInt();	// version = 1
				else inst.TaskID = 0;
				if (_version >= 1)
					inst.Cookies = wStream.ReadString();	// version = 1
				else inst.Cookies = new String();
				if (_version >= 1)
					inst.RewardGived = wStream.ReadInt();	// version = 1
				else inst.RewardGived = 0;
				if (_version >= 1)
					inst.TaskFinish = wStream.ReadInt();	// version = 1
				else inst.TaskFinish = 0;
			}
		}
		else {
			inst.TaskID = wStream.ReadInt();
			inst.Cookies = wStream.ReadString();
			inst.RewardGived = wStream.ReadInt();
			inst.TaskFinish = wStream.ReadInt();
		}
		return inst;
	}
	public void write(JUIInputStream wStream)
	{
		short _length = 0;
		short _version = 1;
		int _start_pos = wStream.GetPos();
		wStream.WriteShort(_length);
		wStream.WriteShort(_version);
		int _start_pos_st = wStream.GetPos();
		wStream.WriteInt(this.TaskID);
		wStream.WriteString(this.Cookies);
		wStream.WriteInt(this.RewardGived);
		wStream.WriteInt(this.TaskFinish);
		int _end_pos = wStream.GetPos();
		// The body length is patched in after the fields are written because the string's encoded
		// size is known only then.
		_length = (short)(_end_pos-_start_pos_st);
		wStream.SetPos(_start_pos);
		wStream.ChangeShort(_length);
		wStream.SetPos(_end_pos);
	}
}
