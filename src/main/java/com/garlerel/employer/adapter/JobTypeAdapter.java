/*
 * Lists JobType names as single-text rows in an AdapterView and keeps one highlighted position, in
 * the same way as the area and sort adapter. setSelect stores the position and redraws. getView
 * then sets root_ll selected for that row and, while flag is true, colours it white with the other
 * rows in listGray. The item layout must contain views with the ids text and root_ll, since
 * getView looks up both.
 */
package com.garlerel.employer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.bean.JobType;

import java.util.ArrayList;
import java.util.List;

public class JobTypeAdapter extends BaseAdapter {
    List<JobType> dateList = new ArrayList<JobType>();
    Context context;
    int color = R.color.blackText;
    /**
     * -1 means no row is selected; getSelect returns it unchanged until setSelect is called.
     */
    private int currentSelect = -1;

    private boolean flag = true; // 是否重置默认颜色
    private int item_layout;

    public JobTypeAdapter(Context context, List<JobType> dateList) {
        super();
        this.dateList = dateList;
        this.context = context;
        this.item_layout = R.layout.item_area_sort;
    }

    /**
     * dateList stays the empty initial list here until changeData is called.
     */
    public JobTypeAdapter(Context context, int item_layout) {
        super();
        this.context = context;
        this.item_layout = item_layout;
    }


    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView cache = null;
        if (convertView == null) {
            cache = new CacheView();
            convertView = LayoutInflater.from(context).inflate(
                    item_layout, null);
            cache.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(cache);
        } else {
            cache = (CacheView) convertView.getTag();
        }
        // When flag is false, backgrounds are left as they were, so a recycled row may keep an
        // earlier row's colour.
        if (flag) {
            if (position== currentSelect) {
                convertView.setBackgroundColor(Color.WHITE);
                convertView.findViewById(R.id.root_ll).setSelected(true);

            } else {
                convertView.setBackgroundColor(context.getResources()
                        .getColor(R.color.listGray));
                convertView.findViewById(R.id.root_ll).setSelected(false);
            }
        }

        // Applied regardless of flag so the selected state always follows currentSelect.
        convertView.findViewById(R.id.root_ll).setSelected(  (position == currentSelect)==true);
        cache.textView.setText(dateList.get(position).getName());
        return convertView;
    }

    public void changeData(List<JobType> dateList) {
        this.dateList = dateList;
        this.notifyDataSetChanged();
    }

    public void setSelect(int position) {
        currentSelect = position;
        this.notifyDataSetChanged();
    }

    public int getSelect() {
        return currentSelect;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    static class CacheView {
        TextView textView;
    }

}
