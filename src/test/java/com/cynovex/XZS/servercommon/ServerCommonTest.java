/*
 * Round-trips every record and list class of the servercommon package through its write and static
 * read methods, loading the classes by name from the package's source folder. Instances are filled
 * reflectively with distinct values, written to a JUIInputStream and read back from a
 * JUIOutputStream, then compared field by field or element by element. A second test builds record
 * headers by hand to check that a reader skips the extra bytes of a newer version and gives
 * defaults for a negative version.
 */
package com.cynovex.XZS.servercommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** Every record and list of the package, found from its sources. */
public class ServerCommonTest {
	/**
	 * Each filled field takes the next number, so a second fill of a class holds different values
	 * than the first, and a read that returns the wrong record fails.
	 */
	private int next = 1;

	/**
	 * Lists the source files relative to the working directory, strips .java to get each class
	 * name, and keeps a class when being a Vector matches lists: false gives records, true gives
	 * lists.
	 */
	private static List<Class<?>> classes(boolean lists) throws Exception {
		List<Class<?>> found = new ArrayList<>();
		String[] names = new File("src/main/java/com/cynovex/XZS/servercommon").list();
		// File.list promises no order; sorting fixes the class order and so the numbers that next
		// hands out.
		Arrays.sort(names);
		for (String name : names) {
			Class<?> c = Class.forName("com.cynovex.XZS.servercommon." + name.replace(".java", ""));
			if (Vector.class.isAssignableFrom(c) == lists) {
				found.add(c);
			}
		}
		return found;
	}

	private static Method read(Class<?> c) throws Exception {
		// Callers invoke this read with a null receiver, so it must be static.
		return c.getMethod("read", JUIOutputStream.class);
	}

	private static Class<?> elementOf(Class<?> listClass) throws Exception {
		// The element type is the first type argument of read's generic return type, so read must
		// declare a parameterized return type or the cast fails.
		return (Class<?>) ((ParameterizedType) read(listClass).getGenericReturnType()).getActualTypeArguments()[0];
	}

	@SuppressWarnings("unchecked")
	private Object filled(Class<?> c) throws Exception {
		Object o = c.getDeclaredConstructor().newInstance();
		if (o instanceof Vector) {
			for (int i = 0; i < 2; i++) {
				((Vector<Object>) o).add(filled(elementOf(c)));
			}
			return o;
		}
		for (Field f : c.getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			Class<?> t = f.getType();
			// Taken before the type test, so every non-static field, nested ones included, uses up
			// one number.
			int v = next++;
			// For v = 3 the branches give int 3000009, long 30000000057, short 21, float 3.5,
			// Boolean false and the string ending in -3; any other type is filled recursively as a
			// nested record or list.
			if (t == int.class) f.setInt(o, v * 1000003);
			else if (t == long.class) f.setLong(o, v * 10000000019L);
			else if (t == short.class) f.setShort(o, (short) (v * 7));
			else if (t == float.class) f.setFloat(o, v + 0.5f);
			else if (t == Boolean.class) f.set(o, v % 2 == 0);
			else if (t == String.class) f.set(o, "象棋-" + v);
			else f.set(o, filled(t));
		}
		return o;
	}

	private static void write(Object o, JUIInputStream out) throws Exception {
		o.getClass().getMethod("write", JUIInputStream.class).invoke(o, out);
	}

	private static void assertSameValues(String where, Object expected, Object actual) throws Exception {
		// The where argument grows into a path such as Name[1].field, so a failure names the exact
		// element or field that differs.
		if (expected instanceof Vector) {
			Vector<?> e = (Vector<?>) expected, a = (Vector<?>) actual;
			assertEquals(where, e.size(), a.size());
			for (int i = 0; i < e.size(); i++) {
				assertSameValues(where + "[" + i + "]", e.get(i), a.get(i));
			}
			return;
		}
		for (Field f : expected.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			Object e = f.get(expected), a = f.get(actual);
			if (e instanceof Vector) {
				assertSameValues(where + "." + f.getName(), e, a);
			} else {
				assertEquals(where + "." + f.getName(), e, a);
			}
		}
	}

	@Test
	public void everyRecordAndListReadsBackWhatItWrote() throws Exception {
		List<Class<?>> all = classes(false);
		all.addAll(classes(true));
		// A class added to or removed from the package changes this count of 56.
		assertEquals(56, all.size());
		for (Class<?> c : all) {
			Object first = filled(c), second = filled(c);
			JUIInputStream out = new JUIInputStream();
			// Writing two records back to back checks that each read stops at its own end rather
			// than running into the next one.
			write(first, out);
			write(second, out);
			JUIOutputStream in = new JUIOutputStream(out.toByteArray());
			assertSameValues(c.getSimpleName(), first, read(c).invoke(null, in));
			assertSameValues(c.getSimpleName(), second, read(c).invoke(null, in));
			assertEquals(c.getSimpleName(), 0, in.available());
		}
	}

	/** The bytes of one record as a writer one version newer sends them, with extra body bytes. */
	private static byte[] newer(Object record, int extra) throws Exception {
		JUIInputStream out = new JUIInputStream();
		write(record, out);
		byte[] plain = out.toByteArray();
		// Bytes 0-1 hold the little-endian body length and bytes 2-3 the version. For a header
		// 0x10 0x00 0x02 0x00 and extra 5, len is 16 + 5 = 21 and version 2 + 1 = 3, each written
		// back low byte first.
		int len = (plain[0] & 0xff | (plain[1] & 0xff) << 8) + extra;
		int version = (plain[2] & 0xff | (plain[3] & 0xff) << 8) + 1;
		byte[] bytes = Arrays.copyOf(plain, plain.length + extra);
		bytes[0] = (byte) len;
		bytes[1] = (byte) (len >> 8);
		bytes[2] = (byte) version;
		bytes[3] = (byte) (version >> 8);
		Arrays.fill(bytes, plain.length, bytes.length, (byte) 0x5A);
		return bytes;
	}

	@Test
	public void newerVersionSkipsUnknownFieldsAndNegativeVersionGivesDefaults() throws Exception {
		for (Class<?> c : classes(false)) {
			Object newer = filled(c), following = filled(c);
			JUIInputStream out = new JUIInputStream();
			write(following, out);
			byte[] first = newer(newer, 5), rest = out.toByteArray();
			byte[] both = Arrays.copyOf(first, first.length + rest.length);
			System.arraycopy(rest, 0, both, first.length, rest.length);
			JUIOutputStream in = new JUIOutputStream(both);
			// The following record reads back intact only if the reader used the length to skip
			// the five 0x5A bytes.
			assertSameValues(c.getSimpleName() + " newer", newer, read(c).invoke(null, in));
			assertSameValues(c.getSimpleName() + " after newer", following, read(c).invoke(null, in));

			JUIInputStream old = new JUIInputStream();
			// A header of length 0 and version -1, placed before a normal record.
			old.WriteShort((short) 0);
			old.WriteShort((short) -1);
			write(following, old);
			in = new JUIOutputStream(old.toByteArray());
			Object defaults = read(c).invoke(null, in);
			for (Field f : c.getFields()) {
				Object v = f.get(defaults);
				// Every non-static, non-null field read from that header must hold zero, false, an
				// empty string or an empty Vector.
				if (Modifier.isStatic(f.getModifiers()) || v == null) {
					continue;
				}
				boolean empty = v.equals(0) || v.equals(0L) || v.equals((short) 0) || v.equals(0f)
						|| v.equals(false) || v.equals("") || (v instanceof Vector && ((Vector<?>) v).isEmpty());
				assertTrue(c.getSimpleName() + "." + f.getName() + " = " + v, empty);
			}
			// The following record still reads back, so the negative-version header consumed no
			// body bytes.
			assertSameValues(c.getSimpleName() + " after v-1", following, read(c).invoke(null, in));
		}
	}
}
