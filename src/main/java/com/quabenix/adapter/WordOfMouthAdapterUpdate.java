/*
 * Shows word-of-mouth comments as rows, each with its publish time and its HTML body rendered in a
 * WebView. Rows are reused through a holder injected by ViewUtils and kept in the view tag. The
 * adapter can be created empty and filled later through setData, which swaps the list and redraws.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.WomsComments;
import com.quabenix.view.CycleImageView;
import com.quabenix.view.MyWebView;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class WordOfMouthAdapterUpdate extends UIAdapter<WomsComments> {
    private XListView xListView;

    /**
     * This constructor leaves the list as the empty one from the field initializer, which runs
     * right after the super call.
     */
    public WordOfMouthAdapterUpdate(Context context, XListView xListView) {
        super(context);
        this.xListView = xListView;
    }

    /**
     * This field hides the base class's data field, and getView here reads this one.
     */
    List<WomsComments> data = new ArrayList<WomsComments>();

    /**
     * The initializer's empty list is replaced by the given list, which is also handed to the base
     * class.
     */
    public WordOfMouthAdapterUpdate(List<WomsComments> data, Context context, XListView xListView) {
        super(data, context);
        this.data = data;
        this.xListView = xListView;
    }

    @Override
    public void setData(List<WomsComments> data) {
        // A null list is ignored and the current rows stay. Otherwise the list is replaced, not
        // copied, and the view is refreshed.
        if (data != null) {
            this.data = data;

            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wordofmouth_update, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // 设置发布时间
        viewHolder.txtTime.setText(data.get(position).getPublishTime());
        String content = data.get(position).getContent();
        viewHolder.webview.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings ws = viewHolder.webview.getSettings();
        // Single-column layout narrows the HTML to the WebView's width. Default cache mode with
        // the app cache on lets the WebView reuse cached resources while they are still valid.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The content is loaded as UTF-8 HTML with no base URL, so relative links in it have
        // nothing to resolve against.
        viewHolder.webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        return convertView;
    }

    /**
     * ViewUtils fills these fields from the wom_ ids in item_wordofmouth_update.
     */
    class ViewHolder {
        @ViewInject(R.id.wom_roundImageView)
        CycleImageView imgView;
        @ViewInject(R.id.wom_txtUser)
        TextView txtName;
        @ViewInject(R.id.wom_time)
        TextView txtTime;
        @ViewInject(R.id.wom_webview)
        MyWebView webview;

    }

    private CharSequence content;
    private boolean isOpen = true;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 257) {
                ((TextView) msg.obj).setText(content);
            }
            super.handleMessage(msg);
        }

    };

    // 加载内容
    private void loadingWeb(WebView web, String content) {
        WebSettings webSettings = web.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) web.getLayoutParams();
        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        web.setLayoutParams(linearParams);

        web.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    xListView.requestDisallowInterceptTouchEvent(false);

                } else {
                    xListView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }
}
