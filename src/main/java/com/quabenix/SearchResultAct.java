/*
 * Shows the search results held in TempPool as a list and opens ProductDateilAct for a tapped row,
 * passing the row's id as the "productId" extra. The list data is read once in initViews. The
 * radio group is wired to this activity, but its handler takes no action for any checked id.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SearchResultAdapter;
import com.quabenix.bean.SearchResultBodyItem;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;

import java.util.List;

@ContentView(R.layout.search_result_layout)
/**
 * 搜索结果
 *
 */
public class SearchResultAct extends UIActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.result_back)
	private TextView mBackTxt;

	@ViewInject(R.id.result_radioGroup)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.result_list)
	private ListView mListView;
	private SearchResultAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * 初始化搜索结果列表
	 */
	public void initViews() {
		List<SearchResultBodyItem> data = TempPool.getInstance().getSrb().getResponse().getDocs();
		mAdapter = new SearchResultAdapter(data, this);
		mListView.setAdapter(mAdapter);
		mRadioGroup.setOnCheckedChangeListener(this);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.result_back)
	public void onGo(View v) {
		switch (v.getId()) {
			case R.id.result_back:
				finish();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The tapped row's name is shown as a toast and its id is logged before the detail screen
		// starts.
		SearchResultBodyItem srbi = mAdapter.getItem(position);
		String name = srbi.getName();
		String productId = srbi.getId();
		showToast(name);
		Logs.v("productId="+productId);

		Intent intent = new Intent(this,ProductDateilAct.class);
		intent.putExtra("productId", productId);
		startActivity(intent);
	}

}
