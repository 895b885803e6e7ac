/*
 * Frames and moves packets over a SocketChannel. WillSend and SendPacket_Heart queue a
 * JUIPacketHead2 header and any payload in _CacheOutputStream, and Send moves queued bytes into
 * _sendBuffer and writes them. Read appends received bytes to _CacheInputStream, and
 * SafeParserOnePacket cuts the next complete packet out of it, advancing _InputStreamStartPos. A
 * single lock guards the caches and buffers, so queueing, I/O and parsing can run on different
 * threads. After an I/O failure, _happenError is set, and Send and Read do nothing while it is
 * nonzero; _channel must be set before either is called.
 */
package com.cynovex.XZS;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JUILinkChannel {

	public String          _strIp;
	public int             _port;
	public int             _sessionId;
	public SocketChannel   _channel = null; 
	

	public boolean         _bDirectConnectSuc = false;
	public boolean         _bLoginSuc = false;
	
	/**
	 * Holds the bytes being written; it persists between Send calls so that a partial write
	 * resumes on the next call.
	 */
	private ByteBuffer            _sendBuffer; 
	/**
	 * Each Read takes in at most its 4096-byte capacity.
	 */
	private ByteBuffer            _readBuffer; 
	private JUIInputStream        _CacheOutputStream;
	/**
	 * Received bytes; those before _InputStreamStartPos have already been parsed.
	 */
	private JUIInputStream        _CacheInputStream;
	
	/**
	 * Offset of the first unparsed byte in _CacheInputStream; it is set back to 0 whenever that
	 * cache is reset.
	 */
	private int                   _InputStreamStartPos = 0; // 多发消息，消息包有多余的头的情况
	private Lock           _Lock = new ReentrantLock();
	
	/**
	 * 0 while no error has happened.
	 */
	public int             _happenError ; // 2 writeerr 3 readerr
	/**
	 * Set when the last parse consumed a valid header whose length was 0, which tells
	 * SafeParserOnePacket to try again.
	 */
	public boolean         _bEmptyPacket = false;
	
	public int             _UserData = 0;
	
	public JUILinkChannel()
	{
		_sendBuffer = ByteBuffer.allocate(2048);
		// Flipping the empty buffer makes remaining() 0, so the first Send takes queued data
		// instead of resuming a write.
		_sendBuffer.flip();
		 
		_readBuffer = ByteBuffer.allocate(4096); 
		_CacheOutputStream = new JUIInputStream();
		_CacheInputStream = new  JUIInputStream();
		
		_happenError = 0;
	}
	
	// 有数据要发送
	public void WillSend(JUIInputStream inStream)
	{
		_Lock.lock();
		try
		{
		   // The header carries the payload length and is queued just before the payload, so a
		   // packet's bytes stay together in the cache.
		   JUIPacketHead2 tt_head = new JUIPacketHead2(inStream.size());
		   tt_head.write(_CacheOutputStream);
		   
		   _CacheOutputStream.Append(inStream);
		}
		finally 
		{
			_Lock.unlock();
		}
	}
	
    // 发送心跳
	public void SendPacket_Heart()
	{
		_Lock.lock();
		try
		{
		   // A heartbeat is a header with length 0 and no body; the parser consumes it as an empty
		   // packet.
		   JUIPacketHead2 tt_head = new JUIPacketHead2(0);
		   tt_head.write(_CacheOutputStream);
		}
		finally 
		{
			_Lock.unlock();
		}
	}
	
	public boolean Send()
	{
		boolean bSendSuc = false;
		
		// Checked before taking the lock; once an error is set, nothing more is written.
		if(_happenError != 0)
			return bSendSuc;
		
		_Lock.lock();
		try
		{
		   int tt_leftNum = _sendBuffer.remaining();
		   
		   // While an earlier batch is partly unsent, newly queued data waits in
		   // _CacheOutputStream until the buffer drains.
		   if(tt_leftNum != 0) // 上次的包没发完，继续发送
		   {
		      _channel.write(_sendBuffer);
		   }
		   else // 上次发送完毕，则获取新包
		   {
			  if(_CacheOutputStream.size() > 0)
			  {
			     // All queued output is copied in one put, so output larger than the buffer gets
			     // a buffer of its size.
			     if(_CacheOutputStream.size() > _sendBuffer.capacity())
			        _sendBuffer = ByteBuffer.allocate(_CacheOutputStream.size());
			     // Clear before put, reset the queue so nothing is sent twice, then flip so the
			     // write starts at position 0 and ends at the copied length.
			     _sendBuffer.clear();
			     _sendBuffer.put(_CacheOutputStream.toByteArray());
			     _CacheOutputStream.reset();
			     _sendBuffer.flip();
			     _channel.write(_sendBuffer);
			  }
		   }
		   
		   if(tt_leftNum != 0)
			Log.i("@Send", "" + tt_leftNum);
		   
		   // Also true when nothing was queued or only part of the buffer was written.
		   bSendSuc = true;
		}
		catch (IOException e)
		{
			_happenError = 2;	
			e.printStackTrace();
		}
		finally 
		{
			_Lock.unlock();
		}
		
		
		return bSendSuc;
	}
	
	public void Read()
	{
		if(_happenError != 0)
			return ;

		_Lock.lock();
		try
		{
			_readBuffer.clear();
			int tt_num = _channel.read(_readBuffer); 
			if(tt_num > 0){
				// 以包头标记开头，则丢弃之前缓存的数据
				if(tt_num >= 4 && _readBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt(0) == -1430532899)
				{
					if(_CacheInputStream.size() > 0)
					{
						Log.i("@Read", "discard predata");
						_CacheInputStream.reset();
					}
					_InputStreamStartPos = 0;
				}
				// array() is used from offset 0, which is valid because the buffer came from
				// allocate and was cleared before reading.
				_CacheInputStream.write(_readBuffer.array(), 0, tt_num);
			}
			else if(tt_num == -1) // 连接已关闭
			{
				// A return of -1 means the peer closed the stream; 0 bytes only returns without a
				// change.
				_happenError = 3;
			}
		}
		catch (IOException e)
		{
			_happenError = 3;
			e.printStackTrace();
		}
		finally 
		{
			_Lock.unlock();
		}
	}
	
	public JUIOutputStream SafeParserOnePacket()
	{
		JUIOutputStream tt_Stream;
		
	    _Lock.lock();
	    try
	    {
	    	tt_Stream = ParserOnePacket();
	    	// Empty packets are skipped, so the result is the first packet with a body, or null
	    	// once no complete packet remains.
	    	while(tt_Stream == null && _bEmptyPacket == true)
	    	{
	    		tt_Stream = ParserOnePacket();
	    	}
	    }
		finally 
		{
			_Lock.unlock();
		}
	    return tt_Stream;
	}
	
	private JUIOutputStream ParserOnePacket()
	{
		_bEmptyPacket = false;
		
		// 未解析的数据长度
		int tt_avail = _CacheInputStream.size() - _InputStreamStartPos;
		
		// 至少收到最短包头长度才开始解析
		if(tt_avail >= 10)
		{
			JUIOutputStream tt_PacketStream = null;
			// Copies only the unparsed bytes, so the header reads start at the current packet.
			JUIOutputStream tt_HeadStream = new JUIOutputStream(Arrays.copyOfRange(_CacheInputStream.toByteArray(),_InputStreamStartPos, _CacheInputStream.size()));
			try
			{
				int tt_sign = tt_HeadStream.ReadInt();
				if(tt_sign != -1430532899) // 包头标记不对
				{
					Log.i("@Parser", "packetError");
					// A wrong marker discards everything buffered; parsing resumes with the next
					// data from Read.
					_CacheInputStream.reset();// 数据流整理
					_InputStreamStartPos = 0;
				}
				else
				{   
					byte tt_headtype = tt_HeadStream.ReadByte();
					if(tt_headtype == 0) // 新格式协议包头
					{
						// The new header is 23 bytes: marker 4, type 1, length 4, three 4-byte
						// ints, a byte and a boolean.
						if(tt_avail >= 23)
						{
						    int tt_len = tt_HeadStream.ReadInt();
						    // A length outside 0 to 255999 is taken as corruption, and the whole
						    // cache is discarded.
						    if(tt_len >= 256000 ||  tt_len < 0) // 单包的数据超出正常范围
						    {
						    	Log.i("@Parser", "packetError");
								_CacheInputStream.reset();// 数据流整理
								_InputStreamStartPos = 0;
						    }
						    else
						    {
						    	// For example, a length of 100 needs 123 unparsed bytes before the
						    	// packet is cut.
						    	if(tt_avail >= tt_len + 23) // 数据长度够了
					            {
					               // 跳过包头其余字段
					               tt_HeadStream.ReadInt();
					               tt_HeadStream.ReadInt();
					               tt_HeadStream.ReadInt();
					               tt_HeadStream.ReadByte();
					               tt_HeadStream.ReadBoolean();
					               if(tt_len > 0)
					               {
					                  // The offset moves past the header and then past the body,
					                  // so the next call starts at the following packet.
					                  _InputStreamStartPos += 23;
					                  tt_PacketStream = new JUIOutputStream(Arrays.copyOfRange(_CacheInputStream.toByteArray(),_InputStreamStartPos, _InputStreamStartPos + tt_len));
						              _InputStreamStartPos += tt_len;
						          
						              // The cache is cleared only when it is consumed exactly;
						              // bytes of a following packet keep the offset nonzero.
						              if(_InputStreamStartPos == _CacheInputStream.size())
						              {
						              	_CacheInputStream.reset();// 数据流整理
						              	_InputStreamStartPos = 0;
						              }
					               }
					               else
					               {
					            	  _InputStreamStartPos += 23; // 只收到了正确的包头
					            	  _bEmptyPacket = true;  
					            	  
					            	  if(_InputStreamStartPos == _CacheInputStream.size())
							          {
							              _CacheInputStream.reset();// 数据流整理
							              _InputStreamStartPos = 0;
							          }
						            }
						           }
						           else // 一个完整的包还没有收全
					               {
					            	  // Nothing is consumed, so a later call, after more Read
					            	  // calls, parses the same header again.
					            	  Log.i("@Parser", "packetSub");
					               }
		                  }
					   }
					}
					else if(tt_headtype == 1) // 老格式协议包
					{
						        // In the old format the length directly follows the type byte, and
						        // the header is 10 bytes.
						        int tt_len = tt_HeadStream.ReadInt();
							    if(tt_len >= 256000 ||  tt_len < 0) // 单包的数据超出正常范围
							    {
							    	Log.i("@Parser", "packetError");
									_CacheInputStream.reset();// 数据流整理
									_InputStreamStartPos = 0;
							    }
							    else
							    {
							    	if(tt_avail >= tt_len + 10) // 数据长度够了
						            {
						               // The header's last byte is consumed but not used.
						               tt_HeadStream.ReadByte();
						             
						               if(tt_len > 0)
						               {
						                  _InputStreamStartPos += 10;
						                  tt_PacketStream = new JUIOutputStream(_CacheInputStream.toByteArray(),_InputStreamStartPos, tt_len);
							              _InputStreamStartPos += tt_len;
							          
							              if(_InputStreamStartPos == _CacheInputStream.size())
							              {
							              	_CacheInputStream.reset();// 数据流整理
							              	_InputStreamStartPos = 0;
							              }
						               }
						               else
						               {
						            	  _InputStreamStartPos += 10; // 只收到了正确的包头
						            	  _bEmptyPacket = true;  
						            	  
						            	  if(_InputStreamStartPos == _CacheInputStream.size())
								          {
								              _CacheInputStream.reset();// 数据流整理
								              _InputStreamStartPos = 0;
								          }
							            }
							           }
							           else // 一个完整的包还没有收全
						               {
						            	  Log.i("@Parser", "packetSub");
						               }
			                  }
						   
					}
					else // 乱码
					{ 
						// An unknown type byte discards the whole cache.
						Log.i("@Parser", "packetError");
						_CacheInputStream.reset();// 数据流整理
						_InputStreamStartPos = 0;
					}
				}
			}
			finally 
			{
				try {
					tt_HeadStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Null when the data is incomplete, the packet was empty, or the cache was discarded.
			return tt_PacketStream;
		}
		else
			return null;
	}
}
