/*
 * Shows the hired employees of one job, lets the employer tick the ones to settle, and hands the
 * ticked ones to the evaluation screen. loadData sends a network request with the job id from the
 * intent, and loadDataHandler turns the reply's "stations" JSON into seList. initialize then fills
 * the static isSelected map, and MyCheckBoxAdapter draws the rows from both. Row clicks keep
 * isSelected, checkNum and choseList in step. The confirm button turns choseList into sevList
 * through addData and starts Act_SettlementEvaluation with request code 2001, and onActivityResult
 * closes this screen when that one reports it is finished.
 */
package com.garlerel.employer.activity;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.JobStatus;
import com.garlerel.employer.bean.PostEmployeeInfoBean;
import com.garlerel.employer.bean.ServantBean;
import com.garlerel.employer.bean.SettlementEvaluationBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雇主端---雇员结算列表
 * 
 */

public class Act_SettlementEmployee extends BaseActivity {
	private List<PostEmployeeInfoBean> seList = new ArrayList<PostEmployeeInfoBean>();// 雇佣人员列表
	private List<PostEmployeeInfoBean> choseList = new ArrayList<PostEmployeeInfoBean>();// 勾选的雇员
	private List<SettlementEvaluationBean> sevList = new ArrayList<SettlementEvaluationBean>();// 勾选的雇员+评论列表
	private String stations;
	private ListView seLV;// 雇佣人员列表ListView控件
	private MyCheckBoxAdapter adapter;// 适配器
	private static HashMap<Integer, Boolean> isSelected;// 雇员结算列表ListView选择按钮HashMap键值对集合
	private TextView selectTV;// 已选择人员统计
	private Button toSettlementBtn;// 雇员结算页面---确定按钮
	private DisplayImageOptions options;// 图片加载设置
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LoadDataDialog loadDataDialog; // 加载提示窗
	private int checkNum = 0;
	private LinearLayout layoutNull;
	private TextView tvText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settlement_employee);
		// The key becomes "nav_6" and defaults to true, so the guide screen opens unless the
		// stored flag is false.
		int nav = 6;
		String SPF_NAV_KEY = "nav_" + nav;
		boolean isNav = getSharedPreferences("spfconfig", Context.MODE_PRIVATE).getBoolean(SPF_NAV_KEY, true);
		if (isNav) {
			Intent intent = new Intent(Act_SettlementEmployee.this, Act_employer_nav.class);
			intent.putExtra("nav", nav);
			startActivity(intent);
		}
		loadDataDialog = new LoadDataDialog(this);
		// A missing or failed photo falls back to ic_tx, and photos are drawn with rounded corners
		// of radius 90 and cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_tx)
				.showImageOnFail(R.drawable.ic_tx).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(90)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// The handler uses adapter and layoutNull, which initView creates, so both must exist
		// before a reply message is handled.
		loadData();
		initView();
	}

	// ListView单选框数据初始化
	private void initialize() {
		// Keys are adapter positions 0 to size-1, all set to false; getView unboxes the value for
		// its position, so every position must have an entry before rows are drawn.
		isSelected = new HashMap<Integer, Boolean>();
		if (seList != null) {
			for (int i = 0; i < seList.size(); i++) {
				getIsSelected().put(i, false);
			}
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		Intent intent = getIntent();
		// The intent must carry extras; getLong gives 0 when "ID" is absent.
		long id = intent.getExtras().getLong("ID");
		System.out.println(id + "");
		try {
			// Task type 110 is produced with loadDataHandler as its receiver, so every status of
			// this request comes back through that handler. If building or queueing the task
			// throws, the exception is only printed and no data arrives.
			HttpTask uploadDataTask = (HttpTask) TaskFactory.getInstance(Act_SettlementEmployee.this).produceNetTask(
					110, loadDataHandler);
			uploadDataTask.addParam("jobId", String.valueOf(id));
			uploadDataTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(uploadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化程序
	 */
	private void initView() {
		selectTV = (TextView) findViewById(R.id.tv_settlement_choisenum);
		seLV = (ListView) findViewById(R.id.lv_settlement_employee);
		layoutNull = (LinearLayout)findViewById(R.id.layout_null);
		tvText = (TextView)findViewById(R.id.tv_text);
		tvText.setText("暂无结算信息");
		// checkNum starts at 0, so this first shows "已选择0人".
		selectTV.setText("已选择" + checkNum + "人");
		initBackButton();
		initTitle("雇员结算");
		choseList = new ArrayList<PostEmployeeInfoBean>();
		adapter = new MyCheckBoxAdapter();// 填充适配器
		seLV.setAdapter(adapter);
		toSettlementBtn = (Button) findViewById(R.id.btn_settlement_sure);
		toSettlementBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing is sent until at least one row is ticked.
				if (checkNum <= 0) {
					ProjectUtil.showTextToast(Act_SettlementEmployee.this, "请选择结算人员！");
				} else {
					// 跳转到雇员评论
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					// addData appends one entry per ticked employee, so sevList is the same size
					// as choseList here.
					addData();
					mBundle.putSerializable("ChoseList", (Serializable) sevList);// 勾选的人员信息
					// isAll is true only when every row is ticked; for example, 3 rows with 3
					// ticked gives true, and 3 rows with 2 ticked gives false.
					if (adapter.getCount() == sevList.size()) {
						mBundle.putBoolean("isAll", true);
					} else {
						mBundle.putBoolean("isAll", false);
					}
					intent.putExtras(mBundle);
					intent.setClass(Act_SettlementEmployee.this, Act_SettlementEvaluation.class);
					startActivityForResult(intent, 2001);

					// Emptying sevList after the launch keeps the next press from appending to
					// entries that are already there.
					if (sevList != null && !sevList.isEmpty()) {
						sevList.removeAll(sevList);
					}
				}
			}
		});
		seLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the ViewHolder that getView stores on every row view.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.check.toggle(); // 在每次获取点击的item时改变checkbox的状态
				// With rows 0 and 2 ticked, checkNum is 2 and choseList holds both beans;
				// unticking row 0 drops checkNum to 1 and removes that bean.
				getIsSelected().put(position, holder.check.isChecked()); // 同时修改map的值保存状态
				if (holder.check.isChecked()) {
					checkNum++;
					choseList.add(seList.get(position));
				} else {
					checkNum--;
					choseList.remove(seList.get(position));
				}
				selectTV.setText("已选择" + checkNum + "人");
			}
		});
	}

	/**
	 * 根据勾选的雇员生成结算评论列表
	 */
	private void addData() {
		// Entries follow the order in which rows were ticked, and each carries the employee
		// record's id.
		for (PostEmployeeInfoBean peBean : choseList) {
			SettlementEvaluationBean seBean = new SettlementEvaluationBean();
			seBean.id = peBean.id;
			// A chosen row may lack a servant, as getView tolerates; its name and photo then stay
			// unset.
			if (peBean.servant != null) {
				seBean.employeeName = peBean.servant.fullName;
				seBean.headPic = peBean.servant.headPhoto;
			}
			sevList.add(seBean);
		}
	}

	// 返回ListView选择按钮HashMap键值对集合
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	// 数据处理
	UiHandler loadDataHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			// Messages are dropped once the activity is finishing, so no dialog or toast opens on
			// a closing window.
			if (Act_SettlementEmployee.this == null || Act_SettlementEmployee.this.isFinishing()) {
				return;
			}
			// Every message is expected to carry a non-null obj, because it is logged before the
			// switch.
			Logger.e("lzyLog", "雇员结算列表： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
			// arg1 holds the task phase, matched against TaskStatus; on success arg2 is the result
			// code: 1 means data, 3 and 4 mean an error text, 5 means the login has expired, and
			// anything else gets a generic failure toast.
			switch (msg.arg1) {
			case TaskStatus.TASK_BEGIN:
				if (loadDataDialog != null) {
					loadDataDialog.show();
				}
				break;
			case TaskStatus.TASK_SUCCESS:

				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}

				if (msg.arg2 == 1) {
					String result = msg.obj.toString();
					JSONObject resultJson;
					try {
						resultJson = new JSONObject(result);
						// If the JSON cannot be read, stations keeps its old value (null the first
						// time), Gson then returns null, and no rows are added.
						stations = resultJson.getString("stations");// 提取雇员列表
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GsonBuilder builder = new GsonBuilder();
					// Date fields in the beans are parsed with this pattern.
					builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
					Gson gson = builder.create();
					ArrayList<PostEmployeeInfoBean> list = gson.fromJson(stations,
							new TypeToken<ArrayList<PostEmployeeInfoBean>>() {
							}.getType());
					// Rows are appended to the existing list, and initialize then resets every
					// tick flag to false.
					if (list != null && list.size() > 0) {
						seList.addAll(list);
						initialize();
					}

					adapter.notifyDataSetChanged();
				} else if (msg.arg2 == 3) {
					// The server's text is shown only when it contains Chinese characters;
					// otherwise a generic failure message is shown.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_SettlementEmployee.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_SettlementEmployee.this, "数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_SettlementEmployee.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_SettlementEmployee.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						// An expired login offers the re-login dialog instead of a toast.
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_SettlementEmployee.this, "数据请求失败");
					Logger.i("lzrtest", "结算雇员列表：" + msg.obj.toString());
				}
				
				// The empty-state layout is set in the success, end and error branches, so it
				// matches seList whichever of them arrives last.
				if (seList != null && seList.size() > 0) {
					layoutNull.setVisibility(View.GONE);
				} else {
					layoutNull.setVisibility(View.VISIBLE);
				}
				
				break;
			case TaskStatus.TASK_END:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				if (seList != null && seList.size() > 0) {
					layoutNull.setVisibility(View.GONE);
				} else {
					layoutNull.setVisibility(View.VISIBLE);
				}
				
				break;
			case TaskStatus.TASK_ERROR:

				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				if (seList != null && seList.size() > 0) {
					layoutNull.setVisibility(View.GONE);
				} else {
					layoutNull.setVisibility(View.VISIBLE);
				}
				ProjectUtil.showTextToast(Act_SettlementEmployee.this, getString(R.string.taskerror));
				break;
			default:
				break;
			}

		}
	};
	/**
	 * These are the arg1 phase values that the handler switches on.
	 */
	private static final class TaskStatus {
		public static final int TASK_BEGIN = 100;
		public static final int TASK_END = 600;
		public static final int TASK_ERROR = 700;
		public static final int TASK_SUCCESS = 500;
	}

	/**
	 * 自定义BaseAdapter
	 * 
	 */
	public class MyCheckBoxAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is 0 while seList is null, so the ListView draws no rows.
			return seList != null ? seList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return seList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row view is inflated once and keeps its holder in the tag; the item click
			// listener reads that tag back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(Act_SettlementEmployee.this, R.layout.item_settlement_employee, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_settlement_name);
				holder.phone = (TextView) convertView.findViewById(R.id.tv_settlement_phone);
				holder.grade = (TextView) convertView.findViewById(R.id.tv_settlement_grade);
				holder.finishIcon = (ImageView) convertView.findViewById(R.id.img_finish_icon);
				holder.headPic = (ImageView) convertView.findViewById(R.id.img_settlement_headpic);
				holder.check = (CheckBox) convertView.findViewById(R.id.check_settlement_select);
				holder.imgOldEmployee = (ImageView) convertView.findViewById(R.id.img_old_employee);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PostEmployeeInfoBean seBean = (PostEmployeeInfoBean) seList.get(position);

			// Without a servant, the row shows "匿名" with a blank phone, a blank grade and the
			// placeholder photo.
			if (seBean.servant != null) {
				ServantBean servant = seBean.servant;
				if (servant.fullName != null && servant.fullName.length() > 0)
					holder.name.setText(servant.fullName);
				else
					holder.name.setText("匿名");

				holder.phone.setText(servant.memberMobile);
				// A score of 4 shows as "4星".
				holder.grade.setText(servant.score + "星");

				if (servant.headPhoto != null) {
					// headPhoto is appended as the url parameter of the image service address.
					imageLoader.displayImage("http://www.images.example/image_show?url=" + servant.headPhoto,
							holder.headPic, options);
				} else {
					// A null URI makes the loader show the image set by showImageForEmptyUri.
					imageLoader.displayImage(null, holder.headPic, options);
				}
			} else {
				holder.name.setText("匿名");
				holder.phone.setText("");
				holder.grade.setText("");
				imageLoader.displayImage(null, holder.headPic, options);
			}

			// status must be non-null; it is trimmed before being compared with
			// JobStatus.COMPLETE, so surrounding spaces still match.
			if (seBean.status.trim().equals(JobStatus.COMPLETE)) {
				holder.finishIcon.setVisibility(View.VISIBLE);
			} else {
				holder.finishIcon.setVisibility(View.GONE);
			}

			if (seBean.regular) {
				holder.imgOldEmployee.setVisibility(View.VISIBLE);
			} else {
				holder.imgOldEmployee.setVisibility(View.GONE);
			}
			
			// Recycled row views keep the last row's check state, so the state is always set again
			// from the map.
			holder.check.setChecked(getIsSelected().get(position));

			return convertView;
		}
	}

	public class ViewHolder {
		TextView name;// 雇佣人员名称
		ImageView finishIcon;// 完成任务 标识
		TextView phone;// 雇佣人员电话
		TextView grade;// 雇佣人员评分
		public CheckBox check;// 复选框
		ImageView headPic;
		ImageView imgOldEmployee;
	}
	
	/**
	 * 重新登录弹框
	 * 
	 * @param alert 提示内容
	 */
	private void reLoginDialog(String alert) {
		// Cancel only closes the dialog. Confirm clears the "islogin" flag, calls exit on the
		// application, finishes this screen and opens Act_Login.
		final Dialog alertDialog = new Dialog(Act_SettlementEmployee.this, R.style.dialog4style);
		LayoutInflater factory = LayoutInflater.from(Act_SettlementEmployee.this);
		View view = factory.inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
		tvContext.setText(alert);

		Button btnCacel = (Button) view.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) view.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit()
						.putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				Act_SettlementEmployee.this.finish();
				Intent intent = new Intent(Act_SettlementEmployee.this, Act_Login.class);
				startActivity(intent);
			}
		});

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 90 percent of the screen width; for example, 1080 pixels gives 972.
		lp.width = (int) (0.90 * SystemUtil.getScreenWidth(Act_SettlementEmployee.this));
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2001 matches the launch from the confirm button, and this screen closes only when
		// the result is OK and the "isFinish" extra is true.
		switch (requestCode) {
		case 2001:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					boolean isFinish = data.getBooleanExtra("isFinish", false);
					if (isFinish) {
						this.finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
