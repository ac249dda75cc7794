/*
 * Lets the user pick effect names from an alphabetical, filterable list and returns the checked
 * ones to the calling screen as one comma-separated string. initViews builds the list once:
 * getData supplies the names, filledData tags each with its first pinyin letter, and the sorted
 * list goes into SortCheckAdapter. Typing in the filter box re-filters SourceDateList, and
 * touching a letter on the side bar jumps to that letter's first row. Pressing the confirm text
 * collects the checked rows through getCheckName, sets the result and closes the screen.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SortCheckAdapter;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.bean.EffectBean;
import com.quabenix.comm.TempPool;
import com.quabenix.sort.CharacterParser;
import com.quabenix.sort.ClearEditText;
import com.quabenix.sort.PinyinComparator;
import com.quabenix.sort.SideBar;
import com.quabenix.sort.SortModel;
import com.quabenix.utils.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.search_effect_layout)
/**
 * 选择功效
 *
 */
public class SearchEffectAct extends UIActivity {

	/**
	 * Result code passed to setResult when the confirm text is pressed, so a caller can tell this
	 * result apart in onActivityResult.
	 */
	public static int EFFECT_RES = 3;
	@ViewInject(R.id.back)
	private TextView mBackTxt;
	@ViewInject(R.id.title)
	private TextView mTitleTxt;
	@ViewInject(R.id.funTxt)
	private TextView mFunTxt;
	@ViewInject(R.id.country_lvcountry)
	private ListView mSortListView;
	@ViewInject(R.id.sidrbar)
	private SideBar mSideBar;
	@ViewInject(R.id.dialog)
	private TextView mDialog;
	private SortCheckAdapter mSortCheckAdapter;
	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted list built once in initViews; filterData always filters from it, and an empty
	 * filter puts this same list object back into the adapter.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initViews, because initViews reads the annotated view fields.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		mTitleTxt.setText("选择功效");
		mFunTxt.setText("确定");

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		mSideBar.setTextView(mDialog);

		//设置右侧触摸监听
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = mSortCheckAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSortListView.setSelection(position);
				}
			}
		});

		mSortListView = (ListView) findViewById(R.id.country_lvcountry);
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only shows the tapped name; the checked state that getCheckName later reads
				// comes from the adapter's getIschecked list.
				String name = ((SortModel) mSortCheckAdapter.getItem(position))
						.getName();
				Toast.makeText(getApplication(), name, Toast.LENGTH_SHORT).show();
			}
		});

		String[] data = getData();
		SourceDateList = filledData(data);
		// Sorting groups rows by their letter before they reach the adapter.
		Collections.sort(SourceDateList, pinyinComparator);
		mSortCheckAdapter = new SortCheckAdapter(this, SourceDateList);
		mSortListView.setAdapter(mSortCheckAdapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * On the first call parses the effects JSON and caches the names in TempPool; later calls
	 * return the cached array without parsing. Groups are appended in the fixed order B, C, D, F,
	 * G, H, J, K, M, N, P, Q, R, S, T, W, X, Y, Z, each in its own list order, with no sorting or
	 * de-duplication here.
	 */
	private String[] getData() {
		String[] effectsDate;
		if (TempPool.getInstance().getEffectsDataStr() == null) {
			String effects = TempPool.getInstance().getEffects();
			Gson gson = new Gson();
			// Gson maps the stored JSON into EffectBean; each lettered getter yields a list of
			// CategoryOptSub whose value is the name that is shown.
			EffectBean effectsBean = gson.fromJson(effects, EffectBean.class);
			Logs.v("resp.result:effects=" + effects);
			List<String> list = new ArrayList<String>();
			List<CategoryOptSub> B = effectsBean.getB();
			for (int i = 0, Bsize = B.size(); i < Bsize; i++) {
				list.add(B.get(i).getValue());
			}

			List<CategoryOptSub> C = effectsBean.getC();
			for (int i = 0, Csize = C.size(); i < Csize; i++) {
				list.add(C.get(i).getValue());
			}
			List<CategoryOptSub> D = effectsBean.getD();
			for (int i = 0, Dsize = D.size(); i < Dsize; i++) {
				list.add(D.get(i).getValue());
			}
			List<CategoryOptSub> F = effectsBean.getF();
			for (int i = 0, Fsize = F.size(); i < Fsize; i++) {
				list.add(F.get(i).getValue());
			}
			List<CategoryOptSub> G = effectsBean.getG();
			for (int i = 0, Gsize = G.size(); i < Gsize; i++) {
				list.add(G.get(i).getValue());
			}
			List<CategoryOptSub> H = effectsBean.getH();
			for (int i = 0, Hsize = H.size(); i < Hsize; i++) {
				list.add(H.get(i).getValue());
			}
			List<CategoryOptSub> J = effectsBean.getJ();
			for (int i = 0, Jsize = J.size(); i < Jsize; i++) {
				list.add(J.get(i).getValue());
			}
			List<CategoryOptSub> K = effectsBean.getK();
			for (int i = 0, Ksize = K.size(); i < Ksize; i++) {
				list.add(K.get(i).getValue());
			}
			List<CategoryOptSub> M = effectsBean.getM();
			for (int i = 0, Msize = M.size(); i < Msize; i++) {
				list.add(M.get(i).getValue());
			}
			List<CategoryOptSub> N = effectsBean.getN();
			for (int i = 0, Nsize = N.size(); i < Nsize; i++) {
				list.add(N.get(i).getValue());
			}
			List<CategoryOptSub> P = effectsBean.getP();
			for (int i = 0, Psize = P.size(); i < Psize; i++) {
				list.add(P.get(i).getValue());
			}
			List<CategoryOptSub> Q = effectsBean.getQ();
			for (int i = 0, Qsize = Q.size(); i < Qsize; i++) {
				list.add(Q.get(i).getValue());
			}
			List<CategoryOptSub> R = effectsBean.getR();
			for (int i = 0, Rsize = R.size(); i < Rsize; i++) {
				list.add(R.get(i).getValue());
			}
			List<CategoryOptSub> S = effectsBean.getS();
			for (int i = 0, Ssize = S.size(); i < Ssize; i++) {
				list.add(S.get(i).getValue());
			}
			List<CategoryOptSub> T = effectsBean.getT();
			for (int i = 0, Tsize = T.size(); i < Tsize; i++) {
				list.add(T.get(i).getValue());
			}
			List<CategoryOptSub> W = effectsBean.getW();
			for (int i = 0, Wsize = W.size(); i < Wsize; i++) {
				list.add(W.get(i).getValue());
			}
			List<CategoryOptSub> X = effectsBean.getX();
			for (int i = 0, Xsize = X.size(); i < Xsize; i++) {
				list.add(X.get(i).getValue());
			}
			List<CategoryOptSub> Y = effectsBean.getY();
			for (int i = 0, Ysize = Y.size(); i < Ysize; i++) {
				list.add(Y.get(i).getValue());
			}
			List<CategoryOptSub> Z = effectsBean.getZ();
			for (int i = 0, Zsize = Z.size(); i < Zsize; i++) {
				list.add(Z.get(i).getValue());
			}
			// The cached array is the one returned, so later calls share this same array.
			effectsDate = list.toArray(new String[0]);
			TempPool.getInstance().setEffectsDataStr(effectsDate);
			Logs.v("effects null");
		} else {
			effectsDate = TempPool.getInstance().getEffectsDataStr();
			Logs.v("effects  not null");
		}
		return effectsDate;
	}

	//为数据填充好拼音首字母
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0, size = date.length; i < size; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Upper-cases the first pinyin character: a name whose pinyin starts with "m" gets
			// "M", while one starting with a digit or symbol gets "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			//正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);

		}
		return mSortList;

	}

	//输入框输入字母进行过滤
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// Empty text restores the full list. Otherwise a row is kept when its name contains the
		// text or its pinyin starts with it, so either typed characters or pinyin letters match.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		//根据a-z来排列
		Collections.sort(filterDateList, pinyinComparator);
		// With an empty filter, the sort above has already reordered SourceDateList itself in
		// place.
		mSortCheckAdapter.updateListView(filterDateList);
	}

	@OnClick({R.id.back, R.id.funTxt})
	public void goBack(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.funTxt:
				// The result is set before finish so that the caller receives it; the back button
				// finishes without setting a result.
				getCheckName(mSortCheckAdapter);
				finish();
				break;
		}
	}

	/**
	 * Walks rows 0 to the adapter's current count; row i's flag is read from the i-th map under
	 * key i. A comma follows each checked name except one on the last row, and any trailing comma
	 * is then trimmed. For example, rows 0 and 2 checked out of 4 give "a,c," and then "a,c". The
	 * string goes into the "effects" extra with result code EFFECT_RES, and true is always
	 * returned.
	 */
	public boolean getCheckName(SortCheckAdapter sortCheckAdapter) {
		ArrayList<HashMap<Integer, Boolean>> checkList = sortCheckAdapter.getIschecked();
		int count = sortCheckAdapter.getCount();
		SortModel sModel;
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if(checkList.get(i).get(i)) {
					sModel = ((SortModel) sortCheckAdapter.getItem(i));
					String name = sModel.getName();
					Logs.v("getCheckName:" + name);
					if (i != count - 1) {
						sBuffer.append(name + ",");
					} else {
						sBuffer.append(name);
					}
			}
		}
		Intent data = new Intent();
		String effects = sBuffer.toString();
		Logs.v("getCheckName:ad"+effects);
		//去掉末尾多余的逗号
		int subCount = effects.endsWith(",") ? effects.length() - 1 : effects.length();
		String subEffect = effects.substring(0, subCount);
		data.putExtra("effects",subEffect);
		setResult(EFFECT_RES, data);
		return true;
	}
}
