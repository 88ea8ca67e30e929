/*
 * Shows the full details of one job that arrives as the "jobBean" intent extra. onCreate queues a
 * network task for that job's id, and the reply comes back through uiHandler. On success,
 * uiHandler parses the reply's "job" field with Gson into jobDetailBean and calls refreshUI to
 * fill the views. Salary and distance are taken from the list bean and everything else from the
 * detail bean. Taps open the company evaluation screen or the map using jobDetailBean, so both
 * depend on the detail reply having arrived; a login-expired reply opens a dialog that sends the
 * user back to login.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.bean.JobListBean;
import com.garlerel.employer.fragment.Frag_JobDate;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_JobInfo extends BaseFragmentActivity implements OnClickListener {

	private View pingjianum;

	private LoadDataDialog loadDataDialog;

	private JobListBean jobListBean = null; // 从列表传来的 职位对象
	private JobDetailBean jobDetailBean = null; // 网络请求的 职位信息对象

	private FragmentManager fragmentManager = null;

	private Frag_JobDate frag_JobDate = null;

	private String employDates = null; // 用工日期

	/**
	 * Shared by getEnableList and formatDate; formatDate changes this instance's pattern, and the
	 * change stays in effect for every later parse and format through it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Callback target of the job detail task: msg.arg1 picks the stage, and for stage 500 msg.arg2
	 * picks the result kind.
	 */
	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {

			// Returns early once the activity is finishing, so no dialog or view is touched after
			// the screen closes.
			if (Act_JobInfo.this == null || Act_JobInfo.this.isFinishing()) {
				return;
			}

			// Only 100 shows the loading dialog; 500, 600 and 700 each hide it if it is showing.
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

					// For 1, obj holds JSON text and only its "job" string is used; a parse
					// failure or a missing key leaves jobResult empty, so nothing is refreshed and
					// only a log line is written.
					if (msg.arg2 == 1) {
						String jobResult = "";
						String result = msg.obj.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							jobResult = jsonObject.getString("job");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"".equals(jobResult)) {
							Gson gson = new Gson();
							// Replaces any earlier detail bean; refreshUI and both click paths
							// read this field.
							jobDetailBean = gson.fromJson(jobResult, JobDetailBean.class);
							refreshUI();
						} else {
							Logger.e("----------test--------\n", "dateList is null");
						}

					} else if (msg.arg2 == 3) {
						// For 3 and 4 the server text is shown only when it contains Chinese
						// characters; otherwise a fixed generic failure toast is shown.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_JobInfo.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_JobInfo.this, "数据请求失败");
						}
					} else if (msg.arg2 == 4) {
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							ProjectUtil.showTextToast(Act_JobInfo.this, msg.obj.toString());
						} else {
							ProjectUtil.showTextToast(Act_JobInfo.this, "数据请求失败");
						}
					} else if (msg.arg2 == 5) { // 未登录
						// Same rule as above: the server text becomes the dialog message only if
						// it contains Chinese, otherwise a default message is used.
						if (ProjectUtil.isContainChinese(msg.obj.toString())) {
							reLoginDialog(msg.obj.toString());
						} else {
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						// Any other arg2 gets the generic failure toast, and the raw obj is
						// logged.
						ProjectUtil.showTextToast(Act_JobInfo.this, "数据请求失败");
						Logger.i("testlog", "职位信息：" + msg.obj.toString());
					}
					break;
				// 600 only hides the dialog, while 700 also shows the taskerror string.
				case 600:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					break;
				case 700:
					if (loadDataDialog != null && loadDataDialog.isShowing()) {
						loadDataDialog.dismiss();
					}
					ProjectUtil.showTextToast(Act_JobInfo.this, R.string.taskerror);
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_jobinfo);

		loadDataDialog = new LoadDataDialog(this);
		jobListBean = (JobListBean) getIntent().getSerializableExtra("jobBean");
		// Without the extra, no request is sent and no title, listeners or map button are set up.
		if (jobListBean != null) {
			getJobDetail();
			initView();
			initBaiduMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {

		initTitle("详情");

		// Tapping the evaluation count opens the company evaluation screen via onClick.
		pingjianum = findViewById(R.id.pingjianum);
		pingjianum.setOnClickListener(this);
		pingjianum.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pingjianum:
				Intent intent = new Intent(Act_JobInfo.this, Act_CompanyEstimate.class);
				// If tapped before the detail reply arrives, this passes a null bean.
				intent.putExtra("jobDetailBean", jobDetailBean);
				startActivity(intent);
				break;

			// Detaches the date fragment through closeCalendar.
			case R.id.close_calendar:
				closeCalendar();
				break;

			default:
				break;
		}

	}

	@SuppressWarnings("unused")
	private boolean getEmployDates() {
		boolean flag = false;

		if (frag_JobDate != null) {
			CalendarCard mCalendarCard = frag_JobDate.getmCalendarCard();
			ArrayList<String> list = mCalendarCard.getSelectList();
			if (list != null && list.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (String s : list) {
					stringBuilder.append(s).append(",");
				}
				// Drops the comma appended after the last element.
				stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
				employDates = stringBuilder.toString();
				flag = true;
			} else {
				ProjectUtil.showTextToast(Act_JobInfo.this, "请选择工作日期");
			}
		}
		return flag;
	}

	// 获取职业有效日期
	@SuppressWarnings("unused")
	private ArrayList<String> getEnableList() {
		// Lists every day from beginDate to endDate inclusive in yyyy-MM-dd form, and returns null
		// if either date fails to parse. For example, a begin on the 1st and an end on the 3rd
		// give a margin of 2, so the list holds the begin date plus two more days: three entries.
		ArrayList<String> setDateList = new ArrayList<String>();

		// 取得两个日期之间的所有日期
		Date beginDate, endDate;
		int day;
		try {
			beginDate = dateFormat.parse(jobDetailBean.beginDate);
			endDate = dateFormat.parse(jobDetailBean.endDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		day = GetDateMargin(beginDate, endDate);
		setDateList.add(jobDetailBean.beginDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(beginDate);
		// Adds one day per pass, margin times; a margin of zero or less leaves just the begin
		// date.
		for (int i = 0; i < day; i++) {
			cal.add(Calendar.DAY_OF_MONTH, +1);
			setDateList.add(dateFormat.format(cal.getTime()));
		}

		return setDateList;
	}

	/**
	 * 初始化标题
	 */
	public void initTitle(String str) {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		// A null title is shown as empty text.
		String title = str == null ? "" : str;
		titleName.setText(title);
		initBackButton();
	}

	/**
	 * Both images only finish the activity; only the back image is made visible here.
	 */
	protected void initBackButton() {
		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		ImageView imgAgain = (ImageView) findViewById(R.id.img_again);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化地图
	public void initBaiduMap() {
		findViewById(R.id.requestLocation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map opens only after the detail has arrived with a location; selectable
				// false is passed to the map screen.
				if (jobDetailBean != null && jobDetailBean.location != null) {
					Intent i = new Intent(Act_JobInfo.this, Act_MapView.class);
					i.putExtra("location", jobDetailBean.location);
					i.putExtra("selectable", false);
					startActivity(i);
				}
			}
		});
	}

	// ------- 网络请求
	// 获取职位详情
	public void getJobDetail() {
		try {
			// The task is produced for code 134 with uiHandler as its callback. Any exception
			// while building or queuing it is printed and swallowed, so no request runs and no
			// loading dialog appears.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(
					134, uiHandler);
			// The list bean's id is the only parameter sent.
			httpTask.addParam("jobId", "" + jobListBean.id);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭日历控件
	 */
	public void closeCalendar() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Detach removes the fragment's view while keeping the fragment in the manager.
		fragmentTransaction.detach(frag_JobDate);
		fragmentTransaction.commit();
	}



	private void refreshUI() {
		if (jobDetailBean != null) {
			TextView title = (TextView) findViewById(R.id.job_info_title);
			TextView createDate = (TextView) findViewById(R.id.job_time);

			TextView job_company = (TextView) findViewById(R.id.job_company); // 公司名称
			ImageView chengxin = (ImageView) findViewById(R.id.chengxin);
			ImageView jian = (ImageView) findViewById(R.id.jian);
			ImageView weifazhi = (ImageView) findViewById(R.id.weifazhi);
			RatingBar pingfenbar = (RatingBar) findViewById(R.id.pingfenbar);
			TextView pingfenzhi = (TextView) findViewById(R.id.pingfenzhi);
			TextView pingjianum = (TextView) findViewById(R.id.pingjianum);
			TextView zhiwei = (TextView) findViewById(R.id.zhiwei);
			TextView beginDate = (TextView) findViewById(R.id.jobdatefrom);
			TextView endDate = (TextView) findViewById(R.id.jobdateto);
			TextView timeArea = (TextView) findViewById(R.id.jobtime);
			TextView serial_work = (TextView) findViewById(R.id.serial_work);
			TextView numbers = (TextView) findViewById(R.id.neednum);
			TextView gender = (TextView) findViewById(R.id.act_emjobsex);
			TextView jobpaycount = (TextView) findViewById(R.id.jobpaycount);
			TextView payoffway = (TextView) findViewById(R.id.payoffway);
			TextView address = (TextView) findViewById(R.id.jobaddress);
			TextView memo = (TextView) findViewById(R.id.jobContent);
			TextView distance = (TextView) findViewById(R.id.distance);

			// The demand section is shown only for continuous jobs.
			findViewById(R.id.demand_linear).setVisibility(jobDetailBean.continous ? View.VISIBLE : View.GONE);

			title.setText(jobDetailBean.title);
			createDate.setText(formatDate(jobDetailBean.createDate)); // 2008.08.20
			beginDate.setText(jobDetailBean.beginDate);
			endDate.setText(jobDetailBean.endDate);
			numbers.setText("" + jobDetailBean.numbers);
			// "male" and "female" map to their labels; anything else, including null, shows the
			// unrestricted label.
			if ("male".equals(jobDetailBean.gender)) {
				gender.setText("男");
			} else if ("female".equals(jobDetailBean.gender)) {
				gender.setText("女");
			} else {
				gender.setText("不限");
			}
			memo.setText(jobDetailBean.memo);
			address.setText(jobDetailBean.address);
			timeArea.setText(jobDetailBean.timeArea);
			job_company.setText(jobDetailBean.tenant.name);
			// Each badge is shown only when its flag equals exactly 1 and is hidden for any other
			// value.
			if (jobDetailBean.tenant.certification == 1) {// 诚信
				chengxin.setVisibility(View.VISIBLE);
			} else {
				chengxin.setVisibility(View.GONE);
			}
			if (jobDetailBean.bidding == 1) {// 招标
				jian.setVisibility(View.VISIBLE);
			} else {
				jian.setVisibility(View.GONE);
			}
			if (jobDetailBean.insurance == 1) {// 保险
				weifazhi.setVisibility(View.VISIBLE);
			} else {
				weifazhi.setVisibility(View.GONE);
			}
			pingjianum.setText(jobDetailBean.tenant.evaluations + "人评价过>");
			zhiwei.setText(jobDetailBean.jobCategory.name);
			// The score string drives both the star bar, parsed as a float, and the text beside
			// it.
			pingfenbar.setRating(Float.parseFloat(jobDetailBean.tenant.score));
			pingfenzhi.setText(jobDetailBean.tenant.score);
			// Salary and distance come from the list bean rather than the detail bean.
			jobpaycount.setText(jobListBean.salary + "/" + jobListBean.salaryUnit); // 10-12元/小时
			distance.setText(jobListBean.distanceName);
			payoffway.setText(jobDetailBean.paymentMethod);
			serial_work.setText(jobDetailBean.require);

			TextView tvJobType = (TextView) findViewById(R.id.jobType);
			tvJobType.setText(jobDetailBean.jobType.getName());

			TextView tvInsType = (TextView) findViewById(R.id.InsType);
			// Fills the template with insuranceAmount and ensureAmount, each turned into a string
			// by concatenation.
			tvInsType.setText(String.format("%s元，保障额度为%s万", ("" + jobDetailBean.insuranceType.getInsuranceAmount()),
					("" + jobDetailBean.insuranceType.getEnsureAmount())));
		}
	}

	// 获得相隔天数
	public static int GetDateMargin(Date beginDate, Date endDate) {
		// Milliseconds in one day: 1000 × 24 × 60 × 60 = 86,400,000.
		long nd = 1000 * 24 * 60 * 60;

		// 获得两个时间的毫秒时间差异
		long diff = endDate.getTime() - beginDate.getTime();

		// 计算差多少天
		long day = diff / nd;

		return Integer.parseInt(String.valueOf(day));
	}

	// 转换日期
	private CharSequence formatDate(String createDate) {
		// Null gives empty text, and an unparseable value is returned unchanged.
		if (createDate == null) {
			return "";
		}
		Date date = null;
		try {
			date = dateFormat.parse(createDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return createDate;
		}
		// Only the first successful call parses with yyyy-MM-dd; later calls parse with the
		// switched pattern of the shared field.
		dateFormat.applyPattern("yyyy.MM.dd");
		return dateFormat.format(date);
	}

	// 重新登录
	private void reLoginDialog(String alert) {
		// Builds a two-button dialog with the given message: cancel only closes it, and sure logs
		// the user out.
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) view.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) view.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Clears the islogin flag in the spfconfig preferences, calls the application's
				// exit, finishes this screen, then starts the login screen.
				SharedPreferences spf = getSharedPreferences("spfconfig", MODE_PRIVATE);
				spf.edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_JobInfo.this, Act_Login.class);
				startActivity(intent);
			}
		});
		// Touches outside the dialog do not close it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		// 让对话框宽度为屏幕宽度的九成
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// 设置尺寸
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

}
