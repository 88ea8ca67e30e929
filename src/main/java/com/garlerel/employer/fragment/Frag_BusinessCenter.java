/*
 * Shows the employer's company center screen. The view is built once in onCreateView; each
 * onResume reloads profile values from the spfconfig SharedPreferences, and initData paints them
 * into the text and badge views and loads the logo. Taps on menu rows start other activities, the
 * logo opens ImagePagerActivity with the urls list, and the share button opens a ShareDialog
 * carrying the invitation code. The urls list is shared by initData, the logo tap and onPause, so
 * onResume must fill it before the logo is tapped.
 */
package com.garlerel.employer.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_CompanyInfo;
import com.garlerel.employer.activity.Act_MyAccount;
import com.garlerel.employer.activity.Act_MyEvaluation;
import com.garlerel.employer.activity.Act_MyPublish;
import com.garlerel.employer.activity.Act_PayMode;
import com.garlerel.employer.activity.Act_PerfectInfo;
import com.garlerel.employer.activity.Act_PrivateChannel;
import com.garlerel.employer.activity.Act_Set;
import com.garlerel.employer.activity.Act_SpecialStaff;
import com.garlerel.employer.activity.Act_TemplateManage;
import com.garlerel.employer.activity.ImagePagerActivity;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.view.ShareDialog;

import java.util.ArrayList;

/**
 * 企业中心
 */
public class Frag_BusinessCenter extends BaseFragment implements View.OnClickListener {

	private DisplayImageOptions options;
	private ImageView imgLogo;
	private String imgUrl;
	/**
	 * Image URLs handed to ImagePagerActivity; initData appends the logo URL on each resume, and
	 * the logo tap and onPause empty it.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private String invitationCode;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String logo;
	private SharedPreferences spf;
	private String companyName;
	private String companyPhone;
	private boolean sincerity;
	private boolean onlineSettle;
	private float score;
	private ImageView imgOnlineSettle;
	private ImageView imgStatus;
	private ImageView imgSincerity;
	private Button btnShare;
	private TextView tvCompanyName;
	private TextView tvCompanyPhone;
	private TextView tvInvitationCode;
	private TextView tvStarLevel;
	private String status;
	/**
	 * Reloaded from preferences in onResume; true, the default, sends the company-info row to
	 * Act_PerfectInfo instead of Act_CompanyInfo.
	 */
	private boolean tenantIsNull = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_business_center, container,
				false);
		// Mode 0 is private mode; the profile keys read in onResume must be stored in this same
		// file to be seen here.
		spf = getActivity().getSharedPreferences("spfconfig", 0);
		// Empty or failed logo loads show ic_qy; RoundedBitmapDisplayer(90) rounds the corners,
		// and IN_SAMPLE_INT downsamples by whole-number factors to save memory.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_qy).showImageOnFail(R.drawable.ic_qy)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(90))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		initView(view);
		// An inflated view may still have a parent; detaching it lets the fragment attach the
		// returned view without an already-has-parent error.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Missing keys fall back to empty strings, score 4.5, status unauthorized, online
		// settlement on, and the tenant treated as absent.
		logo = spf.getString("logo", "");
		invitationCode = spf.getString("invitationCode", "");
		companyName = spf.getString("companyName", "");
		companyPhone = spf.getString("phonenum", "");
		score = spf.getFloat("score", 4.5f);
		status = spf.getString("status", "unauthorized");
		sincerity = spf.getBoolean("sincerity", false);
		onlineSettle = spf.getBoolean("onlineSettle", true);
		tenantIsNull = spf.getBoolean("tenantIsNull", true);
		// Runs on every resume, so changes saved by other screens appear when the user returns
		// here.
		initData();
	}

	private void initView(View view) {

		view.findViewById(R.id.ll_my_account).setOnClickListener(this);
		view.findViewById(R.id.ll_company_info).setOnClickListener(this);
		view.findViewById(R.id.ll_my_publish).setOnClickListener(this);
		view.findViewById(R.id.ll_my_evaluate).setOnClickListener(this);
		view.findViewById(R.id.ll_pay_mode).setOnClickListener(this);
		view.findViewById(R.id.ll_template_manage).setOnClickListener(this);
		view.findViewById(R.id.ll_special_way).setOnClickListener(this);
		view.findViewById(R.id.ll_special_user).setOnClickListener(this);
		view.findViewById(R.id.ll_set).setOnClickListener(this);
		view.findViewById(R.id.includeTitle).setBackgroundColor(0);
		((TextView)view.findViewById(R.id.title_name)).setText("企业中心");
		view.findViewById(R.id.img_back).setVisibility(View.GONE);
		view.findViewById(R.id.img_again).setEnabled(false);
		imgLogo = (ImageView) view.findViewById(R.id.img_logo);
		imgLogo.setOnClickListener(this);
		imgOnlineSettle = (ImageView) view.findViewById(R.id.img_online_settle);
		imgStatus = (ImageView) view.findViewById(R.id.img_status);
		imgSincerity = (ImageView) view.findViewById(R.id.img_sincerity);
		btnShare = (Button) view.findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
		tvCompanyPhone = (TextView) view.findViewById(R.id.tv_phone);
		tvInvitationCode = (TextView) view.findViewById(R.id.tv_invitation_code);
		tvStarLevel = (TextView) view.findViewById(R.id.tv_star_level);

	}

	private void initData() {
		// A null or empty code hides the share button, since the share link and text both need the
		// code.
		if (null != invitationCode && invitationCode.length() > 0) {
			tvInvitationCode.setText(invitationCode);
			btnShare.setVisibility(View.VISIBLE);
		}else{
			tvInvitationCode.setText("");
			btnShare.setVisibility(View.GONE);
		}
		// Html.fromHtml turns the u tag into an underline span around the company name.
		tvCompanyName.setText(Html.fromHtml("<u>"+companyName+"</u>"));
		tvCompanyPhone.setText(hidePhone(companyPhone));
		tvStarLevel.setText(String.valueOf(score));
		// Only the exact string authority gets the filled status icon; the default unauthorized or
		// any other value gets the plain one.
		if (status.equals("authority")) {
			imgStatus.setImageResource(R.drawable.ic_status_1);
		} else {
			imgStatus.setImageResource(R.drawable.ic_status);
		}
		if (sincerity) {
			imgSincerity.setImageResource(R.drawable.ic_sincerity_1);
		} else {
			imgSincerity.setImageResource(R.drawable.ic_sincerity);
		}
		if (onlineSettle) {
			imgOnlineSettle.setImageResource(R.drawable.ic_online_1);
		} else {
			imgOnlineSettle.setImageResource(R.drawable.ic_online);
		}

		// The stored logo value goes in as the url query parameter of the image endpoint; if the
		// load fails, ic_qy is shown.
		imageLoader.displayImage("http://www.jobsite.example/image_show?url=" + logo
				+ "&type=employer", imgLogo, options);
		imgUrl = "http://www.jobsite.example/image_show?url=" + logo + "&type=employer";
		// Appended on every call, so without the clearing in onPause and in the logo tap the list
		// would grow by one entry per resume.
		urls.add(imgUrl);
	}

	/**
	 * position indexes into urls; the viewer receives the whole list and opens at that index.
	 */
	protected void imageBrower(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_logo:
			// imgUrl is set only in initData, so it is null only before the first resume.
			if (null != imgUrl) {
				imageBrower(0);
				// Emptied once the viewer has been started; the next onResume adds the logo URL
				// again.
				urls.removeAll(urls);
			}
			break;
		case R.id.ll_company_info:
			// A missing tenant profile leads to the completion form; otherwise the existing
			// company details screen opens.
			if(tenantIsNull){
				Intent perfectInfoIntent=new Intent(getActivity(), Act_PerfectInfo.class);
				startActivity(perfectInfoIntent);
			}else{
				intent = new Intent(getActivity(), Act_CompanyInfo.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_my_account:
			intent.setClass(getActivity(), Act_MyAccount.class);
			startActivity(intent);
			break;
		case R.id.ll_my_publish:
			intent.setClass(getActivity(), Act_MyPublish.class);
			startActivity(intent);
			break;
		case R.id.ll_my_evaluate:
			intent.setClass(getActivity(), Act_MyEvaluation.class);
			startActivity(intent);
			break;
		case R.id.ll_pay_mode:
			intent.setClass(getActivity(), Act_PayMode.class);
			startActivity(intent);
			break;
		case R.id.ll_template_manage:
			intent.setClass(getActivity(), Act_TemplateManage.class);
			startActivity(intent);
			break;
		case R.id.ll_special_way:
			intent.setClass(getActivity(), Act_PrivateChannel.class);
			startActivity(intent);
			break;
		case R.id.ll_special_user:
			intent.setClass(getActivity(), Act_SpecialStaff.class);
			startActivity(intent);
			break;
		case R.id.ll_set:
			intent.setClass(getActivity(), Act_Set.class);
			startActivity(intent);
			break;

		case R.id.btn_share:
			ShareDialog dialog=new ShareDialog(getActivity());
			// The invitation code goes into both the share link query and the share text.
			dialog.setUrl("http://www.jobsite.example/share/tenant/invitation.jhtml?invitation="+invitationCode);
			dialog.setTitle("  ");
		    dialog.setShareTitle("  ");
			dialog.setShareText("很好的兼职平台，招人也可以这么简单，邀请码"+invitationCode);
			dialog.setImgResId(R.drawable.yaoqingma_icon);
			dialog.show();
			break;

		default:
			break;
		}
	}
	
	public String hidePhone(String phoneNum){
		// Numbers shorter than 11 characters, including the empty preference default, give an
		// empty string; otherwise the first three and last four characters stay, e.g. 12345678901
		// becomes 123****8901.
		int len = phoneNum.length();
		if(len < 11){
			return "";
		}
		return phoneNum.substring(0, 3) + "****" + phoneNum.substring(len - 4, len);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen empties urls, so the next onResume starts the list with only the
		// current logo URL.
		urls.removeAll(urls);
	}

}
