/*
 * Shows one company's evaluations as a paged, pull-to-refresh list, loaded by a network task
 * chosen by the functionId argument. onCreateView reads the arguments, shows a loading dialog and
 * sends the first request. getCompanyEstimate queues a request for the current page, and uiHandler
 * receives the result, parses the "tenantReviews" array with Gson, appends it to dataList and
 * refreshes the adapter. onRefresh and onLoadMore change pageNumber and the refresh flag before
 * each request, and onLoadFailed resets them when a request fails. A response flagged as an
 * expired session opens a dialog that clears the login flag and restarts at the login screen.
 */
package com.garlerel.employer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.TenantEvaluation;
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
 * 企业评价
 * 
 * @title 企业评价
 * @package com.garlerel.employer.fragment
 */
public class Frag_CompanyEstimate extends BaseFragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private XListView listView;

	private long companyId; // 企业id
	/**
	 * Holds every page loaded so far, in order; it is only cleared when a refresh response brings
	 * data, so old rows stay visible until then.
	 */
	private ArrayList<TenantEvaluation> dataList = new ArrayList<TenantEvaluation>();
	private ImageView imgNolist;

	/**
	 * Page numbers start at 1: a refresh resets it to 1, a load-more raises it before the request,
	 * and onLoadFailed lowers it again.
	 */
	private int pageNumber = 1;
	/**
	 * A response with at least this many entries is taken to mean more pages may exist.
	 */
	private int pageSize = 20;
	private Adapter mAdapter = new Adapter();
	private int functionId;
	private Handler mHandler = null;
	private LoadDataDialog loadDialog;
	/**
	 * Set by onRefresh and cleared by the first successful page or by onLoadFailed.
	 */
	private boolean refresh = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Kept as the row's tag so findViewById runs only once per inflated row, not on every recycle.
	 */
	private static class ViewCache {
		ImageView imgPhoto;
		TextView tvContent;
		TextView tvDate;
		TextView tvName;
	}

	class Adapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache = null;
			if (convertView == null) {
				viewCache = new ViewCache();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_company_estimate, null);
				viewCache.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
				viewCache.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				viewCache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				viewCache.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			TenantEvaluation ten = dataList.get(position);
			// Without a servant, the default photo and the anonymous name are shown.
			if (ten.servant != null) {
				// The literal text "null" is treated as a missing photo, as a real null is.
				if (ten.servant.headPhoto != null && !ten.servant.headPhoto.equals("null")) {
					imageLoader.displayImage("http://www.server.example/image_show?url=" + ten.servant.headPhoto, viewCache.imgPhoto,
							options);
				} else {
					imageLoader.displayImage("drawable://" + R.drawable.ic_tx, viewCache.imgPhoto, options);
				}
				if (ten.servant.fullName != null && !ten.servant.fullName.equals("")) {
					viewCache.tvName.setText(ten.servant.fullName);
				} else {
					viewCache.tvName.setText("匿名");
				}
			} else {
				imageLoader.displayImage("drawable://" + R.drawable.ic_tx, viewCache.imgPhoto, options);
				viewCache.tvName.setText("匿名");
			}
			viewCache.tvContent.setText(ten.content);
			// createDate must be non-null and at least ten characters long, or substring throws;
			// only the first ten characters are shown.
			viewCache.tvDate.setText(ten.createDate.substring(0, 10));
			return convertView;
		}
	}

	/**
	 * Uses the default avatar for empty or failed images, caches in memory and on disc, and draws
	 * the photo with rounded corners of radius 90.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_tx)
			.showImageOnFail(R.drawable.ic_tx).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bun = getArguments();
		// The arguments must be set; functionId picks the task TaskFactory builds and tenantId
		// names the company whose reviews are fetched.
		functionId = bun.getInt("functionId");
		companyId = bun.getLong("tenantId");
		loadDialog = new LoadDataDialog(getActivity()).showDialog();
		View rootView = inflater.inflate(R.layout.frag_company_estimate, null, false);
		listView = (XListView) rootView.findViewById(R.id.lv_pingjia);
		imgNolist = (ImageView) rootView.findViewById(R.id.img_nolist);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		// Load-more stays off until a response shows a full page.
		listView.setPullLoadEnable(false);
		mHandler = new Handler();
		getCompanyEstimate();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	public void getCompanyEstimate() {
		// Load-more is turned off while a request is pending; the response decides whether to turn
		// it back on.
		listView.setPullLoadEnable(false);
		try {
			// If building or queueing the task throws, the error is only printed and no request is
			// sent.
			HttpTask task = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(functionId, uiHandler);
			task.addParam("pageNumber", "" + pageNumber);
			task.addParam("pageSize", "" + pageSize);
			task.addParam("tenantId", "" + companyId);
			SortNetWork.addNetTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Returns early once the fragment is detached or has no activity, because the code
			// below uses getActivity and the views.
			if (Frag_CompanyEstimate.this == null || Frag_CompanyEstimate.this.isDetached() || getActivity() == null) {
				return;
			}
			// arg1 500 carries a server answer; 600 and 700 are failures, and 700 also shows a
			// toast.
			switch (msg.arg1) {
			case 500:
				loadDialog.dismiss();
				if (msg.arg2 == 1) {
					String evaluation = msg.obj.toString();
					String data = "";
					try {
						// If the key is missing or the JSON is invalid, data stays empty and the
						// branch below only logs.
						data = new JSONObject(evaluation).getString("tenantReviews");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!"".equals(data)) {
						// The old rows are removed only at this point, so a refresh that brings no
						// data leaves the list as it was.
						if (refresh) {
							dataList.clear();
							refresh = false;
						}
						Gson gson = new Gson();
						ArrayList<TenantEvaluation> aee = gson.fromJson(data, new TypeToken<ArrayList<TenantEvaluation>>() {
						}.getType());
						if (aee != null) {
							dataList.addAll(aee);
						}
						// The check is size > pageSize - 1, so 20 entries turn load-more on and 19
						// turn it off.
						if (aee != null && aee.size() > (pageSize - 1)) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
						if (dataList == null || dataList.isEmpty()) {
							imgNolist.setVisibility(View.VISIBLE);
						} else {
							imgNolist.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						Logger.e("----------test--------\n", "dateList is null");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				}
				// Every non-success result, including the expired-login case, restores the page
				// state.
				if (msg.arg2 != 1) {
					onLoadFailed();
				}
				break;
			case 600:
				loadDialog.dismiss();
				onLoadFailed();
				break;
			case 700:
				loadDialog.dismiss();
				onLoadFailed();
				ProjectUtil.showTextToast(getActivity(), R.string.taskerror);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Ends a failed refresh, which keeps the pages shown, or steps back the page of a failed
	 * load-more.
	 */
	private void onLoadFailed() {
		if (refresh) {
			// Points pageNumber at the last page already loaded, so the next load-more asks for
			// the page after it: 45 rows give (45 + 19) / 20 = 3, and 0 rows give max(1, 0) = 1.
			pageNumber = Math.max(1, (dataList.size() + pageSize - 1) / pageSize);
		} else if (pageNumber > 1) {
			// Lets the next load-more request the same page again.
			pageNumber--;
		}
		refresh = false;
	}

	@Override
	public void onRefresh() {
		// The request is sent 500 ms after the pull gesture.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh = true;
				pageNumber = 1;
				getCompanyEstimate();
				// The refresh indicator stops as soon as the request is queued, not when the
				// response arrives.
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Raised before the request; onLoadFailed lowers it again if the request fails.
				pageNumber++;
				getCompanyEstimate();
				onLoad();
			}
		}, 500);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		// The label shows the device time at which the request was queued.
		listView.setRefreshTime(time);
	}

	private void reLoginDialog(String content) {
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
		TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_content);
		tvMsg.setText(content);
		Button btnCancel = (Button) dialogView.findViewById(R.id.cancel);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) dialogView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				// Clears the "islogin" flag in "spfconfig", calls exit on the application,
				// finishes this activity and opens Act_Login.
				SharedPreferences spf = getActivity().getSharedPreferences("spfconfig", 0);
				Editor editor = spf.edit();
				editor.putBoolean("islogin", false);
				editor.apply();
				ProjectApplaction.getInstance().exit();
				getActivity().finish();
				Intent i = new Intent(getActivity(), Act_Login.class);
				startActivity(i);
			}
		});
		// Touching outside the dialog does not close it; only its buttons or the back key do.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(dialogView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 90% of the screen width; on a 1080 px screen that is 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
