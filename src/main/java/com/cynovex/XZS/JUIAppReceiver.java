/*
 * Listens for package added, replaced and install broadcasts, logs each one, and passes the action
 * and the package name to an optional callback. Other actions are ignored.
 */
package com.cynovex.XZS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class JUIAppReceiver extends BroadcastReceiver {

	public interface JUIReceiverCallback {
		void OnReceiverEvent(String tagID, String param);
	}

	/**
	 * Optional; while it is null, events are only logged.
	 */
	private JUIReceiverCallback m_MyReceiverCallback = null;

	public void SetCallback(JUIReceiverCallback Callback) {
		m_MyReceiverCallback = Callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String tt_Action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(tt_Action)) {
			Log.i("@onReceive", "有应用被添加");
			intent.getComponent();
			Uri uri = intent.getData();
			// The package name is taken from the scheme-specific part of the intent's data URI.
			String name = uri.getSchemeSpecificPart();
			Log.i("@onReceive", name);
			if (m_MyReceiverCallback != null) {
				m_MyReceiverCallback.OnReceiverEvent(tt_Action, name);
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(tt_Action)) {
			Log.i("@onReceive", "有应用被替换");
			// 接收替换包的广播，可获得替换包名
			intent.getComponent();
			Uri uri = intent.getData();
			String name = uri.getSchemeSpecificPart();
			Log.i("@onReceive", name);
			if (m_MyReceiverCallback != null) {
				m_MyReceiverCallback.OnReceiverEvent(tt_Action, name);
			}
		} else if (Intent.ACTION_PACKAGE_INSTALL.equals(tt_Action)) {
			Log.i("@onReceive", "有应用被安装");
			// 接收安装广播
			intent.getComponent();
			Uri uri = intent.getData();
			String name = uri.getSchemeSpecificPart();
			Log.i("@onReceive", name);
			if (m_MyReceiverCallback != null) {
				m_MyReceiverCallback.OnReceiverEvent(tt_Action, name);
			}
		}
	}
}
