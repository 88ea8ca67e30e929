/*
 * Shows the people signed up for one job, fetched with filterDove set to "1", and lets the user
 * tick rows and mark the ticked people in a single request. onCreateView reads the "jobId"
 * argument, wires the list and calls loadData; loadDataHandler then parses the reply into
 * personList and turns the employ button and empty view on or off to match. Ticked rows collect
 * their station ids in ids. onClick joins them into strbuffer, and the confirm dialog passes that
 * string to accept, whose reply goes to acceptHandler. Tapping a row opens Act_PersonInfo for a
 * result, and the fragment must be attached to an Act_PersonList.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.CheckBox;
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
import com.garlerel.employer.app.ProjectApplaction;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Missing extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Host activity. onAttach casts to it, so attaching to any other activity throws
	 * ClassCastException. onDetach sets it back to null.
	 */
	private Act_PersonList activity;
	private Intent intent;
	private XListView listView;
	private Button btn_delete;
	private Button btnEmploy;
	private LinearLayout layoutNull;
	private Adapter adapter;
	private Handler mHandler;
	/**
	 * Holds the comma-joined ids built by onClick and read by the confirm dialog. Both dialog
	 * buttons empty it again.
	 */
	private StringBuffer strbuffer = new StringBuffer();
	/**
	 * Station ids of the ticked rows. They live outside the row views, so getView can restore each
	 * checkbox after recycling. They are cleared only after a successful submit.
	 */
	private List<Long> ids = new ArrayList<Long>();
	/**
	 * Rows shown by Adapter. A successful load replaces the whole list, and a RESULT_OK from the
	 * detail screen removes one row.
	 */
	private ArrayList<EmployedPersonBean> personList = new ArrayList<EmployedPersonBean>();
	private Gson gson;
	/**
	 * Job whose people are shown. It is read from the "jobId" argument, defaults to 0 when absent,
	 * and is sent with both requests.
	 */
	private long jobId;
	/**
	 * Row tapped last, kept so onActivityResult can remove that same object from personList.
	 */
	private EmployedPersonBean personClick;
	private TextView tvText;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Parses createDate strings from the server. sdf1 reformats them for the row as month-day
	 * hour:minute, dropping the year and seconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Reuses the shared list layout: the delete button is hidden and the employ button
		// relabelled. The employ button stays disabled until a load returns at least one row.
		View view = inflater.inflate(R.layout.frag_enrolled, container, false);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_tx) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_tx) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(90)) // 设置成圆角图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
				.build(); // 构建完成
		// Uses the same pattern as sdf, so Date fields in the beans parse from the server's
		// strings.
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		gson = builder.create();
		// getArguments() must not be null here, so the fragment has to be created with a Bundle.
		jobId = getArguments().getLong("jobId", 0);
		listView = (XListView) view.findViewById(R.id.list);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);
		btn_delete.setVisibility(View.GONE);
		btnEmploy = (Button) view.findViewById(R.id.btn_employ);
		btnEmploy.setText(R.string.missing_appointment);
		layoutNull = (LinearLayout) view.findViewById(R.id.layout_null);
		tvText = (TextView) view.findViewById(R.id.tv_text);
		tvText.setText("暂无放鸽子信息");
		btnEmploy.setEnabled(false);
		btnEmploy.setOnClickListener(this);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		// Only pull-to-refresh is used; paging is off, which is why onLoadMore is empty.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		mHandler = new Handler();
		// Initial fetch; the reply arrives later on loadDataHandler.
		loadData(jobId);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (Act_PersonList) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_employ:
			// Joins the ticked ids in the order they were ticked, with no trailing comma: ids [12,
			// 7, 30] give "12,7,30". Nothing is sent until the user confirms in alertDialog.
			if (ids != null && ids.size() > 0) {
				strbuffer.setLength(0);
				for (int i = 0; i < ids.size(); i++) {
					if (i == ids.size() - 1) {
						strbuffer.append(ids.get(i));
					} else {
						strbuffer.append(ids.get(i) + ",");
					}
				}
				alertDialog();
			} else {
				ProjectUtil.showTextToast(getActivity(), "请选择放鸽子人员");
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembers the tapped row. It then opens the detail screen under request code 100,
		// passing the row's status and id plus the host's date range.
		personClick = (EmployedPersonBean) parent.getAdapter().getItem(position);
		intent = new Intent(getActivity(), Act_PersonInfo.class);
		intent.putExtra("type", "employ");
		intent.putExtra("clash", 0);
		intent.putExtra("status", personClick.status);
		intent.putExtra("stationId", personClick.id);
		intent.putExtra("endDate", activity.getEndDate());
		intent.putExtra("beginDate", activity.getBeginDate());
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the row is removed locally without a reload. The fragment at index 1 of the
		// host's list is cast to Frag_Employed and told to reload this job, so the host must keep
		// that type at that index.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			personList.remove(personClick);
			adapter.notifyDataSetChanged();
			Frag_Employed frag_Employed = (Frag_Employed) ((Act_PersonList) getActivity()).getFragmentList().get(1);
			frag_Employed.updateView(jobId);
		}
	}

	/**
	 * Lets other screens ask for a fresh fetch of the given job.
	 */
	public void updateView(long jobId) {
		loadData(jobId);
	}

	/**
	 * Handles the list reply. arg1 500 means the server answered, and arg2 picks the outcome: 1
	 * parses the "stations" array; 3 and 4 toast the server text when it contains Chinese, else a
	 * generic failure; 5 opens the re-login dialog. Code 600 only resyncs the buttons, and 700
	 * also toasts taskerror.
	 */
	UiHandler loadDataHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message paramMessage) {
			// Drops replies that arrive after the fragment has left its activity or while that
			// activity is finishing, since the toasts and dialogs need a live Context.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Logger.e("lzrtest", "获取已报名列表： " + paramMessage.what + "---" + paramMessage.arg1 + "---" + paramMessage.arg2 + "---\n" + paramMessage.obj.toString());
			switch (paramMessage.arg1) {
			case 500: {
				if (paramMessage.arg2 == 1) {
					String arrray = paramMessage.obj.toString();
					// If the body has no "stations" key, the string stays empty and Gson returns
					// null. The check below replaces that null with an empty list.
					String string_table_task = "";
					try {
						JSONObject jsonArray = new JSONObject(arrray);
						string_table_task = jsonArray.getString("stations");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					personList.clear();
					// Replaces the field itself. Adapter reads personList on every call, so it
					// sees the new list after notifyDataSetChanged.
					personList = gson.fromJson(string_table_task, new TypeToken<ArrayList<EmployedPersonBean>>() {}.getType());
					if (personList == null) {
						personList = new ArrayList<EmployedPersonBean>();
					}
					adapter.notifyDataSetChanged();
				} else if (paramMessage.arg2 == 3) {
					if (ProjectUtil.isContainChinese(paramMessage.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), paramMessage.obj.toString());
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				} else if (paramMessage.arg2 == 4) {
					if (ProjectUtil.isContainChinese(paramMessage.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), paramMessage.obj.toString());
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				} else if (paramMessage.arg2 == 5) {
					if (ProjectUtil.isContainChinese(paramMessage.obj.toString())) {
						reLoginDialog(paramMessage.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					Logger.i("lzrtest", "获取已报名列表：" + paramMessage.obj.toString());
				}
				// Runs after every 500 outcome. A failed reload therefore keeps the previous rows
				// and sets the buttons from them.
				if (personList == null || personList.size() <= 0) {
					btnEmploy.setEnabled(false);
					btn_delete.setEnabled(false);
					layoutNull.setVisibility(View.VISIBLE);
				} else {
					btnEmploy.setEnabled(true);
					btn_delete.setEnabled(true);
					layoutNull.setVisibility(View.GONE);
				}
				break;
			}
			case 600:
				if (personList == null || personList.size() <= 0) {
					btnEmploy.setEnabled(false);
					btn_delete.setEnabled(false);
					layoutNull.setVisibility(View.VISIBLE);
				} else {
					btnEmploy.setEnabled(true);
					btn_delete.setEnabled(true);
					layoutNull.setVisibility(View.GONE);
				}
				break;
			case 700:
				ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
				if (personList == null || personList.size() <= 0) {
					btnEmploy.setEnabled(false);
					btn_delete.setEnabled(false);
					layoutNull.setVisibility(View.VISIBLE);
				} else {
					btnEmploy.setEnabled(true);
					btn_delete.setEnabled(true);
					layoutNull.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Queues a list request from TaskFactory with the job id and filterDove "1". Any exception
	 * while building or queueing is only printed, and then no reply reaches loadDataHandler.
	 */
	private void loadData(long jobId) {
		HttpTask loadDataTask = null;
		try {
			loadDataTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(117, loadDataHandler);
			loadDataTask.addParam("jobId", String.valueOf(jobId));
			loadDataTask.addParam("filterDove", "1");
			loadDataTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(loadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the submit reply with the same arg1/arg2 scheme as loadDataHandler. On success it
	 * calls the host's UpdateEmploy, clears the selection and stops the refresh header; it does
	 * not refetch this list. 600 toasts nettimeout and 700 toasts taskerror.
	 */
	UiHandler acceptHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message paramMessage) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Logger.e("lzrtest", "录用： " + paramMessage.what + "---" + paramMessage.arg1 + "---" + paramMessage.arg2 + "---\n" + paramMessage.obj.toString());
			switch (paramMessage.arg1) {
			case 500: // 请求成功
				if (paramMessage.arg2 == 1) {
					activity.UpdateEmploy(jobId);
					ids.clear();
					onLoad();
					ProjectUtil.showTextToast(getActivity(), "提交成功");
				} else if (paramMessage.arg2 == 3) { // 数据异常
					if (ProjectUtil.isContainChinese(paramMessage.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), paramMessage.obj.toString());
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				} else if (paramMessage.arg2 == 4) { // 数据异常
					if (ProjectUtil.isContainChinese(paramMessage.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), paramMessage.obj.toString());
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				} else if (paramMessage.arg2 == 5) {
					if (ProjectUtil.isContainChinese(paramMessage.obj.toString())) {
						reLoginDialog(paramMessage.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(getActivity(), "请求数据失败");
					Logger.i("lzrtest", "报名：" + paramMessage.obj.toString());
				}

				break;
			case 600:
				ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
				break;
			case 700:
				ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the joined ids as stationIds together with the jobId field. The parameter shadows that
	 * field, hence this.jobId. A null or empty string sends nothing.
	 */
	private void accept(String jobId) {
		if (jobId != null && jobId.length() > 0) {
			HttpTask acceptTask = null;
			try {
				acceptTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(5014, acceptHandler);
				acceptTask.addParam("stationIds", jobId);
				acceptTask.addParam("jobId", "" + this.jobId);
				acceptTask.setSingleTaskFlag(false);
				SortNetWork.addNetTask(acceptTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a modal dialog with the given text. Cancel only closes it. Confirm clears "islogin" in
	 * the "spfconfig" preferences, calls exit on the application, finishes the host and starts
	 * Act_Login.
	 */
	private void reLoginDialog(final String alert) {
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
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
		// The dialog is 90% of the screen width: a 1080-pixel screen gives a width of 972.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * Asks for confirmation before submitting. Both buttons empty strbuffer, so each press of the
	 * employ button rebuilds the string from ids.
	 */
	private void alertDialog() {
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
		TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
		tv_content.setText("是否确认该同学放鸽子?");
		rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				strbuffer.setLength(0);
			}
		});
		rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// accept reads strbuffer before it is cleared. Reversing these two lines would
				// pass an empty string, and accept would then send nothing.
				accept(strbuffer.toString());
				strbuffer.setLength(0);
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * Binds personList rows to recycled item views. Each checkbox's tick comes from ids rather
	 * than from the view, so a reused view shows the right state.
	 */
	@SuppressLint("UseSparseArrays")
	class Adapter extends BaseAdapter {
		/**
		 * Scratch value for the parsed createDate, overwritten on every bind.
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
			// The position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_employed_list, null);
				holder = new ViewHolder();
				holder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);// 头像
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);// 名字
				holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tvStarNum = (TextView) convertView.findViewById(R.id.tv_star_num);
				holder.imgOldEmployee = (ImageView) convertView.findViewById(R.id.img_old_employee);
				holder.imgStatus = (ImageView) convertView.findViewById(R.id.img_status);
				holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);//报名时间
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);//选择框
				holder.tvDove = (TextView) convertView.findViewById(R.id.tv_Dove);//放鸽子
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A missing or malformed createDate leaves the time blank instead of failing the row.
			try {
				date = sdf.parse(personList.get(position).createDate);
				holder.tv_createTime.setText(sdf1.format(date));
			} catch (Exception e) {
				e.printStackTrace();
				holder.tv_createTime.setText("");
			}
			ServantBean servant = personList.get(position).servant;
			if (servant != null) {
				if (servant.fullName != null && servant.fullName.length() > 0) {
					holder.tvName.setText(servant.fullName);
				} else {
					holder.tvName.setText("匿名");
				}
				holder.tvPhone.setText(servant.memberMobile);
				holder.tvStarNum.setText(servant.score + "");
				// Both a null field and the literal text "null" count as no photo, and both fall
				// back to the ic_tx drawable.
				if (servant.headPhoto != null && !servant.headPhoto.equals("null")) {
					imageLoader.displayImage("http://www.img-host.example/image_show?url=" + servant.headPhoto, holder.imgPhoto, options);
				} else {
					imageLoader.displayImage("drawable://" + R.drawable.ic_tx, holder.imgPhoto, options);
				}
				// A doves count of three or more shows the count text and hides the checkbox; for
				// example, 2 keeps the box and 3 hides it. The dove check further down runs after
				// this and sets checkbox visibility again, so that later rule decides what is
				// shown.
				if (servant.doves >= 3) {
					holder.tvDove.setVisibility(View.VISIBLE);
					holder.tvDove.setText("放鸽子" + servant.doves + "次");
					holder.cb_select.setVisibility(View.GONE);
				} else {
					holder.tvDove.setVisibility(View.GONE);
					holder.cb_select.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tvName.setText("");
				holder.tvPhone.setText("");
				holder.tvStarNum.setText("");
				imageLoader.displayImage("drawable://" + R.drawable.ic_tx, holder.imgPhoto, options);
			}
			// status must not be null, since equals is called on it.
			if (personList.get(position).status.equals(JobStatus.COMPLETE)) {
				holder.imgStatus.setVisibility(View.VISIBLE);
			} else {
				holder.imgStatus.setVisibility(View.GONE);
			}
			if (personList.get(position).regular) {
				holder.imgOldEmployee.setVisibility(View.VISIBLE);
			} else {
				holder.imgOldEmployee.setVisibility(View.GONE);
			}
			// A row whose dove is "yes" cannot be ticked.
			if (personList.get(position).dove != null && "yes".equals(personList.get(position).dove)) {
				holder.cb_select.setEnabled(false);
				holder.cb_select.setVisibility(View.GONE);
			} else {
				holder.cb_select.setEnabled(true);
				holder.cb_select.setVisibility(View.VISIBLE);
			}
			// Restores the tick from ids. The listener is set again on every bind, so it always
			// adds or removes the id of the row currently in this view.
			holder.cb_select.setChecked(ids.contains(Long.valueOf(personList.get(position).id)));
			holder.cb_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox countryName = (CheckBox) v;
					if (countryName.isChecked()) {
						ids.add(Long.valueOf(personList.get(position).id));
					} else {
						ids.remove(Long.valueOf(personList.get(position).id));
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in the item view's tag, so findViewById runs once per inflated
	 * view.
	 */
	private static class ViewHolder {
		ImageView imgPhoto;// 头像
		TextView tvName;// 名字
		TextView tvPhone;
		TextView tvStarNum;//评分
		ImageView imgOldEmployee;
		ImageView imgStatus;
		CheckBox cb_select;
		TextView tv_createTime;//报名时间
		TextView tvDove;
	}

	/**
	 * Reloads after 500 ms. onLoad runs right after the request is queued, so the refresh header
	 * stops before the reply arrives.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(jobId);
				onLoad();
			}
		}, 500);
	}

	/**
	 * Empty because paging is turned off in onCreateView.
	 */
	@Override
	public void onLoadMore() {
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = sdf.format(date);
		listView.setRefreshTime(time);
	}
}
