/*
 * Fetches the child areas of the city saved in preferences, lists their names, and on a tap
 * forwards the incoming intent to Act_SelAddress with the chosen area. onCreate reads the city id
 * and calls getAddress, which queues network task 112 with uiHandler as its callback. The handler
 * toggles the loading dialog, parses a successful reply into dataList and only then calls initList
 * to attach the adapter. The adapter reads dataList directly, and onItemClick resolves the tapped
 * row through it.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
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
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.AddAddressBean;
import com.garlerel.employer.bean.AddressBean;
import com.garlerel.employer.bean.AreaBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_SelArea extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private List<AddressBean> dataList = new ArrayList<AddressBean>();
	private Adapter adapter;
	private LoadDataDialog loadDataDialog;
	/**
	 * City id read from "spfconfig" key "cityId", 1165 when the key was never stored; sent as the
	 * "areaId" request parameter.
	 */
	private long areaId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_job_list);
		initTitle("区域选择");
		areaId = getSharedPreferences("spfconfig", MODE_PRIVATE).getLong("cityId", 1165);
		listView = (ListView) findViewById(R.id.lv_jobList);
		loadDataDialog = new LoadDataDialog(Act_SelArea.this);
		getAddress();
	}
	/**
	 * Called only from the response handler, after dataList has been replaced by a non-null child
	 * list, so the list has no adapter until a successful reply arrives.
	 */
	public void initList(){
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	public void getAddress(){
		try {
			// A failure while building or queueing the task is only printed, leaving the list
			// empty with no message to the user.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(Act_SelArea.this).produceNetTask(112, uiHandler);
			httpTask.addParam("areaId", areaId + "");
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Replies that arrive once the screen is finishing are dropped, so no dialog or toast
			// is shown on a closing activity.
			if(Act_SelArea.this!=null&&!Act_SelArea.this.isFinishing()){
				switch (msg.arg1) {
				case 100:

					if (loadDataDialog != null) {
						loadDataDialog.show();
					}
					break;
				case 500:

						if (loadDataDialog != null && loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					// Stays empty when the reply is not valid JSON or has no "area" key, which
					// sends control to the log branch instead of the list.
					String area = "";
					if (msg.arg2 == 1) {
						String result = msg.obj.toString();
						try {
							JSONObject jObj = new JSONObject(result);
							area = jObj.getString("area");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"".equals(area)) {
							Gson gson = new Gson();
							AreaBean areas = gson.fromJson(area, AreaBean.class);
							// Only the children of the returned area become rows; the area itself
							// is not listed.
							dataList = areas.children;
							if (dataList != null) {
								initList();	
							}
						}else{
							Logger.e("----------test--------\n", "dateList is null");
						}

					}else{
						// Any arg2 other than 1 shows the reply text itself as a toast.
						ProjectUtil.showTextToast(Act_SelArea.this, msg.obj.toString());
					}
					break;
				case 600:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					break;
				case 700:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					ProjectUtil.showTextToast(Act_SelArea.this, R.string.taskerror);
					break;

				default:
					break;
				}
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressBean address = (AddressBean) parent.getItemAtPosition(position);
		// Reusing the incoming intent keeps every extra it arrived with, including
		// "addAddressBean", when it is pointed at Act_SelAddress.
		Intent intent = getIntent();
		intent.setClass(Act_SelArea.this, Act_SelAddress.class);
		AddAddressBean addAddressBean = (AddAddressBean) intent.getSerializableExtra("addAddressBean");
		// The tapped area's id and name are written into the bean read from the extras, and the
		// AddressBean itself is attached as "address".
		addAddressBean.areaId = address.id;
		addAddressBean.areaName1 = address.name;
		intent.putExtra("address", address);
		startActivity(intent);

	}
	private static class HolderView{
		TextView tvSchool;
	}
	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; the area's own id is read from the item in onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView ;
			// A row is inflated and its TextView cached in a HolderView tag only when no recycled
			// view is offered; reused rows take the holder from the tag.
			if(convertView == null){
				convertView = LayoutInflater.from(Act_SelArea.this).inflate(R.layout.item_publish_job, null);
				holderView = new HolderView();
				holderView.tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
				convertView.setTag(holderView);
			}else{
				holderView = (HolderView) convertView.getTag();
			}
			holderView.tvSchool.setText(dataList.get(position).name);
			return convertView;
		}
	}
}
