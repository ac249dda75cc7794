package com.quabenix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.TempPool;
import com.quabenix.fragment.ArticleLeftSlidingFrag;
import com.quabenix.fragment.CXFragment;
import com.quabenix.fragment.GDFragment;
import com.quabenix.fragment.KBLeftSlidingFrag;
import com.quabenix.fragment.MsgFragment;
import com.quabenix.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * Runs the app's screens under Robolectric against the backend stand-in. The server starts once
 * per test run on a free port, unless -Dquabenix.server already points the app at one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected static BackendServer server;

	@Before
	public void pointAppAtStandIn() throws Exception {
		if (server == null && System.getProperty("quabenix.server") == null) {
			server = new BackendServer();
			String url = "http://127.0.0.1:" + server.start(0) + "/";
			System.setProperty("quabenix.server", url);
			System.setProperty("quabenix.search", url);
		}
		// Each test starts as a fresh process would: no fragment singletons left from another test,
		// and no columns or categories cached in TempPool until the splash loads them.
		for (Class<?> c : new Class<?>[] { CXFragment.class, MsgFragment.class, GDFragment.class,
				KBLeftSlidingFrag.class, ArticleLeftSlidingFrag.class, TempPool.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		BaseFragment.lastFragment = null;
	}

	/** Lets the main looper run, in steps of 50 ms of its clock, until the condition holds (15 s of real time at most). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("condition not met in time");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Waits for the next activity that the given one starts. */
	protected static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the app's requests have all been answered, then runs their callbacks. */
	protected static void settle() throws Exception {
		waitUntil(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().startsWith("HttpUtils") && t.isAlive())
					return false;
			return true;
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Detaches the fragment and attaches it again, so that it makes its view again on the same instance. */
	protected static void remakeView(FragmentActivity act, Fragment fragment) {
		act.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		act.getSupportFragmentManager().executePendingTransactions();
		act.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		act.getSupportFragmentManager().executePendingTransactions();
	}

	/** The row view the list's adapter makes for a position. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Hands the result the picker screen set back to the screen that started it. */
	protected static void answer(Activity caller, Intent request, Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Asks the stand-in for a path: a POST of the form when there is one, else a GET. Returns the answer's body. */
	protected static String http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("quabenix.server") + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/** Logs in through api/login, as the Login screen does, and keeps the answer as the stored login. */
	protected static String logIn(String name, String password) throws Exception {
		String body = http("api/login", "p0=" + URLEncoder.encode(name, "UTF-8") + "&p1=" + URLEncoder.encode(password, "UTF-8") + "&p2=0");
		assertNotNull(body);
		SPUtils.setLoginMessage(RuntimeEnvironment.getApplication(), body);
		return body;
	}

	/** Registers a new account through api/register, as the Register screen does, keeps its login and returns its user id. */
	protected static String freshUser(String account) throws Exception {
		http("api/register", "p0=" + URLEncoder.encode(account, "UTF-8") + "&p1=pw123456&p2=sss&p3=0");
		return new JSONObject(logIn(account, "pw123456")).getJSONObject("user").getString("userId");
	}

	protected static String freshUser() throws Exception {
		return freshUser("u" + System.nanoTime());
	}
}
