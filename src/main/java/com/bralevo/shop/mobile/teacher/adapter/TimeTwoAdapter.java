/*
 * Supplies the rows of a list of DrivingTime items, inflating time_item_two once per row view and
 * caching its text and layout views in a Holder stored as the view's tag. Every row shows the same
 * fixed text, whatever item is at that position.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.DrivingTime;

/**
 * 教师选择时间绑定适配器
 *
 *
 */
public class TimeTwoAdapter extends ListItemAdapter<DrivingTime> {

    public TimeTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.time_item_two, null);
            holder.time_item_two_text = (TextView) convertView.findViewById(R.id.time_item_two_text);
            holder.item_two_linear = (LinearLayout)convertView.findViewById(R.id.item_two_linear);
            // The alternate background is applied only while a view is first inflated. A recycled
            // view keeps whatever background it was created with, whichever position it is later
            // bound to.
            if(position == 6){
                holder.item_two_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // This runs on every bind, new or recycled, and ignores both the position and the
        // DrivingTime data.
        holder.time_item_two_text.setText("下午");
        return convertView;
    }
    class Holder {
        TextView time_item_two_text;
        LinearLayout item_two_linear;
    }
}
