/*
 * Runs the login screen: it fills the name and password fields from stored user data, lays out
 * views from the screen size, and signs in either with typed credentials or through QQ or Sina
 * authorization in the social SDK. Typed logins go through loginData. The social path runs authQQ
 * or authSina, then getUserInfo, then a JSON builder, then snsLogin. Both paths post through
 * HttpImpl, and on a "status" of "0" they store the raw response through SPUtils and close the
 * screen; other codes go to errorStatus. onCreate must set the Constant screen sizes before
 * initView reads them.
 */
package com.quabenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.bean.SnsLogin;
import com.quabenix.bean.SnsLoginSina;
import com.quabenix.bean.UserBean;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.login)
public class Login extends UIActivity {

	@ViewInject(R.id.two)
	private RelativeLayout two;// 关闭按钮界面右
	@ViewInject(R.id.loginbtn)
	private Button loginbtn;// 关闭
	@ViewInject(R.id.name)
	private EditText name;// 用户名
	@ViewInject(R.id.password)
	private EditText password;// 密码
	@ViewInject(R.id.login)
	private Button login;// 登陆按钮
	@ViewInject(R.id.regiter)
	private TextView regiter;// 免费注册
	@ViewInject(R.id.forget)
	private TextView forget;// 忘记密码
	@ViewInject(R.id.fortype)
	private TextView fortype;// 登陆方式

	@ViewInject(R.id.web)
	private Button web;// sina
	@ViewInject(R.id.qq)
	private Button qq;// qq

	/**
	 * Social SDK controller obtained in onCreate; authSina, authQQ and getUserInfo all go through
	 * it, so it must exist before any of their click handlers run.
	 */
	UMSocialService mController;
	private Integer statusBarH;
	@ViewInject(R.id.first)
	private RelativeLayout first;// 最上
	private int ScreenH;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		// 添加QQ支持
		addQQPlatform();
		
		// Screen height is kept both here and in Constant so later layout math can read it.
		ScreenH = getWindowManager().getDefaultDisplay().getHeight();
		Constant.ScreenH=ScreenH;
		Constant.W = getWindowManager().getDefaultDisplay()
				.getWidth();

		// Constant.H becomes the usable height below the status bar; if getStatusBar falls back to
		// 0, H equals the full screen height.
		statusBarH = getStatusBar();
		Constant.H = ScreenH - statusBarH;
		
		// Prefill and layout run last because initView reads the Constant.H and Constant.W values
		// set just above.
		initDate();
		initView();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the stored name and password each time the screen comes back to the foreground,
		// for example after returning from Register or ForgetPassWord, so the fields show whatever
		// UserBean is stored at that moment.
		initDate();
	}
	private void addQQPlatform(){
		// 添加QQ支持, 并且设置QQ分享内容的target url

		String appId = "YOUR_QQ_APP_ID";
		String appKey ="YOUR_QQ_APP_KEY";

		// The QQ handler is registered with the SDK in each onCreate, before any QQ authorization
		// can start from the qq button.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(Login.this, appId,
				appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();
	}

	private void initView() {
// Sizes use integer division on Constant.H, so with H = 1100 the top block gets 1100*4/11 = 400
// and the lower panel gets 1100*7/11 = 700.
Utils.initViews(first, -1, Constant.H*4/11, 0, 0, 5, 0);
		
		// first_top can go negative: with H = 1200 and W = 720 it is 240 - 240 - 50 = -50.
		int first_top = Constant.H / 5 - Constant.W / 3 - 50;
		Utils.initViews(two, Constant.W, Constant.H*7/11,
				0, first_top, 5, 0);

		Utils.initView(loginbtn, Constant.W * 229 / 204, Constant.W * 204 / 229,
				Constant.H * 5 / 24, Constant.H * 2 / 48, Constant.H * 5 / 24,
				Constant.H * 4 / 48);
// Each input row is H/11 tall; in the argument slot where name gets 0, password and login get
// H/11+10 and H*2/11+20, stepping one row height plus 10 each time.
Utils.initView(name, Constant.W*20/24, Constant.H/11, Constant.H *3/48, 0, Constant.H *3/48, 10);
Utils.initView(password, Constant.W*20/24, Constant.H/11, Constant.H *3/48, Constant.H/11+10, Constant.H *3/48, 10);
Utils.initView(login, Constant.W*20/24, Constant.H/11, Constant.H *3/48, Constant.H*2/11+20, Constant.H *3/48, 0);
Utils.initViews(regiter,Constant.W/2, Constant.H/11, 0, 0,  0, 0);
Utils.initViews(forget,Constant.W/2, Constant.H/11, 0, 0,  0, 0);
Utils.initViews(fortype,-1, Constant.H/11, 0, 0,  0, 0);

// menu_h is W/12 (60 for W = 720) and is passed only for the qq button, which sets it apart from
// the web button.
int menu_h=Constant.W*2/24;
		// The icon size divides first: with H = 1200, 1200/11 = 109, times 4 is 436, divided by 5
		// is 87.
		Utils.initViews(web, Constant.H / 11*4/5,Constant.H/11*4/5,
		0, 0, 0, 0);
		Utils.initViews(qq,Constant.H / 11*4/5, Constant.H / 11*4/5,
				menu_h, 0,  0, 0);

	}

	private void initDate() {
		// 用户名
		UserBean userBean = SPUtils.getUser(this);
		// TextUtils.isEmpty covers both null and "", so a missing stored value leaves the field's
		// current text in place.
		if (!TextUtils.isEmpty(userBean.getName())) {
			name.setText(userBean.getName());
		}
		// 密码
		if (!TextUtils.isEmpty(userBean.getPassword())) {
			password.setText(userBean.getPassword());
		}

	}

	/**
	 * Reads the status bar height through reflection. It looks up the static status_bar_height id
	 * in the internal dimen class, then converts that resource id to pixels. If one of the caught
	 * lookup exceptions occurs, the trace is printed and 0 is returned.
	 */
	public int getStatusBar() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			// field.get returns the boxed resource id; toString followed by parseInt turns it back
			// into an int for getDimensionPixelSize.
			x = Integer.parseInt(field.get(obj).toString());
			sbar = getResources().getDimensionPixelSize(x);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return sbar;
	}

	@OnClick(R.id.login)
	public void Log(View view) {
		loginData();
	}

	@OnClick(R.id.goBack_text)
	public void goBack(View view) {

		finish();
	}

	@OnClick(R.id.web)
	public void sina(View view) {
		authSina();

	}

	@OnClick(R.id.qq)
	public void QQ(View view) {
		authQQ();

	}

	@OnClick(R.id.regiter)
	public void regiter(View view) {
		Intent intent = new Intent(this, Register.class);
		startActivity(intent);
	}

	@OnClick(R.id.forget)
	public void forget(View view) {
		Intent intent = new Intent(this, ForgetPassWord.class);
		startActivity(intent);
	}

	public void authSina() {
		mController.doOauthVerify(Login.this, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					// onStart, onError and onCancel are empty, so a failed or cancelled Sina
					// authorization shows the user no message.
					@Override
					public void onStart(SHARE_MEDIA share_media) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA share_media) {
					}

					@Override
					public void onComplete(Bundle value,
							SHARE_MEDIA platform) {
						// A missing bundle or an empty uid counts as a failed authorization; only
						// a non-empty uid goes on to fetch the profile. The success toast appears
						// as soon as the profile request is sent, before the server login has
						// finished.
						if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
							// uid不为空，获取用户信息
							getUserInfo(platform);

							Toast.makeText(Login.this, "授权成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Login.this, "授权失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
					}
				});
	}

	
	   

	    public void authQQ(){
	       mController.doOauthVerify(Login.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
	           @Override
	           public void onStart(SHARE_MEDIA platform) {
	           }

	           @Override
	           public void onError(SocializeException e, SHARE_MEDIA platform) {

	           }
	           @Override
	           public void onComplete(Bundle value, SHARE_MEDIA platform) {
	               // A null bundle is folded into a null uid so one isEmpty check handles both
	               // cases; unlike authSina, success shows no toast here.
	               String uid = value != null ? value.getString("uid") : null;
	               
	               if(!TextUtils.isEmpty(uid)){
	                   getUserInfo(platform);
	               }
	               else{
	                   Toast.makeText(Login.this, "授权失败...", Toast.LENGTH_SHORT).show();
	               }
	           }
	           @Override
			public void onCancel(SHARE_MEDIA platform) {
	           }
	       });
	    }

	   /**
	    * platform is final because the anonymous listener reads it to choose the JSON builder.
	    */
	   private void getUserInfo(final SHARE_MEDIA platform){
		   Utils.showProgress("正在加载", this);
		   mController.getPlatformInfo(Login.this, platform, new SocializeListeners.UMDataListener() {
	           @Override
	           public void onStart() {
	               
	           }
	           
	           @Override
	           public void onComplete(int status, Map<String, Object> info) {
	        	   // The progress dialog is closed on every completion, but when info is null or
	        	   // the platform is neither QQ nor Sina, nothing else happens and no login is
	        	   // attempted.
	        	   Utils.disProgress(Login.this);
	               if(info!=null){
	            	   if(platform.equals(SHARE_MEDIA.QQ)){
	            		   snsLogin(constructSnsLogin(info));
	            	   }else if(platform.equals(SHARE_MEDIA.SINA)){
	            		   snsLogin(constructSnsLoginSina(info));
	            	   }
	               }
	           }
	       });
	    }
	    /**
	     * 将第三方SNS登陆拼接成String字符串
	     */
	    public String constructSnsLoginSina(Map<String, Object> info) {
	        // Copies a fixed set of keys from the profile map into SnsLoginSina and serializes it
	        // with Gson. Every key must be present with a non-null value: info.get returns null
	        // for a missing key, and the toString call then throws NullPointerException, which
	        // ends the login.
	        Gson gson = new Gson();
	        SnsLoginSina snsLogin = new SnsLoginSina();
	        snsLogin.setUid(info.get("uid").toString());
	        snsLogin.setFavourites_count(info.get("favourites_count").toString());
	        snsLogin.setLocation(info.get("location").toString());
	        snsLogin.setDescription(info.get("description").toString());
	        snsLogin.setVerified(info.get("verified").toString());
	        snsLogin.setGender(info.get("gender").toString());
	        snsLogin.setScreen_name(info.get("screen_name").toString());
	        snsLogin.setStatuses_count(info.get("statuses_count").toString());
	        snsLogin.setFollowers_count(info.get("followers_count").toString());
	        snsLogin.setProfile_image_url(info.get("profile_image_url").toString());
	        snsLogin.setAccess_token(info.get("access_token").toString());
	        return gson.toJson(snsLogin);
	    }
	    public String constructSnsLogin(Map<String, Object> info) {
	        // Follows the same pattern for the QQ profile with its own fixed key set, and carries
	        // the same requirement that every key be present.
	        Gson gson = new Gson();
	        SnsLogin snsLogin = new SnsLogin();
	        snsLogin.setIs_yellow_year_vip(info.get("is_yellow_year_vip").toString());
	        snsLogin.setVip(info.get("vip").toString());
	        snsLogin.setLevel(info.get("level").toString());
	        snsLogin.setProvince(info.get("province").toString());
	        snsLogin.setYellow_vip_level(info.get("yellow_vip_level").toString());
	        snsLogin.setIs_yellow_vip(info.get("is_yellow_vip").toString());
	        snsLogin.setGender(info.get("gender").toString());
	        snsLogin.setScreen_name(info.get("screen_name").toString());
	        snsLogin.setMsg(info.get("msg").toString());
	        snsLogin.setProfile_image_url(info.get("profile_image_url").toString());
	        snsLogin.setCity(info.get("city").toString());
	        return gson.toJson(snsLogin);
	    }
	    /**
	     * 第三方登录
	     * @param message 第三方用户信息的JSON字符串
	     */
	    public void snsLogin( String message) {
			// p0 is the device identifier from getImieStatus and p1 is the profile JSON; no
			// password is sent on this path.
			Map<String, String> params = new HashMap<String, String>();
			params.put("p0",  getImieStatus());
			params.put("p1", message);
			Utils.showProgress("正在登录", this);
			HttpImpl.getInstance().getSnsLogin(new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure is only logged and the dialog closed, so the user sees no
					// error message.
					Log.i("log","~~~"+msg);
					Utils.disProgress(Login.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("log","~~~"+responseInfo.result);
					Utils.disProgress(Login.this);
					try {
						JSONObject jsonobject = new JSONObject(responseInfo.result);
						if (jsonobject.getString("status").equals("0")) {
							// Only the raw response is stored; no UserBean is saved, so initDate
							// has nothing new to prefill after a social login.
							SPUtils.setLoginMessage(Login.this, responseInfo.result);
							Toast.makeText(Login.this, "登录成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// Non-zero status codes go to errorStatus, which shows text only for
							// 1004 to 1007.
							errorStatus(Integer.valueOf(jsonobject
									.getString("status")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				}

			}, params);
		
	    }
	    /**
	     * Builds a stable device identifier. Android ID, device ID and SIM serial are each turned
	     * into strings, and "" + null yields "null", so absent values still hash. The Android ID
	     * hash forms the high 64 bits of the UUID and the device and serial hashes are packed into
	     * the low 64, so the same inputs always give the same string.
	     */
	    private String getImieStatus() {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String tmDevice, tmSerial, androidId;
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			String deviceId = deviceUuid.toString();
			return deviceId;
	    }

	/**
	 * Checks the name before the password; each empty case shows its own toast and sends no
	 * request.
	 */
	public void loginData() {
		if (TextUtils.isEmpty(name.getText().toString())) {
			Toast.makeText(Login.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password.getText().toString())) {
			Toast.makeText(Login.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			Utils.showProgress("正在登录", this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("p0", name.getText().toString());
			params.put("p1", password.getText().toString());
			params.put("p2", "0");
			HttpImpl.getInstance().Login(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(Login.this);
					try {
						JSONObject jsonobject = new JSONObject(responseInfo.result);
						if (jsonobject.getString("status").equals("0")) {
							SPUtils.setLoginMessage(Login.this, responseInfo.result);
							Toast.makeText(Login.this, "登录成功",
									Toast.LENGTH_SHORT).show();
							// After a successful login, the typed name and password are saved as a
							// UserBean so initDate can prefill them on the next visit.
							UserBean user = new UserBean();
							user.setName(name.getText().toString());
							user.setPassword(password.getText().toString());
							SPUtils.setUser(Login.this, user);
							finish();
						} else {
							errorStatus(Integer.valueOf(jsonobject
									.getString("status")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.disProgress(Login.this);
					// The msg string from the HTTP layer is shown as the toast text without
					// change.
					Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT).show();
				}
			}, params);
		}

	}

	/**
	 * Maps server status codes to messages; any code outside 1004 to 1007 shows nothing.
	 */
	public void errorStatus(int status) {
		switch (status) {
		case 1004:
			Toast.makeText(Login.this, "用户名密码输入有误", Toast.LENGTH_SHORT).show();
			break;
		case 1005:
			Toast.makeText(Login.this, "用户不存在", Toast.LENGTH_SHORT).show();
			break;
		case 1006:
			Toast.makeText(Login.this, "登录服务器暂时不可用", Toast.LENGTH_SHORT).show();
			break;
		case 1007:
			Toast.makeText(Login.this, "验证码无效", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
