/*
 * Runs product searches and shows the results in a list. A keyword typed in the edit box is sent
 * through searchNewHttp when the keyboard's search or Enter action fires. The advanced panel
 * gathers a brand, category and effect from picker activities started for a result, plus a price
 * range from a SeekBarPressure. searchNewHttpPort turns these into one query string. Responses are
 * parsed with Gson into a bean list, and the panel is collapsed. The list is filled, or a
 * placeholder is shown when no results come back. Tapping a row opens ProductDateilAct with the
 * item's id. The user id sent with each new-style search is read once from the saved login
 * response in onCreate.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SearchResultAdapter;
import com.quabenix.adapter.SearchResultNewAdapter;
import com.quabenix.bean.SearchResultBean;
import com.quabenix.bean.SearchResultBeanNew;
import com.quabenix.bean.SearchResultBodyItem;
import com.quabenix.bean.SearchResultBodyItemNew;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.SeekBarPressure;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.search_layout)
public class SearchAct extends UIActivity implements 
 SeekBarPressure.OnSeekBarChangeListener,AdapterView.OnItemClickListener{
  @ViewInject(R.id.search_back) private TextView mBackBtn;
  @ViewInject(R.id.searchCard_layout) private RelativeLayout mCardLayout;
  @ViewInject(R.id.searchCard_txt) private TextView mCardTxt;
  @ViewInject(R.id.searchCategory_layout) private RelativeLayout mCategoryLayout;
  @ViewInject(R.id.searchCategory_txt) private TextView mCategoryTxt;
  @ViewInject(R.id.searchUseful_layout) private RelativeLayout mUsefulLayout;
  @ViewInject(R.id.searchUseful_txt) private TextView mUsefulTxt;
  @ViewInject(R.id.serachPrice_Pressure) private SeekBarPressure mSeek;
  @ViewInject(R.id.searchClean_btn) private Button mCleanBtn;
  @ViewInject(R.id.searchSearch_btn) private Button mSearchBtn;
  @ViewInject(R.id.retract) private Button retractBtn;
  @ViewInject(R.id.retracticon) private Button retractIcon;
  @ViewInject(R.id.hightsearchLin) private RelativeLayout highSearchLin;
  @ViewInject(R.id.retractLin) private RelativeLayout retractLin;
  @ViewInject(R.id.search_edit) private EditText search_edit;
  @ViewInject(R.id.result_list) private ListView mListView;
  @ViewInject(R.id.temps) private LinearLayout temps;
  /**
   * Updated only by onProgressChanged; the search methods read the seek bar directly instead of
   * these fields.
   */
  private int mLowPrice,mHighPrice;
  /**
   * Each picker gets its own request code so onActivityResult can tell which label to update.
   */
  private static final int CARD_REQ = 0x02;
  private static final int EFFECT_REQ = 0x03;
  private static final int CATEGORY_REQ = 0x04;
  private SearchResultAdapter mAdapter;
  private SearchResultNewAdapter mNewAdapter;
  /**
   * True means the advanced panel is expanded. isOpen flips it, and both parse methods force it to
   * false when results arrive.
   */
  private boolean mSearch = true;
  /**
   * Stays "0" until the category picker returns a categoryID. It is only put into a query when the
   * category label differs from its placeholder.
   */
  private String mCateId = "0";
  /**
   * Stays null if the saved login JSON lacks user.userId, because setData swallows the
   * JSONException.
   */
  private String mUserId;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    // Must run before any search, since both new-style search calls send mUserId.
    setData();
    mSeek.setOnSeekBarChangeListener(this);
    // The initial range 0 to 5.0 is scaled by 1000 in the search methods, giving a price range of
    // 0 to 5000.
    mSeek.setProgressLow(0);
    mSeek.setProgressHigh(5.0);
    search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          boolean handled = false;
          // The keyboard's search action usually arrives with a null event, while a hardware Enter
          // arrives as separate down and up events. Searching only when the event is null or
          // ACTION_DOWN runs one search per Enter press. Returning true consumes both events.
          if (actionId == EditorInfo.IME_ACTION_SEARCH
                  || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String searchName = search_edit.getText().toString();
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
              searchNewHttp(searchName);
            handled = true;
          }
          return handled;
          }
      });
  }
  
  private void setData() {
    try {
      // Expects the stored login response to have a user object containing a userId string, the
      // shape Register saves after a successful sign-up.
      mUserId = new JSONObject(SPUtils.getLoginMessage(SearchAct.this)).getJSONObject("user").getString("userId");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  @OnClick({R.id.searchCard_layout,R.id.searchCategory_layout,R.id.searchUseful_layout,
    R.id.searchSearch_btn,R.id.searchClean_btn,R.id.retractLin,R.id.retract,R.id.search_back,R.id.addproductitem})
  public void goClick(View v){
    switch (v.getId()) {
    case R.id.search_back:
    	finish();
    	break;
    case R.id.searchCard_layout:
      Intent intent = new Intent(this,SearchCardAct.class);
      // The picked brand comes back through onActivityResult under CARD_REQ and is shown in
      // mCardTxt.
      startActivityForResult(intent, CARD_REQ);
      break; 
    case R.id.searchCategory_layout:
      Intent intent1 = new Intent(this,SearchCategoryAct.class);
      startActivityForResult(intent1, CATEGORY_REQ);
      break; 
    case R.id.searchUseful_layout:
      Intent intent2 = new Intent(this,SearchEffectAct.class);
      startActivityForResult(intent2, EFFECT_REQ);
      break;
    case R.id.searchClean_btn:
      // Resets the three labels and the price range. mCateId keeps its last value, but it is only
      // used while the category label differs from its placeholder.
      cleanUI(mCardTxt,mCategoryTxt,mUsefulTxt,mSeek);
      break;
    case R.id.searchSearch_btn:
      // Builds the query from the current labels and seek bar, then sends it through the new
      // search interface.
      searchNewHttpPort(mCardTxt,mCategoryTxt,mUsefulTxt,mSeek,mCateId,Constant.PAGE,Constant.ROW);
      break;
    case R.id.retractLin:
      isOpen();
      break;
    case R.id.retract:
      isOpen();
      break;
    case R.id.addproductitem:
      Intent intent3 = new Intent(this,UploadProduct.class);
      intent3.putExtra("type","product");
      // This is the last case, so the missing break has no effect.
      startActivity(intent3);
      
  }
  }
  
  /**
   * Toggles the advanced panel together with the retract button's text and icon. The text and icon
   * always match the state stored in mSearch.
   */
  public void isOpen(){
    if(mSearch){
      highSearchLin.setVisibility(View.GONE);
      retractBtn.setText("高级搜索");
      retractIcon.setBackgroundResource(R.drawable.retract);
      mSearch = false;
    }else{
      highSearchLin.setVisibility(View.VISIBLE);
      retractBtn.setText("收起");
      retractIcon.setBackgroundResource(R.drawable.retract_trun);
      mSearch = true;
    }
  }
  
  /**
   * 清除界面内容显示
   */
  public void cleanUI(TextView cardTxt,TextView categoryTxt,TextView usefulTxt,SeekBarPressure seek){
    // The seek bar reset to 0 and 5.0 matches the values set in onCreate.
    cardTxt.setText(R.string.search_card_txt); 
    categoryTxt.setText(R.string.search_category_txt); 
    usefulTxt.setText(R.string.search_useful_txt);
    seek.setProgressLow(0);
    seek.setProgressHigh(5.0);
  }
  
  /**
   * URL-encodes the keyword as UTF-8 into a text: query appended to Constant.SearchUrl. Results go
   * to jsonParse, and any exception there is shown as a data error toast.
   */
  public void searchHttp(final String searchTx){
	  Utils.showProgress("正在搜索", SearchAct.this);
	  StringBuilder url = new StringBuilder();
	  try {
	    url.append(Constant.SearchUrl).append("text:").append(URLEncoder.encode(searchTx, "UTF-8")).append("&wt=json&indent=true");
	  } catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	  }
	  HttpImpl.getInstance().searchPort(new RequestCallBack<String>(){

      @Override
      public void onSuccess(ResponseInfo<String> resp) {
          Utils.disProgress(SearchAct.this);
          try {
            jsonParse(resp.result);
          } catch (Exception e) {
            e.printStackTrace();
            showToast("数据异常");
          }
      }

      @Override
      public void onFailure(HttpException exp, String msg) {
          Utils.disProgress(SearchAct.this);
          showToast(msg);
      }
      
      @Override
      public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
      }
  }, url.toString());
  }
  
  public void searchNewHttp(final String searchTx){
	  Utils.showProgress("正在搜索", SearchAct.this);
	  // Unlike searchHttp, the keyword is not URL-encoded here. For example, "cream" becomes the
	  // query "text:cream", and an empty box sends "text:".
	  String tailUrl = "text:" + searchTx;
	  HttpImpl.getInstance().getNewSearch(new RequestCallBack<String>(){

        @Override
        public void onSuccess(ResponseInfo<String> resp) {
            Utils.disProgress(SearchAct.this);
            try {
              jsonNewParse(resp.result);
            } catch (Exception e) {
              e.printStackTrace();
              showToast("数据异常");
            }
        }

        @Override
        public void onFailure(HttpException exp, String msg) {
            Utils.disProgress(SearchAct.this);
            showToast(msg);
        }
        
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
          super.onLoading(total, current, isUploading);
        }
    }, mUserId, null, tailUrl, Constant.PAGE, Constant.ROW);
  }
  
  /**
   * Adds each filter only when its label is no longer the placeholder, ending each with "&". For
   * example, brand A with a range of 0.5 to 3.0 gives
   * "brandValue:A&price:[500TO3000]&start=page&rows=row&wt=json&indent=true" after
   * Constant.SearchUrl.
   */
  public void searchHttpPort(TextView cardTxt,TextView categoryTxt,TextView usefulTxt,SeekBarPressure seek,
      String cateId,int page,int row){
      String brand = cardTxt.getText().toString();
      String text = usefulTxt.getText().toString();
      String cateStr = categoryTxt.getText().toString();
      // The cast truncates rather than rounds: a progress of 2.3456 becomes 2345.
      int lowPrice = (int) (seek.getProgressLow() * 1000);
      int highPrice = (int) (seek.getProgressHigh() * 1000);
      StringBuilder question = new StringBuilder();
      
      if(!brand.equals("选择品牌")){
          question.append("brandValue:").append(brand).append("&");
      }
      if(!cateStr.equals("选择类别")){
          question.append("cate2Id:").append(cateId).append("&");
      }
      if(!text.equals("选择功效")){
          question.append("text:(").append(text).append(")&");
      }
      
      // The price clause is added only after this check, so a price range alone never counts as a
      // selection.
      if(TextUtils.isEmpty(question)){
          showCenterToast("请至少选择一个选项"); 
      }else{
          question.append("price:[").append(lowPrice).append("TO").append(highPrice).append("]&");
          StringBuilder tailUrl = new StringBuilder();
          tailUrl.append(question).append("start=").append(page).append("&rows=").append(row).append("&wt=json&indent=true");
          Utils.showProgress("正在搜索", SearchAct.this);
          StringBuilder url = new StringBuilder();
          url.append(Constant.SearchUrl).append(tailUrl);
          Logs.e("searchHttpPort URL=" + url);
          HttpImpl.getInstance().searchPort(new RequestCallBack<String>(){
  
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                Utils.disProgress(SearchAct.this);
                try {
                    jsonParse(resp.result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常");
                }
            }

            @Override
            public void onFailure(HttpException exp, String msg) {
                Utils.disProgress(SearchAct.this);
                showToast(msg);
            }
            
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
              super.onLoading(total, current, isUploading);
            }
          }, url.toString());
      }
  }
  
  /**
   * Builds the same filters as searchHttpPort, but joins them with " AND " and ends with the price
   * clause, which has no trailing separator. For example, brand A and effect B with a range of 0.5
   * to 3.0 give "brandValue:A AND text:(B) AND price:[500 TO 3000]". The query is sent with
   * mUserId and the paging values from Constant.
   */
  public void searchNewHttpPort(TextView cardTxt,TextView categoryTxt,TextView usefulTxt,SeekBarPressure seek,
      String cateId,int page,int row){
	    String brand = cardTxt.getText().toString();
	    String text = usefulTxt.getText().toString();
	    String cateStr = categoryTxt.getText().toString();
	    int lowPrice = (int) (seek.getProgressLow() * 1000);
	    int highPrice = (int) (seek.getProgressHigh() * 1000);
	    StringBuilder question = new StringBuilder();
          
      if(!brand.equals("选择品牌")){
          question.append("brandValue:").append(brand).append(" AND ");
      }
      if(!cateStr.equals("选择类别")){
          question.append("cate2Id:").append(cateId).append(" AND ");
      }
      if(!text.equals("选择功效")){
          question.append("text:(").append(text).append(") AND ");
      }
      // A StringBuilder is a CharSequence, so this checks whether any filter was appended. When
      // none was, a centred toast is shown and no request is made.
      if(TextUtils.isEmpty(question)){
          showCenterToast("请至少选择一个选项"); 
      }else{
          question.append("price:[").append(lowPrice).append(" TO ").append(highPrice).append("]");
          String tailUrl = question.toString();
          Utils.showProgress("正在搜索", SearchAct.this);
          Logs.e("searchNewHttpPort mUserId=" + mUserId);
          Logs.e("searchNewHttpPort URL=" + tailUrl);
          HttpImpl.getInstance().getNewSearch(new RequestCallBack<String>(){
             
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                Utils.disProgress(SearchAct.this);
                  try {
                      jsonNewParse(resp.result);
                  } catch (Exception e) {
                      e.printStackTrace();
                      showToast("数据异常");
                  }
              }
  
              @Override
              public void onFailure(HttpException exp, String msg) {
                  Utils.disProgress(SearchAct.this);
                  showToast(msg);
              }
              
              @Override
              public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
              }
          }, mUserId, null, tailUrl, Constant.PAGE, Constant.ROW);
      }
  }
  
  /**
   * Stores the parsed SearchResultBean in the shared TempPool singleton and reads the docs back
   * from it. Other screens can then reach the same result through TempPool.
   */
  public void jsonParse(String result){
    Utils.disProgress(SearchAct.this);
    Gson gson = new Gson();
    SearchResultBean srb = gson.fromJson(result, SearchResultBean.class);
    TempPool.getInstance().setSrb(srb);
    List<SearchResultBodyItem> data = TempPool.getInstance().getSrb().getResponse().getDocs();
    highSearchLin.setVisibility(View.GONE);
    retractBtn.setText("高级搜索");
    retractIcon.setBackgroundResource(R.drawable.retract);
    mSearch = false;
    // An empty docs list shows the temps placeholder and hides the list. A non-empty list gets a
    // fresh adapter each time.
    if(data.size() == 0){
        temps.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }else{
        temps.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mAdapter = new SearchResultAdapter(data, SearchAct.this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
  }
  /**
   * Parses the new response format, where the results sit under products. The adapter built here
   * is the one onItemClick reads from.
   */
  public void jsonNewParse(String result){
	  Utils.disProgress(SearchAct.this);
    Gson gson = new Gson();
    SearchResultBeanNew srbNew = gson.fromJson(result, SearchResultBeanNew.class);
    List<SearchResultBodyItemNew> data = srbNew.getProducts();
    highSearchLin.setVisibility(View.GONE);
    retractBtn.setText("高级搜索");
    retractIcon.setBackgroundResource(R.drawable.retract);
    mSearch = false;
    if(data.size() == 0){
        temps.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }else{
        temps.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mNewAdapter = new SearchResultNewAdapter(data, SearchAct.this);
        mListView.setAdapter(mNewAdapter);
        mListView.setOnItemClickListener(this);
    }
  }
  

  @Override
  public void onProgressChanged(SeekBarPressure seekBar, double progressLow,
      double progressHigh,int mprogressLow,int mprogressHigh,double max, double min) {
    // The same scaling by 1000 with truncation as in the search methods, so 1.25 becomes 1250.
    mLowPrice = (int) (progressLow * 1000);
    mHighPrice = (int) (progressHigh * 1000);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Data is read only when the result code matches the picker's own constant, so a cancelled
    // picker leaves the label unchanged.
    switch (requestCode) {
    case CARD_REQ:
      if(resultCode == SearchCardAct.CARD_RES){
        String cardName = data.getStringExtra("card");
        mCardTxt.setText(cardName);
      }
      break;
    case EFFECT_REQ:
      if(resultCode == SearchEffectAct.EFFECT_RES){
          String effectName = data.getStringExtra("effects");
          mUsefulTxt.setText(effectName);
      }
      break;
    case CATEGORY_REQ:
      if(resultCode == SearchCategoryAct.CATEGORY_RES){
          String categoryName = data.getStringExtra("category");
          mCategoryTxt.setText(categoryName);
          // The id is stored separately because the label shows only the category name, while the
          // query needs cate2Id.
          mCateId = data.getStringExtra("categoryID");
      }
      break;
      
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // The position indexes straight into the new-format adapter's items. The item's id is passed
    // to ProductDateilAct as the productId extra.
    SearchResultBodyItemNew srbi = mNewAdapter.getItem(position);
    String productId = srbi.getId();
    Logs.v("productId=" + productId);
    Intent intent = new Intent(SearchAct.this,ProductDateilAct.class);
    intent.putExtra("productId", productId);
    startActivity(intent);
  }
}
