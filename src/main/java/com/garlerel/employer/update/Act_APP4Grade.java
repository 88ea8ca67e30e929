/*
 * Dialog-style screen that shows an available update and, on confirm, hands the APK download to
 * the system DownloadManager. Everything comes from the "bundle" extra built by
 * CheckVersionListenner: title, content, url, versionName and force. When force is 1, the cancel
 * button is hidden and every key press is swallowed, so only confirm remains. A null url resets
 * force to 0 and shows cancel again, so the screen can be left.
 */
package com.garlerel.employer.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.BaseConfig;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.io.File;

public class Act_APP4Grade extends Activity implements View.OnClickListener {
	Button sure;
	Button cancle;
	Bundle bundle;
	int force = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_app4grade);

		// Outside touches must not close the screen, or a forced update could be dismissed that
		// way.
		setFinishOnTouchOutside(false);

		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		// The extra must be present; without it the getInt below throws.
		bundle = getIntent().getBundleExtra("bundle");

		force = bundle.getInt("force", 0);

		if (force == 1) {
			findViewById(R.id.cancle).setVisibility(View.GONE);
		}

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(bundle.getString("title"));
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(bundle.getString("content"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With a url, this case falls through into the cancel case and closes the screen once the
		// download is queued. With a null url it breaks, so the screen stays open with cancel now
		// visible.
		case R.id.sure:
			updateAPK(bundle.getString("url"));
			if (bundle.getString("url") == null) {
				break;
			}
		case R.id.cancle:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 更新APK
	 * 
	 * @param url
	 */
	@SuppressLint("NewApi")
	private void updateAPK(String url) {
		if (url == null) {
			ProjectUtil.showTextToast(getApplicationContext(), "应用程序包更新地址错误");
			force = 0;
			if (cancle.getVisibility() != View.VISIBLE) {
				cancle.setVisibility(View.VISIBLE);
			}
			return;
		}

		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		
		// Saves to the same App4Grade path under the SortNetWork root that APP4Grade uses as its
		// download path.
		request.setDestinationUri(Uri.fromFile(new File(SortNetWork4Util.getRootPath(getApplicationContext())+File.separator+"App4Grade")));

		request.setVisibleInDownloadsUi(true);
		request.setTitle("阿甘兼职");
		request.setDescription(bundle.getString("versionName"));

		// setNotificationVisibility exists from API 11; older devices use the running-notification
		// flag instead.
		if (Build.VERSION.SDK_INT >= 11) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		}
		request.setMimeType("application/vnd.android.package-archive");
		// The enqueue id is kept in the spfconfig preferences under BaseConfig.downLoad_id, so the
		// download can be identified later.
		long downLoad_id = dm.enqueue(request);
		getSharedPreferences("spfconfig", MODE_PRIVATE)
				.edit()
				.putLong(BaseConfig.downLoad_id, downLoad_id).apply();
	}
	
	private void openFile(File file){  
	    Intent intent = new Intent();  
	    // NEW_TASK is needed because the intent is started from the application context rather
	    // than this activity.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
	    intent.setAction(Intent.ACTION_VIEW);  
	    Uri uri = Uri.fromFile(file);  
	    intent.setDataAndType(uri, "application/vnd.android.package-archive");   
	    getApplicationContext().startActivity(intent);  
	}

	// 强制更新时屏蔽按键（包括返回键）
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (force == 1) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
