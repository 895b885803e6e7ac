/*
 * Holds a named login reward with a nested reward list, using the same length-and-version header
 * as the other records; the nested list is written and read inline inside this record's body.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtLoginReward{
	public String name;
	public PtKeyValueRewardList<PtKeyValueReward> rewards;
	public static PtLoginReward read(JUIOutputStream wStream)
	{
		short _length = 0;
		short _version = 0;
		_length = wStream.ReadShort();
		_version = wStream.ReadShort();
		PtLoginReward inst = new PtLoginReward();
		if (_version != 1 && _version != 0) {
			if (_version > 1) {
				int start_pos = wStream.GetPos();
				inst.name = wStream.ReadString();	// version=1
				inst.rewards = PtKeyValueRewardList.read(wStream);	// version=1
				int end_pos = wStream.GetPos();
				// The nested list's bytes count toward _length, so only bytes beyond the name and
				// the whole list are skipped.
				int remain_len = _length - (end_pos - start_pos);
				if (remain_len > 0)
					wStream.Offset(remain_len);
			}
			else { //  for version less than 1
				// For negative versions rewards is never assigned and stays null, and write
				// dereferences it, so it must be set before such an instance is written.
				if (_version >= 1)
					inst.name = wStream.ReadString();	// version = 1
				else inst.name = new String();
				if (_version >= 1)
					inst.rewards = PtKeyValueRewardList.read(wStream);	// version = 1
			}
		}
		else {
			inst.name = wStream.ReadString();
			inst.rewards = PtKeyValueRewardList.read(wStream);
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
		wStream.WriteString(this.name);
		this.rewards.write(wStream);
		int _end_pos = wStream.GetPos();
		// The measured body includes the nested reward list.
		_length = (short)(_end_pos-_start_pos_st);
		wStream.SetPos(_start_pos);
		wStream.ChangeShort(_length);
		wStream.SetPos(_end_pos);
	}
}
