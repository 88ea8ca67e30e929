/*
 * Shows the employer's private-channel job list, loaded page by page and redrawn every time the
 * screen resumes. getJobList sends a request with pageNumber and pageSize, and uiHandler receives
 * the result by arg1 code. On success it parses the "jobs" array with Gson into dataList, which
 * the inner Adapter draws. The refresh flag, pageNumber and dataList are shared by the
 * pull-to-refresh, load-more, resume and failure paths. onRequestFailed undoes their page changes
 * so the next request asks for the right page.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：专用通道列表界面
 */
public class Act_PrivateChannel extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Holds every page received so far. The adapter reads it directly, so each change must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<JobDetailBean> dataList = new ArrayList<>();
    /**
     * A 1-based page index. onLoadMore raises it before the request, and onRequestFailed lowers it
     * again.
     */
    private int pageNumber = 1;
    /**
     * Sent with each request, and also used to decide whether a response was a full page that may
     * have more after it.
     */
    private int pageSize = 20;

    private XListView listView;
    private ImageView imgHelp;
    private ImageView imgNolist;
    private LoadDataDialog loadDataDialog;
    private Adapter adapter;
    /**
     * When true, the next parsed page replaces dataList instead of being appended. onResume and
     * onRefresh set it, and onRequestFailed clears it.
     */
    private boolean refresh = false;
    /**
     * Keeps the loading dialog to the first request in this activity's life, so later resumes and
     * pulls reload without it.
     */
    private boolean firstLoad = true;
    /**
     * Runs the pull actions after a 500 ms delay on the main thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_private_channel);
        loadDataDialog = new LoadDataDialog(this);
        initView();
    }

    private void initView() {
        initTitle("专用通道");
        ImageView addBtn = (ImageView) findViewById(R.id.img_right_delete);
        addBtn.setImageResource(R.drawable.btn_add);
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.list_staff);
        imgNolist = (ImageView) findViewById(R.id.img_nolist);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        mHandler = new Handler();

        imgHelp = (ImageView) findViewById(R.id.img_right_help);
        imgHelp.setVisibility(View.VISIBLE);
        imgHelp.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so jobs added or edited on Act_PrivateJobAdd show
        // up when the user comes back.
        pageNumber = 1;
        refresh = true;
        getJobList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right_delete:
                Intent intent = new Intent(this, Act_PrivateJobAdd.class);
                startActivity(intent);
                break;
            case R.id.img_right_help:
                Intent intentHelp = new Intent(this, Act_employer_nav.class);
                // Passes the number 14 under the "nav" extra to Act_employer_nav.
                int n = 14;
                intentHelp.putExtra("nav", n);
                startActivity(intentHelp);
                break;
        }
    }

    /**
     * 列表条目点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the same screen as the add button, but with the tapped bean as the "jobBean"
        // extra.
        JobDetailBean jobBean = (JobDetailBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, Act_PrivateJobAdd.class);
        intent.putExtra("jobBean", jobBean);
        startActivity(intent);
    }

    public void getJobList() {
        try {
            // Queues the request. Its progress and result come back through uiHandler. If building
            // it throws, the exception is only printed and no callback follows, so refresh and
            // pageNumber stay as they were.
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(120, uiHandler);
            httpTask.addParam("pageNumber", pageNumber + "");
            httpTask.addParam("pageSize", pageSize + "");
            httpTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler uiHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Drops results that arrive after the activity has started finishing, so no dialogs or
            // toasts are shown on a closing screen.
            if (Act_PrivateChannel.this == null || Act_PrivateChannel.this.isFinishing()) {
                return;
            }
            switch (msg.arg1) {
                case 100:
                    // With code 100 the dialog is shown only for the first request.
                    if (loadDataDialog != null && firstLoad) {
                        loadDataDialog.show();
                        firstLoad = false;
                    }
                    break;
                case 600:
                    onRequestFailed();
                    if (loadDataDialog != null && loadDataDialog.isShowing())
                        loadDataDialog.dismiss();
                    break;
                case 500:
                    // Any code 500 whose arg2 is not 1 first rolls the paging back, then shows the
                    // message for that arg2.
                    if (msg.arg2 != 1) {
                        onRequestFailed();
                    }
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        // Stays empty if the body is not JSON or has no "jobs" key, because
                        // getString throws JSONException in both cases. The empty value then sends
                        // the code to the log-only branch below.
                        String deposits = "";
                        try {
                            JSONObject jobj = new JSONObject(result);
                            deposits = jobj.getString("jobs");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!"".equals(deposits)) {
                            // On success the refresh flag is cleared only here, after a page parses,
                            // so an empty-body refresh keeps it set and the next successful
                            // response still replaces the list instead of appending to it.
                            if (refresh) {
                                dataList.clear();
                                refresh = false;
                            }
                            Gson gson = new Gson();
                            ArrayList<JobDetailBean> list = gson.fromJson(deposits, new TypeToken<ArrayList<JobDetailBean>>() {
                            }.getType());
                            if (list != null) {
                                dataList.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                            // A page of at least pageSize items enables load-more. With pageSize
                            // 20, 20 items turn it on and 19 turn it off.
                            if (list != null && list.size() > (pageSize - 1)) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                            // Shows the empty-list image only when nothing has been loaded at all.
                            if (dataList == null || dataList.isEmpty()) {
                                imgNolist.setVisibility(View.VISIBLE);
                            } else {
                                imgNolist.setVisibility(View.GONE);
                            }
                        } else {
                            Logger.e("----------test--------\n", "dateList is null");
                        }
                    } else if (msg.arg2 == 3) {
                        // The server's text is shown only if it contains Chinese. Otherwise a
                        // generic failure message is used. Arg2 values 3 and 4 are handled the
                        // same way.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PrivateChannel.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PrivateChannel.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PrivateChannel.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PrivateChannel.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            // Arg2 5 opens the re-login dialog instead of a toast.
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_PrivateChannel.this, "数据请求失败");
                        Logger.i("qatest", "专用通道：" + msg.obj.toString());
                    }
                    break;
                case 700:
                    // Codes 600 and 700 also roll back paging and close the dialog. Code 700 adds
                    // a toast from R.string.taskerror.
                    onRequestFailed();
                    if (loadDataDialog != null && loadDataDialog.isShowing())
                        loadDataDialog.dismiss();
                    ProjectUtil.showTextToast(Act_PrivateChannel.this, R.string.taskerror);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Skips the request while a refresh is still pending, so repeated pulls do not stack
        // requests. onLoad still runs, which always closes the pull header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refresh) {
                    refresh = true;
                    pageNumber = 1;
                    getJobList();
                }
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves to the next page before the request. A failure brings pageNumber back
                // through onRequestFailed.
                pageNumber++;
                getJobList();
                onLoad();
            }
        }, 500);
    }

    /**
     * Restores pageNumber to match what is on screen. A failed refresh points it at the last page
     * held: 45 items with pageSize 20 give (45+19)/20 = 3, and an empty list gives 0, which is
     * raised to 1.
     */
    private void onRequestFailed() {
        if (refresh) {
            // a failed refresh keeps the pages already shown
            pageNumber = Math.max(1, (dataList.size() + pageSize - 1) / pageSize);
        } else if (pageNumber > 1) {
            // A failed load-more goes back one page, so the next pull asks for the same page
            // again. For example, 3 goes back to 2.
            pageNumber--;
        }
        // Clearing the flag lets the next onRefresh send a new request, because it checks
        // !refresh.
        refresh = false;
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the header with the current local
     * time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        listView.setRefreshTime(time);
    }

    /**
     * Keeps the row's two text views on the recycled row view, so getView does not look them up
     * again.
     */
    private static class ViewHolder {
        TextView title;
        TextView date;
    }

    /**
     * 描述：登录失效提示框，提示用户重新登录
     */
    private void reLoginDialog(String alert) {
        // Builds a two-button dialog from dialog_hit. Cancel only closes it, and the other button
        // sends the user back to Act_Login.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        final View rootView =
                LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        final Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Made visible together with the cancel button.
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);

        final Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Stores islogin as false in "spfconfig" before the application exit call and
                // finish. Act_Login is then started from this activity.
                SharedPreferences userSharedPreferences =
                        getSharedPreferences("spfconfig",
                                0);
                SharedPreferences.Editor editor =
                        userSharedPreferences.edit();
                editor.putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                finish();
                Intent intent = new Intent(Act_PrivateChannel.this, Act_Login.class);
                startActivity(intent);
            }
        });

        // Only the buttons close the dialog, because touching outside it does nothing.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the dialog width to 90% of the screen width.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * Draws one row per bean in dataList, showing its title and date range.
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
            // The row position is used as the id, so ids follow list order, not the job.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and keeps its holder in the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(Act_PrivateChannel.this).inflate(R.layout.item_private_channel, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(dataList.get(position).title);
            // Shows the range as beginDate, then 至, then endDate.
            holder.date.setText(dataList.get(position).beginDate + "至" + dataList.get(position).endDate);
            return convertView;
        }
    }
}
