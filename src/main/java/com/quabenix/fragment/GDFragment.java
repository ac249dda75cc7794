/*
 * Shows the signed-in user's profile screen. It reads the saved login JSON to fill the name,
 * gender icon and avatar, and switches between a login/register panel and the profile content
 * depending on whether that JSON is empty. It also fetches an upload token in the background.
 * Tapping the avatar starts a camera or gallery pick whose result is cropped, saved as a JPEG and
 * uploaded with that token under a key built from the user id and the time. The other rows open
 * activities, and the logout row confirms in a dialog before posting the logout request. A single
 * static instance is handed out until clearInstance resets it.
 */
package com.quabenix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.AppManager;
import com.quabenix.FreeTrial;
import com.quabenix.Login;
import com.quabenix.MainTab;
import com.quabenix.Message;
import com.quabenix.R;
import com.quabenix.Register;
import com.quabenix.SkinTest;
import com.quabenix.Toiletry;
import com.quabenix.bean.UserMessageBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.ImageLoaderHelper;
import com.quabenix.utils.BitmapHelp;
import com.quabenix.utils.SPUtils;
import com.quabenix.view.CycleImageView;
import com.quabenix.view.MyDialog;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout messageLay, applyLay, tester_layout, trys_layout,
			cancel_layout;

	private CycleImageView imageview;
	private ImageView logo;
	private TextView age, name;
	private Button loginbtn, rigsterbtn;
	private LinearLayout online, content;

	/**
	 * Starts as an empty bean so upLoad and logOutData have an object to read; setUserMessage
	 * replaces it whenever the stored login JSON parses.
	 */
	private UserMessageBean users = new UserMessageBean();
	/**
	 * tokens is filled asynchronously by getToken; upLoad reads whatever has arrived by then,
	 * which is null until that request succeeds.
	 */
	private String tokens, iconKey;

	BitmapUtils bitmapUtils;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GDFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GDFragment");
	}

	private static GDFragment instance;

	/**
	 * Creates the shared instance lazily, and every call, not just the first, adds it to the
	 * inherited fragments collection.
	 */
	public static GDFragment getInstance() {
		if (instance == null) {
			instance = new GDFragment();
		}
		fragments.add(instance);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_more, container, false);
		messageLay = (RelativeLayout) view.findViewById(R.id.message_layout);
		applyLay = (RelativeLayout) view.findViewById(R.id.apply_layout);
		tester_layout = (RelativeLayout) view.findViewById(R.id.tester_layout);
		trys_layout = (RelativeLayout) view.findViewById(R.id.trys_layout);
		cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);

		imageview = (CycleImageView) view.findViewById(R.id.imageView);
		logo = (ImageView) view.findViewById(R.id.logo);
		age = (TextView) view.findViewById(R.id.age);
		online = (LinearLayout) view.findViewById(R.id.online);
		loginbtn = (Button) view.findViewById(R.id.btn_login);
		rigsterbtn = (Button) view.findViewById(R.id.btn_rigster);
		content = (LinearLayout) view.findViewById(R.id.contentLinear);
		name = (TextView) view.findViewById(R.id.name);
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());

		messageLay.setOnClickListener(this);
		applyLay.setOnClickListener(this);
		trys_layout.setOnClickListener(this);
		tester_layout.setOnClickListener(this);
		cancel_layout.setOnClickListener(this);
		imageview.setOnClickListener(this);
		loginbtn.setOnClickListener(this);
		rigsterbtn.setOnClickListener(this);

		// Fills the views before first display and starts the token request early, so a token is
		// normally ready by the time a photo is picked.
		setUserMessage();
		getToken();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Repeated on every start so the screen reflects a login or logout made in another
		// activity while this fragment was stopped.
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(getActivity()))) {
			online.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else {
			online.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		}
		setUserMessage();
	}

	/**
	 * An empty login message shows the login/register panel and hides the content. Parsing then
	 * runs anyway: new JSONObject("") throws JSONException, which is caught and logged, so the
	 * views keep what they had. Otherwise the "user" field is read as a string and mapped to
	 * UserMessageBean with fastjson.
	 */
	private void setUserMessage() {

		if (TextUtils.isEmpty(SPUtils.getLoginMessage(getActivity()))) {
			online.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else {
			online.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		}

		try {

			JSONObject jsonobj = new JSONObject(
					SPUtils.getLoginMessage(getActivity()));

			String userData = jsonobj.getString("user");

			users = JSON.parseObject(userData, UserMessageBean.class);

			name.setText(users.getUserName());

			// Gender "男" picks the male icon and any other non-empty value picks the female one,
			// with the same age text either way; the avatar is loaded only when gender is
			// non-empty.
			if (!TextUtils.isEmpty(users.getGender())) {
				if (users.getGender().equals("男")) {
					logo.setBackgroundResource(R.drawable.micon_man);
					age.setText("OSPT " + users.getAge());
				} else {
					logo.setBackgroundResource(R.drawable.icon_mwoman);
					age.setText("OSPT " + users.getAge());
				}
				ImageLoaderHelper.getInstance().displayImage(
						users.getProfileImg(), imageview);
			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

	}
	
	

	@Override
	public void onClick(View v) {
		// The avatar opens the photo chooser and the cancel row goes through the logout
		// confirmation; every other handled view starts its activity directly.
		switch (v.getId()) {
		case R.id.imageView:
			changePhoto();
			break;
		case R.id.btn_login: {
			Intent login_intent = new Intent(getActivity(), Login.class);
			startActivity(login_intent);
			break;
		}
		case R.id.btn_rigster: {
			Intent register_intent = new Intent(getActivity(), Register.class);
			startActivity(register_intent);
			break;
		}
		case R.id.message_layout: {
			Intent intent = new Intent(getActivity(), Message.class);
			startActivity(intent);
			break;
		}
		case R.id.apply_layout: {
			Intent intent_apply = new Intent(getActivity(), Toiletry.class);
			startActivity(intent_apply);
			break;
		}
		case R.id.trys_layout: {
			Intent intent_trys = new Intent(getActivity(), FreeTrial.class);
			startActivity(intent_trys);
			break;
		}
		case R.id.tester_layout: {
			Intent intent_tester = new Intent(getActivity(), SkinTest.class);
			startActivity(intent_tester);
			break;
		}
		case R.id.cancel_layout:
			logOut();
			break;

		default:
			break;
		}

	}

	/**
	 * On success the raw response body itself becomes the upload token. A failure is ignored,
	 * leaving the previous value.
	 */
	public void getToken() {

		String url = Constant.getToken;

		HttpImpl.getInstance().getToken(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				tokens = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		}, url);
	}

	/* 图像头修改 */

	private static final int PHOTO_REQUEST_CAREMA = 1;
	/**
	 * Request codes 1 to 3 let onActivityResult tell camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set only by takePic when storage is mounted, and read back when the camera result arrives.
	 */
	private File tempFile;

	/**
	 * Position 0 opens the camera and 1 the gallery; position 2 falls to default, so the dialog
	 * just closes.
	 */
	private void changePhoto() {

		String[] mItems = { "手机拍照", "手机相册", "取消" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(" 获取照片   ");
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int pos) {
				switch (pos) {
				case 0:
					takePic();
					break;
				case 1:
					choseBigImage();
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * When storage is mounted, the camera is told to write the full photo to temp_photo.jpg at the
	 * external storage root; otherwise the intent carries no output file. Either way the result
	 * returns with code 1.
	 */
	public void takePic() {
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	private void cropImageUri(Uri uri) {

		// Requests a 1:1 crop scaled to 250x250 and returned inline as a bitmap in the "data"
		// extra, which onActivityResult reads under code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);// 需要在返回数据设置为true
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * True only for MEDIA_MOUNTED; any other state, including read-only, counts as unavailable.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void choseBigImage() {
		// 打开本地相册
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch checks only that data is non-null. The camera branch requires
		// RESULT_OK and re-checks storage, because the photo is read back from tempFile.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				cropImageUri(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
			if (hasSdcard()) {
				cropImageUri(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// The cropped bitmap is shown at once, then saved to disk and, once saved, the path uploaded.
			if (data != null && data.getParcelableExtra("data") != null) {
				Bitmap bitmap = data.getParcelableExtra("data");

				imageview.setImageBitmap(bitmap);
				String path = savepic(bitmap);
				if (path != null) {
					upLoad(path);
				}
			}
		}
	}

	/**
	 * Directory under the external storage root, computed once when the class loads.
	 */
	public static final String save = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/quabenix/";

	/**
	 * Creates the directory if needed. The name has a fixed "feedback_$useId_$type_$" prefix and a
	 * 14-digit second-precision timestamp, so two saves within the same second reuse one path and
	 * the later file overwrites the earlier.
	 */
	public static String savepic(Bitmap mybitmap) {
		File file = new File(save);
		if (!file.exists()) {
			file.mkdirs();
		}

		String path = save + "feedback_" + "$useId_" + "$type_" + "$"
				+ GDFragment.generateFileName(String.valueOf(System.currentTimeMillis()) )+ ".jpg";

		// A failed write, or a compress that reports failure, returns null instead of the path;
		// the stream is closed either way.
		try (FileOutputStream fos = new FileOutputStream(path)) {
			if (!mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {// 将bitmap压缩写出
				throw new IOException("compress failed");
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return path;
	}

	/**
	 * Parses the millisecond string as a long and formats it in the local time zone as
	 * yyyyMMddHHmmss, always 14 digits for four-digit years. Non-numeric input throws
	 * NumberFormatException.
	 */
	public static synchronized String generateFileName(String time) {
		// 生成文件名字
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = formatter.format(new Date(Long
				.parseLong(time)));
		return date;
	}

	public void upLoad(String path) {
		// For user id 42 the key is "user_42_" followed by the 14-digit timestamp. It is computed
		// separately from the saved file's name, so the two timestamps can differ by a second.
		String key = "user_" + users.getUserId() + "_"
				+ GDFragment.generateFileName(String.valueOf(System.currentTimeMillis()) );
		String token = tokens;
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(new File(path), key, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, com.qiniu.android.http.ResponseInfo info,
							JSONObject res) {
						// Only status 200 saves the key and reloads the avatar from
						// Constant.picHeadUrl + key; any other status tells the user it failed.
						if (info.statusCode == 200) {
							SPUtils.setUserKey(getActivity(), key);
							ImageLoaderHelper.getInstance().displayImage(
									Constant.picHeadUrl + key, imageview);
							Toast.makeText(getActivity(), "上传头像成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
						}
					}

				}, null);
	}

	/*
	 * 注销
	 */
	public void logOut() {

		// Only shows a confirmation: confirm closes the dialog and then calls logOutData, cancel
		// just closes it, and nothing is sent before confirmation.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.view_cancel, null);
		Button submitBtn = (Button) view.findViewById(R.id.sumit);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);

		final MyDialog dialog = new MyDialog(getActivity(), 10, 0, view,
				R.style.dialog);
		dialog.show();

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialog.cancel();
				logOutData();

			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});

	}

	public void logOutData() {
		Map<String, String> params = new HashMap<String, String>();
		// p0 carries the current user's id and p1 the fixed value "1".
		params.put("p0", users.getUserId());
		params.put("p1", "1");
		HttpImpl.getInstance().logOut(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {

					JSONObject jsonobject = new JSONObject(responseInfo.result);

					// Status "0" counts as success; any other status shows the response's "error"
					// field. A missing key throws JSONException, which is only logged, so the user
					// sees nothing.
					if (jsonobject.getString("status").equals("0")) {

						Toast.makeText(getActivity(), "退出登录成功", Toast.LENGTH_SHORT).show();
						// MainTab is started first. Then the stored login is cleared, lastFragment
						// and the fragment collection are reset, and every activity tracked by
						// AppManager is finished.
						Intent intent = new Intent(getActivity(),
								MainTab.class);
						startActivity(intent);
						SPUtils.clearLoginMessage(getActivity());
						AppManager.getAppManager();
						lastFragment = null;
						clearAllFragment();
						
						
						
						AppManager.getAppManager().finishAllActivity();
						
							

					} else {
						Toast.makeText(getActivity(),
								jsonobject.getString("error"), Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows the HTTP library's message as is.
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}, params);

	}

	@Override
	public void clearInstance() {
		instance = null;
	}

}
