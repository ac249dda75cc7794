/*
 * Binds search result items to rows with a picture, a title and a price-per-size label. Each row's
 * add button leads to the login screen or to the add-to-bag screen. getView builds the image URL
 * as Constant.productPicHeadUrl plus the item's path, gets the size from getSize, and wires the
 * button to isLoginMessage with the item's id.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.AddToilcy;
import com.quabenix.Login;
import com.quabenix.R;
import com.quabenix.bean.SearchResultBodyItem;
import com.quabenix.comm.Constant;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;

import java.util.List;

public class SearchResultAdapter extends UIAdapter<SearchResultBodyItem>{
	
	public SearchResultAdapter( List<SearchResultBodyItem> data,
			Context context) {
		super( data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.search_result_item, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture it. The listener is set again on each
		// bind, so a recycled row's button refers to the item now shown.
		final  SearchResultBodyItem srbItem = data.get(position);
		String picUrl = Constant.productPicHeadUrl+srbItem.getPicUrl();
		Logs.v("picUrl:" +picUrl);
		bitmapUtils.display(viewHolder.showPic, picUrl);
		String size = getSize(srbItem.getPriceVsSize());
		Logs.v("size="+size);
		// Example: price 59 with priceVsSize "59_100ml" shows "59￥/100ml".
		String price = srbItem.getPrice()+"￥/"+size;
		viewHolder.priceTxt.setText(price);
		String title = srbItem.getName();
		viewHolder.titleTxt.setText(title);
		
		/**添加到化妆品袋子*/
		
		viewHolder.addToily.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isLoginMessage(srbItem.getId());
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Returns the second underscore-separated piece, or "200ml" for a null or empty value;
	 * "59_100ml_x" gives "100ml". A non-empty value needs text after its first underscore, because
	 * split drops trailing empty pieces and index 1 must exist.
	 */
	public String getSize(String priceVsSize){
		
		return TextUtils.isEmpty(priceVsSize)?"200ml" :priceVsSize.split("_")[1];
	}
	/**判断是否登录，若已登录则跳转至添加化妆品到袋子界面，否则跳转到登录界面*/
	public  void isLoginMessage(String productId){
	// An empty stored login value, null included, opens Login with no product id. Otherwise
	// AddToilcy starts with the id in the "productId" extra.
	if(TextUtils.isEmpty(SPUtils.getLoginMessage(context))){
		  Intent intent = new Intent(context, Login.class);
		  context.startActivity(intent);
	  }else{
		  Intent intent = new Intent(context, AddToilcy.class);
		  intent.putExtra("productId", productId);
		  context.startActivity(intent);
	  }
}
	class ViewHolder{
		@ViewInject(R.id.result_item_pic)
		private ImageView showPic;
		@ViewInject(R.id.result_item_title)
		private TextView titleTxt;
		@ViewInject(R.id.result_item_avoidElement_tailTxt)
		private TextView avoidElementTxt;
		@ViewInject(R.id.result_item_goodElement_tailTxt)
		private TextView goodElementTxt;
		@ViewInject(R.id.result_item_price_tailTxt)
		private TextView priceTxt;
		@ViewInject(R.id.result_item_comment_tailTxt)
		private TextView commentTxt;
		@ViewInject(R.id.addtoily)
		private Button addToily;
		
		
	}
}
