/*
 * Starts WXEntryActivity as WeChat returns a share result, with the error code in an intent extra.
 * Each code must show its toast and finish the screen, and only ERR_OK may log J2C_CallShareSuc.
 */
package cynovex.awww.cchess.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	/** Starts the callback screen as WeChat does, with a response; returns whether it finished. */
	private static boolean respond(int errCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
		// Only create runs, so isFinishing is true only when finish was called during onCreate.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing();
	}

	private static long shareSucCalls() {
		return ShadowLog.getLogsForTag("game").stream().filter(l -> l.msg.equals("J2C_CallShareSuc(0, 0)")).count();
	}

	@Test
	public void responsesToastAndOnlySuccessTellsTheGame() {
		assertTrue(respond(BaseResp.ErrCode.ERR_OK));
		assertEquals("星河棋苑分享成功  ", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shareSucCalls());

		assertTrue(respond(BaseResp.ErrCode.ERR_AUTH_DENIED));
		assertEquals("星河棋苑分享拒绝   ", ShadowToast.getTextOfLatestToast());
		assertTrue(respond(BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("星河棋苑分享取消    ", ShadowToast.getTextOfLatestToast());
		// Logs build up during the test, so a count still at 1 shows the denied and cancelled
		// responses reported no success.
		assertEquals(1, shareSucCalls());
	}
}
