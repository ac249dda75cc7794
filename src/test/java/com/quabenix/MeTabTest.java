/*
 * Exercises the "me" tab inside MainTab and the message screens. meTab clicks the third radio
 * button, idles the main looper and takes the view of BaseFragment.lastFragment. The tests log in
 * or make a fresh user, then click rows and check visibility, toasts, the login stored by SPUtils
 * and the intents MainTab starts. The avatar test registers MediaProvider for the media authority
 * and writes a JPEG where the camera intent asks. It then feeds camera and crop results back, so
 * the upload and the saved key can be checked.
 */
package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenix.bean.MessageBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.Constant;
import com.quabenix.utils.SPUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The "me" tab, log-out, avatar change, unread badge and messages. */
public class MeTabTest extends ScreenTest {
	/**
	 * The application context, used to read the login and shared preferences the screens write.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void meTabOffersLogInThenShowsTheProfile() throws Exception {
		// Built through a controller rather than open, so the test can later walk the tab through
		// pause, stop, restart and resume by hand.
		ActivityController<MainTab> tab = Robolectric.buildActivity(MainTab.class).setup();
		View me = meTab(tab.get());
		// Logged out, the online panel with the register and login buttons shows, and the profile
		// content is gone.
		assertEquals(View.VISIBLE, me.findViewById(R.id.online).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.contentLinear).getVisibility());
		me.findViewById(R.id.btn_rigster).performClick();
		assertEquals(Register.class.getName(), nextStarted(tab.get()).getComponent().getClassName());
		me.findViewById(R.id.btn_login).performClick();
		// The Login started from the tab is opened and filled in by hand, so the real login form
		// is exercised.
		Login login = open(nextStarted(tab.get()));
		((EditText) login.findViewById(R.id.name)).setText("lily");
		((EditText) login.findViewById(R.id.password)).setText("lily123");
		login.findViewById(R.id.login).performClick();
		waitForToast("登录成功");

		tab.pause().stop().restart().resume(); // back from Login
		// The view taken before the restart is checked again, so the tab must refresh that same
		// fragment view on resume.
		assertEquals(View.GONE, me.findViewById(R.id.online).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.contentLinear).getVisibility());
		assertEquals("lily", ((TextView) me.findViewById(R.id.name)).getText().toString());
		assertEquals("OSPT 26", ((TextView) me.findViewById(R.id.age)).getText().toString());
		assertEquals(R.drawable.icon_mwoman, shadowOf(me.findViewById(R.id.logo).getBackground()).getCreatedFromResId());
		String avatar = ImageLoader.getInstance().getLoadingUriForView((ImageView) me.findViewById(R.id.imageView));
		// startsWith lets the screen append anything to the profileImg stored under "user" in the
		// login JSON.
		assertTrue(avatar.startsWith(new JSONObject(SPUtils.getLoginMessage(app)).getJSONObject("user").getString("profileImg")));
	}

	@Test
	public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
		// Set one second back, so a file written during this test passes the lastModified check
		// even with coarse file times.
		long start = System.currentTimeMillis() - 1000;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering MediaProvider under MediaStore.AUTHORITY sends the app's media-store calls
		// to the test provider below.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		logIn("lily", "lily123");
		MainTab tab = open(MainTab.class);
		View me = meTab(tab);
		settle(); // the upload token has come
		me.findViewById(R.id.imageView).performClick();
		// Item 0 of the photo-source list must be the camera, which the capture action on the next
		// intent confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextStarted(tab);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera: it writes a real JPEG at the EXTRA_OUTPUT path, then returns
		// RESULT_OK with no data.
		AccountsTest.writeJpeg(new File(photo.getPath()));
		shadowOf(tab).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(tab);
		// Cropping is asked on the same photo URI. Its result carries a 250x250 bitmap in the
		// "data" extra.
		assertEquals(photo, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(tab).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitForToast("上传头像成功");
		ImageView avatar = (ImageView) me.findViewById(R.id.imageView);
		// The shown avatar and the saved userKey both start with user_1001_, lily's upload key.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(Constant.picHeadUrl + "user_1001_"));
		String key = app.getSharedPreferences("quabenix", Context.MODE_PRIVATE).getString("userKey", null);
		assertTrue(key.startsWith("user_1001_"));
		// The upload is expected under java.io.tmpdir/qiniu, named by the key. A non-empty file
		// modified since start shows that this run wrote it.
		File stored = new File(new File(System.getProperty("java.io.tmpdir"), "qiniu"), key);
		assertTrue(stored.length() > 0 && stored.lastModified() >= start);
	}

	@Test
	public void logOutConfirmedClearsTheLoginAndRestartsTheTabs() throws Exception {
		logIn("mike_chen", "mike2024");
		MainTab tab = open(MainTab.class);
		meTab(tab).findViewById(R.id.cancel_layout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.sumit).performClick();
		waitForToast("退出登录成功");
		Intent restart = nextStarted(tab);
		// Log-out leaves an empty string as the stored login, and the restarted MainTab shows the
		// logged-out panel again.
		assertEquals("", SPUtils.getLoginMessage(app));
		MainTab again = open(restart);
		assertEquals(View.VISIBLE, meTab(again).findViewById(R.id.online).getVisibility());
	}

	@Test
	public void logOutOfAnUnknownUserShowsTheError() throws Exception {
		// The stored login is edited so that it names user 999 instead of 1002, which makes the
		// log-out request name an unknown user.
		String login = logIn("mike_chen", "mike2024").replace("\"1002\"", "\"999\"");
		SPUtils.setLoginMessage(app, login);
		MainTab tab = open(MainTab.class);
		meTab(tab).findViewById(R.id.cancel_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sumit).performClick();
		waitForToast("用户不存在，无法退出");
		// After the error, the edited login stays in storage unchanged.
		assertEquals(login, SPUtils.getLoginMessage(app));
	}

	@Test
	public void badgeCountsUnreadUntilTheMessageIsReadInTheMessagesTab() throws Exception {
		// The fresh user holds only the welcome message, unread, so the badge must read 1.
		freshUser();
		MainTab tab = open(MainTab.class);
		settle(); // the counts asked on opening are in
		tab.findViewById(R.id.radio2).performClick();
		// Idling the main looper runs the pending tab switch before lastFragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The badge is found by position, as the second child of tv1's parent, so reordering that
		// layout breaks this lookup.
		final TextView badge = (TextView) ((ViewGroup) tab.findViewById(R.id.tv1).getParent()).getChildAt(1);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

		ListView list = (ListView) BaseFragment.lastFragment.getView().findViewById(R.id.lmessageistview);
		assertEquals(3, list.getAdapter().getCount()); // header, the welcome message, footer
		// Position 1 skips the header row, as the count of 3 shows.
		list.performItemClick(row(list, 1), 1, 1);
		Intent detail = nextStarted(tab);
		assertEquals(MessageDateil.class.getName(), detail.getComponent().getClassName());
		assertEquals("欢迎加入", detail.getStringExtra("title"));
		settle(); // marked read
		// The badge is checked again after switching tabs, by which time the read mark must have
		// lowered the count to zero.
		tab.findViewById(R.id.radio3).performClick();
		waitUntil(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void messageScreenListsMessagesAndOpensOneMarkingItRead() throws Exception {
		freshUser();
		final Message screen = open(Message.class);
		final ListView list = (ListView) screen.findViewById(R.id.lmessageistview);
		View row = row(list, 1);
		// Unread titles are drawn opaque black. The row is fetched again after the status change,
		// so the grey 0xFF888888 reflects the new state.
		assertEquals(0xFF000000, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
		list.performItemClick(row, 1, 1);
		MessageDateil detail = open(nextStarted(screen));
		assertEquals("欢迎加入", ((TextView) detail.findViewById(R.id.messageTitle)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.messageContent)).getText().toString().startsWith("欢迎来到"));
		// The adapter's own item must turn to status "1" once the detail has opened, which marks
		// the message read.
		waitUntil(() -> "1".equals(((MessageBean) list.getAdapter().getItem(1)).getStatus()));
		View read = row(list, 1);
		assertEquals(0xFF888888, ((TextView) read.findViewById(R.id.title)).getCurrentTextColor());
	}

	@Test
	public void meTabRowsOpenTheirScreens() throws Exception {
		logIn("lily", "lily123");
		MainTab tab = open(MainTab.class);
		View me = meTab(tab);
		// rows and screens are parallel arrays: row i must start screens[i].
		int[] rows = { R.id.apply_layout, R.id.trys_layout, R.id.tester_layout, R.id.message_layout };
		Class<?>[] screens = { Toiletry.class, FreeTrial.class, SkinTest.class, Message.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(tab).getComponent().getClassName());
		}
	}

	/** The phone's media provider, as far as a camera intent with a file to write needs it: a scanned file is named by its own path. */
	public static class MediaProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any method by wrapping the given path string as a file URI under EXTRA_STREAM.
		 * The method name and extras are ignored.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * query, getType and insert give null, and delete and update report zero rows.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the third tab and gives its view. */
	private static View meTab(MainTab tab) {
		tab.findViewById(R.id.radio3).performClick();
		// Idling runs the tab switch, so lastFragment refers to the tab just opened.
		shadowOf(Looper.getMainLooper()).idle();
		return BaseFragment.lastFragment.getView();
	}
}
