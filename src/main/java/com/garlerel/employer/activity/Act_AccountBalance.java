/*
 * Shows a paged list of account balance entries fetched over the network, with pull-to-refresh and
 * pull-to-load-more on an XListView. onCreate requests page 1, and onRefresh and onLoadMore post
 * delayed runnables that call loadData. loadData queues an HttpTask whose responses reach
 * getBalanceTaskHandler on the UI side. The handler parses the "deposits" JSON array with Gson and
 * appends it to depositList, clearing the list first when a refresh is pending, then enables
 * load-more only for a full page. Failed responses call onLoadFailed to roll back pageNum or the
 * refresh flag, and the empty-state layout appears whenever depositList is empty.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.DepositBean;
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
 * 账户余额明细
 * 
 */
public class Act_AccountBalance extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private LinearLayout layoutNull;
	private TextView tvText;
	private LoadDataDialog loadDataDialog;
	private XListView listview;
	private Adapter adapter;
	private Handler mHandler;
	/**
	 * Holds the last requested page, starting at 1; onLoadMore raises it before requesting and
	 * onLoadFailed lowers it again if that request fails.
	 */
	private int pageNum = 1;
	/**
	 * Also the threshold for load-more: a response with at least pageSize entries enables it.
	 */
	private int pageSize = 20;
	private ArrayList<DepositBean> depositList = new ArrayList<>();
	/**
	 * True while a first-page request from pull-to-refresh is outstanding; on success the handler
	 * clears depositList before appending, so the new first page replaces the list rather than
	 * extending it.
	 */
	private boolean refresh = false;
	/**
	 * Lets the loading dialog appear only for the first arg1 100 message; later requests load
	 * without it.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_account_balance);
		loadDataDialog = new LoadDataDialog(this);
		initTitle("余额明细");
		listview = (XListView) findViewById(R.id.list);
		layoutNull = (LinearLayout) findViewById(R.id.layout_null);
		tvText = (TextView) findViewById(R.id.tv_text);
		tvText.setText("暂无余额信息");
		// Load-more starts disabled and is turned on only after a full page arrives.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		mHandler = new Handler();
		adapter = new Adapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		loadData(pageNum, pageSize);

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops both the header and footer animations, then stamps the current time as the refresh
		// time.
		listview.stopRefresh();
		listview.stopLoadMore();
		// 设置刷新时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		listview.setRefreshTime(time);
	}

	/**
	 * Undoes the pending refresh or page advance after a failed request.
	 */
	private void onLoadFailed() {
		// A failed refresh only clears the flag so the next pull can request again. A failed
		// load-more undoes the increment, e.g. pageNum 3 goes back to 2 so the next pull requests
		// page 3 again; page 1 is never lowered.
		if (refresh) {
			refresh = false;
		} else if (pageNum > 1) {
			pageNum--;
		}
	}

	@Override
	public void onRefresh() {
		// mHandler was created on the main thread in onCreate, so this runs there 500 ms later.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The refresh flag stays true until a response for it arrives, so
				// repeated pulls before then send no further first-page requests.
				if (!refresh) {
					refresh = true;
					// Requests page 1 directly without touching pageNum; pageNum is reset to 1
					// only when the successful response arrives.
					loadData(1, pageSize);
					adapter.notifyDataSetChanged();
				}
				// Runs right after queuing, so the header stops before any response comes back.
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advanced before the request; onLoadFailed rolls it back if the request fails.
				pageNum++;
				loadData(pageNum, pageSize);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}

	private void loadData(int pageNum, int pageSize) {
		try {
			// Task type 107 is bound to getBalanceTaskHandler, and the page number and size are
			// sent as string parameters.
			HttpTask getBalanceTask = (HttpTask) TaskFactory
					.getInstance(getApplicationContext()).produceNetTask(
							107, getBalanceTaskHandler);
			getBalanceTask.addParam("pageNumber", String.valueOf(pageNum));
			getBalanceTask.addParam("pageSize", String.valueOf(pageSize));
			getBalanceTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getBalanceTask);
		} catch (Exception e) {
			e.printStackTrace();
			if (loadDataDialog != null) {
				loadDataDialog.dismiss();
			}
		}
	}

	UiHandler getBalanceTaskHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Messages are ignored once the activity is finishing.
			if (Act_AccountBalance.this != null
					&& !Act_AccountBalance.this.isFinishing()) {
				Logger.e("lzrtest", "获取企业流水信息： " + msg.what + "---" + msg.arg1
						+ "---" + msg.arg2 + "---\n" + msg.obj.toString());
				// arg1 selects the branch: 100 shows the loading dialog, 500 carries a response
				// whose status is in arg2, and 600 and 700 dismiss the dialog and roll back, with
				// 700 also showing the taskerror toast.
				switch (msg.arg1) {
				case 500:
					loadDataDialog.dismiss();
					switch (msg.arg2) {
					case 1:// 成功
						String result = msg.obj.toString();
						String deposits = "";
						try {
							JSONObject jo = new JSONObject(result);
							// If the body is not an object with "deposits", deposits stays empty,
							// Gson returns null for it and nothing is appended.
							deposits = jo.getString("deposits");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Gson gson = new Gson();
						ArrayList<DepositBean> list = gson
								.fromJson(
										deposits,
										new TypeToken<ArrayList<DepositBean>>() {
										}.getType());
						// A pending refresh replaces the list, and resetting pageNum to 1 makes
						// the next load-more request page 2.
						if (refresh) {
							depositList.clear();
							refresh = false;
							pageNum = 1;
						}
						if (list != null) {
							depositList.addAll(list);
						}
						adapter.notifyDataSetChanged();
						// With pageSize 20, a page of 20 entries enables load-more, while 19 or
						// fewer disable it and mark the end of the list.
						if (list != null && list.size() > pageSize - 1) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}
						break;
					case 3:
						// Cases 3 and 4 show the server text only if it contains Chinese
						// characters; otherwise they show a generic failure message.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_AccountBalance.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_AccountBalance.this, "数据请求失败");
						}
						break;
					case 4:
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(
									Act_AccountBalance.this,
									msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(
									Act_AccountBalance.this, "数据请求失败");
						}
						break;
					case 5:
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							// Follows the same rule for the re-login dialog text.
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}

						break;
					default:
						ProjectUtil.showTextToast(Act_AccountBalance.this,
								"数据请求失败");
						Logger.i("lzrtest", "余额列表：" + msg.obj.toString());
						break;
					}
					// Every non-success status is rolled back after its message is shown.
					if (msg.arg2 != 1) {
						onLoadFailed();
					}
					// Runs after success or failure, so a failed first load with no entries shows
					// the empty-state layout.
					if (depositList != null && depositList.size() > 0) {
						layoutNull.setVisibility(View.GONE);
					} else {
						layoutNull.setVisibility(View.VISIBLE);
					}
					break;
				case 100:
					if (firstLoad && loadDataDialog != null) {
						firstLoad = false;
						loadDataDialog.show();
					}
					break;
				case 600:
					if (loadDataDialog != null) {
						loadDataDialog.dismiss();
					}
					onLoadFailed();
					if (depositList != null && depositList.size() > 0) {
						layoutNull.setVisibility(View.GONE);
					} else {
						layoutNull.setVisibility(View.VISIBLE);
					}
					break;
				case 700:
					if (loadDataDialog != null) {
						loadDataDialog.dismiss();
					}
					if (depositList != null && depositList.size() > 0) {
						layoutNull.setVisibility(View.GONE);
					} else {
						layoutNull.setVisibility(View.VISIBLE);
					}
					ProjectUtil.showTextToast(Act_AccountBalance.this,
							getString(R.string.taskerror));
					onLoadFailed();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Builds a custom dialog from dialog_hit: the cancel button only closes it, and the confirm
	 * button ends the session.
	 */
	private void reLoginDialog(String alert) {
		final Dialog alertDialog = new Dialog(Act_AccountBalance.this,
				R.style.dialog4style);
		LayoutInflater inflater = LayoutInflater
				.from(Act_AccountBalance.this);
		View rootView = inflater.inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView
				.findViewById(R.id.tv_content);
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
				// Confirm sets islogin to false in the spfconfig preferences, calls the
				// application's exit, finishes this screen and opens Act_Login.
				getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit()
						.putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_AccountBalance.this,
						Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is 90% of the screen, e.g. a 1080 px wide screen gives 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(Act_AccountBalance.this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * Reads depositList directly, so each change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return depositList.size();
		}

		@Override
		public Object getItem(int position) {
			return depositList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_AccountBalance.this)
						.inflate(R.layout.item_balance, null);
				holder = new ViewHolder();
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tvBalance = (TextView) convertView
						.findViewById(R.id.tv_balance);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tvFlowMoney = (TextView) convertView
						.findViewById(R.id.tv_flow_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Entries of type "salary" get the highlight colour and all others get grey; the same
			// type test gates item clicks.
			if (depositList.get(position) != null&&depositList.get(position).type.equals("salary")) {
				holder.tvContent.setTextColor(Color.parseColor("#08ceff"));
			}else {
				holder.tvContent.setTextColor(Color.parseColor("#a6a6a6"));
			}
			holder.tvContent.setText(depositList.get(position).title);
			holder.tvDate.setText(depositList.get(position).createDate);
			// isGet() true prefixes the amount with "+", otherwise with "-".
			if (depositList.get(position).isGet()) {
				holder.tvFlowMoney.setText("+"
						+ depositList.get(position).getMoney());
			} else {
				holder.tvFlowMoney.setText("-"
						+ depositList.get(position).getMoney());
			}
			// The running balance is formatted through ProjectUtil.subBigDecimal.
			holder.tvBalance.setText(ProjectUtil
					.subBigDecimal(depositList.get(position).balance));
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DepositBean deposit = (DepositBean) parent.getAdapter().getItem(
				position);
		// Only salary entries open Act_InvoiceDetail, passing the entry id as "depositId"; other
		// rows do nothing when tapped.
		if (deposit!=null&&deposit.type.equals("salary")) {
			Intent intent = new Intent(Act_AccountBalance.this,
					Act_InvoiceDetail.class);
			intent.putExtra("depositId", deposit.id);
			startActivity(intent);
		}
	}

	/**
	 * Stored in each row's tag so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		TextView tvContent;
		TextView tvBalance;
		TextView tvDate;
		TextView tvFlowMoney;
	}
}
