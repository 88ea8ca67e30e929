/*
 * Shows the user's saved address templates in a list and fetches them again from the server each
 * time the screen resumes, so additions or edits made on the add/edit screen appear on return. The
 * network reply arrives through uiHandler. On success it replaces dataList, stores the default
 * entry in the "spfconfig" preferences, sets that entry as this activity's result and refreshes
 * the adapter. The "selectable" intent extra, true when absent, chooses the mode: when true, each
 * row's check control returns that address to the caller and closes the screen; when false, a row
 * tap opens the editing screen for that row. An expired login leads to reLoginDialog, which clears
 * the login flag and opens the login screen.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.LocalizationBean;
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

/**
 * 选择地址
 */

public class Act_Address_Template extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Reassigned on each successful load; the adapter reads this field on every call, so it shows
     * whichever list was assigned last.
     */
    private ArrayList<LocalizationBean> dataList = new ArrayList<LocalizationBean>();
    private ListView list;
    private SharedPreferences spf;
    private Adapter adapter = null;
    /**
     * Limits the loading dialog to the first request; later reloads triggered from onResume run
     * without it.
     */
    private boolean firstLoad = true;
    private TextView tvTitle;
    private TextView imgNolist;
    private LoadDataDialog loadDataDialog;
    /**
     * The launching intent, reused as the result intent so the chosen or default address travels
     * back under the "result" extra.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default-address keys written by the load handler go into this preference file, the
        // same file reLoginDialog edits.
        spf = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
        setContentView(R.layout.act_address_template);
        loadDataDialog = new LoadDataDialog(this);
        intent = getIntent();
        adapter = new Adapter();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the list reloads
        // after returning from the add or edit screen.
        getAddressList();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.template_address));
        list = (ListView)findViewById(R.id.list);
        imgNolist = (TextView) findViewById(R.id.img_nolist);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);
        View addBtn = findViewById(R.id.img_add);
        addBtn.setOnClickListener(this);
        // When selectable, tapping anywhere in a row forwards to that row's check control, so both
        // paths share the select-and-finish logic set up in getView.
        if (getIntent().getBooleanExtra("selectable", true)){
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.findViewById(R.id.checkAddr).performClick();
                }
            });
        }else
            list.setOnItemClickListener(this);

        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            // Both this control and the back control only close the screen; neither sets a result
            // here.
            case R.id.img_again:
                finish();
                break;
            case R.id.img_add:
                Intent intent = new Intent(Act_Address_Template.this, Act_AddAddressModel.class);
                // The "add" flag opens the editor in create mode, unlike onItemClick, which passes
                // an existing entry.
                intent.putExtra("add",true);
                startActivity(intent);
                break;
        }
    }

    UiHandler uiHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_Address_Template.this == null || Act_Address_Template.this.isFinishing()) {
                return;
            }
            // arg1 carries the task stage: 100 shows the loading dialog, 500 delivers a reply
            // whose status is in arg2, 600 only hides the dialog, and 700 hides it and shows a
            // task-error toast.
            switch (msg.arg1) {
                case 100:
                    if (loadDataDialog != null && firstLoad) {
                        loadDataDialog.show();
                        firstLoad = false;
                    }
                    break;
                case 500:
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    // arg2 of 1 is the success case; 3 and 4 show the server's text, 5 asks the
                    // user to log in again, and any other value shows a generic failure.
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String localizations = "";
                        try {
                            // If the reply lacks this key or isn't JSON, the exception leaves
                            // localizations empty, so the list stays unchanged and only a log line
                            // is written.
                            localizations = new JSONObject(result).getString("localizations");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!"".equals(localizations)) {
                            dataList = JSONHelper.parseArrayList(localizations, LocalizationBean.class);
                            for (LocalizationBean local : dataList) {
                                // Only the first entry flagged as default is stored, because the
                                // break ends the scan there. Its address, id and coordinates
                                // (narrowed to float) go to preferences, and it becomes the
                                // activity result, so pressing back still hands the default
                                // address to the caller.
                                if (local.isDef) {//设置默认工作地址
                                    SharedPreferences.Editor editor = spf.edit();
                                    editor.putString("defWorkAddr", local.address);
                                    editor.putString("defWorkAddrID", local.id);
                                    editor.putFloat("defWorkAddrX", (float)local.location.x);
                                    editor.putFloat("defWorkAddrY", (float)local.location.y);
                                    editor.commit();
                                    intent.putExtra("result",local);
                                    setResult(RESULT_OK,intent);
                                    break;
                                }
                            }
                            // Called after the list is swapped so getCount and getView read the
                            // new contents.
                            adapter.notifyDataSetChanged();
                            if (dataList == null || dataList.isEmpty()) {
                                imgNolist.setVisibility(View.VISIBLE);
                            } else {
                                imgNolist.setVisibility(View.GONE);
                            }
                        } else {
                            Logger.e("----------test--------\n", "dateList is null");
                        }
                    } else if (msg.arg2 == 3) {
                        // A message that contains Chinese text is shown as it is; otherwise a
                        // fixed failure message replaces it.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_Address_Template.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_Address_Template.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_Address_Template.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_Address_Template.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_Address_Template.this, "数据请求失败");
                        Logger.i("lzrtest", "地址模板：" + msg.obj.toString());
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
                    ProjectUtil.showTextToast(Act_Address_Template.this, R.string.taskerror);
                    break;
            }
        }
    };

    /**
     * 获取地址模板
     */
    public void getAddressList() {
        // Task 104 is handed to the task factory with uiHandler as the receiver, so progress and
        // the result both come back through receiverMessage.
        try {

            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(Act_Address_Template.this).produceNetTask(104, uiHandler);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only wired up when the list is not selectable; the tapped entry is passed to the editor
        // under "localization".
        LocalizationBean localization = (LocalizationBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(Act_Address_Template.this, Act_AddAddressModel.class);
        intent.putExtra("localization",localization);
        startActivity(intent);
    }

    /**
     * An inner class, so it reads dataList and the activity's intent directly; its count follows
     * dataList.size().
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(Act_Address_Template.this, R.layout.item_address_template, null);
                vh.addr = (TextView) convertView.findViewById(R.id.addr);
                vh.date = (TextView) convertView.findViewById(R.id.date);
                vh.defaultImg = convertView.findViewById(R.id.defaultImg);
                vh.checkAddr = convertView.findViewById(R.id.checkAddr);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final LocalizationBean item = dataList.get(position);
            vh.addr.setText(item.address);
            // Keeps the first ten characters of createDate, so the field must be at least that
            // long or substring throws.
            vh.date.setText(item.createDate.substring(0, 10));
            vh.defaultImg.setVisibility(item.isDef ? View.VISIBLE : View.GONE);
            // The same "selectable" extra read in initView decides whether the check control is
            // shown and active.
            if (getIntent().getBooleanExtra("selectable", true)){
                vh.checkAddr.setVisibility(View.VISIBLE);
                vh.checkAddr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected flag lets the first tap act and ignores repeats, so the
                        // result is set and finish is called only once per control.
                        if (!v.isSelected()){
                            v.setSelected(true);
                            // Overwrites any default address the load handler put there, so an
                            // explicit choice takes precedence.
                            intent.putExtra("result",item);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                });
            }else vh.checkAddr.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView addr;
        TextView date;
        View defaultImg;
        View checkAddr;
    }

    private void reLoginDialog(String alert) {
        // Cannot be dismissed by tapping outside it; the user must press one of its two buttons.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) view.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = (Button) view.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //退出登录
                //1、清除登录记录
                SharedPreferences sp = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
                // apply writes asynchronously, unlike the commit used when storing the default
                // address.
                sp.edit().putBoolean("islogin", false).apply();
                //2、关闭界面
                ProjectApplaction.getInstance().exit();
                // Starting the login screen after finish still works, because finish only
                // schedules the close.
                Act_Address_Template.this.finish();
                //3、回到登录界面
                Intent intent = new Intent(Act_Address_Template.this, Act_Login.class);
                startActivity(intent);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the screen width truncated to an int; for example, 1080 pixels gives
        // 972.
        lp.width = (int) (SystemUtil.getScreenWidth(Act_Address_Template.this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }
}
