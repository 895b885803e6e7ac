/*
 * Builds a little-endian binary message in memory on top of ByteArrayOutputStream. Each Write
 * method splits a value into bytes, lowest byte first, puts them in a shared scratch array,
 * appends them, and then advances _pos by the number of bytes written. _pos is kept apart from
 * size(): SetPos can move it back to an earlier offset so that ChangeShort can patch two bytes
 * already in buf. Append copies another stream's bytes in. Strings go out as an int byte count
 * followed by their UTF-8 bytes.
 */
package com.cynovex.XZS;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class JUIInputStream extends ByteArrayOutputStream
{
	/**
	 * Scratch array shared by every multi-byte write; 8 bytes fits the widest value written, a
	 * long or double.
	 */
	protected byte[] _cacheByte = new byte[8];
	/**
	 * Counts bytes written through the Write methods; Append and direct write calls leave it
	 * unchanged, and SetPos can set it to any value.
	 */
	protected int    _pos = 0;
	
	public JUIInputStream()
	{
		super();
	}

	public JUIInputStream(int size) 
	{
		super(size);
	}
	
	public void WriteByte(byte data)
	{
		write(data);
		_pos += 1;
	}
	
	public void WriteInt(int data)
	{
  	    // Masking before each shift keeps one byte per value, so 0x12345678 is written as 78 56 34
  	    // 12; a negative input sign-extends on the last shift, but the byte cast keeps only the
  	    // low 8 bits.
  	    int tt_value1 = data & 0xff;
  	    int tt_value2 = (data & 0xff00) >> 8;
  	    int tt_value3 = (data & 0xff0000) >> 16;
  	    int tt_value4 = (data & 0xff000000) >> 24;
  	    _cacheByte[0] = (byte)(tt_value1);
  	    _cacheByte[1] = (byte)(tt_value2);
  	    _cacheByte[2] = (byte)(tt_value3);
  	    _cacheByte[3] = (byte)(tt_value4);
  	    
  	    write(_cacheByte, 0, 4);
  	    _pos += 4;
	}
	
	public void WriteShort(short data)
	{
  	    int tt_value1 = data &0xff;
  	    int tt_value2 = (data &0xff00) >> 8;
  	    _cacheByte[0] = (byte)(tt_value1);
  	    _cacheByte[1] = (byte)(tt_value2);
  	    
  	    write(_cacheByte, 0, 2);
	    _pos += 2;
	}

	public void WriteLong(long data)
	{
        // The low 32-bit half is written before the high half, which keeps all 8 bytes
        // little-endian, e.g. 1L becomes 01 00 00 00 00 00 00 00.
        int tt_value2 = (int)(data >> 32), tt_value1 = (int)data;
  	    _cacheByte[0] = (byte)(tt_value1 & 0xff);
  	    _cacheByte[1] = (byte)((tt_value1 & 0xff00) >> 8);
  	    _cacheByte[2] = (byte)((tt_value1 & 0xff0000) >> 16);
  	    _cacheByte[3] = (byte)((tt_value1 & 0xff000000) >> 24);
  	    _cacheByte[4] = (byte)(tt_value2 & 0xff);
  	    _cacheByte[5] = (byte)((tt_value2 & 0xff00) >> 8);
  	    _cacheByte[6] = (byte)((tt_value2 & 0xff0000) >> 16);
  	    _cacheByte[7] = (byte)((tt_value2 & 0xff000000) >> 24);
  	    
  	    write(_cacheByte, 0, 8);
	    _pos += 8;
	}
	
	public void WriteBoolean(boolean b)
	{
		if(b)
      	   write(1);
		else
      	   write(0);
		
		_pos += 1;
	}
	
	public void WriteFloat(float data)
	{
        // The raw IEEE 754 bits are written, e.g. 1.0f is 0x3F800000 and is written as 00 00 80
        // 3F.
        int tt_data = Float.floatToIntBits(data);

  	    int tt_value1 = (tt_data & 0xff);
  	    int tt_value2 = (tt_data & 0xff00) >> 8;
  	    int tt_value3 = (tt_data & 0xff0000) >> 16;
  	    int tt_value4 = (tt_data & 0xff000000) >> 24;
  	    
  	    _cacheByte[0] = (byte)(tt_value1);
  	    _cacheByte[1] = (byte)(tt_value2);
  	    _cacheByte[2] = (byte)(tt_value3);
  	    _cacheByte[3] = (byte)(tt_value4);
  	    
  	    write(_cacheByte, 0, 4);
	    _pos += 4;
	}
	
	public void WriteDouble(double data)
	{
        // doubleToLongBits maps every NaN to one canonical bit pattern before the bytes are split
        // like WriteLong.
        long tt_data = Double.doubleToLongBits(data);

        int tt_value2 = (int) (tt_data >> 32), tt_value1 = (int) tt_data;
  	    _cacheByte[0] = (byte)(tt_value1 & 0xff);
  	    _cacheByte[1] = (byte)((tt_value1 & 0xff00) >> 8);
  	    _cacheByte[2] = (byte)((tt_value1 & 0xff0000) >> 16);
  	    _cacheByte[3] = (byte)((tt_value1 & 0xff000000) >> 24);
  	    _cacheByte[4] = (byte)(tt_value2 & 0xff);
  	    _cacheByte[5] = (byte)((tt_value2 & 0xff00) >> 8);
  	    _cacheByte[6] = (byte)((tt_value2 & 0xff0000) >> 16);
  	    _cacheByte[7] = (byte)((tt_value2 & 0xff000000) >> 24);
  	    
  	    write(_cacheByte, 0, 8);
	    _pos += 8;
	}

	/**
	 * The prefix holds the UTF-8 byte count; an empty string writes only the prefix, and null
	 * throws NullPointerException.
	 */
	public void WriteString(String data)
	{
	    byte[] tt_bytes = data.getBytes(StandardCharsets.UTF_8);
	    int tt_len = tt_bytes.length;
	    // For example, "abc" is written as 03 00 00 00 61 62 63, and _pos grows by 4 + 3.
	    WriteInt(tt_len);
	    if(tt_len > 0)
	    {	
	        write(tt_bytes, 0, tt_len);
	        _pos += tt_len;
        }
	}
	
	public int GetPos()
	{
		return _pos ;
	}
	
	/**
	 * Changes only the counter, not where write puts new bytes; later Write calls still append at
	 * the end and add to the new value.
	 */
	public void SetPos(int nPos)
	{
	   	_pos = nPos;
	}
	
	public void ChangeShort(short data)
	{
   	    int tt_value1 = data &0xff;
   	    int tt_value2 = (data &0xff00) >> 8;
		// Patches buf in place without changing size() or _pos; the bytes are part of the output
		// only if _pos + 1 is below size().
		buf[_pos] = (byte)(tt_value1);
		buf[_pos + 1] = (byte)(tt_value2);
	}
	
	public void Append(JUIInputStream otherStream)
	{
		// Copies the first size() bytes of the other stream's buffer; this stream's _pos is not
		// advanced.
		write(otherStream.buf, 0, otherStream.size());
	}
}
