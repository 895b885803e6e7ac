/*
 * Short packet header of sign, type, length and method. read consumes 4+1+4+1 = 10 bytes, and
 * write emits the same fields in the same order.
 */
package com.cynovex.XZS;

public class JUIPacketHead2 {

	public int _sign;
	public byte _headtype;
	public int _len;
	public byte _method;

	public static JUIPacketHead2 read(JUIOutputStream inStream){
		JUIPacketHead2 o = new JUIPacketHead2();
		o._sign = inStream.ReadInt();
		o._headtype = inStream.ReadByte();
		o._len = inStream.ReadInt();
		o._method = inStream.ReadByte();
		return o;
	}

	public void write(JUIInputStream outStream){
		outStream.WriteInt(_sign);
		outStream.WriteByte(_headtype);
		outStream.WriteInt(_len);
		outStream.WriteByte(_method);
	}

	public JUIPacketHead2(){
	}

	/**
	 * Fills the fixed sign, type 1 and method 0, so only the length varies.
	 */
	public JUIPacketHead2(int len){
		_sign = 0xAABBCCDD;
		_headtype = 1;
		_len = len;
		_method = 0;
	}
}
