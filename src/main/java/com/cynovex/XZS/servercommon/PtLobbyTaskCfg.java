/*
 * Holds one lobby task definition and converts it to and from a length-prefixed binary record.
 * write emits a short body length, a short version of 1, then the eight fields in declaration
 * order, and patches the length after measuring the body. read consumes the same header: versions
 * 0 and 1 read the fields directly, higher versions read them and skip trailing body bytes, and
 * negative versions fall back to defaults.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtLobbyTaskCfg{
	public int TaskID;						//任务ID
	public String TaskName;					//任务名
	public String TaskDesc;					//任务描述
	public String ContextConfig;			//配置
	public String RewardConfig;				//任务完成奖励内容
	public int RewardGiveType;				//任务完成奖励方式
	public int TaskAlloc;					//任务种类
	public int DependTaskID;				//依赖任务ID
	public static PtLobbyTaskCfg read(JUIOutputStream wStream)
	{
		short _length = 0;
		short _version = 0;
		_length = wStream.ReadShort();
		_version = wStream.ReadShort();
		PtLobbyTaskCfg inst = new PtLobbyTaskCfg();
		// Anything other than 0 or 1 goes to a compatibility path, chosen by whether the version
		// is above 1 or negative.
		if (_version != 1 && _version != 0) {
			if (_version > 1) {
				int start_pos = wStream.GetPos();
				inst.TaskID = wStream.ReadInt();	// version=1
				inst.TaskName = wStream.ReadString();	// version=1
				inst.TaskDesc = wStream.ReadString();	// version=1
				inst.ContextConfig = wStream.ReadString();	// version=1
				inst.RewardConfig = wStream.ReadString();	// version=1
				inst.RewardGiveType = wStream.ReadInt();	// version=1
				inst.TaskAlloc = wStream.ReadInt();	// version=1
				inst.DependTaskID = wStream.ReadInt();	// version=1
				int end_pos = wStream.GetPos();
				// Bytes the header counts beyond the eight known fields are skipped so the next
				// record starts at the right position; if the fields consumed more than _length,
				// the remainder is negative and nothing is skipped.
				int remain_len = _length - (end_pos - start_pos);
				if (remain_len > 0)
					wStream.Offset(remain_len);
			}
			else { //  for version less than 1
				// Only negative versions get here, so every test below is false: ints become 0,
				// strings become empty and the stream does not advance past the header.
				if (_version >= 1)
					inst.TaskID = wStream.ReadInt();	// version = 1
				else inst.TaskID = 0;
				if (_version >= 1)
					inst.TaskName = wStream.ReadString();	// version = 1
				else inst.TaskName = new String();
				if (_version >= 1)
					inst.TaskDesc = wStream.ReadString();	// version = 1
				else inst.TaskDesc = new String();
				if (_version >= 1)
					inst.ContextConfig = wStream.ReadString();	// version = 1
				else inst.ContextConfig = new String();
				if (_version >= 1)
					inst.RewardConfig = wStream.ReadString();	// version = 1
				else inst.RewardConfig = new String();
				if (_version >= 1)
					inst.RewardGiveType = wStream.ReadInt();	// version = 1
				else inst.RewardGiveType = 0;
				if (_version >= 1)
					inst.TaskAlloc = wStream.ReadInt();	// version = 1
				else inst.TaskAlloc = 0;
				if (_version >= 1)
					inst.DependTaskID = wStream.ReadInt();	// version = 1
				else inst.DependTaskID = 0;
			}
		}
		else {
			inst.TaskID = wStream.ReadInt();
			inst.TaskName = wStream.ReadString();
			inst.TaskDesc = wStream.ReadString();
			inst.ContextConfig = wStream.ReadString();
			inst.RewardConfig = wStream.ReadString();
			inst.RewardGiveType = wStream.ReadInt();
			inst.TaskAlloc = wStream.ReadInt();
			inst.DependTaskID = wStream.ReadInt();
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
		wStream.WriteString(this.TaskName);
		wStream.WriteString(this.TaskDesc);
		wStream.WriteString(this.ContextConfig);
		wStream.WriteString(this.RewardConfig);
		wStream.WriteInt(this.RewardGiveType);
		wStream.WriteInt(this.TaskAlloc);
		wStream.WriteInt(this.DependTaskID);
		int _end_pos = wStream.GetPos();
		// Length is measured from _start_pos_st, after the two header shorts, which matches how
		// read compares it with bytes consumed after the header.
		_length = (short)(_end_pos-_start_pos_st);
		wStream.SetPos(_start_pos);
		wStream.ChangeShort(_length);
		wStream.SetPos(_end_pos);
	}
}
