/*
 * Decodes bitmaps either from the app's assets through a Context or from a filesystem path. A null
 * context, a missing asset or data that cannot be decoded yields null.
 */
package com.cynovex.XZS;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class JUIBitmap {
	public Context m_context = null;

	public JUIBitmap(Context context) {
		m_context = context;
	}

	/**
	 * Same as LoadBitmaps, but it uses the Context held by this instance.
	 */
	public Bitmap LoadBitmap(String strResName) {
		if (m_context == null){
			return null;
		}
		Bitmap tt_Bitmap = null;
		try {
			AssetManager assetManager = m_context.getAssets();
			InputStream inputStream = assetManager.open(strResName);
			tt_Bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return tt_Bitmap;
		} catch (IOException e) {
			// If only close() throws, the bitmap that was already decoded is still returned.
			return tt_Bitmap;
		}
	}

	public static Bitmap LoadBitmaps(String strResName, Context ptr_Context){
		if (ptr_Context == null){
			return null;
		}
		Bitmap tt_Bitmap = null;
		try{
			AssetManager assetManager = ptr_Context.getAssets();
			InputStream inputStream = assetManager.open(strResName);
			tt_Bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return tt_Bitmap;
		}catch(IOException e){
			return tt_Bitmap;
		}
	}
	
	public static Bitmap LoadBitmaps_FullPath(String strResName){
		// Takes an absolute file path rather than an asset name, and needs no Context.
		return BitmapFactory.decodeFile(strResName);
	}
}
