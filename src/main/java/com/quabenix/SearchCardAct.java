/*
 * Lets the user pick one brand name from an alphabetical list and returns it to the calling
 * activity. Names come from TempPool: a cached String array if one is present, otherwise they are
 * parsed from the brands JSON and then cached. Each name is wrapped in a SortModel with a section
 * letter from CharacterParser, sorted with PinyinComparator and shown through SortAdapter. The
 * SideBar jumps the list to a letter's first row, and the ClearEditText filters the list on each
 * keystroke. Tapping a row sets result code CARD_RES with the name under the "card" extra and
 * finishes.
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

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SortAdapter;
import com.quabenix.bean.BrandsBean;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.comm.TempPool;
import com.quabenix.sort.CharacterParser;
import com.quabenix.sort.ClearEditText;
import com.quabenix.sort.PinyinComparator;
import com.quabenix.sort.SideBar;
import com.quabenix.sort.SortModel;
import com.quabenix.utils.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.search_card_layout)
public class SearchCardAct extends UIActivity {

	/**
	 * Result code passed to setResult when a brand is chosen; it is 2, not RESULT_OK, so the
	 * caller must check for this value to recognise a brand pick.
	 */
	public static int CARD_RES = 2;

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
	/**
	 * Built in initViews only after the data is loaded; the SideBar listener, the row click
	 * handler and filterData all read it, so they depend on initViews having finished.
	 */
	private SortAdapter mSortAdapter;
	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;

	private CharacterParser characterParser;
	/**
	 * Full list of SortModel rows, built once in initViews; every filtered list in filterData is
	 * drawn from it.
	 */
	private List<SortModel> SourceDateList;

	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection applies the @ContentView layout and fills the @ViewInject fields, so initViews
		// must run after it or those fields are still null.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		mTitleTxt.setText("选择品牌");
		mFunTxt.setVisibility(View.GONE);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		mSideBar.setTextView(mDialog);

		// 设置右侧触摸监听
		mSideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = mSortAdapter.getPositionForSection(s
								.charAt(0));
						// Only a real position moves the list; a -1 from the adapter leaves the
						// current scroll where it is.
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
				// position indexes the adapter's current list, which after typing is the filtered
				// list, so the name is read through the adapter and not from SourceDateList.
				String card = ((SortModel) mSortAdapter.getItem(position))
						.getName();
				Intent data = new Intent();
				data.putExtra("card", card);
				// The name returns under the "card" extra with result code CARD_RES, and finish()
				// delivers it to the caller's onActivityResult.
				setResult(CARD_RES, data);
				finish();
			}
		});

		// getData may parse JSON on the first visit; filledData then tags each name with its
		// section letter so the sort below can group them.
		String[] data = getData();
		SourceDateList = filledData(data);

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		// Sorting before the adapter is built makes rows appear grouped by section letter from the
		// first draw.
		mSortAdapter = new SortAdapter(this, SourceDateList);
		mSortListView.setAdapter(mSortAdapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Filtering runs on every change, so each keystroke rescans the whole SourceDateList;
			// clearing the field restores the full list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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
	 * Returns the brand names as an array, built once per TempPool lifetime: the first call parses
	 * TempPool's brands JSON with Gson and stores the result with setBrandsDataStr, and later
	 * calls return that stored array directly.
	 */
	private String[] getData() {
		String[] brandsDate;
		if (TempPool.getInstance().getBrandsDataStr() != null) {
			brandsDate = TempPool.getInstance().getBrandsDataStr();
			Logs.v("brandsDate  not null");
		} else {
			// Cache miss: the brands JSON holds one CategoryOptSub list per group, and only each
			// entry's getValue() is kept as a name.
			String brands = TempPool.getInstance().getBrands();
			Gson gson = new Gson();
			BrandsBean mBrandsBean = gson.fromJson(brands, BrandsBean.class);
			Logs.v("resp.result:brands=" + brands);
			List<String> brandNames = new ArrayList<String>();
			int i = 0;
			// Groups are appended in the order Number, A to H, then J to Z; this order does not
			// reach the screen, because initViews sorts the names afterwards.
			List<CategoryOptSub> Number = mBrandsBean.getNumber();
			int NumberSize = Number.size();
			for (i = 0; i < NumberSize; i++) {
				brandNames.add(Number.get(i).getValue());
			}
			List<CategoryOptSub> A = mBrandsBean.getA();
			Logs.v("A.size=" + A.size());
			int Asize = A.size();
			for (i = 0; i < Asize; i++) {
				brandNames.add(A.get(i).getValue());
			}

			List<CategoryOptSub> B = mBrandsBean.getB();
			int Bsize = B.size();
			for (i = 0; i < Bsize; i++) {
				brandNames.add(B.get(i).getValue());
			}

			List<CategoryOptSub> C = mBrandsBean.getC();
			int Csize = C.size();
			for (i = 0; i < Csize; i++) {
				brandNames.add(C.get(i).getValue());
			}

			List<CategoryOptSub> D = mBrandsBean.getD();
			int Dsize = D.size();
			for (i = 0; i < Dsize; i++) {
				brandNames.add(D.get(i).getValue());
			}

			List<CategoryOptSub> E = mBrandsBean.getE();
			int Esize = E.size();
			for (i = 0; i < Esize; i++) {
				brandNames.add(E.get(i).getValue());
			}

			List<CategoryOptSub> F = mBrandsBean.getF();
			int Fsize = F.size();
			for (i = 0; i < Fsize; i++) {
				brandNames.add(F.get(i).getValue());
			}

			List<CategoryOptSub> G = mBrandsBean.getG();
			int Gsize = G.size();
			for (i = 0; i < Gsize; i++) {
				brandNames.add(G.get(i).getValue());
			}

			List<CategoryOptSub> H = mBrandsBean.getH();
			int Hsize = H.size();
			for (i = 0; i < Hsize; i++) {
				brandNames.add(H.get(i).getValue());
			}

			List<CategoryOptSub> J = mBrandsBean.getJ();
			int Jsize = J.size();
			for (i = 0; i < Jsize; i++) {
				brandNames.add(J.get(i).getValue());
			}

			List<CategoryOptSub> K = mBrandsBean.getK();
			int Ksize = K.size();
			for (i = 0; i < Ksize; i++) {
				brandNames.add(K.get(i).getValue());
			}

			List<CategoryOptSub> L = mBrandsBean.getL();
			int Lsize = L.size();
			for (i = 0; i < Lsize; i++) {
				brandNames.add(L.get(i).getValue());
			}

			List<CategoryOptSub> M = mBrandsBean.getM();
			int Msize = M.size();
			for (i = 0; i < Msize; i++) {
				brandNames.add(M.get(i).getValue());
			}

			List<CategoryOptSub> N = mBrandsBean.getN();
			int Nsize = N.size();
			for (i = 0; i < Nsize; i++) {
				brandNames.add(N.get(i).getValue());
			}

			List<CategoryOptSub> O = mBrandsBean.getO();
			int Osize = O.size();
			for (i = 0; i < Osize; i++) {
				brandNames.add(O.get(i).getValue());
			}

			List<CategoryOptSub> P = mBrandsBean.getP();
			int Psize = P.size();
			for (i = 0; i < Psize; i++) {
				brandNames.add(P.get(i).getValue());
			}

			List<CategoryOptSub> Q = mBrandsBean.getQ();
			int Qsize = Q.size();
			for (i = 0; i < Qsize; i++) {
				brandNames.add(Q.get(i).getValue());
			}

			List<CategoryOptSub> R = mBrandsBean.getR();
			int Rsize = R.size();
			for (i = 0; i < Rsize; i++) {
				brandNames.add(R.get(i).getValue());
			}

			List<CategoryOptSub> S = mBrandsBean.getS();
			int Ssize = S.size();
			for (i = 0; i < Ssize; i++) {
				brandNames.add(S.get(i).getValue());
			}

			List<CategoryOptSub> T = mBrandsBean.getT();
			int Tsize = T.size();
			for (i = 0; i < Tsize; i++) {
				brandNames.add(T.get(i).getValue());
			}

			List<CategoryOptSub> U = mBrandsBean.getU();
			int Usize = U.size();
			for (i = 0; i < Usize; i++) {
				brandNames.add(U.get(i).getValue());
			}

			List<CategoryOptSub> V = mBrandsBean.getV();
			int Vsize = V.size();
			for (i = 0; i < Vsize; i++) {
				brandNames.add(V.get(i).getValue());
			}

			List<CategoryOptSub> W = mBrandsBean.getW();
			int Wsize = W.size();
			for (i = 0; i < Wsize; i++) {
				brandNames.add(W.get(i).getValue());
			}

			List<CategoryOptSub> X = mBrandsBean.getX();
			int Xsize = X.size();
			for (i = 0; i < Xsize; i++) {
				brandNames.add(X.get(i).getValue());
			}

			List<CategoryOptSub> Y = mBrandsBean.getY();
			int Ysize = Y.size();
			for (i = 0; i < Ysize; i++) {
				brandNames.add(Y.get(i).getValue());
			}

			List<CategoryOptSub> Z = mBrandsBean.getZ();
			int Zsize = Z.size();
			for (i = 0; i < Zsize; i++) {
				brandNames.add(Z.get(i).getValue());
			}

			// toArray(new String[0]) lets the list size the result array; storing it lets the next
			// visit skip the JSON parse.
			brandsDate = brandNames.toArray(new String[0]);
			TempPool.getInstance().setBrandsDataStr(brandsDate);
			Logs.v("brandsDate null");
		}
		return brandsDate;
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		// Builds one SortModel per name in array order; the list is still unsorted here, and
		// initViews sorts it.
		int size = date.length;
		for (int i = 0; i < size; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date[i])
					.substring(0, 1).toUpperCase();
			// Section letter is the first char of getSelling's result, uppercased: a result
			// starting with "b" gives "B", while one starting with a digit such as "7" fails [A-Z]
			// and goes to the "#" section.
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新SortListView
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter reuses SourceDateList itself rather than a copy, so the sort below
		// reorders the source list in place; it is already sorted by the same comparator, so its
		// order stays the same.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row matches if its name contains the typed text anywhere, or if its getSelling
				// form starts with it; both tests are case-sensitive, so "ni" and "NI" can give
				// different rows.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter now shows this list, so row positions in the click and SideBar handlers
		// refer to it.
		mSortAdapter.updateListView(filterDateList);
	}

	@OnClick({ R.id.back })
	public void goBack(View view) {
		// Only the back view is bound here, so this finishes the activity with no result set.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
