/*
 * Backs a letter-grouped list of bars whose rows show the name, an online or offline status with
 * duration, and a letter header at the start of each group. getView reuses rows through ViewHolder
 * and picks one of two view types by online status. It decides header visibility by asking
 * getSectionForPosition for the row's first sort letter and getPositionForSection for that
 * letter's first row. The adapter keeps the list passed to its constructor rather than a copy, so
 * remove and any outside change to that list alter what is displayed.
 */
package com.evredex.shunxw.bar.ui.barlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvovio.libcommon.widgets.sortlistview.SortModel;
import com.evredex.shunxw.bar.R;

import java.util.List;

public class BarListAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private int item_res;
    private Context mContext;

    public BarListAdapter(Context mContext, List<SortModel> list, int item_res) {
        this.mContext = mContext;
        this.list = list;
        this.item_res = item_res;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Removes the first element equal to the argument and redraws; a model not in the list leaves
     * the data unchanged but still triggers notifyDataSetChanged.
     */
    public void remove(SortModel mSortModel) {
        list.remove(mSortModel);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        SortModel model = list.get(position);
        //在线返回0 离线返回1
        int onlineTag = model.getOnlineStatus();
        // Status 1 maps to type 0 and every other value to type 1, keeping the result inside the
        // two types declared by getViewTypeCount, so a recycled convertView comes from a row of
        // the same status.
        return onlineTag == 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SortModel mSortModel = list.get(position);

        // New rows cache their child views in a ViewHolder stored as the view's tag; recycled rows
        // read it back instead of searching the layout again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(item_res, null);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.barName = (TextView) convertView.findViewById(R.id.bar_name);
            holder.barTime = (TextView) convertView.findViewById(R.id.bar_time);
            holder.divider_top = convertView.findViewById(R.id.divider_top);
            holder.divider_bottom = convertView.findViewById(R.id.divider_bottom);
            holder.divider_bottom_full = convertView.findViewById(R.id.divider_bottom_full);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The catalog header is filled and shown only on the first row of each letter group,
        // found by scanning from the top.
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: sort letters A, A, B give section 65 for rows 0 and 1, whose first match is
            // row 0, so only row 0 shows the A header; row 2 is the first B and shows B. Each
            // lookup scans the list from the top.
            holder.catalog.setText(mSortModel.getSortLetters());
            holder.catalog.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        // Only the first row gets the top divider, and the last row swaps the inset bottom divider
        // for the full-width one; every visibility is set in both branches so recycled rows lose
        // their old state.
        if (position == 0) {
            holder.divider_top.setVisibility(View.VISIBLE);
        } else {
            holder.divider_top.setVisibility(View.GONE);
        }

        if (position == list.size() - 1) {
            holder.divider_bottom_full.setVisibility(View.VISIBLE);
            holder.divider_bottom.setVisibility(View.GONE);
        } else {
            holder.divider_bottom_full.setVisibility(View.GONE);
            holder.divider_bottom.setVisibility(View.VISIBLE);
        }

        holder.barName.setText(list.get(position).getName());

        Drawable drawable;
        // Online rows get the online icon, an online-prefixed duration and the normal text colors;
        // any other status gets the offline icon, an offline prefix and both texts in the divider
        // color.
        if (mSortModel.getOnlineStatus() == 1) {//在线
            drawable = mContext.getResources().getDrawable(R.mipmap.ic_status_online);
            holder.barTime.setText("在线" + list.get(position).getDuration());
            holder.barName.setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
            holder.barTime.setTextColor(mContext.getResources().getColor(R.color.common_txt_color_node));
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.ic_status_offline);
            holder.barTime.setText("离线" + list.get(position).getDuration());
            holder.barName.setTextColor(mContext.getResources().getColor(R.color.common_color_divider_border));
            holder.barTime.setTextColor(mContext.getResources().getColor(R.color.common_color_divider_border));
        }
        // setCompoundDrawables draws a drawable with the bounds already set on it, so this 30 by
        // 30 pixel box fixes the icon size.
        drawable.setBounds(0, 0, 30, 30);
        holder.barName.setCompoundDrawables(drawable, null, null, null);

        return convertView;
    }

    static final class ViewHolder {
        TextView catalog, barName, barTime;
        View divider_top, divider_bottom, divider_bottom_full;
    }

    @Override
    public Object[] getSections() {
        // No section array is provided; positions are resolved through the two methods below
        // instead.
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first character of the sort letters as its char code, for example 'B'
        // gives 66; an empty sort string would throw StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Compares the uppercased first letter of each row with section and returns the first
        // match, which in a list sorted by letter is the group start; the -1 for no match equals
        // no row position, so no header is shown then.
        for (int i = 0; i < getCount(); i++) {
            char sortStr = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }
}
