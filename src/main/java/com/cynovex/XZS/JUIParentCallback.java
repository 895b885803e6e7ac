/*
 * Single callback that reports a parent view together with a JUIPoint for its size.
 */
package com.cynovex.XZS;

import android.view.View;

public interface JUIParentCallback {
	public void OnGetParentSize(View parentView, JUIPoint Size);
}
