/*
 * Binds the newer search result item type to the same row layout as SearchResultAdapter. Besides
 * the picture, title and price per specification, it fills the avoided and beneficial ingredient
 * counts and a skin-type grade over the overall grade. The add button on each row goes through
 * isLoginMessage, which sends the user to login or to the add-to-bag screen with the product id.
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
import com.quabenix.bean.SearchResultBodyItemNew;
import com.quabenix.comm.Constant;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;

import java.util.List;

public class SearchResultNewAdapter extends UIAdapter<SearchResultBodyItemNew>{
	
	public SearchResultNewAdapter( List<SearchResultBodyItemNew> data,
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
		// Final so the click listener can capture it. Because the listener is replaced on every
		// bind, a reused row's button acts on the current item.
		final  SearchResultBodyItemNew srbItem = data.get(position);
		String picUrl = Constant.productPicHeadUrl+srbItem.getPicUrl();
		Logs.v("picUrl:" +picUrl);
		bitmapUtils.display(viewHolder.showPic, picUrl);
		// getNewSize passes the specification through unchanged and gives "0" when it is empty.
		// Price 59 with "100ml" reads "59￥/100ml"; with no specification it reads "59￥/0".
		String size = getNewSize(srbItem.getSpecification());
		Logs.v("size="+size);
		String price = srbItem.getPrice()+"￥/"+size;
		viewHolder.priceTxt.setText(price);
		String title = srbItem.getName();
		viewHolder.titleTxt.setText(title);
		// Counts get the 种 suffix, so 3 becomes "3种". The comment field joins the skin-type grade
		// and the overall grade with a slash, for example "4.2/3.8".
		viewHolder.avoidElementTxt.setText(srbItem.getAvoidCount()+"种");
		viewHolder.goodElementTxt.setText(srbItem.getBeneficialCount()+"种");
		viewHolder.commentTxt.setText(srbItem.getSkintypeGrade()+"/"+srbItem.getGrade());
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
	 * Takes the second underscore-separated piece, or "200ml" when the value is empty. A non-empty
	 * value needs text after its first underscore, or index 1 is out of range and split throws.
	 */
	public String getSize(String priceVsSize){
		
		return TextUtils.isEmpty(priceVsSize)?"200ml" :priceVsSize.split("_")[1];
	}
	
	public String getNewSize(String specification ){
		return TextUtils.isEmpty(specification)?"0":specification;
	}
	/**判断是否登录，若已登录则跳转至添加化妆品到袋子界面，否则跳转到登录界面*/
	public  void isLoginMessage(String productId){
	// An empty login value, null included, opens Login without the product id. Otherwise AddToilcy
	// receives the id under "productId".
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
