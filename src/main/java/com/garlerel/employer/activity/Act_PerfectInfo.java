/*
 * Shows a company form for name, short name, description, a logo and one photo, filled from an
 * optional serialized tenant. Picking the logo or the photo from the gallery compresses the picked
 * file and uploads it at once with function 1000. The upload handler stores the returned url in
 * logoUrl or photoUrl and only then shows the picture. Saving checks the fields and sends function
 * 20 with the texts and whichever urls were uploaded; on success it writes the company to the
 * "spfconfig" preferences and calls onSaved, which subclasses may override. Both handlers share
 * one progress dialog and open a re-login dialog when arg2 is 5.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.io.File;

/**
 * 完善企业资料: the company form (name, short name, description, logo, one photo). Opened with an
 * optional "tenant" extra to edit; saving (function 20) closes it. Act_RegisterInfo uses
 * the same form after registration.
 */
public class Act_PerfectInfo extends BaseActivity implements View.OnClickListener {

	/**
	 * Each request code is also kept in uploadType, so the upload handler knows which picture the
	 * returned url belongs to.
	 */
	private static final int LOGO_REQUEST = 401; // 相册选择logo请求码
	private static final int PHOTO_REQUEST = 402; // 相册选择照片请求码

	private EditText companyName;
	private EditText shortName;
	private EditText companyDescribe;
	private ImageView uploadLogo, add_pic3;
	protected Button btnNext;
	private Button btnFinish;

	private TenantBean tenant;
	private LoadDataDialog submitDialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Picked pictures are compressed to about 500 by 500 before upload and shown as 200 by 200
	 * thumbnails once uploaded.
	 */
	private int saveScaleWidth = 500, saveScaleHeigth = 500;// 压缩图片宽高
	private int scaleWidth = 200, scaleHeigth = 200;// 缩略图尺寸
	private static final int CONDENSE = 512;

	/**
	 * Holds LOGO_REQUEST or PHOTO_REQUEST; in the handler any value other than LOGO_REQUEST is
	 * treated as the photo.
	 */
	private int uploadType;// 正在上传的是logo还是照片
	private String uploadPath;// 正在上传的图片路径
	/**
	 * Both stay null until an upload answers with success; save sends only the non-null ones, so
	 * pictures saved earlier are not sent again.
	 */
	private String logoUrl = null;// 上传后返回的logo路径
	private String photoUrl = null;// 上传后返回的照片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with the registration form, which is why it also holds the next
		// button.
		setContentView(R.layout.act_register_info);
		ProjectApplaction.getInstance().addActivity(this);

		// Logo display options: the placeholder shows for an empty or failed image, and
		// RoundedBitmapDisplayer rounds the corners with radius 90.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_qy)
				.showImageOnFail(R.drawable.ic_qy)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(90))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		submitDialog = new LoadDataDialog(this, "数据提交中......");
		// Null when a new company is entered; showInfo then leaves the form empty.
		tenant = (TenantBean) getIntent().getSerializableExtra("tenant");
		// initView must run first, since showInfo writes into the views it looks up.
		initView();
		showInfo();
	}

	private void initView() {
		initTitle("完善企业资料");

		companyName = (EditText) findViewById(R.id.companyName);
		shortName = (EditText) findViewById(R.id.shortName);
		companyDescribe = (EditText) findViewById(R.id.companyDescribe);
		uploadLogo = (ImageView) findViewById(R.id.uploadLogo);
		uploadLogo.setOnClickListener(this);
		add_pic3 = (ImageView) findViewById(R.id.add_pic3);
		add_pic3.setOnClickListener(this);

		// "next" (skip) is only offered during registration, see Act_RegisterInfo.
		btnNext = (Button) findViewById(R.id.next);
		// Hidden here and made visible by the subclass; its clicks reach onClick, which in this
		// class falls to the default case.
		btnNext.setVisibility(View.GONE);
		btnNext.setOnClickListener(this);
		btnFinish = (Button) findViewById(R.id.finish);
		btnFinish.setOnClickListener(this);
	}

	/**
	 * Fills the form from the tenant being edited; the pictures already saved are shown but only
	 * a newly uploaded one is sent again.
	 */
	private void showInfo() {
		if (tenant == null) {
			return;
		}
		companyName.setText(tenant.name);
		shortName.setText(tenant.shortName);
		companyDescribe.setText(tenant.description);
		if (tenant.logo != null && tenant.logo.length() > 0) {
			// The stored logo value is passed as the url parameter of the image service.
			imageLoader.displayImage("http://www.img.example/image_show?url=" + tenant.logo + "&type=employer", uploadLogo, options);
		}
		if (tenant.photographs != null && tenant.photographs.length != 0) {
			// Shows the thumbnail of the first saved photo, without the rounded options used for
			// the logo.
			imageLoader.displayImage("http://www.img.example/image_show?url=" + tenant.photographs[0].thumbnail + "&type=employer", add_pic3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadLogo:
			selectPhoto(LOGO_REQUEST);
			break;
		case R.id.add_pic3:
			selectPhoto(PHOTO_REQUEST);
			break;
		case R.id.finish:
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * 从相册选择图片
	 */
	private void selectPhoto(int requestCode) {
		Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
		albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(albumIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick or a result without data are ignored.
		if ((requestCode == LOGO_REQUEST || requestCode == PHOTO_REQUEST)
				&& resultCode == RESULT_OK && data != null) {
			String picPath = getPhotoPath(data.getData());
			if (picPath != null && picPath.length() > 0) {
				// The picture is shown only once its upload has answered with a url.
				uploadType = requestCode;
				// uploadPath is the compressed copy; the handler decodes it again for the
				// thumbnail.
				uploadPath = picPath;
				uploadPhoto(new File(picPath));
			} else {
				// A null or empty path, as when the query gives no cursor, no DATA column or no
				// row, lands here.
				ProjectUtil.showTextToast(this, "照片格式错误，请重新选择");
			}
		}
	}

	/**
	 * Looks up the file path of a picked image through its DATA column, then returns a compressed
	 * copy of it. Returns null when the query gives no cursor.
	 */
	private String getPhotoPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
		String photoPath = null;
		if (actualImageCursor != null) {
			try {
				int actual_image_column_index = actualImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the column is absent and moveToFirst is false for
				// an empty result; either case leaves the path null.
				if (actual_image_column_index >= 0 && actualImageCursor.moveToFirst()) {
					photoPath = actualImageCursor.getString(actual_image_column_index);
					// 返回一个压缩后的地址
					photoPath = ProjectUtil.getCompressImagePath(this, photoPath, saveScaleWidth, saveScaleHeigth, null, CONDENSE);
				}
			} finally {
				// Closed in finally so the cursor is released even if reading or compressing
				// throws.
				actualImageCursor.close();
			}
		}
		return photoPath;
	}

	/**
	 * 上传图片
	 */
	private void uploadPhoto(File uploadFile) {
		try {
			// Function 1000, with the file sent as "file"; its states arrive at
			// uploadPhotoHandler.
			HttpTask uploadPhotoTask = (HttpTask) TaskFactory
					.getInstance(getApplicationContext())
					.produceNetTask(1000, uploadPhotoHandler);
			uploadPhotoTask.addFilesParam("file", uploadFile);
			uploadPhotoTask.setUpPercentListen(true);
			uploadPhotoTask.setSingleTaskFlag(false);
			// 30 * 1000 ms gives the upload a 30 second response time.
			uploadPhotoTask.setResponseTime(30 * 1000);
			SortNetWork.addNetTask(uploadPhotoTask);
		} catch (Exception e) {
			// A failure to build or queue the task is only printed; no dialog opens and the user
			// sees nothing.
			e.printStackTrace();
		}
	}

	UiHandler uploadPhotoHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_PerfectInfo.this == null || Act_PerfectInfo.this.isFinishing()) {
				return;
			}
			Logger.e("lzrtest", "上传图片： " + msg.what + "---" + msg.arg1 + "---"
					+ msg.arg2 + "---\n" + msg.obj.toString());
			// arg1 is the task state: 100 opens the progress dialog, 500 carries the server answer
			// with its result code in arg2, 600 and 700 show the nettimeout and taskerror
			// messages.
			switch (msg.arg1) {
			case 100:
				if (submitDialog != null && !submitDialog.isShowing()) {
					submitDialog.show();
				}
				break;
			case 500:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				// arg2 1 means obj holds the uploaded picture's url.
				if (msg.arg2 == 1) {// 返回的图片路径
					if (uploadType == LOGO_REQUEST) {
						logoUrl = msg.obj.toString();
						// The thumbnail is decoded from the local compressed file at 200 by 200,
						// not fetched from the returned url.
						uploadLogo.setImageBitmap(ProjectUtil.getimage(uploadPath, scaleWidth, scaleHeigth, null));
					} else {
						photoUrl = msg.obj.toString();
						add_pic3.setImageBitmap(ProjectUtil.getimage(uploadPath, scaleWidth, scaleHeigth, null));
					}
				} else if (msg.arg2 == 3 || msg.arg2 == 4) {
					// Server text containing Chinese is shown as it is; anything else gets a
					// generic failure message.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_PerfectInfo.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_PerfectInfo.this, "图片上传失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						// arg2 5 opens the re-login dialog, with the server text when it contains
						// Chinese.
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_PerfectInfo.this, "图片上传失败");
				}
				break;
			case 600:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_PerfectInfo.this, getString(R.string.nettimeout));
				break;
			case 700:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_PerfectInfo.this, getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks the form and sends it with function 20. A saved photo counts as given; only a newly
	 * uploaded logo or photo is sent.
	 */
	private void save() {
		String name = companyName.getText().toString().trim();
		String sName = shortName.getText().toString().trim();
		String description = companyDescribe.getText().toString().trim();
		// A photo saved earlier on the tenant counts, so editing without a new photo still passes;
		// the logo is optional.
		boolean hasPhoto = photoUrl != null
				|| (tenant != null && tenant.photographs != null && tenant.photographs.length != 0);
		// Checks run in form order and only the first missing field is reported.
		if (name.length() <= 0) {
			ProjectUtil.showTextToast(this, "请输入企业名称");
		} else if (sName.length() <= 0) {
			ProjectUtil.showTextToast(this, "请输入企业简称");
		} else if (description.length() <= 0) {
			ProjectUtil.showTextToast(this, "请输入企业简介");
		} else if (!hasPhoto) {
			ProjectUtil.showTextToast(this, "请上传企业照片");
		} else {
			try {
				ProjectUtil.hideSoftInput(this);
				HttpTask saveTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
						.produceNetTask(20, saveHandler);
				// Texts pass through StringFilter before sending; the same filter is applied to
				// the company name stored after success.
				saveTask.addParam("name", ProjectUtil.StringFilter(name));
				saveTask.addParam("shortName", ProjectUtil.StringFilter(sName));
				saveTask.addParam("description", ProjectUtil.StringFilter(description));
				// A logo or photo not uploaded in this session is left out of the request.
				if (logoUrl != null) {
					saveTask.addParam("logo", logoUrl);
				}
				if (photoUrl != null) {
					saveTask.addParam("photographs", photoUrl);
				}
				// The save task is flagged single, unlike the upload task.
				saveTask.setSingleTaskFlag(true);
				SortNetWork.addNetTask(saveTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	UiHandler saveHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_PerfectInfo.this == null || Act_PerfectInfo.this.isFinishing()) {
				return;
			}
			Logger.e("lzrtest", "完善企业资料： " + msg.what + "---" + msg.arg1 + "---"
					+ msg.arg2 + "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			case 100:
				if (submitDialog != null && !submitDialog.isShowing()) {
					submitDialog.show();
				}
				// The finish button stays unclickable while the request runs; each final state
				// (500, 600, 700) makes it clickable again.
				btnFinish.setClickable(false);
				break;
			case 500:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btnFinish.setClickable(true);
				if (msg.arg2 == 1) {
					ProjectUtil.showTextToast(Act_PerfectInfo.this, "保存成功");
					// The business center reads these on resume, so it shows the saved company
					// and stops sending the user here.
					SharedPreferences.Editor editor = getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit();
					// companyName is stored filtered, matching what was sent; the logo is written
					// only when a new one was uploaded, so an earlier stored logo stays otherwise.
					editor.putBoolean("tenantIsNull", false);
					editor.putString("companyName", ProjectUtil.StringFilter(companyName.getText().toString().trim()));
					if (logoUrl != null) {
						editor.putString("logo", logoUrl);
					}
					editor.apply();
					// Here onSaved closes the form; subclasses override it to go elsewhere.
					onSaved();
				} else if (msg.arg2 == 3 || msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_PerfectInfo.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_PerfectInfo.this, "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_PerfectInfo.this, "数据请求失败");
				}
				break;
			case 600:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btnFinish.setClickable(true);
				ProjectUtil.showTextToast(Act_PerfectInfo.this, getString(R.string.nettimeout));
				break;
			case 700:
				if (submitDialog != null && submitDialog.isShowing()) {
					submitDialog.dismiss();
				}
				btnFinish.setClickable(true);
				ProjectUtil.showTextToast(Act_PerfectInfo.this, getString(R.string.taskerror));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * After a successful save the form closes (Act_CompanyInfo reloads on resume).
	 */
	protected void onSaved() {
		finish();
	}

	private void reLoginDialog(String alert) {
		// Reuses dialog_hit with both buttons visible; cancel only dismisses the dialog.
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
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
				// Re-login marks the user logged out, closes the activities registered with the
				// application, then opens the login screen.
				getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				Act_PerfectInfo.this.finish();
				Intent intent = new Intent(Act_PerfectInfo.this, Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 90% of the screen width, for example 648 px on a 720 px screen.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing here would stay attached to the window of a destroyed activity.
		if (submitDialog != null && submitDialog.isShowing())
			submitDialog.dismiss();
	}
}
