/*
 * Covers the product screens end to end. detail opens ProductDateilAct by productId and waits
 * until its reviews or the no-review tip are in. Tests then read texts and grid counts, and click
 * through to the ingredient, review, tag, upload and bag screens. Screens opened for a result are
 * driven by hand, and their result is handed back with answer. Server state is read through http
 * against api paths after the screens act. Products 20101 (tags, ingredients, reviews) and 20111
 * (few tags, none of either) cover the two shapes of the detail screen.
 */
package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quabenix.adapter.ProductCommentAdapter;
import com.quabenix.bean.ProductCommentsBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Product detail, ingredients, keeping it in the bag, reviews, my bag, sharing. */
public class ProductTest extends ScreenTest {

	@Test
	public void detailShowsTheProductItsTagsPicturesIngredientLinesAndReviews() throws Exception {
		// 20101 has ten tags. Both grids stop at nine until showAll_TagBtn is clicked, and then
		// the full grid holds all ten.
		ProductDateilAct d = detail("20101");
		assertEquals("安肌泉积雪草修护精华液", text(d, R.id.content_title));
		assertEquals("SOPT/全部用户 4.6/4.2", text(d, R.id.gradeTx));
		assertEquals("功效:舒缓,修护,保湿", text(d, R.id.effectTx));
		assertEquals("参考价格:168￥/30ml", text(d, R.id.priceTx));
		assertEquals("积雪草与神经酰胺复配，舒缓泛红、修护屏障，适合换季敏感期使用。", text(d, R.id.contentTx));
		assertEquals(9, count(d, R.id.opst_grideview));
		assertEquals(9, count(d, R.id.all_grideview));
		((RadioButton) ((RadioGroup) d.findViewById(R.id.product_mind_group)).getChildAt(1)).setChecked(true);
		d.findViewById(R.id.showAll_TagBtn).performClick();
		assertEquals(10, count(d, R.id.all_grideview));
		// There is a single avoid ingredient, so the second avoid line is hidden, while both
		// benefit lines are filled.
		assertEquals("苯氧乙醇(浓度较高时可能刺激)", text(d, R.id.avoid_ElementTx1));
		assertEquals(View.GONE, d.findViewById(R.id.avoid_ElementTx2).getVisibility());
		assertEquals("积雪草提取物(舒缓泛红)", text(d, R.id.benefit_ElementTx1));
		assertEquals("神经酰胺(修护皮肤屏障)", text(d, R.id.benefit_ElementTx2));
		ListView reviews = (ListView) d.findViewById(R.id.product_comment_listview);
		// The last row of the review list holds this review's text.
		assertEquals("换季脸颊泛红，用了一周明显好转，质地清爽好吸收，没有香味。",
				((TextView) row(reviews, reviews.getCount() - 1).findViewById(R.id.comment_contentTx)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.none_commentTips).getVisibility());

		// Clicking the picture swaps the second layout for the third, whose grid holds two
		// pictures.
		d.findViewById(R.id.product_pic).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.product_third_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.product_second_layout).getVisibility());
		assertEquals(2, count(d, R.id.product_pic_GraidView));

		// a product with fewer than nine tags shows them all
		d = detail("20111");
		// 20111 shows six tags in the first grid and all seven in the full grid without any click.
		assertEquals(6, count(d, R.id.opst_grideview));
		assertEquals(7, count(d, R.id.all_grideview));
	}

	@Test
	public void reviewWhoseGradeIsNotANumberShowsNoStars() {
		// the detail screen parses the reviews' answer this way and hands its list to the adapter
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// The adapter gets the list parsed by Gson from the same shape the detail screen reads. A
		// grade of "4分" is no number, so the rating bar must stay at 0.
		list.setAdapter(new ProductCommentAdapter(new Gson().fromJson("{\"comments\":[{\"grade\":\"4分\"}]}",
				ProductCommentsBean.class).getComments(), RuntimeEnvironment.getApplication()));
		assertEquals(0f, ((RatingBar) row(list, 0).findViewById(R.id.comment_ratingBar)).getRating(), 0f);
	}

	@Test
	public void unknownProductIsReported() throws Exception {
		// 99999 names no product, and the Not Found text must reach the user as a toast.
		open(new Intent(RuntimeEnvironment.getApplication(), ProductDateilAct.class).putExtra("productId", "99999"));
		waitForToast("Not Found");
	}

	@Test
	public void ingredientsListColouredByKindOpenTheirDetailOrAreOfferedToAdd() throws Exception {
		ProductDateilAct d = detail("20101");
		d.findViewById(R.id.see_components_Btn).performClick();
		ProductElementAct elements = open(nextStarted(d));
		ListView list = (ListView) elements.findViewById(R.id.listview_element);
		String[] names = { "积雪草提取物", "神经酰胺", "透明质酸钠", "苯氧乙醇", "甘油", "丁二醇" };
		// The colours run parallel to names: three with element_benefical_color, one avoid and two
		// other.
		int[] colours = { R.color.element_benefical_color, R.color.element_benefical_color, R.color.element_benefical_color,
				R.color.element_avoid_color, R.color.element_other_color, R.color.element_other_color };
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			TextView name = (TextView) row(list, i).findViewById(R.id.element_name_Tx);
			assertEquals(names[i], name.getText().toString());
			// The resource colour is compared with the text colour each row actually draws.
			assertEquals(d.getResources().getColor(colours[i]), name.getCurrentTextColor());
		}
		String[] details = { "含积雪草苷等成分，有助于缓解泛红、促进修复。", "常用溶剂和保湿剂，刺激性低。" };
		int[] ends = { 0, names.length - 1 }; // the first and the last rows open their details too
		for (int i = 0; i < ends.length; i++) {
			// details[i] belongs to ends[i]: the first row's detail and then the last row's.
			list.performItemClick(row(list, ends[i]), ends[i], ends[i]);
			ProductElementDetailAct detail = open(nextStarted(elements));
			assertEquals(details[i], text(detail, R.id.element_detail_context));
		}

		// a product without ingredients (and without reviews) offers to add them
		d = detail("20111");
		// 20111 has no reviews, so the tip text shows, and with no ingredients the ingredient
		// layout is hidden.
		assertEquals("我们收到的评价数量不足，无法显示产品评价", text(d, R.id.none_commentTips));
		assertEquals(View.GONE, d.findViewById(R.id.element_layout).getVisibility());
		d.findViewById(R.id.see_components_Btn).performClick();
		// Without an ingredient report, see_components only toasts. none_element_layout then
		// starts UploadProduct with type "ingredient", prefilled with the product and brand names.
		waitForToast("当前产品没有成分报告");
		d.findViewById(R.id.none_element_layout).performClick();
		Intent request = nextStarted(d);
		assertEquals("ingredient", request.getStringExtra("type"));
		UploadProduct upload = open(request);
		assertEquals("1908润颜大地色四色眼影盘", text(upload, R.id.productName));
		assertEquals("1908润颜", text(upload, R.id.brandName));
	}

	@Test
	public void keepingItInTheBagNeedsALoginAndCountsUp() throws Exception {
		ProductDateilAct d = detail("20105");
		// Logged out, the used button starts Login instead of adding the product.
		d.findViewById(R.id.product_usedBtn).performClick();
		assertEquals(Login.class.getName(), nextStarted(d).getComponent().getClassName());

		// The detail is opened again after freshUser, so the new screen works with the new user's
		// login.
		String userId = freshUser();
		d = detail("20105");
		d.findViewById(R.id.product_willBtn).performClick();
		waitForToast("已加入化妆包");
		final ProductDateilAct shown = d;
		// The wish count changes after the toast, so it is waited for. The used count stays 0.
		waitUntil(() -> "1".equals(text(shown, R.id.willTX)));
		assertEquals("0", text(d, R.id.usedTX));
		// The bag endpoint must list 20105 as the first entry under wants.
		JSONObject bag = new JSONObject(http("api/bag?p0=" + userId, null)).getJSONObject("bag");
		assertEquals("20105", bag.getJSONArray("wants").getJSONObject(0).getJSONObject("product").getString("id"));
	}

	@Test
	public void reviewWithTagsSeasonsCapacityAndPhotoIsListedForTheProduct() throws Exception {
		freshUser();
		ProductDateilAct d = detail("20110");
		// buttom_layout starts ProductCommentAct for this product.
		d.findViewById(R.id.buttom_layout).performClick();
		Intent request = nextStarted(d);
		final ProductCommentAct review = open(request);
		((RatingBar) review.findViewById(R.id.comment_ratingBar)).setRating(4);
		// pickPoints returns the field's text, so these strings show that picked tags follow the
		// label, joined by commas.
		assertEquals("优点：补水,清爽", pickPoints(review, R.id.comment_goodEdit, 0, 1));
		assertEquals("缺点：有酒精", pickPoints(review, R.id.comment_badEdit, 5));
		review.findViewById(R.id.spring).performClick();
		review.findViewById(R.id.autumn).performClick();
		review.findViewById(R.id.comment_using_Rbtn).performClick();
		// The capacity choices appear only after the capacity layout is clicked, and choice2 sets
		// the capacity text.
		review.findViewById(R.id.comment_capacityLayout).performClick();
		assertEquals(View.VISIBLE, review.findViewById(R.id.capacity_choice2).getVisibility());
		review.findViewById(R.id.capacity_choice2).performClick();
		assertEquals("正装", text(review, R.id.comment_capacityTx));
		((TextView) review.findViewById(R.id.comment_mindEdit)).setText("用了一个月，补水很到位，湿敷也舒服，就是有点酒精味。");

		// The photo goes through UploadProduct with type "other". Its upload token must come
		// first, then a chosen photo finishes it, and its result is handed back to the review
		// screen.
		review.findViewById(R.id.comment_photoImg).performClick();
		Intent photo = nextStarted(review);
		assertEquals("other", photo.getStringExtra("type"));
		final UploadProduct upload = open(photo);
		settle(); // the upload token has come
		SearchTest.choosePhoto(upload);
		waitUntil(() -> upload.isFinishing());
		answer(review, photo, upload);

		// With rating, tags, two seasons, usage, capacity, text and photo set, posting succeeds
		// and closes the screen.
		review.findViewById(R.id.comment_buttom_btn).performClick();
		waitForToast("发表成功");
		assertTrue(review.isFinishing());
		d = detail("20110");
		// The reloaded detail lists the new review first, at row 0.
		View listed = row((ListView) d.findViewById(R.id.product_comment_listview), 0);
		assertEquals("用了一个月，补水很到位，湿敷也舒服，就是有点酒精味。", text(listed, R.id.comment_contentTx));
		assertEquals("补水,清爽", text(listed, R.id.comment_goodTx));
		assertEquals("有酒精", text(listed, R.id.comment_badTx));
		assertEquals(4f, ((RatingBar) listed.findViewById(R.id.comment_ratingBar)).getRating(), 0f);
		// The stored grade is "4.0" for the rating of 4, and the image URL is the one the upload
		// gave back.
		JSONObject posted = new JSONObject(http("api/comments/2/20110", null)).getJSONArray("comments").getJSONObject(0);
		assertTrue(posted.getString("imgUrl").startsWith("http://files.example/feedback_"));
		assertEquals("4.0", posted.getString("grade"));
	}

	@Test
	public void reviewWithoutCapacityIsRefused() throws Exception {
		logIn("lily", "lily123");
		ProductDateilAct d = detail("20101");
		d.findViewById(R.id.buttom_layout).performClick();
		ProductCommentAct review = open(nextStarted(d));
		((TextView) review.findViewById(R.id.comment_goodEdit)).setText("温和");
		((TextView) review.findViewById(R.id.comment_badEdit)).setText("容量小");
		review.findViewById(R.id.winter).performClick();
		review.findViewById(R.id.comment_used_Rbtn).performClick();
		((TextView) review.findViewById(R.id.comment_mindEdit)).setText("不错");
		// Every field but capacity is filled, so the post must stop at the capacity toast and keep
		// the screen open.
		review.findViewById(R.id.comment_buttom_btn).performClick();
		waitForToast("请选择容量");
		assertFalse(review.isFinishing());
	}

	@Test
	public void myBagListsEachTabOpensProductsAndSearchAndReloadsOnReturn() throws Exception {
		String userId = freshUser();
		// The bag is filled through the API with one using and one used product before the screen
		// opens.
		http("api/bag", "p0=" + userId + "&p1=using&p2=20109&p3=1");
		http("api/bag", "p0=" + userId + "&p1=used&p2=20104&p3=1");
		ActivityController<Toiletry> controller = Robolectric.buildActivity(Toiletry.class).setup();
		final Toiletry bag = controller.get();
		final ListView list = (ListView) bag.findViewById(R.id.listview_toil);
		// The list gets its adapter only once the bag has loaded.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("芷若神经酰胺保湿乳", text(row(list, 1), R.id.title_toily));
		bag.findViewById(R.id.useed).performClick();
		assertEquals("青禾本草水杨酸净痘洁面", text(row(list, 1), R.id.title_toily));
		bag.findViewById(R.id.willtry).performClick();
		// The wish tab starts empty, so a placeholder layout shows instead of the list.
		assertEquals(View.VISIBLE, bag.findViewById(R.id.templin).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		bag.findViewById(R.id.search).performClick();
		assertEquals(SearchAct.class.getName(), nextStarted(bag).getComponent().getClassName());
		bag.findViewById(R.id.toyBagsearch).performClick();
		assertEquals(SearchAct.class.getName(), nextStarted(bag).getComponent().getClassName());

		// A wish is added behind the screen's back, so only a reload on return can show it.
		http("api/bag", "p0=" + userId + "&p1=wish&p2=20112&p3=1");
		bag.findViewById(R.id.useing).performClick();
		// The using list's adapter is kept to detect the reload. While stopped the old rows stay,
		// and after start and resume a new adapter must replace it.
		final ListAdapter shown = list.getAdapter();
		controller.pause().stop().restart();
		assertEquals("芷若神经酰胺保湿乳", text(row(list, 1), R.id.title_toily)); // still listed while the bag reloads
		controller.start().resume();
		waitUntil(() -> list.getAdapter() != shown);
		bag.findViewById(R.id.willtry).performClick();
		// The wish tab now lists 20112, and clicking its row starts the detail with that id.
		assertEquals("悠然乳木果滋润身体乳", text(row(list, 1), R.id.title_toily));
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("20112", nextStarted(bag).getStringExtra("productId"));
	}

	@Test
	public void detailIngredientsAndIngredientDetailShare() throws Exception {
		ProductDateilAct d = detail("20101");
		d.findViewById(R.id.product_shareBtn).performClick();
		// Each share starts a chooser whose inner intent's text is checked. The three screens
		// differ only in their title and spacing.
		assertEquals("产品详情  成功没有啊 http://www.beautyapp.example/", shared(d));
		d.findViewById(R.id.see_components_Btn).performClick();
		ProductElementAct elements = open(nextStarted(d));
		elements.findViewById(R.id.element_shareBtn).performClick();
		assertEquals("成分列表      成功没有啊 http://www.beautyapp.example/", shared(elements));
		ListView list = (ListView) elements.findViewById(R.id.listview_element);
		list.performItemClick(row(list, 1), 1, 1);
		ProductElementDetailAct detail = open(nextStarted(elements));
		detail.findViewById(R.id.element_detail_shareBtn).performClick();
		assertEquals("成分详情  成功没有啊 http://www.beautyapp.example/", shared(detail));
	}

	/** Opens ProductPointAct from the review's tag field, picks the tags at these positions and hands the result back. */
	private static String pickPoints(ProductCommentAct review, int field, int... positions) throws Exception {
		review.findViewById(field).performClick();
		Intent request = nextStarted(review);
		ProductPointAct points = open(request);
		AdapterView<?> tags = (AdapterView<?>) points.findViewById(R.id.point_grideview);
		for (int p : positions)
			tags.performItemClick(tags.getAdapter().getView(p, null, tags), p, p);
		// point_tagTx confirms the picks, and the points screen's result is then passed back to
		// the review screen.
		points.findViewById(R.id.point_tagTx).performClick();
		answer(review, request, points);
		return text(review, field);
	}

	/** The text the share chooser that the screen started carries. */
	private static String shared(Activity from) throws Exception {
		Intent chooser = nextStarted(from);
		// The share must go through a chooser. The text sits in the intent carried under
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Opens the detail screen as the app does and waits until its reviews (or the no-review tip) are in. */
	private static ProductDateilAct detail(String productId) throws Exception {
		final ProductDateilAct d = open(new Intent(RuntimeEnvironment.getApplication(), ProductDateilAct.class)
				.putExtra("productId", productId));
		// A product with reviews gets an adapter, and one without shows the tip. Waiting on either
		// covers both kinds of product.
		waitUntil(() -> ((ListView) d.findViewById(R.id.product_comment_listview)).getAdapter() != null
				|| d.findViewById(R.id.none_commentTips).getVisibility() == View.VISIBLE);
		return d;
	}

	/**
	 * Works for any AdapterView, grid or list, by counting its adapter's items.
	 */
	private static int count(Activity a, int gridId) {
		return ((AdapterView<?>) a.findViewById(gridId)).getAdapter().getCount();
	}

	/**
	 * Two overloads read a TextView's text, one from a screen and one from a row view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
