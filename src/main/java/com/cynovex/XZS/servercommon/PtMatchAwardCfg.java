/*
 * Holds one match reward tier, a rank range with currency, item and physical prize fields, and
 * converts it to and from a length-prefixed binary record. write emits a short length, a short
 * version of 1, then the ten fields in declaration order, including one float, and patches the
 * length last. read accepts 0 and 1 directly, reads and skips trailing bytes for higher versions,
 * and uses defaults for negative versions.
 */
package com.cynovex.XZS.servercommon;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

public class PtMatchAwardCfg{
	public int startMinChi;					//开始排名
	public int endMinChi;					//结束排名
	public float YuanBao;					//元宝
	public int MoneyG2Type;					//金币种类
	public int MoneyG2;						//金币数量
	public int PropID;						//道具ID
	public int PropNum;						//领取数量
	public String strRealObj;				//实物奖励
	public String strImag;					//实物图片
	public String strAwardName;				//奖励名字
	public static PtMatchAwardCfg read(JUIOutputStream wStream)
	{
		short _length = 0;
		short _version = 0;
		_length = wStream.ReadShort();
		_version = wStream.ReadShort();
		PtMatchAwardCfg inst = new PtMatchAwardCfg();
		// Both header shorts are consumed before this test whatever the version.
		if (_version != 1 && _version != 0) {
			if (_version > 1) {
				int start_pos = wStream.GetPos();
				inst.startMinChi = wStream.ReadInt();	// version=1
				inst.endMinChi = wStream.ReadInt();	// version=1
				inst.YuanBao = wStream.ReadFloat();	// version=1
				inst.MoneyG2Type = wStream.ReadInt();	// version=1
				inst.MoneyG2 = wStream.ReadInt();	// version=1
				inst.PropID = wStream.ReadInt();	// version=1
				inst.PropNum = wStream.ReadInt();	// version=1
				inst.strRealObj = wStream.ReadString();	// version=1
				inst.strImag = wStream.ReadString();	// version=1
				inst.strAwardName = wStream.ReadString();	// version=1
				int end_pos = wStream.GetPos();
				// Trailing bytes from a newer writer are skipped by comparing _length with the
				// stream movement since start_pos; a remainder of zero or less skips nothing.
				int remain_len = _length - (end_pos - start_pos);
				if (remain_len > 0)
					wStream.Offset(remain_len);
			}
			else { //  for version less than 1
				// Only negative versions arrive here: each test fails, numbers become 0, YuanBao
				// 0.0f, strings empty, and nothing past the header is read.
				if (_version >= 1)
					inst.startMinChi = wStream.ReadInt();	// version = 1
				else inst.startMinChi = 0;
				if (_version >= 1)
					inst.endMinChi = wStream.ReadInt();	// version = 1
				else inst.endMinChi = 0;
				if (_version >= 1)
					inst.YuanBao = wStream.ReadFloat();	// version = 1
				else inst.YuanBao = (float) 0.0f;
				if (_version >= 1)
					inst.MoneyG2Type = wStream.ReadInt();	// version = 1
				else inst.MoneyG2Type = 0;
				if (_version >= 1)
					inst.MoneyG2 = wStream.ReadInt();	// version = 1
				else inst.MoneyG2 = 0;
				if (_version >= 1)
					inst.PropID = wStream.ReadInt();	// version = 1
				else inst.PropID = 0;
				if (_version >= 1)
					inst.PropNum = wStream.ReadInt();	// version = 1
				else inst.PropNum = 0;
				if (_version >= 1)
					inst.strRealObj = wStream.ReadString();	// version = 1
				else inst.strRealObj = new String();
				if (_version >= 1)
					inst.strImag = wStream.ReadString();	// version = 1
				else inst.strImag = new String();
				if (_version >= 1)
					inst.strAwardName = wStream.ReadString();	// version = 1
				else inst.strAwardName = new String();
			}
		}
		else {
			inst.startMinChi = wStream.ReadInt();
			inst.endMinChi = wStream.ReadInt();
			inst.YuanBao = wStream.ReadFloat();
			inst.MoneyG2Type = wStream.ReadInt();
			inst.MoneyG2 = wStream.ReadInt();
			inst.PropID = wStream.ReadInt();
			inst.PropNum = wStream.ReadInt();
			inst.strRealObj = wStream.ReadString();
			inst.strImag = wStream.ReadString();
			inst.strAwardName = wStream.ReadString();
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
		wStream.WriteInt(this.startMinChi);
		wStream.WriteInt(this.endMinChi);
		wStream.WriteFloat(this.YuanBao);
		wStream.WriteInt(this.MoneyG2Type);
		wStream.WriteInt(this.MoneyG2);
		wStream.WriteInt(this.PropID);
		wStream.WriteInt(this.PropNum);
		wStream.WriteString(this.strRealObj);
		wStream.WriteString(this.strImag);
		wStream.WriteString(this.strAwardName);
		int _end_pos = wStream.GetPos();
		// The cast to short keeps only the low 16 bits of the body size, so a body over 32767
		// bytes would be stored as a negative length.
		_length = (short)(_end_pos-_start_pos_st);
		// Seeking back to _start_pos overwrites the placeholder length, and seeking to _end_pos
		// afterwards leaves the stream after the record.
		wStream.SetPos(_start_pos);
		wStream.ChangeShort(_length);
		wStream.SetPos(_end_pos);
	}
}
