/*
 * Shows the employer's job postings as a paged, pull-to-refresh list and lets the employer open a
 * job, view its applicants, edit it or mark it as full. loadData queues network task 115 for one
 * page, and loadDataHandler receives its stages: it replaces the list when refresh is set,
 * otherwise appends, then enables load-more only after a full page. The shared fields refresh and
 * pageNum carry the paging state between onResume, onRefresh, onLoadMore and the handler, and
 * onLoadFailed rolls them back. Marking a job full goes through IsFull (task 142), and
 * isFullHandler updates the remembered row fullJob.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.AlertDialog;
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
 * @ClassName: Act_Employ
 * @Description: 录用 -- 列表
 */
public class Act_Employ extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private Intent intent;
	/**
	 * Backing data for Adapter, which reads it directly. A refresh result clears it first and a
	 * load-more result appends to it, so positions in the list view match indices here.
	 */
	private ArrayList<JobDetailBean> employList  = new ArrayList<JobDetailBean>() ;
	private Adapter adapter;
	/**
	 * Page size sent with every request; the handler enables load-more only when a page returns at
	 * least this many items (more than 19).
	 */
	private int pageSize = 20;
	/**
	 * Last page requested. onLoadMore increments it before sending, onLoadFailed undoes that
	 * increment, and a successful refresh resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Set when the next successful result must replace the list instead of appending to it. Any
	 * result, successful (arg2 == 1) or failed, clears it.
	 */
	private boolean refresh = false;
	private JobDetailBean fullJob;			// job awaiting the full-mark result
	/**
	 * Only the first load-start stage (arg1 100) shows loadDataDialog; later loads rely on the
	 * list's own pull header and footer.
	 */
	private boolean firstLoad = true;
	private Gson gson;
	private XListView lvEmploy;
	private Handler mHandler;
	private LinearLayout layoutNull;
	private TextView tvText;
	private LoadDataDialog loadDataDialog;			// 数据加载Dialog
	private LoadDataDialog submitDialog;			// 数据提交Dialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_employ);
		submitDialog = new LoadDataDialog(this, "数据提交中......");
		initTitle("录用");
		gson = new Gson();
		
		lvEmploy = (XListView) findViewById(R.id.lv_employ);
		// Load-more stays off until a response fills a whole page, so an empty or short first
		// result offers no footer.
		lvEmploy.setPullLoadEnable(false);
		lvEmploy.setPullRefreshEnable(true);
		lvEmploy.setXListViewListener(this);
		lvEmploy.setOnItemClickListener(this);
		adapter = new Adapter();
		lvEmploy.setAdapter(adapter);
		mHandler = new Handler();
		loadDataDialog = new LoadDataDialog(this);
		
		layoutNull = (LinearLayout) findViewById(R.id.layout_null);
		tvText = (TextView) findViewById(R.id.tv_text);
		tvText.setText("暂无录用信息");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen (for example back from editing a job) reloads page 1 and
		// replaces the list, so changes made elsewhere show up.
		refresh = true;
		loadData(1, pageSize);
	}
	// 进入职位详情页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the parent view rather than from employList by position, so its
		// own position mapping is used.
		JobDetailBean jobBean = (JobDetailBean) parent.getItemAtPosition(position);
		intent = new Intent(this, Act_JobInfoDetail.class);
		intent.putExtra("job", jobBean);
		intent.putExtra("jobType", jobBean.jobType.getName());
		startActivity(intent);
	}
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		lvEmploy.stopRefresh();
		lvEmploy.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		lvEmploy.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		// The 500 ms delay lets the pull animation show before the request is sent; the header is
		// closed at once, while data arrives later through loadDataHandler.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Skips sending when a refresh is already pending, for example one started by
				// onResume, so page 1 is not requested twice.
				if(!refresh) {
					refresh = true;
					loadData(1, pageSize);
					// Only redraws the current rows; the new data is applied later in
					// loadDataHandler.
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 500);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Increments before sending so the request asks for the next page; if it fails,
				// onLoadFailed decrements pageNum back.
				loadData(++pageNum, pageSize);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}
	// 该岗位已招满
	private void IsFull(Long jobId) {

		// Queues task 142 with the job id; the outcome reaches isFullHandler, and exceptions while
		// building the task are only printed.
		try {
			HttpTask isFull = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(142, isFullHandler);
			isFull.addParam("jobId", "" + jobId);
			isFull.setSingleTaskFlag(true);
			SortNetWork.addNetTask(isFull);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one page request with pageNumber and pageSize as strings and queues it; the response
	 * is handled by loadDataHandler, not returned here.
	 */
	private void loadData(int pageNum,int pageSize) {
		
		try {
			HttpTask loadDataTask =(HttpTask) TaskFactory.getInstance(this).produceNetTask(115, loadDataHandler);
			loadDataTask.addParam("pageNumber", String.valueOf(pageNum));
			loadDataTask.addParam("pageSize", String.valueOf(pageSize));
			loadDataTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(loadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Undoes the state set for the failed request: a pending refresh is dropped so the existing
	 * list stays, otherwise a load-more page is rolled back. Example: load-more moved pageNum from
	 * 2 to 3 and failed, so it returns to 2 and the next load-more asks for page 3 again. Page 1
	 * is never decremented.
	 */
	private void onLoadFailed() {
		if (refresh) {
			refresh = false;
		} else if (pageNum > 1) {
			pageNum--;
		}
	}
	// 已招满操作处理结果
	UiHandler isFullHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			Logger.e("lkltest", "企业满员： " + msg.what + "---" + msg.arg1
					+ "---" + msg.arg2 + "---\n" + msg.obj.toString());
			// arg1 is the request stage: 100 shows the submit dialog, 500 carries the result with
			// its status in arg2, and 600 and 700 only close the dialog (700 also shows an error
			// toast).
			switch (msg.arg1) {
			case 600:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				break;
			case 100:
				if (submitDialog != null && !submitDialog.isShowing()) {
					submitDialog.show();
				}
				break;
			case 500:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				// On success, the confirmed job is marked full and the list redrawn.
				if (msg.arg2 == 1) {
					if (fullJob != null) {
						fullJob.insufficiency = 0;
					}
					adapter.notifyDataSetChanged();
				} else if (msg.arg2 == 3) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_Employ.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_Employ.this, "数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_Employ.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_Employ.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) { // 登录失效
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_Employ.this, "数据请求失败");
				}
				break;
			case 700:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_Employ.this,
						getString(R.string.taskerror));
				break;
			default:
				break;

			}
		}
	};
	// 网络请求回调
	UiHandler loadDataHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Results can arrive after the screen is closing; the check keeps the handler from
			// touching views and dialogs then.
			if (Act_Employ.this != null && !Act_Employ.this.isFinishing()) {
				Logger.e("lzrtest", "获取录用列表： " + msg.what + "---" + msg.arg1
						+ "---" + msg.arg2 + "---\n" + msg.obj.toString());
				// Same stage codes as isFullHandler; every branch except 100 also refreshes the
				// empty-state layout from employList.
				switch (msg.arg1) {
				case 600:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					onLoadFailed();
					if (employList != null && employList.size() > 0) {
						layoutNull.setVisibility(View.GONE);
					} else {
						layoutNull.setVisibility(View.VISIBLE);
					}
					break;
				case 100:
					// firstLoad is cleared here, so later requests never show this dialog again.
					if (loadDataDialog != null && firstLoad) {
						firstLoad = false;
						loadDataDialog.show();
					}
					break;
				case 500:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					if (msg.arg2 == 1) {
						String dataString = msg.obj.toString();
						String jobString = "";
						try {
							// The page is the array under the "jobs" key. If parsing fails,
							// jobString stays empty, Gson returns null for empty input, and the
							// null check below skips appending.
							jobString = new JSONObject(dataString).getString("jobs");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						ArrayList<JobDetailBean> tempList = gson.fromJson(jobString, new TypeToken<ArrayList<JobDetailBean>>() {}.getType());
						// A pending refresh replaces the list only once data has arrived, so a
						// failed refresh keeps the old rows visible.
						if(refresh) {
							employList.clear();
							refresh = false;
							pageNum = 1;
						}
						if(tempList != null) {
							employList.addAll(tempList);
						}
						adapter.notifyDataSetChanged();
						// More than 19 means a full page of 20, so another page may exist.
						// Example: 20 items enable load-more, and 7 items disable it.
						if(tempList != null && tempList.size() > 19) {
							lvEmploy.setPullLoadEnable(true);
						}else {
							lvEmploy.setPullLoadEnable(false);
						}
						// Checked after appending, so a refresh that returns no jobs clears the
						// list and shows this toast.
						if(employList == null || employList.isEmpty()) {
							ProjectUtil.showTextToast(Act_Employ.this, "暂无可录用人员");
						}
					} else if (msg.arg2 == 3) {
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_Employ.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_Employ.this, "数据请求失败");
						}
					} else if (msg.arg2 == 4) {
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_Employ.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_Employ.this, "数据请求失败");
						}
					} else if (msg.arg2 == 5) { // 登录失效
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						ProjectUtil.showTextToast(Act_Employ.this, "数据请求失败");
						Logger.i("lzrtest", "获取录用列表：" + msg.obj.toString());
					}
					// Any status other than 1 counts as a failure and rolls back refresh or
					// pageNum, just like the 600 and 700 branches.
					if (msg.arg2 != 1) {
						onLoadFailed();
					}
					if (employList != null && employList.size() > 0) {
						layoutNull.setVisibility(View.GONE);
					} else {
						layoutNull.setVisibility(View.VISIBLE);
					}
					break;
				case 700:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					if (employList != null && employList.size() > 0) {
						layoutNull.setVisibility(View.GONE);
					} else {
						layoutNull.setVisibility(View.VISIBLE);
					}
					onLoadFailed();
					ProjectUtil.showTextToast(Act_Employ.this, getString(R.string.taskerror));
					break;
			    default:
					break;
				}
			}
		}
	};
	// ListView Holder标记
	class HolderTag{
		int position;

		public HolderTag(int position) {
			this.position = position;
			
		}
	}
	// 提高Adapter效率的Holder
	private static class ViewHolder {
		TextView tvContent;
		TextView tvEnrollPeopleNum;
		TextView tvLackPeopleNum;
		TextView tvTime;
		Button btnEmploy;//查看人员
		Button btnFull;
		TextView dovNumber;//失败人数
		Button btnEdit;//编辑
		LinearLayout missingLayout;//失败人数父布局
	}
	// Adapter
	class Adapter extends BaseAdapter {
		/**
		 * One holder field is shared by all rows; it is reassigned at the start of every getView
		 * call and holds only the row currently being bound.
		 */
		ViewHolder holder = null;
		@Override
		public int getCount() {
			return employList.size();
		}

		@Override
		public Object getItem(int position) {
			return employList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index = position;
			// Rows are recycled, so every property set below is set in both branches; otherwise a
			// reused row would keep the previous job's state.
			if(convertView == null) {
				convertView = LayoutInflater.from(Act_Employ.this).inflate(R.layout.item_employ, null);
				holder = new ViewHolder();
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvEnrollPeopleNum = (TextView) convertView.findViewById(R.id.tv_enroll_people_num);
				holder.tvLackPeopleNum = (TextView) convertView.findViewById(R.id.tv_lack_people_num);
				holder.btnFull = (Button) convertView.findViewById(R.id.btn_full);
				holder.btnEmploy = (Button) convertView.findViewById(R.id.btn_employ);
				holder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.dovNumber = (TextView) convertView.findViewById(R.id.dovNumber);
				holder.missingLayout = (LinearLayout) convertView.findViewById(R.id.missingLayout);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvContent.setText(employList.get(position).title);
			// Sum of sign, accept and doveCounts. Example: 3 + 2 + 1 shows "6". The second field
			// shows accept alone.
			holder.tvEnrollPeopleNum.setText((employList.get(position).sign + employList.get(position).accept + employList.get(position).doveCounts) + "");
			holder.tvLackPeopleNum.setText(employList.get(position).accept + "");
			HolderTag tag = new HolderTag(position);
			holder.btnEmploy.setTag(tag);
			holder.btnEmploy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HolderTag tag = (HolderTag) v.getTag();
					intent = new Intent(Act_Employ.this, Act_PersonList.class);
					intent.putExtra("jobId", employList.get(tag.position).id);
					intent.putExtra("beginDate", employList.get(tag.position).beginDate);
					intent.putExtra("endDate", employList.get(tag.position).endDate);
					startActivity(intent);
				}
				});
			holder.tvTime.setText(employList.get(position).createDate);
			holder.btnFull.setTag(tag);
			Log.e("lklTest", "insufficiency:" + employList.get(position).insufficiency);
			holder.btnFull.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HolderTag tag = (HolderTag) v.getTag();
					// Uses the index captured when this row was bound, not the tag, to pick the
					// job id and the row remembered as fullJob.
					final long jobId = employList.get(index).id;
					Log.e("lklTest", "index:" + index);
					final AlertDialog dialog = new AlertDialog(Act_Employ.this);
					dialog.setContent("点击已满表示该岗位已招满，点击已满后不会再有学生报名。是否确认该岗位已招满？");
					dialog.setTvBtnSure("已满");
					dialog.setSureButtonListener(new AlertDialog.SureButtonListener() {
						
						@Override
						public void clickEvent() {
							IsFull(jobId);
							// The row is remembered here and marked full by isFullHandler only
							// on success, which then disables the button.
							fullJob = employList.get(index);
						}
					});
					dialog.show();
				}
			});
			holder.btnEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Act_Employ.this,Act_Publish.class);
					intent.putExtra("bean", employList.get(position));
					// The activity is started from the application context, which is not an
					// Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			});
			// insufficiency 0 shows the disabled "already full" state; isFullHandler sets this
			// value on success, and the redraw then switches the button.
			if(employList.get(position).insufficiency == 0) {
				holder.btnFull.setText("已招满");
				holder.btnFull.setEnabled(false);
				holder.btnFull.setTextColor(getResources().getColor(R.color.darkGray));
				holder.btnFull.setBackgroundResource(R.drawable.new_comment_list);
			}else{
				holder.btnFull.setText("满员");
				holder.btnFull.setEnabled(true);
				holder.btnFull.setTextColor(getResources().getColor(R.color.red));
				holder.btnFull.setBackgroundResource(R.drawable.btn_red_shape);
			}
			// The missing-count row appears only when doveCounts is positive, but its number is
			// set every time because views are recycled.
			holder.dovNumber.setText(employList.get(position).doveCounts+"");
			if(employList.get(position).doveCounts > 0){
				holder.missingLayout.setVisibility(View.VISIBLE);
			}else{
				holder.missingLayout.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	// 重新登录验证的提示Dialog
	private void reLoginDialog(String alert) {
		// Offers cancel or re-login. Re-login clears the "islogin" flag in "spfconfig", calls exit
		// on the application, finishes this screen and opens Act_Login.
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
		
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				getSharedPreferences("spfconfig",0).edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_Employ.this, Act_Login.class);
				startActivity(intent);
			}
		});
		// Only the buttons close it, because outside taps are ignored.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is widened to 90% of the screen width. Example: a 1080 px screen gives 972
		// px.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
