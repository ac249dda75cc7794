/*
 * Binds word-of-mouth posts to rows showing the product picture and name, the reviewer's name,
 * skin type and age, a star rating, and love and comment counts. Each row opens the post's detail
 * screen. getView finds the views once for a new row and keeps them in a holder in the tag. Each
 * bind then reads the post's value, stat, user and product to fill that holder.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.quabenix.R;
import com.quabenix.WordOfMouthDetails;
import com.quabenix.bean.ValueBean;
import com.quabenix.bean.WomStat;
import com.quabenix.bean.WomsBean;
import com.quabenix.bean.WomsProduct;
import com.quabenix.bean.WomsUser;
import com.quabenix.comm.Constant;
import com.quabenix.view.CycleImageView;

import java.util.List;

public class WowAdapter extends UIAdapter<WomsBean> {
	BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

	public WowAdapter(List<WomsBean> data, Context context) {
		super(data, context);

		displayConfig.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.con_head));
		displayConfig.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.con_head));
	}

	@Override
	public View getView(final int posotion, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated, and later binds take them from
		// the holder in the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.kb_item_pro, parent, false);
			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.imgViewlog);
			viewHolder.imguserphotoforkb = (CycleImageView) convertView
					.findViewById(R.id.imguserphotoforkb);
			viewHolder.imgusersexforkb = (ImageView) convertView
					.findViewById(R.id.imgusersexforkb);
			viewHolder.tvwskintype = (TextView) convertView
					.findViewById(R.id.tvwskintype);
			viewHolder.tvwusereagforkb = (TextView) convertView
					.findViewById(R.id.tvwusereagforkb);
			viewHolder.tvwfavourite = (TextView) convertView
					.findViewById(R.id.tvwfavourite);
			viewHolder.tvwcomment = (TextView) convertView
					.findViewById(R.id.tvwcomment);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtUser = (TextView) convertView
					.findViewById(R.id.txtUser);
			viewHolder.txtVirtue = (TextView) convertView
					.findViewById(R.id.txtVirtue);
			viewHolder.txtDrawback = (TextView) convertView
					.findViewById(R.id.txtDrawback);
			viewHolder.txtContent = (TextView) convertView
					.findViewById(R.id.txtContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WomsBean aBeans = getItem(posotion);
		// The post's value must not be null. It is final so the click listener can send it on.
		final ValueBean valueBean = aBeans.getValue();
		// The id comes from the first comment's article. It stays empty when the comment list is
		// null or empty.
		String womId="";
		if(valueBean.getComments()!=null && !valueBean.getComments().isEmpty()){
		 womId=valueBean.getComments().get(0).getArticleId();
		}
		// A final copy of the id lets the click listener capture it.
		final String womsId=womId;
		WomsUser user = valueBean.getUser();
		final WomsProduct womsprodcut = valueBean.getProduct();
		if (valueBean.getStat() != null) {
			 // The stat lands in the adapter field ws rather than a local, so after each bind it
			 // holds the last stat bound.
			 ws = valueBean.getStat();
		
			// A null or empty grade shows no stars; any other text must parse as a float.
			float rating = TextUtils.isEmpty(ws.getGrade()) ? 0 : Float.parseFloat(ws.getGrade());
			viewHolder.ratingBar.setRating(rating);

			// An empty count shows "0", as a new row does.
			if (!TextUtils.isEmpty(ws.getLoveCnt())) {
				viewHolder.tvwfavourite.setText(ws.getLoveCnt());
			} else {
				viewHolder.tvwfavourite.setText("0");
			}

			if (!TextUtils.isEmpty(ws.getCommnetCnt())) {
				viewHolder.tvwcomment.setText(ws.getCommnetCnt());
			} else {
				viewHolder.tvwcomment.setText("0");
			}
		} else {
			// Without a stat, a recycled row drops the previous item's rating and counts.
			viewHolder.ratingBar.setRating(0);
			viewHolder.tvwfavourite.setText("0");
			viewHolder.tvwcomment.setText("0");
		}

		// The product must not be null. Its relative picture path gets the shared prefix, and the
		// same full URL is passed to the detail screen.
		final String url = Constant.productPicHeadUrl + womsprodcut.getPicUrl();
		
		
		bitmapUtils.display(viewHolder.imgView, url);

		// The user must not be null. Empty fields clear the text a recycled row had.
		judgeNull(user.getUserName(), viewHolder.txtUser);
		judgeNull(user.getSkinType(), viewHolder.tvwskintype);
		judgeNull(user.getAge(), viewHolder.tvwusereagforkb);

		// Every row shows the same man icon, whatever the user's data.
		viewHolder.imgusersexforkb.setImageResource(R.drawable.icon_man);

		judgeNull(womsprodcut.getName(), viewHolder.txtName);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen receives the whole value, the article id (empty when there are
				// no comments), the stat (possibly null), the product name and the full picture
				// URL.
				Intent intent = new Intent(context, WordOfMouthDetails.class);
				intent.putExtra("data", valueBean);
				intent.putExtra("womsId", womsId);
				intent.putExtra("stat", valueBean.getStat());
				intent.putExtra("dataName", womsprodcut.getName());
				intent.putExtra("dataPicUrl", url);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * This field is written by each bind whose post has a stat and is read only within getView.
	 */
	WomStat ws;
	class ViewHolder {
		ImageView imgView, imgusersexforkb;
		TextView txtUser, tvwskintype, tvwusereagforkb, tvwfavourite,
				tvwcomment;
		TextView txtName, txtVirtue, txtDrawback, txtContent;
		CycleImageView imguserphotoforkb;
		RatingBar ratingBar;

	}
}
