/*
 * Lets an employer browse or pick a job template from a grid filled by one network request.
 * onCreate reads the "type" extra, builds the grid, then queues the request; postHandler receives
 * its progress and result messages, parses the "jobTemplates" array into postList and refreshes
 * MyGridViewAdapter. With type 1 a tap ticks a checkbox and returns the chosen template to the
 * caller; any other type opens Act_PostTemplateDetail. A response that reports an expired session
 * offers a dialog that clears the login flag and restarts at Act_Login.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.PostTemplateBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_PostSelect extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Grid of templates, backed by adapter, which reads postList directly.
	 */
	GridView gridView;
	MyGridViewAdapter adapter;
	/**
	 * Holds every template received so far; the adapter and the empty-state view both depend on
	 * it.
	 */
	public List<PostTemplateBean> postList = new ArrayList<PostTemplateBean>();
	/**
	 * The template last chosen in selection mode, or null after the user unticks it.
	 */
	public PostTemplateBean postCheckedBean;
	/**
	 * Mode flag: 1 shows checkboxes and returns a result, any other value browses into details.
	 */
	public int type;
	private LoadDataDialog loadDataDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_post_select);
		loadDataDialog = new LoadDataDialog(this);
		initTitle("职位模板");
		// The caller must pass an extras bundle; without one getExtras() returns null and this
		// line fails.
		type = getIntent().getExtras().getInt("type");

		initView();
		// initView must run first so the adapter exists before a response can call
		// notifyDataSetChanged.
		initData();
	}

	private void initData() {
		try {
			/**
			 * 创建职位模板网络请求
			 * */
			HttpTask postTask = (HttpTask) TaskFactory.getInstance(this)
					.produceNetTask(103, postHandler);
			// Marked as not single so this request is not treated as the only task allowed to run.
			postTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(postTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview_post_select);
		// A transparent selector stops the grid drawing its own highlight over tapped items.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(this);
		adapter = new MyGridViewAdapter();
		gridView.setAdapter(adapter);
	}

	/**
	 * Runs on the UI thread for each state change of the template request, using msg.arg1 for the
	 * phase, msg.arg2 for the outcome and msg.obj for the response text.
	 */
	UiHandler postHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {

			// Ignores messages that arrive while the activity is closing, so no dialog or view is
			// touched after finish().
			if (Act_PostSelect.this == null
					|| Act_PostSelect.this.isFinishing()) {
				return;
			}

			Logger.e("lzyTest", "职位模板： " + msg.what + "---" + msg.arg1 + "---"
					+ msg.arg2 + "---\n" + msg.obj.toString());
			// arg1: 100 started, 500 finished, 600 error, 700 failed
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
				// An arg2 of 1 is the only branch that reads data; codes 3 and 4 show a toast, 5
				// asks the user to log in again, and any other value shows a generic failure.
				if (msg.arg2 == 1) {
					String jsonString = msg.obj.toString();
					String jsonData = "";
					// If the JSON has no "jobTemplates" field, jsonData stays empty, Gson returns
					// null for it, and postList is left unchanged.
					try {
						jsonData = new JSONObject(jsonString)
								.getString("jobTemplates");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					ArrayList<PostTemplateBean> list = gson.fromJson(jsonData,
							new TypeToken<ArrayList<PostTemplateBean>>() {
							}.getType());
					if (list != null) {
						// Appends rather than replaces, so the list only holds one copy because
						// the request is queued once, in onCreate.
						postList.addAll(list);
					}
					adapter.notifyDataSetChanged();
					// Shows the no_list placeholder when nothing was loaded, for example when the
					// server sends an empty array.
					if (postList != null && !postList.isEmpty()) {
						findViewById(R.id.no_list).setVisibility(View.GONE);
					} else {
						findViewById(R.id.no_list).setVisibility(View.VISIBLE);
					}
				} else if (msg.arg2 == 3) {
					// Server text is shown as-is only when isContainChinese accepts it; otherwise
					// a fixed failure message replaces it.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_PostSelect.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_PostSelect.this, "数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_PostSelect.this,
								msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_PostSelect.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_PostSelect.this, "数据请求失败");
					Logger.i("lzrtest", "职位模板：" + msg.obj.toString());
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
				ProjectUtil.showTextToast(Act_PostSelect.this,
						getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return postList.size();
		}

		@Override
		public Object getItem(int position) {
			return postList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(Act_PostSelect.this,
						R.layout.item_gridview_post, null);
				holder = new Holder();
				holder.postName = (TextView) convertView
						.findViewById(R.id.txt_gridview_post);
				holder.postSelect = (CheckBox) convertView
						.findViewById(R.id.check_post_select);
				// Visibility is set only on inflation, which is enough because type never changes
				// while the activity lives, so recycled rows keep the right state.
				if (type != 1) {
					holder.postSelect.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			PostTemplateBean postBean = postList.get(position);
			// Only the category name is shown, so every template must carry a jobCategory.
			holder.postName.setText(postBean.jobCategory.name);
			return convertView;
		}

		private class Holder {
			TextView postName = null;
			CheckBox postSelect = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a ticked box unticks it and clears the choice. Tapping an unticked one clears
		// all visible boxes, ticks it, returns the bean under "result" with RESULT_OK on the
		// launching intent, and closes.
		if (type == 1) {
			CheckBox box = (CheckBox) view.findViewById(R.id.check_post_select);
			if (box.isChecked()) {
				box.setChecked(false);
				postCheckedBean = null;
			} else {
				allNoOpt();
				box.setChecked(true);
				postCheckedBean = (PostTemplateBean) parent.getAdapter()
						.getItem(position);
				Intent backIntent = getIntent();
				backIntent.putExtra("result", postCheckedBean);
				setResult(RESULT_OK, backIntent);
				finish();
			}
		} else {
			PostTemplateBean postTemplate = (PostTemplateBean) parent
					.getAdapter().getItem(position);
			Intent intent = new Intent(this, Act_PostTemplateDetail.class);
			intent.putExtra("postTemplate", postTemplate);
			startActivity(intent);
		}

	}

	/**
	 * Walks only the rows the grid currently has as children, casting each root to RelativeLayout,
	 * so item_gridview_post must have that root.
	 */
	public void allNoOpt() {
		for (int index = 0; index < gridView.getChildCount(); index++) {
			RelativeLayout relative = (RelativeLayout) gridView
					.getChildAt(index);
			CheckBox checkBox = (CheckBox) relative
					.findViewById(R.id.check_post_select);
			checkBox.setChecked(false);
		}
	}
	
	/**
	 * Shows str with a cancel button and a re-login button; cancel only closes the dialog.
	 */
	private void reLoginDialog(String str) {
		final Dialog alertDialog = new Dialog(Act_PostSelect.this, R.style.dialog4style);
		View view = LayoutInflater.from(Act_PostSelect.this).inflate(
				R.layout.dialog_hit, null);
		TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
		tvContext.setText(str);
		Button btnCacel = (Button) view.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) view.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Clears the saved login flag before exiting so the login screen does not treat
				// the user as still signed in.
				getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit()
						.putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_PostSelect.this,
						Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is 90% of the screen, e.g. 1080 px wide gives (int)(1080 * 0.9) = 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(Act_PostSelect.this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

}
