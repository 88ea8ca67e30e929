/*
 * Shows a list of InsuranceType options, one text row each, formatted as a price and a coverage
 * amount, and reports row clicks to a RadioButtonListener. The adapter stores no selection of its
 * own: getView reads each bean's isSelect to draw the row's selected state. notifiData swaps in a
 * new list and redraws, and the click callback hands back the position and bean of the tapped row.
 */
package com.garlerel.employer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.bean.InsuranceType;
import com.garlerel.sortnetwork.util.Logger;

import java.util.List;

public class InsurancAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private RadioButtonListener buttonListener;
    private List<InsuranceType> data;
    /**
     * Both values are passed in as strings, e.g. amounts 100 and 20 give "100元，保障额度为20万元".
     */
    public static final String format="%s元，保障额度为%s万元";

    public InsurancAdapter(List<InsuranceType> data, Context mContext) {
        this.data = data;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Leaves data null until notifiData is called, and getCount returns 0 for null, so the list
     * stays empty meanwhile. The other constructor sets no listener, so clicks there do nothing.
     */
    public InsurancAdapter(Context mContext,RadioButtonListener buttonListener) {
        this.buttonListener=buttonListener;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void notifiData(List<InsuranceType> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface RadioButtonListener {
        void checkListener(int position,InsuranceType bean);
    }
    @Override
    public int getCount() {
        if (this.data == null) {
            return 0;
        }
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {

            holder = new Holder();
            convertView = mInflater.inflate(
                    R.layout.insurance_item, parent, false);
            holder.tvInsuranc = (TextView) convertView
                    .findViewById(R.id.tvInsuranc);
                convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();

        }
        // Reattached on every bind so the captured position matches the row this recycled view now
        // shows.
        holder.tvInsuranc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (buttonListener != null) {
                    buttonListener.checkListener(position,data.get(position));
                }

            }
        });

        // Both branches set the state because a recycled view still carries the previous row's
        // selection.
        if (data.get(position).isSelect()) {
            Logger.i("devlog",""+position);
            holder.tvInsuranc.setSelected(true);

        }else {
            holder.tvInsuranc.setSelected(false);

        }
        holder.tvInsuranc.setText(String.format(format,""+data.get(position).getInsuranceAmount(),""+data.get(position).getEnsureAmount()));
        return convertView;
    }

    class Holder {
        TextView tvInsuranc;
    }
}
