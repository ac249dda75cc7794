/*
 * Collects a brand name, a product name and an optional email for a feedback submission, and
 * separately lets the user take or pick a photo, crop it to a square, save it as JPEG and push it
 * to cloud storage. onCreate reads the intent's type (product, ingredient or other), prefills the
 * fields, loads the logged-in user id and requests an upload token in the background, which upLoad
 * later uses. The text feedback is sent as a URL with query parameters through HttpImpl. The photo
 * goes from camera or gallery to the crop activity, then to savepic and upLoad, with
 * onActivityResult chaining the steps by request code. When the screen is opened from the comment
 * screen with type other, a successful photo upload returns the picture URL as the activity
 * result.
 */
package com.quabenix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要上传/纠错功能
 */
@ContentView(R.layout.act_uploadproduct)
public class UploadProduct extends UIActivity {

	@ViewInject(R.id.productName)
	private EditText productName;
	@ViewInject(R.id.brandName)
	private EditText brandName;
	@ViewInject(R.id.takephoto)
	private Button takePhoto;
	@ViewInject(R.id.choicephoto)
	private Button choicePhoto;
	@ViewInject(R.id.showimage)
	private ImageView showImage;
	@ViewInject(R.id.send)
	private Button sendbtn;
	@ViewInject(R.id.emailtx)
	private EditText emailEd;

	/**
	 * One of "product", "ingredient" or "other"; it chooses the prefill in judgeShow, the p1 value
	 * in the feedback URL and the middle segment of the storage key.
	 */
	private String type;

	/**
	 * Set by takePic as the camera's output file, read back when the camera returns, and deleted
	 * once a crop result arrives.
	 */
	private File tempFile;
	private static final String PHOTO_FILE_NAME = "quabenix.jpg";
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private String userId;
	/**
	 * Directory for saved crops on the external storage root; savepic creates it when it is
	 * missing.
	 */
	public static final String save = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/quabenix/";
	/**
	 * Upload token filled in by getToken's callback; it stays empty until that response arrives,
	 * and upLoad sends whatever it holds at that moment.
	 */
	private String tokens = "";
	/**
	 * Filled only for type other; upLoad compares it with "ProductCommentAct" to decide whether to
	 * hand the picture URL back to the caller.
	 */
	private String mfrom = "";// 判断从哪里进入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// The extra must be present, because judgeShow and the upload methods call equals on it.
		type = getIntent().getStringExtra("type");
		judgeShow(type, brandName, productName);

		setLoginMessage();
		// Runs once per creation and asynchronously; a failed request leaves tokens empty.
		getToken();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs again after returning from another activity, such as the Login screen opened by
		// isLoginMessage, so userId and the button label reflect a login made there.
		setLoginMessage();
	}

	/**
	 * The stored login JSON decides the send button label and, through setData, the userId used in
	 * URLs and storage keys.
	 */
	public void setLoginMessage() {
		// 没有登录设置成登录并发送
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
			sendbtn.setText("登录并发送");
		} else {
			setData();
			sendbtn.setText("发布");
		}
	}

	public void judgeShow(String type, EditText brandName, EditText productName) {
		// 产品类型无需预填
		if (!type.equals("product")) {
			if (type.equals("ingredient")) {
				// For ingredient, the name and brandName extras are copied into the two fields;
				// product leaves them blank.
				String name = getIntent().getStringExtra("name");
				String brandNameStr = getIntent().getStringExtra("brandName");

				productName.setText(name);
				brandName.setText(brandNameStr);
			} else if (type.equals("other")) {
				mfrom = getIntent().getStringExtra("from");
			}
		}
	}

	/**
	 * Expects stored login JSON shaped like {"user":{"userId":...}}; on a parse error userId keeps
	 * its earlier value, which is null on first use.
	 */
	private void setData() {
		try {
			userId = new JSONObject(SPUtils.getLoginMessage(this))
					.getJSONObject("user").getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 从相机拍照
	@OnClick(R.id.takephoto)
	public void takePhoto(View v) {
		takePic();
	}

	// 从相册选择照片
	@OnClick(R.id.choicephoto)
	public void choicePhoto(View v) {
		choseBigImage();
	}

	// 退出
	@OnClick(R.id.closebtn)
	public void closebtn(View v) {
		finish();
	}

	// 发布
	@OnClick(R.id.send)
	public void send(View v) {
		// Without a login this only opens Login, and nothing is sent; the user taps again after
		// returning.
		isLoginMessage();
	}

	// 先判断是否登录
	public void isLoginMessage() {
		// 没有登录跳入登录
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
		} else {
			uploadProduct();
		}
	}

	// 上传产品
	public void uploadProduct() {
		// 品牌名是否为空
		if (TextUtils.isEmpty(brandName.getText().toString())) {
			// Checks run brand, then product, then email; the first failing check shows its toast
			// and nothing is sent.
			Toast.makeText(UploadProduct.this, "品牌名不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 产品名是否为空
			if (TextUtils.isEmpty(productName.getText().toString())) {
				Toast.makeText(UploadProduct.this, "产品名不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// 判断email是否正确，为空不需要验证
				if (!TextUtils.isEmpty(emailEd.getText().toString().trim())) {
					if (!isEmail(removeAllSpace(emailEd.getText().toString()
							.trim()))) {
						Toast.makeText(UploadProduct.this, "email格式不正确 请重新填写",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Both request callbacks dismiss this progress dialog.
				Utils.showProgress("正在上传", this);
				String url = null;
				// Only the three known types build a URL. p2 carries the product name and p4 the
				// brand name, URL-encoded as UTF-8.
				String name = productName.getText().toString();
				String brand = brandName.getText().toString();
				try {
					// Encoding keeps separators out of the query; for example "Rose Cream" becomes
					// "Rose+Cream" and "&" becomes "%26".
					name = URLEncoder.encode(name, "UTF-8");
					brand = URLEncoder.encode(brand, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (type.equals("product")) {
					// userId goes into p0 as it is, without encoding.
					url = Constant.addUrl + "feedback?p0=" + userId
							+ "&p1=product&p2="
							+ name + "&p4="
							+ brand;
				} else if (type.equals("ingredient")) {
					url = Constant.addUrl + "feedback?p0=" + userId
							+ "&p1=ingredient&p2="
							+ name + "&p4="
							+ brand;
				} else if (type.equals("other")) {
					url = Constant.addUrl + "feedback?p0=" + userId
							+ "&p1=other&p2="
							+ name + "&p4="
							+ brand;
				}
				// The screen closes only when the response status is "0"; any other status keeps
				// the form open for another try, and parse errors are only printed.
				HttpImpl.getInstance().uploadProduct(new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.disProgress(UploadProduct.this);
						try {
							JSONObject jsonobject = new JSONObject(
									responseInfo.result);

							if (jsonobject.getString("status").equals("0")) {
								Toast.makeText(UploadProduct.this, "上传产品成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(UploadProduct.this, "上传产品失败",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.disProgress(UploadProduct.this);
					}
				}, url);
			}
		}
	}

	/**
	 * Copies every character except the ASCII space; tabs and other whitespace are kept, so " a b
	 * " gives "ab".
	 */
	public static String removeAllSpace(String str) {
		String tmp = "";
		StringBuilder buffer = new StringBuilder(tmp);
		int len = str.length();
		char c;
		for (int i = 0; i < len; i++) {
			c = str.charAt(i);
			if (c != ' ')
				buffer.append(String.valueOf(c));
		}
		return buffer.toString();
	};

	public boolean isEmail(String string) {
		String regEx1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regEx1);
		m = p.matcher(string);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 从相机获取 照片
	 */
	public void takePic() {
		// With storage mounted, the camera writes the full image into tempFile through
		// EXTRA_OUTPUT; otherwise no output file is set, and the camera result branch checks
		// storage again before cropping.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {

			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * Asks the crop activity for a 1:1 square scaled to 250×250 and, through return-data, for the
	 * bitmap in the "data" extra, which the PHOTO_REQUEST_CUT branch reads.
	 */
	private void cropImageUri(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 拍摄的照片的Uri
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// X方向上的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪区的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		// 输出图片的格式
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);

		// 将剪切的图片通过返回数据带回
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * 选择图库图片
	 */
	private void choseBigImage() {
		// The picker returns the chosen image's URI in the result intent, and that URI goes
		// straight to cropping.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked here; a cancelled pick that returns no intent does nothing.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到所选择图库 图片的uri
				Uri uri = data.getData();
				cropImageUri(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			// 判断存储卡是否可用,不做 其他操作
			if (hasSdcard()) {
				// The camera result carries no image URI because the image was written to
				// tempFile, so the crop is pointed at that file.
				cropImageUri(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(UploadProduct.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			Bitmap pic;
			if (data != null) {
				// Saving and uploading come before the preview is set; a picture that could not be
				// saved is neither uploaded nor shown.
				pic = (Bitmap) data.getParcelableExtra("data");
				// 保存图片
				String path = savepic(pic);
				if (path != null) {
					upLoad(path);

					// 先显示图片
					showImage.setImageBitmap(pic);
				}
			}
			// Runs after every crop result, whether or not a bitmap came back; in the gallery flow
			// tempFile is null unless an earlier camera shot set it.
			try {
				// 删除掉临时创建的文件
				if (tempFile != null) {
					tempFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 into the save directory, under a fixed prefix plus
	 * a 14-digit timestamp, and returns the full path, or null on failure.
	 */
	public static String savepic(Bitmap bitmap) {
		File fi = new File(save);
		if (!fi.exists()) {
			fi.mkdirs();
		}
		String s = save + "feedback_$useId_$type_$"
				+ generateFileName(String.valueOf(System.currentTimeMillis()))
				+ ".jpg";
		try (FileOutputStream fb = new FileOutputStream(s)) {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fb)) {
				throw new IOException("compress failed");
			}
			fb.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// 保存失败：删掉不完整的文件，返回null，免得把它上传
			new File(s).delete();
			return null;
		}
		return s;
	}

	/**
	 * Parses a millisecond string into java.sql.Date, a subclass of java.util.Date, and formats it
	 * in local time as yyyyMMddHHmmss, giving 14 digits at second precision; a non-numeric
	 * argument throws NumberFormatException.
	 */
	public static synchronized String generateFileName(String beginDate) {
		SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMddHHmmss");
		String sd = s1.format(new Date(Long.parseLong(beginDate)));
		return sd;
	}

	/**
	 * With userId "42" and type product, the key is "feedback_42_product_" followed by the
	 * 14-digit timestamp; for any other type key stays null.
	 */
	public void upLoad(String path) {
		String key = null;
		File f = null; // 需要上传的文件
		if (type.equals("product")) {
			key = "feedback_" + userId + "_product_"
					+ generateFileName(String.valueOf(System.currentTimeMillis()));
		} else if (type.equals("ingredient")) {
			key = "feedback_" + userId + "_ingredient_"
					+ generateFileName(String.valueOf(System.currentTimeMillis()));
		} else if (type.equals("other")) {
			key = "feedback_" + userId + "_other_"
					+ generateFileName(String.valueOf(System.currentTimeMillis()));
		}
		String token = tokens;

		UploadManager uploadManager = new UploadManager();
		Logs.v("上传图片=" + key);
		f = new File(path);
		// Only status 200 is handled; other outcomes leave the screen unchanged. On success
		// mPicUrl is a fixed prefix plus the key.
		uploadManager.put(f, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key,
					com.qiniu.android.http.ResponseInfo info,
					JSONObject response) {
				if (info.statusCode == 200) {
					mPicUrl = "http://files.example/" + key;

					// Only for the comment-screen caller: the result is COMMENT_RESULT (4) with a
					// picUrl extra, and finish is called; finish does not return early, so the
					// toast below still shows.
					if (mfrom.equals("ProductCommentAct")) {
						Intent data = new Intent();
						data.putExtra("picUrl", mPicUrl);
						UploadProduct.this.setResult(COMMENT_RESULT, data);
						finish();
					}
					Toast.makeText(UploadProduct.this, "上传成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
	}

	private String mPicUrl;
	public static final int COMMENT_RESULT = 4;

	/**
	 * The raw response body is stored as the token without any JSON parsing.
	 */
	public void getToken() {
		String url = Constant.getToken;
		HttpImpl.getInstance().getToken(new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				tokens = responseInfo.result;
			}
		}, url);
	}

}
