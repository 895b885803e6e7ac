/*
 * Holds a list of decoded GIF frames as bitmaps plus a cursor that selects the current one.
 * CreateGifImage reads the whole stream into a byte array, hands it to GifDecoder, and steps the
 * decoder frame by frame, keeping each non-null bitmap in order. Callers then move the cursor with
 * nextFrame or gotoFrame and read the selected bitmap with getImage.
 */
package com.cynovex.XZS;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class GifFrame {
	private Vector<Bitmap> frames = new Vector<Bitmap>(1);
	/**
	 * Cursor into frames; it starts at 0, so getImage returns null until at least one frame has
	 * been added.
	 */
	private int mIndex = 0;
	public void addImage(Bitmap image)
	{
		frames.addElement(image);
	}
	
	public int size()
	{
		return frames.size();
	}
	
	public Bitmap getImage()
	{
		if (frames.size() == 0 || mIndex < 0 || mIndex >= frames.size())
		{
			return null;
		}
		else
		{
			return frames.elementAt(mIndex);
		}
	}
	
	/**
	 * At the last frame the cursor wraps to 0 only when bLoop is set, otherwise it stays put; with
	 * 3 frames, index 2 becomes 0 or stays 2.
	 */
	public void nextFrame(boolean bLoop)
	{
		if (mIndex + 1 < frames.size())
			mIndex += 1;
		else
		{
			if (bLoop)
				mIndex = 0;
		}
	}
	
	public boolean gotoFrame(int index)
	{
		if (index < 0 || index >= frames.size()){
			return false;
		}else{
			mIndex = index;
			return true;
		}
	}
	
	public static GifFrame CreateGifImage(InputStream inputStream)
	{
		try{
			int tt_count = inputStream.available();
			// available() is only an estimate and one read may bring part of the data, so the
			// stream is read to its end.
			ByteArrayOutputStream tt_data = new ByteArrayOutputStream(tt_count);
			byte[] tt_buf = new byte[4096];
			int tt_num;
			while ((tt_num = inputStream.read(tt_buf)) > 0)
				tt_data.write(tt_buf, 0, tt_num);
			byte[] data = tt_data.toByteArray();
			GifFrame frame = new GifFrame();
			GifDecoder gifdecoder = new GifDecoder(data);
			while (gifdecoder.moreFrames())
			{
				try{
					Bitmap image = gifdecoder.decodeImage();
					if (frame != null && image != null)
						frame.addImage(image);
				}catch(Exception e){
					// A frame that throws ends decoding, but the frames already added are kept and
					// returned.
					e.printStackTrace();
					break;
				}
				gifdecoder.nextFrame();
			}
			gifdecoder.clear();
			return frame;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
