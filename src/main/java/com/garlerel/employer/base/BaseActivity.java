/*
 * Base activity that shows one reusable loading dialog, logs each start, reports resume and pause
 * to the Umeng analytics agent, and sets up the shared title bar. The title helpers look up views
 * by id in the layout the subclass has set, so they must run after setContentView.
 * initTitle(String) also calls initBackButton, while the six-argument initTitle sets the title,
 * left and right controls in one pass. onDestroy dismisses the dialog so it does not outlive the
 * activity.
 */
package com.garlerel.employer.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.employer.R;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.util.Logger;

public class BaseActivity extends Activity {

	/**
	 * Created lazily on first show and cleared on dismiss, so the next show builds a new one.
	 */
	private LoadDataDialog loadingDialog;
	/**
	 * 显示进度条
	 * 
	 * @param text
	 *            文字说明
	 */
	public void showLoadingDialog(String text) {
		// The text only applies when a dialog is created here; while one exists, later calls reuse
		// it with its first text.
		if (loadingDialog == null)
			loadingDialog = new LoadDataDialog(this, text);

		// Showing on a finishing activity is skipped, since its window is going away.
		if (!isFinishing()) {
			loadingDialog.show();
			
		}
	}

	public void showLoadingDialog() {
		showLoadingDialog("加载中...");
	}

	/**
	 * 销毁进度条
	 */
	public void dismissLoadingDialog() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
			// Nulling lets the next showLoadingDialog create a fresh dialog.
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(this.getClass().getSimpleName(), "start");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onResume and onPause calls must stay paired so the analytics session and page timing
		// close.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
	}

	/**
	 * 初始化标题
	 */
	public void initTitle(String str) {
		TextView title = (TextView) findViewById(R.id.title_name);
		// A null title is shown as empty text.
		title.setText(str == null ? "" : str);
		initBackButton();
	}

	private ImageView imgBack;
	private ImageView imgAgain;

	/**
	 * 初始化返回按钮
	 */
	protected void initBackButton() {

		// Both views close the screen; img_back is made visible here again even if goneLeftView
		// hid it.
		imgBack = (ImageView) this.findViewById(R.id.img_back);
		imgAgain = (ImageView) this.findViewById(R.id.img_again);

		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		imgAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 隐藏左边的回退按钮
	 */
	protected void goneLeftView() {
		imgBack = (ImageView) this.findViewById(R.id.img_back);
		imgAgain = (ImageView) this.findViewById(R.id.img_again);

		// The second view stays visible but stops reacting to clicks.
		imgBack.setVisibility(View.GONE);
		imgAgain.setEnabled(false);

	}

	private ImageView imgRight;
	private Button btnRight;

	protected void initRightImg(int res, View.OnClickListener act) {
		imgRight = (ImageView) this.findViewById(R.id.img_right_delete);
		btnRight = (Button) this.findViewById(R.id.btn_right);
		// The image and the text button share the right slot, so the button is hidden before the
		// image is shown.
		btnRight.setVisibility(View.GONE);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setOnClickListener(act);
		imgRight.setImageResource(res);
	}

	protected void goneRightView() {
		btnRight = (Button) this.findViewById(R.id.btn_right);
		imgRight = (ImageView) this.findViewById(R.id.img_right_delete);
		btnRight.setVisibility(View.GONE);
		imgRight.setVisibility(View.GONE);
	}

	protected void initTitle(String left, String title, String right,
			int imgLeft, int imgRight, View.OnClickListener act) {
		TextView tvTitle;
		ImageView imgLeftBack;
		Button btnRight;
		ImageView imgRightDel;

		tvTitle = (TextView) this.findViewById(R.id.title_name);
		tvTitle.setText(title == null ? "" : title);

		imgLeftBack = (ImageView) this.findViewById(R.id.img_back);
		btnRight = (Button) this.findViewById(R.id.btn_right);
		imgRightDel = (ImageView) this.findViewById(R.id.img_right_delete);

		imgLeftBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		// A non-null left string only hides the back image; imgLeft is used only when left is null
		// and imgLeft is not -1, and then act replaces the finish listener.
		if (left != null) {
			imgLeftBack.setVisibility(View.GONE);
		} else if (imgLeft != -1) {
			imgLeftBack.setVisibility(View.VISIBLE);
			imgLeftBack.setImageResource(imgLeft);
			imgLeftBack.setOnClickListener(act);
		}

		// Text wins over the image on the right; with right null and imgRight -1 the right views
		// keep whatever state the layout gave them.
		if (right != null) {
			btnRight.setText(right);
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(act);
		} else if (imgRight != -1) {
			btnRight.setVisibility(View.GONE);
			imgRightDel.setVisibility(View.VISIBLE);
			imgRightDel.setImageResource(imgRight);
			imgRightDel.setOnClickListener(act);
		}
	}

	public void onDetach() {
	}

}
