/*
 * Shows a product's ingredient list from Parcelable ElementBean items passed in the intent, and
 * opens a detail screen for a tapped item if it has detail text. The list sits in a ScrollView
 * through ListViewForScroll. A delayed runnable scrolls back to the top after layout, and the
 * share button calls UmengUtils.share.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.ProductElementAdapter;
import com.quabenix.bean.ElementBean;
import com.quabenix.utils.Logs;
import com.quabenix.utils.UmengUtils;
import com.quabenix.view.ListViewForScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品成分列表
 *
 */

@ContentView(R.layout.act_product_element_update)
public class ProductElementAct extends UIActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.product_back)
	private TextView mBackBtn;
	@ViewInject(R.id.element_shareBtn)
	private Button mShareBtn;
	@ViewInject(R.id.listview_element)
	private ListViewForScroll mListView;
	@ViewInject(R.id.element_scroll)
	private ScrollView mScrollView;

	private ProductElementAdapter mAdapter;

	/**
	 * Stays an empty list when the intent carries no "element" extra, so the adapter always gets a
	 * non-null list.
	 */
	List<ElementBean> mEleBeans = new ArrayList<ElementBean>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		// Resets the scroll position to the top 1.5 s after creation.
		handler.postDelayed(runnable, 1500);
	}
	
	public void initView() {
		Intent intent = getIntent();
		if(intent.getParcelableArrayListExtra("element")!=null){
		mEleBeans = intent.getParcelableArrayListExtra("element");
		}
		mAdapter = new ProductElementAdapter(mEleBeans, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mScrollView.scrollTo(0, 0);
			
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Reads the item through the adapter rather than mEleBeans, so the position maps to
			// whatever the adapter shows.
			ElementBean eBean = (ElementBean) parent.getAdapter().getItem(
					position);
			String detail=eBean.getDetails();
			Logs.v("detail="+detail);
			// Empty or null detail text gives a toast instead of opening the detail screen.
			if(TextUtils.isEmpty(detail)){	
				showCenterToast("没有详细数据");
			}else{
				Intent intent=new Intent(this,ProductElementDetailAct.class);
				intent.putExtra("detail", detail);
				startActivity(intent);
			}
	

	}

	@OnClick({ R.id.product_back,R.id.element_shareBtn })
	public void onGo(View v) {
		switch (v.getId()) {
		case R.id.product_back:
			finish();
			break;
		case R.id.element_shareBtn:
			// Passes a fixed title, link, text and the logo drawable to the share helper; nothing
			// depends on the list contents.
			UmengUtils.share(this, "成分列表      成功没有啊",
					"http://www.beautyapp.example/", "BeautyApp 很好", R.drawable.logo);
			break;

		}
	}
}
