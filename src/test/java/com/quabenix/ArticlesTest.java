/*
 * Robolectric tests for the article list and detail screens: they open screens, wait for
 * background loads with waitUntil, then check adapters, views and started intents. The list is
 * reached the way a user gets there, through the splash screen and the home tab, while detail
 * screens are opened straight from an intent built like a list row's. Counts such as 8 articles, 4
 * columns and 2 comments are the answers these tests expect from the backend.
 */
package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenix.adapter.ArticleAdapter;
import com.quabenix.bean.ArticleBean;
import com.quabenix.view.LinearLayoutForListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Articles by column, an article with its comments, commenting and sharing. */
public class ArticlesTest extends ScreenTest {

	@Test
	public void listsArticlesThenOnlyThePickedColumnAndLoadsMore() throws Exception {
		final Article_MainAct act = openFromHome(R.id.imgTips);
		// Eight articles in the full list before any column is picked.
		waitUntil(() -> articles(act).getCount() == 8);

		act.findViewById(R.id.article_textView).performClick();
		assertTrue(act.getSlidingMenu().isMenuShowing());
		// the menu fragment makes its view again: the columns are listed once
		Fragment side = act.getSupportFragmentManager().findFragmentById(R.id.menu_frame_layout);
		// Recreating the menu fragment's view checks that the columns are not added twice: there
		// are still 4.
		remakeView(act, side);
		ListView columns = (ListView) act.findViewById(R.id.left_typelist);
		assertEquals(4, columns.getAdapter().getCount());
		assertEquals("彩妆教程", columns.getAdapter().getItem(1));
		// Clicking row 1 picks that column and closes the menu; the picked row then gets the
		// highlight colour.
		columns.performItemClick(row(columns, 1), 1, 1);
		assertFalse(act.getSlidingMenu().isMenuShowing());
		View picked = row(columns, 1);
		assertEquals(0xFFEA4C89, ((ColorDrawable) picked.getBackground()).getColor());

		// Only the 2 articles of the picked column are left.
		waitUntil(() -> articles(act).getCount() == 2);
		for (int i = 0; i < 2; i++)
			assertEquals("彩妆教程", articles(act).getItem(i).getType());

		// load more: the footer row calls the fragment's listener, which stops the indicator again
		ListView list = (ListView) act.findViewById(R.id.listView);
		// The footer is the last row of the wrapped adapter.
		View footer = row(list, list.getAdapter().getCount() - 1);
		final View progress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.performClick();
		// The progress bar shows at once, then hides when loading ends.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitUntil(() -> progress.getVisibility() != View.VISIBLE);
	}

	@Test
	public void rowOpensArticleWithItsComments() throws Exception {
		final Article_MainAct act = openFromHome(R.id.imgArticle);
		waitUntil(() -> articles(act).getCount() == 8);
		ListView list = (ListView) act.findViewById(R.id.listView);
		int pos = 0;
		// Article 301 is found by id rather than by position, so the list order does not matter.
		while (!"301".equals(articles(act).getItem(pos).getArticleId()))
			pos++;
		ArticleBean bean = articles(act).getItem(pos);
		// The row view is built from the adapter so the test can read the comment count it shows
		// and click it.
		View row = articles(act).getView(pos, null, list);
		final String count = ((TextView) row.findViewById(R.id.tvwcomment)).getText().toString();
		row.performClick();

		ArticleDescUpdate desc = open(nextStarted(act));
		assertEquals(bean.getSubject(), ((TextView) desc.findViewById(R.id.articleDesc_title)).getText().toString());
		assertEquals(bean.getTags(), ((TextView) desc.findViewById(R.id.tags)).getText().toString());
		assertEquals(bean.getContent(), shadowOf((WebView) desc.findViewById(R.id.webviews)).getLastLoadDataWithBaseURL().data);
		final LinearLayoutForListView comments = (LinearLayoutForListView) desc.findViewById(R.id.article_listview);
		// Waits until the comment list has as many rows as the count the list row showed.
		waitUntil(() -> String.valueOf(comments.getChildCount()).equals(count));
		assertEquals("2", count);
		View last = comments.getChildAt(comments.getChildCount() - 1);
		assertEquals("小鹿", ((TextView) last.findViewById(R.id.aetic_userNameTx)).getText().toString());
		// a comment's pictures are fetched, not only taken from the cache
		assertEquals(WebSettings.LOAD_DEFAULT, ((WebView) last.findViewById(R.id.dateil_comments)).getSettings().getCacheMode());
	}

	@Test
	public void commentNeedsLoginThenIsStoredAndShown() throws Exception {
		ActivityController<ArticleDescUpdate> c = Robolectric.buildActivity(ArticleDescUpdate.class, articleIntent("308")).setup();
		final ArticleDescUpdate desc = c.get();
		TextView send = (TextView) desc.findViewById(R.id.quickAet_Tx);
		assertEquals("先登录", send.getText().toString());
		send.performClick();
		assertEquals(Login.class.getName(), nextStarted(desc).getComponent().getClassName());

		freshUser();
		// Once a user is stored, restarting the activity switches the button from asking for a
		// login to sending.
		c.pause().stop().restart().start().resume();
		assertEquals("发布", send.getText().toString());
		String text = "很实用" + System.nanoTime();
		((TextView) desc.findViewById(R.id.aet_comment)).setText(text);
		send.performClick();
		waitForToast("发表成功");
		LinearLayoutForListView comments = (LinearLayoutForListView) desc.findViewById(R.id.article_listview);
		WebView first = (WebView) comments.getChildAt(0).findViewById(R.id.dateil_comments);
		// The new comment comes first in the list and is also stored on the server.
		assertEquals(text, shadowOf(first).getLastLoadDataWithBaseURL().data);
		assertTrue(http("api/articles/308", null).contains(text));
	}

	@Test
	public void emptyCommentIsRefusedByTheScreen() throws Exception {
		// Logged in, so the click gets as far as the empty-text check.
		logIn("lily", "lily123");
		ArticleDescUpdate desc = open(articleIntent("306"));
		desc.findViewById(R.id.quickAet_Tx).performClick();
		waitForToast("评论的内容不能为空");
	}

	@Test
	public void unknownArticleIsReported() throws Exception {
		// a detail opened without an id asks for api/articles/null
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleDescUpdate.class);
		i.putExtra("title", "标题");
		open(i);
		waitForToast("请求失败,请重试");
	}

	@Test
	public void listAndArticleShareThroughTheChooser() throws Exception {
		Article_MainAct act = open(Article_MainAct.class);
		act.findViewById(R.id.article_btnOther).performClick();
		// The list shares one link and the detail screen another.
		assertShared(nextStarted(act), "http://www.app.example/");
		ArticleDescUpdate desc = open(articleIntent("301"));
		desc.findViewById(R.id.btnOther).performClick();
		assertShared(nextStarted(desc), "http://www.beautyapp.example/");
	}

	private static void assertShared(Intent chooser, String link) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
	}

	/** Splash (loads the columns), main tabs, then the home tab's button. */
	private static <T extends Activity> T openFromHome(int button) throws Exception {
		// The intent the splash starts is taken and dropped; the main tabs are then opened
		// directly.
		nextStarted(open(Loading.class));
		MainTab tab = open(MainTab.class);
		Fragment home = tab.getSupportFragmentManager().findFragmentById(R.id.content);
		home.getView().findViewById(button).performClick();
		return open(nextStarted(tab));
	}

	private static ArticleAdapter articles(Activity act) {
		ListView list = (ListView) act.findViewById(R.id.listView);
		// The ListView wraps the adapter in a HeaderViewListAdapter because of its header and
		// footer rows, so it is unwrapped to reach the articles.
		return (ArticleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The intent of a list row (ArticleAdapter) for an article of the stand-in. */
	private static Intent articleIntent(String id) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleDescUpdate.class);
		// The article id goes in the aetId extra, which is what the detail screen loads.
		i.putExtra("aetId", id);
		i.putExtra("title", "文章" + id);
		i.putExtra("content", "<p>正文</p>");
		return i;
	}
}
