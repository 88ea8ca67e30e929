/*
 * Runs a form for publishing a new job or, when a JobDetailBean arrives under the "bean" argument,
 * editing an existing one. Sub-pickers for pay method, address, job category, template, insurance,
 * job type and salary unit are started with startActivityForResult, and onActivityResult copies
 * their results into fields and views; the calendar and time dialogs write straight into their
 * views. On preview or publish, getData copies the views into string fields, checkData validates
 * them and builds jobBean, and publish sends the fields as parameters of a network task whose
 * progress comes back through uiHandler. A second task started at creation fetches the
 * per-job-type day limits that checkData enforces. The shared-preferences store supplies the
 * default phone, the default address and the guide flags.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Address_Template;
import com.garlerel.employer.activity.Act_Insuranc;
import com.garlerel.employer.activity.Act_JobInfoDetail;
import com.garlerel.employer.activity.Act_JobType;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_PayWay;
import com.garlerel.employer.activity.Act_PostSelect;
import com.garlerel.employer.activity.Act_PublishJobList;
import com.garlerel.employer.activity.Act_employer_nav;
import com.garlerel.employer.activity.Act_salaryUnit;
import com.garlerel.employer.activity.ImagePagerActivity;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.AreaAndSortBean;
import com.garlerel.employer.bean.InsuranceType;
import com.garlerel.employer.bean.JobCategoryBean;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.bean.JobType;
import com.garlerel.employer.bean.LocalizationBean;
import com.garlerel.employer.bean.LocationBean;
import com.garlerel.employer.bean.PostTemplateBean;
import com.garlerel.employer.util.DateUtil;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.ResizeLinearLayout;
import com.garlerel.employer.view.TimeDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布职位页面
 */

@SuppressLint("SimpleDateFormat")
public class Frag_Publish extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener , TextWatcher{

    /**
     * Kept in step with the "series" radio group by onCheckedChanged, sent as the "continous"
     * parameter and copied into jobBean; clearData resets it by clicking that group's first child.
     */
    private boolean continuous = true; //是否连续
    private String gender = "male"; // male:男，female:女，undefined：不限
    /**
     * The unit "月" raises the pay cap in afterTextChanged from 1000 to 8000; the unit is also
     * appended to the salary in salaryMemo and sent as its own parameter.
     */
    private String salaryUnit = "天";   //结算单位

    private JobCategoryBean jobCategory = null;    //工作分类
    /**
     * Empty until an address is picked, a template supplies one or the saved default is loaded;
     * checkData requires it only for a new job, and publish sends it only when it is non-empty.
     */
    private String localizationId = "";             //工作地址id
    /**
     * Set only by onDateSet or from the edited job, always as a "yyyy-MM-dd" string that sdf can
     * parse; null means not yet chosen, which lets onDateSet skip the order check.
     */
    private String beginDate;   	//开始日期
    private String endDate; 	    //结束日期
    private String paymentMethod;   //结算方式
    private String memo;            //工作内容
    private String telephone;		//联系电话
    private String title;		    //标题
    private String numbers;	        //数量
    private String salary;          //工资
    private String beginTime;       //开始时间
    private String endTime;         //结束时间
    /**
     * Both limits stay 0 until maxDaysHandler parses the server reply, so before then checkData
     * rejects, for job types 1 to 4, any range where the end date is later than the begin date.
     */
    private long summerAndIntern;   //职位类型1、2允许的最大天数
    private long weekendAndUsually; //职位类型3、4允许的最大天数

    /**
     * Parses the begin and end strings that onDateSet compares.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat stf = new SimpleDateFormat("HH:mm");

    private EditText ed_theme, people_num, ed_pay, job_content, tv_phone;
    private TextView job_address, settlement_way, tv_job;
    private TextView tv_salaryUnit;
    private TextView timeViewBegin,timeViewEnd;
    private Button btn_publish;

    private Intent intent;
    private RadioGroup series;
    private RadioGroup rg_sex;
    private RadioGroup contact_way;
    private LinearLayout xinzhi;

    private TextView dateViewBegin,dateViewEnd;
    private TextView dateView,timeView;

    /**
     * Non-null only when editing; it switches the title and button text, locks the date and
     * insurance pickers, skips the address check and makes publish send the edit task with a
     * jobId.
     */
    private JobDetailBean bean;
    private PostTemplateBean postTemplateBean;  //职位模板

    private LoadDataDialog loadDataDialog; //加载进度框
    private SharedPreferences spf;
    private InputMethodManager imm = null;

    private JobDetailBean jobBean = null;   //职位详情bean
    private LocalizationBean localization = null;
    /**
     * Set when the address picker returns OK, so that onResume does not overwrite the chosen
     * address with the saved default.
     */
    private boolean backFromAddrSel = false;
    /**
     * Also becomes true the first time onResume fills in the saved phone, which is what stops
     * later resumes from refilling it.
     */
    private boolean backFromTemplateSel = false;

    private ImageView imgRight;
    private Dialog dialogDate;      //日历对话框
    private Contact contact;
    private JobType jobType;   //职位类型
    private InsuranceType insuranceType;    //保险类型
    /**
     * Sent as "insuranceTypeId"; refreshed whenever a non-null insurance type arrives from the
     * edited job or the insurance picker.
     */
    private int insuranceTypeId;
    private LinearLayout insuranceLayout;
    private TextView tvInsurance;
    private TextView tvJobType;
    /**
     * Holds the most recent publish task; publish builds a new one on every call.
     */
    private HttpTask httpTask;

    /**
     * Says who makes first contact; the constant name goes to the server through String.valueOf
     * and comes back through Contact.valueOf when editing, so renaming a constant changes the
     * value sent.
     */
    public enum Contact {
        employeeActively,
        employerActively
    }

    /**
     * The edit bean is read first because showGuide and initView branch on it. loadDataDialog is
     * created before getMaxDays so that the max-days handler finds it when progress messages
     * arrive, and spf is opened before showGuide, which reads its guide flags.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (JobDetailBean) bundle.getSerializable("bean"); // 从上一个页面传进来的参数
        }
        loadDataDialog = new LoadDataDialog(getActivity(), "数据提交中......");
        getMaxDays();
        spf = getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
        showGuide();
        View view = inflater.inflate(R.layout.frag_publish, container, false);
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        initView(view);
        viewListener(view);

        // A view returned from onCreateView must not already have a parent; inflating with
        // attachToRoot false normally leaves it without one, and this removes any parent that is
        // still there.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved default phone fills a new form once; afterwards (as after a template is
        // picked) a typed phone, a template's phone and an edited job's phone stay.
        if(!backFromTemplateSel && bean == null)
        {
            backFromTemplateSel = true;
            tv_phone.setText(spf.getString("phonenum", ""));
        }

        // The saved default address fills only a new form that has no template and no address
        // returned from the picker; onActivityResult runs before onResume, so an address picked
        // just now has already set backFromAddrSel and is kept.
        if(!backFromAddrSel && bean == null && postTemplateBean == null)
        {
            backFromAddrSel = false;
            job_address.setText(spf.getString("defWorkAddr", ""));
            localizationId = spf.getString("defWorkAddrID", "");
        }
    }

    /**
     * Looks up and wires every view first, then calls initDataIfExists, which writes into these
     * same views and so needs them bound.
     */
    private void initView(View view) {
        view.findViewById(R.id.img_again).setOnClickListener(this);
        view.findViewById(R.id.btn_sel_jobmodel).setOnClickListener(this);
        view.findViewById(R.id.btn_preview).setOnClickListener(this);
        if(bean != null)
            ((TextView)view.findViewById(R.id.tv_title)).setText("编辑");
        btn_publish = (Button) view.findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);
        this.dateViewBegin = (TextView) view.findViewById(R.id.begin_date);
        this.dateViewEnd = (TextView) view.findViewById(R.id.end_date);
        this.timeViewBegin = (TextView) view.findViewById(R.id.tv_begin_time);
        this.timeViewEnd = (TextView) view.findViewById(R.id.tv_end_time);
        this.tv_salaryUnit = (TextView) view.findViewById(R.id.tv_salaryUnit);
        this.dateViewBegin.setOnClickListener(this);
        this.dateViewEnd.setOnClickListener(this);
        this.timeViewBegin.setOnClickListener(this);
        this.timeViewEnd.setOnClickListener(this);
        view.findViewById(R.id.ll_job).setOnClickListener(this);
        view.findViewById(R.id.payWay).setOnClickListener(this);
        view.findViewById(R.id.work_addr).setOnClickListener(this);
        view.findViewById(R.id.ll_jobType).setOnClickListener(this);
        rg_sex = (RadioGroup) view.findViewById(R.id.rg_sex);
        rg_sex.setOnCheckedChangeListener(this);
        series = (RadioGroup) view.findViewById(R.id.series);
        series.setOnCheckedChangeListener(this);

        xinzhi = (LinearLayout) view.findViewById(R.id.xinzhi);
        xinzhi.setOnClickListener(this);
        contact_way = (RadioGroup) view.findViewById(R.id.contact_way);
        contact_way.setOnCheckedChangeListener(this);
        ed_theme = (EditText) view.findViewById(R.id.ed_theme);
        people_num = (EditText) view.findViewById(R.id.people_num);
        ed_pay = (EditText) view.findViewById(R.id.ed_pay);
        job_content = (EditText) view.findViewById(R.id.job_content);
        tv_phone = (EditText) view.findViewById(R.id.tv_phone);
        settlement_way = (TextView) view.findViewById(R.id.tv_settlement_way);
        job_address = (TextView) view.findViewById(R.id.job_address);
        tv_job = (TextView) view.findViewById(R.id.tv_job);

        // Only these two fields get the watcher; afterTextChanged checks both of them whichever
        // one changed.
        people_num.addTextChangedListener(this);
        ed_pay.addTextChangedListener(this);

        imgRight = (ImageView)view.findViewById(R.id.img_right_delete);
        imgRight.setOnClickListener(this);
        insuranceLayout = (LinearLayout) view.findViewById(R.id.insuranceLayout);
        insuranceLayout.setOnClickListener(this);
        tvInsurance = (TextView)view.findViewById(R.id.tv_insurance);
        tvJobType = (TextView)view.findViewById(R.id.tv_jobType);

        initDataIfExists();
    }

    /**
     * 编辑职位
     */
    private void initDataIfExists(){
        // Copies the edited job into the fields and views. jobType, jobCategory and insuranceType
        // are dereferenced directly, so an edited job has to carry all three.
        if (bean != null) {
            title = bean.title;
            ed_theme.setText(title);
            memo = bean.memo;
            job_content.setText(memo);
            jobType = bean.jobType;
            tvJobType.setText(jobType.getName());
            beginDate = bean.beginDate;
            dateViewBegin.setText(beginDate);
            endDate = bean.endDate;
            dateViewEnd.setText(endDate);
            numbers = bean.numbers + "";
            people_num.setText(numbers);
            salaryUnit = bean.salaryUnit;
            tv_salaryUnit.setText(salaryUnit);
            salary = bean.salary + "";
            ed_pay.setText(salary);
            jobCategory = bean.jobCategory;
            tv_job.setText(jobCategory.name);
            paymentMethod = bean.paymentMethod;
            settlement_way.setText(paymentMethod);
            job_address.setText(bean.address);
            tv_phone.setText(bean.telephone);
            // check() fires onCheckedChanged, so continuous follows bean.continous through the
            // listener rather than being set here.
            series.check(bean.continous ? R.id.yes : R.id.no);
            gender = bean.gender;
            if (TextUtils.equals("male", gender)) {
                rg_sex.check(R.id.male);
            } else if (TextUtils.equals("female", gender)) {
                rg_sex.check(R.id.female);
            } else {
                rg_sex.check(R.id.undefined);
            }
            // Enum valueOf throws IllegalArgumentException when the stored name matches neither
            // constant, and NullPointerException when it is null.
            contact = Contact.valueOf(bean.contact);
            if (Contact.employeeActively == contact) {
                contact_way.check(R.id.s2e);
            } else {
                contact_way.check(R.id.e2s);
            }
            insuranceType = bean.insuranceType;
            insuranceTypeId = insuranceType.getId();
            // Non-empty text in this view is what checkData tests to decide that an insurance
            // option was chosen.
            tvInsurance.setText(String.format("%s元，保障额度为%s万元", insuranceType.getInsuranceAmount() + "", insuranceType.getEnsureAmount() + ""));

            btn_publish.setText("编辑");
            tvInsurance.setTextColor(getResources().getColor(R.color.text_black_middle));
            dateViewBegin.setTextColor(getResources().getColor(R.color.text_black_middle));
            dateViewEnd.setTextColor(getResources().getColor(R.color.text_black_middle));
            // An existing job's dates and insurance are locked: disabling these views keeps
            // getDate and the insurance picker from opening.
            dateViewBegin.setEnabled(false);
            dateViewEnd.setEnabled(false);
            insuranceLayout.setEnabled(false);
        }
    }

    /**
     * Dispatches every click registered in initView. Pickers that return data use request codes
     * 100 to 106, which onActivityResult decodes; the time dialogs and the calendar write into
     * their views directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_again:
                getActivity().finish();
                break;
            case R.id.img_right_delete:     //显示新手引导
                start2Guide();
                break;
            case R.id.begin_date:    	//选择起始日期
                getDate(v);
                break;
            case R.id.tv_begin_time:
                // The chosen time is written only to the view; getData later copies the view text
                // into beginTime and endTime.
                final TimeDialog beginDialog = new TimeDialog(getActivity());
                beginDialog.setTitle("选择开始时间");
                beginDialog.show();
                beginDialog.setListener(new TimeDialog.TimeListener() {
                    @Override
                    public void onTimeSet(String time) {
                        timeViewBegin.setText(time);
                    }
                });
                break;
            case R.id.tv_end_time:
                final TimeDialog endDialog = new TimeDialog(getActivity());
                endDialog.setTitle("选择结束时间");
                endDialog.show();
                endDialog.setListener(new TimeDialog.TimeListener() {
                    @Override
                    public void onTimeSet(String time) {
                        timeViewEnd.setText(time);
                    }
                });
            break;
            case R.id.insuranceLayout:
                Intent intent1 = new Intent(getActivity(), Act_Insuranc.class);
                // Passes the current selection, which is null until one is chosen or loaded from
                // the edited job.
                intent1.putExtra("insuranceType", insuranceType);
                startActivityForResult(intent1, 104);
                break;
            case R.id.btn_sel_jobmodel: //选择职位模板
                intent = new Intent(getActivity(), Act_PostSelect.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 103);
                break;
            case R.id.ll_job:	   // 选择职位
                intent = new Intent(getActivity(), Act_PublishJobList.class);
                startActivityForResult(intent, 102);
                break;
            case R.id.ll_jobType:
                intent = new Intent(getActivity(), Act_JobType.class);
                startActivityForResult(intent, 105);
                break;
            case R.id.end_date:   // 选择结束日期
                getDate(v);
                break;
            case R.id.xinzhi:  // 选择薪资结算
                intent = new Intent(getActivity(), Act_salaryUnit.class);
                startActivityForResult(intent, 106);
                break;
            case R.id.payWay:	// 选择结算方式
                intent = new Intent(getActivity(), Act_PayWay.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.work_addr:
                intent = new Intent(getActivity(), Act_Address_Template.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_preview:
                // Preview runs the same getData and checkData as publishing, so an invalid form
                // shows the same toast and opens nothing; only the jobBean built by a successful
                // checkData is passed on.
                getData();
                if (checkData()) {
                    jobBean.insurance = insuranceTypeId == 1 ? 0 : 1;
                    jobBean.insuranceType = insuranceType;
                    jobBean.insurance = insuranceType.getEnsureAmount() > 0 ? 1 : 0;
                    intent = new Intent(getActivity(), Act_JobInfoDetail.class);
                    intent.putExtra("job", jobBean);
                    intent.putExtra("jobType", tvJobType.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.btn_publish:    // 提交
                // 获取填写的数据
                getData();
                if (checkData()) {
                    // An edit asks for confirmation through showEditDialog, which then calls
                    // publish; a new job is published directly.
                    if (bean != null) {

                        showEditDialog();
                    } else {
                        publish();
                    }
                }
                // small is true while the resize listener last saw the layout shrink by more than
                // 200 pixels, so the keyboard is hidden only in that case.
                if (small) {
                    imm.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private static final int MSG_RESIZE = 3;

    /**
     * Each request code matches the picker started in onClick. -1 equals Activity.RESULT_OK, so a
     * cancelled picker leaves the form unchanged, and cases 101 to 105 also ignore a missing
     * result object.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == -1)
                    settlement_way.setText(data.getStringExtra("result"));
                break;
            case 101:
                if (resultCode == -1){
                    backFromAddrSel = true; //标记从地址管理页面返回
                    localization = (LocalizationBean) data.getSerializableExtra("result");
                    if(localization != null)
                    {
                        job_address.setText(localization.address);
                        localizationId = localization.id;
                    }
                }
                break;
            case 102:
                if (resultCode == -1) {
                    AreaAndSortBean asb = (AreaAndSortBean) data.getSerializableExtra("result");
                    if (asb != null) {
                        // A new JobCategoryBean holding only the id and name; publish sends just
                        // the id.
                        jobCategory = new JobCategoryBean();
                        jobCategory.id = asb.id;
                        jobCategory.name = asb.name;
                        tv_job.setText(jobCategory.name);
                    }
                }
            break;
            case 103:
                if (resultCode == -1) {
                    // Setting this flag also stops onResume from replacing the template's phone
                    // with the saved one.
                    backFromTemplateSel = true; //标记从模板管理页面返回
                    postTemplateBean = (PostTemplateBean) data.getSerializableExtra("result");
                    if(postTemplateBean != null)
                        setTemplate();
                }
            break;
            case 104:
                if(resultCode == Activity.RESULT_OK){
                    insuranceType = (InsuranceType) data.getSerializableExtra("insuranceType");
                    if(insuranceType != null){
                        insuranceTypeId = insuranceType.getId();
                        tvInsurance.setText(String.format("%s元，保障额度为%s万元", insuranceType.getInsuranceAmount() + "", insuranceType.getEnsureAmount() + ""));
                    }
                }
                break;
            case 105:
                if(resultCode == Activity.RESULT_OK){
                    jobType = (JobType) data.getSerializableExtra("result");
                    if(jobType != null){
                        tvJobType.setText(jobType.getName());
                    }
                }
                break;
            case 106:
                if(resultCode == Activity.RESULT_OK){
                    // Pay is cleared because the cap in afterTextChanged depends on the unit, 8000
                    // for "月" and 1000 otherwise, so a value valid under one unit could exceed the
                    // other.
                    salaryUnit = data.getStringExtra("result");
                    ed_pay.setText("");
                    ed_pay.setHint("输入薪资/"+salaryUnit);
                    tv_salaryUnit.setText(salaryUnit);
                }
            break;
        }
    }

    //设置职位模板
    private void setTemplate()
    {
        // Most fields are copied only when the template has a non-empty value, so typed values
        // survive where the template has gaps; gender is the exception and falls back to
        // undefined.
        if(postTemplateBean != null)
        {
            if(postTemplateBean.title != null && postTemplateBean.title.length() > 0)
            {
                ed_theme.setText(postTemplateBean.title);
                // The cursor goes to the trimmed length, which can never exceed the text length,
                // so setSelection stays in range.
                ed_theme.setSelection(postTemplateBean.title.trim().length());
            }

            // 模板带有职位分类时才填充其余字段
            if(postTemplateBean.jobCategory != null)
            {
                jobCategory = postTemplateBean.jobCategory;
                if(jobCategory.name != null && jobCategory.name.length() > 0)
                    tv_job.setText(jobCategory.name);

                if(postTemplateBean.continous != null)
                    series.check(postTemplateBean.continous? R.id.yes: R.id.no);

                // Setting the text runs afterTextChanged, so a template count above 1000 is cut
                // down to 1000.
                if(postTemplateBean.numbers != null)
                    people_num.setText("" + postTemplateBean.numbers);

                //刷新性别
                if(postTemplateBean.gender != null && postTemplateBean.gender.equals("male"))
                    rg_sex.check(R.id.male);
                else if(postTemplateBean.gender != null && postTemplateBean.gender.equals("female"))
                    rg_sex.check(R.id.female);
                else
                    rg_sex.check(R.id.undefined); //默认值

                if(postTemplateBean.telephone != null && postTemplateBean.telephone.length() > 0)
                    tv_phone.setText(postTemplateBean.telephone);
                if(postTemplateBean.salaryUnit != null && postTemplateBean.salaryUnit.length() > 0)
                {
                    salaryUnit = postTemplateBean.salaryUnit;
                    ed_pay.setHint("输入薪资/"+salaryUnit);
                    tv_salaryUnit.setText(salaryUnit);
                }
                // The unit is applied before the salary, so the cap in afterTextChanged checks the
                // template salary against the template's own unit.
                if(postTemplateBean.salary != null && postTemplateBean.salary.length() > 0)
                    ed_pay.setText("" + postTemplateBean.salary);
                if(postTemplateBean.paymentMethod != null && postTemplateBean.paymentMethod.length() > 0)
                    settlement_way.setText(postTemplateBean.paymentMethod);
                if(postTemplateBean.memo != null && postTemplateBean.memo.length() > 0)
                    job_content.setText(postTemplateBean.memo);

                if (postTemplateBean.jobType != null) {
                    jobType = postTemplateBean.jobType;
                    tvJobType.setText(jobType.getName());
                }

                // A template address replaces the default, and once postTemplateBean is set,
                // onResume no longer loads the saved address.
                if(postTemplateBean.localization != null)
                {
                    localization = postTemplateBean.localization;
                    job_address.setText(localization.address);
                    localizationId = localization.id;
                }
            }
        }
    }

    // 选择日期
    private void getDate(View v) {
        // dateView records which view was tapped; the confirm handler of the reused dialog reads
        // this field when clicked, so one dialog serves both the begin and the end date.
        dateView = (TextView)v;

        // The calendar dialog is built once and then reused. Later calls update its title and
        // show it again.
        if(dialogDate != null)
        {
            TextView tvTitle = (TextView) dialogDate.findViewById(R.id.tv_title);
            tvTitle.setText(v.getId() == R.id.begin_date ? "选择开始日期" : "选择结束日期");
            dialogDate.show();
        }else {
            dialogDate = new Dialog(getActivity(), R.style.MyDialog);
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_calendar, null);

            TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
            if (v.getId() == R.id.begin_date) {
                tvTitle.setText("选择开始日期");
            } else {
                tvTitle.setText("选择结束日期");
            }

            final CalendarCard calendarCard = (CalendarCard) root.findViewById(R.id.calendarCard);
            calendarCard.setMode(1);
            calendarCard.setStartDate(Calendar.getInstance());

            root.findViewById(R.id.close_calendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDate.dismiss();
                }
            });
            root.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first selected entry is used; with nothing selected the dialog just
                    // closes.
                    ArrayList<String> list = calendarCard.getSelectList();
                    if(list.size() > 0)
                        onDateSet(list.get(0).trim());
                    dialogDate.dismiss();
                }
            });

            dialogDate.setContentView(root);
            Window dialogWindow = dialogDate.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog spans the full screen width and is pinned to the bottom.
            lp.width = SystemUtil.getScreenWidth(getActivity());
            dialogWindow.setAttributes(lp);
            dialogDate.setCanceledOnTouchOutside(true);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
            dialogDate.show();
        }
    }

    // 显示发布成功
    private void showSuccess(String warn) {
        // The popup is full screen, since -1 is MATCH_PARENT for both sizes. Both buttons dismiss
        // it and clear the form, and a non-empty warn string is shown in the extra tv_warn line.
        View viewContent = View.inflate(getActivity(), R.layout.pubish_ok, null);
        TextView content = (TextView) viewContent.findViewById(R.id.content);
        final PopupWindow pop = new PopupWindow(viewContent, -1, -1);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        viewContent.findViewById(R.id.finish).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        clearData();
                    }
                });

        // 继续发布
        viewContent.findViewById(R.id.publishAgain).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        clearData();
                    }
                });

        if(warn != null && warn.length() > 0)
        {
            TextView tvWarn = (TextView) viewContent.findViewById(R.id.tv_warn);
            tvWarn.setVisibility(View.VISIBLE);
            tvWarn.setText(warn);
        }
        pop.showAtLocation(btn_publish, Gravity.CENTER, 0, 0);

        // Text and visibility can still change after showAtLocation because the popup shows this
        // same view; for an edit, publishAgain is hidden.
        if (bean != null) {
            content.setText("编辑成功!");
            viewContent.findViewById(R.id.publishAgain).setVisibility(View.GONE);
        }
    }

    // 获取数据
    public void getData() {
        // Reads every form view into the string fields; dates are not read here because onDateSet
        // stores them as they are chosen.
        String pay = ed_pay.getText().toString().trim();
        DecimalFormat df = new DecimalFormat("#.#");
        if(pay != null && !TextUtils.isEmpty(pay)){
            // The pay field is rewritten before salary is read, so the value sent is the rounded
            // one. "#.#" keeps at most one decimal and drops a trailing zero, so "12.34" becomes
            // "12.3" and "150.0" becomes "150". Writing the field also runs afterTextChanged,
            // which applies the salary cap. A lone "." is no pay.
            ed_pay.setText(pay.equals(".") ? "" : df.format(Double.parseDouble(pay)) + "");
        }
        title = ed_theme.getText().toString().trim();
        numbers = people_num.getText().toString();
        salary = ed_pay.getText().toString();

        // These are picker-filled text views; an empty one fails the matching check in checkData.
        paymentMethod = settlement_way.getText().toString();
        memo = job_content.getText().toString().trim();

        telephone = tv_phone.getText().toString().trim();
        beginTime = timeViewBegin.getText().toString();
        endTime = timeViewEnd.getText().toString();
    }

    /**
     * 验证表单信息
     */
    public boolean checkData() {

        // Checks run in the order of their toasts and stop at the first failure with a single
        // toast; only when every check passes is jobBean rebuilt and true returned.
        if(title == null || title.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请输入主题");
            return false;
        }

        // The job category is checked by its shown text, which clearData empties even though the
        // jobCategory field keeps its value.
        if(TextUtils.isEmpty(tv_job.getText().toString())){
            ProjectUtil.showTextToast(getActivity(), "请选择职位");
            return false;
        }
        if (jobType == null || jobType.getName() == null) {
            ProjectUtil.showTextToast(getActivity(), "请选择职位类型");
            return false;
        }

        if(beginDate == null || beginDate.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请选择开始日期");
            return false;
        }

        if(endDate == null || endDate.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请选择结束日期");
            return false;
        }
        // Day limits come from maxDaysHandler, and job types other than 1 to 4 have no limit. The
        // difference is compared in milliseconds: with summerAndIntern 30 the bound is 30 * 24 *
        // 3600 * 1000 = 2,592,000,000, computed in long because the limit is long. Equal dates
        // give 0, which passes whenever the limit is not negative.
        long tag = jobType.getId();
        long time = DateUtil.str2Long(endDate) - DateUtil.str2Long(beginDate);

        if(tag == 1 || tag == 2){
            if(time > summerAndIntern * 24 * 3600 * 1000){
                ProjectUtil.showTextToast(getActivity().getApplicationContext(), "工作时间不能超过" + summerAndIntern + "天");
                return false;
            }
        }else if(tag == 3 || tag == 4){
            if(time > weekendAndUsually * 24 * 3600 * 1000){
                ProjectUtil.showTextToast(getActivity().getApplicationContext(), "工作时间不能超过" + weekendAndUsually + "天");
                return false;
            }
        }
         if(numbers == null || numbers.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请输入人数");
            return false;
        }

        if(salary == null || salary.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请输入薪资");
            return false;
        }

        if(paymentMethod == null || paymentMethod.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请选择结算方式");
            return false;
        }

        // For an edit, localizationId stays empty unless a new address is picked, and publish then
        // leaves the parameter out.
        if (bean == null) {
            if (localizationId == null || localizationId.length() <= 0) {
                ProjectUtil.showTextToast(getActivity(), "请选择工作地址");
                return false;
            }
        }

        if(memo == null || memo.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请输入工作内容");
            return false;
        }

        if(telephone == null || telephone.length() <= 0)
        {
            ProjectUtil.showTextToast(getActivity(), "请输入电话号码");
            return false;
        }

        if(!ProjectUtil.isPhoneOrTelNum(telephone))
        {
            ProjectUtil.showTextToast(getActivity(), "电话号码不合法");
            return false;
        }

        if(TextUtils.isEmpty(tvInsurance.getText().toString())){
            ProjectUtil.showTextToast(getActivity(), "请选择保险选项");
            return false;
        }

        // jobBean is rebuilt on every successful check, and the preview reads it directly.
        jobBean = new JobDetailBean();
        jobBean.title = title;
        jobBean.beginDate = beginDate;
        jobBean.endDate = endDate;
        // Times are optional; views never set give empty strings, so timeArea can be just "~".
        jobBean.timeArea = beginTime + "~" + endTime;
        jobBean.continous = continuous;
        jobBean.numbers = Integer.parseInt(numbers); // 人数
        jobBean.gender = gender;
        // For example, salary "150" with unit "天" gives "150/天".
        jobBean.salaryMemo = salary + "/" + salaryUnit;
        jobBean.paymentMethod = paymentMethod;
        jobBean.memo = memo; // 职位内容
        jobBean.address = job_address.getText().toString();
        // Without a picked address, the location comes from the saved default coordinates, with 0
        // for any coordinate that is missing.
        if (localization != null) {
            jobBean.location = localization.location;
        } else {
            LocationBean spfLocation = new LocationBean(spf.getFloat("defWorkAddrX", 0), spf.getFloat("defWorkAddrY", 0));
            jobBean.location = spfLocation;
        }

        jobBean.telephone = telephone;
        // A form whose contact radio was never changed defaults to employeeActively, and the field
        // is set as well so that publish sends the same value.
        if (contact != null) {
            jobBean.contact = String.valueOf(contact);
        } else {
            jobBean.contact = String.valueOf(Contact.employeeActively);
            contact = Contact.employeeActively;
        }

        jobBean.jobCategory = jobCategory;
        // 获取当前日期
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; parts are not zero-padded, so single-digit
        // months and days appear as one digit.
        jobBean.createDate = c.get(Calendar.YEAR) + "-"
                + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);

        return true;
    }


    /**
     * 发布职位
     */
    public void publish() {
        // Reads the fields that getData and checkData set, so it must follow a successful
        // checkData. Edits use a different task code and add jobId, and all other parameters are
        // shared. A failure to build or queue the task is only printed.
        try {
            if (bean == null) {
                httpTask = (HttpTask) TaskFactory.getInstance(getActivity())
                        .produceNetTask(21, uiHandler);
            } else {
                httpTask = (HttpTask) TaskFactory.getInstance(getActivity())
                        .produceNetTask(5011, uiHandler);
            }
            if (bean != null) {
                httpTask.addParam("jobId", bean.id + "");
            }
            httpTask.addParam("title", title);
            httpTask.addParam("beginDate", beginDate);
            httpTask.addParam("endDate", endDate);
            httpTask.addParam("beginTime", beginTime);
            httpTask.addParam("endTime", endTime);

            //是否连续，与预览一致
            httpTask.addParam("continous", String.valueOf(continuous));
            httpTask.addParam("numbers", numbers);
            httpTask.addParam("gender", gender);
            httpTask.addParam("salary", salary);
            httpTask.addParam("salaryUnit", salaryUnit);
            httpTask.addParam("paymentMethod", paymentMethod);
            httpTask.addParam("telephone", telephone);
            httpTask.addParam("memo", memo);
            // jobCategory is the picked or template category; only its id is sent.
            httpTask.addParam("jobCategoryId", jobCategory.id + "");

            if (!TextUtils.isEmpty(localizationId)) {
                httpTask.addParam("localizationId", localizationId);
            }
            httpTask.addParam("insuranceTypeId", insuranceTypeId + "");
            httpTask.addParam("jobTypeId", jobType.getId() + "");
            httpTask.addParam("contact", String.valueOf(contact));

            httpTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布请求的回调，实现UiHandler接口
     */
    UiHandler uiHandler = new UiHandler() {
        // Handles the publish task's messages: arg1 100 shows the loading dialog and blocks the
        // publish button; 500 ends the request and branches on arg2; 600 and 700 end it with the
        // generic task error; any other value only re-enables the button.
        @Override
        public void receiverMessage(Message msg) {
            // Returns early once the fragment is detached or has no activity, because every branch
            // touches views or getActivity.
            if (Frag_Publish.this == null || Frag_Publish.this.isDetached() || getActivity() == null) {
                return;
            }

            if (msg.arg1 == 100) {
                if (loadDataDialog != null && !loadDataDialog.isShowing())
                    loadDataDialog.show();

                btn_publish.setClickable(false);

                // 请求结束
            } else if (msg.arg1 == 500) {

                if (loadDataDialog != null && loadDataDialog.isShowing())
                    loadDataDialog.dismiss();

                btn_publish.setClickable(true);

                // arg2 1 shows success with no warning. 3 shows success with the server text as a
                // warning only when that text contains Chinese. 4 shows such text as an error
                // toast, 5 asks for a new login, and any other code shows a generic failure and
                // logs the reply.
                if (msg.arg2 == 1) {
                    showSuccess("");
                } else if (msg.arg2 == 4) {
                    if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                        ProjectUtil.showTextToast(getActivity(),
                                msg.obj.toString());
                    } else {
                        ProjectUtil.showTextToast(getActivity(),
                                "数据请求失败");
                    }
                } else if (msg.arg2 == 3) {
                    if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                        showSuccess(msg.obj.toString());
                        // The popup's buttons also clear the form; here the form is cleared at
                        // once, while the popup is still open.
                        clearData();
                    } else {
                        ProjectUtil.showTextToast(getActivity(),
                                "数据请求失败");
                    }
                }else if(msg.arg2 == 5){
                    if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                        reLoginDialog(msg.obj.toString());
                    } else {
                        reLoginDialog("当前用户登录已失效，请重新登录！");
                    }
                }else {
                    ProjectUtil.showTextToast(getActivity(),
                            "数据请求失败");
                    Logger.i("lzrtest", "雇主版发布：" + msg.obj.toString());
                }
            } else if (msg.arg1 == 600
                    || msg.arg1 == 700) {
                if (loadDataDialog != null && loadDataDialog.isShowing())
                    loadDataDialog.dismiss();
                btn_publish.setClickable(true);
                ProjectUtil.showTextToast(getActivity(), R.string.taskerror);
                Logger.i("lzrtest", "雇主版发布：" + msg.obj.toString());

            } else {
                btn_publish.setClickable(true);
            }
        }
    };

    // 补齐两位
    public String parseTwo(String time) {
        // Pads a one-character string with a leading zero: "5" becomes "05", "12" stays as it is,
        // and an empty string becomes "0".
        return time.length() < 2 ? "0" + time : time;
    }

    /**
     * Only the minute is padded, so ("9", "5") gives "9:05"; the id of timeView decides whether
     * the begin or the end time is set.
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
     * 使用calendarcard控件选择日期
     */
    public void onDateSet(String dateStr) {

        // 开始日期
        if (dateView.getId() == R.id.begin_date) {
            // A begin date is accepted without comparison while no end date exists, and the other
            // way round. Otherwise both are parsed with sdf and the new date is refused with a
            // toast only when begin is strictly after end, so equal dates pass; a parse failure
            // leaves the date unchanged.
            if (endDate == null) {
                beginDate = dateStr;
                dateView.setText(beginDate);
            } else {
                try {
                    Date bd = sdf.parse(dateStr);
                    Date ed = sdf.parse(endDate);

                    if (bd.after(ed)) {
                        ProjectUtil.showTextToast(getActivity(),
                                "开始日期不能大于结束日期");
                    } else {
                        beginDate = dateStr;
                        dateView.setText(beginDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // 结束日期
        else {
            if (beginDate == null) {
                endDate = dateStr;
                dateView.setText(endDate);
            } else {
                try {
                    Date bd = sdf.parse(beginDate);
                    Date ed = sdf.parse(dateStr);

                    if (bd.after(ed)) {
                        ProjectUtil.showTextToast(getActivity(),
                                "结束日期不能小于开始日期");
                    } else {
                        endDate = dateStr;
                        dateView.setText(endDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When leaving, hides the keyboard if the layout was last seen shrunk; the null check covers
     * the case where no view has focus.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (small) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * One listener serves all three radio groups, and only the checked id decides which field is
     * set, so the ids must be unique across the groups.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.yes:
                continuous = true;
                break;
            case R.id.no:
                continuous = false;
                break;
            case R.id.male:
                gender = "male";
                break;
            case R.id.female:
                gender = "female";
                break;
            case R.id.undefined:
                gender = "undefined";
                break;
            case R.id.e2s:
                contact = Contact.employerActively;
                break;
            case R.id.s2e:
                contact = Contact.employeeActively;
                break;
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so resize messages
     * are handled on that thread.
     */
    private InputHandler inputHandler = new InputHandler();
    /**
     * Holds the last accepted resize: true after a shrink, false after a growth.
     */
    private boolean small = false;
    /**
     * The first resize message is swallowed without changing small.
     */
    private boolean first = true;

    // 用来监听布局变化
    public void viewListener(View v) {
        // Changes of 200 pixels or less are ignored. For example, oldh 1800 to h 1000 is below
        // 1600, so SMALLER is sent, and 1000 back to 1800 is above 1200, so BIGGER is sent. The
        // result goes through inputHandler rather than setting small here.
        ResizeLinearLayout layout = (ResizeLinearLayout) v.findViewById(R.id.ll_root);
        layout.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change;
                if (h < oldh - 200) {
                    change = SMALLER;
                } else if (h > oldh + 200) {
                    change = BIGGER;
                } else {
                    return;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                inputHandler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    if (first) {
                        first = false;
                        return;
                    }
                    if (msg.arg1 == SMALLER) {
                        small = true;
                    } else {
                        small = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Empties the typed fields, dates and times and restores the saved phone and address.
        // jobType, insuranceType, salaryUnit, contact and jobCategory keep their values, but
        // tv_job is emptied, so checkData asks for a job again.
        ed_theme.setText(null);
        people_num.setText(null);
        ed_pay.setText(null);
        job_content.setText(null);
        tv_phone.setText(spf.getString("phonenum",""));
        job_address.setText(spf.getString("defWorkAddr", ""));
        localizationId = spf.getString("defWorkAddrID", "");
        settlement_way.setText(null);
        tv_job.setText(null);
        // The date fields are also set back to null below, so onDateSet skips the order check on
        // the next pick.
        dateViewBegin.setText(null);
        dateViewEnd.setText(null);
        timeViewBegin.setText(null);
        timeViewEnd.setText(null);
        // Clicking the first radio of each group fires onCheckedChanged, which resets continuous
        // and gender to the values of those buttons.
        series.getChildAt(0).performClick();
        rg_sex.getChildAt(0).performClick();
        beginDate = null;
        endDate = null;
        beginTime = null;
        endTime = null;
    }

    /**
     * 当用户登录过期时要重新登录，点击取消关闭dialog，点击重新登陆将清除登录状态并跳转到登录页面
     */
    private void reLoginDialog(String alert) {
        // Cancel only closes the dialog. The sure button clears the "islogin" flag in the shared
        // store, calls the application's exit, finishes this activity and opens the login page.
        final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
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
                SharedPreferences spf = getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                spf.edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Act_Login.class);
                startActivity(intent);
            }
        });


        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 90% of the screen width.
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after an edit to either watched field and checks both. Writing the cap value fires this
     * method again, where the value equals the cap and is left alone, so the rewriting stops after
     * one round. For example, 9000 with unit 月 becomes 8000, and 1500 with any other unit becomes
     * 1000.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String pay = ed_pay.getText().toString().trim();
        String people = people_num.getText().toString().trim();
        double putNum;
        // A lone "." would make parseDouble throw, so it is skipped.
        if (pay.length() > 0 && !pay.equals(".")) {
            putNum = Double.parseDouble(pay);
            if (tv_salaryUnit.getText().equals("月")) {
                if (putNum > 8000) {
                    ProjectUtil.showTextToast(getActivity(), "上限薪资8000/月");
                    ed_pay.setText("8000");
                }
            } else {
                if (putNum > 1000) {
                    ProjectUtil.showTextToast(getActivity(), "上限薪资1000");
                    ed_pay.setText("1000");
                }
            }
        }
        if (people.length() > 0) {
            putNum = Double.parseDouble(people);
            if (putNum > 1000) {
                ProjectUtil.showTextToast(getActivity(), "上限人数1000");
                people_num.setText("1000");
                // 4 is the length of "1000", which puts the cursor at the end.
                people_num.setSelection(4);
            }
        }
    }

    /**
     * Dismisses the reused calendar dialog if it is still showing, so it is not left open after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogDate != null && dialogDate.isShowing()) {
            dialogDate.dismiss();
        }
    }

    /**
     * 获取各职位类型允许的最大天数
     */
    private void getMaxDays(){
        // Called from onCreateView, with results delivered to maxDaysHandler; a failure to create
        // the task is only printed, which leaves both limits at 0.
        try {
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(5004, maxDaysHandler);
            httpTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares loadDataDialog with the publish handler. On arg1 500 with arg2 1, it expects a JSON
     * object whose "maxDays" object holds the long fields "summerAndIntern" and
     * "weekendAndUsually"; a missing key throws JSONException and can leave one or both limits
     * unchanged.
     */
    UiHandler maxDaysHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {

            if (Frag_Publish.this == null || Frag_Publish.this.isDetached() || getActivity() == null) {
                return;
            }

            if (msg.arg1 == 100) {
                if (loadDataDialog != null && !loadDataDialog.isShowing())
                    loadDataDialog.show();
                // 请求结束
            } else if (msg.arg1 == 500) {

                if (loadDataDialog != null && loadDataDialog.isShowing())
                    loadDataDialog.dismiss();

                if(msg.arg2 == 1){
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);
                        JSONObject jsonChild = json.getJSONObject("maxDays");
                        summerAndIntern = jsonChild.getLong("summerAndIntern");
                        weekendAndUsually = jsonChild.getLong("weekendAndUsually");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == 600
                    || msg.arg1 == 700) {
                if (loadDataDialog != null && loadDataDialog.isShowing())
                    loadDataDialog.dismiss();
            }
        }
    };

    /**
     * 显示新手引导
     */
    private void showGuide(){
        // Guide 11 is for a new job and guide 21 for an edit; each opens at startup while its
        // "nav_" preference is true or absent.
        if (bean == null) {       //1.发布页新手引导
            int navId = 11;
            String nav = "nav_" + navId;
            if (spf.getBoolean(nav, true)) {
                Intent intent = new Intent(getActivity(), Act_employer_nav.class);
                intent.putExtra("nav", navId);
                startActivity(intent);
            }
        } else {                    //2.编辑页新手引导
            int navId = 21;
            String nav = "nav_" + navId;
            if (spf.getBoolean(nav, true)) {
                Intent intent = new Intent(getActivity(), Act_employer_nav.class);
                intent.putExtra("nav", navId);
                startActivity(intent);
            }
        }
    }

    /**
     * 启动新手引导
     */
    private void start2Guide(){
        if (bean == null) {
            Intent intent = new Intent(getActivity(), Act_employer_nav.class);
            intent.putExtra("nav", 11);
            startActivity(intent);
        } else{
            ArrayList<String> list = new ArrayList<>();
            list.add("drawable://" + R.drawable.gz_bz21);
            list.add("drawable://" + R.drawable.gz_bz22);

            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            intent.putExtra("image_urls", list);
            intent.putExtra("image_index", 0);
            startActivity(intent);
        }
    }

    /**
     * Confirmation step for edits: publish runs only when sure is tapped, and touching outside the
     * dialog does not cancel it.
     */
    private void showEditDialog() {
        final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
        TextView tvContetn = (TextView) rootView.findViewById(R.id.tv_content);
        tvContetn.setText("是否确认编辑此职位？");
        rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                publish();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

}
