/*
 * Bottom-anchored sheet offering four share targets; tapping one closes the sheet and opens the
 * ShareSDK one-key share for that platform. Callers set the title, share text, image resource and
 * optional site URL through setters before showing it, because onCreate reads title, shareText and
 * imgResId only once when it builds the view. The share content mixes those values with fixed
 * text, image and link values.
 */
package com.garlerel.employer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garlerel.employer.R;
import com.garlerel.employer.util.SystemUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String shareTitle;
	private String shareText;
	private String title;
	/**
	 * A value of 0 means no image, and onCreate then hides imgShow.
	 */
	private int imgResId;
	private ImageView imgShow;
	private TextView tvTitle;
	private TextView tvText;
	private boolean isHit = false;
	/**
	 * Optional site URL; when null or empty, showShare falls back to a fixed download link.
	 */
	private String url;
	public ShareDialog(Context context) {
		super(context, R.style.dialog4style);
		this.context = context;
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = SystemUtil.getScreenWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.popwin_anim_style);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.img_WechatMoments).setOnClickListener(this);
		findViewById(R.id.img_Wechat).setOnClickListener(this);
		findViewById(R.id.img_QQ).setOnClickListener(this);
		findViewById(R.id.img_QZone).setOnClickListener(this);
		findViewById(R.id.img_close).setOnClickListener(this);
		imgShow=(ImageView) findViewById(R.id.img_show);
		tvText=(TextView) findViewById(R.id.tv_text);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		// The text and image views are removed with GONE when unset, so the sheet leaves no blank
		// space.
		if(shareText!=null&&shareText.length()>0){
			tvText.setVisibility(View.VISIBLE);
			tvText.setText(shareText);
		}else{
			tvText.setVisibility(View.GONE);
		}
		if(imgResId!=0){
			imgShow.setVisibility(View.VISIBLE);
			imgShow.setImageResource(imgResId);
		}else{
			imgShow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_close:
			dismiss();
			break;
		case R.id.img_WechatMoments:
			// Each platform tap closes the sheet first, then hands the platform name to showShare.
			dismiss();
			showShare(WechatMoments.NAME);
			break;
		case R.id.img_Wechat:
			dismiss();
			showShare(Wechat.NAME);
			break;
		case R.id.img_QQ:
			dismiss();
			showShare(QQ.NAME);
			break;
		case R.id.img_QZone:
			dismiss();
			showShare(QZone.NAME);
			break;
		}
	}

	
	/**
	 * Builds a OnekeyShare request from the current fields and shows it for the given platform.
	 */
	private void showShare(String platform) {
		 // 初始化ShareSDK
		ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 

        // A non-empty shareTitle is used as the title here; the branch below may overwrite it when
        // shareText is present.
        if(shareTitle!=null&&shareTitle.length()>0){
        	oks.setTitle(shareTitle);
        }
		oks.setTitleUrl("http://www.jobs-portal.example");
        // 朋友圈分享时把分享文本拼接到标题后
		if(shareText!=null&&shareText.length()>0){
			if(platform.equals(WechatMoments.NAME)){
				oks.setTitle(shareTitle+shareText);
			}else{
				// Other platforms keep shareTitle alone, e.g. title "Jobs" with text " near you"
				// gives "Jobs near you" on Moments and "Jobs" elsewhere.
				oks.setTitle(shareTitle);
			}
		}
        oks.setText("示例应用");

		oks.setImageUrl("http://www.jobs-portal.example/resources/admin/images/biglLogo.png");
		oks.setUrl("http://www.jobs-portal.example");
        oks.setComment("");
        oks.setSite(context.getString(R.string.app_name));
        if(url!=null&&url.length()>0){
        	oks.setSiteUrl(url);
        }else{
        	oks.setSiteUrl("http://www.jobs-portal.example/resources/android/employer/Employer.apk");
        }
        // With a null platform the request is shown with no fixed target.
        if(platform!=null){
            oks.setPlatform(platform);
        }
        //显示分享
        oks.show(context);
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImgResId() {
		return imgResId;
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	public boolean isHit() {
		return isHit;
	}

	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
