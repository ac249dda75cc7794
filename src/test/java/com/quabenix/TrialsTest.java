package com.quabenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenix.adapter.RuleAdapter;
import com.quabenix.adapter.TryActiveAdapter;
import com.quabenix.adapter.TryProductAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** Free trials: browse, read one, apply, see my trials. */
public class TrialsTest extends ScreenTest {

	/** The list's own adapter, without the XListView's header and footer. */
	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Without unwrapping, position 0 would be the list's header rather than the first trial.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/** Opens the trial list and waits for the trials of api/trials. */
	private static ListView trialList(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.listview_free);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed: the adapter is null until set, and the count must reach
				// all three seeded trials.
				return list.getAdapter() != null && rows(list).getCount() == 3;
			}
		});
		return list;
	}

	/** Taps row i of the trial list and opens the TryDateil it starts. */
	private static TryDateil openTrial(Activity screen, int i) throws Exception {
		ListView list = trialList(screen);
		// The row is built from the adapter and clicked directly, so the listener set on the row
		// view fires and starts the detail without waiting.
		rows(list).getView(i, null, list).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(TryDateil.class.getName(), detail.getComponent().getClassName());
		return open(detail);
	}

	/** The header of TryDateil's list (trial text and the three tab buttons). */
	private static View header(TryDateil detail) {
		ListView list = (ListView) detail.findViewById(R.id.list);
		// Looks for the header among laid-out children by a view only it holds; it is not found
		// once it scrolls out.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.try_month) != null)
				return list.getChildAt(i);
		throw new AssertionError("no trial header");
	}

	/** Taps a field of the sign-up form, types the value in InputMessage and brings its answer back. */
	private static void fill(TrialRegistration form, int field, String value) throws Exception {
		form.findViewById(field).performClick();
		// The request is taken together with its intent, so the input screen's answer can be
		// delivered for that same request.
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		InputMessage input = open(asked.intent);
		((EditText) input.findViewById(R.id.input)).setText(value);
		input.findViewById(R.id.subtmit).performClick();
		// A valid value must make the input screen finish, or there is no result to deliver.
		assertTrue(input.isFinishing());
		shadowOf(form).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	@Test
	public void trialListShowsRunningAndEndedTrials() throws Exception {
		Try_MainActivity screen = open(Try_MainActivity.class);
		ListView list = trialList(screen);
		View first = rows(list).getView(0, null, list);
		// Row 0 is running, shown in green; row 2, checked below, has ended and is shown in red.
		assertEquals("进行中", text(first, R.id.tvwstatus).getText().toString());
		assertEquals(Color.GREEN, text(first, R.id.tvwstatus).getCurrentTextColor());
		assertEquals("50", text(first, R.id.tvwsum).getText().toString());
		assertEquals("2190天23小时59分", text(first, R.id.tvwhastime).getText().toString());
		View ended = rows(list).getView(2, null, list);
		assertEquals("已结束", text(ended, R.id.tvwstatus).getText().toString());
		assertEquals(Color.RED, text(ended, R.id.tvwstatus).getCurrentTextColor());

		ended.performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(TryDateil.class.getName(), detail.getComponent().getClassName());
		// Row 2 is the seeded trial whose id is 3; the detail gets it as the trailId extra.
		assertEquals("3", detail.getStringExtra("trailId"));
	}

	@Test
	public void trialDetailShowsTheTappedTrialItsProductsPrizesRulesAndShares() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Times taken before and after opening bound the moment the detail works out its remaining
		// time; if the minute changes in between, either text is accepted.
		String from = format.format(new Date());
		TryDateil detail = openTrial(open(Try_MainActivity.class), 1);
		String to = format.format(new Date());
		View header = header(detail);
		assertEquals("花漾集防晒季试用", text(header, R.id.title).getText().toString());
		// the time left from now until the application ends (2030-06-30 23:59:59)
		String left = text(header, R.id.content_time).getText().toString();
		assertTrue(left, left.equals("距离申请结束:" + detail.getDay(from, "2030-06-30 23:59:59"))
				|| left.equals("距离申请结束:" + detail.getDay(to, "2030-06-30 23:59:59")));
		ListView list = (ListView) detail.findViewById(R.id.list);

		// Each tab swaps the list's adapter, so the tabs are told apart by the adapter's class:
		// products first, then activity, then rules.
		assertTrue(rows(list) instanceof TryProductAdapter);
		assertEquals(1, rows(list).getCount());
		rows(list).getView(0, null, list).performClick();
		Intent product = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductDateilAct.class.getName(), product.getComponent().getClassName());
		assertEquals("20106", product.getStringExtra("productId"));

		header.findViewById(R.id.active).performClick();
		assertTrue(rows(list) instanceof TryActiveAdapter);
		assertEquals("清透防晒乳SPF50+小样试用，通勤户外都合适。",
				text(rows(list).getView(0, null, list), R.id.tvwcontent).getText().toString());

		header.findViewById(R.id.rule).performClick();
		assertTrue(rows(list) instanceof RuleAdapter);
		assertEquals("参与规则", text(header, R.id.try_month).getText().toString());
		assertTrue(text(rows(list).getView(0, null, list), R.id.textView).getText().toString().contains("仅限3个名额"));

		detail.findViewById(R.id.share).performClick();
		// Share starts a chooser; the real send intent, with the trial's title as subject, is
		// inside its EXTRA_INTENT.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("花漾集防晒季试用", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void applyFillsTheFormSignsUpAndLeadsOn() throws Exception {
		nextStarted(open(Loading.class)); // the start data holds the categories the skin field picks from
		// The login that freshUser stores lets the form sign up as this user.
		freshUser();
		TryDateil detail = openTrial(open(Try_MainActivity.class), 0);
		detail.findViewById(R.id.submitBtn).performClick();
		Intent formIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", formIntent.getStringExtra("trailId"));
		TrialRegistration form = open(formIntent);

		fill(form, R.id.addressRe, "上海市徐汇区漕溪北路1号");
		fill(form, R.id.phoneRe, "13912345678");
		fill(form, R.id.zipcodeRe, "200030");
		// After the fills, the phone field shows the typed number, proving each result reached the
		// form.
		assertEquals("13912345678", text(form.getWindow().getDecorView(), R.id.phone).getText().toString());

		form.findViewById(R.id.skinRe).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		SearchCategoryAct pick = open(asked.intent);
		ExpandableListView categories = (ExpandableListView) pick.findViewById(R.id.categoryList);
		// Child view 1 sits under the first group's header only while that group is expanded; the
		// expected text is read back from adapter child (0, 0).
		categories.performItemClick(categories.getChildAt(1), 1, 1); // first kind of the first group
		String kind = (String) ((com.quabenix.adapter.ValueKeyBean) categories.getExpandableListAdapter().getChild(0, 0)).getValue();
		shadowOf(form).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals(kind, text(form.getWindow().getDecorView(), R.id.skin).getText().toString());

		form.findViewById(R.id.next).performClick();
		// Success shows a toast and then starts SuccessfulRegistration.
		waitForToast("报名成功");
		Intent done = nextStarted(form);
		assertEquals(SuccessfulRegistration.class.getName(), done.getComponent().getClassName());

		SuccessfulRegistration success = open(done);
		success.findViewById(R.id.test_skin).performClick();
		assertEquals(SkinTest.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		success.findViewById(R.id.btn_other).performClick();
		assertEquals(MainTab.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inputMessageRefusesABadPhoneOrZipcode() throws Exception {
		// A 10-digit phone and a 4-digit zipcode must both be refused, with the input screen left
		// open.
		for (String[] bad : new String[][] { { "phone", "2391234567" }, { "zipcode", "2000" } }) {
			InputMessage input = open(new Intent(RuntimeEnvironment.getApplication(), InputMessage.class).putExtra("typeValue", bad[0]));
			((EditText) input.findViewById(R.id.input)).setText(bad[1]);
			input.findViewById(R.id.subtmit).performClick();
			assertEquals("格式有误请重新输入", ShadowToast.getTextOfLatestToast());
			assertFalse(input.isFinishing());
		}
	}

	@Test
	public void aSecondSignUpBySameUserIsRefused() throws Exception {
		// "137" and eight digits of nanoTime form an 11-digit account name, so only the address
		// has to be filled.
		freshUser("137" + String.valueOf(System.nanoTime()).substring(0, 8)); // a phone number as name fills the phone field
		TrialRegistration form = open(new Intent(RuntimeEnvironment.getApplication(), TrialRegistration.class).putExtra("trailId", "1"));
		fill(form, R.id.addressRe, "杭州市西湖区");
		form.findViewById(R.id.next).performClick();
		waitForToast("报名成功");
		form.findViewById(R.id.next).performClick();
		waitForToast("站位失败,请重新抢位");
	}

	@Test
	public void myTrialsListOpensATrialAndSwitchesItsTabs() throws Exception {
		FreeTrial mine = open(FreeTrial.class);
		ListView list = trialList(mine);
		View second = rows(list).getView(1, null, list);
		assertEquals("花漾集防晒季试用", text(second, R.id.title_free).getText().toString());
		second.performClick();
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(TryDateil.class.getName(), detail.getComponent().getClassName());
		assertEquals("花漾集防晒季试用", text(header((TryDateil) open(detail)), R.id.title).getText().toString());

		// The selected tab's text is #ea4c89 and the others are white; applied starts selected,
		// and each click moves the selection.
		Button applied = (Button) mine.findViewById(R.id.applied), feedback = (Button) mine.findViewById(R.id.feedback);
		assertEquals(Color.parseColor("#ea4c89"), applied.getCurrentTextColor());
		feedback.performClick();
		assertEquals(Color.parseColor("#ea4c89"), feedback.getCurrentTextColor());
		assertEquals(Color.WHITE, applied.getCurrentTextColor());
		mine.findViewById(R.id.completed).performClick();
		assertEquals(Color.parseColor("#ea4c89"), ((Button) mine.findViewById(R.id.completed)).getCurrentTextColor());
		assertEquals(Color.WHITE, feedback.getCurrentTextColor());
	}
}
