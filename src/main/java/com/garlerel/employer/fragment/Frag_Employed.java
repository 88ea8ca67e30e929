/*
 * Shows the people employed for one job, fetched over the network and listed in a pull-to-refresh
 * list. On view creation it reads jobId from the arguments, connects the XListView to the inner
 * Adapter over personList, and queues network task 117. loadDataHandler receives the reply, parses
 * its "stations" array into personList with Gson, refreshes the adapter and the count label, and
 * shows the empty layout when nothing is listed. Tapping a row opens Act_PersonInfo with that
 * row's status and id, plus the date range taken from the host activity. The host must be an
 * Act_PersonList, because onAttach and onItemClick cast to it.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_PersonInfo;
import com.garlerel.employer.activity.Act_PersonList;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.EmployedPersonBean;
import com.garlerel.employer.bean.JobStatus;
import com.garlerel.employer.bean.ServantBean;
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
 * @ClassName: Frag_Employed
 * @Description: 已录用
 */
public class Frag_Employed extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Replaced as a whole on each successful reply, never appended to; the adapter reads this
	 * field directly, so a new list plus notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<EmployedPersonBean> personList = new ArrayList<EmployedPersonBean>(); // 人员列表
	private Adapter adapter; // 适配器
	private Intent intent;
	private XListView listView;
	/**
	 * sdf parses the server's createDate text; sdf1 reformats it to the shorter month-day
	 * hour:minute form shown on each row.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
	private Handler mHandler; // 异步接口
	/**
	 * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
	 */
	private Act_PersonList activity; // 当前活动
	private TextView tvSelectedNum, tvText; // 人数
	private long jobId; // 职位id
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options; // 显示图片
	private Gson gson;
	private LinearLayout layoutNull;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_employed, container, false);

		GsonBuilder gsonb = new GsonBuilder();
		// Matches the server's date text, so any Date fields in the beans parse correctly.
		gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
		gson = gsonb.create();

		// Rows fall back to ic_tx when the photo URI is empty or loading fails, and the
		// RoundedBitmapDisplayer with a radius of 90 rounds the avatars.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_tx)
				.showImageOnFail(R.drawable.ic_tx).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// Falls back to 0 when the argument is absent.
		jobId = getArguments().getLong("jobId", 0);

		listView = (XListView) view.findViewById(R.id.list);
		tvSelectedNum = (TextView) view.findViewById(R.id.tv_sel_num);

		layoutNull = (LinearLayout) view.findViewById(R.id.layout_null);
		tvText = (TextView) view.findViewById(R.id.tv_text);
		tvText.setText("暂无已录用信息");

		listView.setOnItemClickListener(this);

		adapter = new Adapter();
		listView.setAdapter(adapter);

		listView.setXListViewListener(this);
		// Pull-up loading is off, which is why onLoadMore does nothing.
		listView.setPullLoadEnable(false);

		mHandler = new Handler();

		// Runs on every view creation, so the list is fetched again each time the view is rebuilt.
		loadData(jobId);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not an Act_PersonList.
		this.activity = (Act_PersonList) activity;
	}

	@Override
	public void onDetach() {

		super.onDetach();
		activity = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EmployedPersonBean epb = (EmployedPersonBean) parent.getAdapter()
				.getItem(position);
		intent = new Intent(getActivity(), Act_PersonInfo.class);
		intent.putExtra("type", "employ");
		intent.putExtra("clash", 0);
		intent.putExtra("status", epb.status);
		intent.putExtra("stationId", epb.id);
		// Both dates come from the host; this relies on the fragment still being attached when the
		// row is tapped.
		intent.putExtra("endDate", ((Act_PersonList) activity).getEndDate());
		intent.putExtra("beginDate", ((Act_PersonList) activity).getBeginDate());
		startActivity(intent);
	}

	UiHandler loadDataHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message message) {

			// Drops replies that arrive after the activity is gone or finishing, because the views
			// they would update are stale.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			Logger.e("lzrtest", "获取已录用列表： " + message.what + "---" + message.arg1
					+ "---" + message.arg2 + "---\n" + message.obj.toString());

			// arg1 carries the task outcome: 500 for a returned result and 700 for a task error.
			// All three cases end by syncing the empty layout with the current list.
			switch (message.arg1) {

			// 任务返回结果
			case 500:

				// arg2 of 1 marks a usable payload; any other value is only logged, and the
				// previously shown list stays.
				if (message.arg2 == 1) {

					String str = message.obj.toString();

					// If the reply has no "stations" key, this stays empty and the JSON error is
					// only printed.
					String stationStr = "";
					try {

						JSONObject object = new JSONObject(str);
						stationStr = object.getString("stations");
					} catch (JSONException e) {

						e.printStackTrace();
					}

					personList = gson.fromJson(
							stationStr,
							new TypeToken<ArrayList<EmployedPersonBean>>() {
							}.getType());
					// Gson can return null here, for example for empty input, and getCount would
					// then fail, so an empty list takes its place.
					if (personList == null) {
						personList = new ArrayList<EmployedPersonBean>();
					}

					adapter.notifyDataSetChanged();

					tvSelectedNum.setText(personList.size() + "");
				} else {

					Logger.i("lzrtest",
							"录用——已录用：" + message.obj.toString());
				}

				if (personList != null && personList.size() > 0) {

					layoutNull.setVisibility(View.GONE);
				} else {

					layoutNull.setVisibility(View.VISIBLE);
				}
				break;

			case 600:

				if (personList != null && personList.size() > 0) {

					layoutNull.setVisibility(View.GONE);
				} else {

					layoutNull.setVisibility(View.VISIBLE);
				}
				break;

			// 任务出错
			case 700:

				// Shows the error toast but keeps whatever list was shown before.
				ProjectUtil.showTextToast(getActivity(),
						getString(R.string.taskerror));

				if (personList != null && personList.size() > 0) {

					layoutNull.setVisibility(View.GONE);
				} else {

					layoutNull.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Sends jobId as a text parameter and hands the result to loadDataHandler; any exception while
	 * building or queueing the task is only printed, so no reply arrives and the list stays as it
	 * was.
	 */
	public void loadData(long jobId) {
		try {

			Act_PersonList activity = (Act_PersonList) getActivity();

			HttpTask loadDataTask = (HttpTask) TaskFactory.getInstance(
					getActivity()).produceNetTask(
					117, loadDataHandler);

			loadDataTask.addParam("jobId", String.valueOf(jobId));
			loadDataTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(loadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the row's child views, so findViewById runs only when a new row is inflated and not
	 * when a row is reused.
	 */
	private static class ViewHolder {
		ImageView imgPhoto;
		TextView tvName;
		TextView tvPhone, tv_createTime;
		TextView tvStarNum;
		ImageView imgOldEmployee;
		ImageView imgStatus;
	}

	class Adapter extends BaseAdapter {
		/**
		 * Shared across getView calls; it is reset for each row so that a failed parse leaves the
		 * time blank instead of showing the previous row's time.
		 */
		Date date;

		@Override
		public int getCount() {

			return personList.size();
		}

		@Override
		public Object getItem(int position) {

			return personList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_employed_list, null);
				holder = new ViewHolder();
				holder.imgPhoto = (ImageView) convertView
						.findViewById(R.id.img_photo);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvPhone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.tvStarNum = (TextView) convertView
						.findViewById(R.id.tv_star_num);
				holder.imgOldEmployee = (ImageView) convertView
						.findViewById(R.id.img_old_employee);
				holder.imgStatus = (ImageView) convertView
						.findViewById(R.id.img_status);
				holder.tv_createTime = (TextView) convertView
						.findViewById(R.id.tv_createTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			date = null;
			try {
				date = sdf.parse(personList.get(position).createDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.tv_createTime.setText(date != null ? sdf1.format(date) : "");

			ServantBean s = personList.get(position).servant;

			// Rows are recycled, so every field is set in both branches; a missing servant gives
			// blank texts and the default photo.
			if (s != null) {
				if (s.fullName != null && s.fullName.length() > 0) {

					holder.tvName.setText(s.fullName);
				} else {

					holder.tvName.setText("匿名");
				}

				holder.tvPhone.setText(s.memberMobile);
				holder.tvStarNum.setText("" + s.score);

				// A headPhoto whose text is "null" counts as missing, the same as a null value.
				if (s.headPhoto != null && !s.headPhoto.equals("null")) {

					imageLoader
							.displayImage("http://www.app.example/image_show?url="
									+ s.headPhoto, holder.imgPhoto, options);
				} else {

					// Loads the default image explicitly, so a recycled row does not keep the
					// previous person's photo.
					imageLoader.displayImage("drawable://" + R.drawable.ic_tx, holder.imgPhoto,
							options);
				}
			} else {
				holder.tvName.setText("");
				holder.tvPhone.setText("");
				holder.tvStarNum.setText("");
				imageLoader.displayImage("drawable://" + R.drawable.ic_tx, holder.imgPhoto,
						options);
			}

			// (COMPLETE说明工作已完成)
			if (personList.get(position).status.equals(JobStatus.COMPLETE)) {

				holder.imgStatus.setVisibility(View.VISIBLE);
			} else {

				holder.imgStatus.setVisibility(View.GONE);
			}

			// The regular flag controls the old-employee badge, which is hidden otherwise.
			if (personList.get(position).regular) {

				holder.imgOldEmployee.setVisibility(View.VISIBLE);
			} else {

				holder.imgOldEmployee.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Shows a confirmation dialog with the given message. Cancel only dismisses it; the other
	 * button clears the "islogin" flag in "spfconfig" and opens Act_Login.
	 */
	private void reLoginDialog(String str) {
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_hit, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(str);

		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});

		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button sure = (Button) view.findViewById(R.id.sure);
		sure.setText("重新登陆");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();

				SharedPreferences sp = getActivity().getSharedPreferences(
						"spfconfig", 0);
				// apply writes the change in the background before the login screen starts.
				sp.edit().putBoolean("islogin", false).apply();

				Intent intent = new Intent(getActivity(), Act_Login.class);
				startActivity(intent);
			}
		});

		// Touching outside does not close the dialog, so the user must pick one of the two
		// buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 90% of the screen width; for example, a 1080 px screen gives 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * Reloads using the job id passed in but does not store it in the jobId field, so a later
	 * pull-to-refresh still uses the id from the arguments.
	 */
	public void updateView(long jobId) {
		loadData(jobId);
	}

	@Override
	public void onRefresh() {

		// After 500 ms the request is queued, and onLoad runs right away without waiting for the
		// reply, so the refresh indicator stops before the new data arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// 已录用
				loadData(jobId);
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {

		// Stops both indicators and stamps the current time as the last refresh time shown in the
		// list header.
		listView.stopRefresh();
		listView.stopLoadMore();

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = dateFormat.format(date);
		listView.setRefreshTime(time);
	}
}
