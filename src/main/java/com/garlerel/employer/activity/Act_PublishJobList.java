/*
 * Shows a list of job categories for the city stored in preferences and hands the tapped one back
 * to the screen that opened this one. onCreate builds the list and queues a network task right
 * away. The task's UiHandler receives status messages, and on a successful result it parses the
 * "jobcategorys" JSON array into sortList. The inner Adapter reads sortList straight from the
 * outer field, so reassigning that field and calling notifyDataSetChanged is what refreshes the
 * rows. Tapping a row puts the chosen AreaAndSortBean into the launching Intent as "result", sets
 * RESULT_OK and finishes.
 */
package com.garlerel.employer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.AreaAndSortBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_PublishJobList extends BaseActivity implements OnItemClickListener {
	private SharedPreferences spf;
	private ListView jobList;
	private Adapter adapter;
	private LoadDataDialog loadDialog;
	private ImageView imgNolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the request is queued, so the handler's status-100 branch has a dialog to
		// show.
		loadDialog = new LoadDataDialog(this);
		setContentView(R.layout.act_publish_job_list);
		spf = getSharedPreferences("spfconfig", Activity.MODE_PRIVATE);
		initView();
		getJobList();
	}
	
	private void initView() {
		goneRightView();
		initTitle("选择职位");
		jobList = (ListView) findViewById(R.id.lv_jobList);
		adapter = new Adapter();
		// The adapter is attached while sortList is still empty, so rows appear only after a
		// response replaces the list.
		jobList.setAdapter(adapter);
		jobList.setOnItemClickListener(this);
		imgNolist = (ImageView) findViewById(R.id.img_nolist);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through Adapter.getItem, so this cast holds as long as sortList
		// contains AreaAndSortBean objects.
		AreaAndSortBean asb = (AreaAndSortBean) parent.getItemAtPosition(position);
		System.out.println("============================================="+asb);
		// Reusing the launching Intent sends back whatever extras it arrived with, plus the chosen
		// bean.
		Intent intent = getIntent();
		intent.putExtra("result", asb);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Shared by the Adapter and the response handler; the handler replaces the whole list instead
	 * of adding to it.
	 */
	List<AreaAndSortBean> sortList = new ArrayList<AreaAndSortBean>();
	
	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	private static class HolderView {
		TextView tvSchool;
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sortList.size();
		}

		@Override
		public Object getItem(int position) {
			return sortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// convertView is null only for newly created rows; recycled rows carry their holder in
			// the tag set below.
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_PublishJobList.this).inflate(R.layout.item_publish_job, null);
				holder = new HolderView();
				holder.tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.tvSchool.setText(sortList.get(position).name);
			return convertView;
		}
	}
	
	public void getJobList() {
		try {
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(105, uiHandler);
			SharedPreferences spf = getSharedPreferences("spfconfig", Activity.MODE_PRIVATE);
			// Falls back to 792 when no cityId is stored; the boxed Long is sent as its decimal
			// text, so a stored 5 is sent as "5".
			Long areaId = spf.getLong("cityId", 792); 
			System.out.println("=========================="+areaId);
			httpTask.addParam("areaId", ""+areaId);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler uiHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Messages that arrive after the screen starts finishing are ignored, so no views are
			// updated on a closing activity.
			if (Act_PublishJobList.this != null && !Act_PublishJobList.this.isFinishing()) {
				// arg1 carries the task status; arg2 == 1 marks a successful result
				switch (msg.arg1) {
				case 100:
					if (loadDialog != null) {
						loadDialog.show();
					}
					break;
				case 500:
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					if (msg.arg2 == 1) {
						String result = msg.obj.toString();
						// Stays empty when the response isn't JSON or has no "jobcategorys" key;
						// in that case only a log line is written, and the list and placeholder
						// are left as they were.
						String jobcategorys = "";
						try {
							JSONObject obj = new JSONObject(result);
							jobcategorys = obj.getString("jobcategorys");
							System.out.println("============="+jobcategorys);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"".equals(jobcategorys)) {
							sortList = JSONHelper.parseArrayList(jobcategorys, AreaAndSortBean.class);
							adapter.notifyDataSetChanged();
							// The placeholder image shows when the parsed array is empty and hides
							// once there is at least one category.
							if (sortList != null && sortList.size() > 0) {
								imgNolist.setVisibility(View.GONE);
							} else {
								imgNolist.setVisibility(View.VISIBLE);
							}
						} else {
							Logger.e("----------test--------\n", "dateList is null");
						}
					}
					break;
				case 600:
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					break;
				// Like 600, status 700 dismisses the dialog, and it also shows the task-error
				// toast.
				case 700:
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					ProjectUtil.showTextToast(Act_PublishJobList.this, R.string.taskerror);
					break;
				default:
					break;
				}
			}
		};
	}; 
}
