package cynovex.awww.cchess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The screen's part under Robolectric: it runs the main looper and draws the window each frame, as
 * a phone's display does, and hands touches to the window.
 */
public final class Screen {
	private Screen() {
	}

	public static Bitmap draw(Activity activity) {
		// one display frame passes on the main looper's clock, so layout and frame callbacks run
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Draws frames until done holds, and one more to lay out what it brought, or ms pass. */
	public static boolean framesUntil(Activity activity, long ms, BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < deadline) {
			draw(activity);
			if (done.getAsBoolean()) {
				draw(activity);
				return true;
			}
			Thread.sleep(16);
		}
		return false;
	}

	public static void frames(Activity activity, long ms) throws InterruptedException {
		framesUntil(activity, ms, () -> false);
	}

	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release at the view's centre. */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	public static String snapshot(Activity activity, String path) throws Exception {
		File file = new File(path).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
