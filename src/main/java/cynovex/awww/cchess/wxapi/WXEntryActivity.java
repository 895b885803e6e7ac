/*
 * Reacts to the outcome of a WeChat share request. onCreate obtains the WeChat API handle, and
 * onResp shows a toast for success, denial or cancellation, tells the game only about success,
 * then closes this screen.
 */
package cynovex.awww.cchess.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import cynovex.awww.cchess.AppActivity;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {
	private IWXAPI api;// 第三方app和微信通信的openApi接口
	private String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂获取IWXApI的示例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	}

	// 第三方app发送到微信的请求处理后的响应的回调方法
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "星河棋苑分享成功  ", Toast.LENGTH_SHORT).show();
			
			// Only this branch tells the game about the share; the other result codes show a toast
			// or nothing.
			AppActivity.J2C_CallShareSuc("0", "0");
			
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "星河棋苑分享拒绝   ", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "星河棋苑分享取消    ", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Runs for every errCode, unlisted ones included, so this callback screen never stays
		// open.
		finish(); // 关闭页面
	}

}
