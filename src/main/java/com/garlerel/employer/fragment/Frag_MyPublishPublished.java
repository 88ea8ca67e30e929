/*
 * Shows the employer's published jobs in a paged pull-to-refresh list, opens a job's detail page
 * on tap and lets the user cancel a publication. onCreateView requests page 1, onRefresh requests
 * page 1 again with the refresh flag set, and onLoadMore asks for the next page. loadDataHandler
 * receives each page result and, depending on the refresh flag, either replaces the list or
 * appends to it, then decides whether pull-up loading stays enabled. The handlers switch on
 * msg.arg1: 100 shows the loading dialog, 500 carries a status in msg.arg2, and 600 and 700
 * dismiss the dialog. A cancel goes through a confirm dialog and then cancelPublish;
 * cancelPublishHandler removes the job and notifies the host through PPCallback.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_JobInfoDetail;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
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
 * 我的发布-已发布
 */
public class Frag_MyPublishPublished extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView listView;
	private ImageView imgNolist;
	/**
	 * Backing list for the adapter. Each page is appended to it, and it is cleared only when a
	 * refresh result arrives.
	 */
	private ArrayList<JobDetailBean> publishList = new ArrayList<>();
	private Handler mHandler;
	private Adapter adapter;
	/**
	 * Last page requested. It is incremented before a load-more request, stepped back if that
	 * request fails, and reset to 1 after a refresh result.
	 */
	private int pageNum = 1;
	private Gson gson;
	private LoadDataDialog loadDataDialog;
	private Intent intent;
	/**
	 * Also the threshold for further loading: only a result with a full page of 20 items enables
	 * pull-up loading.
	 */
	private int pageSize = 20;// 每页20条数据
	/**
	 * Set by onRefresh, cleared by the next page result.
	 */
	private boolean refresh = false;// 刷新标识
	/**
	 * Limits the blocking loading dialog to the first request's start stage. Later loads rely on
	 * the list's own header and footer.
	 */
	private boolean firstLoad = true;
	/**
	 * The job id waiting for a cancel result.
	 */
	private long canceledJobId;
	/**
	 * Set by onLoadMore until its page result arrives.
	 */
	private boolean loadingMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		loadDataDialog = new LoadDataDialog(getActivity());// 加载对话框
		View view = inflater.inflate(R.layout.frag_mypublish_publish, container, false);
		gson = new Gson();
		// initView runs before loadData so that the list, adapter and empty-state image the result
		// handler updates already exist.
		initView(view);
		loadData(pageNum, pageSize);
		return view;
	}


	private void initView(View view){
		listView = (XListView) view.findViewById(R.id.list_publish_yet);
		imgNolist = (ImageView) view.findViewById(R.id.img_nolist);
		// Pull-up loading starts off and is enabled only once loadDataHandler sees a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		// Used only to delay the refresh and load-more work by 500 ms.
		mHandler = new Handler();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		listView.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// While a refresh request is pending, this flag keeps repeated pull-downs from
				// queuing more page-1 requests. It is cleared when loadDataHandler receives the
				// result.
				if (!refresh) {
					loadData(1, pageSize);
					refresh = true;
				}
				// Only redraws the current rows; the new page is applied later in loadDataHandler.
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}

	/**
	 * Carries a row's position to its cancel button. A new tag is set on every bind, so a recycled
	 * row reports its current position.
	 */
	class HolderTag {
		int position;

		public HolderTag(int position) {
			this.position = position;
		}
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载更多
				loadingMore = true;
				// The pre-increment requests the following page. For example, after page 1 this
				// asks for 2, and a failed result returns pageNum to 1.
				loadData(++pageNum, pageSize);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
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
			// Row ids are just positions; the adapter has no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so layout inflation and view lookups happen
            // only for new rows.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_publish, null);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvEnrollPeopleNum = (TextView) convertView.findViewById(R.id.tv_enroll_people_num);
                holder.tvLackPeopleNum = (TextView) convertView.findViewById(R.id.tv_lack_people_num);
                holder.btnCancel = (Button) convertView.findViewById(R.id.btn_employ);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvContent.setText(publishList.get(position).title);
            holder.tvEnrollPeopleNum.setText(publishList.get(position).sign + "");
            holder.tvLackPeopleNum.setText(publishList.get(position).accept + "");
			HolderTag tag = new HolderTag(position);
			holder.btnCancel.setTag(tag);
			// The listener is replaced on every bind and reads the position from the button's tag
			// at click time.
			holder.btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final HolderTag tag = (HolderTag) v.getTag();
					// Confirmation dialog. The cancel request is sent only from its confirm
					// button.
					final Dialog alertDialog = new Dialog(getActivity(),R.style.dialog4style);
					View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
					TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
					tvContent.setText("取消发布吗？");
					
					rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					
					rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							// Shared fields hold the job to drop. cancelPublishHandler removes
							// it only after the server reports success.
							canceledJobId = publishList.get(tag.position).id;
							cancelPublish(publishList.get(tag.position).id);
						}
					});
					
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setContentView(rootView);
					Window dialogWindow = alertDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// The dialog takes 90% of the screen width; for example, a 1080 px wide screen
					// gives 972 px.
					lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
					dialogWindow.setAttributes(lp);
					alertDialog.show();
			 
				}
			});
			return convertView;
		}

	}

    private static class ViewHolder {
        TextView tvContent;
        TextView tvEnrollPeopleNum;
        TextView tvLackPeopleNum;
        Button btnCancel;
    }


	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		// The item is fetched through the list's own adapter using the position the list reports.
		final JobDetailBean job = (JobDetailBean) parent.getAdapter().getItem(position);
		intent = new Intent(getActivity(), Act_JobInfoDetail.class);
		// putExtra accepts the bean as an extra only because JobDetailBean is Serializable or
		// Parcelable.
		intent.putExtra("job", job);
		// job.jobType must be non-null here.
		intent.putExtra("jobType", job.jobType.getName());
		startActivity(intent);
	}

	/** 取消发布  */
	UiHandler cancelPublishHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Messages arriving after the fragment lost its activity, or while that activity is
			// finishing, are ignored, since every branch uses getActivity.
			if (getActivity() != null && !getActivity().isFinishing()) {
				// msg.obj is read for every stage, so each message is expected to carry an object.
				Logger.e("lzrtest", "取消发布： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
				switch (msg.arg1) {
				case 100:
					if (loadDataDialog != null) {
						// The dialog text was already set in cancelPublish before the request was
						// queued.
						loadDataDialog.show();
					}
					break;
				case 500:
					if (loadDataDialog != null) {
						if (loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					}
					if (msg.arg2 == 1) {
						loadDataDialog.setContent("取消成功");
						// Removal uses the job id saved when the cancel was confirmed. The host
						// activity must implement PPCallback, because the cast that follows fails
						// otherwise.
						for (int i = 0; i < publishList.size(); i++) {
							if (publishList.get(i).id == canceledJobId) {
								publishList.remove(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
						/** 通知（已取消）界面刷新 */
						((PPCallback) getActivity()).refreshCanclePage();		
					} else if (msg.arg2 == 3) {
						// Statuses 3 and 4 show the server's text only when it contains Chinese
						// characters; otherwise a generic failure message appears.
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
					} else if(msg.arg2 == 5){
						//session过期重新登录
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					}  else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
						Logger.i("lzrtest", "取消发布：" + msg.obj.toString());
					}
					break;
				case 700:
					if (loadDataDialog != null) {
						if (loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					}
					ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
					break;
				case 600:
					if (loadDataDialog != null) {
						if (loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					}
					break;
				}
			}
		}

	};

	/** 取消发布*/
	private void cancelPublish(long jobId) {
		try {
			if (loadDataDialog != null) {
				loadDataDialog.setContent("提交数据中......");
			}
			// Builds the cancel request and routes its stage messages to cancelPublishHandler.
			HttpTask task = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(25, cancelPublishHandler);
			task.addParam("jobId", String.valueOf(jobId));
			task.setSingleTaskFlag(false);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			// If building or queuing the task throws, the exception is only printed. No handler
			// message follows, so the dialog is never shown.
			e.printStackTrace();
		}
	}

	/** 获取发布数据 */
	UiHandler loadDataHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				Logger.e("lzrtest", "获取发布信息： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
				switch (msg.arg1) {
				case 100:
					// The firstLoad check limits the blocking dialog to the very first load.
					if (loadDataDialog != null && firstLoad) {
						firstLoad = false;
						loadDataDialog.show();
					}

					break;
				case 500:
					if (loadDataDialog != null) {
						if (loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					}
					// Any non-success status rolls back the paging state before the
					// status-specific branch below runs.
					if (msg.arg2 != 1) {
						resetAfterFailedLoad();
					}
					if (msg.arg2 == 1) {
						loadingMore = false;
						String result = msg.obj.toString();
						String jobs = "";
						try {
							JSONObject jsonObject = new JSONObject(result);
							// If this parse fails, jobs stays empty and jobList may come back
							// null, which the null check below absorbs.
							jobs = jsonObject.getString("jobs");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ArrayList<JobDetailBean> jobList = gson.fromJson(jobs, new TypeToken<ArrayList<JobDetailBean>>() {
						}.getType());
						// A pending refresh makes this page-1 result replace the list. Resetting
						// pageNum means the next load-more asks for page 2.
						if (refresh) {
							publishList.clear();
							refresh = false;
							pageNum = 1;
						}
						if (jobList != null) {
							publishList.addAll(jobList);
						}
						adapter.notifyDataSetChanged();
						// The empty-state image shows whenever nothing is left after the update,
						// including after a refresh that returned no jobs.
						if (publishList != null && !publishList.isEmpty()) {
							imgNolist.setVisibility(View.GONE);
						} else {
							imgNolist.setVisibility(View.VISIBLE);
						}
						// The check enables pull-up loading only when the page is full (20 or more
						// items). For example, 20 items enables it, while 19 marks this as the
						// last page and disables it.
						if (jobList != null && jobList.size() > pageSize - 1) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					} else if (msg.arg2 == 3) {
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
					} else if(msg.arg2 == 5){
						//session过期重新登录
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
						Logger.i("lzrtest", "已发布：" + msg.obj.toString());
					}
					break;
				case 700:
					// Transport errors also roll back the refresh and load-more state so the user
					// can retry.
					resetAfterFailedLoad();
					if (loadDataDialog != null) {
						if (loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					}
					ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
					break;
				case 600:
					resetAfterFailedLoad();
					if (loadDataDialog != null) {
						if (loadDataDialog.isShowing()) {
							loadDataDialog.dismiss();
						}
					}
					break;
				}
			}
		}

	};

	/**
	 * Clears refresh so the next pull-down can send a request. pageNum is stepped back only when a
	 * load-more was pending; for example, a failed request for page 3 returns it to 2.
	 */
	private void resetAfterFailedLoad() {
		refresh = false;
		if (loadingMore) {
			loadingMore = false;
			pageNum--;
		}
	}

	/** 加载已发布数据  */
	private void loadData(int pageNum, int pageSize){
		try {
			// Builds the page request and routes its stage messages to loadDataHandler.
			HttpTask task = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(113, loadDataHandler);
			task.addParam("pageNumber", String.valueOf(pageNum));
			task.addParam("pageSize", String.valueOf(pageSize));
			task.setSingleTaskFlag(true);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * session重新登录
	 */
	private void reLoginDialog(String alert){
		final Dialog alertDialog = new Dialog(getActivity(),R.style.dialog4style);
		//设置提示信息
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		// Both buttons and the divider are made visible, so the dialog offers dismiss and
		// re-login.
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		//重新登陆
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				//退出清除登录状态，跳转到登录页面
				getActivity().getSharedPreferences("spfconfig",  Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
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
		// Same 90% screen-width sizing as the cancel confirmation dialog.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	
	/**
	 * Called once per successful cancellation so the host can update its cancelled-jobs page.
	 */
	public interface PPCallback {
		void refreshCanclePage();
	}
}
