/*
 * Shows the employer's list of dedicated staff and reloads it from the network each time the
 * screen resumes. onResume queues a network task whose replies go to uiHandler. uiHandler shows
 * the loading dialog once, parses the "employments" array into the employments field and refreshes
 * the Adapter, which reads that field directly. Tapping a row opens Act_AddStaff with the chosen
 * EmploymentBean, the add button opens Act_EmployeeSearch, and the help button or a first visit
 * opens the guide page keyed by navCode. A reply that needs a new login shows reLoginDialog, which
 * clears the login flag and restarts at the login screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.EmploymentBean;
import com.garlerel.employer.bean.ServantBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:专用员工
 */
public class Act_SpecialStaff extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView imgHelp;
	private ListView listView;
	/**
	 * Backing list for Adapter; uiHandler replaces the whole list on each successful reply rather
	 * than adding to it, so reloading never duplicates rows.
	 */
	private ArrayList<EmploymentBean> employments = new ArrayList<EmploymentBean>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True until the first progress message, so the loading dialog appears only on the first load
	 * and not on every reload from onResume.
	 */
	private boolean firstLoad = true;
	private LoadDataDialog loadDataDialog;
	private Adapter adapter;
	private ImageView imgNolist;
	/**
	 * Shared key for the guide page: it is sent as the "nav" extra and also builds the preference
	 * key, e.g. 20 gives "nav_20".
	 */
	private int navCode = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special_staff);
		loadDataDialog = new LoadDataDialog(Act_SpecialStaff.this);
		// Avatars fall back to ic_tx when the URI is empty or loading fails, are cached in memory
		// and on disk, and are drawn with rounded corners of radius 90.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_tx)
				.showImageOnFail(R.drawable.ic_tx).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(90))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// 初始化抬头
		initTitle("专用员工");
		
		// 是否需要引导页
		String nav = "nav_" + navCode;
		SharedPreferences preferences = getSharedPreferences("spfconfig",
				Context.MODE_PRIVATE);
		// The default is true, so the guide opens on every visit until something stores false
		// under this key; this class only reads it.
		if (preferences.getBoolean(nav, true)) {
			help();
		}

		// The shared title bar's right-hand delete icon is reused here as an add button by
		// swapping its image.
		ImageView addBtn = (ImageView) this.findViewById(R.id.img_right_delete);
		imgNolist = (ImageView) this.findViewById(R.id.img_nolist);
		addBtn.setImageResource(R.drawable.btn_add);
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(this);

		imgHelp = (ImageView) this.findViewById(R.id.img_right_help);
		imgHelp.setVisibility(View.VISIBLE);
		imgHelp.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list_staff);

		// The adapter is attached while the list is still empty; rows appear once uiHandler fills
		// employments and calls notifyDataSetChanged.
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// 显示帮助页面
	private void help() {
		Intent intent = new Intent(this, Act_employer_nav.class);
		intent.putExtra("nav", navCode);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after returning from
		// Act_AddStaff or Act_EmployeeSearch.
		loadData();
	}

	private void loadData() {
		try {
			HttpTask getBalanceTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
					.produceNetTask(118, uiHandler);
			// Marked as a single task for the network queue; replies arrive at uiHandler through
			// msg.arg1 and msg.arg2.
			getBalanceTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(getBalanceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right_delete:
			Intent intent = new Intent(Act_SpecialStaff.this,
					Act_EmployeeSearch.class);
			startActivity(intent);
			break;
		case R.id.img_right_help:
			Intent intentHelp = new Intent(Act_SpecialStaff.this,
					Act_employer_nav.class);
			intentHelp.putExtra("nav", navCode);
			startActivity(intentHelp);
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row object comes from Adapter.getItem, so it is the EmploymentBean at that index in
		// employments.
		EmploymentBean employment = (EmploymentBean) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(Act_SpecialStaff.this, Act_AddStaff.class);
		// putExtra only accepts a Serializable or Parcelable object here, so EmploymentBean must
		// be one of these.
		intent.putExtra("employment", employment);
		startActivity(intent);
	}

	/**
	 * Reads the outer employments field on every call instead of keeping its own copy, so
	 * reassigning that field and notifying is enough to show new data.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return employments.size();
		}

		@Override
		public Object getItem(int position) {
			return employments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view; recycled rows reuse the
			// ViewHolder stored in their tag, which saves the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_SpecialStaff.this)
						.inflate(R.layout.item_special_staff, null);
				holder = new ViewHolder();
				holder.staff_photo = (ImageView) convertView
						.findViewById(R.id.staff_photo);
				holder.staff_name = (TextView) convertView
						.findViewById(R.id.staff_name);
				holder.staff_telephone = (TextView) convertView
						.findViewById(R.id.staff_telephone);
				holder.staff_star = (TextView) convertView
						.findViewById(R.id.staff_star);
				holder.register = (FrameLayout) convertView
						.findViewById(R.id.register);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row shows the servant nested in its EmploymentBean.
			ServantBean servant = employments.get(position).servant;

			// Checks both a Java null and the literal text "null", which a serialized null field
			// can arrive as; only a real path is appended to the image service URL.
			if (servant.headPhoto != null
					&& !servant.headPhoto.equals("null")) {
				imageLoader.displayImage("http://www.staffservice.example/image_show?url="
						+ servant.headPhoto, holder.staff_photo, options);
			} else {
				imageLoader.displayImage("drawable://" + R.drawable.ic_tx,
						holder.staff_photo, options);
			}

			holder.staff_name.setText(servant.fullName);
			holder.staff_telephone.setText(servant.memberMobile);
			holder.staff_star.setText(servant.score + "星");
			// The register badge in the shared row layout is always hidden on this screen.
			holder.register.setVisibility(View.GONE);
			return convertView;
		}
	}

	private static class ViewHolder {
		FrameLayout register;
		ImageView staff_photo;
		TextView staff_name;
		TextView staff_telephone;
		TextView staff_star;
	}
	
	UiHandler uiHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Ignores replies that arrive after the activity has begun finishing, so no dialogs or
			// toasts are shown on a closing screen.
			if(Act_SpecialStaff.this == null || Act_SpecialStaff.this.isFinishing()) return;
			switch (msg.arg1) {
			case 100:
				// Shows progress only for the first request; later reloads from onResume update
				// the list silently.
				if (loadDataDialog != null && firstLoad) {
					loadDataDialog.show();
					firstLoad = false;
				}
				break;
			case 500:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// On arg2 == 1 the reply is a JSON object whose "employments" string holds the
				// array. If that field is missing, the exception is logged and deposits stays "".
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();
					String deposits = "";
					try {
						deposits = new JSONObject(result).getString("employments");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Replaces the list object; the adapter sees it because it reads the field at
					// each call.
					employments = JSONHelper.parseArrayList(deposits, EmploymentBean.class);
					if (employments != null) {
						adapter.notifyDataSetChanged();
					}
					// The empty-list image shows for both a null and an empty parse result, e.g.
					// zero employments gives VISIBLE.
					if (employments == null || employments.isEmpty()) {
						imgNolist.setVisibility(View.VISIBLE);
					} else {
						imgNolist.setVisibility(View.GONE);
					}
				} else if (msg.arg2 == 3) {
					// Server text is shown only when it contains Chinese characters; otherwise a
					// generic failure message is shown.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_SpecialStaff.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_SpecialStaff.this, "数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_SpecialStaff.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_SpecialStaff.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					// arg2 == 5 leads to the re-login dialog instead of a toast, using the
					// server's text when it contains Chinese characters.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_SpecialStaff.this, "数据请求失败");
					// Unrecognised arg2 values show a generic toast and log the raw reply under
					// the "devtest" tag.
					Logger.i("devtest", "专用员工：" + msg.obj.toString());
				}
				break;
			case 600:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				break;
			case 700:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// After this toast, control drops into default and leaves the switch.
				ProjectUtil.showTextToast(Act_SpecialStaff.this, getString(R.string.taskerror));
			default:
				break;
			}
		}
	};
	/**
	 * Modal prompt for a new login: touching outside does not close it, Cancel only dismisses it,
	 * and the confirm button leaves for the login screen.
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
				SharedPreferences preferences = getSharedPreferences(
						"spfconfig", Context.MODE_PRIVATE);
				// Clears the stored login flag before exiting, so the login screen starts signed
				// out.
				preferences.edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				Act_SpecialStaff.this.finish();
				Intent intent = new Intent(Act_SpecialStaff.this, Act_Login.class);
				startActivity(intent);

			}
		});

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is 90% of the screen, e.g. 1080 px gives 972.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
