/*
 * Robolectric tests that drive the account screens through their views: they type into fields,
 * click buttons, wait for toasts and started intents, and check what SPUtils has stored as the
 * logged-in user. Helpers such as open, settle, waitForToast, nextStarted, freshUser, http and
 * server are inherited from ScreenTest. Several tests build names from nanoTime, so repeated runs
 * never run into accounts that already exist. The stored login message is JSON whose user object
 * holds the fields that are checked.
 */
package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenix.comm.Constant;
import com.quabenix.utils.SPUtils;
import com.quabenix.wheel.AddressData;
import com.quabenix.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

/** Log in, register and complete the profile, recover a password, QQ/Sina log-in. */
public class AccountsTest extends ScreenTest {
	/**
	 * The application context that SPUtils reads the stored login from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logInKeepsTheAnswerAndTheCredentials() throws Exception {
		// lily / lily123 is expected to be an existing account that comes back with userId 1001.
		final Login login = open(Login.class);
		type(login, R.id.name, "lily");
		type(login, R.id.password, "lily123");
		login.findViewById(R.id.login).performClick();
		// After the success toast the screen finishes, and both the answer and the typed
		// credentials are stored.
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals("1001", storedUser().getString("userId"));
		assertEquals("lily", SPUtils.getUser(app).getName());
		assertEquals("lily123", SPUtils.getUser(app).getPassword());
	}

	@Test
	public void logInRefusesEmptyFieldsWrongPasswordAndUnknownUser() throws Exception {
		Login login = open(Login.class);
		// Each check is reached by fixing the field the one before it refused, so the steps have
		// to stay in this order.
		type(login, R.id.name, "");
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名不能为空");
		type(login, R.id.name, "lily");
		type(login, R.id.password, "");
		login.findViewById(R.id.login).performClick();
		waitForToast("密码不能为空");
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名密码输入有误");
		// A name made unique with nanoTime, so no account can exist under it.
		type(login, R.id.name, "nobody" + System.nanoTime());
		login.findViewById(R.id.login).performClick();
		waitForToast("用户不存在");
		// Nothing is stored after any of the refusals.
		assertEquals("", SPUtils.getLoginMessage(app));
		assertTrue(!login.isFinishing());
		login.findViewById(R.id.goBack_text).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerThenCompleteTheProfile() throws Exception {
		Login login = open(Login.class);
		login.findViewById(R.id.regiter).performClick();
		Register register = open(nextStarted(login));
		// A fresh account on each run, so registration cannot hit a name that is already taken.
		String account = "r" + System.nanoTime() + "@example.com";
		type(register, R.id.name, "新人");
		type(register, R.id.number, account);
		type(register, R.id.password, "pw1");
		type(register, R.id.topasssword, "pw1");
		register.findViewById(R.id.registerbtn).performClick();
		// Registration goes straight on to CompleteMessage and has already stored the new user,
		// whose userName is the account that was typed.
		Intent next = nextStarted(register);
		assertEquals(CompleteMessage.class.getName(), next.getComponent().getClassName());
		String userId = storedUser().getString("userId");
		assertEquals(account, storedUser().getString("userName"));

		CompleteMessage complete = open(next);
		settle(); // the upload token has come
		// avatar from the gallery, cropped by the crop app
		complete.findViewById(R.id.imageView).performClick();
		// Item 1 of the avatar dialog picks from the gallery; item 0, used in the next test, opens
		// the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = nextStarted(complete);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(app.getCacheDir(), "picked.jpg");
		writeJpeg(picked);
		// Returns the picked file as the gallery result, which makes the screen start a crop of
		// that same file.
		shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = nextStarted(complete);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop result carries a 250 by 250 bitmap in the data extra, which the screen then
		// uploads.
		shadowOf(complete).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		waitForToast("上传头像成功");
		File newest = null; // this upload's, under the user's key
		// Among the uploaded files in the temp directory whose names start with user_<id>_, the
		// most recently modified one is this upload; its name is the key the profile has to point
		// to.
		for (File f : new File(System.getProperty("java.io.tmpdir"), "qiniu").listFiles())
			if (f.getName().startsWith("user_" + userId + "_") && (newest == null || f.lastModified() > newest.lastModified()))
				newest = f;
		String key = newest.getName();
		assertTrue(newest.length() > 0);

		// birthday on the date wheels
		complete.findViewById(R.id.mybirthday).performClick();
		// Year index 90 is 1990 because the year wheel starts at 1900, month index 4 is May and
		// day index 0 is the 1st, which gives 1990-05-01.
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dates.findViewById(R.id.year)).setCurrentItem(1990 - 1900);
		((WheelView) dates.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) dates.findViewById(R.id.day)).setCurrentItem(0);
		dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs posted main-thread work so the dialog's choice reaches the birthday field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-01", ((TextView) complete.findViewById(R.id.birthday)).getText().toString());

		// province and city on the address wheels
		complete.findViewById(R.id.address_layout).performClick();
		Dialog where = ShadowDialog.getLatestDialog();
		// The province index is looked up by name, so the test does not depend on the order of
		// AddressData.
		int zhejiang = Arrays.asList(AddressData.PROVINCES).indexOf("浙江");
		((WheelView) where.findViewById(R.id.wheelcity_country)).setCurrentItem(zhejiang);
		((WheelView) where.findViewById(R.id.wheelcity_city)).setCurrentItem(1);
		where.findViewById(R.id.btn_pos).performClick();
		// The second city of that province, the one picked on the city wheel.
		String city = AddressData.CITIES[zhejiang][1];
		assertEquals("浙江 " + city, ((TextView) complete.findViewById(R.id.address)).getText().toString());

		complete.findViewById(R.id.man).performClick();
		complete.findViewById(R.id.upload).performClick();
		waitForToast("完善信息成功");
		assertEquals(MainTab.class.getName(), nextStarted(complete).getComponent().getClassName());
		JSONObject user = storedUser();
		assertEquals(userId, user.getString("userId"));
		assertEquals("男", user.getString("gender"));
		assertEquals("浙江", user.getString("province"));
		assertEquals(city, user.getString("city"));
		// The stored picture URL is the image host prefix followed by the uploaded key.
		assertEquals("http://images.example/" + key, user.getString("profileImg"));
		assertTrue(Integer.parseInt(user.getString("age")) >= 34);
	}

	@Test
	public void profileWithoutAnUploadedAvatarKeepsThePicture() throws Exception {
		// Storage is reported as mounted and a MediaStore provider is registered before the camera
		// item is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MeTabTest.MediaProvider.class, MediaStore.AUTHORITY);
		freshUser();
		String picture = storedUser().getString("profileImg");
		String tokenUrl = Constant.getToken;
		// Pointing the token URL at a failing path leaves the screen without an upload token; the
		// finally block restores it, so later tests use the real URL.
		Constant.getToken = Constant.addUrl + "no-token"; // the token request fails
		CompleteMessage complete;
		try {
			complete = open(CompleteMessage.class);
			settle();
		} finally {
			Constant.getToken = tokenUrl;
		}
		// the camera is cancelled: nothing is cropped
		complete.findViewById(R.id.imageView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A cancelled camera result starts nothing further, so no crop follows.
		shadowOf(complete).receiveResult(nextStarted(complete), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(complete).getNextStartedActivity());
		// a cropped picture that can't be uploaded is reported
		complete.findViewById(R.id.imageView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = nextStarted(complete);
		File picked = new File(app.getCacheDir(), "picked.jpg");
		writeJpeg(picked);
		shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(complete).receiveResult(nextStarted(complete), Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		// Without a token the upload fails and the failure is reported.
		waitForToast("上传头像失败");
		// the profile is sent without a picture and keeps the one it had
		complete.findViewById(R.id.mybirthday).performClick();
		// Accepting the dialogs without touching the wheels keeps their starting values.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		complete.findViewById(R.id.address_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		complete.findViewById(R.id.upload).performClick();
		waitForToast("完善信息成功");
		// The profile keeps the picture URL it had before.
		assertEquals(picture, storedUser().getString("profileImg"));
	}

	@Test
	public void registerRefusesEmptyMismatchedAndTakenAccounts() throws Exception {
		Register register = open(Register.class);
		// With every field empty, the nickname is checked first.
		register.findViewById(R.id.registerbtn).performClick();
		waitForToast("昵称不能为空");
		type(register, R.id.name, "lily2");
		type(register, R.id.number, "13800138000");
		type(register, R.id.password, "a");
		type(register, R.id.topasssword, "b");
		register.findViewById(R.id.registerbtn).performClick();
		waitForToast("两次输入的密码不一样");
		type(register, R.id.topasssword, "a");
		register.findViewById(R.id.registerbtn).performClick();
		// Matching passwords reach the server, which refuses this account with this toast; no next
		// screen starts and nothing is stored.
		waitForToast("用户名密码输入有误");
		assertNull(shadowOf(register).getNextStartedActivity());
		assertEquals("", SPUtils.getLoginMessage(app));
	}

	@Test
	public void recoverAPasswordThroughCaptchaAndCode() throws Exception {
		String account = "f+" + System.nanoTime() + "@example.com";
		// Registers the account directly over HTTP with the old password; the address is
		// URL-encoded so its + survives the form body.
		http("api/register", "p0=" + URLEncoder.encode(account, "UTF-8") + "&p1=old1&p2=sss&p3=0");
		Login login = open(Login.class);
		login.findViewById(R.id.forget).performClick();
		final ForgetPassWord forget = open(nextStarted(login));
		// the user reads the code in the picture once it is shown
		final ImageView picture = (ImageView) forget.findViewById(R.id.showcode);
		waitUntil(() -> picture.getDrawable() != null);
		final Drawable firstPicture = picture.getDrawable();
		// The captcha picture loads asynchronously; its code is looked up from the server by the
		// screen's uuid.
		String first = server.captchaCode(forget.getUuid());

		type(forget, R.id.phoe, account);
		// Appending X makes the code wrong on purpose.
		type(forget, R.id.inputcode, first + "X");
		forget.findViewById(R.id.confrim).performClick();
		waitForToast("操作失败");
		forget.findViewById(R.id.showcbtn).performClick();
		waitUntil(() -> picture.getDrawable() != firstPicture);
		// Refreshing replaces the picture, and the new code is typed in lower case, so the check
		// has to ignore case.
		type(forget, R.id.inputcode, server.captchaCode(forget.getUuid()).toLowerCase());
		forget.findViewById(R.id.confrim).performClick();
		// Once the code is accepted, the message step becomes visible and shows the account.
		waitUntil(() -> forget.findViewById(R.id.sendmessage).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) forget.findViewById(R.id.showphone)).getText().toString().contains(account));

		type(forget, R.id.code, "wrong");
		forget.findViewById(R.id.upload_code).performClick();
		waitForToast("验证码错误");
		// The reset code the server issued for this account.
		type(forget, R.id.code, server.resetCode(account));
		forget.findViewById(R.id.upload_code).performClick();
		waitUntil(() -> forget.findViewById(R.id.two).getVisibility() == View.VISIBLE);
		// The & and # check that special characters in the password get through intact.
		type(forget, R.id.newpassword, "new&2#");
		type(forget, R.id.tonewpassword, "new&2#");
		forget.findViewById(R.id.upload).performClick();
		waitForToast("修改密码成功");
		assertTrue(forget.isFinishing());

		// the login screen now offers the new credentials, which work; the old password is refused
		Login again = open(Login.class);
		// A new Login is clicked without typing anything, so it must already be filled in with the
		// recovered account and the new password.
		again.findViewById(R.id.login).performClick();
		waitForToast("登录成功");
		assertEquals(account, storedUser().getString("userName"));
		// Only the password is typed, so the name stays filled in, and old1 is refused.
		Login old = open(Login.class);
		type(old, R.id.password, "old1");
		old.findViewById(R.id.login).performClick();
		waitForToast("用户名密码输入有误");
	}

	@Test
	public void logInWithQqAndWithSina() throws Exception {
		Login login = open(Login.class);
		login.findViewById(R.id.qq).performClick();
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		String qqUser = storedUser().getString("userId");

		// Clears the stored login and earlier toasts, so the second login is checked on its own.
		SPUtils.clearLoginMessage(app);
		ShadowToast.reset();
		Login sina = open(Login.class);
		sina.findViewById(R.id.web).performClick();
		waitForToast("登录成功");
		assertTrue(sina.isFinishing());
		String sinaUser = storedUser().getString("userId");
		// The two third-party logins give two different users.
		assertNotEquals(qqUser, sinaUser);
	}

	private JSONObject storedUser() throws Exception {
		return new JSONObject(SPUtils.getLoginMessage(app)).getJSONObject("user");
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Bitmap bitmap() {
		// A solid 250 by 250 bitmap, used both as the crop result and as the picked JPEG.
		Bitmap b = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFCC6699);
		return b;
	}

	/**
	 * Quality 90; the stream is closed so the file is complete before it is handed back to the
	 * screen.
	 */
	static void writeJpeg(File f) throws Exception {
		OutputStream out = new FileOutputStream(f);
		bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
