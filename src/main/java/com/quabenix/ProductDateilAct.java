/*
 * Shows one product's detail screen. onCreate reads the product id from the launching intent and
 * requests the detail over HTTP. On success the body is parsed with Gson into a ProductBean, and
 * that fills the title, grade, effects, price, pictures, the two tag grids and the ingredient
 * summaries; only then are the comments requested, and they show either a list or a tip. The
 * parsed bean, tag lists and ingredient list stay in fields that the click handlers later read
 * when opening the upload, comment and ingredient screens. Adding to the bag needs the user id
 * that onStart reads from saved login data, and on a success status a handler message raises the
 * matching counter.
 */
package com.quabenix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.ProductCommentAdapter;
import com.quabenix.adapter.ProductPicAdapter;
import com.quabenix.adapter.ProductTagAdapter;
import com.quabenix.bean.ArticleBean;
import com.quabenix.bean.ElementBean;
import com.quabenix.bean.ProductAttr;
import com.quabenix.bean.ProductAvoidIngredients;
import com.quabenix.bean.ProductBean;
import com.quabenix.bean.ProductBeneficalIngredients;
import com.quabenix.bean.ProductCommentsBean;
import com.quabenix.bean.ProductItem;
import com.quabenix.bean.ProductObj;
import com.quabenix.bean.ProductOtherIngredient;
import com.quabenix.bean.ProductParas;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.BitmapHelp;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.UmengUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.CustomScrollView;
import com.quabenix.view.ListViewForScroll;
import com.quabenix.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */
@ContentView(R.layout.act_productdateil_update)
public class ProductDateilAct extends UIActivity implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Switches between the comment pane and the picture pane through onCheckedChanged.
	 */
	@ViewInject(R.id.product_group)
	private RadioGroup mProductGroup;
	@ViewInject(R.id.product_second_layout)
	private LinearLayout mUserCommentLayout;
	@ViewInject(R.id.product_third_layout)
	private LinearLayout mPicLayout;

	@ViewInject(R.id.product_back)
	private TextView mBackTx;

	@ViewInject(R.id.see_components_Btn)
	private Button mElementBtn;
	@ViewInject(R.id.product_shareBtn)
	private Button mShareBtn;

	@ViewInject(R.id.detail_scrollView)
	private CustomScrollView mScrollView;

	/**
	 * Handler created with no Looper argument while the activity is built on the main thread, so
	 * the messages from judgeShowCount and the scroll-to-top runnable both run there. Message what
	 * 0, 1 and 2 stand for used, using and wish; each message adds one to that counter and writes
	 * the new value into its TextView.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The counters are set to 0 in onCreate and only raised here, so the first
				// successful add shows "1".
				mUsedCount++;
				mUsedTx.setText(mUsedCount + "");
				break;
			case 1:
				mUsingCount++;
				mUsingTx.setText(mUsingCount + "");
				break;
			case 2:
				mWillCount++;
				mWillTx.setText(mWillCount + "");
				break;

			default:
				break;
			}

		}

	};

	/**
	 * 界面初始化 获取传过来的产品Id 并传递给评价列表
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills every @ViewInject field and binds the @OnClick handler. It must run before
		// getIntents, which reads gradeTx and both radio groups.
		ViewUtils.inject(this);
		mUsedCount = 0;
		mUsingCount = 0;
		mWillCount = 0;
		getIntents();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, not only once, so a login made in the Login screen that
		// isLoginMessage opens is picked up when the user comes back. updateToilcy sends this
		// mUserId.
		getData();

	}

	/**
	 * 接受传过来的产品ID 请求网络
	 */
	private void getIntents() {
		// Colors the layout's own grade text with the same fixed character ranges before the real
		// grade arrives.
		StringColor(gradeTx.getText().toString(), gradeTx);
		mProductId = getIntent().getStringExtra("productId");
		// The request URL is the detail base URL followed by the id. A missing "productId" extra
		// leaves mProductId null, and string concatenation then appends the text "null".
		String url = Constant.ProductDetailUrl + mProductId;
		Logs.v("url=" + url);
		setContent(url);
		// 设置选项 默认选第一个
		((RadioButton) mProductGroup.getChildAt(0)).setChecked(true);
		((RadioButton) mProductMindGroup.getChildAt(0)).setChecked(true);
		// 设置选项选中监听
		mProductGroup.setOnCheckedChangeListener(this);
		mProductMindGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 获得opst标签
	 * 
	 * @param pBean
	 * @return
	 */
	public List<String> getOpstData(ProductBean pBean, boolean showAll) {
		// Returns null when pBean is null. With showAll true the result is a new ArrayList.
		List<String> list = null;
		if (pBean != null) {
			ProductItem pi = pBean.getProduct();
			// The OPST grid shows getTags; getAllData below reads getTagsOfAll instead.
			List<String> opstList = pi.getTags();
			list = new ArrayList<String>();
			if (showAll) {
				list.addAll(opstList);
			} else {
				// When showAll is false the list is cut to the first 9 tags at most, and the result is
				// a view backed by the product's own tag list rather than a new list.
				list = opstList.subList(0, Math.min(9, opstList.size()));
			}

		}
		return list;
	}

	/**
	 * 获得全部标签
	 * 
	 * @param pBean
	 * @return
	 */
	public List<String> getAllData(ProductBean pBean, boolean showAll) {
		// Same rules as getOpstData, but over getTagsOfAll: null for a null bean, a new full copy
		// when showAll is true, otherwise the first 9 tags at most as a view.
		List<String> list = null;
		if (pBean != null) {
			ProductItem pi = pBean.getProduct();
			List<String> opstList = pi.getTagsOfAll();
			list = new ArrayList<String>();
			if (showAll) {
				list.addAll(opstList);
			} else {
				list = opstList.subList(0, Math.min(9, opstList.size()));
			}

		}
		return list;
	}

	/**
	 * 加载opst标签
	 * 
	 * @param pBean
	 * @param opstAdapter
	 */
	public void initOpstGridView(ProductBean pBean, GridView oPSTgridView,
			ProductTagAdapter opstAdapter, boolean showAll) {
		// Builds a new adapter on each call from the product's tags, cut to 9 unless showAll, then
		// attaches it with this activity as the item click listener. A null bean changes nothing.
		if (pBean != null) {
			ProductItem pi = pBean.getProduct();
			List<String> opstList = pi.getTags();
			ProductTagAdapter opstAdapter1 = null;
			if (showAll) {
				opstAdapter1 = new ProductTagAdapter(opstList, this);
			} else {
				// Same 9-tag cut as getOpstData.
				List<String> subOpstList = opstList.subList(0, Math.min(9, opstList.size()));
				opstAdapter1 = new ProductTagAdapter(subOpstList, this);
			}
			opstAdapter1.notifyDataSetChanged();
			oPSTgridView.setAdapter(opstAdapter1);

			oPSTgridView.setOnItemClickListener(this);
		}
	}

	/**
	 * 加载全部标签
	 * 
	 * @param pBean
	 * @param aLLgridView
	 * @param opstAdapter
	 * @param showAll
	 */
	public void initAllGridView(ProductBean pBean, GridView aLLgridView,
			ProductTagAdapter opstAdapter, boolean showAll) {
		// Same as initOpstGridView, but over the full tag list from getTagsOfAll.
		if (pBean != null) {
			ProductItem pi = pBean.getProduct();
			List<String> opstList = pi.getTagsOfAll();
			ProductTagAdapter opstAdapter1 = null;
			if (showAll) {
				opstAdapter1 = new ProductTagAdapter(opstList, this);
			} else {
				List<String> subOpstList = opstList.subList(0, Math.min(9, opstList.size()));
				opstAdapter1 = new ProductTagAdapter(subOpstList, this);
			}
			opstAdapter1.notifyDataSetChanged();
			aLLgridView.setAdapter(opstAdapter1);

			aLLgridView.setOnItemClickListener(this);
		}
	}

	/**
	 * 请求产品详情
	 * 
	 * @param Url
	 */
	private void setContent(String Url) {
		// This dialog is closed on every path: in onSuccess, in its catch, and in onFailure.
		Utils.showProgress("正在加载", this);
		HttpImpl.getInstance().getProductDetail(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// 获得数据结合了，进行分类排序
				try {
					Logs.v("setContent   onSuccess");
					// parseJson catches its own parse errors and returns null, so a bad body does
					// not reach the catch here. The tag getters then return null, and initView
					// returns mEleBeans without touching the views.
					ProductBean pBean = parseJson(info);
					mPBean = pBean;
					// isAll is false on the first load, so both grids start cut to 9 tags.
					// mAllTagList is always the full list, and it is later passed to the comment
					// screen.
					mOpstData = getOpstData(mPBean, isAll);
					mAllData = getAllData(mPBean, isAll);
					mAllTagList = getAllData(mPBean, true);
					// 初始化 opst标签
					mOpstAdapter = new ProductTagAdapter(ProductDateilAct.this);
					mOpstAdapter.setData(mOpstData);
					mOPSTgridView.setAdapter(mOpstAdapter);
					mOPSTgridView.setOnItemClickListener(ProductDateilAct.this);
					// 初始化 全部标签
					mAllAdapter = new ProductTagAdapter(ProductDateilAct.this);
					mAllAdapter.setData(mAllData);
					mALLgridView.setAdapter(mAllAdapter);
					mALLgridView.setOnItemClickListener(ProductDateilAct.this);
					// 获得数据后，设置其各项参数值
					mEleBeans = initView(content_title, gradeTx, moldTx,
							effectTx, priceTx, contentTx, mShowView,
							mPicGridView, pBean, mPicUrlList, mEleBeans,
							mAvoidTx1, mAvoidTx2, mBenefitTx1, mBenefitTx2);
					// The detail dialog is closed before the comment request opens its own, so the
					// two never overlap.
					Utils.disProgress(ProductDateilAct.this);
					// 判断成分集合是否为空 来决定显示哪个布局
					judgeShowElementLayout(mEleBeans, mNoneLayout, mLayout);
					// Comments are requested only after the detail has been parsed and shown. Any
					// exception above skips this request; the catch below closes the progress
					// dialog and tells the user.
					getProductComments(Constant.TYPE_PRODUCT, mProductId);
				} catch (Exception e) {
					Logs.v("setContent" + e.getMessage());
					Utils.disProgress(ProductDateilAct.this);
					showToast("数据异常");
				}

			}

			@Override
			public void onFailure(HttpException exp, String msg) {
				// A network failure only shows the message; the comment request is not made.
				Utils.disProgress(ProductDateilAct.this);
				showToast(msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		}, Url);
	}

	/**
	 * 去获得评论数据 判断是否数据足够 显示相应的布局
	 * 
	 * @param type
	 * @param targetId
	 */

	private void getProductComments(int type, String targetId) {
		Logs.v("type=" + type + ",targetId=" + targetId);
		// A second progress dialog. All three paths below close it.
		Utils.showProgress("正在请求评论", this);
		HttpImpl.getInstance().getComments(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// 解析数据，并且添加到集合里
				try {
					Logs.v("getProductComments   onSuccess" + info.result);
					Gson gson = new Gson();
					// Gson returns null for an empty body, so getComments then throws and the
					// catch shows the error toast.
					ProductCommentsBean pcBean = gson.fromJson(info.result,
							ProductCommentsBean.class);
					List<ArticleBean> dataList = pcBean.getComments();
					// Comments are appended, not replaced. This request is made once per detail
					// load, and the detail is loaded only from onCreate. A body without a comments
					// list adds none, so the tip below is shown.
					if (dataList != null) {
						mData.addAll(dataList);
					}
					Utils.disProgress(ProductDateilAct.this);
					// mData is created with the activity and never set to null, so the choice
					// rests only on isEmpty.
					if (mData != null && !mData.isEmpty()) {
						Logs.e("getProductComments>>>>>  not  null");
						mProductMindGroup.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.VISIBLE);
						mNoneTips.setVisibility(View.GONE);
						// A new adapter is built over the shared mData list each time this
						// succeeds.
						mAdapter = new ProductCommentAdapter(mData,
								ProductDateilAct.this);
						mListView.setAdapter(mAdapter);
						mListView.setOnItemClickListener(ProductDateilAct.this);
					} else {
						Logs.e("getProductComments>>>>>  null");
						mProductMindGroup.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
						mNoneTips.setVisibility(View.VISIBLE);
						mNoneTips.setText("我们收到的评价数量不足，无法显示产品评价");
					}
					// After the comment list or the tip has been set, the runnable scrolls the
					// page back to the top one second later. This is posted only on success, not
					// from the catch.
					handler.postDelayed(runnable, 1000);
				} catch (Exception e) {
					Logs.v("getProductComments" + e.getMessage());
					Utils.disProgress(ProductDateilAct.this);
					showToast("数据异常");
				}

			}

			@Override
			public void onFailure(HttpException exp, String msg) {
				Utils.disProgress(ProductDateilAct.this);
				showToast(msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		}, type, targetId);
	}

	/**
	 * 判断成分集合是否为空 来决定显示哪个布局
	 * 
	 * @param eleBeans
	 * @param noneLayout
	 * @param layout
	 */
	public void judgeShowElementLayout(List<ElementBean> eleBeans,
			RelativeLayout noneLayout, LinearLayout layout) {
		// eleBeans comes from initView. When it is empty the layout that opens UploadProduct on
		// tap is shown in place of the ingredient summary.
		if (eleBeans.isEmpty()) {
			noneLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		} else {
			noneLayout.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param info
	 */
	public ProductBean parseJson(ResponseInfo<String> info) {
		// Returns null when Gson throws, and also when Gson itself yields null for an empty body.
		ProductBean pBean = null;
		try {
			Gson gson = new Gson();
			pBean = gson.fromJson(info.result, ProductBean.class);
			Logs.v("parseJson:inside" + info.result);
		} catch (Exception e) {
			Logs.v("parseJson" + e.getMessage());
		}
		return pBean;

	}

	/**
	 * 给界面填数据
	 * 
	 * @param content_title
	 * @param gradeTx
	 * @param moldTx
	 * @param effectTx
	 * @param priceTx
	 * @param contentTx
	 * @param showView
	 * @param picGridView
	 * @param pBean
	 * @param picUrlList
	 * @param eleBeans
	 * @return
	 */

	public List<ElementBean> initView(TextView content_title, TextView gradeTx,
			TextView moldTx, TextView effectTx, TextView priceTx,
			TextView contentTx, ImageView showView, MyGridView picGridView,
			ProductBean pBean, List<String> picUrlList,
			List<ElementBean> eleBeans, TextView avoidTX1, TextView avoidTX2,
			TextView benefitTX1, TextView benefitTX2) {
		Logs.v("initView:>>outside");
		if (pBean != null) {
			Logs.v("initView:>>inside");
			ProductItem pi = pBean.getProduct();
			ProductObj po = pi.getProduct();
			ProductParas pp = pi.getParas();
			List<ProductAttr> paList = pi.getAttrList();
			String name = po.getName();
			// Example: grade 8.5 and skin-type grade 7.9 give "SOPT/全部用户 8.5/7.9", 17 characters
			// long. StringColor then colors "SOPT" pink, "/全部用户" black, leaves the space as is,
			// colors "8.5" pink and "/7.9" black. The ranges are fixed positions, so grades of
			// other lengths shift where the colors fall.
			String gradeTxt = "SOPT/全部用户 " + pp.getGrade()
					+ "/" + pp.getSkinTypeGrade();
			StringBuffer effectStr = new StringBuffer();
			int count = paList.size();
			// Joins the attribute names with commas and no trailing comma. A, B and C give
			// "A,B,C"; an empty attribute list leaves only "功效:".
			for (int i = 0; i < count; i++) {
				if (i != count - 1) {
					effectStr.append(paList.get(i).getName() + ",");
				} else {
					effectStr.append(paList.get(i).getName());
				}
			}
			content_title.setText(name);
			StringColor(gradeTxt, gradeTx);
			effectTx.setText("功效:" + effectStr.toString());
			po.getPriceVsSize();
			// An empty specification becomes "0". With price "99" and specification "50ml", the
			// line reads "参考价格:99￥/50ml".
			String size = getNewSize(po.getSpecification());
			String price = po.getCurrentPrice();
			priceTx.setText("参考价格:" + price + "￥/" + size);
			String desc = po.getDescription();
			contentTx.setText(desc);
			mBitmapUtil = BitmapHelp.getBitmapUtils(this);
			String picUrl = po.getPicUrl();
			Logs.v("picUrl=" + picUrl);
			String uri;
			// The picture field may hold several names separated by "|", which split needs escaped
			// because it takes a regex. Every name is prefixed and added to picUrlList, and the
			// first one is the main image, so "a.jpg|b.jpg" shows a.jpg.
			if (picUrl.contains("|")) {
				String[] picUrls = picUrl.split("\\|");
				uri = Constant.productPicHeadUrl + picUrls[0];
				for (String url : picUrls) {
					picUrlList.add(Constant.productPicHeadUrl + url);
				}
			} else {
				uri = Constant.productPicHeadUrl + picUrl;
				picUrlList.add(uri);
			}
			// The first picture goes into the large image view, and the grid below gets the full
			// picUrlList.
			mBitmapUtil.display(showView, uri);
			picGridView.setAdapter(new ProductPicAdapter(picUrlList,
					ProductDateilAct.this));
			List<ProductAvoidIngredients> avoidData = pi
					.getAvoidIngredients();
			List<ProductBeneficalIngredients> beneficalData = pi
					.getBeneficalIngredients();
			List<ProductOtherIngredient> otherData = pi
					.getOtherIngredients();
			// sortData turns the three ingredient lists into one ElementBean list, which later
			// goes to ProductElementAct.
			eleBeans = sortData(avoidData, beneficalData, otherData);
			showAvoidBenefitView(avoidTX1, avoidTX2, benefitTX1, benefitTX2,
					avoidData, beneficalData);

			// Kept for the comment screen, which gets them as "c2id" and "bandId".
			mC2Id = po.getC2Id();
			mBrandId = po.getBrandId();
		}
		// With a null bean this returns the list it was given, unchanged.
		return eleBeans;
	}

	/**
	 * 显示应避免成分和有益成分
	 * 
	 * @param avoidTX1
	 * @param avoidTX2
	 * @param benefitTX1
	 * @param benefitTX2
	 * @param avoidData
	 * @param beneficalData
	 */

	public void showAvoidBenefitView(TextView avoidTX1, TextView avoidTX2,
			TextView benefitTX1, TextView benefitTX2,
			List<ProductAvoidIngredients> avoidData,
			List<ProductBeneficalIngredients> beneficalData) {

		// At most two entries are shown for each kind. Empty shows "无" and hides the second view;
		// one entry hides the second view; three or more show only the first two.
		if (avoidData.isEmpty() || avoidData == null) {
			avoidTX1.setText("无");
			avoidTX2.setVisibility(View.GONE);
		} else {
			int a = avoidData.size();
			if (a == 1) {
				String name = avoidData.get(0).getName();
				// The text in brackets comes from getReason, not from getRisk.
				String riskIndex = avoidData.get(0).getReason();
				avoidTX1.setText(name + "(" + riskIndex + ")");
				avoidTX2.setVisibility(View.GONE);
			} else {
				String name1 = avoidData.get(0).getName();
				String riskIndex1 = avoidData.get(0).getReason();
				String name2 = avoidData.get(1).getName();
				String riskIndex2 = avoidData.get(1).getReason();
				avoidTX1.setText(name1 + "(" + riskIndex1 + ")");
				avoidTX2.setText(name2 + "(" + riskIndex2 + ")");
			}
		}

		if (beneficalData.isEmpty() || beneficalData == null) {
			benefitTX1.setText("无");
			benefitTX2.setVisibility(View.GONE);
		} else {
			int b = beneficalData.size();
			if (b == 1) {
				String name = beneficalData.get(0).getName();
				String riskIndex = beneficalData.get(0).getReason();
				benefitTX1.setText(name + "(" + riskIndex + ")");
				benefitTX2.setVisibility(View.GONE);
			} else {
				String name1 = beneficalData.get(0).getName();
				String riskIndex1 = beneficalData.get(0).getReason();
				String name2 = beneficalData.get(1).getName();
				String riskIndex2 = beneficalData.get(1).getReason();
				benefitTX1.setText(name1 + "(" + riskIndex1 + ")");
				benefitTX2.setText(name2 + "(" + riskIndex2 + ")");
			}
		}
	}

	/**
	 * 判断是否获取到参考规格
	 * 
	 * @param priceVsSize
	 * @return
	 */
	public String getSize(String priceVsSize) {
		// Returns the part after the first "_", so "99_50ml" gives "50ml"; empty input gives
		// "200ml".
		String size = "200ml";
		return (TextUtils.isEmpty(priceVsSize)) ? size : priceVsSize.split("_")[1];
	}
	public String getNewSize(String specification) {
		// Returns the specification itself, or "0" when it is null or empty.
		String size = "0";
		return (TextUtils.isEmpty(specification)) ? size : specification;
	}
	/**
	 * 字体颜色设置
	 * 
	 * @param gradeTxt
	 * @param gradeTx
	 */
	public void StringColor(String gradeTxt, TextView gradeTx) {
		// Both pink spans read R.color.pink_color from resources. Each span is a separate object
		// because a span object can cover only one range in a builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(gradeTxt);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				this.getResources().getColor(R.color.pink_color));
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
		ForegroundColorSpan redSpan01 = new ForegroundColorSpan(
				this.getResources().getColor(R.color.pink_color));
		ForegroundColorSpan blackSpan01 = new ForegroundColorSpan(Color.BLACK);

		// 设置文字的前景色，按字符区间交替为粉色和黑色
		builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(blackSpan, 4, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder.setSpan(redSpan01, 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(blackSpan01, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gradeTx.setText(builder);
	}

	/*
	 * 把数据加进成分表内，有益、应避免、普通成分依次排列
	 */
	public List<ElementBean> sortData(
			List<ProductAvoidIngredients> avoidData,
			List<ProductBeneficalIngredients> beneficalData,
			List<ProductOtherIngredient> otherData) {
		// Output order is beneficial, then avoid, then other. Each getter returns null for an
		// empty input list, which is why every addAll is guarded.
		List<ElementBean> eleBeans = new ArrayList<ElementBean>();
		List<ElementBean> avoidBeans = new ArrayList<ElementBean>();
		List<ElementBean> beneficalBeans = new ArrayList<ElementBean>();
		List<ElementBean> otherBeans = new ArrayList<ElementBean>();

		avoidBeans = getElementAvoidData(avoidData, Constant.AVOID_COLOR,
				"OSPT应避免");
		beneficalBeans = getElementBeneficlData(beneficalData, Constant.BENEFICAL_COLOR,
				"OSPT有益");
		otherBeans = getElementOtherData(otherData, Constant.OTHER_COLOR, "普通成分");
		if (beneficalBeans != null) {
			eleBeans.addAll(beneficalBeans);
		}
		if (avoidBeans != null) {
			eleBeans.addAll(avoidBeans);
		}
		if (otherBeans != null) {
			eleBeans.addAll(otherBeans);
		}
		return eleBeans;
	}

	/**
	 * 获取成分对象
	 * 
	 * @param list
	 * @param colorIndex
	 * @param result
	 * @return ListView中对应的item所用数据源
	 */
	public List<ElementBean> getElementAvoidData(
			List<ProductAvoidIngredients> list, int colorIndex, String result) {
		// Turns each avoid ingredient into an ElementBean with this color and label. The risk text
		// becomes one character: null, "" and " " all become "0", and anything else keeps only its
		// first character, so "4.5" becomes "4". An empty input returns null rather than an empty
		// list.
		if (!list.isEmpty()) {
			ElementBean eleBean = null;
			String name;
			String riskIndex;
			String details;
			String func;
			List<ElementBean> list1 = new ArrayList<ElementBean>();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				eleBean = new ElementBean();
				name = list.get(i).getName();
				riskIndex = list.get(i).getRisk();
				details = list.get(i).getDetails();
				func = list.get(i).getFunc();
				if (riskIndex == null) {
					riskIndex = "0";
				}
				if (riskIndex.equals("")) {
					riskIndex = "0";
				}
				if (riskIndex.equals(" ")) {
					riskIndex = "0";
				} else {
					riskIndex = riskIndex.substring(0, 1);
				}
				if (details != null) {
					eleBean.setDetails(details);
				} else {
					// Missing details get fixed placeholder text, so the ingredient screen always
					// has something to show.
					eleBean.setDetails("暂时没有详细数据");
				}
				eleBean.setName(name);
				eleBean.setResult(result);
				eleBean.setRiskIndex(riskIndex);
				eleBean.setColorIndex(colorIndex);
				eleBean.setFunc(func);
				list1.add(eleBean);
			}
			return list1;
		} else {
			return null;
		}

	}

	/**
	 * 获取成分对象
	 * 
	 * @param list
	 * @param colorIndex
	 * @param result
	 * @return ListView中对应的item所用数据源
	 */
	public List<ElementBean> getElementBeneficlData(
			List<ProductBeneficalIngredients> list, int colorIndex, String result) {
		// Same mapping and risk rules as getElementAvoidData, with the beneficial color and label
		// passed in by sortData.
		if (!list.isEmpty()) {
			ElementBean eleBean = null;
			String name;
			String riskIndex;
			String details;
			String func;
			List<ElementBean> list1 = new ArrayList<ElementBean>();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				eleBean = new ElementBean();
				name = list.get(i).getName();
				riskIndex = list.get(i).getRisk();
				details = list.get(i).getDetails();
				func = list.get(i).getFunc();
				if (riskIndex == null) {
					riskIndex = "0";
				}
				if (riskIndex.equals("")) {
					riskIndex = "0";
				}
				if (riskIndex.equals(" ")) {
					riskIndex = "0";
				} else {
					riskIndex = riskIndex.substring(0, 1);
				}
				if (details != null) {
					eleBean.setDetails(details);
				} else {
					eleBean.setDetails("暂时没有详细数据");
				}
				eleBean.setName(name);
				eleBean.setResult(result);
				eleBean.setRiskIndex(riskIndex);
				eleBean.setColorIndex(colorIndex);
				eleBean.setColorIndex(colorIndex);
				eleBean.setFunc(func);
				list1.add(eleBean);
			}
			return list1;
		} else {
			return null;
		}

	}

	/**
	 * 获取成分对象
	 * 
	 * @param list
	 * @param colorIndex
	 * @param result
	 * @return ListView中对应的item所用数据源
	 */
	public List<ElementBean> getElementOtherData(
			List<ProductOtherIngredient> list, int colorIndex, String result) {
		// Same mapping and risk rules again, for ordinary ingredients with the other color and the
		// "普通成分" label.
		if (!list.isEmpty()) {
			ElementBean eleBean = null;
			String name;
			String riskIndex;
			String details;
			String func;
			List<ElementBean> list1 = new ArrayList<ElementBean>();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				eleBean = new ElementBean();
				name = list.get(i).getName();
				riskIndex = list.get(i).getRisk();
				details = list.get(i).getDetails();
				func = list.get(i).getFunc();
				if (riskIndex == null) {
					riskIndex = "0";
				}
				if (riskIndex.equals("")) {
					riskIndex = "0";
				}
				if (riskIndex.equals(" ")) {
					riskIndex = "0";
				} else {
					riskIndex = riskIndex.substring(0, 1);
				}
				if (details != null) {
					eleBean.setDetails(details);
				} else {
					eleBean.setDetails("暂时没有详细数据");
				}
				eleBean.setName(name);
				eleBean.setResult(result);
				eleBean.setRiskIndex(riskIndex);
				eleBean.setColorIndex(colorIndex);
				eleBean.setFunc(func);
				list1.add(eleBean);
			}
			return list1;
		} else {
			return null;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != parent.getAdapter().getCount() - 1
				&& position != 0) {

		}
	}

	@OnClick({ R.id.none_element_layout, R.id.buttom_layout,
			R.id.product_back, R.id.see_components_Btn, R.id.textAll_tx,
			R.id.product_usedBtn, R.id.product_useBtn, R.id.product_willBtn,
			R.id.product_shareBtn, R.id.showAll_TagBtn })
	public void onGo(View v) {
		// Bound through @OnClick to all ten listed views; each case is one of them.
		switch (v.getId()) {
		// 点击立即添加显示成分表
		case R.id.none_element_layout:
			Intent intent = new Intent(ProductDateilAct.this,
					UploadProduct.class);
			intent.putExtra("type", "ingredient");
			String productName = content_title.getText().toString();
			// Reads the parsed detail, so this relies on setContent having stored mPBean.
			String brandName = mPBean.getProduct().getProduct().getBrandName();
			intent.putExtra("name", productName);
			intent.putExtra("brandName", brandName);
			startActivity(intent);
			break;
		case R.id.buttom_layout:
			Intent intent0 = new Intent(ProductDateilAct.this,
					ProductCommentAct.class);
			intent0.putExtra("capacity", mPrices);
			intent0.putExtra("c2id", mC2Id);
			intent0.putExtra("productId", mProductId);
			intent0.putExtra("bandId", mBrandId);
			// After a load, getAllData with showAll true has built a new ArrayList, so this cast
			// holds; before any load it is the field's initial ArrayList.
			intent0.putStringArrayListExtra("tags", (ArrayList<String>) mAllTagList);
			startActivity(intent0);
			break;
		// 返回
		case R.id.product_back:
			finish();
			break;
		// 查看成分 在下一个界面，可以传递值得时候就把提前自己组装好的集合传递过去
		case R.id.see_components_Btn:
			Intent intent1 = new Intent(ProductDateilAct.this,
					ProductElementAct.class);
			// mEleBeans is the ArrayList built by sortData or the field's initial one, so the cast
			// holds. An empty list shows a toast instead of opening the screen.
			if (!mEleBeans.isEmpty()) {
				intent1.putParcelableArrayListExtra("element",
						(ArrayList<ElementBean>) mEleBeans);
				startActivity(intent1);
			} else {
				showToast("当前产品没有成分报告");
			}

			break;
		// 展开与全部伸展
		case R.id.textAll_tx:
			if (isOpen) {
				// Collapsed shows 2 lines and expanded allows 61; isOpen records which one is
				// current.
				contentTx.setMaxLines(2);
				mClickAll.setText("点击展开");
				isOpen = false;
			} else {
				contentTx.setMaxLines(61);
				mClickAll.setText("点击收起");
				isOpen = true;
			}
			break;

		case R.id.product_usedBtn:
			// USED, USING and WISH become the p1 value of the bag request, and they also pick the
			// counter that judgeShowCount raises.
			isLoginMessage(USED);
			break;
		case R.id.product_useBtn:
			isLoginMessage(USING);
			break;
		case R.id.product_willBtn:
			isLoginMessage(WISH);
			break;
		case R.id.showAll_TagBtn:
			// Flips the shared flag, then openTags reloads only the grid whose tab is currently
			// checked.
			isAll = !isAll;
			openTags();
			break;
		case R.id.product_shareBtn:
			UmengUtils.share(this, "产品详情  成功没有啊", "http://www.beautyapp.example/",
					"beautyapp 很好", R.drawable.logo);
			break;

		default:
			break;
		}

	}

	/**
	 * even 或者 全部标签的 显示与收缩实现换换显示
	 */
	public void openTags() {
		// The first button of the mind group stands for the OPST grid; any other selection reloads
		// the all-tags grid.
		if (((RadioButton) mProductMindGroup.getChildAt(0)).isChecked()) {
			Logs.v("showAll_TagBtn   first");
			mOpstData = getOpstData(mPBean, isAll);
			mOpstAdapter.setData(mOpstData);
		} else {
			Logs.v("showAll_TagBtn   second");
			mAllData = getAllData(mPBean, isAll);
			mAllAdapter.setData(mAllData);
		}

	}

	/*
	 * 对应radiogroup 里的状态改变
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logs.v("onCheckedChanged  outside");
		// Both radio groups share this listener, so the group id decides which one changed.
		switch (group.getId()) {
		case R.id.product_group:
			switch (checkedId) {
			case R.id.evation:
				// The mind group comes back only when comments exist, matching the visibility set
				// in getProductComments.
				if (mData != null && !mData.isEmpty()) {
					mProductMindGroup.setVisibility(View.VISIBLE);
				} else {
					mProductMindGroup.setVisibility(View.GONE);
				}
				mUserCommentLayout.setVisibility(View.VISIBLE);
				mPicLayout.setVisibility(View.GONE);
				break;
			case R.id.product_pic:
				mProductMindGroup.setVisibility(View.GONE);
				mUserCommentLayout.setVisibility(View.GONE);
				mPicLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			break;
		case R.id.product_mind_group:
			switch (checkedId) {
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@ViewInject(R.id.product_mind_group)
	private RadioGroup mProductMindGroup;
	@ViewInject(R.id.opst_grideview)
	private MyGridView mOPSTgridView;
	@ViewInject(R.id.all_grideview)
	private MyGridView mALLgridView;
	@ViewInject(R.id.showAll_TagBtn)
	private Button mShowAllBtn;
	@ViewInject(R.id.textAll_tx)
	private TextView mClickAll;
	@ViewInject(R.id.product_pic_GraidView)
	private MyGridView mPicGridView;
	@ViewInject(R.id.product_useBtn)
	private Button mUseBtn;
	@ViewInject(R.id.product_usedBtn)
	private Button mUsedBtn;
	@ViewInject(R.id.product_willBtn)
	private Button mWillBtn;
	@ViewInject(R.id.usedTX)
	private TextView mUsedTx;
	@ViewInject(R.id.usingTX)
	private TextView mUsingTx;
	@ViewInject(R.id.willTX)
	private TextView mWillTx;
	private BitmapUtils mBitmapUtil;
	@ViewInject(R.id.imagview)
	private ImageView mShowView;
	@ViewInject(R.id.content_title)
	private TextView content_title;
	@ViewInject(R.id.gradeTx)
	private TextView gradeTx;
	@ViewInject(R.id.moldTx)
	private TextView moldTx;
	@ViewInject(R.id.effectTx)
	private TextView effectTx;
	@ViewInject(R.id.priceTx)
	private TextView priceTx;
	@ViewInject(R.id.contentTx)
	private TextView contentTx;
	@ViewInject(R.id.element_layout)
	private LinearLayout mLayout;
	@ViewInject(R.id.product_comment_listview)
	private ListViewForScroll mListView;
	@ViewInject(R.id.buttom_layout)
	private FrameLayout mCommentLayout;
	@ViewInject(R.id.avoid_ElementTx1)
	private TextView mAvoidTx1;
	@ViewInject(R.id.avoid_ElementTx2)
	private TextView mAvoidTx2;
	@ViewInject(R.id.benefit_ElementTx1)
	private TextView mBenefitTx1;
	@ViewInject(R.id.benefit_ElementTx2)
	private TextView mBenefitTx2;
	@ViewInject(R.id.none_commentTips)
	private TextView mNoneTips;
	@ViewInject(R.id.none_element_layout)
	private RelativeLayout mNoneLayout;

	/**
	 * tag集合 包括opst和全部标签 在界面初始化时设置
	 */
	private List<String> mOpstData = new ArrayList<String>();
	private List<String> mAllData = new ArrayList<String>();
	/**
	 * True while the description is expanded; toggled by textAll_tx.
	 */
	private boolean isOpen = false;
	/**
	 * When false the tag grids show at most 9 tags; toggled by showAll_TagBtn.
	 */
	private boolean isAll = false;
	private String mProductId;
	/**
	 * Comment list shown by mAdapter; filled by appending in getProductComments.
	 */
	private List<ArticleBean> mData = new ArrayList<ArticleBean>();;
	private ProductCommentAdapter mAdapter;
	private ProductTagAdapter mOpstAdapter;
	private ProductTagAdapter mAllAdapter;
	private List<String> mAllTagList = new ArrayList<String>();
	private List<String> mPicUrlList = new ArrayList<String>();
	private List<ElementBean> mEleBeans = new ArrayList<ElementBean>();
	private String[] mPrices = new String[] {};
	private String mC2Id = null;
	private String mBrandId;
	/**
	 * Values sent as p1 to addBag and compared in judgeShowCount.
	 */
	private static String USED = "used";
	private static String USING = "using";
	private static String WISH = "wish";
	private int mUsingCount;
	private String mUserId;
	private int mUsedCount;
	private int mWillCount;
	private ProductBean mPBean;
	/**
	 * Posted one second after the comments load to scroll the page back to its top.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mScrollView.scrollTo(0, 0);
		}
	};

	private void getData() {
		try {
			// Expects stored JSON with a "user" object holding "userId". If parsing fails, the
			// JSONException is caught and mUserId keeps its previous value.
			JSONObject jo = new JSONObject(SPUtils.getLoginMessage(this));
			JSONObject userObj = jo.getJSONObject("user");
			mUserId = userObj.getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void isLoginMessage(final String bagState) {
		Logs.v("isLoginMessage  outside");
		// Empty stored login text means the user is not logged in, so the Login screen opens and
		// no request is sent.
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
			Logs.v("isLoginMessage  inside  unLogin");
			Intent intent = new Intent(ProductDateilAct.this, Login.class);
			startActivity(intent);
		} else {
			Logs.v("isLoginMessage  inside  isLogin");
			updateToilcy(bagState);

		}
	}

	public void updateToilcy(final String bagState) {
		
		// Bag request parameters: p0 user id, p1 bag state, p2 product id, p3 the fixed value "1".
		Map<String, String> params = new HashMap<String, String>();
		params.put("p0", mUserId);
		params.put("p1", bagState);
		params.put("p2", mProductId);
		params.put("p3", "1");
		HttpImpl.getInstance().addBag(new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exp, String msg) {
				Utils.disProgress(ProductDateilAct.this);
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Utils.disProgress(ProductDateilAct.this);
				try {
					JSONObject jo = new JSONObject(info.result);
					// Only status "0" counts as added. Any other status, or a body that is not
					// JSON, changes nothing on screen.
					if (jo.getString("status").equals("0")) {
						showCenterToast("已加入化妆包");
						// The count arguments are copies. The handler raises the fields
						// themselves, one per message.
						judgeShowCount(bagState, mUsedCount, mUsingCount,
								mWillCount, mUsedTx, mUsingTx, mWillTx);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
		
		
	}

	public void judgeShowCount(String bagState, int usedCount, int usingCount,
			int willCount, TextView usedTx, TextView usingTx, TextView willTx) {
		Logs.v("judgeShowCount  outside");
		// The three states are different strings, so at most one branch sends a message. The log
		// runs before the handler does, so it prints the count from before the increment.
		if (bagState.equals(ProductDateilAct.USED)) {
			handler.sendEmptyMessage(0);
			Logs.v("judgeShowCount  inside  USED " + mUsedCount);
		}
		if (bagState.equals(ProductDateilAct.USING)) {
			handler.sendEmptyMessage(1);
			Logs.v("judgeShowCount  inside  USING " + mUsingCount);

		}
		if (bagState.equals(ProductDateilAct.WISH)) {
			handler.sendEmptyMessage(2);
			Logs.v("judgeShowCount  inside  WISH " + mWillCount);
		}
	}
}
