/*
 * Adapts a list of RouteGroupModel to an ExpandableListView using the platform's built-in
 * single-text row layouts. Each group row shows getAreaDesc, and each child row shows one
 * CouponHistoryModel's getEntryDate. Counts and items are read straight from the list and from
 * each group's getListCouponHistory on every call, so changes to those lists appear once the view
 * refreshes. Ids are plain positions, and hasStableIds returns false to match.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.activity.CoverageProductivityDetailsActivity;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;
import com.valdatia.omsbarcodescanner.model.RouteGroupModel;

import java.util.List;

/**
 * One group per area, titled with its AreaDesc; its children are the entry dates of that area.
 * Tapping a date opens CoverageProductivityDetailsActivity with the extra "date".
 */
public class ExpendibleListViewRouteGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RouteGroupModel> list;

    public ExpendibleListViewRouteGroupAdapter(Context context, List<RouteGroupModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that group's coupon-history list; a group with an empty
        // list shows no children when expanded.
        return list.get(groupPosition).getListCouponHistory().size();
    }

    @Override
    public RouteGroupModel getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public CouponHistoryModel getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getListCouponHistory().get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only a fresh one is inflated from the platform's
            // simple expandable item layout, whose text1 view holds the area name.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getAreaDesc());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The date is final so the click listener can capture it. The listener is replaced on
        // every bind, so a recycled row opens the date it now shows, not the one it showed before.
        final String date = getChild(groupPosition, childPosition).getEntryDate();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(date);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CoverageProductivityDetailsActivity.class).putExtra("date", date));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks and selection.
        return true;
    }
}
