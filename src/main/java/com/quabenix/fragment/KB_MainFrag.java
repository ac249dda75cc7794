/*
 * Shows a list of entries fetched from the server for the logged-in user, and wires the screen's
 * header text, back and share controls. Creating the view first reads the user id from the stored
 * login JSON (setData) and then sends the request (initData), so these two calls must keep that
 * order. The response is parsed with Gson and bound to a new WowAdapter. Clicks on the header text
 * go to the host activity through onMainClickListener, which onAttach requires the activity to
 * implement. Pull-to-refresh and load-more start no request; they only hide the list's indicators
 * after two seconds.
 */
package com.quabenix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.R;
import com.quabenix.adapter.WowAdapter;
import com.quabenix.adapter.WowSearchAdapter;
import com.quabenix.bean.WomsAllBean;
import com.quabenix.bean.WomsBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.UmengUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags the constructor that takes an argument; when the system recreates the fragment it
 * uses the no-argument constructor, so a value passed to KB_MainFrag(String) is lost and mC2Id
 * returns to "0".
 */
@SuppressLint("ValidFragment")
public class KB_MainFrag extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * One shared instance; getInstance creates it on the first call only and replaces its
     * arguments on every call.
     */
    private static KB_MainFrag instance;

    private XListView mListView;
    private TextView mAllItem, mBackTx;
    private Button mShareBtn;

    /**
     * Stays null if the stored login JSON cannot be parsed, and getWows is then called with a null
     * user id.
     */
    private String mUserId;

    private WowAdapter wowAdapter;
    private WowSearchAdapter mAdapter;

    /**
     * Replaced by each parsed response, including with null when the response has no entries.
     */
    List<WomsBean> tempList = new ArrayList<WomsBean>();

    private Handler handler = new Handler();

    /**
     * Sent as the last request argument; "0" unless it was given through the second constructor.
     */
    private String mC2Id = "0";

    public KB_MainFrag() {

    }

    public KB_MainFrag(String c2Id) {
        mC2Id = c2Id;
    }

    public static KB_MainFrag getInstance(Bundle bundle) {
        if (instance == null) {
            instance = new KB_MainFrag();
        }
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logs.v("onAttach");

        try {
            // A host activity that does not implement onMainClickListener makes attach fail with a
            // ClassCastException whose message names the activity.
            mCallback = (onMainClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements onMainClickListener ");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.v("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Logs.v("onCreateView");
        
        View v = inflater.inflate(R.layout.fragment_kb_update, container, false);

        mListView = (XListView) v.findViewById(R.id.listView);

        mAllItem = (TextView) v.findViewById(R.id.kb_textView);

        mBackTx = (TextView) v.findViewById(R.id.kb_back);
        
        mShareBtn = (Button) v.findViewById(R.id.kb_btnOther);

        // setData fills mUserId, which initData sends with the request, so it has to run first.
        setData();
        initData();

        mListView.setXListViewListener(this);

        mAllItem.setOnClickListener(this);

        mBackTx.setOnClickListener(this);

        mShareBtn.setOnClickListener(this);
        
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logs.v("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();

        Logs.v("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logs.v("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logs.v("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logs.v("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logs.v("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logs.v("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logs.v("onDetach");
    }

    @Override
    public void clearInstance() {
    }

    /**
     * 利用接口实现事件的传递
     */
    public interface onMainClickListener {
        public void onClick(View v);
    }

    /**
     * Set in onAttach and used only for clicks on the header text.
     */
    onMainClickListener mCallback;

    /**
     * Expects stored JSON shaped like {"user":{"userId":...}}. A missing key or malformed text
     * raises a JSONException, which is only printed, and mUserId keeps its previous value.
     */
    private void setData() {
        // 得到存储的UserId
        try {
            // 获取用户信息
            JSONObject loginMessage = new JSONObject(
                    SPUtils.getLoginMessage(getActivity()));
            // 得到用户信息中的user
            JSONObject user = loginMessage.getJSONObject("user");

            // 得到user中的userId，然后下一步使用
            mUserId = user.getString("userId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // skinType and page are passed as null; only the user id and mC2Id come from this
        // fragment.
        getWows(mUserId, null, null, mC2Id);
    }

    // 显示当前用户首页信息
    public void getWows(String userId, String skinType, String page, String c2Id) {

        // The progress dialog shown here is dismissed in both callbacks, so each outcome of the
        // request closes it.
        Utils.showProgress("正在加载", getActivity());
        HttpImpl.getInstance().getWows(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.disProgress(getActivity());
                // Once the fragment has left its activity there is nothing to show.
                if (getActivity() == null) {
                    return;
                }

                anaJson(responseInfo.result);
                Logs.v("getWows=" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.disProgress(getActivity());
                Logs.v("getWows=" + msg);
            }
        }, userId, skinType, page, c2Id);

    }

    /**
     * Any exception during parsing or binding, such as malformed JSON or a null bean, is caught
     * and shown as a toast.
     */
    private void anaJson(String json) {
        try {
            Gson gson = new Gson();

            WomsAllBean wAllBean = gson.fromJson(json, WomsAllBean.class);

            tempList = wAllBean.getWoms();

            // Returning here keeps the adapter that is already set, so an empty response leaves
            // the previous entries on screen.
            if (tempList == null || tempList.isEmpty()) {
                // 这里可以更换空显示界面
                return;
            }

            // This id is read only for logging, and only when the first item has comments.
            if (tempList.get(0).getValue().getComments() != null
                    && !tempList.get(0).getValue().getComments().isEmpty()) {
                String id = tempList.get(0).getValue()
                        .getComments().get(0).getArticleId();
                Logs.v("anaJson   " + id);
            }

            // A new adapter is built for each response instead of updating the old one, so the
            // list shows exactly the latest result.
            wowAdapter = new WowAdapter(tempList, getActivity());

            mListView.setAdapter(wowAdapter);

        } catch (Exception exp) {
            showToast("解析json错误！");
            Logs.v(exp.getMessage());
        }
    }

    /**
     * Shared by refresh and load-more; it stops both indicators, whichever one is running.
     */
    private void onLoad() {

        mListView.stopRefresh();

        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

        // No data is reloaded; after 2000 ms the indicators are hidden and the list content stays
        // as it is.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();

            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();

            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.kb_textView:
            mCallback.onClick(v);
            break;
        case R.id.kb_back: 
            // Finishes the whole host activity rather than removing only this fragment.
            getActivity().finish();
            break;
        case R.id.kb_btnOther:
            UmengUtils.share(getActivity(), "淘妆品   成功没有啊",
        			"http://www.beautyshop.example/",
        			"beautyshop 很好", R.drawable.logo);
            break;
        default:
            break;
        }
    }

}
