/*
 * Shows the list of trials fetched from the server under three tab buttons. onCreate marks the
 * first tab and starts the request; when the response arrives, the "trials" array is parsed with
 * fastjson into AllTrialsBean items and handed to a new FreeTryAdapter on xListView. The tab
 * buttons only change backgrounds and text colours and do not reload or filter the list here.
 * onResume and onPause report the page and session time to MobclickAgent.
 */
package com.quabenix;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.FreeTryAdapter;
import com.quabenix.bean.AllTrialsBean;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_freetrial)
public class FreeTrial extends UIActivity {
    @ViewInject(R.id.applied)
    private Button appliedBtn;
    @ViewInject(R.id.feedback)
    private Button feedbackBtn;
    @ViewInject(R.id.completed)
    private Button completedBtn;

    //listview
    @ViewInject(R.id.listview_free)
    private XListView xListView;

    /**
     * Starts empty and is replaced, not filled, by the parsed list when the request succeeds.
     */
    private List<AllTrialsBean> data = new ArrayList<AllTrialsBean>();

    private FreeTryAdapter freeTryAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // The page start is reported before the session resume.
        MobclickAgent.onPageStart("FreeTrial"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FreeTrial");//保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Sets the tab look before any data arrives, so the first tab appears selected while the
        // request runs.
        swithBtn(0);
        setData();
    }

    private void setData() {
        String trialsUrl = Constant.addUrl + "trials";
        HttpImpl.getInstance().getBag(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jo;
                try {
                    String s = null;
                    jo = new JSONObject(responseInfo.result);
                    // A body that is not JSON, or one without a "trials" key, throws JSONException
                    // and shows the data error toast. Only that exception type is caught, so a
                    // fastjson failure while parsing the array is not handled here.
                    s = jo.getString("trials");
                    data = JSON.parseArray(s, AllTrialsBean.class);
                    // A new adapter is built on each success rather than updating an existing one.
                    freeTryAdapter = new FreeTryAdapter(data, FreeTrial.this);
                    xListView.setAdapter(freeTryAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据异常");
                }
            }

            // On failure nothing is shown and xListView keeps no adapter from this request.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        }, trialsUrl);
    }

    //已申请
    @OnClick(R.id.applied)
    public void applied(View v) {
        swithBtn(0);
    }

    //退出
    @OnClick(R.id.title)
    public void goBack(View v) {
        finish();
    }

    //待反馈
    @OnClick(R.id.feedback)
    public void feedBack(View v) {
        swithBtn(1);
    }

    //以完成
    @OnClick(R.id.completed)
    public void completed(View v) {
        swithBtn(2);
    }

    /**
     * 切换按钮
     *
     * @param i
     */
    public void swithBtn(int i) {
        // The chosen tab gets its "_n" background and text colour #ea4c89, and the other two get
        // their "_p" backgrounds and white text; swithBtn(2), for example, colours only
        // completedBtn. A number outside 0 to 2 leaves all three buttons as they were.
        switch (i) {
            default:
                break;
            case 0:
                appliedBtn.setBackgroundResource(R.drawable.icon_ysq_n);
                appliedBtn.setTextColor(Color.parseColor("#ea4c89"));
                feedbackBtn.setBackgroundResource(R.drawable.icon_dfk_p);
                feedbackBtn.setTextColor(Color.parseColor("#ffffff"));
                completedBtn.setBackgroundResource(R.drawable.icon_ywc_p);
                completedBtn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                appliedBtn.setBackgroundResource(R.drawable.icon_ysq_p);
                appliedBtn.setTextColor(Color.parseColor("#ffffff"));
                feedbackBtn.setBackgroundResource(R.drawable.icon_dfk_n);
                feedbackBtn.setTextColor(Color.parseColor("#ea4c89"));
                completedBtn.setBackgroundResource(R.drawable.icon_ywc_p);
                completedBtn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                appliedBtn.setBackgroundResource(R.drawable.icon_ysq_p);
                appliedBtn.setTextColor(Color.parseColor("#ffffff"));
                feedbackBtn.setBackgroundResource(R.drawable.icon_dfk_p);
                feedbackBtn.setTextColor(Color.parseColor("#ffffff"));
                completedBtn.setBackgroundResource(R.drawable.icon_ywc_n);
                completedBtn.setTextColor(Color.parseColor("#ea4c89"));
                break;
        }
    }

}
