/*
 * Shows the insured people of one settlement as a list with a head count and a total amount, and
 * opens a bottom calendar dialog marking a person's insured dates when a row is tapped.
 * onCreateView reads the arguments and builds the image options, then calls initView before
 * initData, because initData writes into the views that initView looks up. With isFromInvoice set,
 * the list is disabled and is filled later by loadDataHandler from a network task keyed by
 * depositId. Otherwise the list, count and amount come straight from the arguments. Both paths
 * replace the shared sdList and then set a new SettlementDetailAdapter, which reads sdList on
 * every call.
 */
package com.garlerel.employer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.InsuranceDetailBean;
import com.garlerel.employer.bean.InsurancesInfoBean;
import com.garlerel.employer.util.DateUtil;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Frag_SettlementDetail extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView sdLV;
	private SettlementDetailAdapter adapter;
	/**
	 * Replaced as a whole rather than changed in place; the adapter and onItemClick read this
	 * field on each call, so both loading paths set a fresh adapter after replacing it.
	 */
	private List<InsurancesInfoBean> sdList = new ArrayList<InsurancesInfoBean>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView numTV, amountTV;
	/**
	 * Holds the calendar dialog shown last, so selDate can dismiss it before building another; the
	 * close button's listener dismisses whatever this field holds at click time.
	 */
	private Dialog dialog;

    private boolean isFromInvoice;
    /**
     * Set only in the non-invoice path, from the "InsuranceAmount" argument, and shown as given
     * when positive.
     */
    private String insuranceAmount;

	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_settlement_detail, container, false);

        // The fragment must be created with an arguments bundle; a missing key counts as false and
        // takes the argument-driven path.
        isFromInvoice = getArguments().getBoolean("isFromInvoice", false);

        // Empty and failed head images both show the same placeholder; a corner radius of 0 keeps
        // the corners square, and images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.new_share1_icon)
                .showImageOnFail(R.drawable.new_share1_icon).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		initView(rootView);
        initData();

		return rootView;
	}

	private void initData(){
        if (isFromInvoice){
            sdLV.setEnabled(false);
            // A missing depositId becomes 0 and is still sent.
            loadData(getArguments().getLong("depositId", 0));
        }else{
            sdLV.setEnabled(true);
            // The bundle must hold a list of InsurancesInfoBean under "InList"; an unchecked cast
            // is used.
            sdList = (List<InsurancesInfoBean>) getArguments().getSerializable("InList");
            insuranceAmount = getArguments().getString("InsuranceAmount");

            // With three entries the count reads "3人"; a null or empty list leaves the count text
            // as the layout has it.
            if (sdList != null && sdList.size() > 0){ numTV.setText(sdList.size() + "人"); }

            // The text is parsed only for the sign check, so "12.50" shows as "￥12.50" unchanged,
            // while "0" or "-3" both show "￥0.00".
            if (Float.valueOf(insuranceAmount) > 0){
                amountTV.setText("￥" + insuranceAmount);
            }else{
                amountTV.setText("￥0.00");
            }

            adapter = new SettlementDetailAdapter();
            sdLV.setAdapter(adapter);
        }
    }

	private void initView(View view){
		sdLV = (ListView) view.findViewById(R.id.lv_settlement_detail);
		sdLV.setOnItemClickListener(this);

		numTV = (TextView) view.findViewById(R.id.tv_settlement_detail_num);
		amountTV = (TextView) view.findViewById(R.id.tv_settlement_detail_amount);
	}

    /**
     * Builds a task through TaskFactory with loadDataHandler as receiver, adds depositId as a
     * string parameter and queues it; the answer arrives later in loadDataHandler. If building the
     * task throws, the trace is printed and the list stays unset.
     */
    private void loadData(long depositId){
        try{
            HttpTask loadDataTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(128, loadDataHandler);
            loadDataTask.addParam("depositId", String.valueOf(depositId));
            loadDataTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(loadDataTask);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes sdList directly, matching getItemId, which returns the
        // position.
        InsurancesInfoBean infoBean = sdList.get(position);
        selDate(infoBean.insureDate);
	}

    /**
     * Builds a fresh bottom-sheet dialog each time: the confirm button is hidden, the given dates
     * are marked on the calendar, the start is set to tomorrow, and only the close view or a touch
     * outside dismisses it.
     */
    public void selDate(Date[] workDates){
        if (dialog != null){
            dialog.dismiss();
        }
        dialog 	= new Dialog(getActivity(), R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        View customCalendar = View.inflate(getActivity(), R.layout.dialog_calendar,
                null);

        Button btnSure = (Button) customCalendar.findViewById(R.id.btn_sure);
        btnSure.setVisibility(View.GONE);

        CalendarCard calendarCard = (CalendarCard) customCalendar
                .findViewById(R.id.calendarCard);

        Calendar c = Calendar.getInstance();

        setDialogDates(workDates, calendarCard);

        // c starts at the current time, so after this step it is one day later.
        c.add(Calendar.DATE, 1);
        calendarCard.setMode(0);
        calendarCard.setStartDate(c);

        View close_calendar = customCalendar.findViewById(R.id.close_calendar);
        close_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_sure = (Button) customCalendar.findViewById(R.id.btn_sure);

        dialog.setContentView(customCalendar);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full width with bottom gravity makes the dialog span the screen along its lower edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * Converts each Date through getEmployDate and keeps the first ten characters, passing them as
     * the calendar's selection. A null or empty array leaves the calendar unchanged, and each
     * converted string must have at least ten characters.
     */
    public void setDialogDates(Date[] employD,CalendarCard mCalendarCard){
        Logger.i("Frag_SettlementDetail", "setDialogDates进来了111111111111111111");
        if(employD != null && employD.length>0){
            Logger.i("Frag_SettlementDetail", "setDialogDates进来了22222222222222222");
            ArrayList<String> dates = new ArrayList<String>();
            for(int i=0;i<employD.length;i++){
                String date = getEmployDate(employD[i]);
                Logger.i("Frag_SettlementDetail", "date======"+date);
                dates.add(date.substring(0, 10));
            }

            mCalendarCard.setSelectList(dates);
        }
    }

    /**
     * The text format is whatever DateUtil.date2String produces.
     */
    public String getEmployDate(Date date){
        return DateUtil.date2String(date);
    }

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
		TextView tvName, tvInsuranceNum, tvInsuranceAmount;
		ImageView imgHead;
	}

	class SettlementDetailAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return sdList.size();
		}

		@Override
		public Object getItem(int position) {
			return sdList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and tagged with its holder; a recycled row gets its holder
			// back from the tag.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_settlement_detail, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_sd_name);
                holder.tvInsuranceNum = (TextView) convertView.findViewById(R.id.tv_sd_num);
                holder.tvInsuranceAmount = (TextView) convertView.findViewById(R.id.tv_sd_amount);
				holder.imgHead = (ImageView) convertView.findViewById(R.id.img_sd_headpic);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			InsurancesInfoBean infoBean = sdList.get(position);

			// With no headPhoto the row shows the empty-URI image.
			if(infoBean.headPhoto != null){
				// headPhoto is appended as is to a fixed image endpoint as its url query value.
				imageLoader.displayImage("http://www.images-host.example/image_show?url=" + infoBean.headPhoto, holder.imgHead, options);
			}else{
				imageLoader.displayImage(null, holder.imgHead, options);
			}

			holder.tvName.setText(infoBean.fullName);
			// Concatenating with "" turns the values into text, so setText treats them as text and
			// never, for an int, as a resource id.
			holder.tvInsuranceNum.setText(infoBean.counts + "");
            holder.tvInsuranceAmount.setText(infoBean.amount + "");
			return convertView;
		}
	}

    /**
     * Runs for the task started in loadData and ignores any message that arrives once the activity
     * is gone or finishing. arg1 picks the case: 700 and 600 each show a fixed toast, and 500
     * carries the response, with arg2 1 meaning the object is JSON to parse; any other arg2 shows
     * the object as a toast.
     */
    UiHandler loadDataHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()){
                Logger.e("lzrtest", "获取开票保险明细： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
                switch (msg.arg1) {
                    case 700:
                        ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                        break;

                    case 600:
                        ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
                        break;
                    case 500:

                        if (msg.arg2 == 1) {
                            String result = msg.obj.toString();

                            Gson gson = new Gson();
                            InsuranceDetailBean bean = gson.fromJson(result, InsuranceDetailBean.class);

                            // Arrays.asList gives a fixed-size list backed by the parsed array.
                            sdList = Arrays.asList(bean.insurances);

                            // The count comes from the server's numbers field, not from the list
                            // size, and the amount is formatted by ProjectUtil.subBigDecimal.
                            numTV.setText(bean.numbers + "人");
                            amountTV.setText("￥" + ProjectUtil.subBigDecimal(bean.insurance));

                            adapter = new SettlementDetailAdapter();
                            sdLV.setAdapter(adapter);

                        } else {
                            ProjectUtil.showTextToast(getActivity(), String.valueOf(msg.obj));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
