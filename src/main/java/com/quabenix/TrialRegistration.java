/*
 * Collects a user's details for a trial signup and runs it as two requests. The form starts from
 * the saved login user. Each row opens InputMessage (request 1002) or the category picker
 * (CATEGORY_REQ), and onActivityResult writes the returned value into the matching field. Next
 * checks the required fields, then posts the form as a profile update. Only a status "0" reply to
 * that update leads to judgeHttpReq, which registers the user for the trial given by the launching
 * intent.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.bean.CompleteUser;
import com.quabenix.bean.UserMessageBean;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_trialregistration)
public class TrialRegistration extends UIActivity {

	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.skin)
	private TextView skin;
	@ViewInject(R.id.tryproduct)
	private TextView tryproduct;
	@ViewInject(R.id.zipcode)
	private TextView zipcode;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.wx)
	private TextView wx;
	@ViewInject(R.id.sex)
	private TextView sex;
	@ViewInject(R.id.age)
	private TextView age;
	@ViewInject(R.id.city)
	private TextView city;
	@ViewInject(R.id.vocation)
	private TextView vocation;

	/**
	 * Trial id from the launching intent's "trailId" extra, sent with the user id in judgeHttpReq;
	 * it is null when the extra is absent.
	 */
	private String mTrailId = null;

	/**
	 * Login user parsed in setUserMessage. Its id and profile image go into the update payload, so
	 * if the login JSON cannot be read it stays a bean with no id.
	 */
	private UserMessageBean users = new UserMessageBean();

	/**
	 * Request code for the skin category picker. Every InputMessage row shares 1002 and is told
	 * apart by the typeValue extra instead.
	 */
	private static final int CATEGORY_REQ = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTrailId = this.getIntent().getStringExtra("trailId");
		setUserMessage();
	}

	/**
	 * Reads the "user" object from the saved login JSON with fastjson and prefills the form. The
	 * address starts as the province followed directly by the city with no separator, and the
	 * other fields are not set here.
	 */
	private void setUserMessage() {

		try {
			JSONObject js = new JSONObject(SPUtils.getLoginMessage(this));
			String user = js.getString("user");

			users = JSON.parseObject(user, UserMessageBean.class);

			name.setText(users.getUserName());
			phone.setText(users.getMobile());
			address.setText(users.getProvince() + users.getCity());
			sex.setText(users.getGender());
			city.setText(users.getCity());
			age.setText(users.getAge());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.back)
	public void goBack(View v) {
		finish();
	}

	@OnClick(R.id.next)
	public void next(View v) {
		upDateProfile();

	}

	@OnClick(R.id.nameRe)
	public void nameRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "name");
		// InputMessage is told which field to edit through typeValue and is expected to send the
		// same key back with a "value" extra, which onActivityResult uses to choose the TextView.
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.addressRe)
	public void addressRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "address");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.zipcodeRe)
	public void zipcodeRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "zipcode");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.phoneRe)
	public void phoneRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "phone");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.wxRe)
	public void wxRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "wx");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.sexRe)
	public void sexRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "sex");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.ageRe)
	public void ageRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "age");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.cityRe)
	public void cityRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "city");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.vocationRe)
	public void vocationRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "vocation");
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.skinRe)
	public void skinRe(View v) {
		Intent intent = new Intent(TrialRegistration.this,
				SearchCategoryAct.class);
		startActivityForResult(intent, CATEGORY_REQ);
	}

	@OnClick(R.id.tryproductRe)
	public void tryproductRe(View v) {
		Intent intent = new Intent(TrialRegistration.this, InputMessage.class);
		intent.putExtra("typeValue", "tryproduct");
		startActivityForResult(intent, 1002);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// result of InputMessage: "typeValue" names the field to fill
		if (requestCode == 1002 && data != null && data.getExtras() != null) {

			String type = data.getStringExtra("typeValue");

			// For example, a reply with typeValue "phone" and value "123" sets only the phone
			// view; a key matching no branch is ignored.
			if (type.equals("name")) {

				name.setText(data.getStringExtra("value"));
			} else if (type.equals("phone")) {

				phone.setText(data.getStringExtra("value"));
			} else if (type.equals("zipcode")) {

				zipcode.setText(data.getStringExtra("value"));
			} else if (type.equals("address")) {

				address.setText(data.getStringExtra("value"));
			} else if (type.equals("city")) {

				city.setText(data.getStringExtra("value"));
			} else if (type.equals("age")) {

				age.setText(data.getStringExtra("value"));
			} else if (type.equals("sex")) {

				sex.setText(data.getStringExtra("value"));
			} else if (type.equals("wx")) {

				wx.setText(data.getStringExtra("value"));
			} else if (type.equals("vocation")) {

				vocation.setText(data.getStringExtra("value"));
			} else if (type.equals("tryproduct")) {

				tryproduct.setText(data.getStringExtra("value"));
			}
		}

		// The "category" extra returned from SearchCategoryAct fills the skin field.
		if (requestCode == CATEGORY_REQ && data != null && data.getExtras() != null) {

			String categoryName = data.getStringExtra("category");

			skin.setText(categoryName);
		}
	}

	/**
	 * Builds the update body from the form's current text, except for the user id and profile
	 * image, which come from users. Birthday, province, first and last name, uuid, signature,
	 * income and edu go out as empty strings.
	 */
	public String constructProfileJson() {

		String image = users.getProfileImg();

		Gson gson = new Gson();
		CompleteUser completeUser = new CompleteUser();
		completeUser.setUserId(users.getUserId());

		completeUser.setBirthday("");
		completeUser.setProvince("");
		completeUser.setCity(city.getText().toString());

		// Only the exact text 男 maps to gender "1"; anything else, including an empty field, is
		// sent as "0".
		if (sex.getText().toString().equals("男")) {

			completeUser.setGender("1");
		} else {

			completeUser.setGender("0");
		}

		completeUser.setMobile(phone.getText().toString());
		completeUser.setRealName(name.getText().toString());
		completeUser.setFirstName("");
		completeUser.setLastName("");
		completeUser.setProfileImgUrl(image);
		completeUser.setUuid("");
		completeUser.setAge(age.getText().toString());
		completeUser.setAddress(address.getText().toString());
		completeUser.setSkintype(skin.getText().toString());
		completeUser.setSignature("");
		completeUser.setIncome("");
		completeUser.setJob(vocation.getText().toString());
		completeUser.setEdu("");
		completeUser.setPostcode(zipcode.getText().toString());

		String commentStr = gson.toJson(completeUser);
		return commentStr;
	}

	/**
	 * Checks name, then address, then phone, and toasts only the first empty one. Only when all
	 * three have text is the profile sent.
	 */
	public void upDateProfile() {

		if (TextUtils.isEmpty(name.getText().toString())) {

			showCenterToast("姓名不能为空");

		} else if (TextUtils.isEmpty(address.getText().toString())) {
			showCenterToast("地址不能为空");
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			showCenterToast("电话不能为空");
		} else {

			String json = constructProfileJson();

			// Both callbacks close this dialog before doing anything else, so judgeHttpReq can
			// open its own.
			Utils.showProgress("正在更新", TrialRegistration.this);

			HttpImpl.getInstance().updateProfile(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					Utils.disProgress(TrialRegistration.this);
					JSONObject js;
					try {
						js = new JSONObject(response.result);

						String status = js.getString("status");

						// A non-"0" status, or a body that is not JSON, shows a failure toast. The
						// progress dialog has already been dismissed either way.
						if (status.equals("0")) {

							judgeHttpReq();

						} else {

							Toast.makeText(TrialRegistration.this, "完善信息失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TrialRegistration.this, "完善信息失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					Toast.makeText(TrialRegistration.this, "无网络连接",
							Toast.LENGTH_SHORT).show();

					Utils.disProgress(TrialRegistration.this);

				}
			}, json);
		}

	}

	/**
	 * Registers the user id for mTrailId. Status "0" shows a toast and opens
	 * SuccessfulRegistration, with this screen left on the back stack. Any other status, or a
	 * reply that is not JSON, asks the user to try again. A network failure only closes the dialog
	 * and logs the message.
	 */
	public void judgeHttpReq() {

		Utils.showProgress("报名占位中", TrialRegistration.this);

		HttpImpl.getInstance().getSubscribe(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				Utils.disProgress(TrialRegistration.this);
				JSONObject js;
				try {
					js = new JSONObject(response.result);

					String status = js.getString("status");

					if (status.equals("0")) {

						showCenterToast("报名成功");

						Intent mIntent = new Intent(TrialRegistration.this,
								SuccessfulRegistration.class);
						startActivity(mIntent);

					} else {

						showCenterToast("站位失败,请重新抢位");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showCenterToast("站位失败,请重新抢位");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(TrialRegistration.this);
				Logs.v("onFailure" + msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

		}, users.getUserId(), mTrailId);

	}

}
