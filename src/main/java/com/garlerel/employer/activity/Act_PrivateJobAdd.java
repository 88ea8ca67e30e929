/*
 * Lets the user create a private job posting, or view one passed in as the "jobBean" extra with
 * its fields locked. onCreate reads a cached account status from the "spfconfig" preferences,
 * builds the views, then checkStatus either enables the create button at once or asks the server
 * for company info through loadHandler. The user enters a title and head count, picks work days in
 * a calendar dialog and an insurance type from Act_Insuranc. The create button then gathers,
 * checks and sends these through publish. uiHandler receives the reply; on success it locks the
 * form and keeps the returned job id in jobBean for the add-staff screen.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.InsuranceType;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.bean.MemberBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.util.DateUtil;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.TimeDialog;
import com.garlerel.employer.view.TimeDialog.TimeListener;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") public class Act_PrivateJobAdd extends BaseFragmentActivity implements OnClickListener, TextWatcher {
    private String title;
    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    private String numbers;
    private String status;
    /**
     * Comma-joined list of every day picked in the calendar, sent as "jobDates"; stays null until
     * the calendar's confirm button accepts a non-empty selection.
     */
    private String employDates = null;
    private EditText ed_theme;
    private EditText people_num;
    private View date_click;
    private TextView begin_date;
    private Button btn_new;
    private View addStaff;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
    private InputMethodManager imm;
    private SharedPreferences spf;
    private TextView timeView;
    private JobDetailBean jobBean;
    /**
     * Set only from a successful Act_Insuranc result, so it stays 0 until the user picks a type;
     * publish sends it as a string.
     */
    private int insuranceTypeId;
    private LoadDataDialog submitDialog;
    private LoadDataDialog loadDataDialog;
    private TextView tvInsurance;
    private ImageView imgHelp;
    /**
     * The first %s takes the insurance amount and the second the ensure amount, both turned into
     * strings before formatting.
     */
    private String format = "%s元，保障额度为%s万元";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_private_add_job);
        loadDataDialog = new LoadDataDialog(this);
        submitDialog = new LoadDataDialog(this, "数据提交中......");
        spf = getSharedPreferences("spfconfig", MODE_PRIVATE);
        status = spf.getString("status", "unauthorized");
        jobBean = (JobDetailBean) getIntent().getSerializableExtra("jobBean");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        checkStatus();
    }

    /**
     * Called after a successful create so the saved posting can't be edited: inputs are disabled,
     * the create button is hidden and the add-staff entry appears.
     */
    public void viewOnShow() {
        ed_theme.setEnabled(false);
        people_num.setEnabled(false);
        date_click.setEnabled(false);
        btn_new.setVisibility(View.GONE);
        this.findViewById(R.id.addStaff).setVisibility(View.VISIBLE);
    }

    /**
     * Wires every click target to onClick and starts the create button disabled; only checkStatus
     * or loadHandler turns it on. When jobBean is present, the screen switches to view mode,
     * filling and locking the fields from the bean.
     */
    private void initView() {
        TextView initTitle = (TextView) findViewById(R.id.title_name);
        initTitle.setText("新建职位");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);
        findViewById(R.id.insuranceLayout).setOnClickListener(this);
        ed_theme = (EditText) this.findViewById(R.id.ed_theme);
        people_num = (EditText) this.findViewById(R.id.people_num);
        date_click = this.findViewById(R.id.date_click);
        date_click.setOnClickListener(this);
        begin_date = (TextView) this.findViewById(R.id.begin_date);
        btn_new = (Button) this.findViewById(R.id.btn_new);
        btn_new.setOnClickListener(this);
        btn_new.setEnabled(false);
        addStaff = findViewById(R.id.addStaff);
        addStaff.setOnClickListener(this);
        imgHelp = (ImageView) findViewById(R.id.img_right_help);
        imgHelp.setVisibility(View.VISIBLE);
        imgHelp.setOnClickListener(this);
        tvInsurance = (TextView) findViewById(R.id.tv_insurance);
        if (jobBean != null) {
            initTitle.setText("职位信息");
            ed_theme.setText(jobBean.title);
            // The date field shows the range as begin and end joined by "~", the same shape
            // selDate writes.
            begin_date.setText(jobBean.beginDate + "~" + jobBean.endDate);
            people_num.setText(jobBean.numbers + "");
            btn_new.setVisibility(View.GONE);
            addStaff.setVisibility(View.VISIBLE);
            date_click.setClickable(false);
            ed_theme.setEnabled(false);
            begin_date.setEnabled(false);
            people_num.setEnabled(false);
            findViewById(R.id.insuranceLayout).setEnabled(false);
            // View mode fills the insurance line from the bean's insuranceType, so a bean passed
            // in must carry one.
            tvInsurance.setText(String.format(format, jobBean.insuranceType.getInsuranceAmount() + "", jobBean.insuranceType.getEnsureAmount() + ""));
        }
        // Added after the view-mode setText calls, so prefilled head counts are not run through
        // the 1000 cap in afterTextChanged.
        people_num.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view set up in initView; the view id picks the branch.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_again:
                // Hides the soft keyboard from the focused view's window before leaving, so it
                // does not stay on screen over the next activity.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
                }
                finish();
                break;
            case R.id.date_click:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
                }
                selDate();
                break;
            case R.id.tv_begin_time:
                final TimeDialog beginDialog = new TimeDialog(this);
                beginDialog.setTitle("选择开始时间");
                beginDialog.show();
                beginDialog.setListener(new TimeListener() {
                    @Override
                    public void onTimeSet(String time) {
                    }
                });
                break;
            case R.id.tv_end_time:
                final TimeDialog endDialog = new TimeDialog(this);
                endDialog.show();
                endDialog.setTitle("选择结束时间");
                endDialog.setListener(new TimeListener() {
                    @Override
                    public void onTimeSet(String time) {
                    }
                });
                break;
            case R.id.insuranceLayout:
                // Sends the text shown now to the picker; the chosen type comes back through
                // onActivityResult under request code 104.
                Intent intent1 = new Intent(this, Act_Insuranc.class);
                intent1.putExtra("insurance", tvInsurance.getText().toString());
                startActivityForResult(intent1, 104);
                break;
            case R.id.btn_new:
                // getData must run before checkData, since validation reads the title and numbers
                // fields that getData fills from the inputs.
                getData();
                if (checkData()) {
                    // publish only queues the request; the screen changes happen later in
                    // uiHandler when the reply arrives.
                    publish();
                }
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
                }
                break;
            case R.id.addStaff:
                Intent intent2 = new Intent(this, Act_PrivateHire.class);
                // In view mode this is the bean from the intent. After a create it holds the id
                // parsed from the response and the picked dates.
                intent2.putExtra("jobBean", jobBean);
                startActivity(intent2);
                break;
            case R.id.img_right_help:
                int navType = 16;
                Intent intentHelp = new Intent(this, Act_employer_nav.class);
                intentHelp.putExtra("nav", navType);
                startActivity(intentHelp);
                break;
        }
    }

    /**
     * Only request 104 with RESULT_OK changes anything; a cancelled pick keeps the earlier
     * insuranceTypeId and text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    InsuranceType insuranceType = (InsuranceType) data.getSerializableExtra("insuranceType");
                    insuranceTypeId = insuranceType.getId();
                    // Same layout as the format field: premium amount first, coverage amount
                    // second.
                    tvInsurance.setText(String.format("%s元，保障额度为%s万元", insuranceType.getInsuranceAmount() + "", insuranceType.getEnsureAmount() + ""));
                }
                break;
        }
    }

    /**
     * A cached "authority" enables creation without a network call. Any other value, including the
     * "unauthorized" default read in onCreate, asks the server, and loadHandler decides.
     */
    private void checkStatus() {
        if (status != null && status.equals("authority")) {
            btn_new.setEnabled(true);
            btn_new.setText("新建");
        } else {
            getCompanyInfo();
        }
    }

    /**
     * Shows a full-width calendar dialog anchored to the bottom of the screen. Confirming turns
     * the selected days into employDates and a begin/end range; the close button just dismisses
     * it.
     */
    public void selDate() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        final View customCalendar = View.inflate(this, R.layout.dialog_calendar, null);
        final CalendarCard calendarCard = (CalendarCard) customCalendar.findViewById(R.id.calendarCard);
        calendarCard.setMode(2);
        View close_calendar = customCalendar.findViewById(R.id.close_calendar);
        close_calendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View btn_sure = customCalendar.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null selection shows a toast and leaves the dialog open, so the
                // earlier dates stay unchanged.
                ArrayList<String> list = calendarCard.getSelectList();
                if (list != null && list.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : list) {
                        sb.append(s).append(",");
                    }
                    if (sb.length() > 0) {
                        // Each day is followed by a comma, then the last comma is cut off: picks
                        // s1, s2, s3 give "s1,s2,s3," and then "s1,s2,s3".
                        employDates = sb.toString();
                        employDates = employDates.substring(0, employDates.length() - 1);
                    }
                    // The first two entries of DateUtil.dateArea's result become beginDate and
                    // endDate, which are shown in the date field and later sent separately from
                    // the full day list.
                    String[] ss = DateUtil.dateArea(list);
                    beginDate = ss[0];
                    endDate = ss[1];
                    begin_date.setText(beginDate + "~" + endDate);
                    dialog.dismiss();
                } else {
                    ProjectUtil.showTextToast(Act_PrivateJobAdd.this, "请选择工作日期");
                }
            }
        });
        dialog.setContentView(customCalendar);
        Window window = dialog.getWindow();
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first one missing,
     * returning true only when all are present. Numbers is checked only for emptiness, so "0"
     * passes. Insurance is judged by the displayed text, not by insuranceTypeId.
     */
    private boolean checkData() {
        boolean valid = false;
        if (title == null || title.length() <= 0) {
            ProjectUtil.showTextToast(this, "请输入主题");
        } else if (beginDate == null || beginDate.length() <= 0) {
            ProjectUtil.showTextToast(this, "请选择开始日期");
        } else if (endDate == null || endDate.length() <= 0) {
            ProjectUtil.showTextToast(this, "请选择结束日期");
        } else if (numbers == null || numbers.length() <= 0) {
            ProjectUtil.showTextToast(this, "请输入人数");
        } else if (TextUtils.isEmpty(tvInsurance.getText().toString())) {
            ProjectUtil.showTextToast(this, "请选择保险类型");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Copies the inputs into fields: the title is trimmed but the head count is taken as typed.
     */
    public void getData() {
        title = ed_theme.getText().toString().trim();
        numbers = people_num.getText().toString();
    }

    /**
     * Builds "hour:minute" with the minute padded by parseTwo, so hour "9" and minute "5" give
     * "9:05". The hour is not padded. The id of timeView decides whether the result is the begin
     * or the end time.
     */
    public void onTimeSet(String hourOfDay, String minute) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(hourOfDay).append(":").append(parseTwo(minute));
        if (timeView.getId() == R.id.tv_begin_time) {
            beginTime = sBuilder.toString();
            timeView.setText(beginTime);
        } else {
            endTime = sBuilder.toString();
            timeView.setText(endTime);
        }
    }

    /**
     * Pads only a shorter value: "7" becomes "07" and "" becomes "0"; "12" is returned unchanged.
     */
    public String parseTwo(String time) {
        return (time.length() < 2) ? "0" + time : time;
    }

    /**
     * Queues a network task built by TaskFactory with uiHandler as its callback. beginTime and
     * endTime are sent as they stand, null when onTimeSet never ran. Any exception while building
     * the task is only printed, so the user gets no message.
     */
    public void publish() {
        try {
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(29, uiHandler);
            httpTask.addParam("title", title);
            httpTask.addParam("beginDate", beginDate);
            httpTask.addParam("endDate", endDate);
            httpTask.addParam("beginTime", beginTime);
            httpTask.addParam("endTime", endTime);
            httpTask.addParam("numbers", numbers);
            httpTask.addParam("jobDates", employDates);
            httpTask.addParam("insuranceTypeId", insuranceTypeId + "");
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives progress and result messages for publish, switching on arg1. 100 shows the submit
     * dialog and blocks the button. 500 carries the result, with its kind in arg2. 600 and 700
     * close the dialog and unblock the button, and 700 also shows a task-error toast.
     */
    UiHandler uiHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no dialog
            // is shown on a closing window.
            if (Act_PrivateJobAdd.this == null || isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 100:
                    if (submitDialog != null && !submitDialog.isShowing()) {
                        submitDialog.show();
                    }
                    btn_new.setClickable(false);
                    break;
                case 500:
                    if (submitDialog != null && submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    btn_new.setClickable(true);
                    // arg2 1 is the only branch that treats the reply as a created job and locks
                    // the form.
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        if (submitDialog != null) {
                            submitDialog.setContent("职位创建成功");
                        }
                        viewOnShow();
                        try {
                            // Keeps the reply from its first "{" on, so any text before the JSON
                            // object is dropped before parsing.
                            result = result.substring(result.indexOf("{"), result.length());
                            String str = new JSONObject(result).getString("jobId");
                            // Replaces any earlier bean, so addStaff forwards this id and the dates.
                            jobBean = new JobDetailBean();
                            jobBean.id = Integer.parseInt(str);
                            jobBean.beginDate = beginDate;
                            jobBean.endDate = endDate;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (msg.arg2 == 3) {
                        // Server text containing Chinese characters is shown as is; anything else
                        // is replaced by a generic failure toast. The same rule is used for arg2 3
                        // and 4.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PrivateJobAdd.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PrivateJobAdd.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PrivateJobAdd.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PrivateJobAdd.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_PrivateJobAdd.this, "数据请求失败");
                        Logger.i("lzrtest", "专用通道添加：" + msg.obj.toString());
                    }
                    break;
                case 600:
                    if (submitDialog != null && submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    btn_new.setClickable(true);
                    break;
                case 700:
                    if (submitDialog != null && submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    btn_new.setClickable(true);
                    ProjectUtil.showTextToast(Act_PrivateJobAdd.this, R.string.taskerror);
                    break;
            }
        }
    };

    /**
     * Cancel only closes the dialog. Confirm clears the "islogin" flag, calls the application's
     * exit, finishes this screen and opens Act_Login. The dialog can't be dismissed by touching
     * outside it.
     */
    private void reLoginDialog(String alert) {
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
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
                getSharedPreferences("spfconfig", MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                finish();
                Intent intent = new Intent(Act_PrivateJobAdd.this, Act_Login.class);
                startActivity(intent);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Width is 90% of the screen: a 1080-pixel-wide screen gives 972.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * Handles company-info task 106. A tenant whose status is "unauthorized", or a missing tenant,
     * keeps creating disabled. Any other status caches "authority", so later opens skip this
     * request.
     */
    UiHandler loadHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_PrivateJobAdd.this == null || isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                // Shows the loading dialog only if it is not already up, so repeated messages
                // don't stack dialogs.
                case 100:
                    if (loadDataDialog != null && !loadDataDialog.isShowing()) {
                        loadDataDialog.show();
                    }
                    break;
                case 500:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String member = "";
                        try {
                            // member starts as "", so a reply without that key or with bad JSON
                            // skips the tenant check and leaves the create button disabled.
                            member = new JSONObject(result).getString("member");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!"".equals(member)) {
                            Gson gson = new Gson();
                            MemberBean companyInfo = gson.fromJson(member, MemberBean.class);
                            if (companyInfo != null) {
                                TenantBean tenant = companyInfo.tenant;
                                // A tenant is required, and its status must be set, for either
                                // branch; with no tenant the button keeps its disabled state.
                                if (tenant != null && tenant.status.equals("unauthorized")) {
                                    btn_new.setEnabled(false);
                                    btn_new.setText("审核还未通过");
                                } else if (tenant != null) {
                                    // Caching "authority" here is what lets checkStatus skip this
                                    // request the next time the screen opens.
                                    spf.edit().putString("status", "authority").apply();
                                    btn_new.setEnabled(true);
                                    btn_new.setText("新建");
                                }
                            }
                        }
                    }
                    break;
                // Every other arg1 just closes the loading dialog; errors are not shown.
                default:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Queues the company-info request, whose progress and result go to loadHandler; a failure to
     * build it is only printed.
     */
    private void getCompanyInfo() {
        try {
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(106, loadHandler);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Caps the head count at 1000. Typing "1500" parses to 1500, shows the limit toast, replaces
     * the text with "1000" and puts the cursor at position 4, the end. That setText calls this
     * method again with "1000", which is not above the cap, so it stops.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            if (Double.parseDouble(s.toString()) > 1000) {
                ProjectUtil.showTextToast(this, "上限人数1000");
                people_num.setText("1000");
                people_num.setSelection(4);
            }
        }
    }
}
