/*
 * Shows the same article screen, but with the title, tags, image and web view laid out in the
 * activity layout and injected, not inflated into a list header. The comments go into a
 * LinearLayoutForListView. onCreate starts the detail request for the "aetId" extra, fills the
 * header views from intent extras and sets the post button label from the login state. A
 * successful post inserts a local ArticleBean at the top of mData. getArticleDetail closes the
 * progress dialog after it handles each outcome, not before.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.UmengUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐详情界面
 */
@ContentView(R.layout.article_desc_update)
public class ArticleDescUpdate extends UIActivity {
	
	View view;
	
	private String mUserId;
	
	BitmapUtils bitmapUtils;
	
	@ViewInject(R.id.article_listview)
	private LinearLayoutForListView mListView;
	
	/**
	 * Header views come from the activity layout itself, so onCreate can fill them straight from
	 * the extras without a lookup step.
	 */
	@ViewInject(R.id.show_imag)
	private ImageView mShowImage;
	
	@ViewInject(R.id.btnOther)
	private Button mShareBtn;
	
	@ViewInject(R.id.quickAet_Tx)
	private TextView quickAet_Tx;
	
	@ViewInject(R.id.aet_comment)
	private EditText contents;
	
	@ViewInject(R.id.tags)
	private TextView tags;
	
	@ViewInject(R.id.content)
	private TextView content;
	
	@ViewInject(R.id.articleDesc_title)
	private TextView title;
	
	@ViewInject(R.id.article_scroll)
	private ScrollView mScroll;
	
	private String aetId;
	
	private Aeticledapter mAdapter;
	
	private Aeticledapter aeticledapter;
	
	/**
	 * Empty at first so a post can be inserted before comments load. A successful fetch that
	 * carries comments replaces it.
	 */
	private List<ArticleBean> mData = new ArrayList<ArticleBean>();
	
	@ViewInject(R.id.webviews)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		bitmapUtils=BitmapHelp.getBitmapUtils(this);
		aetId=getIntent().getStringExtra("aetId");
		// The request only starts here; the title, tags, picture and HTML below come from the
		// intent and show right away.
		getArticleDetail(aetId);
		title.setText(getIntent().getStringExtra("title"));
		tags.setText(getIntent().getStringExtra("tags"));
		bitmapUtils.display(mShowImage, getIntent().getStringExtra("picture"));
		String contentStr = getIntent().getStringExtra("content");
		setWebView(webView, contentStr);
		setLoginMessage();
	}
	
	/**
	 * HTML is loaded as UTF-8 in one reflowed column. A null base URL leaves relative links
	 * without a page to resolve against.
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
		// Empty or absent login data means logged out; mUserId is not cleared in that case.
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
		UmengUtils.share(ArticleDescUpdate.this, "每日推文详情  成功没有啊", "http://www.beautyapp.example/", "beautyapp 很好",R.drawable.logo);
	}
	
	/**
	 * 判断是否登录
	 */
	public void isLoginMessage(){
		// Posting requires stored login data; without it the Login screen opens and the text stays
		// in the box.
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
		// Refuses only a box of length zero; whitespace is accepted as content.
		if (TextUtils.isEmpty(contents.getText().toString())) {
			Toast.makeText(this, "评论的内容不能为空", Toast.LENGTH_SHORT).show();
		}else {
			Utils.showProgress("正在发表", this);
			// Arguments after the callback: user id, comment text, comment type, then this
			// article's id.
			HttpImpl.getInstance().getTipsComment(new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(ArticleDescUpdate.this);
					try {
						String status=new JSONObject(responseInfo.result).getString("status");
						if (status.equals("0")) {
							showCenterToast("发表成功");
							// Shows the post at the top of the list locally, using the box text as
							// it reads when the response arrives, rather than reloading from the
							// server.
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
					Utils.disProgress(ArticleDescUpdate.this);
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
		// Example: aetId "42" yields Constant.ArticleURL plus "/42"; a missing extra becomes the
		// literal "null" in the path.
		String url=Constant.ArticleURL+"/"+tailUrl;
		Logs.v("getArticleDetail="+url);
		Utils.showProgress("正在请求", this);
		HttpImpl.getInstance().getArticlesDetail(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed at the end of each outcome: after the list is set, after
				// the failure toast, and after a JSON error.
				try {
					String status=new JSONObject(responseInfo.result).getString("status");
					if (status.equals("0")) {
						Gson gson=new Gson();
						ArticleAllBean allBean=gson.fromJson(responseInfo.result, ArticleAllBean.class);
						// Requires an article object in the response. Without comments, the
						// previous list and adapter remain.
						if (allBean.getArticle().getComments()!=null) {
							mData=allBean.getArticle().getComments();
							aeticledapter = new Aeticledapter(mData, ArticleDescUpdate.this);
							mListView.setAdapter(aeticledapter);
						}
					Utils.disProgress(ArticleDescUpdate.this);
					}else {
						showCenterToast("请求失败,请重试");
						Utils.disProgress(ArticleDescUpdate.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.disProgress(ArticleDescUpdate.this);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(ArticleDescUpdate.this);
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
		// Same flow as the detail fetch, but it asks for comments by type and object id and closes
		// the dialog before parsing.
		Logs.v("getArticleComments="+objId);
		Utils.showProgress("正在请求评论", this);
		HttpImpl.getInstance().getComments(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(ArticleDescUpdate.this);
				try {
					String status=new JSONObject(responseInfo.result).getString("status");
					if (status.equals("0")) {
						Gson gson=new Gson();
						ProductCommentsBean allBean=gson.fromJson(responseInfo.result, ProductCommentsBean.class);
						if (allBean.getComments()!=null) {
							mData=allBean.getComments();
							aeticledapter = new Aeticledapter(mData, ArticleDescUpdate.this);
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
				Utils.disProgress(ArticleDescUpdate.this);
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
		// The bean gets only its content; every other field stays at its default. A fresh adapter
		// is set over mData, which now starts with this item.
		ArticleBean articleBean=new ArticleBean();
		articleBean.setContent(content);
		mData.add(0,articleBean);
		mAdapter=new Aeticledapter(mData, this);
		mListView.setAdapter(mAdapter);
	}
}
