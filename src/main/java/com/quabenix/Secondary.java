/*
 * Stores "true" through SPUtils.setGuide, shows the guide advertisement image chosen for the
 * screen density, and offers two buttons. picInitData parses the ad list JSON from TempPool and,
 * for each ad of column type "guide", loads one of its three image URLs into the single showImage
 * view, with getDensity picking the URL. The try button opens Try_MainActivity and leaves this
 * screen open. The stroll button opens MainTab and finishes this screen through AppManager.
 */
package com.quabenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quabenix.bean.AdvBean;
import com.quabenix.comm.ImageLoaderHelper;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.SPUtils;

import java.util.List;

/**
 * 闪屏经过启动页
 *
 */
public class Secondary extends UIActivity implements View.OnClickListener {
	private ImageView showImage;
	List<AdvBean> adList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondary);
		SPUtils.setGuide(this, "true");
		showImage = (ImageView) findViewById(R.id.showImage);

		findViewById(R.id.btn_test).setOnClickListener(this);
		findViewById(R.id.btn_stroll).setOnClickListener(this);
		picInitData();
	}

	private void picInitData() {
		String density = getDensity();
		adList = JSON.parseArray(TempPool.getInstance().getAD(),
				AdvBean.class);
		// Each matching ad loads into the same showImage view.
		for(int i=0;i<adList.size();i++)
		{

			// 引导页类型的广告，按屏幕密度选图
			if (adList.get(i).getColumnType().equals("guide")) {

				if (density.equals("L")) {
					ImageLoaderHelper.getInstance().displayImage(
							adList.get(i).getPicUrl(),showImage);
				} else if (density.equals("M")) {
					ImageLoaderHelper.getInstance().displayImage(
							adList.get(i).getPic2Url(),showImage);
				} else if (density.equals("H")) {
					ImageLoaderHelper.getInstance().displayImage(
							adList.get(i).getPic3Url(), showImage);
				}
			}
		}
	}

	/**
	 * Maps densityDpi to a bucket: up to 120 gives "L", up to 160 gives "M", and anything higher
	 * gives "H". For example, 240 dpi gives "H", so picInitData uses getPic3Url. Every branch sets
	 * r, so the result is never null.
	 */
	public String getDensity() {
		String r = null;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		if (metrics.densityDpi <= 120) {
			r = "L";
		} else if (metrics.densityDpi <= 160) {
			r = "M";

		} else {
			r = "H";
		}
		return r;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_test:
				Intent intents = new Intent(Secondary.this, Try_MainActivity.class);
				startActivity(intents);
				break;


			case R.id.btn_stroll:
				Intent intent = new Intent(Secondary.this, MainTab.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(Secondary.this);

				break;

			default:
				break;
		}
	}


}
