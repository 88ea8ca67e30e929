/*
 * Feeds a list of AreaAndSortBean names into an AdapterView as single-text rows and tracks one
 * selected position. setSelect stores the position and triggers a redraw. getView then marks that
 * row's root_ll as selected and, while flag is true, paints it white against grey for the other
 * rows. Rows are recycled through a CacheView tag that holds the text view, so every bind has to
 * reset the colour and selection left by an earlier row.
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
import com.garlerel.employer.bean.AreaAndSortBean;

import java.util.ArrayList;
import java.util.List;

public class AreaAndSortAdapter extends BaseAdapter
{
    List<AreaAndSortBean> dateList = new ArrayList<AreaAndSortBean>();
    Context context;
    int color = R.color.blackText;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until setSelect is
     * called.
     */
    private int currentSelect = -1;

    private boolean flag = true; // 是否重置默认颜色
    private int item_layout;

    public AreaAndSortAdapter(Context context, List<AreaAndSortBean> dateList)
    {
        super();
        this.dateList = dateList;
        this.context = context;
        this.item_layout = R.layout.item_area_sort;
    }

    /**
     * This constructor leaves dateList as the empty list from its initializer, so the adapter
     * shows no rows until changeData supplies data.
     */
    public AreaAndSortAdapter(Context context,int item_layout)
    {
        super();
        this.context = context;
        this.item_layout = item_layout;
    }
    @Override
    public int getCount()
    {
        return dateList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dateList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CacheView cache = null;
        if (convertView == null)
        {
            cache = new CacheView();
            convertView = LayoutInflater.from(context).inflate(item_layout,null);
            cache.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(cache);
        }
        else
        {
            cache = (CacheView) convertView.getTag();
        }
        // With flag false the background is not touched, so a recycled view keeps whatever colour
        // its previous row had.
        if (flag)
        {
            if (position == this.currentSelect)
            {
                convertView.setBackgroundColor(Color.WHITE);
                convertView.findViewById(R.id.root_ll).setSelected(true);

            }
            else
            {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.listGray));
                convertView.findViewById(R.id.root_ll).setSelected(false);
            }
        }
        // Runs whatever flag is, so the selected state of root_ll always follows currentSelect
        // even when colours are left alone.
        convertView.findViewById(R.id.root_ll).setSelected((position == this.currentSelect) == true);
        cache.textView.setText(dateList.get(position).name);
        return convertView;
    }

    public void changeData(List<AreaAndSortBean> dateList)
    {
        this.dateList = dateList;
        this.notifyDataSetChanged();
    }

    public void setSelect(int position)
    {
        this.currentSelect = position;
        this.notifyDataSetChanged();
    }

    public int getSelect()
    {
        return currentSelect;
    }

    public void setFlag(Boolean flag)
    {
        this.flag = flag;
    }

    static class CacheView
    {
        TextView textView;
    }
}
