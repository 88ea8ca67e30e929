/*
 * Activity screen for creating or editing a work address. It fills an AddAddressBean from intent
 * extras and shows it in the area label, the detail field and the default switch. On save it sends
 * the bean as a network task; when the "add" extra is false it also offers deletion of the passed
 * localization. Save and delete tasks both report back through the single uiHandler, which drives
 * the loading dialog by msg.arg1, tells a delete from a save by msg.what, and finishes the screen
 * on success. The defaultAddr flag, set by the switch listener, is copied into the bean just
 * before saving.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.AddAddressBean;
import com.garlerel.employer.bean.LocalizationBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.UISwitchButton;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.lang.reflect.Field;

/**
 * 添加位置
 */
public class Act_AddAddressModel extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView sel_area;//选择区域
	private EditText addressDetail;//详细地址
	private View saveAddress;//保存地址
	private LoadDataDialog loadDataDialog;//进度条dialog
	private UISwitchButton switchButton;
	/**
	 * Tracks the switch state; it starts true and is written into addAddressBean.defaults on save,
	 * replacing whatever the bean held before.
	 */
	private boolean defaultAddr = true;
	private AddAddressBean addAddressBean;
	private LocalizationBean localization;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_address_model);
		// Created before any task can be queued, so uiHandler can always show and dismiss it.
		loadDataDialog = new LoadDataDialog(this, "数据提交中......");
		initView();
	}

	private void initView(){
		// The "add" extra picks create or edit mode; only edit mode shows the delete button, and
		// that button's delete path relies on localization being set.
		if (getIntent().getBooleanExtra("add",false)) {
			initTitle("新增地址");
		} else {
			initTitle("修改地址");
			ImageView deleteBtn = (ImageView) findViewById(R.id.img_right_delete);
			deleteBtn.setPadding(10, 10, 20, 10);
			deleteBtn.setImageResource(R.drawable.btn_remove);
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(this);
		}
		sel_area = (TextView) findViewById(R.id.sel_area);
		addressDetail = (EditText) findViewById(R.id.addressDetail);
		sel_area.setOnClickListener(this);
		saveAddress = (View) findViewById(R.id.saveAddress);
		saveAddress.setOnClickListener(this);
		switchButton = (UISwitchButton) findViewById(R.id.template_publish);
		switchButton.setOnCheckedChangeListener(this);

		localization = (LocalizationBean) getIntent().getSerializableExtra("localization");
		addAddressBean = (AddAddressBean) getIntent().getSerializableExtra("addAddressBean");
		// A missing addAddressBean extra leaves a new bean with unset fields, so only the
		// localization values below can fill it.
		if(addAddressBean==null){
			addAddressBean = new AddAddressBean();
		}
		if(localization!=null){
			if(localization.community!=null){
				if(localization.community.name!=null){
					addAddressBean.areaName = localization.community.name;
				}
				if(localization.community.id!=null){
					addAddressBean.communityId = localization.community.id;
				}
			}
			// When a localization is passed, its values replace those from the addAddressBean
			// extra; area and location must then be non-null. Its x goes to longitude and its y to
			// latitude, as Act_MapView reads them.
			addAddressBean.localizationId = localization.id;
			addAddressBean.areaId = localization.area.id;
			addAddressBean.longitude = localization.location.x+"";
			addAddressBean.latitude = localization.location.y+"";
			addAddressBean.address = localization.address;
			addAddressBean.defaults = localization.isDef?"true":"false";
			addAddressBean.address = localization.address;
		}
		if(addAddressBean.address!=null){
			addressDetail.setText(addAddressBean.address);
			addressDetail.setSelection(addAddressBean.address.length());
		}
		// The area label joins areaName1 and areaName with a space, e.g. "A" and "B" give "A B";
		// checkData later treats an empty label as no area chosen.
		String address = "";
		if(addAddressBean.areaName1!=null){
			address = addAddressBean.areaName1+" ";
		}
		if(addAddressBean.areaName!=null){
			address+=addAddressBean.areaName;
		}
		sel_area.setText(address);
		// The switch is set from the bean only when defaults is present; otherwise it keeps the
		// state it has from the layout.
		if(addAddressBean.defaults!=null){
			switchButton.setChecked(addAddressBean.defaults.equals("true"));
		}
	}

	/**
	 * Returns true only when both the area label and the detail text are non-empty after trimming,
	 * so input made only of spaces fails. On success the trimmed detail is stored in the bean; on
	 * failure a toast names the first missing item.
	 */
	private boolean checkData(){
		boolean b = false;
		String area = sel_area.getText().toString().trim();
		String addrd = addressDetail.getText().toString().trim();
		if (area == null || area.length() <= 0) {
			ProjectUtil.showTextToast(this,"请选择区域");
		} else if (addrd == null || addrd.length() <= 0) {
			ProjectUtil.showTextToast(this,"请输入具体地址");
		} else {
			b = true;
			addAddressBean.address = addrd;
		}
		return b;
	}

	public void saveAddress() {

		try {
			// Results come back to uiHandler, which treats any result whose msg.what is not 34 as
			// a save.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(24, uiHandler);
			// 以反射方式把 AddAddressBean 的公共字段作为请求参数
			Field[] fields = AddAddressBean.class.getFields();
			for(int i = 0;i<fields.length;i++){
				Field field = fields[i];
				if(field.get(addAddressBean)!=null){
					httpTask.addParam(field.getName(),field.get(addAddressBean).toString());
					System.out.println("-----------------name---------"+field.getName());
					System.out.println("---------------zhizhi---------"+field.get(addAddressBean).toString());
				}
			}
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			if (loadDataDialog != null) {
				loadDataDialog.dismiss();
			}
			e.printStackTrace();
		}
	}

	/*---------------事件处理方法区----------------------*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sel_area:
				// The current bean and mode flag are passed to Act_SelArea; this screen is not
				// finished, so it stays on the back stack.
				Intent intent = new Intent(this,Act_SelArea.class);
				intent.putExtra("addAddressBean",addAddressBean);
				intent.putExtra("add",getIntent().getBooleanExtra("add",false));
				startActivity(intent);
				break;
			case R.id.saveAddress:
				if (checkData()){
					ProjectUtil.hideSoftInput(this);
					// Overwrites the defaults value loaded in initView with the switch state, e.g.
					// an unchecked switch gives "false".
					addAddressBean.defaults = defaultAddr?"true":"false";
					saveAddress();
				}
				break;
			case R.id.img_right_delete:
				//删除
				alert();
				break;
		}
	}

    /*-----------------网络请求网络处理区----------------------*/

	/**
	 * 网络请求返回数据处理
	 */
	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_AddAddressModel.this == null || Act_AddAddressModel.this.isFinishing()) {
				return;
			}
			// arg1 gives the task phase, arg2 the outcome of a returned task, and what separates a
			// delete result (34) from a save.
			switch (msg.arg1) {
				case 100:
					//网络开始
					if (loadDataDialog != null) {
						loadDataDialog.show();
					}
					break;
				case 500:
					//网络返回
					if (loadDataDialog != null) {
						loadDataDialog.dismiss();
					}
					if (msg.arg2 == 1) {
						//网络成功
						ProjectUtil.showTextToast(Act_AddAddressModel.this, msg.what==34?"删除成功":"保存成功");
						// After a delete, the stored default work address in spfconfig is reset to
						// empty strings and zero coordinates, so those keys no longer hold it.
						if(msg.what==34){
							SharedPreferences spf = getSharedPreferences("spfconfig", 0);
							SharedPreferences.Editor editor = spf.edit();
							editor.putString("defWorkAddr", "");
							editor.putString("defWorkAddrID","");
							editor.putFloat("defWorkAddrX", 0);
							editor.putFloat("defWorkAddrY", 0);
							editor.commit();
						}
						finish();

					} else if (msg.arg2 == 3) {
						// Server text is shown only if it contains Chinese characters; any other
						// text is replaced by a generic failure toast. msg.obj must be non-null
						// here.
						if(ProjectUtil.isContainChinese(msg.obj.toString())){
							ProjectUtil.showTextToast(Act_AddAddressModel.this, msg.obj.toString());
						}else{
							ProjectUtil.showTextToast(Act_AddAddressModel.this, "数据请求失败");
						}
					} else if (msg.arg2 == 4) {
						//错误
						if(ProjectUtil.isContainChinese(msg.obj.toString())){
							ProjectUtil.showTextToast(Act_AddAddressModel.this, msg.obj.toString());
						}else{
							ProjectUtil.showTextToast(Act_AddAddressModel.this, "数据请求失败");
						}
					} else if (msg.arg2 == 5) {
						//登录失效，提示重新登录
						if(ProjectUtil.isContainChinese(msg.obj.toString())){
							reLoginDialog(msg.obj.toString());
						}else{
							reLoginDialog("当前用户登录已失效，请重新登录！");
						}
					} else {
						// Any unlisted outcome shows the generic failure toast and logs msg.obj,
						// so it also needs a non-null msg.obj.
						ProjectUtil.showTextToast(Act_AddAddressModel.this, "数据请求失败");
						Logger.i("lzrtest", "添加地址模板：" + msg.obj.toString());
					}
					break;
				case 600:
					//网络中止
					if (loadDataDialog != null) {
						loadDataDialog.dismiss();
					}
					break;
				case 700:
					//共同的网络错误
					if (loadDataDialog != null) {
						loadDataDialog.dismiss();
					}
					ProjectUtil.showTextToast(Act_AddAddressModel.this, R.string.taskerror);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Sends the localization id as its only parameter, so localization must be non-null; an
	 * exception is only printed, with no toast and no dialog change.
	 */
	private void deleteAddr(){
		try {
			HttpTask deleteAddrTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(34,uiHandler);
			deleteAddrTask.addParam("localizationId",localization.id);
			deleteAddrTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(deleteAddrTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		defaultAddr = isChecked;
	}

	/**
	 * Asks for confirmation before deleting. Only the sure button calls deleteAddr, and touching
	 * outside does not close the dialog.
	 */
	private void alert(){
		final Dialog dialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText("确认删除？");
		rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteAddr();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog width is 90% of the screen width, truncated to an int, e.g. 1080 gives 972.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	/**
	 * Shows the given message with cancel and relogin buttons. Cancel only closes the dialog;
	 * relogin clears the login state and moves to the login screen.
	 */
	private void reLoginDialog(String alert) {
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
				null);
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

				// The islogin flag is cleared before exit is called and before Act_Login starts;
				// apply writes it without waiting for the disk write to finish.
				getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin",false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_AddAddressModel.this,Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

}
