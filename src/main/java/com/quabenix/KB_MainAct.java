/*
 * Hosts a main content fragment and a left sliding menu fragment, and reacts to clicks coming from
 * both. onCreate sets the frame layout and then initSlidingMenu puts a KB_MainFrag in the content
 * frame and a KBLeftSlidingFrag behind it. When a child row in the menu is clicked, the menu
 * closes, the row's key is kept as c2Id and a new KB_MainFrag built with that key replaces the
 * content. A click on kb_textView opens or closes the menu.
 */
package com.quabenix;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.fragment.KBLeftSlidingFrag;
import com.quabenix.fragment.KB_MainFrag;
import com.quabenix.utils.Logs;
import com.warmtel.slidingmenu.lib.SlidingMenu;

/**
 * when a row in a fragment on the left sliding menu has been clicked this class
 * will handle it.
 */

@ContentView(R.layout.fragment_kb_main)
public class KB_MainAct extends UISlideActivity implements
		KBLeftSlidingFrag.onSideListener, KB_MainFrag.onMainClickListener {

	private SlidingMenu menu;
	/**
	 * Tag given only to the first KB_MainFrag; the fragments swapped in by onChildClick are added
	 * without a tag.
	 */
	private static String MAIN_FRAG = "main_frag";
	/**
	 * Key of the last clicked child row, set by onChildClick; it is null until a row is clicked.
	 */
	private String c2Id;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before initSlidingMenu, whose first transaction replaces into
		// R.id.content_framelayout.
		setContentView(R.layout.content_frame_layout);
		KB_MainAct.this.initSlidingMenu();
	}

	private void initSlidingMenu() {
		// set the contentView and the behindView for slidingMenu

		KB_MainFrag kb_frag = new KB_MainFrag();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_framelayout, kb_frag, MAIN_FRAG).commit();

		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		this.setBehindContentView(R.layout.menu_frame);
		menu.setSlidingEnabled(true);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// With margin touch mode, a swipe opens the menu only when it starts near the screen edge.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_layout, new KBLeftSlidingFrag())
				.commit();

		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.behind_offset);
		// The behind view scrolls at 0.8 of the content's distance and fades by 0.35 while the
		// menu moves.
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
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// If the menu is open it is closed; otherwise the superclass back handling runs before the
		// content is swapped below.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			super.onBackPressed();
		}

		// The row text is read only for the log line; the key used from here on comes from the
		// adapter's child object.
		TextView tx = (TextView) v.findViewById(75);
		ValueKeyBean vkBean = (ValueKeyBean) parent.getExpandableListAdapter()
				.getChild(groupPosition, childPosition);
		String val = tx.getText().toString();

		String key = vkBean.getKey();
		Logs.v(val + "," + key);

		setC2Id(key);

		// Each click replaces the content with a new KB_MainFrag for this key and adds no
		// back-stack entry.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_framelayout, new KB_MainFrag(key))
				.commit();

		// True marks the click as consumed.
		return true;
	}

	// When the kb_textView which on top of the slidingMenu clicked.To show or
	// hide the leftSlidingMenu
	@Override
	public void onClick(View v) {
		// Only kb_textView is handled, and the menu is opened or closed with animation.
		switch (v.getId()) {
		case R.id.kb_textView:
			if (menu.isMenuShowing()) {
				// hide the leftSlidingMenu
				menu.showContent(true);
			} else {

				// show the leftSlidingMenu
				menu.showMenu(true);
			}
			break;

		default:
			break;
		}

	}

}
