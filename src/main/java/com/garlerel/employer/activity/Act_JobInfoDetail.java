/*
 * Shows one job posting taken from the launching Intent and lets the user dial its contact number.
 * onCreate loads the shared preferences before initData because refreshUI reads the company name,
 * sincerity flag and score from them when the job has no tenant. initView then sets the title, the
 * close handlers and the phone click listener. refreshUI fills every detail view from the
 * JobDetailBean in one pass, and wires the map link only when an address exists. Tapping the phone
 * text opens a full-width dialog built by call, and its call button opens the dialer.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.fragment.Frag_Publish;
import com.garlerel.employer.util.SystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Act_JobInfoDetail extends BaseFragmentActivity implements OnClickListener {
    /**
     * Read from the "job" extra; when it is null, refreshUI changes nothing and the layout's
     * default texts stay.
     */
    private JobDetailBean jobBean = null;
    private SharedPreferences spf;
    /**
     * Phone text view whose current text is the number passed to call when it is tapped.
     */
    private TextView comphone;
    /**
     * Label from the "jobType" extra, shown unchanged in the job type row.
     */
    private String jobType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jobinfo);
        // Must be assigned before initData, since refreshUI reads these preferences when the job
        // has no tenant.
        spf = this.getSharedPreferences("spfconfig", MODE_PRIVATE);
        // initData may run before initView because refreshUI only needs the layout set above, not
        // any field that initView assigns.
        initData();
        initView();
    }

    private void initData() {
        jobBean = (JobDetailBean) getIntent().getSerializableExtra("job");
        jobType = getIntent().getStringExtra("jobType");
        refreshUI();
    }

    private void initView() {
        initTitle("职位信息");
        findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
        comphone = (TextView) findViewById(R.id.comphone);
        comphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comphone:
                String phoneStr = comphone.getText().toString();
                // Empty text opens no dialog.
                if (!phoneStr.equals("")) {
                    call(phoneStr);
                }
                break;
            case R.id.btn_right:
                TextView tv = (TextView) v;
                tv.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化头部
     * 
     * @param str
     */
    public void initTitle(String str) {
        TextView title = (TextView) this.findViewById(R.id.title_name);
        // A null title shows as an empty string rather than being passed to setText.
        title.setText(str == null ? "" : str);

        initBackButton();
    }

    /**
     * 初始化返回按钮
     */
    protected void initBackButton() {
        // Both img_back and img_again close this screen; only img_back is made visible here.
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        ImageView imgAgain = (ImageView) findViewById(R.id.img_again);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Act_JobInfoDetail.this.finish();
            }
        });

        imgAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Act_JobInfoDetail.this.finish();

            }
        });

    }

    /**
     * 百度地图
     */
    public void initBaiduMap() {
        // Called only from refreshUI when the address is non-empty, so otherwise requestLocation
        // gets no listener.
        findViewById(R.id.requestLocation).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the job's location and selectable=false to Act_MapView.
                Intent intent = new Intent(Act_JobInfoDetail.this.getApplicationContext(), Act_MapView.class);
                intent.putExtra("location", jobBean.location);
                intent.putExtra("selectable", false);
                startActivity(intent);
            }
        });

    }

    private void refreshUI() {
        if (jobBean != null) {
            TextView title = (TextView) findViewById(R.id.job_info_title);
            TextView createDate = (TextView) findViewById(R.id.job_time);
            TextView job_company = (TextView) findViewById(R.id.job_company);

            ImageView chengxin = (ImageView) findViewById(R.id.chengxin);
            ImageView jian = (ImageView) findViewById(R.id.jian);
            ImageView weifazhi = (ImageView) findViewById(R.id.weifazhi);
            RatingBar pingfenbar = (RatingBar) findViewById(R.id.pingfenbar);
            TextView pingfenzhi = (TextView) findViewById(R.id.pingfenzhi);
            TextView view = (TextView) findViewById(R.id.pingjianum);

            TextView zhiwei = (TextView) findViewById(R.id.zhiwei);

            TextView beginDate = (TextView) findViewById(R.id.jobdatefrom);
            TextView endDate = (TextView) findViewById(R.id.jobdateto);
            TextView timeArea = (TextView) findViewById(R.id.jobtime);
            TextView numbers = (TextView) findViewById(R.id.neednum);
            TextView gender = (TextView) findViewById(R.id.act_emjobsex);
            TextView jobpaycount = (TextView) findViewById(R.id.jobpaycount);
            TextView payoffway = (TextView) findViewById(R.id.payoffway);

            TextView memo = (TextView) findViewById(R.id.jobContent);
            TextView distance = (TextView) findViewById(R.id.distance);

            title.setText(jobBean.title);
            // formatDate turns a yyyy-MM-dd string into the dotted yyyy.MM.dd form and shows
            // unparseable text unchanged.
            createDate.setText(formatDate(jobBean.createDate));
            beginDate.setText(jobBean.beginDate);
            endDate.setText(jobBean.endDate);

            // The count gets a unit suffix, so 5 shows as "5人".
            numbers.setText(jobBean.numbers + "人");
            // Only the exact strings "male" and "female" map to a gender label; null or any other
            // value falls to "不限".
            if ("male".equals(jobBean.gender)) {
                gender.setText("男");
            } else if ("female".equals(jobBean.gender)) {
                gender.setText("女");
            } else
                gender.setText("不限");
            memo.setText(jobBean.memo);
            // 百度地址
            if (jobBean.address != null && jobBean.address.length() > 0) {
                TextView address = (TextView) findViewById(R.id.jobaddress);
                address.setText(jobBean.address);
                initBaiduMap();
            }

            timeArea.setText(jobBean.timeArea);
            // With no tenant, the company name, sincerity badge and score come from preferences,
            // and the score defaults to 4.5, shown as "4.5", when none is saved.
            if (jobBean.tenant == null) {// 公司为空，去的是全局数据
                job_company.setText(spf.getString("companyName", ""));
                if (spf.getBoolean("sincerity", false)) {
                    chengxin.setVisibility(View.VISIBLE);
                } else {
                    chengxin.setVisibility(View.GONE);
                }
                float score = spf.getFloat("score", 4.5f);
                pingfenzhi.setText(score + "");
                pingfenbar.setRating(score);
            } else {
                // Only a certification value of 1 shows the badge; any other value hides it.
                if (jobBean.tenant.certification == 1) {
                    chengxin.setVisibility(View.VISIBLE);
                } else {
                    chengxin.setVisibility(View.GONE);
                }
                job_company.setText(jobBean.tenant.name);

                // The tenant score string is shown as-is and must parse as a float for the rating
                // bar, otherwise Float.parseFloat throws.
                pingfenzhi.setText(jobBean.tenant.score);
                pingfenbar.setRating(Float.parseFloat(jobBean.tenant.score));

            }

            // Each flag shows its badge only when equal to 1 and hides it otherwise.
            if (jobBean.bidding == 1) {
                jian.setVisibility(View.VISIBLE);
            } else {
                jian.setVisibility(View.GONE);
            }
            if (jobBean.insurance == 1) {
                weifazhi.setVisibility(View.VISIBLE);
            } else {
                weifazhi.setVisibility(View.GONE);
            }

            // jobCategory is dereferenced without a check, so it must be set on every bean shown
            // here.
            zhiwei.setText(jobBean.jobCategory.name);

            jobpaycount.setText(jobBean.salaryMemo);
            payoffway.setText(jobBean.paymentMethod);
            distance.setText(jobBean.distanceName);

            View ll_phone = findViewById(R.id.ll_phone);

            // This local shadows the field but finds the same view id, so the field's view
            // receives this number too.
            TextView comphone = (TextView) findViewById(R.id.comphone);
            comphone.setText(jobBean.telephone);
            ll_phone.setVisibility(View.VISIBLE);
            View ll_contact = findViewById(R.id.ll_contact);
            TextView contactway = (TextView) findViewById(R.id.contactway);

            // contact is compared with the string form of the Frag_Publish.Contact values; null or
            // an unmatched value leaves contactway's text as it was.
            if (jobBean.contact != null) {
                if (jobBean.contact.equals(String.valueOf(Frag_Publish.Contact.employeeActively))) {
                    contactway.setText("学生主动联系企业");
                } else if (jobBean.contact.equals(String.valueOf(Frag_Publish.Contact.employerActively))) {
                    contactway.setText("企业主动联系学生");
                }
            }
            ll_contact.setVisibility(View.VISIBLE);

            // 工作类型
            TextView tvJobType = (TextView) findViewById(R.id.jobType);
            tvJobType.setText(jobType);

            // 保险类型
            ll_phone.setVisibility(View.VISIBLE);
            TextView tvInsType = (TextView) findViewById(R.id.InsType);
            // insuranceType must be non-null; amounts 10 and 20 would give "10元，保障额度为20万".
            tvInsType.setText(String.format("%s元，保障额度为%s万", "" + jobBean.insuranceType.getInsuranceAmount(), "" + jobBean.insuranceType.getEnsureAmount()));
        }
    }

    private CharSequence formatDate(String createDate) {
        // One formatter parses the input pattern and is then switched to the output pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(createDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the raw string is returned, so the view still shows something.
            return createDate;
        }
        // applyPattern reuses the same formatter for output after parsing.
        sdf.applyPattern("yyyy.MM.dd");
        return sdf.format(date);
    }

    private void call(final String phoneNumber) {
        // A new dialog is built on every tap, so each one is independent and is dismissed by its
        // own buttons.
        final Dialog callDialog = new Dialog(Act_JobInfoDetail.this, R.style.MyDialog);
        View root = LayoutInflater.from(this).inflate(R.layout.pop_call, null);
        TextView tv_phone_num = (TextView) root.findViewById(R.id.tv_phone_num);
        tv_phone_num.setText(phoneNumber);
        // The close icon, the top area and an outside touch each dismiss the dialog without
        // dialing.
        root.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callDialog.dismiss();

            }
        });
        root.findViewById(R.id.btn_call).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        root.findViewById(R.id.top_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();

            }
        });
        callDialog.setContentView(root);
        // The window attributes are changed after setContentView so that the dialog spans the full
        // screen width.
        Window dialogWindow = callDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SystemUtil.getScreenWidth(Act_JobInfoDetail.this);
        dialogWindow.setAttributes(lp);
        callDialog.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        callDialog.show();
    }
}
