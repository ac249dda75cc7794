/*
 * Lays out the home page product grid, where each adapter item is a List<Product> and one row
 * shows three products. Each product slot gets a picture, a name and a tap target that opens
 * ProductDateilAct with that product's id. The first slot shows list index 0, the second slot
 * index 2 and the third slot index 1. Each product's picUrl holds "|"-separated entries, and only
 * the first entry becomes a 60 by 60 thumbnail URL.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.ProductDateilAct;
import com.quabenix.R;
import com.quabenix.bean.Product;
import com.quabenix.comm.Constant;

import java.util.List;

/**
 * 首页商品列表，每行是包含三个商品的List<Product>
 */
public class ProductAdapter extends UIAdapter<List<Product>> {

	public ProductAdapter(List<List<Product>> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.customer_firstpage_products,
					null);
			viewHolder = new ViewHolder();

			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every row list needs at least three products, or get(2) below throws
		// IndexOutOfBoundsException.
		final List<Product> list = getItem(position);

		final Product product0 = list.get(0);
		// The first and third slots split picUrl without an empty check, so their picUrl must be
		// non-null; only the second slot has a fallback.
		String picUrls = product0.getPicUrl();
		// 图片地址以"|"分隔
		String[] urlDate = picUrls.split("\\|");
		// 第一个图片的展示加载
		for (int i = 0; i < urlDate.length; i++) {
			// The URL is built from urlDate[0] on every pass, with Constant.productPicHeadUrl as
			// prefix; for "a.jpg|b.jpg" the image is set to productPicHeadUrl +
			// "a.jpg?imageView2/1/w/60/h/60", whereas the other two slots use Constant.picHeadUrl.
			bitmapUtils
					.display(viewHolder.imgproduct1, Constant.productPicHeadUrl +
							urlDate[0] + "?imageView2/1/w/60/h/60");
		}

		// 商品列表的商品名称
		viewHolder.tvwproduct1.setText(product0.getName());
		// The description and brand texts are cleared on every bind, so a recycled row never shows
		// old values there.
		viewHolder.tvwproduct_content.setText("");

		final Product product = list.get(2);

		String strproduc = product.getPicUrl();
		// A null or empty picUrl in the second slot shows the icon_zwt_1 background instead of a
		// thumbnail.
		if (!TextUtils.isEmpty(strproduc)) {
			String[] productDates = strproduc.split("\\|");
			for (int i2 = 0; i2 < productDates.length; i2++) {
				Log.i("log","~~~~"+Constant.picHeadUrl + productDates[0]+"?imageView2/1/w/60/h/60");
				String url = Constant.picHeadUrl + productDates[0]+"?imageView2/1/w/60/h/60";
				bitmapUtils.display(viewHolder.sencodeProduct,
						url);
			}
		} else {
			// A recycled row drops the previous product's picture so the placeholder shows.
			viewHolder.sencodeProduct.setImageDrawable(null);
			viewHolder.sencodeProduct.setBackgroundResource(R.drawable.icon_zwt_1);
		}

		viewHolder.sencodeProductName.setText(product.getName());
		viewHolder.sencodeProductBrand.setText("");

		String strproduc2 = list.get(1).getPicUrl();
		// The third slot reads list index 1 for its picture, name and tap target.
		String[] mProductDate = strproduc2.split("\\|");
		for (int i3 = 0; i3 < mProductDate.length; i3++) {
			bitmapUtils.display(viewHolder.threeProduct,
					Constant.picHeadUrl + mProductDate[0]+"?imageView2/1/w/60/h/60");
		}
		viewHolder.threeProductName.setText(list.get(1).getName());
		viewHolder.threeProductBrand.setText("");

		// 第一个商品布局的点击事件
		viewHolder.productLinearLayout1
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each listener captures this row's product, and rebinding a recycled row
						// replaces all three listeners, so a tap opens the product now shown in
						// that slot.
						Intent intent = new Intent(context,
								ProductDateilAct.class);
						intent.putExtra("productId", product0.getId());
						context.startActivity(intent);
					}
				});

		viewHolder.sencodLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDateilAct.class);
				intent.putExtra("productId", product.getId());
				context.startActivity(intent);
			}
		});

		viewHolder.threeLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDateilAct.class);
				// list.get(1) is evaluated at tap time on the captured row list, so a change to
				// that list after binding changes which id is sent.
				intent.putExtra("productId", list.get(1).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.productLinearLayout1)
		private LinearLayout productLinearLayout1;
		@ViewInject(R.id.imgproduct1)
		private ImageView imgproduct1;
		@ViewInject(R.id.tvwproduct1)
		private TextView tvwproduct1;
		@ViewInject(R.id.tvwproduct_content)
		private TextView tvwproduct_content;
		@ViewInject(R.id.secodLin)
		private LinearLayout sencodLin;
		@ViewInject(R.id.sencodeProduct)
		private ImageView sencodeProduct;
		@ViewInject(R.id.sencodeProductName)
		private TextView sencodeProductName;
		@ViewInject(R.id.sencodeProductBrand)
		private TextView sencodeProductBrand;
		@ViewInject(R.id.threeLin)
		private LinearLayout threeLin;
		@ViewInject(R.id.threeProduct)
		private ImageView threeProduct;
		@ViewInject(R.id.threeProductName)
		private TextView threeProductName;
		@ViewInject(R.id.threeProductBrand)
		private TextView threeProductBrand;
	}
}
