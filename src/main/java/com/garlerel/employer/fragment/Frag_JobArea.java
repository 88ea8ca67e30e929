/*
 * Drives a two-level area filter for a job search. The left list holds the districts of the city
 * saved under "cityId", read from the local AreaTable with a whole-city row in front. Picking a
 * district sends a network request, and uiHandler fills the right list with its communities behind
 * an "all" row. Picking the whole-city row or a community writes areaId and communityId into the
 * JobSearchBean of the Frag_JobList tagged with its class simple name, sets the tv_area label,
 * clicks click_area and calls notifySelChange. The host must be Act_Job and must already hold that
 * tagged fragment.
 */
package com.garlerel.employer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Job;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.adapter.AreaAndSortAdapter;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.AreaAndSortBean;
import com.garlerel.employer.bean.JobSearchBean;
import com.garlerel.employer.table.AreaTable;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位搜索筛选界面，区域搜索
 */
public class Frag_JobArea extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView lv_item1;
	ListView lv_item2;

	List<AreaAndSortBean> areas = new ArrayList<AreaAndSortBean>();
	List<AreaAndSortBean> addr = new ArrayList<AreaAndSortBean>();

	AreaAndSortAdapter areaAdapter;
	AreaAndSortAdapter addrAdapter;
	/**
	 * District last picked in the left list. It stays null until the first pick, and the
	 * right-list handler reads its id and name when the "all" row is chosen.
	 */
	AreaAndSortBean currentArea = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.frag_job_area, null, false);
		// initView must run first, because initData pushes rows into areaAdapter, which initView
		// creates.
		initView(view);
		initData();
		return view;
	}


	public void initView(View view) {
		if (areas != null) {
			lv_item1 = (ListView) view.findViewById(R.id.lv_item1);
			lv_item2 = (ListView) view.findViewById(R.id.lv_item2);
			areaAdapter = new AreaAndSortAdapter(getActivity(), areas);
			lv_item1.setAdapter(areaAdapter);
			lv_item1.setOnItemClickListener(this);
			// The right list starts empty and is filled only from uiHandler once a community
			// request succeeds.
			addrAdapter = new AreaAndSortAdapter(getActivity(),R.layout.item_area);
			addrAdapter.setFlag(false);
			lv_item2.setAdapter(addrAdapter);
			lv_item2.setOnItemClickListener(this);
		}
	}

	
	public void initData() {
		// A missing "cityId" reads as 0, so the query then selects the rows whose parent is 0.
		Long id = getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE).getLong("cityId", 0);
		String sql = "select id,name from AreaTable WHERE parent=" + id;
		SQLiteHelper dbHelper = SQLiteHelper.getInstance(getActivity(), "yuepin.db", 1);
		ArrayList<AreaTable> areaList = new ArrayList<AreaTable>();
		AreaTable areaTable = new AreaTable();
		// Id -1 marks the whole-city row; onItemClick sends it to getAreaAll instead of to a
		// network request.
		areaTable.id = -1L;
		areaTable.name = "全城";
		areaList.add(areaTable);
		areaList.addAll(AreaTable.queryLocalDataBase(getActivity(), dbHelper, AreaTable.class, sql));

		areas = new ArrayList<AreaAndSortBean>();
		for (AreaTable area : areaList) {
			AreaAndSortBean areaAndSortBean = new AreaAndSortBean(area.id, area.name);
			areas.add(areaAndSortBean);
		}
		areaAdapter.changeData(areas);
		// Row 0 starts selected, so a first tap on the whole-city row is ignored by the getSelect
		// check in onItemClick.
		areaAdapter.setSelect(0);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_item1:
			// Re-tapping the selected row does nothing. A new district clears the right-list
			// selection to -1, so any community can then be tapped.
			if (areaAdapter.getSelect() != position) {
				currentArea = (AreaAndSortBean) parent.getItemAtPosition(position);
				areaAdapter.setSelect(position);
				addrAdapter.setSelect(-1);
				if (-1L == currentArea.id) {
					getAreaAll();
				} else {
					// The id goes out as text, so district 12 is sent as areaId "12".
					getAddress("" + currentArea.id);
				}
			}
			break;
		case R.id.lv_item2:
			// 发出筛选定位请求
			if (addrAdapter.getSelect() != position) {
				addrAdapter.setSelect(position);
				TextView view1 = (TextView) view.findViewById(R.id.text);
				((Act_Job) getActivity()).findViewById(R.id.click_area).performClick();
				Frag_JobList frag_JobList = (Frag_JobList) getActivity().getSupportFragmentManager().findFragmentByTag(Frag_JobList.class.getSimpleName());
				JobSearchBean jobSearchBean = frag_JobList.getJobSearchBean();
				// The picked row's id is copied first. The "all" row (id -1) is then remapped:
				// with district 12 picked, areaId becomes 12, communityId becomes 0, and the label
				// shows the district name. For a real community, areaId is left as it was.
				jobSearchBean.communityId = ((AreaAndSortBean) parent.getItemAtPosition(position)).id;
				if (-1L == jobSearchBean.communityId) {
					jobSearchBean.areaId = currentArea.id;
					jobSearchBean.communityId = 0L;
					((TextView) getActivity().findViewById(R.id.tv_area)).setText(currentArea.name);
				} else {
					((TextView) getActivity().findViewById(R.id.tv_area)).setText(((AreaAndSortBean) parent.getItemAtPosition(position)).name);
				}

				frag_JobList.notifySelChange();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据区域获取位置小区列表
	 */
	public void getAddress(String areaId) {
		try {
			// Builds task 139 wired to uiHandler and queues it. Any exception is printed and
			// dropped, so uiHandler then gets no answer.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(139, uiHandler);
			httpTask.addParam("areaId", areaId);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 选择全城时,返回职位列表
	 */
	public void getAreaAll() {
		Frag_JobList frag_JobList = (Frag_JobList) getActivity().getSupportFragmentManager().findFragmentByTag(Frag_JobList.class.getSimpleName());
		Act_Job act_Job = (Act_Job) getActivity();
		JobSearchBean jobSearchBean = frag_JobList.getJobSearchBean();
		act_Job.findViewById(R.id.click_area).performClick();
		jobSearchBean.communityId = 0L;
		// A whole-city search sends the city id as areaId with communityId 0; the label goes back
		// to its default text.
		jobSearchBean.areaId = getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE).getLong("cityId", 0);
		frag_JobList.notifySelChange();
		((TextView) getActivity().findViewById(R.id.tv_area)).setText("区域");
		addr.clear();
	}

	/**
	 * 获取位置小区地址,并解析
	 */
	UiHandler uiHandler = new UiHandler() {
		public void receiverMessage(Message msg) {
			// Answers that arrive after the fragment is detached or removed are dropped.
			if (Frag_JobArea.this == null || Frag_JobArea.this.isDetached() || getActivity() == null) {
			} else {
				// arg1 gives the task outcome, 500 finished, 600 timed out, 700 task error, and
				// for 500 arg2 picks the branch.
				switch (msg.arg1) {
				case 500:
					if (msg.arg2 == 1) {
						String result = msg.obj.toString();
						String areaResult = "";
						try {
							JSONObject jsonObt = new JSONObject(result);
							// If the body isn't JSON or lacks "communities", areaResult stays
							// empty and the right list is left unchanged with no toast.
							areaResult = jsonObt.getString("communities");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"".equals(areaResult)) {
							System.out.println("================"+areaResult);
							addr.clear();
							// The id -1 row lets onItemClick turn "all" into a search across the
							// whole district.
							addr.add(new AreaAndSortBean(-1L, "全部"));
							addr.addAll(JSONHelper.parseArrayList(areaResult, AreaAndSortBean.class));
							addrAdapter.changeData(addr);
							// This break leaves the switch at once; the empty-result path reaches
							// the break further down instead.
							break;
						}
					} else if (msg.arg2 == 3) {// 数据请求失败，得到错误信息
							// Codes 3 and 4 behave the same: show the server text if it contains
							// Chinese, otherwise a generic failure toast.
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
							} else {
								ProjectUtil.showTextToast(getActivity(), "数据请求失败");
							}
						} else if (msg.arg2 == 4) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
							} else {
								ProjectUtil.showTextToast(getActivity(), "数据请求失败");
							}
						} else if (msg.arg2 == 5) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								// Code 5 opens the re-login dialog, using the server text when it
								// contains Chinese.
								reLoginDialog(msg.obj.toString());

							} else {
								reLoginDialog("当前用户登录已失效，请重新登录！");
							}
						} else {
							// Any other arg2 shows a generic toast and logs the raw text.
							ProjectUtil.showTextToast(getActivity(), "数据请求失败");
							Logger.i("lzrtest", "职位区域：" + msg.obj.toString());
						}
					break;
				case 600:// 请求超时
					ProjectUtil.showTextToast(getActivity(), R.string.nettimeout);
					break;
				case 700:// 任务异常
					ProjectUtil.showTextToast(getActivity(), R.string.taskerror);
					break;
				}
			}

		}
	};
	
	private void reLoginDialog(String alert) {
		// Builds a modal dialog with cancel and re-login buttons; touches outside it don't close
		// it.
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
		View rootView;
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
		TextView tvContext;
		tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel;
		btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure;
		btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Re-login clears the "islogin" flag, calls exit on the application object,
				// finishes this activity and then opens Act_Login.
				getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				getActivity().finish();
				Intent intent = new Intent(getActivity(), Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is 90% of the screen, for example 1080 px becomes 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
