/*
 * Shows one ingredient's detail text, passed as the "detail" extra from ProductElementAct, and
 * offers back and share buttons.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.utils.UmengUtils;

/**
 * 成分详情页
 *
 */

@ContentView(R.layout.act_product_element_detail)
public class ProductElementDetailAct extends UIActivity {
	@ViewInject(R.id.product_back)
	private TextView mBackBtn;
	@ViewInject(R.id.element_detail_shareBtn)
	private Button mShareBtn;
	@ViewInject(R.id.element_detail_context)
	private TextView mDetailTx;
	
	private String mDetail;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}
	
	public void initView() {
		Intent intent = getIntent();
		// With no "detail" extra, mDetail stays null and the text view keeps its layout content.
		if(intent.getStringExtra("detail")!=null){
			mDetail=intent.getStringExtra("detail");
			mDetailTx.setText(mDetail);
		}
	}

	@OnClick({ R.id.product_back,R.id.element_detail_shareBtn })
	public void onGo(View v) {
		switch (v.getId()) {
		case R.id.product_back:
			finish();
			break;
		case R.id.element_detail_shareBtn:
			// Shares the same fixed link and text as the list screen, not the detail text.
			UmengUtils.share(this, "成分详情  成功没有啊",
					"http://www.beautyapp.example/", "BeautyApp 很好", R.drawable.logo);
			break;

		}
	}
}
