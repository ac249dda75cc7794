package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenix.bean.SearchResultBodyItemNew;
import com.quabenix.sort.SideBar;
import com.quabenix.sort.SortModel;
import com.quabenix.view.SeekBarPressure;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Product search by keyword and filters, adding a result to the bag, reporting a missing product. */
public class SearchTest extends ScreenTest {

	@Test
	public void keywordListsMatchesAndARowOpensTheProduct() throws Exception {
		// keyword submits the word with the keyboard's search action and returns only once the
		// adapter holds at least one result.
		SearchAct search = keyword("洁面");
		assertEquals("[青禾本草水杨酸净痘洁面, 青禾本草氨基酸温和洁面]", names(search).toString());
		ListView list = (ListView) search.findViewById(R.id.result_list);
		// Position 1 is the second name asserted above; the click must start the product detail
		// with that row's id as the productId extra.
		list.performItemClick(row(list, 1), 1, 1);
		Intent detail = nextStarted(search);
		assertEquals(ProductDateilAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("20115", detail.getStringExtra("productId"));
	}

	@Test
	public void keywordWithoutMatchShowsNoResultView() throws Exception {
		// waitForResults is not used here, because a search with no match leaves the adapter empty
		// and the wait would run until its 15 s limit.
		final SearchAct search = open(SearchAct.class);
		search(search, "没有这个词");
		waitUntil(() -> search.findViewById(R.id.temps).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.result_list).getVisibility());
	}

	@Test
	public void brandPickerListsFiltersJumpsAndAnswers() throws Exception {
		// The brand list comes from TempPool, which the base class clears before each test, so the
		// splash must load it first.
		loadStartData();
		SearchAct search = open(SearchAct.class);
		search.findViewById(R.id.searchCard_layout).performClick();
		Intent request = nextStarted(search);
		SearchCardAct cards = open(request);
		ListView list = (ListView) cards.findViewById(R.id.country_lvcountry);
		List<String> letters = new ArrayList<String>();
		// Each item is a SortModel; reading its sort letter row by row shows the brands grouped by
		// letter, with '#' last.
		for (int i = 0; i < list.getCount(); i++)
			letters.add(((SortModel) list.getItemAtPosition(i)).getSortLetters());
		assertEquals("[A, D, H, L, M, Q, S, W, X, Y, Z, #]", letters.toString());
		SideBar bar = (SideBar) cards.findViewById(R.id.sidrbar);
		// 23.5/27 of the height is the middle of the 24th of 27 equal bands (23/27 to 24/27), away
		// from either edge; the bar must map that band to X for the checks below.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, bar.getHeight() * 23.5f / 27);
		// Runs the queued main-looper work, so the letter dialog and the list's jump are applied
		// before they are read.
		idle();
		assertEquals("X", ((TextView) cards.findViewById(R.id.dialog)).getText().toString());
		// After the jump, the first visible row must be the first brand filed under that letter.
		assertEquals("雪颜坊", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());

		((TextView) cards.findViewById(R.id.filter_edit)).setText("m");
		// The filter is applied without waiting: with "m", exactly one brand is left in the list.
		assertEquals(1, list.getCount());
		list.performItemClick(row(list, 0), 0, 0);
		// answer asserts the picker has finished, then delivers its result code and intent to
		// SearchAct.
		answer(search, request, cards);
		assertEquals("米蔻", ((TextView) search.findViewById(R.id.searchCard_txt)).getText().toString());
	}

	@Test
	public void categoryPickerAnswersTheSubCategoryKey() throws Exception {
		loadStartData();
		SearchAct search = open(SearchAct.class);
		search.findViewById(R.id.searchCategory_layout).performClick();
		Intent request = nextStarted(search);
		SearchCategoryAct categories = open(request);
		ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.categoryList);
		// all groups open: 护肤 at 0, its 洁面 … 防晒 at 1-6, so 精华 is at 3
		list.performItemClick(row(list, 3), 3, 3);
		// Once the result is delivered, SearchAct shows the sub-category's name, and the search
		// below filters by it alone, with no keyword.
		answer(search, request, categories);
		assertEquals("精华", ((TextView) search.findViewById(R.id.searchCategory_txt)).getText().toString());
		search.findViewById(R.id.searchSearch_btn).performClick();
		waitForResults(search);
		assertEquals("[安肌泉积雪草修护精华液, 雪颜坊烟酰胺焕亮精华]", names(search).toString());
	}

	@Test
	public void effectPickerFiltersAndAnswersSeveral() throws Exception {
		loadStartData();
		SearchAct search = open(SearchAct.class);
		// With filter "b", two effects are left; all are checked, and SearchAct joins their names
		// with a comma.
		String picked = pickEffects(search, "b");
		assertEquals("保湿,补水", picked);
	}

	@Test
	public void filtersAndPriceSearchTogetherAndCleanResets() throws Exception {
		loadStartData();
		final SearchAct search = open(SearchAct.class);
		search.findViewById(R.id.searchCard_layout).performClick();
		Intent request = nextStarted(search);
		SearchCardAct cards = open(request);
		((TextView) cards.findViewById(R.id.filter_edit)).setText("雪");
		ListView brands = (ListView) cards.findViewById(R.id.country_lvcountry);
		// Row 0 is the first brand the "雪" filter leaves; its name then limits the search together
		// with the effects picked next.
		brands.performItemClick(row(brands, 0), 0, 0);
		answer(search, request, cards);
		pickEffects(search, "美");
		search.findViewById(R.id.searchSearch_btn).performClick();
		waitForResults(search);
		assertEquals("[雪颜坊烟酰胺焕亮精华, 雪颜坊美白淡斑面膜]", names(search).toString());

		// the price range's high end to 0.2 (× 1000: 200) leaves the 149 mask, not the 239 essence
		search.findViewById(R.id.retract).performClick();
		// Runs the work the retract click queued, so the seek bar is laid out before its width and
		// padding are read.
		idle();
		SeekBarPressure seek = (SeekBarPressure) search.findViewById(R.id.serachPrice_Pressure);
		// r is 12 dp in pixels, taken as the inset at each end of the track; left is where the
		// track starts and length its usable span.
		float r = 12 * search.getResources().getDisplayMetrics().density;
		float left = seek.getPaddingLeft() + r;
		float length = seek.getWidth() - seek.getPaddingRight() - r - left;
		// The drag starts at the track's right end and moves to 0.19/5 of its length; the up event
		// ends it, so the new high end is kept for the next search.
		touch(seek, MotionEvent.ACTION_DOWN, left + length, seek.getHeight() / 2);
		touch(seek, MotionEvent.ACTION_MOVE, left + length * 0.19f / 5, seek.getHeight() / 2);
		touch(seek, MotionEvent.ACTION_UP, left + length * 0.19f / 5, seek.getHeight() / 2);
		search.findViewById(R.id.searchSearch_btn).performClick();
		// Polled until one name is left, since the list keeps the two earlier results until the
		// new answer arrives.
		waitUntil(() -> names(search).size() == 1);
		assertEquals("[雪颜坊美白淡斑面膜]", names(search).toString());

		// Clean puts both labels back to their prompts at once; a search with nothing picked is
		// then refused with a toast and no results.
		search.findViewById(R.id.searchClean_btn).performClick();
		assertEquals("选择品牌", ((TextView) search.findViewById(R.id.searchCard_txt)).getText().toString());
		assertEquals("选择功效", ((TextView) search.findViewById(R.id.searchUseful_txt)).getText().toString());
		search.findViewById(R.id.searchSearch_btn).performClick();
		waitForToast("请至少选择一个选项");
	}

	@Test
	public void addingAResultLoggedOutOpensLogin() throws Exception {
		// No user is logged in by this test, so the row's add button starts Login instead of the
		// add screen.
		SearchAct search = keyword("口红");
		ListView list = (ListView) search.findViewById(R.id.result_list);
		row(list, 0).findViewById(R.id.addtoily).performClick();
		assertEquals(Login.class.getName(), nextStarted(search).getComponent().getClassName());
	}

	@Test
	public void addingAResultPutsItInTheBag() throws Exception {
		// freshUser registers and stores a login, so the same button now starts AddToilcy with row
		// 0's product id.
		String userId = freshUser();
		SearchAct search = keyword("口红");
		ListView list = (ListView) search.findViewById(R.id.result_list);
		row(list, 0).findViewById(R.id.addtoily).performClick();
		Intent add = nextStarted(search);
		assertEquals("20107", add.getStringExtra("productId"));
		AddToilcy addToilcy = open(add);
		addToilcy.findViewById(R.id.add_will).performClick();
		waitForToast("已加入化妆包");
		assertTrue(addToilcy.isFinishing());
		JSONObject bag = new JSONObject(http("api/bag?p0=" + userId, null)).getJSONObject("bag");
		assertEquals("20107", bag.getJSONArray("wants").getJSONObject(0).getJSONObject("product").getString("id"));
		assertEquals(0, bag.getJSONArray("using").length());
	}

	@Test
	public void reportingAMissingProductChecksUploadsAPhotoAndSends() throws Exception {
		final String userId = freshUser();
		final SearchAct search = open(SearchAct.class);
		search(search, "不存在的新品");
		waitUntil(() -> search.findViewById(R.id.temps).getVisibility() == View.VISIBLE);
		search.findViewById(R.id.addproductitem).performClick();
		Intent request = nextStarted(search);
		// The type extra tells the report screen what kind of feedback it sends; the stored
		// feedback carries the same type at the end.
		assertEquals("product", request.getStringExtra("type"));
		final UploadProduct upload = open(request);
		TextView name = (TextView) upload.findViewById(R.id.productName);
		TextView brand = (TextView) upload.findViewById(R.id.brandName);
		TextView email = (TextView) upload.findViewById(R.id.emailtx);
		name.setText("山茶花精华");
		// Each send with a missing or bad field is refused by a toast, checked here in this order:
		// brand, then name, then email format.
		upload.findViewById(R.id.send).performClick();
		waitForToast("品牌名不能为空");
		brand.setText("澜珀");
		name.setText("");
		upload.findViewById(R.id.send).performClick();
		waitForToast("产品名不能为空");
		name.setText("山茶花精华");
		email.setText("not-an-email");
		upload.findViewById(R.id.send).performClick();
		waitForToast("email格式不正确 请重新填写");

		// a cancelled camera leads nowhere; a photo from the gallery, cropped, goes to the Qiniu
		// stand-in with the token of api/token
		upload.findViewById(R.id.takephoto).performClick();
		// A cancelled camera result must neither show a new toast nor start another activity such
		// as a crop.
		shadowOf(upload).receiveResult(nextStarted(upload), Activity.RESULT_CANCELED, null);
		assertEquals("email格式不正确 请重新填写", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(upload).getNextStartedActivity());
		// Counted before the upload, because the folder keeps files from earlier runs; only the
		// increase by one is asserted.
		final int stored = stored("feedback_" + userId + "_product_");
		settle(); // the upload token has come
		choosePhoto(upload);
		waitForToast("上传成功");
		assertEquals(stored + 1, stored("feedback_" + userId + "_product_"));

		// A freshly registered user has no stored feedback before the final send.
		assertEquals(0, server.feedbackOf(userId).size());
		email.setText("me@example.com");
		name.setText("山茶花&玫瑰精华");
		brand.setText("M&N 澜珀");
		upload.findViewById(R.id.send).performClick();
		waitForToast("上传产品成功");
		assertTrue(upload.isFinishing());
		assertEquals("山茶花&玫瑰精华", server.feedbackOf(userId).get(0).text);
		assertEquals("M&N 澜珀", server.feedbackOf(userId).get(0).brand);
		assertEquals("product", server.feedbackOf(userId).get(0).type);
	}

	/** Gallery pick then crop, answered the way those apps answer UploadProduct, with a small real picture. */
	static void choosePhoto(UploadProduct upload) throws Exception {
		// The app's own drawable serves as the picture; its path is relative to the working
		// directory, so the tests run from the module folder.
		File picture = new File("src/main/res/drawable/logo.png");
		upload.findViewById(R.id.choicephoto).performClick();
		Intent pick = nextStarted(upload);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answer carries the file's Uri, and UploadProduct must then start a crop on
		// that same Uri.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = nextStarted(upload);
		assertEquals(Uri.fromFile(picture), crop.getData());
		// The crop answer returns the decoded picture as a Bitmap under the data extra.
		shadowOf(upload).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
	}

	/** How many files the Qiniu stand-in holds under keys with this start (the folder outlives a run). */
	static int stored(String keyStart) {
		// list returns null when the folder does not exist yet, which counts as zero files.
		String[] names = new File(System.getProperty("java.io.tmpdir"), "qiniu").list((d, n) -> n.startsWith(keyStart));
		return names == null ? 0 : names.length;
	}

	/** Picks the effects that the filter leaves, all of them, and returns what SearchAct then shows. */
	private static String pickEffects(SearchAct search, String filter) throws Exception {
		search.findViewById(R.id.searchUseful_layout).performClick();
		Intent request = nextStarted(search);
		SearchEffectAct effects = open(request);
		((TextView) effects.findViewById(R.id.filter_edit)).setText(filter);
		ListView list = (ListView) effects.findViewById(R.id.country_lvcountry);
		// Every row the filter leaves is checked; funTxt confirms, and answer requires
		// SearchEffectAct to have finished by then.
		for (int i = 0; i < list.getCount(); i++)
			row(list, i).findViewById(R.id.effect_check).performClick();
		effects.findViewById(R.id.funTxt).performClick();
		answer(search, request, effects);
		return ((TextView) search.findViewById(R.id.searchUseful_txt)).getText().toString();
	}

	private static SearchAct keyword(String word) throws Exception {
		SearchAct search = open(SearchAct.class);
		search(search, word);
		waitForResults(search);
		return search;
	}

	private static void search(SearchAct search, String word) {
		TextView edit = (TextView) search.findViewById(R.id.search_edit);
		edit.setText(word);
		// Imitates the keyboard's search key on the text field; no button is pressed.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void waitForResults(final SearchAct search) throws Exception {
		// Waits for at least one name, so it suits only searches expected to match.
		waitUntil(() -> !names(search).isEmpty());
	}

	private static List<String> names(SearchAct search) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) search.findViewById(R.id.result_list)).getAdapter();
		// The adapter is null before the first answer; the loop then stops at once and the list
		// stays empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			names.add(((SearchResultBodyItemNew) adapter.getItem(i)).getName());
		return names;
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now, with no meta state; the event is recycled after
		// dispatch because obtain takes it from a pool.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void idle() {
		// Runs only the tasks already due; unlike waitUntil, it does not move the looper's clock
		// forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills TempPool with the start-up data (brands, effects, categories) the way the splash does. */
	static void loadStartData() throws Exception {
		// Loading starts its next screen only after the start data has arrived, so waiting for
		// that start waits until TempPool is filled.
		nextStarted(open(Loading.class));
	}
}
