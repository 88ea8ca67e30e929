/*
 * Shows the employees chosen on the previous screen, lets the employer enter a pay amount and a
 * star rating for each, and submits them as one settlement. onCreate calls initData, which reads
 * the chosen list from the intent, joins its ids into stationIds and sends a load task.
 * loadDataHandler then fills the insurance list, tax rate and insurance total, and refreshes the
 * list. Each row's MyTextWatcher and the shared rating listener write straight into the
 * SettlementEvaluationBean objects in settleList while salaryAmount and allAmount are kept in
 * step. The confirm button requires every entry to be rated, asks for confirmation, and submit
 * sends the beans as JSON; submitHandler then shows a success or re-login dialog.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.garlerel.employer.bean.InsurancesInfoBean;
import com.garlerel.employer.bean.SettleReviewsBean;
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
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：结算评价
 */
public class Act_SettlementEvaluation extends BaseActivity implements
		View.OnClickListener {

	private SettleAdapter adapter;
	private List<SettlementEvaluationBean> settleList;
	/**
	 * Reused buffer for getSubmitData; it is emptied after each serialization so a second submit
	 * does not send duplicate entries.
	 */
	private List<SettleReviewsBean> setList = new ArrayList<SettleReviewsBean>();// 评价集合
	/**
	 * Insurance entries from the load response, later passed to the insurance explanation screen.
	 */
	private List<InsurancesInfoBean> inList = new ArrayList<InsurancesInfoBean>();
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private ListView listView;
	private TextView tvInsurance, tvSalary, tvAllAmount;
	private ImageView imgHelp;

	private Button sureBtn;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Running totals: insurance from the server, salary as the sum of entered amounts, and
	 * allAmount as their sum shown at the bottom.
	 */
	private BigDecimal insuranceAmount = new BigDecimal("0.00");
	private BigDecimal salaryAmount = new BigDecimal("0.00");
	private BigDecimal allAmount = new BigDecimal("0.00");
	private BigDecimal taxesRate = new BigDecimal("0.00");
	BigDecimal zero = new BigDecimal("0");
	BigDecimal hundred = new BigDecimal("100");
	/**
	 * Amounts above this get a ">" prefix in initializeData; the grand total uses its own limit in
	 * limitText.
	 */
	BigDecimal maxNum = new BigDecimal("9999");
	private BigDecimal amount = new BigDecimal("0.00");
	/**
	 * Scratch sum written by getSalaryAmount and read by getView, which copies it into
	 * salaryAmount.
	 */
	private BigDecimal temp;
	/**
	 * Read from the "spfconfig" preferences, defaulting to true when the key is absent.
	 */
	private boolean isOnlineSettle;
	private String stationIds = new String();
	/**
	 * Shared formatter used by limitText and the confirmation dialog; both set two fraction digits
	 * before formatting.
	 */
	NumberFormat currency = NumberFormat.getCurrencyInstance();
	private LoadDataDialog loadDataDialog;
	/**
	 * Raw string values taken from the load response JSON; the tax rate and insurance total are
	 * parsed into BigDecimal afterwards.
	 */
	private String insurances, brokerage, taxRate, totalInsuranceAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settlement_evaluation);
		loadDataDialog = new LoadDataDialog(this);
		isOnlineSettle = getSharedPreferences("spfconfig", MODE_PRIVATE)
				.getBoolean("onlineSettle", true);
		// Avatars are drawn rounded and cached in memory and on disc, and ic_tx is shown when the
		// URL is null or loading fails.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_tx)
				.showImageOnFail(R.drawable.ic_tx).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(90))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// initData must run first because initView builds the adapter over settleList, which
		// initData fills from the intent.
		initData();
		initView();
	}

	private void initView() {
		LinearLayout insuranceLL = (LinearLayout) findViewById(R.id.ll_insurance);
		sureBtn = (Button) findViewById(R.id.btn_settle_sure);
		insuranceLL.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_settle_evaluation);
		// The adapter wraps the same list instance, so ratings and amounts written into its beans
		// are exactly what getSubmitData later sends.
		adapter = new SettleAdapter(settleList);
		listView.setAdapter(adapter);

		initBackButton();
		initTitle("结算评价");
		tvInsurance = (TextView) findViewById(R.id.tv_settle_insurance);
		tvSalary = (TextView) findViewById(R.id.tv_settle_salary);
		tvAllAmount = (TextView) findViewById(R.id.tv_settle_allamount);
		// Shows the initial 0.00 insurance amount until the load response replaces it.
		initializeData(insuranceAmount, tvInsurance);

		imgHelp = (ImageView) findViewById(R.id.img_right_help);
		imgHelp.setVisibility(View.VISIBLE);
		imgHelp.setOnClickListener(this);
	}

	/**
	 * 初始化金额显示
	 */
	private void initializeData(BigDecimal num, TextView v) {
		// Uses the device locale's currency format; for example, 12000 exceeds maxNum (9999) and
		// is shown as ">" followed by the formatted amount, while 9999 is shown without the
		// prefix.
		NumberFormat currency = NumberFormat.getCurrencyInstance();
		currency.setMaximumFractionDigits(2);
		if (num.compareTo(maxNum) == 1) {
			v.setText(">" + currency.format(num));
		} else {
			v.setText(currency.format(num));
		}

	}

	private void initData() {
		// isAll defaults to false and is handed back unchanged when the user continues from the
		// success dialog.
		isAll = getIntent().getBooleanExtra("isAll", false);
		settleList = new ArrayList<SettlementEvaluationBean>();
		// The list extra "ChoseList" is the source for every row, the id list, the totals and the
		// submission.
		settleList = (List<SettlementEvaluationBean>) getIntent()
				.getSerializableExtra("ChoseList");

		// stationIds must be built before loadData, because it is the only parameter that the load
		// task sends.
		getStationIds();
		loadData();
	}

	/**
	 * Joins the non-null ids with commas and skips null ones; for example, ids 12, null and 15
	 * give "12,15", and an empty list gives an empty string.
	 */
	private void getStationIds() {
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < settleList.size(); i++) {
			if (settleList.get(i).id != null) {
				if (temp.length() == 0) {
					temp.append(settleList.get(i).id);
				} else {
					temp.append("," + settleList.get(i).id);
				}
			}
		}
		stationIds = temp.toString();
	}

	// 汇总已填写的结算金额
	private void getSalaryAmount() {
		// Recomputes the salary sum from scratch, counting only positive amounts, so null, zero
		// and negative entries add nothing.
		temp = new BigDecimal("0.00");
		for (int i = 0; i < settleList.size(); i++) {
			if (settleList.get(i).settleAmount != null) {
				if (settleList.get(i).settleAmount.compareTo(zero) == 1) {
					temp = temp.add(settleList.get(i).settleAmount);
				}
			}
		}
	}

	private void loadData() {
		try {
			HttpTask uploadDataTask = null;
			uploadDataTask = (HttpTask) TaskFactory
					.getInstance(this)
					.produceNetTask(111,
							loadDataHandler);
			// The load task is queued with stationIds as its only parameter; any exception while
			// building it is only printed, and then no data arrives.
			uploadDataTask.addParam("stationIds", stationIds);
			uploadDataTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(uploadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler loadDataHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (Act_SettlementEvaluation.this == null
					|| Act_SettlementEvaluation.this.isFinishing()) {
				// Activity没有在显示状态就return
				return;
			}
			Logger.e("lzyLog", "雇员结算列表： " + msg.what + "---" + msg.arg1 + "---"
					+ msg.arg2 + "---\n" + msg.obj.toString());
			// arg1 is the task phase: 100 shows the loading dialog; 500 carries a result kind in
			// arg2; 600 and 700 only dismiss the dialog, and 700 also shows the task error text.
			switch (msg.arg1) {
			case 100:
				if (loadDataDialog != null) {
					loadDataDialog.show();
				}
				break;
			case 500: // 任务完成
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// arg2 == 1 is a success whose obj is a JSON object holding the insurance list as
				// a string, the tax rate and the insurance total.
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();
					try {
						JSONObject resultJson = new JSONObject(result);
						insurances = resultJson.getString("insurances");
						brokerage = resultJson.getString("brokerage");
						taxRate = resultJson.getString("taxRate");
						totalInsuranceAmount = resultJson.getString("totalInsuranceAmount");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The insurance list arrives as a JSON array string and is parsed with dates
					// in yyyy-MM-dd format; an empty or null result leaves inList unchanged.
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("yyyy-MM-dd");
					Gson gson2 = gsonb.create();
					ArrayList<InsurancesInfoBean> list = gson2.fromJson(insurances,
							new TypeToken<ArrayList<InsurancesInfoBean>>() {
							}.getType());

					if (list != null && list.size() > 0) {
						inList.addAll(list);
					}

					// A tax rate of "6" becomes 0.06; dividing by 100 always has a finite decimal
					// result, so divide needs no scale here.
					taxesRate = new BigDecimal(taxRate).divide(hundred);
					insuranceAmount = new BigDecimal(totalInsuranceAmount);
					initializeData(insuranceAmount, tvInsurance);
					// Redrawing the rows runs getView again, which recomputes the salary sum and
					// updates the totals with the new insurance amount.
					adapter.notifyDataSetChanged();
				} else if (msg.arg2 == 3) {
					// Results 3 and 4 are handled alike: a server message containing Chinese text
					// is shown as is, and anything else becomes a generic failure toast.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this, "数据请求失败");
					}

				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this, "数据请求失败");
					}

				} else if (msg.arg2 == 5) {
					// Result 5 opens the re-login dialog, with the server text if it contains
					// Chinese and otherwise a default message.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_SettlementEvaluation.this,
							"数据请求失败");
					Logger.i("lzrtest", "结算列表：" + msg.obj.toString());
				}
				break;
			case 600: // 任务结束
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				break;
			case 700:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_SettlementEvaluation.this,
						getString(R.string.taskerror));
				break;
			default:

				break;
			}
		}
	};

	/**
	 * 输入框获得焦点时禁用确认按钮，失去焦点后恢复
	 */
	View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText text = (EditText) v;
			Integer tag = (Integer) v.getTag();
			// The confirm button is disabled while an amount field has focus and enabled again
			// when focus leaves.
			if (hasFocus) {
				sureBtn.setEnabled(false);
			} else {
				sureBtn.setEnabled(true);
			}

		}

	};
	/**
	 * 评分变化监听器
	 */
	RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The bar's tag holds the row position; a rating of 0 is forced back to 1, and
			// fractional ratings are truncated, so 3.5 is stored as 3.
			HolderTag tag = (HolderTag) ratingBar.getTag();
			int grade = 1;
			if (rating > 0) {
				grade = (int) rating;
			} else {
				ratingBar.setRating(1);
			}
			settleList.get(tag.position).evaluation = grade;
		}
	};

	/**
	 * Holds the row's views so a recycled row needs no new findViewById calls; it is stored as the
	 * row view's tag.
	 */
	private static class ViewCache {
		ImageView headPic;
		TextView employeeName;
		EditText settleAmount;
		RatingBar gradeBar;
	}

	/**
	 * Binds each SettlementEvaluationBean to a row and keeps the bottom totals current while rows
	 * are drawn.
	 */
	class SettleAdapter extends BaseAdapter {
		private List<SettlementEvaluationBean> data;
		/**
		 * Position of the amount field last touched, or -1; it lets a redrawn row regain focus
		 * after the clearFocus below.
		 */
		private Integer index = -1;

		public SettleAdapter(List<SettlementEvaluationBean> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int index) {
			return data.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rebuilding the sum on each row draw corrects salaryAmount from the list itself, in
			// case the incremental watcher updates drifted.
			getSalaryAmount();
			ViewCache cache = null;
			if (convertView == null) {
				cache = new ViewCache();
				convertView = View.inflate(Act_SettlementEvaluation.this,
						R.layout.item_settle_evaluation, null);
				cache.headPic = (ImageView) convertView
						.findViewById(R.id.img_settle_headpic);
				cache.employeeName = (TextView) convertView
						.findViewById(R.id.tv_settle_name);
				cache.settleAmount = (EditText) convertView
						.findViewById(R.id.edit_settle_amount);

				cache.gradeBar = (RatingBar) convertView
						.findViewById(R.id.bar_settle_grade);
				// The watcher is attached only once, when the row is inflated; it reads its
				// position from the field tag, so a recycled row writes to the bean it currently
				// shows.
				cache.settleAmount.addTextChangedListener(new MyTextWatcher(cache));
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}
			cache.settleAmount.setTag(position);
			// On finger lift the touched row's position is recorded; returning false leaves the
			// normal touch handling to the EditText.
			cache.settleAmount.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					return false;
				}
			});
			final SettlementEvaluationBean bean = data.get(position);
			cache.settleAmount.setTag(position);
			// An empty or null name is shown as "匿名".
			if (bean.employeeName != null
					&& !TextUtils.isEmpty(bean.employeeName)) {
				cache.employeeName.setText(bean.employeeName);
			} else {
				cache.employeeName.setText("匿名");
			}
			// 头像
			if (null != bean.headPic) {
				// A non-null headPic is appended as a query parameter to the image service URL; a
				// null one makes the loader show the fallback image.
				imageLoader.displayImage("http://www.images-host.example/image_show?url="
						+ bean.headPic, cache.headPic, options);
			} else {
				imageLoader.displayImage(null, cache.headPic, options);
			}
			// Each draw gives the rating bar a fresh position tag, so the shared listener updates
			// the right bean after recycling.
			HolderTag tag = new HolderTag(position);
			cache.gradeBar.setTag(tag);
			cache.gradeBar.setOnRatingBarChangeListener(ratingBarListener);

			// Only positive amounts are shown; a null or non-positive amount leaves the field
			// empty.
			String amountStr = "";
			if (bean.settleAmount != null) {
				if (bean.settleAmount.compareTo(zero) == 1) {
					amountStr = bean.settleAmount + "";
				}
			}
			// Strips a trailing ".0": 12.0 is shown as "12", while 12.50 keeps its text because
			// its last two characters are "50".
			if (amountStr != null && amountStr.length() > 1
					&& amountStr.substring(amountStr.length() - 2).equals(".0")) {
				amountStr = amountStr.substring(0, amountStr.length() - 2);
			}
			// setText fires the watcher, which subtracts the bean's old amount and adds the
			// reparsed value, so salaryAmount stays balanced.
			cache.settleAmount.setText(amountStr);
			cache.settleAmount.clearFocus();

			// Overwrites the running salary with the sum computed at the start of this draw, then
			// refreshes the bottom texts.
			salaryAmount = temp;
			updateStatistics();

			// Restores focus only to the row the user last touched and puts the cursor after the
			// existing text.
			if (index == position && index != -1) {
				cache.settleAmount.requestFocus();
				int length = amountStr.length();
				if (length > 0) {
					cache.settleAmount.setSelection(length);
				}
			}
			// The rating is set after the listener is attached, so it also passes through the rule
			// that forces a rating of 0 to 1.
			cache.gradeBar.setRating(bean.evaluation);
			return convertView;
		}

	}

	/**
	 * Limits what can be typed in an amount field and folds each change into the bean and the
	 * salary total.
	 */
	class MyTextWatcher implements TextWatcher {
		private ViewCache mHolder;

		public MyTextWatcher(ViewCache holder) {
			mHolder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 限制,2位小数
			final String value = s.toString().trim();
			// With no dot, or a dot in first place, the text is capped at five characters: typing
			// a sixth digit into "12345" deletes it. After a dot, two decimals are kept, so
			// "12.345" becomes "12.34".
			int posDot = value.indexOf(".");
			if (posDot <= 0) {
				if (value.length() > 5) {
					((Editable) s).delete(5, 6);
					return;
				}
			} else {
				if (value.length() - posDot - 1 > 2) {
					((Editable) s).delete(posDot + 3, posDot + 4);
					return;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The position comes from the field's tag, which getView sets to the row it currently
			// shows.
			final int position = (Integer) mHolder.settleAmount.getTag();
			final String value = s.toString().trim();
			//数值变化前值
			amount = (settleList.get(position).settleAmount!=null)?settleList.get(position).settleAmount:new BigDecimal("0.00");
			// Example: the old amount is 100.00 and the salary is 300.00, and the new text is
			// "150.5"; the salary drops to 200.00, the amount becomes 150.50, and the salary ends
			// at 350.50.
			salaryAmount = salaryAmount.subtract(amount);
			// Empty text or a lone "." counts as 0.00; any other text is parsed with new
			// BigDecimal.
			if (!TextUtils.isEmpty(value) && !".".equals(value)) {
				amount = new BigDecimal(value);
			} else {
				amount = new BigDecimal("0.00");
			}
			// Rounds half up to two decimals before storing, so the bean, the total and the
			// submission all use the same value.
			amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
			//数值变化后值
			settleList.get(position).settleAmount = amount;
			salaryAmount = salaryAmount.add(amount);
			updateStatistics();

		}

	}

	/**
	 * 底部价格统计
	 * 
	 */
	private void updateStatistics() {
		// The grand total is insurance plus salary, for example 30.00 + 350.50 = 380.50.
		allAmount = insuranceAmount.add(salaryAmount);
		limitText();
	}

	/**
	 * 显示工资与合计金额，超出上限时加">"
	 */
	private void limitText() {
		initializeData(salaryAmount, tvSalary);
		currency.setMaximumFractionDigits(2);
		// The grand total gets ">" only above 99999, a higher limit than the 9999 used for the
		// insurance and salary texts.
		BigDecimal heji = new BigDecimal("99999");
		if (allAmount.compareTo(heji) == 1) {
			tvAllAmount.setText(">" + currency.format(allAmount));
		} else {
			tvAllAmount.setText(currency.format(allAmount));
		}
	}

	private Boolean isAll;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Opens the insurance explanation screen with the parsed insurance entries and the
		// insurance total as a string.
		case R.id.ll_insurance:
			Bundle bundle = new Bundle();
			bundle.putSerializable("InList", (Serializable) inList);
			bundle.putString("InsuranceAmount", insuranceAmount + "");
			intent.putExtras(bundle);
			intent.setClass(this, Act_InsuranceExplain.class);
			startActivity(intent);
			break;
		case R.id.btn_settle_sure:
			// Confirmation is blocked until every entry has a rating above zero.
			if (!isSetGradeOfAll()) {
				ProjectUtil.showTextToast(this, "请进行评价！");
				return;
			}
			final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
			View rootView = LayoutInflater.from(this).inflate(
					R.layout.dialog_alert, null);
			// The confirmation dialog shows the current grand total, and settlement starts only
			// from its confirm button.
			currency.setMaximumFractionDigits(2);
			TextView tvContext = (TextView) rootView
					.findViewById(R.id.tv_content);
			tvContext.setText("合计  " + currency.format(allAmount) + "  ,确认结算吗？");
			rootView.findViewById(R.id.cancle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			rootView.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							submit();
						}
					});
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setContentView(rootView);
			Window dialogWindow = alertDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度为屏幕宽度的0.9
			dialogWindow.setAttributes(lp);
			alertDialog.show();
			break;
		case R.id.img_right_help:
			int n = 17;
			Intent intentHelp = new Intent(this, Act_employer_nav.class);
			intentHelp.putExtra("nav", n);
			startActivity(intentHelp);
			break;
		}

	}

	/**
	 * Returns true while the grand total is zero or negative, and false once it exceeds zero.
	 */
	private boolean isSubmitData() {
		boolean isEmpty = true;
		if (allAmount.compareTo(zero) == 1) {
			isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * 判断评价是否已经设置星
	 */
	private boolean isSetGradeOfAll() {
		// Any entry with a null or non-positive evaluation makes the result false; an empty list
		// gives true.
		boolean isSet = true;
		for (SettlementEvaluationBean each : settleList) {
			if (each.evaluation != null) {
				if (!(each.evaluation > 0)) {
					isSet = false;
				}
			} else {
				isSet = false;
			}
		}
		return isSet;
	}

	/**
	 * Maps each bean to a review holding the station id, the amount and the score, in list order,
	 * and serializes the reviews with Gson; entries without an amount carry a null amount.
	 */
	private String getSubmitData() {
		for (SettlementEvaluationBean each : settleList) {
			SettleReviewsBean bean = new SettleReviewsBean();
			bean.stationId = each.id;
			bean.amount = each.settleAmount;
			bean.score = each.evaluation;
			setList.add(bean);
		}
		Gson gson = new Gson();
		String data = gson.toJson(setList);
		setList.removeAll(setList);
		return data;
	}

	/**
	 * Shows the loading dialog before queueing the task; if building the task throws, the dialog
	 * is dismissed so the screen is not left blocked.
	 */
	private void submit() {
		try {
			loadDataDialog.setContent("数据提交中......");
			loadDataDialog.show();
			HttpTask submitTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(38,
							submitHandler);
			submitTask.addParam("settleReviews", getSubmitData());
			submitTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(submitTask);
		} catch (Exception e) {
			loadDataDialog.dismiss();
			e.printStackTrace();
		}

	}

	UiHandler submitHandler = new UiHandler() {
		@Override
		@SuppressLint("UseSparseArrays")
		public void receiverMessage(Message msg) {
			if (Act_SettlementEvaluation.this == null
					|| Act_SettlementEvaluation.this.isFinishing()) {
				// Activity没有在显示状态就return
				return;
			}
			Logger.e("lzyLog", "提交结算评价： " + msg.what + "---" + msg.arg1 + "---"
					+ msg.arg2 + "---\n" + msg.obj.toString());
			// Same phase codes as the load handler, except that there is no case for 100, since
			// submit shows the dialog itself.
			switch (msg.arg1) {
			case 500: // 任务完成
				loadDataDialog.dismiss();
				// A successful submit opens the dialog that returns a result to the previous
				// screen.
				if (msg.arg2 == 1) {
					showSuccessDialog();

				} else if (msg.arg2 == 3) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this, "数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(
								Act_SettlementEvaluation.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_SettlementEvaluation.this,
							"数据请求失败");
					Logger.i("lzrtest", "结算：" + msg.obj.toString());
				}
				break;
			case 600: // 任务结束
				loadDataDialog.dismiss();
				break;
			case 700:
				loadDataDialog.dismiss();
				ProjectUtil.showTextToast(Act_SettlementEvaluation.this,
						getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wraps a row position so it can be stored as the rating bar's tag.
	 */
	class HolderTag {
		int position;

		public HolderTag(int position) {
			this.position = position;
		}

	}

	/**
	 * 结算成功对话框
	 */
	private void showSuccessDialog() {
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_alert,
				null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		// The message includes the number of entries that were submitted.
		tvContext.setText("这" + settleList.size() + "人已结算成功，是否继续结算？");
		rootView.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Choosing cancel returns isFinish = true, while continuing returns the
						// isAll value from the launching intent; both close this screen with
						// RESULT_OK.
						alertDialog.dismiss();
						Intent intent = new Intent(
								Act_SettlementEvaluation.this,
								Act_SettlementEmployee.class);
						intent.putExtra("isFinish", true);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		rootView.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						Intent intent = new Intent(
								Act_SettlementEvaluation.this,
								Act_SettlementEmployee.class);
						intent.putExtra("isFinish", isAll);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度为屏幕宽度的0.9
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * @param alert
	 *            重新登录对话框
	 */
	private void reLoginDialog(String alert) {
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
				null);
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
				// Clears the "islogin" flag, exits through ProjectApplaction, finishes this screen
				// and opens the login screen.
				getSharedPreferences("spfconfig", MODE_PRIVATE).edit()
						.putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_SettlementEvaluation.this,
						Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度为屏幕宽度的0.9
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

}
