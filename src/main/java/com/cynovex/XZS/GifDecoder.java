/*
 * Decodes GIF bytes one frame at a time onto an ARGB logical screen that keeps its contents
 * between frames. The constructor reads the header and global palette, allocates the screen and
 * calls readNextImage. readNextImage walks extension and image blocks, records the next image's
 * bounds, palette, transparency and disposal, and remembers where its LZW data starts while
 * skipping past it. Pixels are decoded lazily: decodeImage or nextFrame call drawFrame, which runs
 * decodeLzw from that remembered start and paints the frame once. nextFrame then applies the
 * disposal and reads the next image, so a caller alternates decodeImage and nextFrame while
 * moreFrames holds.
 */
package com.cynovex.XZS;

import android.graphics.Bitmap;

/**
 * Decodes a GIF87a/89a image one frame at a time. Each frame is drawn onto the logical screen
 * (honouring its transparent colour), and the frame's disposal is applied when moving on.
 */
public class GifDecoder {
	/**
	 * readByte returns 0 past the end of this array, so truncated data reads as zeros instead of
	 * throwing.
	 */
	private byte[] mData;
	/**
	 * Header and block cursor; decodeLzw keeps its own cursor from mDataStart, so decoding never
	 * moves this one.
	 */
	private int mPos = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private int[] mGlobalColors = null;
	/**
	 * Indexed as y * mWidth + x and starts all zero, which is fully transparent.
	 */
	private int[] mScreen = null;       // 逻辑屏幕(ARGB)
	private int[] mSaved = null;        // 当前帧绘制前的屏幕, 供处置方式3恢复

	// 当前帧
	private boolean mHasFrame = false;
	/**
	 * Keeps decodeImage followed by nextFrame from decoding and painting the same frame twice;
	 * readNextImage resets it.
	 */
	private boolean mDrawn = false;
	private int mFrameX, mFrameY, mFrameW, mFrameH;
	private boolean mInterlaced = false;
	private int[] mColors = null;
	/**
	 * -1 never equals a palette index, because indexes are masked to 0..255.
	 */
	private int mTransparent = -1;
	private int mDisposal = 0;
	/**
	 * The data sub-blocks are read again from here by decodeLzw rather than being copied out.
	 */
	private int mDataStart = 0;         // LZW最小码长所在位置

	// 下一帧的图形控制扩展
	private int mNextTransparent = -1;
	/**
	 * A graphic control extension precedes its image, so its values wait here until the descriptor
	 * is read and are then reset, leaving a frame without its own extension with no transparency
	 * and disposal 0.
	 */
	private int mNextDisposal = 0;

	/**
	 * Null, shorter than 13 bytes, or not starting with "GIF" leaves no screen and no frame, so
	 * moreFrames is false and decodeImage returns null.
	 */
	public GifDecoder(byte[] data) {
		mData = data;
		if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			return;
		}
		mPos = 6;
		mWidth = readShort();
		mHeight = readShort();
		int tt_packed = readByte();
		readByte();   // 背景色索引: 处置方式2恢复为透明
		readByte();   // 像素宽高比
		if ((tt_packed & 0x80) != 0) {
			// Table size is 2 << (low three bits): 7 gives 256 entries, 0 gives 2.
			mGlobalColors = readColorTable(2 << (tt_packed & 7));
		}
		mScreen = new int[mWidth * mHeight];
		readNextImage();
	}

	public boolean moreFrames() {
		return mHasFrame;
	}

	/**
	 * The current frame composited on the logical screen, or null when there is none.
	 */
	public Bitmap decodeImage() {
		if (!mHasFrame) {
			return null;
		}
		drawFrame();
		return Bitmap.createBitmap(mScreen, mWidth, mHeight, Bitmap.Config.ARGB_8888);
	}

	public void nextFrame() {
		if (!mHasFrame) {
			return;
		}
		drawFrame();
		if (mDisposal == 2) {
			// Disposal 2 clears only the frame's rectangle, clipped to the screen, back to
			// transparent zero.
			for (int y = mFrameY; y < Math.min(mFrameY + mFrameH, mHeight); y++) {
				for (int x = mFrameX; x < Math.min(mFrameX + mFrameW, mWidth); x++) {
					mScreen[y * mWidth + x] = 0;
				}
			}
		} else if (mDisposal == 3 && mSaved != null) {
			// The snapshot exists because drawFrame, called just above, took it before painting a
			// disposal-3 frame.
			mScreen = mSaved;
		}
		// Dropped after each frame; drawFrame takes a new one whenever the next frame also has
		// disposal 3.
		mSaved = null;
		readNextImage();
	}

	public void clear() {
		mData = null;
		mScreen = null;
		mSaved = null;
		mHasFrame = false;
	}

	private int readByte() {
		return mPos < mData.length ? (mData[mPos++] & 0xff) : 0;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int count) {
		int[] tt_colors = new int[count];
		for (int i = 0; i < count; i++) {
			tt_colors[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return tt_colors;
	}

	private void skipBlocks() {
		int tt_size;
		// Sub-blocks are a length byte followed by that many bytes, ended by a zero length; mPos
		// may jump past the end, which the loop guard catches.
		while (mPos < mData.length && (tt_size = readByte()) != 0) {
			mPos += tt_size;
		}
	}

	private void readNextImage() {
		// Cleared first, so reaching the end without an image leaves moreFrames false.
		mHasFrame = false;
		mDrawn = false;
		while (mPos < mData.length) {
			int tt_code = readByte();
			if (tt_code == 0x2C) {           // 图像描述符
				mFrameX = readShort();
				mFrameY = readShort();
				mFrameW = readShort();
				mFrameH = readShort();
				int tt_packed = readByte();
				mInterlaced = (tt_packed & 0x40) != 0;
				// A local table overrides the global one; with neither, mColors stays null and the
				// image is skipped while the search continues.
				mColors = (tt_packed & 0x80) != 0 ? readColorTable(2 << (tt_packed & 7)) : mGlobalColors;
				mTransparent = mNextTransparent;
				mDisposal = mNextDisposal;
				mNextTransparent = -1;
				mNextDisposal = 0;
				mDataStart = mPos;
				// Consumes the LZW minimum code size byte so skipBlocks starts at the first data
				// sub-block.
				readByte();
				skipBlocks();
				if (mColors != null) {
					mHasFrame = true;
					return;
				}
			} else if (tt_code == 0x21) {    // 扩展块
				if (readByte() == 0xF9) {    // 图形控制扩展
					// Skips the block size byte; the terminator after the four data bytes is
					// consumed by skipBlocks below.
					readByte();
					int tt_packed = readByte();
					readShort();             // 延时
					int tt_transparent = readByte();
					// Disposal is bits 2 to 4 and transparency bit 0: packed 0x09 gives disposal 2
					// with a transparent index.
					mNextDisposal = (tt_packed >> 2) & 7;
					mNextTransparent = (tt_packed & 1) != 0 ? tt_transparent : -1;
				}
				skipBlocks();
			} else {                         // 结束符或无法识别
				// The trailer 0x3B or any other byte ends the search.
				mPos = mData.length;
			}
		}
	}

	private void drawFrame() {
		if (mDrawn) {
			return;
		}
		mDrawn = true;
		if (mDisposal == 3) {
			mSaved = mScreen.clone();
		}
		// decodeLzw leaves zeros where data runs short, so missing pixels take palette index 0.
		byte[] tt_pixels = decodeLzw(mFrameW * mFrameH);
		int tt_pass = 0;
		int tt_step = 8;
		int tt_line = 0;
		for (int i = 0; i < mFrameH; i++) {
			int tt_row = i;
			if (mInterlaced) {
				// 交错: 第1遍0,8,16.. 第2遍4,12.. 第3遍2,6.. 第4遍1,3..
				while (tt_line >= mFrameH && tt_pass < 3) {
					tt_pass++;
					tt_line = 8 >> tt_pass;
					tt_step = tt_line * 2;
				}
				tt_row = tt_line;
				tt_line += tt_step;
			}
			int y = mFrameY + tt_row;
			if (y >= mHeight) {
				continue;
			}
			for (int x = 0; x < mFrameW; x++) {
				int tt_sx = mFrameX + x;
				int tt_index = tt_pixels[i * mFrameW + x] & 0xff;
				// Clips columns past the screen edge and leaves transparent pixels untouched, so
				// the previous screen shows through.
				if (tt_sx >= mWidth || tt_index == mTransparent) {
					continue;
				}
				mScreen[y * mWidth + tt_sx] = tt_index < mColors.length ? mColors[tt_index] : 0;
			}
		}
	}

	/**
	 * Variable-width GIF LZW: codes are read least significant bit first across sub-blocks, with a
	 * table of up to 4096 entries. Output of pixelCount bytes is filled in order, and it stops
	 * early on an end code, an invalid code or the end of the data.
	 */
	private byte[] decodeLzw(int pixelCount) {
		byte[] tt_out = new byte[pixelCount];
		int tt_pos = mDataStart;
		int tt_minCodeSize = tt_pos < mData.length ? mData[tt_pos++] & 0xff : 0;
		// The first code width is one more than this size and may not exceed 12 bits.
		if (tt_minCodeSize < 1 || tt_minCodeSize > 11) {
			return tt_out;
		}
		// With a minimum size of 8: clear is 256, end is 257, the first free entry is 258 and
		// codes start at 9 bits.
		int tt_clear = 1 << tt_minCodeSize;
		int tt_end = tt_clear + 1;
		int tt_codeSize = tt_minCodeSize + 1;
		int tt_codeMask = (1 << tt_codeSize) - 1;
		int tt_available = tt_clear + 2;
		short[] tt_prefix = new short[4096];
		byte[] tt_suffix = new byte[4096];
		byte[] tt_stack = new byte[4097];
		for (int c = 0; c < tt_clear; c++) {
			tt_suffix[c] = (byte) c;
		}
		int tt_old = -1;
		int tt_first = 0;
		int tt_outPos = 0;
		int tt_bits = 0;
		int tt_datum = 0;
		int tt_blockLeft = 0;
		while (tt_outPos < pixelCount) {
			while (tt_bits < tt_codeSize) {
				if (tt_blockLeft == 0) {
					tt_blockLeft = tt_pos < mData.length ? mData[tt_pos++] & 0xff : 0;
					if (tt_blockLeft == 0) {
						return tt_out;
					}
				}
				tt_datum |= (tt_pos < mData.length ? mData[tt_pos++] & 0xff : 0) << tt_bits;
				tt_bits += 8;
				tt_blockLeft--;
			}
			int tt_code = tt_datum & tt_codeMask;
			tt_datum >>= tt_codeSize;
			tt_bits -= tt_codeSize;
			if (tt_code == tt_clear) {
				tt_codeSize = tt_minCodeSize + 1;
				tt_codeMask = (1 << tt_codeSize) - 1;
				tt_available = tt_clear + 2;
				tt_old = -1;
				continue;
			}
			// Stops on the end code, on a code beyond the next free entry, or on a non-literal
			// first code after a clear.
			if (tt_code == tt_end || tt_code > tt_available || (tt_old == -1 && tt_code >= tt_clear)) {
				break;
			}
			if (tt_old == -1) {
				tt_out[tt_outPos++] = tt_suffix[tt_code];
				tt_old = tt_code;
				tt_first = tt_code;
				continue;
			}
			int tt_inCode = tt_code;
			int tt_top = 0;
			// A code equal to the next free entry means the old string plus its own first byte, so
			// that byte is pushed and the old code is expanded.
			if (tt_code == tt_available) {
				tt_stack[tt_top++] = (byte) tt_first;
				tt_code = tt_old;
			}
			while (tt_code >= tt_clear) {
				tt_stack[tt_top++] = tt_suffix[tt_code];
				tt_code = tt_prefix[tt_code];
			}
			tt_first = tt_suffix[tt_code] & 0xff;
			tt_stack[tt_top++] = (byte) tt_first;
			// Adds old plus first byte as a new entry, then widens at a power of two: at 9 bits
			// with mask 511, reaching 512 gives 10 bits and mask 1023; at 12 bits the width stays
			// fixed.
			if (tt_available < 4096) {
				tt_prefix[tt_available] = (short) tt_old;
				tt_suffix[tt_available] = (byte) tt_first;
				tt_available++;
				if ((tt_available & tt_codeMask) == 0 && tt_available < 4096) {
					tt_codeSize++;
					tt_codeMask += tt_available;
				}
			}
			tt_old = tt_inCode;
			// The stack holds the string reversed, so popping writes it forward; output is cut at
			// pixelCount.
			while (tt_top > 0 && tt_outPos < pixelCount) {
				tt_out[tt_outPos++] = tt_stack[--tt_top];
			}
		}
		return tt_out;
	}
}
