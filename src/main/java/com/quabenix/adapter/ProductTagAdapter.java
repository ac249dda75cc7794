/*
 * Shows one string per row in a tag list and keeps a parallel list of choice flags. Only the
 * two-argument constructor fills that list; the context-only one leaves it empty. getView sets
 * just the row text, so callers read the flags through the getter, which returns the field itself,
 * or replace the whole list through the setter.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductTagAdapter extends UIAdapter<String> {
	private List<HashMap<Integer, Boolean>> choiceStatus = new ArrayList<HashMap<Integer,Boolean>>();
	public ProductTagAdapter(Context context) {
		super(context);
	}
	public ProductTagAdapter(List<String> data, Context context) {
		super(data, context);
		initChoiceStatus();
	}
	/**
	 * Appends and does not clear, so each call adds one more entry per item. Each entry is a
	 * single-key map: three tags give {0=false}, {1=false}, {2=false}.
	 */
	public void initChoiceStatus(){
		int count = data.size();
		for (int i = 0; i < count; i++) {
			HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
			hashMap.put(i, false);
			choiceStatus.add(hashMap);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.product_tag_item, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tagTx.setText(data.get(position));
		return convertView;
	}
	class ViewHolder{
		@ViewInject(R.id.product_tagTx)
		TextView tagTx;
	}
	public List<HashMap<Integer, Boolean>> getChoiceStatus() {
		return choiceStatus;
	}
	public void setChoiceStatus(List<HashMap<Integer, Boolean>> choiceStatus) {
		this.choiceStatus = choiceStatus;
	}

}
