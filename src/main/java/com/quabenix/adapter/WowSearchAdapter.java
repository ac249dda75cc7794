/*
 * Binds SearchResultBodyItem entries from the inherited data list to rows inflated from
 * kb_item_pro. getView uses the holder pattern. A new row looks up its child views once and stores
 * them in a ViewHolder kept as the view's tag, and a recycled row reads that tag back. Each bind
 * shows the item's picture and name, then sets a click listener that starts WordOfMouthDetails
 * with the item's id, name and picture URL.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabenix.R;
import com.quabenix.WordOfMouthDetails;
import com.quabenix.bean.SearchResultBodyItem;
import com.quabenix.view.CycleImageView;

import java.util.List;

public class WowSearchAdapter extends UIAdapter<SearchResultBodyItem>{
	public WowSearchAdapter(List<SearchResultBodyItem> data, Context ctx) {
		super(data, ctx); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated. attachToRoot is
		// false because the list view adds the returned row itself.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.kb_item_pro, parent, false);

			// Each cast throws ClassCastException if the layout's view with that id has a
			// different type.
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgViewlog);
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
			// A recycled row carries the holder stored when it was first inflated, so all the
			// lookups are skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// position must be a valid index into data. The locals are final so the anonymous listener
		// below can capture them.
		final	SearchResultBodyItem srbItem = data.get(position);
		final	String productName = srbItem.getName();
		final	String picUrl = srbItem.getPicUrl();
		final	String productId = srbItem.getId();
		bitmapUtils.display(viewHolder.imgView, picUrl);
		// Every row gets the same icon_man image, whatever the item.
		viewHolder.imgusersexforkb.setImageResource(R.drawable.icon_man);
		viewHolder.txtName.setText(productName);
		// A fresh listener replaces the old one on each bind, so a recycled row opens the item it
		// shows now, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WordOfMouthDetails.class);
				// The extras are looked up by key, so renaming a key changes what the started
				// activity receives.
				intent.putExtra("from", "SearchResult");
				intent.putExtra("productId", productId);
				intent.putExtra("dataName", productName);
				intent.putExtra("dataPicUrl", picUrl);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Inner class holding one row's child views, so rebinding needs no findViewById calls.
	 */
	class ViewHolder {
		CycleImageView imguserphotoforkb;
		TextView txtName, txtUser, txtVirtue, txtDrawback;
		TextView txtContent, tvwusereagforkb, tvwskintype;
		ImageView imgusersexforkb, imgView;
		TextView tvwcomment, tvwfavourite;
		RatingBar ratingBar;
	}

}
