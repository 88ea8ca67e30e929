/*
 * Lets the user pick one insurance type from a server-provided list and hands the pick back to the
 * caller as an activity result. onCreate queues network task 5002, whose progress and reply arrive
 * in handler: 100 shows a loading dialog, 500 with arg2 of 1 parses the JSON into InsuranceType
 * items and shows them, and arg2 of 5 offers a re-login. updateUi and checkListener share one
 * insuranceType field as the current pick and keep the select flags in the list in step with it.
 * sure returns that object under the key insuranceType and closes the screen.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlerel.employer.R;
import com.garlerel.employer.adapter.InsurancAdapter;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.Insurance;
import com.garlerel.employer.bean.InsuranceType;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Insuranc extends BaseActivity implements InsurancAdapter.RadioButtonListener {
	
	private UiHandler handler = new UiHandler() {

		@Override
		@SuppressLint("NewApi")
		public void receiverMessage(Message msg) {
			// arg1 is the task stage and arg2 the outcome; 500 hides the dialog before acting on
			// the outcome, and 600 and 700 both end by hiding it.
			switch (msg.arg1) {
			case 100:
				showDialog();
				break;
			case 500:
				hideDialog();
				if (msg.arg2 == 1) {
					parseJosn((String) msg.obj);
				} else if(msg.arg2 == 4 || msg.arg2 == 3){
					
				}else if(msg.arg2 == 5){
					// The server text is shown as it is only when it contains Chinese; otherwise a
					// fixed expired-login message is used instead.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					}else{
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				}else {
					ProjectUtil.showTextToast(Act_Insuranc.this, "数据请求失败");
					Logger.i("debugtest", "雇主版发布：" + msg.obj.toString());
				}
				break;
			case 600:
				hideDialog();
			case 700:
				hideDialog();
				break;
			default:
				break;
			}

		}
	};
	private TextView message;
	private ListView mListView;
	private List<InsuranceType> data;
	private InsurancAdapter mAdapter;
	private LoadDataDialog loadDataDialog;
	private InsuranceType insuranceType;
	private Integer insuranceTypeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance);
		initTitle("保险选项");
		initView();
		getData();// 获取服务器数据
		// The caller's earlier pick, if any; updateUi uses it to preselect the matching list item.
		insuranceType = (InsuranceType) getIntent().getSerializableExtra("insuranceType");
	}
	private void initView() {
		message = (TextView) findViewById(R.id.message);
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new InsurancAdapter(getApplicationContext(), this);
		mListView.setAdapter(mAdapter);
	}
	
	public void sure(View view){
		Intent intent = new Intent();
		intent.putExtra("insuranceType", insuranceType);//回传哪一个保险
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * 获取保险种类数据
	 */
	private void getData() {
		try {
			// The task is marked single before queueing; its result comes back through handler
			// messages, not as a return value.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(5002, handler);
			httpTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 加载中对话框
	 */
	private void showDialog() {
		if (loadDataDialog == null) {
			loadDataDialog = new LoadDataDialog(this, "数据获取中......");
		}
		loadDataDialog.show();
	}

	/**
	 * 隐藏加载中对话框
	 */
	private void hideDialog() {
		if (loadDataDialog != null) {
			loadDataDialog.dismiss();
		}
	}
	/**
	 * 解析保险数据
	 * @param json
	 */
	private void parseJosn(String json){
		Gson gson = new Gson();
		try {
			// Only the insurance object of the reply is mapped; a reply without it throws
			// JSONException, which is printed and leaves the list unchanged.
			JSONObject jsonObject = new JSONObject(json).getJSONObject("insurance");
			Insurance insurance = gson.fromJson(jsonObject.toString(), Insurance.class);//转成自己想要的bean集合结果进行进一步处理
			updateUi(insurance.getInsuranceTypes(),insurance.getInsuranceInstructions());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新Ui数据
	 */
	private void updateUi(List<InsuranceType> list,String msg){
		// With no type passed in, the first list item becomes the selection. Otherwise the item
		// with the same id is replaced by the passed-in object, so its selection carries over; if
		// no id matches, the list is left as it is.
		int index = -1;
		// E.g. with a passed-in type of id 7 and list ids 3, 7, 9, index ends at 1, so position 1
		// holds the passed-in object with select set to true.
		for (int i = 0; i < list.size(); i++) {
			if (insuranceType ==null) {
				insuranceType = list.get(i);
				index = i;
				break;
			}
			if (insuranceType.getId()==list.get(i).getId()) {
				index = i;
			}
		}
		if (index >= 0) {
			insuranceType.setSelect(true);
			list.set(index, insuranceType);
		}
		// data is the list checkListener walks later, so it must be assigned before any row can be
		// checked.
		data= list;
		message.setText(msg);
		mAdapter.notifiData(data);
	}
	private void reLoginDialog(String alert){
		final Dialog alertDialog = new Dialog(this,R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btn_cacel = (Button) rootView.findViewById(R.id.cancel);
		btn_cacel.setVisibility(View.VISIBLE);
		btn_cacel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
			}
		});
		View view = rootView.findViewById(R.id.line);
		view.setVisibility(View.VISIBLE);
		Button btn_sure = (Button) rootView.findViewById(R.id.sure);
		btn_sure.setText("重新登陆");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Clears the islogin flag, calls exit on the application, finishes this screen and
				// opens the login screen, in that order.
				getSharedPreferences("spfconfig", MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				Act_Insuranc.this.finish();
				Intent intent = new Intent(Act_Insuranc.this, Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 90 percent of the screen width, e.g. 972 px on a 1080 px screen.
		lp.width = (int) (SystemUtil.getScreenWidth(this)*0.9);
		dialogWindow.setAttributes(lp);

		alertDialog.show();
	}
	@Override
	public void checkListener(int position, InsuranceType insuranceType) {
		// Choosing the already current type does nothing; otherwise only the item with the chosen
		// id is flagged selected and becomes the current pick, and every other item is cleared, so
		// at most one stays selected.
		if (this.insuranceType.getId()!=insuranceType.getId()) {
			for (int i = 0; i < data.size(); i++) {
				if (insuranceType.getId()==data.get(i).getId()) {
					data.get(i).setSelect(true);
					this.insuranceType = data.get(i);
				}else{
					data.get(i).setSelect(false);
				}
			}
			if (mAdapter!=null) {
				mAdapter.notifiData(data);
			}
		}
	}
}
