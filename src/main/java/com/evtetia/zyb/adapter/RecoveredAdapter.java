/*
 * Feeds an expandable list whose groups are ListBeanX entries, each with a time and an inner list
 * of ListBean records. A group row shows the time, the total of its records' prices, and an arrow
 * whose selected state follows expansion. A child row shows the record's plate, its formatted
 * systime and its price. setData swaps in the whole list and tells the view to redraw; a null list
 * shows no groups.
 */
package com.evtetia.zyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetia.base.util.ActivityUtil;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.response.RecoveredHistoryResp;

import java.math.BigDecimal;
import java.util.List;

public class RecoveredAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Holds the list exactly as passed to setData; it stays null until the first call.
     */
    private List<RecoveredHistoryResp.ListBeanX> datas;

    public RecoveredAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecoveredHistoryResp.ListBeanX> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<RecoveredHistoryResp.ListBeanX> getDatas() {
        return datas;
    }

    @Override
    public int getGroupCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose inner list is null has no children.
        return datas == null || (datas.get(groupPosition) == null) || datas.get(groupPosition).getList() == null ? 0 : datas.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself, not the group data.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so each id stays tied to a slot rather than to a record when setData
        // changes the list.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View view = View.inflate(context, R.layout.item_group_recovered, null);
        TextView time = view.findViewById(R.id.time);
        TextView price = view.findViewById(R.id.price);
        ImageView expand = view.findViewById(R.id.expand);
        time.setText(datas.get(groupPosition).getTime());
        // This local list shadows the field, so the field is reached through this.datas.
        List<RecoveredHistoryResp.ListBeanX.ListBean> datas = this.datas.get(groupPosition).getList();
        // Each price is summed through its decimal string in BigDecimal, so 1.1 + 2.2 gives 3.3
        // rather than 3.3000002. It is turned back to float only for display.
        BigDecimal allPrice = new BigDecimal("0");
        if (datas != null) {
            for (RecoveredHistoryResp.ListBeanX.ListBean datum : datas) {
                allPrice = allPrice.add(new BigDecimal(String.valueOf(datum.getPrice())));
            }
        }
        // For two records of 1.5 each, the sum is 3.0 and the label reads 3.0元.
        price.setText(allPrice.floatValue() + "元");
        expand.setSelected(isExpanded);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_child_recovered, null);
        TextView road = view.findViewById(R.id.road);
        TextView time = view.findViewById(R.id.time);
        TextView price = view.findViewById(R.id.price);
        List<RecoveredHistoryResp.ListBeanX.ListBean> datas = this.datas.get(groupPosition).getList();
        // A group without an inner list leaves the child row blank.
        if (datas != null) {
            RecoveredHistoryResp.ListBeanX.ListBean data = datas.get(childPosition);
            // The road view shows the record's plate.
            road.setText(data.getPlate());
            // systime must be a numeric string, or Long.parseLong throws.
            time.setText(ActivityUtil.convert(Long.parseLong(data.getSystime())));
            price.setText(data.getPrice() + "元");
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
