package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.quabenix.comm.TempPool;
import com.quabenix.fragment.CXFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The start: splash, guide, main tabs with the home tab, on the stand-in's data. */
public class StartTest extends ScreenTest {

	@Test
	public void splashLoadsStartDataThenGuideThenHomeTab() throws Exception {
		Loading loading = open(Loading.class);
		Intent guide = nextStarted(loading);
		assertEquals(Secondary.class.getName(), guide.getComponent().getClassName());
		// The column data kept in TempPool is JSON text; holding '[' shows an array was stored.
		assertTrue(TempPool.getInstance().getColumn().contains("["));

		Secondary secondary = open(guide);
		secondary.findViewById(R.id.btn_stroll).performClick();
		Intent main = nextStarted(secondary);
		assertEquals(MainTab.class.getName(), main.getComponent().getClassName());

		final MainTab tab = open(main);
		Fragment home = tab.getSupportFragmentManager().findFragmentById(R.id.content);
		assertTrue(home instanceof CXFragment);
		final GridView articles = (GridView) home.getView().findViewById(R.id.gdvArticle_cx);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Four is the number of articles the home grid must show from the seed data.
				return articles.getAdapter().getCount() == 4;
			}
		});
	}

	@Test
	public void startDataWithoutAFieldStaysOnSplash() throws Exception {
		// The test must stop and restart the server the base class started, so it does nothing
		// when the app uses another one.
		if (server == null)
			return; // an outside server is in use
		String seed = new String(Files.readAllBytes(new File(BackendServer.DEFAULT_SEED).toPath()), StandardCharsets.UTF_8);
		File noColumns = File.createTempFile("seed", ".json");
		// replaceFirst sets columns to null and moves the original value under an unused key, so
		// the seed stays valid JSON but has no usable columns.
		Files.write(noColumns.toPath(), seed.replaceFirst("\"columns\"\\s*:", "\"columns\": null, \"unused\":").getBytes(StandardCharsets.UTF_8));
		int port = server.getPort();
		server.stop();
		BackendServer broken = new BackendServer(noColumns.getPath());
		broken.start(port);
		try {
			Loading loading = open(Loading.class);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					String t = ShadowToast.getTextOfLatestToast();
					return t != null && t.startsWith("初始化数据失败！");
				}
			});
			// The splash must stay put: after the failure toast, no next activity is started.
			assertNull(shadowOf(loading).getNextStartedActivity());
		} finally {
			broken.stop();
			// The shared server is restarted on the same port, so later tests still reach the
			// address set in the system properties.
			server.start(port);
		}
	}
}
