package cynovex.awww.cchess;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynovex.XZS.JUIViewRoot;

import org.cocos2dx.phonegame.PhoneGameActivity;

/**
 * The launcher: the game's view with the web layer and the helper (its icon and game center)
 * laid over it.
 */
public class AppActivity extends PhoneGameActivity {
	public JUIViewRoot m_ViewRoot = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetGameContext(this);
		mstrInstallPath = getApplicationInfo().sourceDir;

		ViewGroup.LayoutParams tt_fill = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_webLayout = new FrameLayout(this);
		addContentView(m_webLayout, tt_fill);

		// The game center is 640x640 in design units, so the design height fits it.
		m_ViewRoot = new JUIViewRoot(this, this, "xiaozhushou", 1, 960, 640);
		addContentView(m_ViewRoot, tt_fill);
		m_ViewRoot.SetSavePath(getDownLoadSavePath());
	}

	@Override
	public void CallSetXiaoZhuShouToken(String strToken) {
		m_ViewRoot.SetToken(strToken);
	}

	@Override
	public void CallSetXiaoZhuShouServerInfo(String strIp, int port) {
		m_ViewRoot.SetServerInfo(strIp, port);
	}

	// 分享成功通知游戏
	public static native void J2C_CallShareSuc(String strArg1, String strArg2);
}
