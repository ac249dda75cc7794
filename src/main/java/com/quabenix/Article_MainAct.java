/*
 * Hosts a sliding-menu screen: the main fragment fills the content frame, the side fragment fills
 * the menu frame, and the activity listens to both. A child click in the menu swaps in a new main
 * fragment built from the clicked item's string. A click on the article text view opens or closes
 * the menu. The c2Id field is only stored and read through its getter and setter here.
 */
package com.quabenix;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quabenix.fragment.ArticleLeftSlidingFrag;
import com.quabenix.fragment.Article_MainFrag;
import com.warmtel.slidingmenu.lib.SlidingMenu;

public class Article_MainAct extends UISlideActivity implements ArticleLeftSlidingFrag.onSideListener
		,Article_MainFrag.onMainClickListener {

	private String c2Id;
	
	private SlidingMenu menu;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame_layout);
		initSlidingMenu();
	}

	private void initSlidingMenu() {
		Article_MainFrag article_frag = new Article_MainFrag();
		
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_framelayout, article_frag).commit();
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		setBehindContentView(R.layout.menu_frame);
		menu.setSlidingEnabled(true);
		// 设置阴影宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置slding menu的手势范围
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_layout, new ArticleLeftSlidingFrag())
				.commit();
		// 设置阴影图片
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置右边（一般是左边）预留宽度
		menu.setBehindOffsetRes(R.dimen.behind_offset);
		menu.setBehindScrollScale(0.8f);
		menu.setFadeDegree(0.35f);

	}

	public String getC2Id() {
		return c2Id;
	}

	public void setC2Id(String c2Id) {
		this.c2Id = c2Id;
	}

	@Override
	public boolean onChildClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The open menu is closed first, so the new content is visible after the swap.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			super.onBackPressed();
		}
		// The menu adapter's items must be Strings, since any other item type fails this cast.
		String item = (String) parent.getAdapter().getItem(position);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_framelayout, new Article_MainFrag(item)).commit();
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.article_textView :
			if(menu.isMenuShowing()){
				menu.showContent(true);
			}else{
				menu.showMenu(true);
			}
			break;
		}
	}

}
