/*
 * Builds the home screen: a header with search, scan, skin-test and shortcut entries, an ad
 * banner, a flow of woms items, an article grid and paged products. onCreateView inflates the
 * layout. findView wires all views and fills the banner from ad JSON cached in TempPool. initData
 * then binds adapters to empty lists, and judgeHttpReq requests the first-page data with the user
 * id, or with an id from Utils.getImieStatus when not logged in. The response callback refills
 * those lists in place and notifies their adapters; a first-run skin-test dialog is guarded by a
 * flag in SPUtils, and clicks open other activities.
 */
package com.quabenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.ArticleDescUpdate;
import com.quabenix.Article_MainAct;
import com.quabenix.FeedBack;
import com.quabenix.KB_MainAct;
import com.quabenix.R;
import com.quabenix.SearchAct;
import com.quabenix.SkinTest;
import com.quabenix.Try_MainActivity;
import com.quabenix.adapter.NewArticleAdapterForCX;
import com.quabenix.adapter.ProductAdapter;
import com.quabenix.adapter.SplashAdapter;
import com.quabenix.adapter.WowAdapter;
import com.quabenix.bean.AdvBean;
import com.quabenix.bean.ArticleBean;
import com.quabenix.bean.Product;
import com.quabenix.bean.WomsBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.CircleFlowIndicator;
import com.quabenix.view.MyDialog;
import com.quabenix.view.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 妆间界面
 * 
 */
@SuppressLint("InflateParams")
public class CXFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout feekback,toptestLinearLayout;
	/**
	 * Shared instance; getInstance creates it lazily, and clearInstance sets it back to null so
	 * the next call builds a fresh one.
	 */
	private static CXFragment instance;
	private View mView;// 布局view
	private ImageButton mScanBtn;
	private TextView mSearchTxt, testEditText;
	private Button btnStartTest;	
	ViewFlow viewflowProducts; // 实例化viewflow控件
	private ViewFlow kbViewFlow;
	private CircleFlowIndicator productsIndicator,kbIndic;
	private ImageView imgFollowPoster;
	private ImageView imgTips, imgTzp, imgMfsy;
	private GridView gdvArticle_cx;
	private NewArticleAdapterForCX articleAdapter;
	private SplashAdapter picArticleAdapter;
	private ProductAdapter productAdapter;
	/**
	 * Backing list of the grid adapter; each response refills it with at most four articles.
	 */
	private List<ArticleBean> articleData = new ArrayList<ArticleBean>();
	/**
	 * Each inner list is one page of exactly three products shown by viewflowProducts.
	 */
	private List<List<Product>> productList = new ArrayList<List<Product>>();
	private ImageView imgArticle;
	private ScrollView mScrollView;
	private WowAdapter wowAdapter;
	private ViewFlow bannerPic;
	private CircleFlowIndicator bannerPicIndicator;
	private CircleFlowIndicator viewflowindics; // 显示多个viewflow的指示器
	private ViewFlow viewflowindicProducts;
	/**
	 * Ads for the banner, filled by picInitData.
	 */
	private List<AdvBean> data = new ArrayList<AdvBean>();
	private boolean isFirstIn;
	/**
	 * Replaced by each successful response and handed to setList.
	 */
	List<WomsBean> tempList = new ArrayList<WomsBean>();
	
	/**
	 * Analytics page tracking starts here and ends in onPause under the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CXFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CXFragment");
	}
	
	/**
	 * Returns the same instance on every call, adding it to the fragments collection each time.
	 */
	public static CXFragment getInstance() {
		if (instance == null) {
			instance = new CXFragment();
		}
		fragments.add(instance);
		return instance;
	}

	/** 妆间布局 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of the XML root are not applied.
		mView = inflater.inflate(R.layout.fragment_cx, null);
		findView();
		// initData must follow findView, because it uses gdvArticle_cx and viewflowProducts;
		// called earlier, it would hit null views and its empty catch would hide that.
		initData();
		mScrollView = (ScrollView) mView.findViewById(R.id.mScrollView);
		mScrollView.setFocusable(false);
		isTest();
		return mView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		isTest();
	}
	
	/**
	 * Shows the dialog only while the stored test flag is empty, and stores "true" before showing
	 * it; on a first run onCreateView shows it, and the following onStart finds the flag set and
	 * skips.
	 */
	public void isTest(){
		if (TextUtils.isEmpty(SPUtils.gettest(getActivity()))) {
			SPUtils.settest(getActivity(), "true");
			testDialog();
		}
	}
	
	/**
	 * The later button only closes the dialog; the start button closes it and opens SkinTest.
	 */
	public void testDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.view_test, null);
		Button laterBtn = (Button) view.findViewById(R.id.latertext);
		Button startBtn = (Button) view.findViewById(R.id.starttext);
		final MyDialog dialog = new MyDialog(getActivity(), 0, 0, view,
				R.style.dialog);
		dialog.show();
		laterBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(getActivity(), SkinTest.class);
				startActivity(intent);
			}
		});
	}
	
	private void findView() {
		toptestLinearLayout = (LinearLayout) mView.findViewById(R.id.toptestLinearLayout);
		// The header is inflated without a parent and added to toptestLinearLayout below, so its
		// children are looked up on headerView rather than on mView.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cx_list_header, null);
		mScanBtn = (ImageButton) headerView.findViewById(R.id.scan_code_btn);
		mSearchTxt = (TextView) headerView.findViewById(R.id.search_txt_btn);
		btnStartTest = (Button) headerView.findViewById(R.id.btnStartTest);
		testEditText = (TextView) headerView.findViewById(R.id.tvwtestdescription_1);
		bannerPic = (ViewFlow) headerView.findViewById(R.id.viewflowFollow);//广告栏
		bannerPicIndicator = (CircleFlowIndicator) headerView.findViewById(R.id.viewflow);
		// Looked up here but attached to viewflowProducts further down.
		productsIndicator = (CircleFlowIndicator) mView.findViewById(R.id.viewflowindicProducts);
		// The indicator is linked before picInitData sets the banner adapter.
		bannerPic.setFlowIndicator(bannerPicIndicator);
		
		kbViewFlow = (ViewFlow) mView.findViewById(R.id.taoview);
		kbIndic = (CircleFlowIndicator) mView.findViewById(R.id.taoflowindics);
		mScanBtn.setOnClickListener(this);
		mSearchTxt.setOnClickListener(this);
		btnStartTest.setOnClickListener(this);
		testEditText.setOnClickListener(this);
		imgTips = (ImageView) headerView.findViewById(R.id.imgTips);
		imgTzp = (ImageView) headerView.findViewById(R.id.imgTzp);
		imgMfsy = (ImageView) headerView.findViewById(R.id.imgMfsy);
		imgTips.setOnClickListener(this);
		imgTzp.setOnClickListener(this);
		imgMfsy.setOnClickListener(this);
		headerView.setFocusable(true);
		toptestLinearLayout.addView(headerView);
		
		// This needs bannerPic, which is looked up above, so it must stay after that lookup.
		picInitData();
		
		imgFollowPoster = (ImageView) mView.findViewById(R.id.imgFollowPoster);
		imgFollowPoster.setOnClickListener(this);
		gdvArticle_cx = (GridView) mView.findViewById(R.id.gdvArticle_cx);
		gdvArticle_cx.setFocusable(false);
		gdvArticle_cx.setOnItemClickListener(new ArticleItemClickListener());
		imgArticle = (ImageView) mView.findViewById(R.id.imgArticle);
		imgArticle.setOnClickListener(this);
		viewflowProducts = (ViewFlow) mView.findViewById(R.id.viewflowProducts);
		viewflowProducts.setFlowIndicator(productsIndicator);// 设置指示器
		viewflowProducts.setFocusable(false);
		feekback = (LinearLayout)mView.findViewById(R.id.feekback);
		feekback.setOnClickListener(this);
	}
	
	/**
	 * Only ads whose columnType is "index" are kept. A null columnType or bad JSON ends in the
	 * catch, and the banner then gets no adapter. Results replace what data held before.
	 */
	private void picInitData() {
		try {
			List<AdvBean> adList = JSON.parseArray(TempPool.getInstance().getAD(),
					AdvBean.class);
			int count = adList.size();
			List<AdvBean> adListChild = new ArrayList<AdvBean>();
			for (int i = 0; i < count; i++) {
				// For example, ads typed index, article, index leave two ads in adListChild.
				if (adList.get(i).getColumnType().equals("index")) {
					adListChild.add(adList.get(i));
				}
			}
			// With no index ads, data keeps what it held before, and the adapter is still set with
			// that list, which is empty on the first run.
			if (adListChild == null || adListChild.size() == 0) {
				// 无数据
			} else {
				data.clear();
				data.addAll(adListChild);
			}
			picArticleAdapter = new SplashAdapter(data, getActivity());
			bannerPic.setAdapter(picArticleAdapter);
		} catch (Exception e) {
			Logs.v("Json解析错误");
		}
	}

	private void initData() {
		try {
			// Adapters are bound to the empty lists first; the response fills the same lists and
			// only calls notifyDataSetChanged.
			articleAdapter = new NewArticleAdapterForCX(getActivity(), articleData);
			gdvArticle_cx.setAdapter(articleAdapter);
			productAdapter = new ProductAdapter(productList, getActivity());
			viewflowProducts.setAdapter(productAdapter);
			// Any exception from building the adapters or starting the request is dropped without
			// notice.
			judgeHttpReq();// 首页数据请求条件判断
		} catch (Exception e) {
		}
	}

	/**
	 * 首页数据请求条件判断
	 */
	public void judgeHttpReq() {
		// Logged-in users are identified by userId with skin type OSPT; others are identified by
		// the value from Utils.getImieStatus with a null skin type.
		if (isLogin(getActivity())) {//登陆
			String uId = getUserId(getActivity());// 取得userId
			getFirstPageData(uId, "OSPT");
		} else {
			String uuid = Utils.getImieStatus(getActivity());									
			getFirstPageData(uuid, null);
		}
	}

	private void getFirstPageData(String uid, String skinType) {
		Utils.showProgress("正在加载", getActivity());
		HttpImpl.getInstance().GetFirstPageInfo(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(getActivity());
				try {
					// Sections are updated in the order woms, articles, products; because the
					// catch is empty, an error part-way leaves earlier sections updated and later
					// ones as they were.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// setList builds a new WowAdapter from this list on every response.
					tempList = JSON.parseArray(jsonObject.getString("woms"), WomsBean.class);
					setList(tempList);
				
					List<ArticleBean> list = JSON.parseArray(jsonObject.getString("articles"), ArticleBean.class);
					articleData.clear();
					// Keeps the first four articles: six articles give four, and two articles give
					// two.
					for (int i = 0; i < (list.size() > 4 ? 4 : list.size()); i++) {
						articleData.add(list.get(i));
					}
					articleAdapter.notifyDataSetChanged();
					
					// 每三个商品为一页，不足三个的一页补上该页第一个商品
					List<Product> productPage = new ArrayList<Product>();
					JSONArray jsonArrayForProduct = new JSONArray(jsonObject.getString("products"));
					
					// j counts the products already in the current page, and the third product
					// closes the page; seven products give [p0,p1,p2], [p3,p4,p5] and a leftover
					// [p6].
					int j = 0;
					productList.clear();
					for (int i = 0; i < jsonArrayForProduct.length(); i++) {
						// Each array element is an object whose product field holds the product
						// JSON.
						Product product = JSON.parseObject(
								new JSONObject(jsonArrayForProduct.getString(i)).getString("product"),
								Product.class);
						if (j == 2) {
							productPage.add(product);
							productList.add(productPage);
							productPage = new ArrayList<Product>();
							j = 0;
						}else{
							productPage.add(product);
							j++;
						}
					}
					
					// The leftover [p6] becomes [p6,p6,p6]; with zero products, productList stays
					// empty.
					if (productPage.size() > 0) {
						while (productPage.size() < 3)
							productPage.add(productPage.get(0));
						productList.add(productPage);
					}
					productAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only the progress indicator is dismissed, and all sections keep their
				// contents.
				Utils.disProgress(getActivity());
			}
		}, uid, skinType);
	}
	
	/**
	 * Binds kbViewFlow to a new adapter and fixes its height to that of one kb_item_pro item.
	 */
	public void setList(List<WomsBean> list){
        wowAdapter = new WowAdapter(list,getActivity());  
        kbViewFlow.setAdapter(wowAdapter);//设置数据源  
        
        View kbItemView = getActivity().getLayoutInflater().inflate(R.layout.kb_item_pro,null);
        
        int h_kb = View.MeasureSpec.makeMeasureSpec(0,//这里我传递0，可以根据实际调整
                View.MeasureSpec.UNSPECIFIED);
        // Both specs are unspecified with size 0, since the UNSPECIFIED mode is 0, so the item
        // reports its natural height.
        kbItemView.measure(0,h_kb);
        int height_kb = kbItemView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,height_kb);
        // Width fills the parent and height is the measured item height, replacing the flow's
        // previous layout params.
        kbViewFlow.setLayoutParams(params);
    }
	
	@Override
	public void clearInstance() {
		// Lets the next getInstance call create a new fragment.
		instance = null;
	}

	@Override
	public void onClick(View v) {
		// Several ids share a target: scan and search open SearchAct, imgTips and imgArticle open
		// Article_MainAct, imgTzp and the poster open KB_MainAct, and the test text and button
		// open SkinTest.
		switch (v.getId()) {
		case R.id.scan_code_btn:// 扫一扫
			Intent intent = new Intent(getActivity(), SearchAct.class);
			startActivity(intent);
			break;
		case R.id.search_txt_btn:// 搜索热点词
			Intent mIntent = new Intent(getActivity(), SearchAct.class);
			startActivity(mIntent);
			break;
		case R.id.imgTips:
			Intent articleIntent = new Intent(getActivity(), Article_MainAct.class);
			startActivity(articleIntent);
			break;
		case R.id.imgTzp:
		case R.id.imgFollowPoster:
			Intent kbIntent = new Intent(getActivity(), KB_MainAct.class);
			startActivity(kbIntent);
			break;
		case R.id.imgMfsy:
			Intent tryIntent = new Intent(getActivity(), Try_MainActivity.class);
			startActivity(tryIntent);
			break;
		case R.id.tvwtestdescription_1:
		case R.id.btnStartTest:
			Intent testIntent = new Intent(getActivity(), SkinTest.class);
			startActivity(testIntent);
			break;
		case R.id.imgArticle:
			Intent allIntent = new Intent(getActivity(), Article_MainAct.class);
			startActivity(allIntent);
			break;
		case R.id.feekback:
			Intent feedbackIntent = new Intent(getActivity(), FeedBack.class);
			startActivity(feedbackIntent);
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Opens ArticleDescUpdate for the tapped grid item, passing its content, tags, subject as
	 * title and article id as extras; positions match articleData, which holds at most four items.
	 */
	class ArticleItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Logs.v("ArticleDescUpdate>>>>>>>>>>>  ");
			Intent intent = new Intent(getActivity(), ArticleDescUpdate.class);
			intent.putExtra("content",
					articleAdapter.getItem(position).getContent());
			intent.putExtra("tags",
					articleAdapter.getItem(position).getTags());
			intent.putExtra("title",
					articleAdapter.getItem(position).getSubject());
			intent.putExtra("aetId", articleAdapter.getItem(position).getArticleId());
			startActivity(intent);
		}
	}
}
