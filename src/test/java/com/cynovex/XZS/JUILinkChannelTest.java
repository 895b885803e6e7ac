/*
 * Drives JUILinkChannel over a real loopback TCP connection. Each test gets a listener, a
 * non-blocking client socket placed straight into the channel's _channel field, and the accepted
 * peer socket at the other end. Bytes written on the peer reach the channel through arrive(),
 * which pauses and then makes one Read call, and next() pulls one parsed body back out through
 * SafeParserOnePacket. Outgoing tests run the other way: they queue frames with WillSend or
 * SendPacket_Heart and read what Send put on the wire from the peer. The last test runs
 * JUILinkSelector's own thread against the same listener.
 */
package com.cynovex.XZS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JUILinkChannelTest {
	/**
	 * Bound to an ephemeral loopback port in connect(). The selector test also connects to it, and
	 * those connections are never accepted.
	 */
	private ServerSocketChannel listener;
	private SocketChannel peer;
	private JUILinkChannel channel;

	@Before
	public void connect() throws Exception {
		// Port 0 lets the system pick a free port, so runs don't collide.
		listener = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
		channel = new JUILinkChannel();
		// SocketChannel.open with an address connects in blocking mode before it returns, so
		// accept below finds the connection at once. Only after that is the channel switched to
		// non-blocking for Read and Send.
		channel._channel = SocketChannel.open(listener.getLocalAddress());
		channel._channel.configureBlocking(false);
		peer = listener.accept();
	}

	@After
	public void close() throws Exception {
		peer.close();
		channel._channel.close();
		listener.close();
	}

	/** A header of type 1 (10 bytes) or type 0 (23 bytes) with the given length, then the body. */
	static byte[] packet(int type, int len, byte... body) {
		JUIInputStream s = new JUIInputStream();
		if (type == 1) {
			JUIPacketHead2 head = new JUIPacketHead2(len);
			head.write(s);
		} else {
			JUIPacketHead head = new JUIPacketHead();
			head._sign = 0xAABBCCDD;
			head._len = len;
			head.write(s);
		}
		s.write(body, 0, body.length);
		return s.toByteArray();
	}

	/**
	 * Every part is written before a single Read, so a test can put several frames, or one frame
	 * cut at any byte, into one receive. The 50 ms pause lets the bytes reach the channel's
	 * socket, since a non-blocking read takes only what is already there.
	 */
	private void arrive(byte[]... parts) throws Exception {
		for (byte[] part : parts) {
			peer.write(ByteBuffer.wrap(part));
		}
		Thread.sleep(50);
		channel.Read();
	}

	/**
	 * Returns null when SafeParserOnePacket has no complete packet. Otherwise the stream's
	 * remaining bytes are the body, and they are copied out whole.
	 */
	private byte[] next() {
		JUIOutputStream s = channel.SafeParserOnePacket();
		if (s == null) {
			return null;
		}
		byte[] body = new byte[s.available()];
		s.read(body, 0, body.length);
		return body;
	}

	@Test
	public void heartbeatAndQueuedSendsGoOutFramedInOrder() throws Exception {
		JUIInputStream payload = new JUIInputStream();
		payload.WriteByte((byte) 9);
		payload.WriteByte((byte) 8);
		// The heartbeat is queued before the payload and must go out first. The 22 expected bytes
		// are a 10-byte type-1 header of length 0, then a 10-byte header of length 2 followed by
		// 9, 8.
		channel.SendPacket_Heart();
		channel.WillSend(payload);
		channel.Send();
		ByteBuffer got = ByteBuffer.allocate(64);
		Thread.sleep(50);
		peer.read(got);
		byte[] expected = new byte[22];
		System.arraycopy(packet(1, 0), 0, expected, 0, 10);
		System.arraycopy(packet(1, 2, (byte) 9, (byte) 8), 0, expected, 10, 12);
		assertArrayEquals(expected, java.util.Arrays.copyOf(got.array(), got.position()));
		assertEquals((byte) 0xDD, expected[0]);
	}

	@Test
	public void queuedOutputLargerThanTheSendBufferGoesOutWhole() throws Exception {
		// 3000 bytes plus the 10-byte header make 3010 on the wire.
		byte[] body = new byte[3000];
		Arrays.fill(body, (byte) 7);
		JUIInputStream payload = new JUIInputStream();
		payload.write(body, 0, body.length);
		channel.WillSend(payload);
		ByteBuffer got = ByteBuffer.allocate(4096);
		// Send is called again until all 3010 bytes have reached the peer, so the test passes
		// whether Send drains the queue in one call or in several. Each read adds to got's
		// position.
		while (got.position() < 3010) {
			channel.Send();
			peer.read(got);
		}
		assertArrayEquals(packet(1, 3000, body), Arrays.copyOf(got.array(), got.position()));
	}

	@Test
	public void partialPacketsWaitAndBothHeaderTypesParse() throws Exception {
		// The frame is 14 bytes, a 10-byte header and a 4-byte body. The first 12 hold a full
		// header but only half the body, so nothing may come out until the last 2 arrive.
		byte[] whole = packet(1, 4, (byte) 1, (byte) 2, (byte) 3, (byte) 4);
		arrive(java.util.Arrays.copyOf(whole, 12));
		assertNull(next());
		arrive(java.util.Arrays.copyOfRange(whole, 12, whole.length));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, next());

		// A type-0 frame is 23 + 2 = 25 bytes, so cutting it at 20 leaves even its header
		// incomplete. It sits behind a zero-length type-1 frame that arrives whole.
		byte[] old = packet(0, 2, (byte) 5, (byte) 6);
		arrive(packet(1, 0), java.util.Arrays.copyOf(old, 20));
		assertNull(next());
		// The last 5 bytes of the type-0 frame and a whole 11-byte frame arrive together, and both
		// bodies come out in order. The zero-length frame sent before them never appears from
		// next().
		arrive(java.util.Arrays.copyOfRange(old, 20, old.length), packet(1, 1, (byte) 7));
		assertArrayEquals(new byte[] {5, 6}, next());
		assertArrayEquals(new byte[] {7}, next());
		assertNull(next());
	}

	@Test
	public void badMarkerOrLengthDropsWhatWasCached() throws Exception {
		// Zeroing the first header byte spoils the frame. The good frame that arrives in the same
		// read is dropped with it, and only a frame from a later read parses.
		byte[] bad = packet(1, 1, (byte) 1);
		bad[0] = 0;
		arrive(bad, packet(1, 1, (byte) 2));
		assertNull(next());
		arrive(packet(1, 1, (byte) 3));
		assertArrayEquals(new byte[] {3}, next());

		// A declared length of 256000 and a type-0 length of -1 are each rejected the same way,
		// and each takes the frame behind it along.
		arrive(packet(1, 256000), packet(1, 1, (byte) 4));
		assertNull(next());
		arrive(packet(0, -1), packet(1, 1, (byte) 5));
		assertNull(next());
		arrive(packet(1, 1, (byte) 6));
		assertArrayEquals(new byte[] {6}, next());
	}

	@Test
	public void peerCloseIsAReadError() throws Exception {
		// With the peer closed, the channel's socket read gets end of stream, and the test
		// requires Read to record it as 3 in _happenError.
		peer.close();
		Thread.sleep(50);
		channel.Read();
		assertEquals(3, channel._happenError);
	}

	@Test
	public void aChannelClosedWhileTheSelectorHandlesAnotherIsSkipped() throws Exception {
		// The selector calls back on its own thread, so failures there are caught through the
		// default uncaught-exception handler. They are collected here, and the old handler is
		// restored in finally.
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		AtomicBoolean closeOthers = new AtomicBoolean();
		AtomicInteger writable = new AtomicInteger();
		// A one-element array lets the anonymous callback reach the selector, which is only
		// assigned after the callback object exists.
		JUILinkSelector[] selector = {null};
		selector[0] = new JUILinkSelector(new JUILinkSelector.JUILinkEvent() {
			public void LinkConnectResult(JUILinkChannel pChannel) {
			}

			public void LinkReadAble(SocketChannel pChannel) {
			}

			// the first channel handled in a poll closes the others, whose keys that poll also holds
			public void LinkWriteAble(SocketChannel pChannel) {
				writable.incrementAndGet();
				if (closeOthers.getAndSet(false)) {
					// Copied first because RemoveLinkChannel shrinks _LinkChannelVec while this
					// loop walks it, as the size check below shows.
					for (JUILinkChannel other : new ArrayList<>(selector[0]._LinkChannelVec)) {
						if (other._channel != pChannel) {
							selector[0].RemoveLinkChannel(other);
						}
					}
				}
			}
		});
		int port = ((InetSocketAddress) listener.getLocalAddress()).getPort();
		// Both connect to the listener, which never accepts them. The connections still complete
		// in the system backlog.
		JUILinkChannel a = selector[0].CreateConnect("127.0.0.1", port, 0);
		JUILinkChannel b = selector[0].CreateConnect("127.0.0.1", port, 0);
		try {
			// Waits up to 100 × 20 ms for both channels to connect and register with the selector,
			// so that one poll can hold both keys.
			for (int i = 0; i < 100 && !(a._bDirectConnectSuc && a._channel.isRegistered() && b._bDirectConnectSuc && b._channel.isRegistered()); i++) {
				Thread.sleep(20);
			}
			// From here on, the first writable callback removes the other channel while the same
			// poll may still hold that channel's selected key.
			closeOthers.set(true);
			Thread.sleep(300);
			// One channel left shows the removal happened. A later rise in writable callbacks
			// shows the selector thread kept polling, and an empty uncaught list shows the removed
			// channel's key raised nothing.
			assertEquals(1, selector[0]._LinkChannelVec.size());
			int polls = writable.get();
			Thread.sleep(300);
			assertTrue(writable.get() > polls);
			assertEquals(Arrays.asList(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			selector[0].Free();
		}
	}
}
