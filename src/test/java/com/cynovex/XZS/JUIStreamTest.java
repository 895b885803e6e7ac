/*
 * Checks the byte format shared by JUIInputStream, which writes, and JUIOutputStream, which reads.
 * Values go out little-endian, strings and arrays carry an int count in front, and a read that
 * runs past the end yields a zero value. Each test writes with one class and reads the bytes back
 * with the other in the same order.
 */
package com.cynovex.XZS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JUIStreamTest {
	@Test
	public void valuesAreLittleEndianAndReadBack() {
		JUIInputStream out = new JUIInputStream();
		out.WriteInt(0x12345678);
		out.WriteShort((short) -2);
		out.WriteLong(1L);
		out.WriteFloat(1.0f);
		out.WriteDouble(-2.5);
		out.WriteBoolean(true);
		out.WriteByte((byte) 7);
		// The length prefix counts UTF-8 bytes: two three-byte characters plus two ASCII ones give
		// 8.
		out.WriteString("象棋ab");
		out.WriteString("");
		byte[] bytes = out.toByteArray();
		// The first 18 bytes cover the int, short, long and float. 0x12345678 goes low byte first,
		// -2 goes as FE FF, 1L as 01 and seven zeros, and 1.0f as its bits 0x3F800000 reversed.
		assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12, (byte) 0xFE, (byte) 0xFF, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0x80, 0x3F},
				java.util.Arrays.copyOf(bytes, 18));
		assertEquals(bytes.length, out.GetPos());

		JUIOutputStream in = new JUIOutputStream(bytes);
		assertEquals(0x12345678, in.ReadInt());
		assertEquals(-2, in.ReadShort());
		assertEquals(1L, in.ReadLong());
		assertEquals(1.0f, in.ReadFloat(), 0f);
		assertEquals(-2.5, in.ReadDouble(), 0);
		assertTrue(in.ReadBoolean());
		assertEquals(7, in.ReadByte());
		assertEquals(8, in.ReadInt());   // UTF-8 bytes, not characters
		// Steps back over the length just read, so ReadString sees its prefix again.
		in.Offset(-4);
		assertEquals("象棋ab", in.ReadString());
		assertEquals("", in.ReadString());
		assertEquals(0, in.available());
	}

	@Test
	public void arraysCarryTheirCountAndEmptyOnesReadAsNull() {
		JUIInputStream out = new JUIInputStream();
		// Each array is written by hand as an int count followed by its elements.
		out.WriteInt(2);
		out.WriteInt(-1);
		out.WriteInt(300);
		out.WriteInt(2);
		out.WriteShort((short) 5);
		out.WriteShort((short) 6);
		out.WriteInt(1);
		out.WriteLong(Long.MIN_VALUE);
		out.WriteInt(1);
		out.WriteFloat(0.25f);
		out.WriteInt(1);
		out.WriteDouble(3.5);
		out.WriteInt(2);
		out.WriteByte((byte) 9);
		out.WriteByte((byte) -9);
		// A count of 0 reads back as null, not as an empty array.
		out.WriteInt(0);
		JUIOutputStream in = new JUIOutputStream(out.toByteArray());
		assertArrayEquals(new int[] {-1, 300}, in.ReadIntArray());
		assertArrayEquals(new short[] {5, 6}, in.ReadShortArray());
		assertArrayEquals(new long[] {Long.MIN_VALUE}, in.ReadLongArray());
		assertArrayEquals(new float[] {0.25f}, in.ReadFloatArray(), 0f);
		assertArrayEquals(new double[] {3.5}, in.ReadDoubleArray(), 0);
		assertArrayEquals(new byte[] {9, -9}, in.ReadByteArray());
		assertNull(in.ReadIntArray());
	}

	@Test
	public void shortReadsGiveZero() {
		JUIOutputStream in = new JUIOutputStream(new byte[] {1, 2, 3});
		// Three bytes can't hold an int, so ReadInt gives 0.
		assertEquals(0, in.ReadInt());
		in = new JUIOutputStream(new byte[] {1});
		// Each read below finds too few bytes and returns its type's zero: 0, false or an empty
		// string.
		assertEquals(0, in.ReadShort());
		assertEquals(0L, in.ReadLong());
		assertEquals(0f, in.ReadFloat(), 0f);
		assertFalse(in.ReadBoolean());
		assertEquals("", in.ReadString());
	}

	@Test
	public void changeShortPatchesInPlaceAndAppendCopiesOnlyTheContent() {
		JUIInputStream out = new JUIInputStream(64);
		out.WriteShort((short) 0);
		out.WriteInt(5);
		// ChangeShort at position 0 overwrites the first two bytes with 02 01 and does not grow
		// the stream.
		out.SetPos(0);
		out.ChangeShort((short) 0x0102);
		JUIInputStream all = new JUIInputStream();
		// All six written bytes come through even though the position was moved back, and none of
		// the 64-byte capacity beyond them does.
		all.Append(out);
		assertArrayEquals(new byte[] {2, 1, 5, 0, 0, 0}, all.toByteArray());
	}
}
