package com.bralevo.shop.mobile.teacher;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.activity.MainActivity;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;

import standin.Server;

/** Base of the screen tests: the stand-in server in-process, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Server server;

	@Before
	public void startServer() throws Exception {
		server = new Server(0);
		server.start();
		HttpUtil.server = "http://127.0.0.1:" + server.getListeningPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until cond holds. */
	public static void idleUntil(BooleanSupplier cond) {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with this text. */
	public static void waitToast(final String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The activity that a started with its last startActivity, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in with the seeded account from the app's start and answers the main screen. */
	public static MainActivity login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edit_phone, "13800000001");
		type(login, R.id.login_edit_pwd, "abc123");
		click(login, R.id.login_btn);
		idleUntil(() -> login.isFinishing());
		return next(login, MainActivity.class);
	}

	/** Taps v with the server unreachable, waits until the screen has given up, then lets the app reach the server again. */
	protected void tapOffline(View v, BooleanSupplier stopped) {
		HttpUtil.server = "http://127.0.0.1:1";
		v.performClick();
		idleUntil(stopped);
		HttpUtil.server = "http://127.0.0.1:" + server.getListeningPort();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The seeded teacher as the server holds it. */
	protected JSONObject teacher() {
		return server.find("teachers", "1");
	}

	public static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
