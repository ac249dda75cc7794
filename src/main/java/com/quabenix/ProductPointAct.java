/*
 * Tag picker for ProductCommentAct: shows the given tags in a grid, toggles each tapped tag and
 * keeps a comma-joined text of the selection. Tapping the text area returns it as "tagStr" with
 * result GOOD_RESULT or BAD_RESULT, depending on the "from" extra. Selection state lives in the
 * adapter and is read and written back on each tap.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.PointTagAdapter;
import com.quabenix.utils.Logs;
import com.quabenix.view.CustomScrollView;
import com.quabenix.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.product_point)
public class ProductPointAct extends UIActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.point_back)
	private TextView mBackTx;
	@ViewInject(R.id.point_tagTx)
	private TextView mPointTx;
	@ViewInject(R.id.point_grideview)
	private MyGridView mGridView;
	@ViewInject(R.id.point_title)
	private TextView mTitleTx;
	@ViewInject(R.id.point_scrollView)
	private CustomScrollView mScrollView;

	private PointTagAdapter mAdapter;

	private ArrayList<String> mAllTagList = new ArrayList<String>();

	private List<String> mDataList = new ArrayList<String>();

	/**
	 * One map per grid position, keyed by that same position, so entry i is read as get(i).get(i).
	 */
	private List<HashMap<Integer, Boolean>> choiceStatus = new ArrayList<HashMap<Integer, Boolean>>();

	/**
	 * Must be "good" or "bad"; it sets the title, the hint and which result code is returned.
	 */
	private String mFrom;

	public static final int GOOD_RESULT = 2;
	public static final int BAD_RESULT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		getIntents();
		handler.postDelayed(runnable, 200);
	}

	private void getIntents() {
		mAllTagList = getIntent().getStringArrayListExtra("tags");
		mFrom = getIntent().getStringExtra("from");
		if (mFrom.equals("good")) {
			mTitleTx.setText("优点");
		} else if (mFrom.equals("bad")) {
			mTitleTx.setText("缺点");
			mPointTx.setHint("输入缺点标签,以逗号隔开，选中后点击该区域回到原界面");
		}
		mAdapter = new PointTagAdapter(mAllTagList, this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@OnClick({ R.id.point_back, R.id.point_tagTx })
	public void onGo(View v) {
		Intent data = new Intent();
		switch (v.getId()) {
		case R.id.point_back:// 返回
			finish();
			break;
		case R.id.point_tagTx:// 点击文本区域返回相应的值
			String value = mPointTx.getText().toString();
			// 去掉末尾的逗号
			String subValue = value.length() > 0 ? value.substring(0, value.length() - 1) : value;
			data.putExtra("tagStr", subValue);
			// If mFrom matches neither value, no result is set, and the caller's result-code
			// checks match nothing.
			if (mFrom.equals("good")) {
				setResult(GOOD_RESULT, data);
			} else if (mFrom.equals("bad")) {
				setResult(BAD_RESULT, data);
			}
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		judgeChoiceStatus(parent, position);
	}

	public void judgeChoiceStatus(AdapterView<?> parent, int position) {
		// Each tap flips that position's flag, writes the map back to the adapter, and adds or
		// removes the tag in mDataList.
		choiceStatus = mAdapter.getChoiceStatus();
		Logs.v("choiceStauts"
				+ String.valueOf(choiceStatus.get(position).get(position)));// 获取选中的状态
		if (choiceStatus.get(position).get(position)) {
			Logs.v("choiceStauts   is  true");
			choiceStatus.get(position).put(position, false);
			mAdapter.setChoiceStatus(choiceStatus);
			String tag = (String) parent.getAdapter().getItem(position);
			mDataList.remove(tag);
			// Rebuilds the whole text from mDataList in the order tags were picked; picking A,
			// then B, then dropping A leaves "B,".
			String str = "";
			int count = mDataList.size();
			for (int i = 0; i < count; i++) {
				str += mDataList.get(i) + ",";
			}
			mPointTx.setText(str);
		} else {
			Logs.v("choiceStauts   is  false");
			choiceStatus.get(position).put(position, true);
			mAdapter.setChoiceStatus(choiceStatus);
			String tag = (String) parent.getAdapter().getItem(position);
			mDataList.add(tag);
			String str = "";
			int count = mDataList.size();
			for (int i = 0; i < count; i++) {
				str += mDataList.get(i) + ",";
			}
			mPointTx.setText(str);
		}
		// Redraws the grid so the new selected states show.
		mAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Run 200 ms after creation to reset the scroll view to the top.
			mScrollView.scrollTo(0, 0);

		}
	};

}
