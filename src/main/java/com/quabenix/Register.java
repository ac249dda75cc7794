/*
 * Registers a new account from a nickname, a phone number or email, a password and a password
 * confirmation. registerData checks the fields on the device first and stops at the first problem,
 * showing a toast. When every check passes, it sends the number and password through
 * HttpImpl.Register. On status "0" it stores the raw response and a UserBean holding those
 * credentials through SPUtils, then opens CompleteMessage. Any other status goes to errorStatus.
 * MobclickAgent page tracking is paired across onResume and onPause.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.bean.UserBean;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_register)
public class Register extends UIActivity {
  
  /**
   * Filled by ViewUtils.inject in onCreate, so these fields stay null until that call has run.
   */
  @ViewInject(R.id.registerbtn)
  private Button registerbtn;
  @ViewInject(R.id.name)
  private EditText name;
  @ViewInject(R.id.number)
  private EditText number;
  @ViewInject(R.id.password)
  private EditText password;
  @ViewInject(R.id.topasssword)
  private EditText topasssword;
  
  @Override
  public void onResume() {
    super.onResume();
    // The page name here must match the one passed to onPageEnd in onPause, or the page visit is
    // not paired.
    MobclickAgent.onPageStart("Register"); //统计页面
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("Register"); //保证 onPageEnd 在 onPause 之前调用
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This call sets the layout named by @ContentView, fills the @ViewInject fields and wires the
    // @OnClick methods, so it must run after super.onCreate and before any click can arrive.
    ViewUtils.inject(this);
  }
  @OnClick(R.id.registerbtn)
  public void register(View view){
    registerData();
  }
  
  @OnClick(R.id.goback)
  public void goBack(View view){
    finish();
  }
  
  /**
   * The checks run in a fixed order and only the first failure is reported. For example, an empty
   * number with an empty password shows only the number toast. A request is sent only when all
   * five checks pass.
   */
  public void registerData(){
    if (TextUtils.isEmpty(name.getText().toString())) {
      Toast.makeText(Register.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(number.getText().toString())) {
      Toast.makeText(Register.this, "手机号码/邮箱地址不能为空",
          Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(password.getText().toString())) {
      Toast.makeText(Register.this, "密码不能为空", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(topasssword.getText().toString())) {
      Toast.makeText(Register.this, "确认密码不能为空", Toast.LENGTH_SHORT)
          .show();
    } else if (!password
        .getText()
        .toString()
        .equals(topasssword.getText().toString())) {
      // The comparison is exact: no trimming and case-sensitive. Password "abc" with confirmation
      // "abd" stops here and sends no request.
      Toast.makeText(Register.this, "两次输入的密码不一样",
          Toast.LENGTH_SHORT).show();
    } else {
      // Both callbacks below dismiss this dialog, so a request that ends in success or failure
      // never leaves it showing.
      Utils.showProgress("正在注册", Register.this);
      Map<String, String> params = new HashMap<String, String>();
      params.put("p0", number.getText().toString());
      params.put("p1", password.getText().toString());
      params.put("p2", "sss");
      params.put("p3", "0");
      HttpImpl.getInstance().Register(new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
          
          // The dialog is dismissed before parsing, so a JSONException from a malformed body
          // leaves no dialog and shows no toast.
          Utils.disProgress(Register.this);
          try {
            JSONObject jsonobject = new JSONObject(responseInfo.result);
            if(jsonobject.getString("status").equals("0")){
              // The stored response is what SearchAct.setData later reads user.userId from.
              SPUtils.setLoginMessage(Register.this, responseInfo.result);
              Toast.makeText(Register.this, "注册成功", Toast.LENGTH_SHORT).show();
              UserBean user = new UserBean();
              // The user's name is set to the phone or email value, not the nickname.
              user.setName(number.getText().toString());
              user.setPassword(password.getText().toString());
              SPUtils.setUser(Register.this, user);
              Intent intent = new Intent(Register.this,
                  CompleteMessage.class);
              startActivity(intent);
            }else{
              errorStatus(Integer.valueOf(jsonobject.getString("status")));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          
        }

        @Override
        public void onFailure(HttpException error, String msg) {
          Utils.disProgress(Register.this);
          Toast.makeText(Register.this, msg,
              Toast.LENGTH_SHORT).show();
          
        }
      }, params);
    }
    
  }
  /**
   * Only statuses 1004 through 1007 produce a message. Any other non-zero status returns silently
   * with no feedback.
   */
  public void errorStatus(int status) {
    switch (status) {
    case 1004:
      Toast.makeText(this, "用户名密码输入有误", Toast.LENGTH_SHORT).show();
      break;
    case 1005:
      Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
      break;
    case 1006:
      Toast.makeText(this, "登录服务器暂时不可用", Toast.LENGTH_SHORT).show();
      break;
    case 1007:
      Toast.makeText(this, "验证码无效", Toast.LENGTH_SHORT).show();
      break;
    }
  }
}
