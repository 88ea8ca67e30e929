/*
 * Fetches the employer's company record each time the screen resumes and shows its name, short
 * name, description, logo and first photo in read-only views. The network task reports back
 * through uiHandler: arg1 drives the loading dialog, and on completion a "member" JSON object is
 * parsed with Gson into companyInfo. That result is shown by showInfo, and the status, logo and
 * company name are copied into the "spfconfig" preferences. The edit button stays disabled until
 * the first completion message, then opens Act_PerfectInfo with the tenant. A completion with arg2
 * of 5 leads to a dialog that can send the user back to Act_Login.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.MemberBean;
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

public class Act_CompanyInfo extends BaseActivity implements OnClickListener{

	private Button btn_right;
	
	private TextView companyName;
	private TextView companyDescribe;
	private TextView shortName;
	private ImageView uploadLogo,add_pic3;
	
	/**
	 * Stays null until a response is parsed, and can be set to null again by Gson, so onClick
	 * checks it before adding the tenant extra.
	 */
	private MemberBean companyInfo;
	
	private LoadDataDialog loadDataDialog;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	 private DisplayImageOptions options;
	 
	 /**
	  * Limits the loading dialog to the first fetch; later fetches started from onResume run
	  * without it.
	  */
	 private boolean firstLoad = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register_info);
		ProjectApplaction.getInstance().addActivity(this);
		
		// These options apply only to the logo: ic_qy replaces an empty or failed image, results
		// are cached in memory and on disk, and corners are rounded with radius 90. The photo at
		// add_pic3 uses the loader's default options.
		options = new DisplayImageOptions.Builder()
	      .showImageForEmptyUri(R.drawable.ic_qy)
	      .showImageOnFail(R.drawable.ic_qy)
	      .cacheInMemory(true)
	      .cacheOnDisc(true)
	      .displayer(new RoundedBitmapDisplayer(90))
	      .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		loadDataDialog = new LoadDataDialog(this);
		initView();
	}

	@Override
	protected void onResume() {
		
		// Runs on every resume, so returning from the edit screen reloads and redisplays the data.
		getCompanyInfo();
		
		super.onResume();
	}

	private void initView() {

		initTitle("企业资料");
		
		findViewById(R.id.next).setVisibility(View.GONE);
		findViewById(R.id.finish).setVisibility(View.GONE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("编辑");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		// Enabled in the completion case (arg1 500) whatever the result, so editing is possible
		// even after a failed fetch.
		btn_right.setEnabled(false);
		
		companyName = (TextView) findViewById(R.id.companyName);
		companyDescribe = (TextView) findViewById(R.id.companyDescribe);
		shortName = (TextView) findViewById(R.id.shortName);
		
		// Name fields are disabled, while the description only loses its key listener, which
		// blocks typing without disabling the view.
		companyName.setEnabled(false);
		shortName.setEnabled(false);
		
		companyDescribe.setKeyListener(null);
		uploadLogo = (ImageView) findViewById(R.id.uploadLogo);
		add_pic3 = (ImageView) findViewById(R.id.add_pic3);
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent intent = new Intent(this,Act_PerfectInfo.class);
			if(companyInfo != null){
				intent.putExtra("tenant", companyInfo.tenant);
			}
			
			startActivity(intent);
			
			break;

		}
	}


	private void showInfo() {

		// Precondition: companyInfo is non-null; the handler checks this before calling.
		TenantBean tb = companyInfo.tenant;

		if (tb != null) {
			
			getSharedPreferences("spfconfig", Context.MODE_PRIVATE)
			.edit()
			.putString("status", tb.status)
			.apply();

			companyName.setText(tb.name);
			shortName.setText(tb.shortName);
			companyDescribe.setText(tb.description);

			// The stored logo value is appended to the query string as it is, without URL
			// encoding.
			if (tb.logo != null) {
				imageLoader.displayImage("http://www.img.example/image_show?url=" + tb.logo + "&type=employer", uploadLogo, options);
			}

			// Only the first photograph's thumbnail is shown, and only when the array is
			// non-empty.
			if (tb.photographs != null && tb.photographs.length != 0) {

				imageLoader.displayImage("http://www.img.example/image_show?url=" + tb.photographs[0].thumbnail + "&type=employer", add_pic3);
			}

		}

	}


	UiHandler uiHandler = new UiHandler() {
		public void receiverMessage(Message msg) {

			if (Act_CompanyInfo.this == null || isFinishing())
				return;

			switch (msg.arg1) {

			case 100:

				if (firstLoad && loadDataDialog != null) {
					firstLoad = false;
					loadDataDialog.show(); 
				}
				break;

			case 500: 
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				
				// Enabling here, rather than only on success, lets the user open the edit screen
				// even when no data arrived.
				btn_right.setEnabled(true);

				if (msg.arg2 == 1) {
					String response = msg.obj.toString();
					// Stays "" when the JSON cannot be parsed or lacks "member", which routes to
					// the log branch instead of Gson.
					String dateList = "";
					try {
						dateList = new JSONObject(response).getString("member");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (!("".equals(dateList))) {

						Gson gson = new Gson();
						// Gson can return null here, which is why the result is checked before
						// showInfo.
						companyInfo = gson.fromJson(dateList, MemberBean.class);

						if(companyInfo != null){

							showInfo();
							
							// Logo and name are cached only when present; a missing value leaves
							// the earlier stored value in place.
							if(companyInfo.tenant!=null&&companyInfo.tenant.logo!=null){
								getSharedPreferences("spfconfig", Context.MODE_PRIVATE)
								.edit()
								.putString("logo", companyInfo.tenant.logo)
								.apply();
							}
							
							if(companyInfo.tenant!=null&&companyInfo.tenant.name!=null){
								getSharedPreferences("spfconfig", Context.MODE_PRIVATE)
								.edit()
								.putString("companyName", companyInfo.tenant.name)
								.apply();
							}
							

						}

					} else {
						Logger.e("----------test--------\n", "dateList is null");
					}
				}else if(msg.arg2 == 5){
					// A server message containing Chinese is shown as it is; any other text is
					// replaced with the fixed re-login message.
					if(ProjectUtil.isContainChinese(msg.obj.toString())){
						reLoginDialog(msg.obj.toString());
					}else{
					reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				}

				break;

			case 600:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				break;

			// Unlike 600, this case also shows the taskerror toast.
			case 700:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_CompanyInfo.this, R.string.taskerror);
				break;

			}

		};
	};
	


	
	/**
	 * 获取公司信息
	 */
	public void getCompanyInfo() {
		try {
			// The task is created with id 106 and reports to uiHandler; if creation throws,
			// nothing is queued and the edit button stays disabled.
			HttpTask netTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(
					

							106, uiHandler);
			SortNetWork.addNetTask(netTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancel only closes the dialog; confirm clears "islogin", calls exit() on the application,
	 * finishes this screen and opens Act_Login.
	 */
	private void reLoginDialog(String alert) {
		final Dialog alertDialog = new Dialog(Act_CompanyInfo.this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
				null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				getSharedPreferences("spfconfig", Context.MODE_PRIVATE)
				.edit()
				.putBoolean("islogin", false)
				.apply();
				ProjectApplaction.getInstance().exit();
				Act_CompanyInfo.this.finish();
				Intent intent = new Intent(Act_CompanyInfo.this,Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the dialog to 90% of the screen width, for example 1080 px becomes 972 px after the
		// int cast.
		lp.width = (int) (SystemUtil.getScreenWidth(Act_CompanyInfo.this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
