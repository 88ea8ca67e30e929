/*
 * Lists the employees of the job passed in the intent as "jobBean" and lets the employer tick
 * unhired ones and submit them as hired. Each resume requests the list as network task 125. The
 * shared uiHandler sorts replies by msg.what: 33 is a hire submission, and any other value is
 * treated as the list reply. The adapter's checkbox listener keeps the ticked rows in idList and
 * employmentChecks, and the hire button confirms and then calls uploadHire. A successful hire
 * merges the returned stationId and status into the current rows and adds the number of ticked
 * rows to the hired counter.
 */
package com.garlerel.employer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.EmployeeBean;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * The activity is its own click listener: onClick handles only the hire button, and onItemClick
 * handles taps on list rows.
 */
public class Act_PrivateHire extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView list;
    private TextView nmubers;
    private Button btnHire;
    private Adapter adapter;

    /**
     * Rows shown by the adapter; each list reply replaces the whole list, while a hire reply edits
     * the existing beans in place.
     */
    private ArrayList<EmployeeBean> employments = new ArrayList<EmployeeBean>();
    private LoadDataDialog loadDataDialog;

    private JobDetailBean jobBean;

    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Ids of ticked rows; uploadHire joins them with commas, and getView checks them to restore
     * the tick on recycled rows.
     */
    private ArrayList<Long> idList = new ArrayList<Long>();// 添加服务对象id列表

    /**
     * Beans of ticked rows, added and removed together with idList; only its size is read, to
     * raise the hired count after a hire.
     */
    ArrayList<EmployeeBean> employmentChecks = new ArrayList<EmployeeBean>(); // 选中数据集合

    /**
     * Set from the server's "accept" field on every list load, then raised locally after a hire: 3
     * loaded plus 2 ticked shows 5.
     */
    private int accept;//录用人数
    private ImageView imgNolist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_private_hire);
        loadDataDialog = new LoadDataDialog(this);
        // Avatars fall back to the default drawable when the URI is empty or loading fails, are
        // drawn with rounded corners of radius 90, are cached in memory and on disk, and are
        // decoded with integer subsampling.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tx)
                .showImageOnFail(R.drawable.ic_tx)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(90))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        initView();
    }

    private void initView() {
        initTitle("人员录用");
        // Without a job bean only a toast is shown, and the list views and adapter are left
        // unbound.
        jobBean = (JobDetailBean) getIntent().getSerializableExtra("jobBean");
        if (jobBean == null) {
            ProjectUtil.showTextToast(this, "职位数据出错");
        } else {
            list = (ListView) findViewById(R.id.hireList);
            list.setOnItemClickListener(this);
            nmubers = (TextView) findViewById(R.id.nmubers);
            btnHire = (Button) findViewById(R.id.hire);
            imgNolist = (ImageView) findViewById(R.id.img_nolist);
            btnHire.setOnClickListener(this);
            adapter = new Adapter();
            list.setAdapter(adapter);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so coming back from Act_PersonInfo redraws it; the
        // task's start message (arg1 100) shows the loading dialog.
        getHireList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hire:
                // The confirmation opens only when at least one row is ticked; otherwise a toast
                // asks the user to choose staff.
                if (idList != null && !idList.isEmpty()) {
                    alertDialog();
                } else {
                    ProjectUtil.showTextToast(this, "请选择录用人员");
                }
                break;
        }
    }

    private void uploadHire() {
        try {
            if (loadDataDialog != null) {
                // The text is set before the task starts so that the dialog shown at arg1 100
                // reads as a submission rather than a load.
                loadDataDialog.setContent("数据提交中......");
            }
            // Task 33 is the hire submission, and the handler recognises its reply by msg.what ==
            // 33; ids 7 and 9 are sent as "7,9".
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(33, uiHandler);
            httpTask.addParam("jobId", "" + jobBean.id);
            httpTask.addParam("employmentIds", StringUtil.join(idList, ","));
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
       *获取人员列表
       * */
    private void getHireList() {
        try {
            // Task 125 fetches the job's employees; any reply whose what is not 33 is handled as
            // this list.
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(125, uiHandler);
            httpTask.addParam("jobId", "" + jobBean.id);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            if (loadDataDialog != null && loadDataDialog.isShowing()) {
                loadDataDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * arg1 is the request phase: 100 shows the loading dialog, 500 carries the result with its
     * outcome in arg2, 600 only closes the dialog, and 700 closes it and shows the
     * connection-error text. Replies are ignored once the activity is finishing.
     */
    UiHandler uiHandler = new UiHandler() {
        public void receiverMessage(Message msg) {
            if (Act_PrivateHire.this == null || Act_PrivateHire.this.isFinishing()) {
                return;
            }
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
                    // arg2 1 means the server succeeded; 3 and 4 are failures reported by the
                    // server, 5 means the login has expired, and any other value gets a generic
                    // toast.
                    if (msg.arg2 == 1) {// 后台成功返回
                        if (msg.what == 33) {
                            // Any text before the first "{" is cut off, so only the JSON object is
                            // parsed.
                            String result = msg.obj.toString().substring(msg.obj.toString().indexOf("{"));
                            String checkList = "";
                            try {
                                JSONObject json = new JSONObject(result);
                                // If the key is missing, the exception is only logged and
                                // checkList stays empty; no row is updated, but the selection is
                                // still cleared and the count still rises.
                                checkList = json.getString("exclusiveEmployments");
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                            ArrayList<EmployeeBean> employmentTure = new ArrayList<EmployeeBean>();
                            if (!"".equals(checkList)) {
                                employmentTure = JSONHelper.parseArrayList(checkList, EmployeeBean.class);
                            }
                            // Rows are matched by employmentId: a row found in the reply takes its
                            // stationId and status, so getView draws it as hired. Rows that are
                            // not in the reply keep their old values.
                            for (EmployeeBean employment : employments) {
                                for (EmployeeBean newEmployment : employmentTure) {
                                    if (newEmployment.employmentId.equals(employment.employmentId)) {
                                        employment.stationId = newEmployment.stationId;
                                        employment.status = newEmployment.status;
                                    }
                                }
                            }
                            if (loadDataDialog != null) {
                                loadDataDialog.setContent("录用成功");
                            }
                            // The selection is cleared before the redraw, so rows still unhired
                            // come back unticked, because getView rebuilds each tick from idList.
                            idList.clear();
                            adapter.notifyDataSetChanged();
                            // The count rises by the number of rows that were ticked, not by the
                            // number of rows the reply marked.
                            accept = accept + employmentChecks.size();
                            employmentChecks.clear();
                            nmubers.setText(accept + "");
                        } else {
                            String result = msg.obj.toString();
                            String deposits = "";
                            try {
                                JSONObject json = new JSONObject(result);
                                // deposits is read before "accept", so a reply without "accept"
                                // still replaces the list while the counter keeps its old value.
                                deposits = json.getString("exclusiveEmployments");
                                String s = json.getString("accept");
                                accept = Integer.parseInt(s);
                                nmubers.setText(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // When the key is missing or empty, the current rows stay on screen
                            // and only a log line is written.
                            if (!"".equals(deposits)) {
                                employments = JSONHelper.parseArrayList(deposits, EmployeeBean.class);
                                adapter.notifyDataSetChanged();
                                // An empty or null list disables the hire button and shows the
                                // empty-list image, with a toast asking the user to add dedicated
                                // staff first.
                                if (employments != null && employments.size() > 0){
                                    btnHire.setEnabled(true);
                                } else {
                                    btnHire.setEnabled(false);
                                }
                                if (employments == null || employments.isEmpty()){
                                    imgNolist.setVisibility(View.VISIBLE);
                                    ProjectUtil.showTextToast(getApplicationContext(), "请先添加专用员工");
                                } else {
                                    imgNolist.setVisibility(View.GONE);
                                }
                            } else {
                                Logger.e("----------test--------\n", "dateList is null");
                            }
                        }
                    } else if (msg.arg2 == 3) {
                        // The server's text is shown as it is only if it contains Chinese
                        // characters; otherwise a fixed failure message is used. The 4 and 5
                        // branches apply the same test.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PrivateHire.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PrivateHire.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PrivateHire.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PrivateHire.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            // An expired login opens a dialog whose confirm button leads back to
                            // the login screen.
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_PrivateHire.this, "请求数据失败");
                        Logger.i("lzrtest", "专用员工录用：" + msg.obj.toString());
                    }
                    break;
                case 600:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    break;
                case 700:// 连接出现错误
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(Act_PrivateHire.this, R.string.taskerror);
                    break;
            }
        }
    };

    /**
     * Stored in each row's tag, so a recycled row's child views are looked up only once, when the
     * row is first inflated.
     */
    private static class ViewHolder {
        public ImageView staff_photo;
        public ImageView work_type;
        public TextView staff_name;
        public TextView staff_telephone;
        public TextView staff_star;
        public TextView register;
        public CheckBox checkBox; // 选择框
        public View hired; //已录用（蒙板）
    }

    /**
     * Reads employments directly, so after the list is replaced or edited, notifyDataSetChanged is
     * enough to redraw; it also serves as the one checkbox listener for every row.
     */
    class Adapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        @Override
        public int getCount() {
            return employments.size();
        }

        @Override
        public Object getItem(int position) {
            return employments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(Act_PrivateHire.this).inflate(R.layout.item_private_hire, null);
                holder = new ViewHolder();
                holder.staff_photo = (ImageView) convertView.findViewById(R.id.staff_photo);
                holder.work_type = (ImageView) convertView.findViewById(R.id.work_type);
                holder.staff_name = (TextView) convertView.findViewById(R.id.staff_name);
                holder.staff_telephone = (TextView) convertView.findViewById(R.id.staff_telephone);
                holder.staff_star = (TextView) convertView.findViewById(R.id.staff_star);
                holder.register = (TextView) convertView.findViewById(R.id.register);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.hired = convertView.findViewById(R.id.hired);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EmployeeBean servant = employments.get(position);

            imageLoader.displayImage("http://www.images.example/image_show?url=" + servant.headPhoto, holder.staff_photo, options);
            holder.staff_name.setText(servant.fullName);
            holder.staff_telephone.setText(servant.mobile);
            holder.staff_star.setText(servant.score + "星");

            // A non-null stationId marks a hired row: the checkbox is hidden and made inert, the
            // overlay and the register label are shown, and the work_type icon appears only when
            // the status is "complete".
            if (employments.get(position).stationId != null) { // 已录用

                holder.register.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.hired.setVisibility(View.VISIBLE);
                holder.checkBox.setFocusable(false);
                holder.checkBox.setClickable(false);
                if ("complete".equals(employments.get(position).status)) {
                    holder.work_type.setVisibility(View.VISIBLE);
                } else {
                    holder.work_type.setVisibility(View.GONE);
                }
            } else { // 点选
                holder.checkBox.setFocusable(true);
                holder.checkBox.setClickable(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.register.setVisibility(View.GONE);
                // The listener is detached before setChecked, so restoring the tick on a recycled
                // row does not fire onCheckedChanged and change idList or employmentChecks; it is
                // attached again right after.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(idList.contains(employments.get(position).employmentId));
                holder.checkBox.setOnCheckedChangeListener(this);
                // The tag carries the row's bean, because the single shared listener has no other
                // way to tell which employee was toggled.
                holder.checkBox.setTag(employments.get(position));
                holder.hired.setVisibility(View.GONE);
                holder.work_type.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both selection lists are changed in the same branch, so idList and employmentChecks
            // keep the same entries.
            EmployeeBean employment = (EmployeeBean) buttonView.getTag();
            if (isChecked) {
                idList.add(employment.employmentId);
                employmentChecks.add(employment);
            } else {
                idList.remove(employment.employmentId);
                employmentChecks.remove(employment);
            }
        }
    }

    /**
     * Shows the given text with cancel and re-login buttons, used when the server reports that the
     * session has expired.
     */
    private void reLoginDialog(String alert) {
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(Act_PrivateHire.this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        View lineView = rootView.findViewById(R.id.line);
        lineView.setVisibility(View.VISIBLE);

        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                // Re-login clears "islogin" in the "spfconfig" preferences, calls the
                // application's exit, finishes this screen and opens Act_Login.
                SharedPreferences mSharedPreferences = Act_PrivateHire.this.getSharedPreferences("spfconfig", Activity.MODE_PRIVATE);
                mSharedPreferences.edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                Act_PrivateHire.this.finish();
                Intent intent = new Intent(Act_PrivateHire.this, Act_Login.class);
                Act_PrivateHire.this.startActivity(intent);
            }
        });
        // The dialog can only be closed through one of its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the screen width; for example, a 1080-pixel screen gives 972.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度为屏幕宽度的一大半
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * The confirmation shown before hiring: sure starts uploadHire and then closes the dialog, and
     * cancel only closes it.
     */
    private void alertDialog() {
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(Act_PrivateHire.this).inflate(R.layout.dialog_alert, null);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvContent.setText("确认录用？");

        rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                uploadHire();
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度为屏幕宽度的一大半
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only hired rows open Act_PersonInfo, with the row's status, stationId and the job's
        // dates; taps on unhired rows do nothing, since their selection goes through the checkbox.
        EmployeeBean employment = employments.get(position);
        if (employment.stationId != null) {
            new Intent();
            Intent intent = new Intent(this, Act_PersonInfo.class);
            intent.putExtra("type", "employ");
            intent.putExtra("clash", 0);
            intent.putExtra("status", employment.status);
            intent.putExtra("stationId", employment.stationId);
            intent.putExtra("beginDate", jobBean.beginDate);
            intent.putExtra("endDate", jobBean.endDate);
            startActivity(intent);
        }
    }
}
