/*
 * Callbacks for click, press, first move and moving events, each receiving the view concerned.
 */
package com.cynovex.XZS;

import android.view.View;

public interface JUIRootCallback {
	public void OnClick(View me);
	public void OnPress(View me);
	public void OnFirstMove(View me);
	public void OnMoving(View me);
}
