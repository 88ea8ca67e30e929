/*
 * Shows a pull-to-refresh, pageable list of the user's canceled job postings, fetched through
 * network task 114. onCreateView builds the views and requests page 1. Pull gestures post a 500 ms
 * delayed call to loadData, and its result arrives in loadDataHandler, which parses JobBean items
 * into canceledList and notifies the adapter. The refresh flag tells the handler to clear the list
 * and reset pageNum before appending. pageNum is advanced before a load-more request and rolled
 * back on timeout or failure. A response marked as expired login opens a dialog that clears the
 * login flag and restarts at the login screen.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.JobBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已取消发布
 * 
 */
public class Frag_MyPublishCanceled extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	/*** data ***/
	private Gson gson;
	/** 已取消列表 **/
	private ArrayList<JobBean> canceledList = new ArrayList<JobBean>();
	/** 页码 **/
	private int pageNum = 1;
	/** 20 **/
	private int pageSize = 20;
	/** 刷新判断 **/
	private boolean refresh = false;

	/*** view ***/
	private XListView listView;
	/**
	 * Reads canceledList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private Adapter adapter;
	/**
	 * Created in initView on the thread running onCreateView; used only to delay the pull-gesture
	 * callbacks by 500 ms.
	 */
	private Handler mHandler;
	/** 没有数据时显示的图片 **/
	private ImageView imgNolist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_my_publish_canceled,
				container, false);
		gson = new Gson();
		initView(view);
		// The first load runs with refresh false, so the handler simply appends page 1 to the
		// empty list.
		loadData(pageNum, pageSize);
		return view;
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.list);
		imgNolist = (ImageView) view.findViewById(R.id.img_nolist);
		// Routes pull-down to onRefresh and pull-up to onLoadMore; load-more stays off until a
		// full page arrives.
		listView.setXListViewListener(this);
		// 设置是否加载更多功能
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		mHandler = new Handler();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Ends both the header and footer animations and stamps the current time as the last
		// refresh time.
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		listView.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Prevents a second refresh request while one is pending; refresh stays true until
				// the handler receives any status other than 100.
				if (!refresh) {
					// Requests page 1 without touching the pageNum field; the handler resets
					// pageNum to 1 when the refresh response is applied.
					loadData(1, pageSize);
					refresh = true;
				}
				// Runs right after queuing the request, before data arrives; the handler notifies
				// the adapter again once the page is parsed.
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advanced before the request so the next page is asked for; on status 600 or 700
				// the handler steps it back so a retry repeats the same page.
				pageNum++;
				loadData(pageNum, pageSize);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return canceledList.size();
		}

		@Override
		public Object getItem(int position) {
			return canceledList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_my_publish_canceled, null);

				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.cancleTitle = convertView.findViewById(R.id.cancleTitle);
				holder.breakResult = convertView.findViewById(R.id.tv_break_result);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			// The last row carries the link to the breach rules, and the first row carries the
			// section title; every other row hides both, which matters because rows are recycled.
			if (position == canceledList.size() - 1) {
				holder.breakResult.setVisibility(View.VISIBLE);
				holder.breakResult.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ProjectUtil.showProtocol(getActivity(), "violateMemo","违约规则");
					}
				});
			}else {
				holder.breakResult.setVisibility(View.GONE);
			}
			if (position == 0) {
				holder.cancleTitle.setVisibility(View.VISIBLE);
			}else {
				holder.cancleTitle.setVisibility(View.GONE);
			}
			
			holder.tvContent.setText(canceledList.get(position).title);
			// createDate must be at least 10 characters long; only characters 0 to 9 are shown.
			holder.tvDate.setText(canceledList.get(position).createDate.substring(0, 10));
			return convertView;
		}

	}

	/**
	 * Cached in the row's tag so findViewById runs once per inflated row, not on every scroll.
	 */
	private static class HolderView {
		TextView tvDate;
		TextView tvContent;
		View cancleTitle,breakResult;
	}

	@Override
	public void onClick(View v) {
	}

	/** 已取消列表请求结果的回调 **/
	UiHandler loadDataHandler = new UiHandler() {

		@Override

		public void receiverMessage(Message msg) {
			// Results are dropped when the fragment has no activity or it is finishing, since
			// toasts, getString and the dialog all need it.
			if (getActivity() != null && !getActivity().isFinishing()) {
				Logger.e("lzrtest", "获取已取消发布信息： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
				// arg1 is the request status (500 response received, 600 timeout, 700 failure);
				// within 500, arg2 is the result code, with 1 as success.
				switch (msg.arg1) {
				case 500:// 请求成功
					if (msg.arg2 == 1) {
						String result = msg.obj.toString();
						try {
							JSONObject obj = new JSONObject(result);
							String resultstr = obj.getString("jobs");
							ArrayList<JobBean> list = gson
									.fromJson(
											resultstr,
											new TypeToken<ArrayList<JobBean>>() {
											}.getType());
							// A refresh response replaces rather than extends the list, and paging
							// restarts from page 1.
							if (refresh) {
								canceledList.clear();
								refresh = false;
								pageNum = 1;
							}
							if (list != null) {
								canceledList.addAll(list);
							}
							// The placeholder image is shown only when the list is empty after
							// merging this page.
							if(canceledList == null || canceledList.isEmpty()){
								imgNolist.setVisibility(View.VISIBLE);
							}else{
								imgNolist.setVisibility(View.GONE);
							}
							// With pageSize 20, more than 19 items means a full page, so more may
							// exist; for example 20 items enables load-more, while 7 marks the
							// last page and disables it.
							if (list != null && list.size() > 19) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (msg.arg2 == 3) {
						// For codes 3 and 4 the server text is shown only if it contains Chinese
						// characters; otherwise a generic failure message is shown.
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
						// Code 5 means the login has expired; the dialog shows the server text
						// when it is Chinese, otherwise a default notice.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
						Logger.i("lzrtest", "已取消列表：" + msg.obj.toString());
					}
					break;
				case 600:// 请求超时
					// Rolls back only a failed load-more; a refresh or page 1 has nothing to undo.
					if (!refresh && pageNum > 1) {
						pageNum--;
					}
					ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
					break;
				case 700:// 请求失败
					if (!refresh && pageNum > 1) {
						pageNum--;
					}
					ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
					break;
				}
			}
			// any result ends a refresh; 100 only says the request has started
			if (msg.arg1 != 100) {
				refresh = false;
			}
		}
	};

	/**
	 * 加载数据
	 * 
	 * @param pageNum
	 * @param pageSize
	 */
	private void loadData(int pageNum, int pageSize) {
		HttpTask loadDataTask;
		try {
			loadDataTask = (HttpTask) TaskFactory.getInstance(getActivity())
					.produceNetTask(114, loadDataHandler);
			loadDataTask.addParam("pageNumber", String.valueOf(pageNum));
			loadDataTask.addParam("pageSize", String.valueOf(pageSize));
			loadDataTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(loadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reLoginDialog(String alert) {
		// A modal dialog with a cancel button and a re-login button, used when the server reports
		// an expired login.
		final Dialog alertDialog = new Dialog(getActivity(),
				R.style.dialog4style);
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				// Clears the islogin flag in spfconfig, exits the app through ProjectApplaction,
				// finishes this activity, then opens Act_Login.
				getActivity().getSharedPreferences("spfconfig",
						Context.MODE_PRIVATE).edit()
						.putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				getActivity().finish();
				Intent intent = new Intent(getActivity(), Act_Login.class);
				startActivity(intent);
			}
		});
		// Touching outside does not close it, so the user must pick one of the two buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Width is 90% of the screen; for example, 1080 px gives 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
