/*
 * Expandable category adapter that marks a chosen child. Groups and children come from aligned
 * groupList and childList entries, and group rows are built fresh with a divider-coloured
 * background. Child rows are reused containers whose background is picked from the stored
 * selection on each bind. setSelectedPosition writes the pair that getChildView compares against,
 * so new marks appear only when rows are bound again.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenix.R;

import java.util.ArrayList;

public class SortCategoryAdapterUpdate extends BaseExpandableListAdapter {

    private ArrayList<ValueKeyBean> groupList;
    private ArrayList<ArrayList<ValueKeyBean>> childList;
    private Context mContext;
    /**
     * Both start at -1, which matches no position, so until a selection is set every child row
     * gets selector_kb.
     */
    private int selectedGroupPosition = -1;
    private int selectedChildPosition = -1;

    public SortCategoryAdapterUpdate(
            Context context,
            ArrayList<ValueKeyBean> groupList,
            ArrayList<ArrayList<ValueKeyBean>> childList)
    {
        this.groupList = groupList;
        this.childList = childList;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids equal child positions and repeat across groups, even though hasStableIds
        // reports true.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // A new container is made on each call and convertView is ignored, so a group row keeps
        // nothing from an earlier position.
        LinearLayout cotain = new LinearLayout(mContext);
        cotain.setPadding(0, 10, 0, 10);
        cotain.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cotain.setBackgroundColor(mContext.getResources().getColor(R.color.divider));

        TextView textView = new TextView(mContext);
        ValueKeyBean vkBean = (ValueKeyBean) getGroup(groupPosition);
        textView.setText(vkBean.getValue());
        textView.setPadding(10, 0, 0, 0);
        textView.setTextColor(mContext.getResources().getColor(R.color.pink_color));
        textView.setTextSize(20);
        cotain.addView(textView);
        return cotain;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout cotain;
        // A new child row puts its label first, and reuse depends on this: the label is read back
        // with getChildAt(0).
        if (convertView == null) {
            cotain = new LinearLayout(mContext);
            cotain.setPadding(0, 10, 0, 10);
            cotain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            cotain.setGravity(Gravity.LEFT);
            cotain.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(mContext);
            textView.setId(75);
            textView.setPadding(20, 0, 0, 0);
            textView.setTextSize(14);
            textView.setGravity(Gravity.LEFT);
            cotain.addView(textView);
            // Replaces the white background colour set just above, so a new row starts with
            // selector_kb.
            cotain.setBackgroundResource(R.drawable.selector_kb);
        } else {
            cotain = (LinearLayout) convertView;
        }
        ValueKeyBean vkBean = (ValueKeyBean) getChild(groupPosition,
                childPosition);
        TextView textView = (TextView) cotain.getChildAt(0);
        // Example with selection (1, 2): child 2 of group 1 gets shape_tag_choice, child 0 of
        // group 1 gets shape_tag, and child 2 of group 0 gets selector_kb.
        textView.setText(vkBean.getValue());
        /**添加背景选中标识*/
        if(groupPosition == selectedGroupPosition)
        	if(childPosition ==selectedChildPosition){
			// The first else pairs with the inner if: children of the selected group get
			// shape_tag_choice for the chosen one and shape_tag for its siblings. Rows in other
			// groups get the new-row background again, so a recycled row loses an old mark.
			cotain.setBackgroundResource(R.drawable.shape_tag_choice);
		}else
		        cotain.setBackgroundResource(R.drawable.shape_tag);
        else
            cotain.setBackgroundResource(R.drawable.selector_kb);
        return cotain;

    }

    /**
     * Only updates the two fields. Rows already on screen keep their backgrounds until
     * getChildView runs for them again.
     */
    public void setSelectedPosition(int groupPosition, int childPosition) {
        this.selectedGroupPosition = groupPosition;
        this.selectedChildPosition = childPosition;
    }
}
