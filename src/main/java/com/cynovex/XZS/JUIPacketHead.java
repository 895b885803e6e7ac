/*
 * Packet header read and written field by field in a fixed order: sign, header type, length,
 * packet number, receive number, special sign, method and common flag. read and write must keep
 * that order, because the stream has no field markers. Read through JUIOutputStream, the header
 * takes 4+1+4+4+4+4+1+1 = 23 bytes, with integers in little-endian order.
 */
package com.cynovex.XZS;

public class JUIPacketHead {
	public int  _sign;
	public byte _headtype;
	public int 	_len;
	public int _packetNo;
	public int _MyRecvNewNo;
	public int _specialPacketSign;
	public byte _method;
	public boolean _bCommonPacket;
	
    /**
     * If the stream runs short, a field reads as zero or false instead of failing.
     */
    public static JUIPacketHead read(JUIOutputStream inStream){
        JUIPacketHead o = new JUIPacketHead();
        o._sign = inStream.ReadInt();
        o._headtype = inStream.ReadByte();
        o._len = inStream.ReadInt();
        o._packetNo = inStream.ReadInt();
        o._MyRecvNewNo = inStream.ReadInt();
        o._specialPacketSign = inStream.ReadInt();
        o._method = inStream.ReadByte();
        o._bCommonPacket = inStream.ReadBoolean();

        return o;
    }

    public void write(JUIInputStream outStream){
    	 outStream.WriteInt(_sign);
         outStream.WriteByte(_headtype);
         outStream.WriteInt(_len);
         outStream.WriteInt(_packetNo);
         outStream.WriteInt(_MyRecvNewNo);
         outStream.WriteInt(_specialPacketSign);
         outStream.WriteByte(_method);
         outStream.WriteBoolean(_bCommonPacket);
    }

}
