/*
 * Shows one worker's profile and work-experience list for a single station, and lets the employer
 * either hire the worker (type "enroll") or change their working days (type "employ"). onCreate
 * reads the intent extras and builds the views and the Frag_JobDate fragment, then starts a
 * network task; uiHandler parses its JSON reply into person and experienceList, and initData fills
 * the views and the fragment's days. The action button, the date icon and the phone number open
 * dialogs: selDate picks days into employDates and dateChangeList, alertDialog or the AlertDialog
 * confirmation calls changeAccept, and acceptHandler reports the outcome and pushes the chosen
 * days back to the fragment. fixStationDays and fixdaysUser are filled by initData and read later
 * by selDate, so the calendar can only preselect days once the detail reply has arrived.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.EmployedPersonBean;
import com.garlerel.employer.bean.ExperiencesInfoBean;
import com.garlerel.employer.bean.FixStationDaysBean;
import com.garlerel.employer.bean.JobStatus;
import com.garlerel.employer.bean.ServantBean;
import com.garlerel.employer.fragment.Frag_JobDate;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.AlertDialog;
import com.garlerel.employer.view.FixedListView;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen whose behaviour branches on the "type" extra: "employ" adjusts an existing hire's days
 * and "enroll" hires a candidate; most click and dialog paths compare against these two strings.
 */
public class Act_PersonInfo extends BaseFragmentActivity implements OnClickListener {
    private DisplayImageOptions options;
    private FragmentManager fragmentManager;
    private TextView tvHeight;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvSex;
    private TextView tvScore;
    private TextView tvSchool;
    private TextView tvNull;
    private ImageView imgPhoto;
    private ImageView imgDuo;
    private ImageView imgDate;
    private ImageView imgHelp;
    private Button btnClick;
    private FixedListView listView;
    private ExperienceAdapter adapter;
    /**
     * Starts as an empty bean and is replaced by whatever Gson parses from the detail reply, which
     * can be null.
     */
    private EmployedPersonBean person = new EmployedPersonBean();
    /**
     * ExperienceAdapter reads this field on every call, so the handler can swap in a new list and
     * just call notifyDataSetChanged.
     */
    private ArrayList<ExperiencesInfoBean> experienceList = new ArrayList<ExperiencesInfoBean>();
    private Frag_JobDate frag_date;
    private String phoneNum;
    /**
     * Shared slot reused by the guide, dial and help navigation; each path overwrites it just
     * before startActivity.
     */
    private Intent intent;
    /**
     * Must be present in the launching intent, because initView, initData and the click handlers
     * call equals on it directly.
     */
    private String type;
    /**
     * The long extra turned into text; a missing extra becomes "0", and 42L becomes "42".
     */
    private String stationId;
    /**
     * Together with endDate, a yyyy-MM-dd string that selDate parses to bound the calendar.
     */
    private String beginDate;
    private String endDate;
    /**
     * Comma-joined days chosen in the calendar, sent by changeAccept only when needDate is true.
     */
    private String employDates;
    /**
     * Every scheduled day from the last detail reply; the employ path preselects all of them in
     * the calendar.
     */
    private FixStationDaysBean[] fixStationDays;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LoadDataDialog loadDataDialog;
    private Gson gson;
    /**
     * Only the scheduled days from today onward, built in initData on the enroll path and
     * preselected by selDate.
     */
    private FixStationDaysBean[] fixdaysUser = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The calendar dialog, kept as a field so the close and confirm listeners created in selDate
     * can dismiss it.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_info);
        loadDataDialog = new LoadDataDialog(this);
        // Avatar options: a fallback drawable when the URL is empty or loading fails, memory and
        // disk caching, and corners rounded with radius 90.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tx)
                .showImageOnFail(R.drawable.ic_tx)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(90))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        type = getIntent().getStringExtra("type");
        // Concatenation with "" turns the long into its decimal text for the request parameter.
        stationId = (getIntent().getLongExtra("stationId", 0)) + "";
        GsonBuilder builder = new GsonBuilder();
        //format日期显示格式
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // Any Date fields read by this Gson instance, such as the scheduled days, must arrive in
        // the pattern set just above.
        gson = builder.create();
        endDate = getIntent().getStringExtra("endDate");
        beginDate = getIntent().getStringExtra("beginDate");
        // initView must run before getDetailList, because the reply handler uses the adapter and
        // frag_date that it creates.
        initView();
        getDetailList();
    }

    private void initView() {
        // The transaction begun here is only committed at the end, after frag_date has been
        // created and configured.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        findViewById(R.id.includeTitle).setBackgroundColor(Color.TRANSPARENT);
        // Title text depends on type: an adjustment title for "employ", a person-info title for
        // anything else.
        if (type.equals("employ")) {
            ((TextView) findViewById(R.id.title_name)).setText("员工调整");
        } else {
            ((TextView) findViewById(R.id.title_name)).setText("人员信息");
        }
        listView = (FixedListView) findViewById(R.id.experienceList);
        adapter = new ExperienceAdapter();
        listView.setAdapter(adapter);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvScore = (TextView) findViewById(R.id.tv_score);
        imgPhoto = (ImageView) findViewById(R.id.img_photo);
        imgDuo = (ImageView) findViewById(R.id.img_duo);
        btnClick = (Button) findViewById(R.id.btn_click);
        tvNull = (TextView) findViewById(R.id.tv_null);
        btnClick.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);
        imgDate = (ImageView) findViewById(R.id.img_right_delete);
        imgDate.setOnClickListener(this);
        imgHelp = (ImageView) findViewById(R.id.img_right_help);
        imgHelp.setOnClickListener(this);
        // Created here but attached in the transaction at the end; initData later hands it the
        // scheduled days.
        frag_date = new Frag_JobDate(0);
        if (type.equals("employ")) {
            int n = 5;
            String nav = "nav_" + n;
            // The employ guide screen opens whenever the "nav_5" flag is true or missing; this
            // class only reads the flag.
            SharedPreferences sp = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
            if (sp.getBoolean(nav, true)) {
                intent = new Intent(Act_PersonInfo.this, Act_employer_nav.class);
                intent.putExtra("nav", n);
                startActivity(intent);
            }
            // On the employ path a "status" extra is required; when it equals JobStatus.COMPLETE
            // the adjustment button is hidden.
            if (getIntent().getStringExtra("status").equals(JobStatus.COMPLETE)) {
                btnClick.setVisibility(View.GONE);
            }
            btnClick.setText("用工调整");
        } else if (type.equals("enroll")) {
            // Enroll shows the date-picker icon and the help icon, which onClick maps to selDate
            // and to guide page 4.
            imgDate.setVisibility(View.VISIBLE);
            imgDate.setImageResource(R.drawable.btn_select_date);
            imgHelp.setVisibility(View.VISIBLE);
            btnClick.setText("直接录用");
        }
        // A positive "clash" extra shows the duo marker; a missing extra counts as 0 and hides it.
        if (getIntent().getIntExtra("clash", 0) > 0) {
            imgDuo.setVisibility(View.VISIBLE);
        } else {
            imgDuo.setVisibility(View.GONE);
        }
        // Tagged with the fragment's simple class name so it can be found again by tag.
        fragmentTransaction.add(R.id.container, frag_date, Frag_JobDate.class.getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Fills the header, the experience list and the fragment from one parsed reply; a null person
     * leaves the screen unchanged.
     */
    private void initData(EmployedPersonBean person) {
        if (person != null) {
            // The list is already in the field, so only a refresh is needed; the "no records" view
            // shows exactly when it is empty.
            if (experienceList != null) {
                adapter.notifyDataSetChanged();
                tvNull.setVisibility(experienceList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            //任用期
            if (person.fixStationDays != null) {
                fixStationDays = person.fixStationDays;
                Logger.i("Act_PersonInfo", "person.fixStationDays==" + person.fixStationDays.toString());
                if (type.equals("enroll")) {
                    // 获取今天的日期
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    Date todayDate = cal.getTime();
                    List<FixStationDaysBean> list = new ArrayList<FixStationDaysBean>();
                    if (fixStationDays != null && fixStationDays.length > 0) {
                        for (int i = 0; i < fixStationDays.length; i++) {
                            if (fixStationDays[i].employDate.compareTo(todayDate) >= 0) {
                                list.add(fixStationDays[i]);
                            }
                        }
                    }
                    // The same filtered days go both to the fragment and into fixdaysUser, so the
                    // enroll calendar preselects only future days.
                    FixStationDaysBean[] fixdays = list.toArray(new FixStationDaysBean[list.size()]);
                    fixdaysUser = list.toArray(new FixStationDaysBean[list.size()]);
                    if (fixdays != null) {
                        frag_date.setEmployDates(fixdays);
                    }
                } else {
                    // The employ path shows every scheduled day, including past ones.
                    frag_date.setEmployDates(fixStationDays);
                }
            }
            ServantBean servant = person.servant;
            if (servant != null) {
                tvPhone.setEnabled(true);
                // A missing photo or the literal text "null" falls back to the default avatar
                // drawable.
                if (servant.headPhoto != null && !servant.headPhoto.equals("null")) {
                    imageLoader.displayImage("http://www.employer.example/image_show?url=" + servant.headPhoto, imgPhoto, options);
                } else {
                    imageLoader.displayImage("drawable://" + R.drawable.ic_tx, imgPhoto, options);
                }
                tvName.setText(servant.fullName);
                // Rewrites servant.height in place, adding the "cm" suffix; the handler passes a
                // freshly parsed bean on each load.
                if (servant.height != null && !"null".equals(servant.height)) {
                    servant.height += "cm";
                } else {
                    servant.height = "不详";
                }
                tvHeight.setText("身高：" + servant.height);
                tvPhone.setText(servant.memberMobile);
                // Only the exact values "female" and "male" map to a sex; any other value, null
                // included, shows the unknown text.
                if ("female".equals(servant.gender)) {
                    tvSex.setText("性别：女");
                } else if ("male".equals(servant.gender)) {
                    tvSex.setText("性别：男");
                } else {
                    tvSex.setText("性别：不详");
                }
                tvScore.setText(servant.score + "星");
                if (servant.university != null) {
                    tvSchool.setText(servant.university.name);
                } else {
                    tvSchool.setText("不详");
                }
                // Saved for call(), which shows and dials this number.
                phoneNum = servant.memberMobile;
            } else {
                // With no servant the screen shows anonymous placeholders and disables the phone
                // view, so its click cannot open the call dialog.
                tvName.setText("匿名");
                tvHeight.setText("身高：");
                tvPhone.setText("不详");
                tvSex.setText("性别：");
                tvScore.setText("0星");
                tvPhone.setEnabled(false);
            }
        }
    }

    /**
     * Row views cached in each recycled row's tag so getView does not search for them again.
     */
    static class ViewHolder {
        TextView workPlace;
        TextView work;
        TextView score;
    }

    /**
     * Backs the experience list directly from the activity's experienceList field.
     */
    class ExperienceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return experienceList.size();
        }

        @Override
        public Object getItem(int position) {
            return experienceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // 自定义视图
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(Act_PersonInfo.this, R.layout.item_person_experience, null);
                viewHolder.workPlace = (TextView) convertView.findViewById(R.id.workPlace);
                viewHolder.work = (TextView) convertView.findViewById(R.id.work);
                viewHolder.score = (TextView) convertView.findViewById(R.id.score);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows alternate backgrounds: even positions (0, 2, ...) white, odd ones light grey.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#f9f9fb"));
            }
            viewHolder.workPlace.setText(experienceList.get(position).title);
            viewHolder.work.setText(experienceList.get(position).jobCategory);
            // A score of 0 shows a "none yet" label instead of "0星".
            if (experienceList.get(position).score == 0) {
                viewHolder.score.setText("暂无");
            } else {
                viewHolder.score.setText(experienceList.get(position).score + "星");
            }
            return convertView;
        }
    }

    /**
     * Bottom-sheet style dialog showing the saved number; the close icon and the top backdrop view
     * both just dismiss it.
     */
    private void call() {
        final Dialog callDialog = new Dialog(this, R.style.MyDialog);
        View root = LayoutInflater.from(this).inflate(R.layout.pop_call, null);
        ((TextView) root.findViewById(R.id.tv_phone_num)).setText(phoneNum);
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
                // The DIAL action only opens the dialer with the number filled in; the user still
                // places the call.
                intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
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
        Window dialogWindow = callDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the dialog to the full screen width reported by SystemUtil.
        lp.width = SystemUtil.getScreenWidth(this);
        dialogWindow.setAttributes(lp);
        callDialog.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        callDialog.show();
    }

    private void getDetailList() {
        try {
            // Task id 119 goes to the factory with uiHandler as the callback and the station id as
            // its only parameter; any exception is only printed, leaving the screen empty.
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this)
                    .produceNetTask(119, uiHandler);
            httpTask.addParam("stationId", stationId);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler uiHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_PersonInfo.this == null || Act_PersonInfo.this.isFinishing()) {
                return;
            }
            // arg1 carries the task phase: 100 shows the loading dialog, 500 carries the reply,
            // and 600 and 700 dismiss it, with 700 also showing the task-error toast.
            switch (msg.arg1) {
                case 100:
                    if (loadDataDialog != null) {
                        loadDataDialog.show();
                    }
                    break;
                case 500:
                    loadDataDialog.dismiss();
                    // arg2 1 marks a successful reply; any other value shows the reply's text as a
                    // toast.
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String station = "";
                        String experiences = "";
                        try {
                            // If the JSON cannot be read, both strings stay empty; Gson returns
                            // null for empty input, so person becomes null and initData skips
                            // everything.
                            JSONObject jsonObject = new JSONObject(result);
                            station = jsonObject.getString("station");
                            experiences = jsonObject.getString("experiences");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        person = gson.fromJson(station, EmployedPersonBean.class);
                        experienceList = gson.fromJson(experiences, new TypeToken<ArrayList<ExperiencesInfoBean>>(){}.getType());
                        // A missing or unreadable experiences array becomes an empty list, so the
                        // adapter and the empty-state check never meet null.
                        if (experienceList == null) {
                            experienceList = new ArrayList<ExperiencesInfoBean>();
                        }
                        initData(person);
                    } else {
                        ProjectUtil.showTextToast(Act_PersonInfo.this, msg.obj.toString());
                    }
                    break;
                case 600:
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    break;
                case 700:
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(Act_PersonInfo.this,
                            R.string.taskerror);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches every listener set in initView; the back and "again" icons both close the
        // screen.
        switch (v.getId()) {
            case R.id.tv_phone:
                call();
                break;
            case R.id.img_back:
            case R.id.img_again:
                finish();
                break;
            case R.id.img_right_delete:// 右上角第一个按钮，选择用工日期
                // Opens the calendar with a "hire" label on its confirm button.
                selDate("录用");
                break;
            case R.id.img_right_help:// 跳转到引导页
                // Only the enroll screen opens guide page 4; elsewhere the click does nothing.
                if (type.equals("enroll")) {
                    int n = 4;
                    Act_PersonInfo.this.intent = new Intent(Act_PersonInfo.this, Act_employer_nav.class);
                    Act_PersonInfo.this.intent.putExtra("nav", n);
                    startActivity(intent);
                }
                break;
            case R.id.btn_click:
                // Employ goes through the calendar first; enroll asks for confirmation and then
                // hires with function 26 without sending any days.
                if (type.equals("employ")) {
                    selDate("确认");
                } else {
                    final AlertDialog dialog = new AlertDialog(this);
                    dialog.setContent("一定要面试过学生后再点击录用，否则会给学生带来困扰。是否确定录用");
                    dialog.setType(1);
                    dialog.setTvBtnCancel("取消");
                    dialog.setTvBtnSure("确定");
                    dialog.setSureButtonListener(new AlertDialog.SureButtonListener() {
                        @Override
                        public void clickEvent() {
                            changeAccept(26, false);
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    UiHandler acceptHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_PersonInfo.this == null || Act_PersonInfo.this.isFinishing()) {
                return;
            }
            Logger.e("devtest", "录用： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            // Same phase codes as uiHandler; msg.what holds the function id, so 30 identifies a
            // day adjustment.
            switch (msg.arg1) {
                case 100:
                    // Only updates the loading text when the dialog is not showing; it does not
                    // show the dialog itself.
                    if (loadDataDialog != null && !loadDataDialog.isShowing()) {
                        loadDataDialog.setContent("数据提交中......");
                    }
                    break;
                case 500:
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    if (msg.arg2 == 1) {
                        // An adjustment only confirms; a hire also hides the button and returns
                        // RESULT_OK with the launching intent to the caller.
                        if (msg.what == 30) {
                            ProjectUtil.showTextToast(Act_PersonInfo.this, "用工时间调整成功");
                        } else {
                            ProjectUtil.showTextToast(Act_PersonInfo.this, "录用成功");
                            btnClick.setVisibility(View.GONE);
                            setResult(Act_PersonInfo.RESULT_OK, getIntent());
                        }
                        // Both successes push the days picked in the calendar into the fragment.
                        frag_date.setDates(dateChangeList);
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PersonInfo.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PersonInfo.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PersonInfo.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PersonInfo.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_PersonInfo.this, "请求数据失败");
                        Logger.i("devtest", "人员信息录用：" + msg.obj.toString());
                    }
                    break;
                case 600:
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(Act_PersonInfo.this,
                            Act_PersonInfo.this.getString(R.string.nettimeout));
                    break;
                case 700:
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(Act_PersonInfo.this,
                            Act_PersonInfo.this.getString(R.string.taskerror));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param functionId 根据  functionId判断执行是录用还是  用工调整
     */
    private void changeAccept(int functionId, boolean needDate) {
        // Function 26 hires and 30 adjusts; both send the single station id under "stationIds",
        // and the days only when needDate is true.
        try {
            HttpTask acceptTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
                    .produceNetTask(functionId, acceptHandler);
            acceptTask.addParam("stationIds", stationId);
            if (needDate)
                acceptTask.addParam("employDates", employDates);
            acceptTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(acceptTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reLoginDialog(String alert) {
        // Two-button dialog; cancel just closes it, while the confirm button logs the user out.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
                null);
        TextView tvContext = (TextView) rootView
                .findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = ((Button) rootView.findViewById(R.id.cancel));
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = ((Button) rootView.findViewById(R.id.sure));
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                // The login flag is cleared before the app-wide exit, the finish and the jump to
                // the login screen.
                SharedPreferences sp = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
                sp.edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                Act_PersonInfo.this.finish();
                Intent intent = new Intent(Act_PersonInfo.this, Act_Login.class);
                Act_PersonInfo.this.startActivity(intent);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        // Ninety percent of the screen width, so 1080 px becomes 972.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * Final confirmation after the calendar; the sure button sends with days, using function 30
     * for employ and 26 otherwise.
     */
    private void alertDialog(String alert) {
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        rootView.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Restores the date icon that the enroll confirm in selDate hid before opening
                // this dialog.
                imgDate.setVisibility(View.VISIBLE);
            }
        });
        rootView.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("employ")) {
                    changeAccept(30, true);
                } else {
                    changeAccept(26, true);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * 选择用工日期
     */
    private ArrayList<String> dateChangeList;

    /**
     * Builds the bottom calendar dialog bounded by beginDate and endDate, preselecting the current
     * scheduled days.
     */
    public void selDate(String btnText) {
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        View customCalendar = View.inflate(this, R.layout.dialog_calendar, null);
        Button btnSure = (Button) customCalendar.findViewById(R.id.btn_sure);
        btnSure.setText(btnText);
        final CalendarCard calendarCard;
        calendarCard = (CalendarCard) customCalendar.findViewById(R.id.calendarCard);
        Date sDate = null;
        Date eDate = null;
        // The pattern is set again here so both parses read plain yyyy-MM-dd strings.
        dateFormat.applyPattern("yyyy-MM-dd");
        try {
            eDate = dateFormat.parse(endDate);
            sDate = dateFormat.parse(beginDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(sDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(eDate);
        // The first selectable day is the later of now and beginDate; if beginDate is ahead, the
        // calendar starts on it.
        if (beginCal.after(c)) {
            c.setTime(sDate);
        }
        if (type.equals("employ")) {
            setDialogDates(fixStationDays, calendarCard);
            // On the employ path the start moves one more day, so today (or beginDate) itself
            // cannot be chosen.
            c.add(Calendar.DATE, +1);
        } else if (type.equals("enroll")) {
            // Enroll preselects only the future days kept in initData; with no reply yet nothing
            // is preselected.
            setDialogDates(fixdaysUser, calendarCard);
        }
        calendarCard.setMode(2);
        calendarCard.setStartDate(c);
        calendarCard.setEndDate(endCal);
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
                // Joins the picks with commas and drops the last one: picks a and b give "a,b,"
                // and then "a,b"; with nothing picked, employDates keeps its previous value.
                dateChangeList = calendarCard.getSelectList();
                StringBuilder sb = new StringBuilder();
                if (dateChangeList != null && !dateChangeList.isEmpty()) {
                    for (String s : dateChangeList) {
                        sb.append(s).append(",");
                    }
                    if (sb.length() > 0) {
                        employDates = sb.toString();
                        employDates = employDates.substring(0, employDates.length() - 1);
                    }
                }
                if (type.equals("employ")) {
                    alertDialog("确认调整用工日期？");
                } else if (type.equals("enroll")) {
                    alertDialog("确认录用？");
                    // The enroll path hides the date icon while the confirmation is open; its
                    // cancel button shows it again.
                    imgDate.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(customCalendar);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full width and bottom gravity make the calendar slide up as a sheet with the popup
        // animation.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * Turns each scheduled day into the first ten characters of its date text, which for a
     * yyyy-MM-dd HH:mm:ss value is the yyyy-MM-dd day; returns true only when at least one day was
     * passed.
     */
    public boolean setDialogDates(FixStationDaysBean[] employD, CalendarCard mCalendarCard) {
        boolean ret = false;
        if (employD != null && employD.length > 0) {
            ArrayList<String> dates = new ArrayList<String>();
            for (int i = 0; i < employD.length; i++) {
                dates.add(employD[i].getEmployDate().substring(0, 10));
            }
            mCalendarCard.setSelectList(dates);
            ret = true;
        }
        return ret;
    }
}
