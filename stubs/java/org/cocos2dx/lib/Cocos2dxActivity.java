// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it loads the
// game's native library, lays out its frame with the game's view, and records render requests,
// since no renderer runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	static {
		System.loadLibrary("game");
	}

	protected FrameLayout mFrameLayout = null;
	protected Cocos2dxGLSurfaceView mGLSurfaceView = null;
	protected boolean mUseDirtyDraw = false;
	public volatile int mRenderRequests = 0;
	public volatile int mLastRenderType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mFrameLayout);
		onInitFinish();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	protected void onInitFinish() {
	}

	public void setUseDirtyDraw() {
		mUseDirtyDraw = true;
	}

	public void ReqRender(int renderType) {
		mLastRenderType = renderType;
		mRenderRequests++;
	}
}
