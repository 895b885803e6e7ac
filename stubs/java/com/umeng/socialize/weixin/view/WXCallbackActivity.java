// Stand-in for Umeng social's WeChat callback screen (not served): it hands the response carried
// by its starting intent to onResp.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
