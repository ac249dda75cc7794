/*
 * Builds a detail screen for one trial, taken by index from the serialized trial list in the
 * launching intent. onCreate reads the extras, inflates a header holding the image, dates and
 * three tab buttons, and attaches it to the list. It then selects the first tab and fills the
 * header text through showContent. Tab taps go through onClick into swithBtn, which restyles the
 * buttons and swaps the list adapter for one built from the chosen trial's products or from the
 * trial itself.
 */
package com.quabenix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.RuleAdapter;
import com.quabenix.adapter.TryActiveAdapter;
import com.quabenix.adapter.TryProductAdapter;
import com.quabenix.bean.AllTrialsBean;
import com.quabenix.bean.TrialsBean;
import com.quabenix.bean.TrialsProduct;
import com.quabenix.utils.BitmapHelp;
import com.quabenix.utils.UmengUtils;
import com.quabenix.view.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one trial, the element of the "list" extra at the "position" extra. A header view holds
 * three tab buttons, and each button swaps the list adapter.
 */
@ContentView(R.layout.act_trydateil)
public class TryDateil extends UIActivity implements View.OnClickListener {

	@ViewInject(R.id.list)
	private XListView xListView;
	@ViewInject(R.id.title)
	private TextView titleTextView;
	/**
	 * Header inflated in onCreate. The image, text views and buttons below are looked up inside
	 * it, not in the activity layout.
	 */
	private View view;
	private TextView content_people, content, content_time, title, changeTitle,
			tryTime;
	private ImageView imageview;
	private Button intrduction, active, rule;
	private List<TrialsProduct> productList = new ArrayList<TrialsProduct>();
	private List<TrialsBean> activeList = new ArrayList<TrialsBean>();
	private List<TrialsBean> ruleList = new ArrayList<TrialsBean>();
	/**
	 * Replaced in onCreate by the deserialized extra. position indexes into it, and swithBtn
	 * re-reads that element on each tab change.
	 */
	private List<AllTrialsBean> allTryBeans = new ArrayList<AllTrialsBean>();
	private TrialsBean tryBeans = new TrialsBean();
	private TryProductAdapter tryProductAdapter;
	private TryActiveAdapter tryActiveAdapter;
	private RuleAdapter ruleAdapter;
	/**
	 * Passed unchanged to TrialRegistration. It is null when the launching intent lacks the
	 * "trailId" extra.
	 */
	private String mTrailId;
	private int position;
	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);
		titleTextView.setText("免费试用");
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		// The "list" extra must be present and hold the position. Otherwise the get below throws
		// before any view is filled.
		allTryBeans = (List<AllTrialsBean>) getIntent().getSerializableExtra(
				"list");
		mTrailId = getIntent().getStringExtra("trailId");
		// Defaults to 0, so without the extra the first trial is shown.
		position = getIntent().getIntExtra("position", 0);
		tryBeans = allTryBeans.get(position).getTrial();
		view = LayoutInflater.from(this).inflate(R.layout.view_trydateil, null);
		imageview = (ImageView) view.findViewById(R.id.image);
		tryTime = (TextView) view.findViewById(R.id.content_trytime);
		xListView.addHeaderView(view);

		intrduction = (Button) view.findViewById(R.id.intrduction);
		active = (Button) view.findViewById(R.id.active);
		rule = (Button) view.findViewById(R.id.rule);
		// Looked up in the header, so this is a different view from titleTextView even though both
		// use R.id.title.
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		content_people = (TextView) view.findViewById(R.id.content_people);
		content_time = (TextView) view.findViewById(R.id.content_time);
		changeTitle = (TextView) view.findViewById(R.id.try_month);
		intrduction.setOnClickListener(this);
		active.setOnClickListener(this);
		rule.setOnClickListener(this);
		// Must follow the lookups above, because swithBtn styles the buttons and changeTitle; it
		// also sets the first adapter.
		swithBtn(0);
		showContent();
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.share)
	public void toShare(View view) {
		// Shares the trial's introduction, name and image together with a fixed site link.
		UmengUtils.share(this, tryBeans.getIntroduction(),
				"http://www.trialshop.example/", tryBeans.getName(),
				tryBeans.getTrialImg());
	};

	@OnClick(R.id.submitBtn)
	public void goNext(View view) {

		// Only the trial id is forwarded, so the next screen must work from that id alone.
		Intent intent = new Intent(this, TrialRegistration.class);
		intent.putExtra("trailId", mTrailId);
		startActivity(intent);
	}

	/**
	 * Fills the header from tryBeans, so it needs onCreate to have set tryBeans and looked up the
	 * header views first.
	 */
	private void showContent() {
		bitmapUtils.display(imageview, tryBeans.getTrialImg());
		title.setText(tryBeans.getName());
		// The colored span wraps an empty string, so only the label appears.
		content_people.setText(Html.fromHtml("申请人数:" + "<font color=\"#ea4c89\">"
				+ "" + "</font>"));
		content.setText(Html.fromHtml("使用份数:" + "<font color=\"#ea4c89\">"
				+ tryBeans.getLimitCount() + "</font>"));
		try {
			// The countdown spans now to the end date. If the end date fails to parse, this text
			// is left unset and the rest still renders.
			content_time.setText(Html.fromHtml("距离申请结束:"
					+ "<font color=\"#ea4c89\">"
					+ getDay(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), tryBeans.getEndDate())
					+ "</font>"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Keeps the first ten characters, the "yyyy-MM-dd" part of the stored timestamps. A
		// shorter or null date throws here.
		String start = tryBeans.getStartDate().substring(0, 10);
		String end = tryBeans.getEndDate().substring(0, 10);
		tryTime.setText(Html.fromHtml("试用结束:" + "<font color=\"#ea4c89\">"
				+ start + "至" + end + "</font>"));
	}

	/**
	 * Both strings must match "yyyy-MM-dd HH:mm:ss", or parse throws. The result is whole days,
	 * hours and minutes. Seconds are dropped, and if the end is already past, the negative
	 * difference truncates toward zero in each field.
	 */
	public String getDay(String beginDateStr, String endDateStr)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date endDate = sdf.parse(endDateStr);
		Date beginDate = sdf.parse(beginDateStr);
		long diff = endDate.getTime() - beginDate.getTime();// 差值单位为毫秒
		// Example: a diff of 90,061,000 ms gives day 1, then hour (90,061,000 - 86,400,000) /
		// 3,600,000 = 1, then min 1, so "1天1小时1分".
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long min = (diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000))
				/ (60 * 1000);
		return day + "天" + hour + "小时" + min + "分";
	}

	@Override
	public void onClick(View v) {
		// Maps each header button to its tab index for swithBtn. Ids from other views fall through
		// unchanged.
		switch (v.getId()) {
		case R.id.intrduction:
			swithBtn(0);
			break;
		case R.id.active:
			swithBtn(1);
			break;
		case R.id.rule:
			swithBtn(2);
			break;

		default:
			break;
		}
	}

	/**
	 * Type 0, 1 or 2 selects a tab. The selected button gets its pressed drawable and white text,
	 * the other two their normal drawable and grey text. Any other value does nothing.
	 */
	public void swithBtn(int type) {
		switch (type) {
		case 0:
			changeTitle.setText("试用产品");
			intrduction.setBackgroundResource(R.drawable.icon_syjs_p);
			intrduction.setTextColor(Color.parseColor("#ffffff"));
			active.setBackgroundResource(R.drawable.icon_hdjp_n);
			active.setTextColor(Color.parseColor("#434a54"));
			rule.setBackgroundResource(R.drawable.icon_cygz_n);
			rule.setTextColor(Color.parseColor("#434a54"));
			// If the trial has no products, the adapter is left as it was, so the list keeps
			// showing the previous tab's rows.
			productList = allTryBeans.get(position).getProducts();
			if (productList != null) {
				tryProductAdapter = new TryProductAdapter(productList, this);
				xListView.setAdapter(tryProductAdapter);
			}
			break;
		case 1:
			changeTitle.setText("活动奖品");
			intrduction.setBackgroundResource(R.drawable.icon_syjs_n);
			intrduction.setTextColor(Color.parseColor("#434a54"));
			active.setBackgroundResource(R.drawable.icon_hdjp_p);
			active.setTextColor(Color.parseColor("#FFFFFF"));
			rule.setBackgroundResource(R.drawable.icon_cygz_n);
			rule.setTextColor(Color.parseColor("#434a54"));
			// Cleared first so that tapping the same tab again does not grow the list.
			activeList.clear();
			// Runs once, so the list holds exactly one row, the trial itself.
			for (int j = 0; j < 1; j++) {
				activeList.add(allTryBeans.get(position).getTrial());
			}
			if (activeList != null) {
				tryActiveAdapter = new TryActiveAdapter(activeList, this);
				xListView.setAdapter(tryActiveAdapter);
			}
			break;
		case 2:
			changeTitle.setText("参与规则");
			intrduction.setBackgroundResource(R.drawable.icon_syjs_n);
			intrduction.setTextColor(Color.parseColor("#434a54"));
			active.setBackgroundResource(R.drawable.icon_hdjp_n);
			active.setTextColor(Color.parseColor("#434a54"));
			rule.setBackgroundResource(R.drawable.icon_cygz_p);
			rule.setTextColor(Color.parseColor("#ffffff"));
			ruleList.clear();
			for (int j = 0; j < 1; j++) {
				ruleList.add(allTryBeans.get(position).getTrial());
			}
			if (ruleList != null) {
				ruleAdapter = new RuleAdapter(ruleList, this);
				xListView.setAdapter(ruleAdapter);
			}
			break;

		default:
			break;
		}

	}

}
