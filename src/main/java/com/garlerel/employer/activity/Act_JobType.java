/*
 * Lists the job types for the saved city and returns the one picked to the caller. onCreate builds
 * the loading dialog and the list, then getJobType queues a network task whose progress and result
 * reach uiHandler. A successful reply replaces sortList and refreshes the adapter, which reads
 * sortList directly. Tapping a row stores that JobType under "result" in the launching Intent and
 * finishes with RESULT_OK.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.JobType;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_JobType extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView jobList;
	private Adapter adapter;
	private LoadDataDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the request is queued so that uiHandler can show it as soon as progress
		// arrives.
		loadDialog = new LoadDataDialog(this);
		setContentView(R.layout.frag_job_type);
		initView();
		getJobType();
	}

	private void initView() {
		goneRightView();
		initTitle("选择职位类型");
		jobList = (ListView) findViewById(R.id.listview);
		adapter = new Adapter();
		jobList.setAdapter(adapter);
		jobList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JobType type = (JobType) adapter.getItem(position);
		Intent intent = getIntent();
		// Reuses the launching Intent, so the caller's own extras come back along with "result".
		intent.putExtra("result", type);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void getJobType() {
		try {
			HttpTask task = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(5003, uiHandler);
			SharedPreferences spf = getSharedPreferences("spfconfig",
					MODE_PRIVATE);
			// Falls back to 792 when no city is saved; the id is sent as its decimal string.
			Long areaId = spf.getLong("cityId",792);
			task.addParam("areaId", areaId + "");
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler uiHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Messages arriving once the activity is finishing are dropped so no views or dialogs
			// are touched.
			if (Act_JobType.this == null || Act_JobType.this.isFinishing()) {
				return;
			}
			// arg1 100 shows the loading dialog; 500, 600 and 700 hide it, only 500 with arg2
			// equal to 1 parses data, and 700 shows an error toast.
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
					Gson gson = new Gson();
					try {
						JSONObject obj = new JSONObject(result);
						// The reply must hold a top-level "jobTypes" array; without it a
						// JSONException leads to the error toast.
						JSONArray array = obj.getJSONArray("jobTypes");
						List<JobType> jobTypes = gson
								.fromJson(array.toString(),new TypeToken<List<JobType>>(){}.getType());
						// Clearing before adding replaces the list, so a repeated reply does not
						// duplicate rows.
						sortList.clear();
						sortList.addAll(jobTypes);
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProjectUtil.showTextToast(Act_JobType.this, R.string.taskerror);
					}
				}
				break;
			case 600:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				break;
			case 700:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_JobType.this, R.string.taskerror);
				break;
			}
		}

	};
	/**
	 * Shared by the handler, which fills it, and the adapter, which reads it; it is empty until
	 * the first reply.
	 */
	List<JobType> sortList = new ArrayList<JobType>();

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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			// Recycled rows reuse the holder kept in the view tag, so the text view lookup runs
			// once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_JobType.this).inflate(
						R.layout.item_publish_job, null);
				holder = new HolderView();
				holder.tvSchool = (TextView) convertView
						.findViewById(R.id.tv_school);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.tvSchool.setText(sortList.get(position).getName());
			return convertView;
		}
	}
}
