// Small working replacement for the SlidingMenu library's app.SlidingFragmentActivity
// (com.warmtel.slidingmenu.lib; served by no registry): a support-v4 FragmentActivity whose window
// holds a SlidingMenu from onCreate on. setContentView(int) fills the menu's content view and
// setBehindContentView(int) its menu view, so the fragment containers of both are in the window
// before the subclass's FragmentTransactions run.
package com.warmtel.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.warmtel.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	/** 内容布局放进侧滑菜单的内容视图 */
	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	/** 菜单布局 */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
