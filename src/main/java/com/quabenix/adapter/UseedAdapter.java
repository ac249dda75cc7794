/*
 * Binds each in-use entry to an item_toily row showing the product's picture and name, plus fixed
 * ingredient and score texts. Rows are reused through a holder kept in the view tag, and no click
 * handling is set.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.Product;
import com.quabenix.bean.UseingBean;
import com.quabenix.comm.Constant;
import com.quabenix.view.CircularImageView;

import java.util.List;

public class UseedAdapter extends UIAdapter<UseingBean> {

	public UseedAdapter(List<UseingBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_toily, null);
			groupViewHolder = new GroupViewHolder();
			ViewUtils.inject(groupViewHolder, convertView);
			convertView.setTag(groupViewHolder);
		} else
			groupViewHolder = (GroupViewHolder) convertView.getTag();

		// A missing product leaves the URL empty and the name blank. A product with no picture
		// path passes null to the image loader instead of a prefixed URL.
		Product usering=data.get(position).getProduct();
		String uri="";
		if(usering!=null){
			uri=usering.getPicUrl();
			if(uri!=null){
				uri=Constant.productPicHeadUrl+usering.getPicUrl();
			}
		 
		}
		bitmapUtils.display(groupViewHolder.imageView,uri);
		groupViewHolder.title_toily.setText(usering!=null?usering.getName():"");
		// The ingredient counts and the scores are fixed values, identical for every row.
		groupViewHolder.number_toily.setText("避免成分："+1+"份   "+"有益成分:"+1+"份");
		groupViewHolder.pople_toily.setText("OST/全部评分："+2.3+"/"+3.5);
		
		return convertView;

	}
	
	
	class GroupViewHolder {
        @ViewInject(R.id.logo) private CircularImageView imageView;
        @ViewInject(R.id.title_toily) private TextView title_toily;
        @ViewInject(R.id.number_toily) private TextView number_toily;
        @ViewInject(R.id.pople_toily) private TextView pople_toily;
        @ViewInject(R.id.endtime_toily) private TextView endtime_toily;
	}

}
