/*
 * Binds each bag entry to a row through its Product, showing the product picture and name in a
 * GroupViewHolder cached in the row's tag. An entry without a product still binds, with an empty
 * name and an empty image URL.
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

public class ToiletryAdapter  extends UIAdapter<UseingBean>{

	public ToiletryAdapter(List<UseingBean> data, Context context) {
		super( data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_toily, null);
			groupViewHolder = new GroupViewHolder();
			ViewUtils.inject(groupViewHolder,convertView);
			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		 Product product = data.get(position).getProduct();
		 // Three URL cases: no product gives "", a product with a null picture path passes null to
		 // display, and any other path is prefixed with Constant.productPicHeadUrl, so "a.jpg"
		 // becomes productPicHeadUrl + "a.jpg".
		 String url = "";
		 if(product != null){
			 url = product.getPicUrl();
			 if(url != null){
				 url = Constant.productPicHeadUrl + product.getPicUrl();
			 }
		 }
		 bitmapUtils.display(groupViewHolder.imageView, url);
		 // A null product shows an empty title, so getName is called only on a real product.
		 groupViewHolder.title_toily.setText(product != null ? product.getName() : "");
		groupViewHolder.number_toily.setText("避免成分：1份   有益成分:1份");
		groupViewHolder.pople_toily.setText("OST/全部评分：2.3/3.5");
		return convertView;
	}
	class GroupViewHolder{
		@ViewInject(R.id.logo)
		private CircularImageView imageView;
		@ViewInject(R.id.title_toily)
		private TextView title_toily;
		@ViewInject(R.id.number_toily)
		private TextView number_toily;
		@ViewInject(R.id.pople_toily)
		private TextView pople_toily;
		@ViewInject(R.id.endtime_toily)
		private TextView endtime_toily;
		
	}

}
