/*
 * Shows one article with its comment list and a box for posting a comment. onCreate starts
 * fetching the article by the "aetId" extra and builds a header from the title, tags, picture and
 * HTML content extras. It adds that header to the XListView, then labels the post button from the
 * login state. getArticleDetail replaces mData and the adapter with the comments the server
 * returns. A successful post from getQuickComment inserts a local ArticleBean at the top of mData.
 * mUserId is filled only when stored login data exists, and is read again in onRestart so that a
 * login made meanwhile is picked up.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.Aeticledapter;
import com.quabenix.bean.ArticleAllBean;
import com.quabenix.bean.ArticleBean;
import com.quabenix.bean.ProductCommentsBean;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.BitmapHelp;
import com.quabenix.utils.ListViewUtil;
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
 * 推荐详情界面
 */
@ContentView(R.layout.article_desc)
public class ArticleDesc extends UIActivity {
	
	/**
	 * Header inflated in onCreate; the web view, title, tags, content and image are found inside
	 * it rather than injected.
	 */
	View view;
	
	private String mUserId;
	
	BitmapUtils bitmapUtils;
	
	@ViewInject(R.id.article_listview)
	private XListView mListView;
	
	private ImageView mShowImage;
	
	@ViewInject(R.id.btnOther)
	private Button mShareBtn;
	
	@ViewInject(R.id.quickAet_Tx)
	private TextView quickAet_Tx;
	
	@ViewInject(R.id.aet_comment)
	private EditText contents;
	
	private TextView tags;
	
	private TextView content;
	
	private TextView title;
	
	@ViewInject(R.id.article_scroll)
	private ScrollView mScroll;
	
	private String aetId;
	
	/**
	 * Two adapter fields: aeticledapter is set by the server fetches and mAdapter by the local
	 * insert, and each wraps whatever mData is at that moment.
	 */
	private Aeticledapter mAdapter;
	
	private Aeticledapter aeticledapter;
	
	/**
	 * Starts as an empty list, so a local insert works even before any comments load. A fetch
	 * swaps in the parsed list, and later inserts go into that one.
	 */
	private List<ArticleBean> mData = new ArrayList<ArticleBean>();
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		bitmapUtils=BitmapHelp.getBitmapUtils(this);
		aetId=getIntent().getStringExtra("aetId");
		// Only starts the request; the list is filled later, in the callback.
		getArticleDetail(aetId);

		// 文章头部作为列表的 header
		view = (LayoutInflater.from(this)).inflate(R.layout.view_article_desc, null);
		
		webView=(WebView)view.findViewById(R.id.webviews);
		title=(TextView)view.findViewById(R.id.articleDesc_title);
		tags=(TextView)view.findViewById(R.id.tags);
		content=(TextView)view.findViewById(R.id.content);
		mShowImage=(ImageView)view.findViewById(R.id.show_imag);
		
		// Title, tags and picture come from the intent extras, not from the detail response, so
		// they show before the request finishes.
		title.setText(getIntent().getStringExtra("title"));
		tags.setText(getIntent().getStringExtra("tags"));
		// The header is attached here, before the detail callback sets any adapter.
		mListView.addHeaderView(view);
		// The picture extra is handed to BitmapUtils, which loads it into the header image in the
		// background.
		bitmapUtils.display(mShowImage, getIntent().getStringExtra("picture"));
		String contentStr = getIntent().getStringExtra("content");
		setWebView(webView, contentStr);
		setLoginMessage();
	}
	
	/**
	 * Renders the HTML string as page content in UTF-8 with a single-column layout so text reflows
	 * to the view width. With a null base URL, relative links inside the HTML have no page to
	 * resolve against.
	 */
	public void setWebView(WebView wView,String webStr){
		wView.getSettings().setDefaultTextEncodingName("UTF-8");
		WebSettings webSettings = wView.getSettings();
		 // 设置只有一列
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 启用缓存
		webSettings.setAppCacheEnabled(true);
		// 设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		wView.loadDataWithBaseURL(null, webStr, "text/html",
				"UTF-8", null);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		setLoginMessage();
	}
	/**
	 * 判断登录状态
	 */
	public void setLoginMessage(){
		// A missing or empty login string counts as logged out, and mUserId then keeps whatever
		// value it had.
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
			quickAet_Tx.setText("先登录");
		}else {
			setData();
			quickAet_Tx.setText("发布");
		}
	}
	/**
	 * 从登录信息中读取用户 id
	 */
	private void setData(){
		try {
			JSONObject jsonObject=new JSONObject(SPUtils.getLoginMessage(this));
			mUserId=jsonObject.getJSONObject("user").getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	private void loadingWeb(WebView web, String Url) {
		WebSettings webSettings = web.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		web.loadDataWithBaseURL(null, Url, "text/html",
				"UTF-8", null);
		web.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
	@OnClick(R.id.article_goback)
	public void goBack(View view){
		finish();
	}
	
	@OnClick(R.id.quickAet_Tx)
	public void goAet(View view){
		isLoginMessage();
	}
	
	@OnClick(R.id.btnOther)
	public void goShare(View view){
		UmengUtils.share(ArticleDesc.this, "每日推文详情  成功没有啊", "http://www.beautyapp.example/", "beautyapp 很好",R.drawable.logo);
	}
	
	/**
	 * 判断是否登录
	 */
	public void isLoginMessage(){
		// A logged-out user is sent to Login instead of posting, and the typed text stays in the
		// box for their return.
		if (TextUtils.isEmpty(SPUtils.getLoginMessage(this))) {
			Intent intentLog=new Intent(this, Login.class);
			startActivity(intentLog);
		}else {
			getQuickComment();
		}
	}
	/**
	 * 快速发布评论
	 */
	public void getQuickComment(){
		// Only a box of length zero is refused; text of spaces alone is sent.
		if (TextUtils.isEmpty(contents.getText().toString())) {
			Toast.makeText(this, "评论的内容不能为空", Toast.LENGTH_SHORT).show();
		}else {
			Utils.showProgress("正在发表", this);
			// After the callback come the user id, the comment text, the comment type and this
			// article's id.
			HttpImpl.getInstance().getTipsComment(new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(ArticleDesc.this);
					try {
						String status=new JSONObject(responseInfo.result).getString("status");
						if (status.equals("0")) {
							showCenterToast("发表成功");
							// The new comment is shown by a local insert at the top of the list,
							// not by reloading. Its text is read from the box when the response
							// arrives.
							createArticleComments(contents.getText().toString());
						}else {
							showCenterToast("发表失败,请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Utils.disProgress(ArticleDesc.this);
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}
			}, mUserId, contents.getText().toString(),Constant.TYPE_ARTICLE_COMMENT,aetId);
		}
	}

	/**
	 * @param tailUrl 文章接口  Path
	 */
	public void getArticleDetail(String tailUrl){
		// Example: an aetId of "42" gives Constant.ArticleURL followed by "/42"; a null extra
		// turns into the text "null" in the path.
		String url=Constant.ArticleURL+"/"+tailUrl;
		Logs.v("getArticleDetail="+url);
		Utils.showProgress("正在请求", this);
		HttpImpl.getInstance().getArticlesDetail(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(ArticleDesc.this);
				try {
					String status=new JSONObject(responseInfo.result).getString("status");
					if (status.equals("0")) {
						Gson gson=new Gson();
						ArticleAllBean allBean=gson.fromJson(responseInfo.result, ArticleAllBean.class);
						// Expects the response to hold an article object. When it has no comments,
						// the current list and adapter stay as they are.
						if (allBean.getArticle().getComments()!=null) {
							mData=allBean.getArticle().getComments();
							aeticledapter = new Aeticledapter(mData, ArticleDesc.this);
							mListView.setAdapter(aeticledapter);
							ListViewUtil.setListViewHeightBasedOnChildren(mListView);
						}
					
					}else {
						showCenterToast("请求失败,请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(ArticleDesc.this);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		}, url);
	}
	
	/**
	 * 获取推荐评论
	 */
	public void getArticleComments(String objId){
		// Fetches comments by type and object id. On success it replaces mData and the adapter as
		// getArticleDetail does, but without the height step.
		Logs.v("getArticleComments="+objId);
		Utils.showProgress("正在请求评论", this);
		HttpImpl.getInstance().getComments(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(ArticleDesc.this);
				try {
					String status=new JSONObject(responseInfo.result).getString("status");
					if (status.equals("0")) {
						Gson gson=new Gson();
						ProductCommentsBean allBean=gson.fromJson(responseInfo.result, ProductCommentsBean.class);
						if (allBean.getComments()!=null) {
							mData=allBean.getComments();
							aeticledapter = new Aeticledapter(mData, ArticleDesc.this);
							mListView.setAdapter(aeticledapter);
						}
					
					}else {
						showCenterToast("请求失败,请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(ArticleDesc.this);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		}, Constant.TYPE_ARTICLE, objId);
	}
	
	/**
	 * 构造Article发布行为数据
	 */
	public void createArticleComments(String content){
		// Only the content is set on the new bean, so its other fields keep their defaults. A new
		// adapter is set over the list that now has this item at index 0.
		ArticleBean articleBean=new ArticleBean();
		articleBean.setContent(content);
		mData.add(0,articleBean);
		mAdapter=new Aeticledapter(mData, this);
		mListView.setAdapter(mAdapter);
	}
	
}
