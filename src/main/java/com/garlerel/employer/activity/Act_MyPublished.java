/*
 * Lists the user's published jobs through a paged network task whose results come back to
 * loadDataHandler. The handler reads a code from msg.arg1. For 500 with arg2 equal to 1 it passes
 * msg.obj to parseJson; otherwise it stops the list headers. parseJson turns the "jobs" array into
 * JobDetailBean rows. It replaces the list when the refresh flag is set and appends otherwise, and
 * it enables load-more only after a full page of 20. Each resume and each pull-to-refresh reloads
 * page 1. Load-more asks for the next page, worked out from the row count. Each row's button opens
 * Act_Optimal for that job.
 */
package com.garlerel.employer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发布
 * 
 */
public class Act_MyPublished extends BaseActivity implements XListView.IXListViewListener {
	private Context context;
	private XListView listView;
	private Adapter adapter;
	private Handler mHandler;

	/**
	 * Backs the adapter, which reads size and rows straight from this list.
	 */
	private List<JobDetailBean> publishList = new ArrayList<JobDetailBean>();

	private static final String TAG = Act_MyPublished.class.getSimpleName();
	private ImageView imgNolist;
	/**
	 * Always 1. The loadData parameters shadow these constants, so load-more can pass other pages.
	 */
	private static final int pageNum = 1;
	private static final int pageSize = 20;
	/**
	 * When true, the next parsed response replaces the rows instead of being appended; parseJson
	 * and endFailedLoad reset it.
	 */
	private boolean refresh = false;//是不是刷新
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mypublished);
		context = getApplicationContext();
		initTitle("我的发布");
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Setting refresh here means returning to the screen replaces the rows rather than
		// appending page 1 again.
		refresh = true;
		//初始界面数据加载
		loadData(pageNum, pageSize);
	}
	private void initView() {
		listView = (XListView) findViewById(R.id.list_publish_yet);
		// Stays off until parseJson sees a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		imgNolist = (ImageView) findViewById(R.id.img_nolist);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		mHandler = new Handler();
	}

	/**
	 * 加载数据
	 */
	UiHandler loadDataHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// 100 shows the loading dialog. Every 500, 600 and 700 path ends the load and
			// dismisses the dialog.
			switch (msg.arg1) {
			case 100: {
				showLoadingDialog();
			}
				break;
			case 500: {
				if (msg.arg2 == 1) {
					parseJson((String) msg.obj);
				} else {
					// 500 with any arg2 other than 1 gets no parsing.
					endFailedLoad();
				}
				dismissLoadingDialog();
			}
				break;
			case 600:
				endFailedLoad();
				dismissLoadingDialog();
				break;
			case 700: {
				// Only 700 shows the task error toast here.
				ProjectUtil.showTextToast(context, getString(R.string.taskerror));
				endFailedLoad();
				dismissLoadingDialog();
			}
				break;
			}
		}
	};

	private void loadData(int pageNum, int pageSize) {
		try {
			HttpTask loadDataTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(
					113, loadDataHandler);
			loadDataTask.addParam("pageNumber", String.valueOf(pageNum));
			loadDataTask.addParam("pageSize", String.valueOf(pageSize));
			loadDataTask.addParam("skipExcluseve", "1");
			loadDataTask.setSingleTaskFlag(true);
			// The task is queued, and its result comes back later through loadDataHandler rather
			// than from this call.
			SortNetWork.addNetTask(loadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops both list headers after a failed request, and ends a pending refresh.
	 */
	private void endFailedLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		refresh = false;
	}

	private void parseJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String jobs = jsonObject.getString("jobs");
			Gson gson = new Gson();
			List<JobDetailBean> data = gson.fromJson(jobs, new TypeToken<ArrayList<JobDetailBean>>() {
			}.getType());
			// The list is cleared only after a response has parsed, so a failed reload keeps the
			// old rows. If "jobs" is absent, the JSONException skips every step below, and the
			// catch block stops the headers instead.
			if (refresh) {
				publishList.clear();
				refresh = false;
			}
			// When refresh is false, as in load-more, rows are appended after the existing ones.
			publishList.addAll(data);
			adapter.notifyDataSetChanged();
			// The list is never null here, so only emptiness decides whether the no-list image
			// shows.
			if (publishList != null && !publishList.isEmpty()) {
				imgNolist.setVisibility(View.GONE);
			} else {
				imgNolist.setVisibility(View.VISIBLE);
			}
			// More than 19 means a full page of 20, so another page may exist. A shorter page
			// turns load-more off.
			if (data != null && data.size() > 19) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			// Both headers stop once parsing has succeeded.
			listView.stopRefresh();
			listView.stopLoadMore();
			// 获取系统时间
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(System.currentTimeMillis());
			String time = simpleDateFormat.format(date);
			listView.setRefreshTime(time);
		} catch (JSONException e) {
			e.printStackTrace();
			endFailedLoad();
			// A malformed response gets the same toast as handler code 700.
			ProjectUtil.showTextToast(context, getString(R.string.taskerror));
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 with refresh set means the response replaces every row.
		refresh = true;
		loadData(pageNum, pageSize);

	}

	@Override
	public void onLoadMore() {
		// The headers stop and the time is stamped before the request is sent, not when its
		// response arrives.
		listView.stopRefresh();
		listView.stopLoadMore();
		// 获取系统时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = simpleDateFormat.format(date);
		listView.setRefreshTime(time);
		// The page is worked out from the rows held: 40 rows gives 40 / 20 + 1 = 3. refresh stays
		// false, so the response is appended.
		int current = adapter.getCount() / 20 + 1;
		Logger.i("TAG", "加载第" + current + "页");
		loadData(current, pageSize);
	}

	/**
	 * Holds a row's views in the row's tag, so a recycled row skips the findViewById calls.
	 */
	private static class ViewHolder {
		TextView tvJobName;
		Button btnOptimal;
		TextView biddingCount;
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return publishList.size();
		}

		@Override
		public Object getItem(int position) {
			return publishList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_MyPublished.this).inflate(R.layout.optimal_item, null);
				holder = new ViewHolder();
				holder.tvJobName = (TextView) convertView.findViewById(R.id.tvJobName);
				holder.btnOptimal = (Button) convertView.findViewById(R.id.btnOptimal);
				holder.biddingCount = (TextView) convertView.findViewById(R.id.tvBiddingNum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvJobName.setText(publishList.get(position).title);

			// The listener is set again on every bind, so a recycled row opens the job at its
			// current position.
			holder.btnOptimal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					optimal(publishList.get(position));
				}
			});
			
			// A count of zero or less hides the bidding label.
			if(publishList.get(position).biddingCounts > 0) {
				holder.biddingCount.setVisibility(View.VISIBLE);
				holder.biddingCount.setText("已竞价" + publishList.get(position).biddingCounts + "次");
			} else {
				holder.biddingCount.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 跳转到优选
	 * 
	 * @param bean
	 */
	private void optimal(JobDetailBean bean) {
		Intent intentOptimal = new Intent(Act_MyPublished.this, Act_Optimal.class);
		// Act_Optimal receives only the job's id, under the key "jobId".
		intentOptimal.putExtra("jobId", bean.id);
		startActivity(intentOptimal);
	}

}
