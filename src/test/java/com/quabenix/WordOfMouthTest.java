/*
 * Drives the word-of-mouth screens under Robolectric and reads the same data back from the server
 * through http(): the KB_MainAct review list, the WordOfMouthDetails screen opened from a row, and
 * that screen's like, comment and share actions. The list covers pull to refresh, row recycling,
 * the sliding category menu and the sub-category filter. Tests that act as a user call freshUser
 * or logIn first. Tests that read rows first wait for the list's adapter to fill. The private
 * helpers unwrap the HeaderViewListAdapter around each ListView to reach the app's own adapters.
 */
package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quabenix.adapter.WordOfMouthAdapterUpdate;
import com.quabenix.adapter.WowAdapter;
import com.quabenix.bean.ValueBean;
import com.quabenix.bean.WomsAllBean;
import com.quabenix.bean.WomsBean;
import com.quabenix.bean.WomsComments;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** Reviews by category, a review with its comments, liking, commenting and sharing. */
public class WordOfMouthTest extends ScreenTest {

	/**
	 * The review is posted first, by a user with no profile data, so that row recycling can be
	 * checked against a blank profile. The list is then reached through the splash, the main tab
	 * and the home image, the way a user gets there.
	 */
	@Test
	public void listsReviewsThenOnlyThePickedSubCategory() throws Exception {
		// a new member, with no skin type or age yet, has reviewed a product
		String mine = new JSONObject(http("api/threads", "{\"article\":{\"publisherId\":\"" + freshUser()
				+ "\",\"productId\":\"20103\",\"subject\":\"补水不错\",\"grade\":\"4\"}}")).getString("articleId");
		// The intent the splash starts is taken and dropped; only the loading of the categories
		// matters here.
		nextStarted(open(Loading.class)); // the splash loads the categories
		MainTab tab = open(MainTab.class);
		Fragment home = tab.getSupportFragmentManager().findFragmentById(R.id.content);
		home.getView().findViewById(R.id.imgTzp).performClick();
		// The home image tap starts KB_MainAct, and its intent is opened so the list comes up
		// through real navigation.
		final KB_MainAct act = open(nextStarted(tab));
		// The loops below search only the loaded rows, so the review posted above and a reviewer
		// with a skin type must both be among them.
		waitUntil(() -> reviews(act) != null && reviews(act).getCount() >= 8);

		// pull to refresh: the fragment's listener stops it again
		ListView list = (ListView) act.findViewById(R.id.listView);
		// Row 0 of the ListView is the pull-to-refresh header, so its hint text shows the refresh
		// state.
		final TextView hint = (TextView) row(list, 0).findViewById(R.id.xlistview_header_hint_textview);
		// A down, a 300-pixel drag and an up, timed at 0, 10 and 20 ms, pull the header far enough
		// to start a refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 300, 0));
		// This is checked right after the release, before the fragment's listener resets the
		// header.
		assertEquals("正在加载...", hint.getText().toString());
		waitUntil(() -> "下拉刷新".equals(hint.getText().toString()));

		// The adapter is kept for an identity check: the filter installs a new WowAdapter, and the
		// wait near the end spots it by reference.
		final WowAdapter all = reviews(act);
		// a row bound again for that review shows no skin type or age, not the last reviewer's
		int mineAt = 0, otherAt = 0;
		// Each item's first comment carries the article id, so this loop finds the row of the
		// review posted at the start.
		while (!mine.equals(((WomsComments) all.getItem(mineAt).getValue().getComments().get(0)).getArticleId()))
			mineAt++;
		while (all.getItem(otherAt).getValue().getUser().getSkinType().isEmpty())
			otherAt++;
		// Binding the other reviewer's row first and passing it as convertView copies ListView
		// recycling. The blank-profile row must then clear the skin type and age text rather than
		// keep the old values.
		View recycled = all.getView(mineAt, all.getView(otherAt, null, list), list);
		assertEquals("", ((TextView) recycled.findViewById(R.id.tvwskintype)).getText().toString());
		assertEquals("", ((TextView) recycled.findViewById(R.id.tvwusereagforkb)).getText().toString());

		act.findViewById(R.id.kb_textView).performClick();
		assertTrue(act.getSlidingMenu().isMenuShowing());
		// the menu fragment makes its view again: the categories are listed once
		Fragment side = act.getSupportFragmentManager().findFragmentById(R.id.menu_frame_layout);
		remakeView(act, side);
		ExpandableListView menu = (ExpandableListView) act.findViewById(R.id.left_typelist);
		ExpandableListAdapter cats = menu.getExpandableListAdapter();
		// Three groups after the view was made twice means the categories were not appended again.
		assertEquals(3, cats.getGroupCount());
		menu.expandGroup(0);
		assertEquals("精华", ((TextView) cats.getChildView(0, 2, false, null, menu).findViewById(75)).getText().toString());
		// performItemClick takes a flat position, which counts group headers and expanded
		// children. The packed position of group 0, child 2 is therefore converted first. The id
		// argument is the child index.
		int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2));
		menu.performItemClick(cats.getChildView(0, 2, false, null, menu), flat, 2);
		assertFalse(act.getSlidingMenu().isMenuShowing());
		// the chosen row, bound again for another group's child, is not marked chosen there
		View chosen = cats.getChildView(0, 2, false, null, menu);
		// shadowOf gives the resource id a drawable came from, which tells the chosen shape apart
		// from the default selector.
		assertEquals(R.drawable.shape_tag_choice, shadowOf(chosen.getBackground()).getCreatedFromResId());
		// Passing the chosen view as convertView for group 1, child 0 checks that the adapter puts
		// the selector back instead of keeping the chosen shape.
		assertEquals(R.drawable.selector_kb, shadowOf(cats.getChildView(1, 0, false, chosen, menu).getBackground()).getCreatedFromResId());

		// seeded: two reviews of 精华 products; others may have been posted since
		waitUntil(() -> reviews(act) != null && reviews(act) != all);
		assertTrue(reviews(act).getCount() >= 2);
		// Every row is checked rather than a fixed count, because other tests may add reviews.
		for (int i = 0; i < reviews(act).getCount(); i++)
			assertEquals("13", reviews(act).getItem(i).getValue().getProduct().getCate2Id());
	}

	/**
	 * The whole lifecycle runs at once, so the list request is still pending at destroy. settle
	 * comes afterwards, and the test fails only if handling the late answer throws.
	 */
	@Test
	public void leavingBeforeTheReviewsComeIsQuiet() throws Exception {
		// the user leaves before the list's answer has come
		Robolectric.buildActivity(KB_MainAct.class).create().start().resume().pause().stop().destroy();
		settle();
	}

	@Test
	public void rowOpensReviewAndItsProduct() throws Exception {
		// The detail screen must show the name, grade, like count and comment count of the list
		// item it came from. The grade is a string in the bean and is compared as a float within
		// 0.01.
		KB_MainAct act = open(KB_MainAct.class);
		WordOfMouthDetails details = openReview(act);
		ValueBean value = reviews(act).getItem(0).getValue();
		assertEquals(value.getProduct().getName(), ((TextView) details.findViewById(R.id.txtName)).getText().toString());
		assertEquals(Float.parseFloat(value.getStat().getGrade()), ((RatingBar) details.findViewById(R.id.ratingBar)).getRating(), 0.01);
		assertEquals(value.getStat().getLoveCnt(), ((TextView) details.findViewById(R.id.woms_index_tx)).getText().toString());
		assertEquals(value.getComments().size(), comments(details).getCount());

		// The product image starts ProductDateilAct with the product id of the review's first
		// comment.
		details.findViewById(R.id.imgView).performClick();
		Intent product = nextStarted(details);
		assertEquals(ProductDateilAct.class.getName(), product.getComponent().getClassName());
		assertEquals(((WomsComments) value.getComments().get(0)).getProductId(), product.getStringExtra("productId"));
	}

	@Test
	public void likeCountsOnceAndARepeatIsRefused() throws Exception {
		// A fresh user has liked nothing, so the first like must succeed and the second must be
		// refused.
		freshUser();
		KB_MainAct act = open(KB_MainAct.class);
		WordOfMouthDetails details = openReview(act);
		String id = ((WomsComments) reviews(act).getItem(0).getValue().getComments().get(0)).getArticleId();
		final TextView count = (TextView) details.findViewById(R.id.woms_index_tx);
		// The expected count is the shown number plus one; for example, "5" gives "6".
		final String liked = String.valueOf(Integer.parseInt(count.getText().toString()) + 1);
		details.findViewById(R.id.woms_useful_layout).performClick();
		waitUntil(() -> liked.equals(count.getText().toString()));
		String served = null; // the server's next answer counts it
		// The first page is read straight from the server to prove the like was stored and not
		// only drawn. If the review is not on that page, served stays null and the assert fails.
		for (WomsBean w : new Gson().fromJson(http("api/woms/?p3=0", null), WomsAllBean.class).getWoms())
			if (id.equals(((WomsComments) w.getValue().getComments().get(0)).getArticleId()))
				served = w.getValue().getStat().getLoveCnt();
		assertEquals(liked, served);

		// A repeat like by the same user must fail with a toast and leave the count at its
		// one-like value.
		details.findViewById(R.id.woms_useful_layout).performClick();
		waitForToast("点赞失败,请重试");
		assertEquals(liked, count.getText().toString());
	}

	@Test
	public void commentNeedsLoginThenIsStoredAndShown() throws Exception {
		Intent review = reviewIntent(open(KB_MainAct.class));
		// A controller is used here rather than open, so that the screen can be paused and resumed
		// after logging in.
		ActivityController<WordOfMouthDetails> c = Robolectric.buildActivity(WordOfMouthDetails.class, review).setup();
		final WordOfMouthDetails details = c.get();
		TextView send = (TextView) details.findViewById(R.id.quickComment_Tx);
		// With no user, the send button reads as a login prompt and starts Login instead of
		// sending.
		assertEquals("先登录", send.getText().toString());
		send.performClick();
		assertEquals(Login.class.getName(), nextStarted(details).getComponent().getClassName());

		freshUser();
		// Stopping and restarting the screen runs its resume path, after which the same button
		// must send as the new user.
		c.pause().stop().restart().start().resume();
		// nanoTime makes the text unique, so the server check below cannot match an older comment.
		String text = "好用" + System.nanoTime();
		((TextView) details.findViewById(R.id.wom_comment)).setText(text);
		send.performClick();
		waitForToast("发表成功");
		// The new comment must head the on-screen list and also appear in the server's comment
		// list for this review.
		assertEquals(text, comments(details).getItem(0).getContent());
		assertTrue(http("api/comments/1201/" + review.getStringExtra("womsId"), null).contains(text));
	}

	@Test
	public void emptyCommentIsRefusedByTheScreen() throws Exception {
		// The user is logged in so the button sends; with nothing typed, the screen itself must
		// refuse with a toast.
		logIn("lily", "lily123");
		WordOfMouthDetails details = openReview(open(KB_MainAct.class));
		details.findViewById(R.id.quickComment_Tx).performClick();
		waitForToast("评论不能为空");
	}

	@Test
	public void shareStartsTheChooser() throws Exception {
		KB_MainAct act = open(KB_MainAct.class);
		act.findViewById(R.id.kb_btnOther).performClick();
		Intent chooser = nextStarted(act);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in EXTRA_INTENT, and its text must contain
		// the site URL asserted below.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.beautyshop.example/"));
	}

	private static WowAdapter reviews(KB_MainAct act) {
		ListView list = (ListView) act.findViewById(R.id.listView);
		// This returns null until the list has an adapter, which lets callers poll with it. The
		// list has a header view, so ListView wraps the app's WowAdapter, and the wrapper is
		// removed here.
		return list.getAdapter() == null ? null : (WowAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static WordOfMouthAdapterUpdate comments(WordOfMouthDetails details) {
		ListView list = (ListView) details.findViewById(R.id.listview_wordofmouth);
		// The detail screen's comment list gets the same unwrapping, but it expects the adapter to
		// be set already.
		return (WordOfMouthAdapterUpdate) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static WordOfMouthDetails openReview(KB_MainAct act) throws Exception {
		return open(reviewIntent(act));
	}

	/** Waits for the reviews and taps the first row: the detail screen's intent. */
	private static Intent reviewIntent(final KB_MainAct act) throws Exception {
		waitUntil(() -> reviews(act) != null && reviews(act).getCount() > 0);
		ListView list = (ListView) act.findViewById(R.id.listView);
		// Row 0 is bound with no convertView and clicked, so its own listener starts the detail
		// screen. peekNextStartedActivity then reads that intent without removing it.
		reviews(act).getView(0, null, list).performClick();
		return shadowOf(act).peekNextStartedActivity();
	}
}
