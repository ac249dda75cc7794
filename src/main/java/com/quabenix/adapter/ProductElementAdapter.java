/*
 * Binds ingredient entries to list rows. getView inflates a row layout or reuses one, keeps its
 * views in a ViewHolder stored as the row's tag, and fills the name, function and risk text from
 * the entry at that position. It then passes the entry's colour index to judgeColorShow, which
 * picks the name colour and the icon. The data list, inflater and context are inherited from
 * UIAdapter.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.ElementBean;
import com.quabenix.comm.Constant;

import java.util.List;

/***
 * 产品成分适配器adapter
 *
 */
public class ProductElementAdapter extends UIAdapter<ElementBean> {

    public ProductElementAdapter(Context context) {
        super(context);
    }

    public ProductElementAdapter(List<ElementBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and
        // ViewUtils.inject fills the holder's annotated fields by view id. The holder is kept as
        // the view's tag, so a reused row skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_product_element_item, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ElementBean eleBean = data.get(position);
        int colorIndex = eleBean.getColorIndex();
        String name = eleBean.getName();
        String risk = eleBean.getRiskIndex();
        String func = eleBean.getFunc();

        viewHolder.nameTx.setText(name);
        viewHolder.resultTx.setText(func);
        viewHolder.riskTx.setText(risk + "");
        /**判断颜色显示*/
        judgeColorShow(colorIndex, viewHolder.nameTx, viewHolder.resultTx, viewHolder.riskTx, viewHolder.eImag);
        return convertView;
    }

    /**
     * Switches on the colour index against three Constant values, which must be compile-time int
     * constants to serve as case labels. Each case sets only the name colour and the icon:
     * AVOID_COLOR gives element_avoid_color with icon_yh, and BENEFICAL_COLOR gives
     * element_benefical_color with icon_yy.
     */
    public void judgeColorShow(int colorIndex, TextView nameTx, TextView resultTx, TextView riskTx, ImageView eImag) {
        switch (colorIndex) {
            case Constant.AVOID_COLOR:
                nameTx.setTextColor(context.getResources().getColor(R.color.element_avoid_color));
                eImag.setImageResource(R.drawable.icon_yh);
                break;
            case Constant.BENEFICAL_COLOR:
                nameTx.setTextColor(context.getResources().getColor(R.color.element_benefical_color));
                eImag.setImageResource(R.drawable.icon_yy);
                break;
            case Constant.OTHER_COLOR:
                nameTx.setTextColor(context.getResources().getColor(R.color.element_other_color));
                // OTHER_COLOR clears the icon so a recycled row does not keep an earlier item's icon.
                eImag.setImageDrawable(null);
                break;
        }
    }

    class ViewHolder {
        @ViewInject(R.id.element_name_Tx)
        TextView nameTx;

        @ViewInject(R.id.element_result_Tx)
        TextView resultTx;

        @ViewInject(R.id.element_risk_Tx)
        TextView riskTx;

        @ViewInject(R.id.element_imag)
        ImageView eImag;
    }
}
