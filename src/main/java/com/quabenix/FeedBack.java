/*
 * Lets a user send free-text feedback once logged in. The closebtn view is both label and action:
 * with no stored login message it asks the user to log in and opens Login, otherwise setData loads
 * userId and a tap submits. onRestart repeats the check, so coming back from Login switches the
 * button and fills userId. Submitting checks for text, sends it URL-encoded as a query parameter
 * through HttpImpl.uploadProduct, and finishes the screen when the reply's status is "0".
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_feekback)
public class FeedBack extends UIActivity{

    @ViewInject(R.id.content)
    private EditText content;
    
    /**
     * Bound to the closebtn view, whose text setLoginMessage switches between the login prompt and
     * the publish label.
     */
    @ViewInject(R.id.closebtn)
    private TextView feedback;
    
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setLoginMessage();
    }
   
    /**
     * Runs when the activity returns to the front, for example after Login, so the label and
     * userId follow the new login state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setLoginMessage();
    }
   
    public void setLoginMessage(){
        if(TextUtils.isEmpty(SPUtils.getLoginMessage(this))){
            feedback.setText("先登录");
        }
        else{
            setData();
            feedback.setText("发布");
        }
    }
    
    @OnClick(R.id.closebtn)
    public void closebtn(View view){
        isLoginMessage();
    }
    
    public void isLoginMessage(){
        // Login state is checked again at tap time instead of relying on the label.
        if(TextUtils.isEmpty(SPUtils.getLoginMessage(this))){
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        }
        else{
            uploadProduct();
        }
    }
    
    private void setData() {
        try {
            JSONObject jObject = new JSONObject(
                    SPUtils.getLoginMessage(this)).getJSONObject("user");
            userId = jObject.getString("userId");
        } catch (JSONException e) {
            // The exception is only printed, and userId keeps its earlier value, which is null on
            // first load.
            e.printStackTrace();
        }
    }
    
    public void uploadProduct(){
        if(TextUtils.isEmpty(content.getText().toString())){
            Toast.makeText(this, "反馈的内容不能为空", Toast.LENGTH_SHORT).show();
        }
        else{
            Utils.showProgress("正在上传", this);
            // Query parameters are p0 as the user id, p1 as the fixed category "other", and p2 as
            // the feedback text, encoded as UTF-8.
            String url = Constant.addUrl + "feedback?p0="+userId+"&p1=other&p2=";
            try {
                // For example, the text a b&c becomes a+b%26c, so spaces and ampersands cannot
                // break the query.
                url += URLEncoder.encode(content.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
            
            HttpImpl.getInstance().uploadProduct(new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Utils.disProgress(FeedBack.this);
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        String status = object.getString("status");
                        if(status.equals("0")){
                            Toast.makeText(FeedBack.this, "上传反馈内容成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(FeedBack.this, "上传反馈内容失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed: the progress is already gone and no
                        // toast appears.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A network failure only dismisses the progress, and the text stays for
                    // another try.
                    Utils.disProgress(FeedBack.this);
                }
            }, url)  ;
        }
    }
    
}
