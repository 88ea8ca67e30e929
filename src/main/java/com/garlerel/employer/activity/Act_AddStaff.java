/*
 * Lets an employer submit a new staff member's name, phone number and ID number, or view an
 * existing one read-only and delete it when the activity is started with an "employment" extra.
 * onCreate reads a cached approval status, builds the form with the confirm button disabled, then
 * checkStatus either enables it at once or asks the server (task 106), whose reply through
 * loadHandler decides. Submission uses task 27 and deletion task 28; both report to uiHandler,
 * which drives the progress dialog and toasts, and closes the screen or asks the user to log in
 * again.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.EmploymentBean;
import com.garlerel.employer.bean.MemberBean;
import com.garlerel.employer.bean.ServantBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加员工
 */
public class Act_AddStaff extends BaseActivity implements OnClickListener {

	private EditText name_e, telephone_e, idcard_e;
	private Button btn_ok;
	private LoadDataDialog submitDialog;
	private LoadDataDialog loadDialog;
	/**
	 * Filled only by checkData just before loadData sends them, so they hold the last validated
	 * input; status is the cached approval flag.
	 */
	private String name, telephone, idcard, status;
	/**
	 * Null means add mode; non-null switches the screen to view-and-delete mode in initView.
	 */
	private EmploymentBean employment = null;
	private SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_staff);
		spf = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
		// Defaults to "unauthorized" when nothing is cached, which forces a server check in
		// checkStatus.
		status = spf.getString("status", "unauthorized");
		employment = (EmploymentBean) getIntent().getSerializableExtra("employment");
		// The submit dialog is driven by uiHandler and the plain load dialog by loadHandler, so
		// the two requests never share a dialog.
		submitDialog = new LoadDataDialog(this, "数据提交中......");
		loadDialog = new LoadDataDialog(this);
		// initView must run before checkStatus, because checkStatus writes to btn_ok and would hit
		// a null field otherwise.
		initView();
		checkStatus();
	}

	private void checkStatus() {
		// Only the exact value "authority", written by loadHandler after an approved reply, skips
		// the network check.
		if (status != null && status.equals("authority")) {// 认证通过才能添加员工
			btn_ok.setEnabled(true);
			btn_ok.setText("确定");
		} else {
			// The button stays disabled until loadHandler sees a company that is not
			// "unauthorized".
			getCompanyInfo();
		}
	}

	private void initView() {
		initTitle("添加人员");
		name_e = (EditText) findViewById(R.id.staff_name);// 真实姓名
		telephone_e = (EditText) findViewById(R.id.staff_telephone);// 手机号
		idcard_e = (EditText) findViewById(R.id.staff_idcard);// 身份证号
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// Disabled by default so nothing can be submitted before approval is confirmed.
		btn_ok.setEnabled(false);
		btn_ok.setOnClickListener(this);
		if (employment != null) {
			initTitle("人员信息");
			ServantBean servant = employment.servant;
			name_e.setText(servant.fullName);
			telephone_e.setText(servant.memberMobile);
			idcard_e.setText(servant.idcard);
			name_e.setEnabled(false);
			telephone_e.setEnabled(false);
			idcard_e.setEnabled(false);
			// In view mode the confirm button is hidden and the title-bar delete icon takes its
			// place, so only a delete request can be sent from here.
			btn_ok.setVisibility(View.GONE);
			ImageView deleteBtn = (ImageView) findViewById(R.id.img_right_delete);
			deleteBtn.setPadding(20, 10, 20, 10);
			deleteBtn.setImageResource(R.drawable.btn_remove);
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(this);
		}
	}

	private void deleteStaff() {
		try {
			HttpTask getBalanceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
					28, uiHandler);
			// The id is sent as a string parameter; this only runs from view mode, where
			// employment is non-null.
			getBalanceTask.addParam("employmentIds", employment.id + "");
			// Both requests set the single-task flag, while the company lookup does not.
			getBalanceTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getBalanceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadData() {
		try {
			HttpTask getBalanceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
					27, uiHandler);
			getBalanceTask.addParam("mobile", telephone);
			getBalanceTask.addParam("fullName", name);
			getBalanceTask.addParam("idcard", idcard);
			// Only reached after checkData succeeds, so none of the three values is empty and the
			// ID number has passed isIdCard.
			getBalanceTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getBalanceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getCompanyInfo() {
		try {
			// Its replies go to loadHandler, not uiHandler, so they only change the button and the
			// load dialog.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(
					106, loadHandler);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Validation fails fast: the first empty or invalid field shows its own toast and
			// nothing is sent.
			if (checkData()) {
				ProjectUtil.hideSoftInput(this);
				loadData();
			}
			break;
		case R.id.img_right_delete:
			alertDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 检验输入是否合法
	 */
	private boolean checkData() {
		// Each field is trimmed first, so input of only spaces counts as empty; for example "  "
		// becomes "" and the name toast is shown.
		boolean flag = false;
		name = name_e.getText().toString().trim();
		if (name == null || name.length() <= 0) {
			ProjectUtil.showTextToast(this, "请输入真实姓名");
			return flag;
		}
		telephone = telephone_e.getText().toString().trim();
		if (telephone == null || telephone.length() <= 0) {
			ProjectUtil.showTextToast(this, "请输入手机号");
			return flag;
		}
		idcard = idcard_e.getText().toString().trim();
		if (idcard == null || idcard.length() <= 0) {
			ProjectUtil.showTextToast(this, "请输入身份证号");
			return flag;
		}
		// Checked only after the non-empty test, so an empty ID number gets the "please enter"
		// toast, not the "invalid" one.
		if (!ProjectUtil.isIdCard(idcard)) {
			ProjectUtil.showTextToast(this, "身份证号不合法");
			return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * Handles replies for both submit (27) and delete (28), told apart by msg.what only when
	 * showing the success text.
	 */
	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_AddStaff.this == null || Act_AddStaff.this.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 100:
				if (submitDialog != null && !submitDialog.isShowing()) {
					submitDialog.show();
				}
				// Blocks repeat taps while a request is in flight; 500, 600 and 700 each restore
				// clickability.
				btn_ok.setClickable(false);
				break;
			case 500:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btn_ok.setClickable(true);
				if (msg.arg2 == 1) {// 成功
					// A reply with what 27 shows the add message; any other, such as a 28 delete
					// reply, shows the delete message.
					ProjectUtil.showTextToast(Act_AddStaff.this, msg.what == 27 ? "添加成功" : "删除成功");
					finish();
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_AddStaff.this, msg.obj.toString());// 返回中文提示
					} else {
						ProjectUtil.showTextToast(Act_AddStaff.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {// 返回中文提示
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_AddStaff.this, "数据请求失败");
					Logger.i("lzrtest", "专用员工添加：" + msg.obj.toString());
				}
				break;
			// Only closes the dialog and unblocks the button, with no toast.
			case 600:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btn_ok.setClickable(true);
				break;
			case 700:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btn_ok.setClickable(true);
				// Unlike 600, this also shows the task-error string resource.
				ProjectUtil.showTextToast(Act_AddStaff.this, getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	UiHandler loadHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_AddStaff.this == null || Act_AddStaff.this.isFinishing()) {
				return;
			}
			// Any arg1 other than 100 or 500 only closes the load dialog, so the button keeps its
			// disabled state.
			switch (msg.arg1) {
			case 100:
				if (loadDialog != null && !loadDialog.isShowing()) {
					loadDialog.show();
				}
				break;
			case 500:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				if (msg.arg2 == 1) {// 成功
					String result = msg.obj.toString();
					String member = "";
					try {
						JSONObject json = new JSONObject(result);
						// If parsing fails or "member" is missing, member stays "" and the reply
						// is ignored, leaving the button disabled.
						member = json.getString("member");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!"".equals(member)) {
						Gson gson = new Gson();
						MemberBean companyInfo = gson.fromJson(member, MemberBean.class);
						if (companyInfo != null) {
							TenantBean tenant = companyInfo.tenant;
							// An exact "unauthorized" keeps the button off and changes its text; a
							// tenant whose status is null would throw here.
							if (tenant != null && tenant.status.equals("unauthorized")) {
								btn_ok.setEnabled(false);
								btn_ok.setText("审核还未通过");
							} else if (tenant != null) {
								// Any status other than "unauthorized" counts as approved and is
								// cached, so later openings enable the button without asking the
								// server again. A member without a company keeps it disabled.
								spf.edit().putString("status", "authority").apply();
								btn_ok.setEnabled(true);
								btn_ok.setText("确定");
							}
						}
					}
				}
				break;
			default:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * 重新登录dialog
	 */
	private void reLoginDialog(String alert) {
		// Built by hand from dialog_hit so both a cancel and a re-login button can be shown.
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		LayoutInflater inflater = LayoutInflater.from(Act_AddStaff.this);
		View view = inflater.inflate(R.layout.dialog_hit, null);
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
				SharedPreferences sp = Act_AddStaff.this.getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				// The login flag is cleared before exit so the app does not treat the user as
				// logged in afterwards.
				editor.putBoolean("islogin", false).apply();
				// Other open activities are closed through the application before this one
				// finishes and the login screen starts.
				ProjectApplaction.getInstance().exit();
				Act_AddStaff.this.finish();
				Intent intent = new Intent(Act_AddStaff.this, Act_Login.class);
				startActivity(intent);
			}
		});
		// Touching outside does not close it; the user must pick one of the two buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is set to 90% of the screen width, for example 972 pixels on a
		// 1080-pixel-wide screen.
		lp.width = (int) (SystemUtil.getScreenWidth(Act_AddStaff.this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	private void alertDialog() {
		final Dialog alertDialog = new Dialog(Act_AddStaff.this, R.style.dialog4style);
		LayoutInflater inflater = LayoutInflater.from(Act_AddStaff.this);
		View view = inflater.inflate(R.layout.dialog_alert, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvContent.setText("确认删除？");
		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is queued before the dialog closes; progress then shows through
				// uiHandler's submit dialog.
				deleteStaff();// 删除员工
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (SystemUtil.getScreenWidth(Act_AddStaff.this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses focus, including after finish from a
		// successful request.
		ProjectUtil.hideSoftInput(this);
	}
}
