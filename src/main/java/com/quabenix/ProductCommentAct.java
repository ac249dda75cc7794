/*
 * Lets a signed-in user write and publish a product review, collecting a rating, usage state,
 * seasons, capacity, good and bad tags, an optional picture and free text. Product ids, capacity
 * options and available tags come from the launching intent in initView. The photo and tag pickers
 * are child screens started for a result, and onActivityResult copies their answers into fields.
 * Publishing goes through isLoad, then judgeIsAllowHttpRequest, then constructCommentJson, then
 * httpPostComment. The login message stored in SPUtils decides both the publish label and whether
 * mUserId can be read.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.bean.ProductArticleBean;
import com.quabenix.bean.ProductCommentBean;
import com.quabenix.bean.ProductCommentObj;
import com.quabenix.bean.ProductParas;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.product_comment)
public class ProductCommentAct extends UIActivity implements
		RatingBar.OnRatingBarChangeListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.comment_back)
	private TextView mCancelTx;
	@ViewInject(R.id.comment_buttom_btn)
	private TextView mPublishTx;
	@ViewInject(R.id.comment_scrollView)
	private ScrollView mScrollView;

	@ViewInject(R.id.comment_photoImg)
	private ImageButton mImagBtn;
	@ViewInject(R.id.comment_ratingBar)
	private RatingBar mRating;
	@ViewInject(R.id.comment_Rgroup)
	private RadioGroup mRgroup;
	@ViewInject(R.id.comment_used_Rbtn)
	private RadioButton mUsedBtn;
	@ViewInject(R.id.comment_using_Rbtn)
	private RadioButton mUsingBtn;
	@ViewInject(R.id.capacity_choice1)
	private TextView mChoice1;
	@ViewInject(R.id.capacity_choice2)
	private TextView mChoice2;
	@ViewInject(R.id.comment_capacityTx)
	private TextView mShowCapacTx;

	@ViewInject(R.id.comment_capacityLayout)
	private RelativeLayout mCapacLayout;

	@ViewInject(R.id.comment_mindEdit)
	private EditText mMindEdit;

	@ViewInject(R.id.comment_goodEdit)
	private EditText mGoodTx;
	@ViewInject(R.id.comment_badEdit)
	private EditText mBadTx;

	@ViewInject(R.id.spring)
	private CheckBox mSpring;
	@ViewInject(R.id.summer)
	private CheckBox mSummer;
	@ViewInject(R.id.autumn)
	private CheckBox mAutumn;
	@ViewInject(R.id.winter)
	private CheckBox mWinter;

	/**
	 * True while the two capacity choices are visible; onGo stores whatever isOpenView returns
	 * back into this field.
	 */
	public boolean isOpen = false;

	/**
	 * Replaced in initView by the "capacity" extra; only its first two entries are ever shown.
	 */
	private String[] mPrices = new String[] {};
	private String mC2id = null;
	private float mRatingIndex = 0;// 评分
	private String mUsed = null;// 现在正在使用  or  曾经使用
	private String mSeason = null;// 适合季节
	private String mUserId = null;// 用户ID
	private String mProductId = null;// 产品  ID
	private String mBrandId = null;// 品牌ID
	private String mGoodStr;
	private String mBadStr = null;//缺点标签
	private String mPicUrl;//图片地址
	private String mCommentStr = null;//评论内容

	/**
	 * Taken from the "tags" extra and passed unchanged to ProductPointAct for both the good and
	 * the bad pick.
	 */
	private ArrayList<String> mAllTagList = new ArrayList<String>();


	/**
	 * Request codes read back in onActivityResult, which also checks the result code each child
	 * screen returns.
	 */
	public static final int PHOTO_REQ = 1;// 照片结果
	public static final int GOOD_REQ = 2;// 优点结果
	public static final int BAD_REQ = 3;// 缺点结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come first, because setLoginMessage and the listener setup below use the
		// injected views.
		ViewUtils.inject(this);
		setLoginMessage();
		mRating.setOnRatingBarChangeListener(this);
		initView();
		
        // Scrolls the form back to the top 200 ms after creation.
        handler.postDelayed(runnable, 200);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the login state when the screen comes back, for example after the Login screen,
		// so mUserId gets loaded and the button label changes.
		setLoginMessage();
	}

	/**
	 * With no stored login message, only the label changes; otherwise setData loads mUserId before
	 * the label becomes plain publish.
	 */
	public  void setLoginMessage() {
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
			mPublishTx.setText("登录并发布");
		} else {
		 	setData();
			mPublishTx.setText("发布");
		}
	}
	
	public void initView() {
		mPrices = getIntent().getStringArrayExtra("capacity");
		// The two choices are filled only when the extra holds at least two entries; with fewer,
		// they keep their layout text.
		if (mPrices.length>1) {
			mChoice1.setText(mPrices[0]);
			mChoice2.setText(mPrices[1]);
		}
		mC2id = getIntent().getStringExtra("c2id");//产品分类id
		mRgroup.setOnCheckedChangeListener(this);
		mProductId = getIntent().getStringExtra("productId");//产品ID
		mBrandId = getIntent().getStringExtra("bandId");//产品所属品牌ID
		mAllTagList = getIntent().getStringArrayListExtra("tags");//产品可用标签
	}
	
	
    private Handler handler =new Handler();
    
    private Runnable runnable=new Runnable(){
        @Override
        public void run() {
              mScrollView.scrollTo(0, 0);
        }
    };
    
	private void setData() {
		try {
			JSONObject json = new JSONObject(
					SPUtils.getLoginMessage(ProductCommentAct.this));
			// Expects the stored login message to hold a "user" object with a "userId". A parse
			// failure is only printed, and mUserId keeps its old value.
			JSONObject userObj = json.getJSONObject("user");
			mUserId = userObj.getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Seeds mRatingIndex from the bar, so a rating the user never touches is still sent.
		mRatingIndex = mRating.getRating();
	}

	/**
	 * Joins the checked seasons as indexes 0 to 3 and drops the trailing comma; spring plus autumn
	 * gives "0,2," and then "0,2". At least one box must be checked, which judgeIsAllowHttpRequest
	 * ensures before calling this.
	 */
	public String getSeasonData(CheckBox spring, CheckBox summer,
			CheckBox autumn, CheckBox winter) {
		StringBuffer buffer = new StringBuffer();
		if (spring.isChecked()) {
			buffer.append("0,");
		}
		if (summer.isChecked()) {
			buffer.append("1,");
		}
		if (autumn.isChecked()) {
			buffer.append("2,");
		}
		if (winter.isChecked()) {
			buffer.append("3,");
		}
		String subBuffer = buffer.substring(0, buffer.length() - 1);
		return subBuffer;
	}

	/**
	 * These ids are dispatched by the R.id cases in the switch below.
	 */
	@OnClick({ 2131100052, 2131100039, 2131100034, 2131100036,
			2131100037, 2131100022, 2131100023, 2131100042 })
	public void onGo(View v) {
		switch (v.getId()) {
		case R.id.comment_capacityLayout:
			// Tapping the header flips the current state.
			isOpen = isOpenView(isOpen, mChoice1, mChoice2, mMindEdit);
			break;
		case R.id.capacity_choice1:
			// Passing true forces a collapse once a choice is made; the chosen text then shows in
			// mShowCapacTx, which validation later requires to be non-empty.
			isOpen = isOpenView(true, mChoice1, mChoice2, mMindEdit);
			mShowCapacTx.setText(mChoice1.getText().toString());
			mShowCapacTx.setVisibility(View.VISIBLE);
			break;
		case R.id.capacity_choice2:
			isOpen = isOpenView(true, mChoice1, mChoice2, mMindEdit);
			mShowCapacTx.setText(mChoice2.getText().toString());
			mShowCapacTx.setVisibility(View.VISIBLE);
			break;
		case R.id.comment_photoImg:// 图片
			Intent intent = new Intent(this, UploadProduct.class);
			intent.putExtra("type", "other");
			intent.putExtra("from", "ProductCommentAct");
			startActivityForResult(intent, PHOTO_REQ);
			break;
		case R.id.comment_goodEdit:// 优点标签
		case R.id.comment_badEdit:// 缺点标签
			// Both tag fields open the same picker; the "from" extra and the request code say
			// which list the answer belongs to.
			boolean good = v.getId() == R.id.comment_goodEdit;
			startActivityForResult(new Intent(this, ProductPointAct.class).putExtra("from", good ? "good" : "bad")
					.putStringArrayListExtra("tags", mAllTagList), good ? GOOD_REQ : BAD_REQ);
			break;
		case R.id.comment_buttom_btn:// 立即发表
			isLoad();

			break;
		case R.id.comment_back:
			finish();
			break;
		}
	}

	/**
	 * Without a stored login it only opens Login; the user must tap publish again after returning.
	 */
	public void isLoad(){
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(ProductCommentAct.this))) {
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
         }else{
        	 judgeIsAllowHttpRequest();
         }
	}	
	
	/**
	 * Returns the new open state. Closed (false) means show both choices and put mindEdit below
	 * the second one, returning true; open means hide them and put mindEdit back below the
	 * capacity header with a 10 px top margin, returning false.
	 */
	public boolean isOpenView(boolean isOpen, TextView choice1,
			TextView choice2, EditText mindEdit) {
		boolean open;
		if (isOpen) {
			// 容量二级收起
			choice1.setVisibility(View.GONE);
			choice2.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.comment_capacityLayout);
			params.setMargins(0, 10, 0, 0);
			mindEdit.setLayoutParams(params);
			open = false;

		} else {
			// 容量二级展开
			choice1.setVisibility(View.VISIBLE);
			choice2.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.capacity_choice2);
			mindEdit.setLayoutParams(params);
			open = true;
		}
		return open;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Keeps mRatingIndex in step with every change, whether or not it came from the user.
		mRatingIndex = rating;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.comment_Rgroup:
			switch (checkedId) {
			case R.id.comment_used_Rbtn:// 曾经使用过
				// These strings are parsed to int in constructCommentJson, so they must stay
				// numeric.
				mUsed = "1";
				break;
			case R.id.comment_using_Rbtn:// 现在正在使用
				mUsed = "2";
				break;
			}
			break;
		}
	}

	/**
	 * Relies on mSeason, mUsed and mUserId being set. judgeIsAllowHttpRequest and the login check
	 * make sure of this before the call.
	 */
	public String constructCommentJson() {
		Gson gson = new Gson();
		ProductCommentBean pcBean = new ProductCommentBean();
		ProductArticleBean paBean = new ProductArticleBean();
		ProductCommentObj pcObj = new ProductCommentObj();
		ProductParas paras=new ProductParas();
		paras.setGrade(mRatingIndex);
		paras.setSkinTypeGrade(0);//肤质符合度
		paras.setAdvantages(mGoodStr);//用户自定义优点
		paras.setDisadvantages(mBadStr);//用户自定义缺点
		paras.setSeason(mSeason.toString());//季节
		paras.setUsed(Integer.parseInt(mUsed));// 是否使用该产品
		paras.setSizePrice(0);// 价钱规格
		paras.setCapacity(mShowCapacTx.getText().toString());// 使用容量
		// Paras goes into the request twice: as a JSON string on pcObj and as an object on paBean.
		String parasStr=gson.toJson(paras);
		paBean.setParas(paras);
		
		String comStr=mMindEdit.getText().toString();
		String subStr=null;
		// Subject and summary use at most the first 20 characters; a 25-character comment keeps
		// characters 0 to 19, while the full text goes into attachments.
		if(comStr.length()>20){
			subStr=comStr.substring(0, 20);
		}else{
			subStr=comStr;
		}
		pcObj.setParas(parasStr);
		pcObj.setArticleId(null);
		pcObj.setSubject(subStr);
		pcObj.setSubhead(null);
		pcObj.setType(5);// 评论
		pcObj.setTags(mGoodStr);
		pcObj.setSummary(subStr);
		pcObj.setGroupId(null);
		pcObj.setAttachments(comStr);
		// mUserId must be numeric text here, as loaded by setData from the login message.
		pcObj.setPublisherId(Integer.parseInt(mUserId));
		pcObj.setReceiverId(null);
		pcObj.setVisibility(1);// 可见性
		pcObj.setStatus(1);// 状态
		pcObj.setParentId(null);
		pcObj.setImgUrl(mPicUrl);
		pcObj.setProductId(mProductId);
		pcObj.setBrandId(mBrandId);
		pcObj.setSkinType(null);
		pcObj.setC2Id(mC2id);
		pcObj.setGrade(mRatingIndex);
		paBean.setArticle(pcObj);
		pcBean.setArticle(paBean);
		// The returned request body is the Gson form of paBean, which holds paras and the article
		// pcObj.
		String commentStr=gson.toJson(paBean);
		Logs.v("commentStr="+commentStr);
		return commentStr;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQ://产品图片
			switch (resultCode) {
			// Only result code COMMENT_RESULT from UploadProduct is read for the picture address.
			// Any other result leaves mPicUrl unchanged.
			case UploadProduct.COMMENT_RESULT:
				// Until a photo result arrives, mPicUrl stays null and is sent as the image url.
				mPicUrl = data.getStringExtra("picUrl");
				Logs.v("ProductCommentAct=" + mPicUrl);
				break;
			}
			break;
		case GOOD_REQ://优点
			switch (resultCode) {
			case ProductPointAct.GOOD_RESULT:
				mGoodStr = data.getStringExtra("tagStr");
				// The prefixed label makes the field non-empty, which is what
				// judgeIsAllowHttpRequest checks instead of mGoodStr.
				mGoodTx.setText("优点："+mGoodStr);
				break;
			}
			break;

		case BAD_REQ://缺点
			switch (resultCode) {
			case ProductPointAct.BAD_RESULT:
				mBadStr = data.getStringExtra("tagStr");
				mBadTx.setText("缺点："+mBadStr);
				break;
			}
			break;
		}



	}

	public void httpPostComment(String commentStr) {
		// The progress dialog is dismissed in both onSuccess and onFailure.
		Utils.showProgress("正在发表", this);
		HttpImpl.getInstance().postComment(new  RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Logs.v("发表状态=" + result.result);
				try {
					JSONObject obj = new JSONObject(result.result);
					String status = obj.getString("status");
					// Only status "0" counts as success and closes the screen; any other status
					// leaves the form open with no message.
					if (status.equals("0")) {
						finish();
						showCenterToast("发表成功");
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
				// Runs after both a parsed reply and a JSON parse error, so the dialog never stays
				// up after a response.
				Utils.disProgress(ProductCommentAct.this);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(ProductCommentAct.this);
				showToast(msg);
			}

			/** 通讯状态 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		}, commentStr);
	}

	/**
	 * Checks fields in a fixed order and shows a toast only for the first missing one; the request
	 * is built only when all of them pass.
	 */
	public void judgeIsAllowHttpRequest() {
		if (TextUtils.isEmpty(mGoodTx.getText().toString())) {
			showCenterToast("请选择优点");
		} else if (TextUtils.isEmpty(mBadTx.getText().toString())) {
			showCenterToast("请选择缺点");
		} else if (!mSpring.isChecked() && !mSummer.isChecked()
				&& !mAutumn.isChecked() && !mWinter.isChecked()) {
			showCenterToast("请选择使用季节");
		} else if (!mUsedBtn.isChecked() && !mUsingBtn.isChecked()) {
			showCenterToast("请选择使用时间");
		} else if (TextUtils.isEmpty(mShowCapacTx.getText().toString())) {
			showCenterToast("请选择容量");
		} else if (TextUtils.isEmpty(mMindEdit.getText().toString())) {
			showCenterToast("请输入评论内容");
		} else {
			// mSeason is computed only here, right before constructCommentJson reads it.
			mSeason=getSeasonData(mSpring, mSummer, mAutumn, mWinter);
			mCommentStr=constructCommentJson();
			httpPostComment(mCommentStr);
		}
	}
}
