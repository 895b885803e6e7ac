package com.cynovex.XZS;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class JUIOutputStream extends ByteArrayInputStream{
    protected byte[] _cacheByte;
    
    /** Constructs a <code>ByteArrayInputStream</code> using
        <code>buf</code> as its buffer array. The initial value of
        {@link #pos <code>pos</code>} is <code>0</code> and the
        initial value of  {@link #count <code>count</code>} is the
        length of <code>buf</code>.
    param buf the input buffer.*/
    public JUIOutputStream(byte[] buf){
      	super(buf);
      	_cacheByte = new byte[8];
    }

    /** Constructs a <code>ByteArrayInputStream</code> using
        <code>buf</code> as its buffer array. The initial value of
        {@link #pos <code>pos</code>} is <code>offset</code> and the
        initial value of  {@link #count <code>count</code>} is the
        minimum of <code>offset+length</code> and <code>buf.length</code>.
        The buffer array is not copied. The buffer's mark is set to the
        specified offset.
     param buf the input buffer.
     param offset the offset in the buffer of the first byte to read.
     param length the maximum number of bytes to read from the buffer.*/
    public JUIOutputStream(byte buf[], int offset, int length){
	   super(buf, offset, length);
	   _cacheByte = new byte[8];
    }
    
    public byte ReadByte(){
    	return (byte)read();
    }
    
    public int ReadInt(){
		int tt_ret = read(_cacheByte, 0, 4);
		if(tt_ret == -1 || tt_ret != 4)
			return 0;	
		return (_cacheByte[0] & 0xff)|((_cacheByte[1] & 0xff) << 8 )| ((_cacheByte[2] & 0xff) << 16)|((_cacheByte[3] & 0xff) << 24);
	}
    
    public short ReadShort(){
		int tt_ret = read(_cacheByte, 0, 2);
		if(tt_ret == -1 || tt_ret != 2)
			return 0;	
		return (short)((_cacheByte[0] & 0xff)|((_cacheByte[1] & 0xff) << 8 ));
	}
    
	public long ReadLong(){
		int tt_ret = read(_cacheByte, 0, 8);
		if(tt_ret == -1 || tt_ret != 8)
			return 0;	
		int tt_value_1 = (_cacheByte[0] & 0xff)|((_cacheByte[1] & 0xff) << 8 )| ((_cacheByte[2] & 0xff) << 16)|((_cacheByte[3] & 0xff) << 24);
		int tt_value_2 = (_cacheByte[4] & 0xff)|((_cacheByte[5] & 0xff) << 8 )| ((_cacheByte[6] & 0xff) << 16)|((_cacheByte[7] & 0xff) << 24);
		return (tt_value_1 & 0xFFFFFFFFL) | (((long)tt_value_2) << 32);
    	
    }
    
    public boolean ReadBoolean(){
		int tt_ret = read(_cacheByte, 0, 1);
		if(tt_ret == -1 || tt_ret != 1)
			return false;
		return _cacheByte[0] == 0?false:true;
    }
    
    public float ReadFloat(){
    	int tt_ret = read(_cacheByte, 0, 4);
		if(tt_ret == -1 || tt_ret != 4)
			return 0.0f;
		int tt_value = (_cacheByte[0] & 0xff)|((_cacheByte[1] & 0xff) << 8 )| ((_cacheByte[2] & 0xff) << 16)|((_cacheByte[3] & 0xff) << 24);
		return Float.intBitsToFloat(tt_value);
    }
    
    public double ReadDouble(){
    	long tt_long = ReadLong();    	
    	return Double.longBitsToDouble(tt_long);
    }
    
    public String ReadString(){
    	int tt_len = ReadInt();
    	String str_buf = null;
    	if(tt_len <= 0){
    		return new String();
    	}
    	str_buf=new String(buf, pos, tt_len, Charset.forName("UTF8"));
    	pos += tt_len;
    	return str_buf;
    }
    
    public byte[] ReadByteArray(){
    	int tt_num = ReadInt();
    	if(tt_num == 0){
    		return null;
    	}
    	byte[] tt_Array = new byte[tt_num];
    	for(int i = 0; i < tt_num; i++){
    		tt_Array[i] = ReadByte();
    	}
    	
    	return tt_Array;
    }
    
    public int[] ReadIntArray(){
    	int tt_num = ReadInt();
    	if(tt_num == 0){
    		return null;
    	}
    	int[] tt_Array = new int[tt_num];
    	for(int i = 0; i < tt_num; i++){
    		tt_Array[i] = ReadInt();
    	}
    	
    	return tt_Array;
    }
    
    public short[] ReadShortArray(){
    	int tt_num = ReadInt();
    	if(tt_num == 0){
    		return null;
    	}
    	short[] tt_Array = new short[tt_num];
    	for(int i = 0; i < tt_num; i++){
    		tt_Array[i] = ReadShort();
    	}
    	
    	return tt_Array;
    }
    
    public long[] ReadLongArray(){
    	int tt_num = ReadInt();
    	if(tt_num == 0){
    		return null;
    	}
    	long[] tt_Array = new long[tt_num];
    	for(int i = 0; i < tt_num; i++){
    		tt_Array[i] = ReadLong();
    	}
    	
    	return tt_Array;
    }
    
    public float[] ReadFloatArray(){
    	int tt_num = ReadInt();
    	if(tt_num == 0){
    		return null;
    	}
    	float[] tt_Array = new float[tt_num];
    	for(int i = 0; i < tt_num; i++){
    		tt_Array[i] = ReadFloat();
    	}
    	
    	return tt_Array;
    }

    public double[] ReadDoubleArray(){
    	int tt_num = ReadInt();
    	if(tt_num == 0){
    		return null;
    	}
    	double[] tt_Array = new double[tt_num];
    	for(int i = 0; i < tt_num; i++){
    		tt_Array[i] = ReadDouble();
    	}
    	
    	return tt_Array;
    }
    
    public int GetPos(){
    	return pos;
    }
    
    public void Offset(int len){
    	pos += len;
    	if(pos > buf.length)
    		pos = buf.length;
    }
}
