/*
 * Drives the home tab and the screens around it through Robolectric. openHome passes through the
 * splash, opens MainTab and waits until the home fragment's product pager has pages. Each test
 * then clicks views and reads the Intent the activity started, right after the click that should
 * start it, so the intents line up with the clicks. The feedback tests log in or stay logged out
 * first, then compare what `server` recorded for user "1001" with what was typed.
 */
package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quabenix.bean.ArticleBean;
import com.quabenix.bean.Product;
import com.quabenix.comm.Constant;
import com.quabenix.fragment.CXFragment;
import com.quabenix.view.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The home tab, the skin test and feedback. */
public class HomeTest extends ScreenTest {

	/** The splash loads the start data (banners), then the main tabs open on the home tab, whose page data has come. */
	private static MainTab openHome() throws Exception {
		// Opening Loading runs the splash and its start-data load. The intent it starts is taken
		// off the queue and dropped, and the next line opens MainTab directly.
		nextStarted(open(Loading.class));
		MainTab tab = open(MainTab.class);
		// The fragment in R.id.content is taken right after opening, while the home tab is still
		// the one shown.
		final View home = home(tab).getView();
		// The pager's page count is polled rather than only the view's presence, so callers never
		// read an empty product pager before the page data has come.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewFlow) home.findViewById(R.id.viewflowProducts)).getAdapter().getCount() > 0;
			}
		});
		return tab;
	}

	/**
	 * Casts whatever fragment sits in R.id.content to CXFragment, so it only holds while the home
	 * tab is the one shown.
	 */
	private static CXFragment home(MainTab tab) {
		return (CXFragment) tab.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * Takes the next start recorded on the tab's shadow. With no start pending,
	 * getNextStartedActivity gives null and getComponent throws a NullPointerException.
	 */
	private static String started(MainTab tab) {
		return shadowOf(tab).getNextStartedActivity().getComponent().getClassName();
	}

	/** The ids of the products on the home tab's product pages. */
	@SuppressWarnings("unchecked")
	private static List<String> productIds(View home) {
		Adapter pages = ((ViewFlow) home.findViewById(R.id.viewflowProducts)).getAdapter();
		List<String> ids = new ArrayList<String>();
		// Each pager item is a page holding a list of products. Flattening page by page keeps
		// display order, so with three a page the second page covers indices 3 to 5.
		for (int i = 0; i < pages.getCount(); i++)
			for (Product p : (List<Product>) pages.getItem(i))
				ids.add(p.getId());
		return ids;
	}

	@Test
	public void homeTabShowsBannersWomsArticlesAndProductsThatOpenTheirScreens() throws Exception {
		MainTab tab = openHome();
		View home = home(tab).getView();
		// The follow pager must hold exactly the three banners from the start data.
		assertEquals(3, ((ViewFlow) home.findViewById(R.id.viewflowFollow)).getAdapter().getCount());

		ViewFlow woms = (ViewFlow) home.findViewById(R.id.taoview);
		assertTrue(woms.getAdapter().getCount() > 0);
		// The first word-of-mouth child must start WordOfMouthDetails with a picture URL built on
		// Constant.productPicHeadUrl.
		woms.getChildAt(0).performClick();
		Intent wom = shadowOf(tab).getNextStartedActivity();
		assertEquals(WordOfMouthDetails.class.getName(), wom.getComponent().getClassName());
		assertTrue(wom.getStringExtra("dataPicUrl").startsWith(Constant.productPicHeadUrl));

		GridView articles = (GridView) home.findViewById(R.id.gdvArticle_cx);
		assertEquals(4, articles.getAdapter().getCount());
		// Only the first two article cells are clicked. Each intent must carry the subject and id
		// of the adapter item at the same position.
		for (int i = 0; i < 2; i++) {
			articles.performItemClick(articles.getChildAt(i), i, i);
			Intent article = shadowOf(tab).getNextStartedActivity();
			assertEquals(ArticleDescUpdate.class.getName(), article.getComponent().getClassName());
			ArticleBean shown = (ArticleBean) articles.getAdapter().getItem(i);
			assertEquals(shown.getSubject(), article.getStringExtra("title"));
			assertEquals(shown.getArticleId(), article.getStringExtra("aetId"));
		}

		// three products a page: 9 recommended products make three full pages
		ViewFlow products = (ViewFlow) home.findViewById(R.id.viewflowProducts);
		List<String> ids = productIds(home);
		assertEquals(9, ids.size());
		// The started id is checked against flattened index 4, so this view on child 1 must show
		// the second product of the second page.
		products.getChildAt(1).findViewById(R.id.threeLin).performClick();
		Intent product = shadowOf(tab).getNextStartedActivity();
		assertEquals(ProductDateilAct.class.getName(), product.getComponent().getClassName());
		assertEquals(ids.get(4), product.getStringExtra("productId"));

		// the retained home fragment makes its view again: its banners and product pages once
		CXFragment again = home(tab);
		remakeView(tab, again);
		// settle lets the remade view's adapters fill before counting. Comparing the whole id list
		// shows the pages were neither repeated nor reordered.
		settle();
		assertEquals(3, ((ViewFlow) again.getView().findViewById(R.id.viewflowFollow)).getAdapter().getCount());
		assertEquals(ids, productIds(again.getView()));
	}

	@Test
	public void loggedInTheHomeTabAsksForTheUsersOwnRecommendations() throws Exception {
		// The login is stored before openHome, because the home data is requested while the tabs
		// open.
		logIn("lily", "lily123");
		List<String> ids = productIds(home(openHome()).getView());
		// lily's bag holds 20101, 20110, 20104 and 20105: they are not recommended to her
		for (String inBag : new String[] { "20101", "20110", "20104", "20105" })
			assertFalse(ids.contains(inBag));
	}

	@Test
	public void homeTabButtonsOpenTheirScreens() throws Exception {
		MainTab tab = openHome();
		View home = home(tab).getView();
		// Each row pairs a view id with the activity its click must start. Several targets are
		// reached from two buttons, so a wrong mapping fails at that exact row.
		Object[][] buttons = { { R.id.scan_code_btn, SearchAct.class }, { R.id.search_txt_btn, SearchAct.class },
				{ R.id.imgTips, Article_MainAct.class }, { R.id.imgArticle, Article_MainAct.class },
				{ R.id.imgTzp, KB_MainAct.class }, { R.id.imgFollowPoster, KB_MainAct.class },
				{ R.id.imgMfsy, Try_MainActivity.class }, { R.id.btnStartTest, SkinTest.class },
				{ R.id.tvwtestdescription_1, SkinTest.class }, { R.id.feekback, FeedBack.class } };
		// Reading the started activity right after each click keeps one pending intent per click.
		for (Object[] b : buttons) {
			home.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[1]).getName(), started(tab));
		}
	}

	@Test
	public void firstVisitOffersTheSkinTestWhichLoadsTheQuestionnaire() throws Exception {
		MainTab tab = openHome();
		// The offer is the latest dialog right after the first openHome. Its start view must both
		// dismiss it and start SkinTest.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.starttext).performClick();
		assertFalse(offer.isShowing());
		Intent test = shadowOf(tab).getNextStartedActivity();
		assertEquals(SkinTest.class.getName(), test.getComponent().getClassName());

		SkinTest skinTest = open(test);
		WebView web = (WebView) skinTest.findViewById(R.id.webview);
		// The skin test screen must load exactly Constant.skinTest into its WebView.
		assertEquals(Constant.skinTest, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedbackAsksToLogInFirst() throws Exception {
		FeedBack feedBack = open(FeedBack.class);
		TextView button = (TextView) feedBack.findViewById(R.id.closebtn);
		// Without a login, the send button carries the log-in label, and clicking it starts Login
		// instead of sending.
		assertEquals("先登录", button.getText().toString());
		button.performClick();
		assertEquals(Login.class.getName(), shadowOf(feedBack).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInFeedbackIsSentAndTheScreenCloses() throws Exception {
		logIn("lily", "lily123");
		final FeedBack feedBack = open(FeedBack.class);
		TextView button = (TextView) feedBack.findViewById(R.id.closebtn);
		assertEquals("发布", button.getText().toString());
		// nanoTime makes the text unique to this run. The ampersand, hash and plus show that the
		// text arrives unchanged through the request.
		String text = "希望多一些敏感肌的试用 & 小样 #1+1 " + System.nanoTime();
		((EditText) feedBack.findViewById(R.id.content)).setText(text);
		button.performClick();
		waitForToast("上传反馈内容成功");
		assertTrue(feedBack.isFinishing());
		// The newest entry is the last one in the list for "1001", the id the avatar test also
		// ties to lily.
		assertEquals(text, server.feedbackOf("1001").get(server.feedbackOf("1001").size() - 1).text);
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		logIn("lily", "lily123");
		FeedBack feedBack = open(FeedBack.class);
		// Counting before and after shows the empty text was never posted at all, not only that
		// the refusal toast appeared.
		int before = server.feedbackOf("1001").size();
		feedBack.findViewById(R.id.closebtn).performClick();
		waitForToast("反馈的内容不能为空");
		assertFalse(feedBack.isFinishing());
		assertEquals(before, server.feedbackOf("1001").size());
	}
}
