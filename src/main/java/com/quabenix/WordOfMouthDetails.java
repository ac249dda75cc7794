/*
 * Shows one word-of-mouth entry: a list header with the product image, name, rating and like
 * count, followed by its comments, all taken from intent extras rather than loaded from the
 * server. Tapping the image or name opens the product detail for the product id taken from the
 * first comment. Liking and quick commenting both need a stored login; otherwise Login is opened,
 * and onRestart refreshes the user id afterwards. A successful like raises a local counter, and a
 * successful comment is inserted at the top of the shown list without reloading.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.WordOfMouthAdapterUpdate;
import com.quabenix.bean.ValueBean;
import com.quabenix.bean.WomStat;
import com.quabenix.bean.WomsComments;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.BitmapHelp;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口碑详情
 * 
 */
@ContentView(R.layout.act_wordofmouth)
public class WordOfMouthDetails extends UIActivity implements View.OnClickListener {
	/**
	 * Gets the header added in onCreate and the adapter set in getIntents.
	 */
	@ViewInject(R.id.listview_wordofmouth)
    private XListView listView;
	private TextView txtName;
	private ImageView imageView;
	private String wordName;
	private String wordPicUrl;
	/**
	 * List shown under the header; getIntents replaces it with the intent's comments, and
	 * createWomsComments inserts into it.
	 */
	private List<WomsComments> data = new ArrayList<WomsComments>();
	WordOfMouthAdapterUpdate wordofmouthadapter;
	@ViewInject(R.id.quickComment_Tx)
	private TextView quickComment_Tx;
	@ViewInject(R.id.wom_comment)
	private TextView mCommentTx;

	/**
	 * Injected here, then reassigned in onCreate to the header's view with the same id, which is
	 * the one that gets the click listener.
	 */
	@ViewInject(R.id.woms_useful_layout)
	private LinearLayout mPraiseLayout;
	private TextView mPraiseIndex;
	private WomStat mWs = new WomStat();
	private String mFrom = "";
	private TextView mClickTx;
	private String mWomsId;
	private RatingBar mRating;
	private String mUserId;
	/**
	 * Bound to the same id as quickComment_Tx, so both fields refer to one view.
	 */
	@ViewInject(R.id.quickComment_Tx)
	private TextView mQuickSend;
	View view;
	WordOfMouthAdapterUpdate mWmAdapter;
	/**
	 * Local like count, seeded from the stat's loveCnt and raised by one on each successful like.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Inflated without a parent, so the findViewById calls below search the header rather than
		// the content view.
		view = LayoutInflater.from(this).inflate(
				R.layout.view_wordhead_update, null);
		imageView = (ImageView) view.findViewById(R.id.imgView);
		txtName = (TextView) view.findViewById(R.id.txtName);
		mPraiseIndex = (TextView) view.findViewById(R.id.woms_index_tx);
		mClickTx = (TextView) view.findViewById(R.id.woms_clickTx);
		mPraiseLayout = (LinearLayout) view
				.findViewById(R.id.woms_useful_layout);
		mRating = (RatingBar) view.findViewById(R.id.ratingBar);
		// The header is added before getIntents installs the adapter.
		listView.addHeaderView(view);
		
		setLoginMessage();
		//接收意图，数据
		getIntents();
		imageView.setOnClickListener(this);
		// 给产品名和数量一个点击事件，跳入产品详情
		mClickTx.setOnClickListener(this);
		mQuickSend.setOnClickListener(this);
		mPraiseLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs again after returning from Login, so mUserId and the button label pick up a new
		// login.
		setLoginMessage();
	}
	
	public void setLoginMessage(){
		//没有登录设置成登录并发送
		if(TextUtils.isEmpty(SPUtils.getLoginMessage(this))){
			quickComment_Tx.setText("先登录");
		}else{
			setData();
			quickComment_Tx.setText("发布");
		}
	}

	/**
	 * 接收意图，数据
	*
	 */
	private void getIntents() {
		// The body is one try block: the first exception, such as a missing stat, a non-numeric
		// grade or loveCnt, or an empty comment list, skips every later step, leaving fields such
		// as mProductId null.
		try {
			wordName = getIntent().getStringExtra("dataName");
			wordPicUrl = getIntent().getStringExtra("dataPicUrl");
			mWs = (WomStat) getIntent().getSerializableExtra("stat");
			mWomsId = getIntent().getStringExtra("womsId");
			Logs.v("mwoms=" + mWomsId);
			txtName.setText(wordName);
			float rat = Float.parseFloat(mWs.getGrade());
			mRating.setRating(rat);
			mPraiseIndex.setText(mWs.getLoveCnt());
			// loveCnt is shown as text and also parsed; for example "12" gives count 12, and the
			// next like shows 13.
			count = Integer.parseInt(mWs.getLoveCnt());
			BitmapHelp.getBitmapUtils(WordOfMouthDetails.this).display(
					imageView, wordPicUrl);

			ValueBean valueBean = (ValueBean) getIntent().getSerializableExtra(
					"data");

			data = valueBean.getComments();
			wordofmouthadapter = new WordOfMouthAdapterUpdate(data,
					WordOfMouthDetails.this, listView);
			listView.setAdapter(wordofmouthadapter);
			// The product id comes from the first comment; with an empty list this throws, and
			// image and name taps then do nothing.
			mProductId = data.get(0).getProductId();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setData() {
		try {
			// A parse failure keeps the previous mUserId.
			mUserId = new JSONObject(SPUtils.getLoginMessage(this))
					.getJSONObject("user").getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.goBack)
	public void goBack(View v) {
		finish();
	}

	private String mProductId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quickComment_Tx:
			isLoginMessage();
			break;
		case R.id.imgView:
		case R.id.woms_clickTx:
			// Skips navigation when getIntents could not find a product id.
			if (mProductId != null) {
				Intent intent = new Intent(this, ProductDateilAct.class);
				intent.putExtra("productId", mProductId);
				startActivity(intent);
			}
			break;
		case R.id.woms_useful_layout:
			// 没有登录跳入登录，和评论一样
			if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
				startActivity(new Intent(this, Login.class));
				// Leaves the switch without sending the like.
				break;
			}
			Utils.showProgress("点赞", this);
			// Sends a like for mWomsId as a TYPE_WOM target. On status "0" only the local count is
			// raised, and the server count is not read back; parse errors are only printed, and
			// onFailure only dismisses the progress dialog.
			HttpImpl.getInstance().getLove(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Logs.v(responseInfo.result);
					Utils.disProgress(WordOfMouthDetails.this);
					try {
						JSONObject jsonobject = new JSONObject(
								responseInfo.result);
						Logs.v("mUserId" + mUserId + ",12,"
								+ HttpImpl.RATE_TYPE_LOVE+"," + responseInfo.result);
						if (jsonobject.getString("status").equals("0")) {
							count++;
							mPraiseIndex.setText(count + "");
						} else {
							showCenterToast("点赞失败,请重试");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.disProgress(WordOfMouthDetails.this);
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}

			}, mUserId, Constant.TYPE_WOM, mWomsId, HttpImpl.RATE_TYPE_LOVE, null);
			break;
		}

	}
	
	//先判断是否登录
		public void isLoginMessage() {
			//没有登录跳入登录
			if(TextUtils.isEmpty(SPUtils.getLoginMessage(this))){
				Intent intent = new Intent(this, Login.class);
				startActivity(intent);
			}else{
				getQuickComment();
			}
		}
		
		//快速评论
		public void getQuickComment() {
			// Checks the raw text, so a comment made only of whitespace passes.
			if(TextUtils.isEmpty(mCommentTx.getText().toString())){
				showCenterToast("评论不能为空");
			}else{
			Utils.showProgress("正在发表", this);
			// On success the callback reads the field again for the local insert rather than
			// reusing the value sent here.
			HttpImpl.getInstance().getQuickComment(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(WordOfMouthDetails.this);
					try {
						JSONObject jsonobject = new JSONObject(
								responseInfo.result);
						if (jsonobject.getString("status").equals("0")) {
							showCenterToast("发表成功");
							createWomsComments(mCommentTx.getText().toString());
						} else {
							showCenterToast("发表失败,请重试");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.disProgress(WordOfMouthDetails.this);
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}

			}, mUserId, mCommentTx.getText().toString(), Constant.TYPE_WOM_COMMENT, mWomsId);
			}
		}
		
		/**
		 * 获取某一条口碑信息
		 * 
		 * @param womsId
		 */
		public void getWomsDetail(String womsId) {
			// Reads only the status from the response and shows a toast; nothing else from the
			// response is put on screen.
			Utils.showProgress("正在加载", this);
			HttpImpl.getInstance().getWowsDetail(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(WordOfMouthDetails.this);
					try {
						JSONObject jsonobject = new JSONObject(
								responseInfo.result);
						if (jsonobject.getString("status").equals("0")) {
							showCenterToast("发表成功");
						} else {
							showCenterToast("发表失败,请重试");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.disProgress(WordOfMouthDetails.this);
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}

			}, womsId);
		}

		/**
		 * @param type
		 *            评论类型
		 * @param targetId
		 */
		public void getWomsComments(int type, String targetId) {
			// Follows the same pattern as getWomsDetail, passing the comment type and target id to
			// HttpImpl.getComments and reading only the status.
			Utils.showProgress("正在加载", this);
			HttpImpl.getInstance().getComments(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(WordOfMouthDetails.this);
					try {
						JSONObject jsonobject = new JSONObject(
								responseInfo.result);
						if (jsonobject.getString("status").equals("0")) {
							showCenterToast("发表成功");
						} else {
							showCenterToast("发表失败,请重试");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.disProgress(WordOfMouthDetails.this);
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}

			}, type, targetId);
		}
	
	

	/**
	 * Builds a comment with only a publish time and content, inserts it at index 0 of the shared
	 * data list, and installs a new adapter over that list so the added comment appears first.
	 */
	public void createWomsComments(String content) {
		WomsComments wm = new WomsComments();
		String publishTime = Utils
				.generateCommentTime(System.currentTimeMillis());
		wm.setPublishTime(publishTime);
		wm.setContent(content);
		data.add(0, wm);
		mWmAdapter = new WordOfMouthAdapterUpdate(data, this, listView);
		listView.setAdapter(mWmAdapter);
	}
}
