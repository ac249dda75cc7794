/*
 * Binds each trial in the list to a row showing its picture, a green running or red ended status,
 * its count and the start-to-end duration. getView reuses the holder kept in a recycled row's tag,
 * fills it from the trial bean, and makes the row open the trial detail screen. getDay turns the
 * two date strings into a days, hours and minutes text.
 */
package com.quabenix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.TryDateil;
import com.quabenix.bean.AllTrialsBean;
import com.quabenix.bean.TrialsBean;
import com.quabenix.comm.TimeHelper;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TryAdapter extends UIAdapter<AllTrialsBean> {

	public TryAdapter(List<AllTrialsBean> data, Context context) {
		super(data, context);
	}
 
	@Override
	@SuppressLint("ResourceAsColor") 
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_try, null);
			groupViewHolder = new GroupViewHolder();
			ViewUtils.inject(groupViewHolder, convertView);
			convertView.setTag(groupViewHolder);
		} else
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		 	TrialsBean tyBean=data.get(position).getTrial();
		    String url=tyBean.getTrialImg();
			bitmapUtils.display(groupViewHolder.imageView,url);
		 	// Status text and color both come from comparing the current time with the end date:
		 	// 进行中 pairs with green, 已结束 with red.
		 	String status= TimeHelper.compear(TimeHelper.GetCurrentDateTime(), tyBean.getEndDate())?"进行中":"已结束";
		 	boolean running= TimeHelper.compear(TimeHelper.GetCurrentDateTime(), tyBean.getEndDate());//返回true说明是进行中
		    groupViewHolder.title.setText(status);
		    int statusColor=running?Color.GREEN:Color.RED;
		 	groupViewHolder.title.setTextColor(statusColor);
			groupViewHolder.number.setText(tyBean.getLimitCount());
			// The applicant text is cleared, so a recycled row shows nothing left from an earlier
			// trial.
			groupViewHolder.people.setText("");
			// If either date fails to parse, the exception is printed and the duration text keeps
			// whatever the row showed before.
			try {
				groupViewHolder.endtime.setText(getDay(tyBean.getStartDate(),tyBean.getEndDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			final String trailId=tyBean.getTrialId();
	        convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, TryDateil.class);
					intent.putExtra("position", position);
					intent.putExtra("trailId", trailId);
					// The whole list goes to the detail screen along with the tapped position, so
					// the list must be Serializable or this cast throws.
					intent.putExtra("list", (Serializable)data);
					context.startActivity(intent);
				}
			});
		return convertView;

	}
	
	
    //计算开始时间到结束时间的时长
    public  String getDay(String qishitime,String jieshutime) throws ParseException {
    	// Both strings must match yyyy-MM-dd HH:mm:ss. The gap is split into whole days, then
    	// hours and minutes of the remainder, and seconds are dropped. For example, 93,780,000 ms
    	// gives 1 day with 7,380,000 ms left, which is 2 hours and 3 minutes, so the result is
    	// "1天2小时3分". An end before the start gives negative parts.
    	String day="";
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date end=df.parse(jieshutime);
		Date begin=df.parse(qishitime);
    	long dayMillis = 1000 * 60 * 60 * 24;  
    	long diff = end.getTime() - begin.getTime();  
    	long days = diff / dayMillis;  
    	long hours = (diff-days*dayMillis)/(60*60*1000);
    	long min=((diff-days*dayMillis)%(60*60*1000))/(60*1000);
    	day=days+"天"+hours+"小时"+min+"分";
    	return day;
    }
	
	class GroupViewHolder {
        @ViewInject(R.id.imgpicture) private ImageView imageView;//图片
        @ViewInject(R.id.tvwstatus) private TextView title;//进行中   已结束
        @ViewInject(R.id.tvwsum) private TextView number;//几份
        @ViewInject(R.id.tvwused) private TextView people;//几人申请
        @ViewInject(R.id.tvwhastime) private TextView endtime;//时长
	}

}
