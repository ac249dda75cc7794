/*
 * Binds each trial product to a row with its picture, its name and fixed spec and effect texts.
 * Each row opens the product detail screen for that product's id. Rows are reused through a holder
 * stored in the view tag.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.ProductDateilAct;
import com.quabenix.R;
import com.quabenix.bean.TrialsProduct;
import com.quabenix.comm.Constant;
import com.quabenix.utils.Logs;

import java.util.List;

public class TryProductAdapter extends UIAdapter<TrialsProduct> {

	public TryProductAdapter(List<TrialsProduct> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tryproduct, null);
			groupViewHolder = new GroupViewHolder();
			ViewUtils.inject(groupViewHolder, convertView);
			convertView.setTag(groupViewHolder);
		} else
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		
		// The stored image path is relative, and the shared product picture prefix turns it into
		// the full URL.
		String url = Constant.productPicHeadUrl+data.get(position).getProductImgUrl();
		Logs.v("TryDateil  url=" +url);
		bitmapUtils.display(groupViewHolder.imageView,url);
		groupViewHolder.title.setText(data.get(position).getProductName()); 
		// Spec and effect texts are the same fixed strings for every product.
		groupViewHolder.unit.setText("产品规格:小样");
		groupViewHolder.effect.setText("产品功效:美白，保湿");
		final String productId =data.get(position).getProductId();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ProductDateilAct.class);
				// The receiving screen must read these keys exactly as spelled here, including
				// "postion".
				intent.putExtra("postion", position);
				intent.putExtra("productId", productId);
				context.startActivity(intent);
			}
		});
		return convertView;

	}
	
	class GroupViewHolder {
        @ViewInject(R.id.logo) private ImageView imageView;//图片
        @ViewInject(R.id.title) private TextView title;
        @ViewInject(R.id.unit) private TextView unit;
        @ViewInject(R.id.effect) private TextView effect;
	}

}
