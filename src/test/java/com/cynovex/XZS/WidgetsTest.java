/*
 * Checks the drawing widgets by rendering each into an ARGB bitmap and reading pixels back, and
 * also checks GIF decoding and JUIAppReceiver. render() lays a view out at an exact size and draws
 * it onto a fresh bitmap. rgb() drops alpha to compare colours, and count() finds exact ARGB
 * matches. Image widgets are told apart by the colour of one pixel from their asset or from a
 * bitmap built here, with touches at 5,5 to press, release and toggle them. gif() builds a small
 * GIF89a file byte by byte, so the decoder is tested on known frames, including interlacing,
 * transparency and a stream that brings a few bytes a read.
 */
package com.cynovex.XZS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The drawing widgets, read back from their pixels, and the package receiver. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Bitmap render(View view, int w, int h) {
		// Only replaces params that aren't JUISelfLayoutParams, so a test can set its own before
		// rendering.
		if (!(view.getLayoutParams() instanceof JUISelfLayoutParams)) {
			view.setLayoutParams(new JUISelfLayoutParams(0, 0, w, h));
		}
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int rgb(Bitmap b, int x, int y) {
		return b.getPixel(x, y) & 0xFFFFFF;
	}

	/**
	 * Counts only exact ARGB matches, alpha included.
	 */
	private static int count(Bitmap b, int argb) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				n += b.getPixel(x, y) == argb ? 1 : 0;
			}
		}
		return n;
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A bitmap one row high with the given colours, left to right. */
	private static Bitmap strip(int... colours) {
		Bitmap b = Bitmap.createBitmap(colours.length, 1, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < colours.length; x++) {
			// Forced opaque, so colours passed without alpha draw as given.
			b.setPixel(x, 0, 0xFF000000 | colours[x]);
		}
		return b;
	}

	@Test
	public void buttonsDrawNormalPressedAndDisabled() {
		JUIButtonImage button = new JUIButtonImage(context);
		button.SetBitmaps("xiaozhushou/btn_anzhuang0.png", "xiaozhushou/btn_anzhuang1.png", "xiaozhushou/btn_anzhuang2.png");
		// The three bitmaps are told apart by the colour at 3,3: first normal, then held down,
		// then with m_bAttrHit cleared.
		assertEquals(0x43A047, rgb(render(button, 140, 52), 3, 3));
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(0x1B5E20, rgb(render(button, 140, 52), 3, 3));
		touch(button, MotionEvent.ACTION_UP);
		button.m_bAttrHit = false;
		assertEquals(0x9E9E9E, rgb(render(button, 140, 52), 3, 3));

		JUIButtonImageText text = new JUIButtonImageText(context);
		text.SetTextContent("OK");
		text.m_FontSize = 40;
		// Font size 40 gives enough solid text pixels for exact colour counts. While the button is
		// pressed, none of them are in the normal colour.
		assertTrue(count(render(text, 140, 52), text.m_NormalColor) > 0);
		touch(text, MotionEvent.ACTION_DOWN);
		Bitmap pressed = render(text, 140, 52);
		assertTrue(count(pressed, text.m_PressColor) > 0);
		assertEquals(0, count(pressed, text.m_NormalColor));
		touch(text, MotionEvent.ACTION_UP);
		text.m_bAttrHit = false;
		assertTrue(count(render(text, 140, 52), text.m_DisableColor) > 0);
	}

	@Test
	public void checkImageTogglesOnRelease() {
		JUICheckImage check = new JUICheckImage(context);
		check.SetBitmaps("xiaozhushou/icon2.png", "xiaozhushou/icon3.png");
		// m_bAttrSelect lets the image toggle. Pressing leaves mbSelect alone and each release
		// flips it, so the colour at 12,40 alternates.
		check.m_bAttrSelect = true;
		assertEquals(0x1E88E5, rgb(render(check, 80, 80), 12, 40));
		touch(check, MotionEvent.ACTION_DOWN);
		assertFalse(check.mbSelect);
		touch(check, MotionEvent.ACTION_UP);
		assertEquals(0x43A047, rgb(render(check, 80, 80), 12, 40));
		touch(check, MotionEvent.ACTION_DOWN);
		touch(check, MotionEvent.ACTION_UP);
		assertEquals(0x1E88E5, rgb(render(check, 80, 80), 12, 40));
	}

	@Test
	public void sliceImagesKeepTheirEdgesAndStretchTheMiddle() {
		JUINineImage nine = new JUINineImage(context);
		// Each of the nine pixels gets its own grey, (i + 1) × 0x111111, row by row. They run from
		// 0x111111 at the top left to 0x999999 at the bottom right.
		Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 9; i++) {
			source.setPixel(i % 3, i / 3, 0xFF000000 | (i + 1) * 0x111111);
		}
		nine.mBitmap = source;
		// With one-pixel borders on every side and a 30 × 30 size, the corners stay single source
		// pixels. The edges stretch their middle pixel, and the centre pixel 0x555555 fills the
		// middle.
		nine.SetPar(1, 1, 1, 1);
		Bitmap drawn = render(nine, 30, 30);
		assertEquals(0x111111, rgb(drawn, 0, 0));
		assertEquals(0x222222, rgb(drawn, 15, 0));
		assertEquals(0x333333, rgb(drawn, 29, 0));
		assertEquals(0x444444, rgb(drawn, 0, 15));
		assertEquals(0x555555, rgb(drawn, 15, 15));
		assertEquals(0x999999, rgb(drawn, 29, 29));

		JUILev5Image three = new JUILev5Image(context);
		three.mBitmap = strip(0xFF0000, 0x00FF00, 0x0000FF);
		three.SetPar(1, 0, 1, 0);
		// As a three-part strip with one-pixel ends, only the middle green stretches across the 30
		// pixels.
		three.SetAsLev3(true);
		drawn = render(three, 30, 10);
		assertEquals(0xFF0000, rgb(drawn, 0, 5));
		assertEquals(0x00FF00, rgb(drawn, 15, 5));
		assertEquals(0x0000FF, rgb(drawn, 29, 5));

		JUILev5Image five = new JUILev5Image(context);
		five.mBitmap = strip(0x110000, 0x220000, 0x330000, 0x330000, 0x440000, 0x550000);
		// Six source pixels are drawn in five parts: one-pixel ends, the 0x220000 and 0x440000
		// pixels stretched, and the two-pixel 0x330000 centre kept at the middle of the 30.
		five.SetPar(1, 1, 1, 1);
		drawn = render(five, 30, 10);
		assertEquals(0x110000, rgb(drawn, 0, 5));
		assertEquals(0x220000, rgb(drawn, 7, 5));
		assertEquals(0x330000, rgb(drawn, 15, 5));
		assertEquals(0x440000, rgb(drawn, 22, 5));
		assertEquals(0x550000, rgb(drawn, 29, 5));
	}

	@Test
	public void progressTextAndGroundDraw() {
		JUIProgress progress = new JUIProgress(context);
		progress.SetBitmaps_BK("xiaozhushou/jindutiao1.png");
		progress.SetBitmaps_Progress("xiaozhushou/jindutiao2.png", 2, 2);
		// At 50 percent of 140, x = 30 lies in the filled part and x = 110 lies in the background.
		progress.SetPercent(50);
		Bitmap bar = render(progress, 140, 52);
		assertEquals(0x4CAF50, rgb(bar, 30, 3));
		assertEquals(0x616161, rgb(bar, 110, 3));
		assertTrue(count(bar, progress.m_NormalColor) > 0);   // the "50%" text

		int[] edges = new int[3];
		for (int align = 0; align < 3; align++) {
			JUIText text = new JUIText(context);
			text.SetTextContent("WWW");
			text.m_FontSize = 20;
			text.m_LevAlignText = align;
			Bitmap b = render(text, 200, 40);
			int min = 200, max = -1;
			for (int y = 0; y < 40; y++) {
				for (int x = 0; x < 200; x++) {
					if (b.getPixel(x, y) != 0) {
						min = Math.min(min, x);
						max = Math.max(max, x);
					}
				}
			}
			// Each alignment is scored by where its ink lies. Left counts the blank columns on the
			// left and right counts those on the right. Centre takes the difference between the
			// two, which is near 0 when centred.
			edges[align] = align == 0 ? min : align == 1 ? min - (199 - max) : 199 - max;
		}
		assertTrue(edges[0] < 4);
		assertTrue(Math.abs(edges[1]) < 4);
		assertTrue(edges[2] < 4);

		JUIViewGroup group = new JUIViewGroup(context);
		// The ground colour fills the whole group.
		group.mRenderGround = new JUIRenderGround();
		group.mRenderGround.m_groudColor = 0xFF123456;
		assertEquals(0x123456, rgb(render(group, 10, 10), 5, 5));
	}

	@Test
	public void frameImagePlaysLoopsAndGoesToAFrame() {
		JUIFrameImage frames = new JUIFrameImage(context);
		// Loads five frames, and the first is shown before playback.
		frames.LoadImage("xiaozhushou/icon", ".png", 0, 5);
		assertEquals(5, frames.size());
		assertEquals(0xFB8C00, rgb(render(frames, 80, 80), 40, 4));
		// Not running, frame 2 is shown directly. Running with -1, each render advances one frame,
		// 3 then 4, and then wraps back to frame 0.
		frames.SetRunAnti(false, 2);
		assertEquals(0x43A047, rgb(render(frames, 80, 80), 40, 4));
		frames.SetRunAnti(true, -1);
		assertEquals(0x8E24AA, rgb(render(frames, 80, 80), 40, 4));
		assertEquals(0x00897B, rgb(render(frames, 80, 80), 40, 4));
		assertEquals(0xFB8C00, rgb(render(frames, 80, 80), 40, 4));
		// Index 5 is past the last of the five frames, so gotoFrame refuses it.
		assertFalse(frames.gotoFrame(5));
	}

	/**
	 * Low byte first, as GIF stores its 16-bit fields.
	 */
	private static void le16(ByteArrayOutputStream o, int v) {
		o.write(v & 0xff);
		o.write(v >> 8);
	}

	/** A size x size image of 2-bit colour indexes, coded as LZW with a clear code every two pixels. */
	private static void image(ByteArrayOutputStream o, int size, boolean interlaced, int[] indexes) {
		o.write(0x2C);
		le16(o, 0);
		le16(o, 0);
		le16(o, size);
		le16(o, size);
		o.write(interlaced ? 0x40 : 0);
		o.write(2);
		// With a minimum code size of 2, the clear code is 4, the end code is 5, and codes start 3
		// bits wide. A clear before every second pixel keeps the decoder's table below 8 entries,
		// so every code stays 3 bits and can be packed at a fixed width.
		List<Integer> codes = new ArrayList<>();
		for (int i = 0; i < indexes.length; i++) {
			if (i % 2 == 0) {
				codes.add(4);
			}
			codes.add(indexes[i]);
		}
		codes.add(5);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int bits = 0, acc = 0;
		// Codes are packed low bit first: each goes in above the bits already held, and whole
		// bytes are flushed from the bottom.
		for (int code : codes) {
			acc |= code << bits;
			bits += 3;
			while (bits >= 8) {
				data.write(acc & 0xff);
				acc >>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			data.write(acc);
		}
		// The data is written as one sub-block, its length byte first, then a zero block ends it.
		// A 4 × 4 image needs 25 codes, which is 75 bits or 10 bytes, well under the 255-byte
		// sub-block limit.
		o.write(data.size());
		o.writeBytes(data.toByteArray());
		o.write(0);
	}

	/**
	 * Three frames: all red; an interlaced blue diagonal over a transparent rest, restored to the
	 * background (transparent) when done; one green pixel at 0,0.
	 */
	static byte[] gif() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes("GIF89a".getBytes());
		le16(o, 4);
		le16(o, 4);
		o.write(0x81);
		o.write(0);
		o.write(0);
		o.writeBytes(new byte[] {0, 0, 0, (byte) 255, 0, 0, 0, 0, (byte) 255, 0, (byte) 255, 0});
		// Index 1 in every pixel gives the all-red first frame.
		int[] red = new int[16];
		java.util.Arrays.fill(red, 1);
		image(o, 4, false, red);
		o.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, 0x09, 0, 0, 0, 0});
		int[] diagonal = new int[16];
		int[] order = {0, 2, 1, 3};   // interlaced passes send rows 0, then 2, then 1 and 3
		for (int i = 0; i < 4; i++) {
			// Data row i puts its pixel in column order[i], and the decoder moves that row to
			// display row order[i]. So data row 1, with its pixel at column 2, lands on display
			// row 2, and the diagonal comes out straight.
			diagonal[i * 4 + order[i]] = 2;
		}
		image(o, 4, true, diagonal);
		image(o, 1, false, new int[] {3});
		o.write(0x3B);
		return o.toByteArray();
	}

	@Test
	public void gifDecodesFramesWithTransparencyAndPlaysOneFramePerDraw() {
		JUIGifImage gif = new JUIGifImage(context);
		// A missing asset makes LoadGif return false.
		assertFalse(gif.LoadGif("xiaozhushou/missing.gif"));
		GifFrame frames = GifFrame.CreateGifImage(new ByteArrayInputStream(gif()));
		assertEquals(3, frames.size());
		Bitmap first = frames.getImage();
		assertEquals(0xFFFF0000, first.getPixel(3, 1));
		frames.gotoFrame(1);
		Bitmap second = frames.getImage();
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				// Off the diagonal the second frame is transparent, so the first frame's red shows
				// through.
				assertEquals(x + "," + y, x == y ? 0xFF0000FF : 0xFFFF0000, second.getPixel(x, y));
			}
		}
		frames.gotoFrame(2);
		assertEquals(0xFF00FF00, frames.getImage().getPixel(0, 0));
		// The second frame was restored to the transparent background. So away from the green
		// pixel the third frame is empty, alpha included.
		assertEquals(0, frames.getImage().getPixel(1, 1));
		assertEquals(0, frames.getImage().getPixel(3, 2));

		gif.mGifFrame = frames;
		// Each draw advances one frame. Point 5,5 of the 40 × 40 render falls in the block drawn
		// from source pixel 0,0, which is blue in frame 1, green in frame 2 and red in frame 0.
		gif.SetRunAnti(true, 0);
		assertEquals(0x0000FF, rgb(render(gif, 40, 40), 5, 5));
		assertEquals(0x00FF00, rgb(render(gif, 40, 40), 5, 5));
		assertEquals(0xFF0000, rgb(render(gif, 40, 40), 5, 5));

		// a stream that tells nothing of its length and brings a few bytes a read
		InputStream trickle = new FilterInputStream(new ByteArrayInputStream(gif())) {
			public int available() {
				return 0;
			}

			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 16));
			}
		};
		// The decoder must keep reading until it has the whole file, without relying on
		// available() or on full reads.
		assertEquals(3, GifFrame.CreateGifImage(trickle).size());
	}

	@Test
	public void appReceiverHandsOnPackageBroadcasts() {
		List<String> events = new ArrayList<>();
		JUIAppReceiver receiver = new JUIAppReceiver();
		receiver.SetCallback((action, name) -> events.add(action + " " + name));
		// The filter matches four package actions with the package scheme.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_INSTALL);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
		for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED,
				Intent.ACTION_PACKAGE_INSTALL, Intent.ACTION_PACKAGE_REMOVED}) {
			context.sendBroadcast(new Intent(action, Uri.parse("package:cn.xzs.game")));
		}
		// Broadcasts are delivered on the main looper, so it is run until idle before the check.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Only added, replaced and install reach the callback, each with the package name from the
		// URI. The removal is not passed on.
		assertEquals(List.of(Intent.ACTION_PACKAGE_ADDED + " cn.xzs.game", Intent.ACTION_PACKAGE_REPLACED + " cn.xzs.game",
				Intent.ACTION_PACKAGE_INSTALL + " cn.xzs.game"), events);
	}
}
