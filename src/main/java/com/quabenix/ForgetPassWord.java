/*
 * Drives a three-step password reset, showing one of three panels at a time through Change. Step
 * one sends the account typed into phoe with the image code typed into inputCode. If that
 * succeeds, step two sends the account again with the code typed into code, and if that succeeds,
 * step three sends the saved account and code together with the new password. The fields phone and
 * codes carry values from one step to the next, and every request also carries getUuid(), the same
 * call used in the image address. A successful reset stores the account and the new password
 * through SPUtils and closes the screen.
 */
package com.quabenix;

import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.bean.UserBean;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_foget)
public class ForgetPassWord extends UIActivity {


    @ViewInject(R.id.title)
    private TextView title;


    /**
     * 第一种情况
     */

    @ViewInject(R.id.showcode)
    private ImageView showCode;

    @ViewInject(R.id.showcbtn)
    private Button showcbtn;

    @ViewInject(R.id.inputcode)
    private EditText inputCode;

    //第一个界面
    @ViewInject(R.id.first)
    private LinearLayout first;

    @ViewInject(R.id.phoe)
    private EditText phoe;

    /**
     * 第二种情况
     */
    @ViewInject(R.id.sendmessage)
    private LinearLayout sendMessage;

    @ViewInject(R.id.showphone)
    private TextView showPhone;

    @ViewInject(R.id.code)
    private EditText code;

    @ViewInject(R.id.two)
    private LinearLayout two;


    @ViewInject(R.id.newpassword)
    private EditText newpassword;

    @ViewInject(R.id.tonewpassword)
    private EditText tonewpassword;


    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Account text, saved when step one or step two succeeds; step three sends it as p1 and stores
     * it as the user name.
     */
    private String phone;
    /**
     * Code text, saved only when step two succeeds and sent again as p2 in step three.
     */
    private String codes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field, so it must run before any view is touched; otherwise
        // title and the other views are still null.
        ViewUtils.inject(this);
        title.setText("忘记密码");
        // Must come before displayImage because initImage is what assigns imageLoader.
        initImage();
        // Loads the code image from Constant.bitmapUrl with getUuid() as the uuid query parameter;
        // each request below sends getUuid() again as p4.
        imageLoader.displayImage(Constant.bitmapUrl + "?uuid=" + getUuid(), showCode);
        Logs.v("getUuid=" + getUuid() + "," + "getImieStatus=" + getImieStatus());
    }

    /**
     * Takes the ImageLoader singleton and initialises it with the library's default configuration
     * for this context. The options give a corner radius of 0, so corners stay square, and fall
     * back to the launcher icon for an empty address or a failed load.
     */
    private void initImage() {
        // 创建默认的ImageLoader配置参数
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                //关闭圆角
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // 初始化ImageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    //请求
    @OnClick(R.id.confrim)
    public void fogetBtn(View v) {
        // Starts step one; the checks and the request are inside inPutData.
        inPutData();
    }

    //重置密码所需验证码
    @OnClick(R.id.upload_code)
    public void upload_code(View v) {
        // Only emptiness is checked here; whether the code is right is left to the server's status
        // in inPutCode.
        if (TextUtils.isEmpty(code.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            inPutCode();
        }
    }

    //第三步 向服务器请求修改密码
    @OnClick(R.id.upload)
    public void upload(View v) {
        // All checks on the two password fields happen inside inPutPass.
        inPutPass();

    }

    @OnClick(R.id.showcbtn)
    public void showcbtn(View v) {
        // Requests the image again from the same address as onCreate, with getUuid() evaluated
        // anew.
        imageLoader.displayImage(Constant.bitmapUrl + "?uuid=" + getUuid(), showCode);
    }


    //退出
    @OnClick(R.id.title)
    public void goBack(View v) {
        finish();
    }


    /**
     * 界面变化
     *
     * @param i
     */
    public void Change(int i) {
        // Panel 0 is the account and image-code form, 1 the SMS code form and 2 the new password
        // form. The chosen panel is shown and the other two become GONE, so they take no space;
        // any other number leaves all three unchanged.
        switch (i) {
            default:
                break;
            case 0:
                first.setVisibility(View.VISIBLE);
                sendMessage.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                break;
            case 1:
                sendMessage.setVisibility(View.VISIBLE);
                first.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                break;
            case 2:
                two.setVisibility(View.VISIBLE);
                sendMessage.setVisibility(View.GONE);
                first.setVisibility(View.GONE);
                break;
        }
    }

    private void inPutPass() {
        // Checks run in order, and only the first one that fails shows a message: new password
        // empty, repeat empty, then exact equality. Nothing is trimmed, so "abc1" against "abc1 "
        // fails the last check.
        if (TextUtils.isEmpty(newpassword.getText().toString())) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tonewpassword.getText().toString())) {
            Toast.makeText(this, "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!newpassword.getText().toString().equals(tonewpassword.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            Utils.showProgress("正在重置", this);
            // Step three uses the same p0 value 2 as step two but adds p3, the new password. phone
            // and codes come from the earlier steps and must already hold values before encode
            // reads them.
            String url = Constant.codeUrl + "?p0=" + 2 + "&p1=" + encode(phone) + "&p2=" +
                    encode(codes) + "&p3=" + encode(newpassword.getText().toString()) + "&p4=" + getUuid();
            HttpImpl.getInstance().getCode(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Utils.disProgress(ForgetPassWord.this);
                    try {
                        JSONObject jsonobject = new JSONObject(responseInfo.result);
                        // Status "0" means success; any other value shows the server's "error"
                        // text. A body that is not JSON, or one without these keys, throws
                        // JSONException and ends in the catch.
                        if (jsonobject.getString("status").equals("0")) {
                            Toast.makeText(ForgetPassWord.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                            // newpassword is read again here, so the stored password is whatever
                            // the field holds when the response arrives.
                            UserBean userBean = new UserBean();
                            userBean.setName(phone);
                            userBean.setPassword(newpassword.getText().toString());
                            SPUtils.setUser(ForgetPassWord.this, userBean);
                            ForgetPassWord.this.finish();
                        } else {
                            Toast.makeText(ForgetPassWord.this, jsonobject.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ForgetPassWord.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The progress dialog is dismissed on both paths before the toast appears.
                    Utils.disProgress(ForgetPassWord.this);
                    Toast.makeText(ForgetPassWord.this, msg, Toast.LENGTH_SHORT).show();
                }
            }, url);
        }
    }

    public void inPutCode() {
        Utils.showProgress("正在验证", this);
        // Step two sends p0 = 2 without p3, and reads the account from phoe again rather than from
        // phone.
        String url = Constant.codeUrl + "?p0=" + 2 + "&p1=" + encode(phoe.getText().toString()) + "&p2=" +
                encode(code.getText().toString()) + "&p4=" + getUuid();
        HttpImpl.getInstance().getCode(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.disProgress(ForgetPassWord.this);
                try {
                    JSONObject jsonobject = new JSONObject(responseInfo.result);
                    // On success the account and code are copied into phone and codes for step
                    // three, and panel 2 is shown. Failure text here comes from the "msg" key, not
                    // the "error" key that inPutPass uses.
                    if (jsonobject.getString("status").equals("0")) {
                        phone = phoe.getText().toString();
                        codes = code.getText().toString();
                        Change(2);
                    } else {
                        Toast.makeText(ForgetPassWord.this, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPassWord.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.disProgress(ForgetPassWord.this);
                Toast.makeText(ForgetPassWord.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, url);
    }

    public void inPutData() {
        // Both the account field and the image-code field must be non-empty before any request is
        // sent.
        if (TextUtils.isEmpty(phoe.getText().toString())) {
            Toast.makeText(this, "手机号码/邮箱地址不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(inputCode.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Utils.showProgress("正在请求", this);
            // Step one sends p0 = 1 with the account and the image code, and no p3.
            String url = Constant.codeUrl + "?p0=" + 1 + "&p1=" + encode(phoe.getText().toString())
                    + "&p2=" + encode(inputCode.getText().toString()) + "&p4=" + getUuid();
            HttpImpl.getInstance().getCode(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Utils.disProgress(ForgetPassWord.this);
                    try {
                        JSONObject jsonobject = new JSONObject(responseInfo.result);
                        // Only status "0" moves on: phone is taken from the field at response time
                        // and written into showPhone before panel 1 appears. Any other status
                        // shows a fixed failure text instead of the server's message.
                        if (jsonobject.getString("status").equals("0")) {
                            phone = phoe.getText().toString();
                            showPhone.setText("你的手机：" + phone + "\n" + "会收到一条含有6位数字验证码的短信");
                            Change(1);
                        } else {
                            Toast.makeText(ForgetPassWord.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ForgetPassWord.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Utils.disProgress(ForgetPassWord.this);
                    Toast.makeText(ForgetPassWord.this, msg, Toast.LENGTH_SHORT).show();
                }
            }, url);
        }
    }


    /**
     * 参数值按 UTF-8 编码后再拼进地址
     */
    private static String encode(String s) {
        // URL-encodes one parameter value so that the & and = joining the query stay separate, for
        // example "a b@c" becomes "a+b%40c". Every Java platform must support UTF-8, so the catch
        // is not expected to run.
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String getImieStatus() {

        // getDeviceId and getSimSerialNumber need the phone-state permission on Android.
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);

        // Prefixing "" turns a null identifier into the text "null", so hashCode is never called
        // on null.
        String device_id = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID hash fills the high 64 bits of the UUID. The low 64 bits combine the
        // device id hash shifted left by 32 with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) device_id.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;

    }

    /**
     * 去掉字符串内所有空格
     *
     * @param s
     * @return
     */
    public String removeAllSpace(String s) {
        // Removes only the space character ' ', not tabs or other whitespace, so "a b\tc" gives
        // "ab\tc". A null argument fails at s.length().
        StringBuilder result = new StringBuilder("");
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c != ' ')
                result.append(String.valueOf(c));
        }
        return result.toString();
    }
}
