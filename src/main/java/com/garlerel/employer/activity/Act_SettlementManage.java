/*
 * Shows the employer's jobs as a paged settlement list, requested through network task 109 and
 * filled in by the UiHandler that receives the results. onCreate queues page 1. Pull-to-refresh
 * asks for page 1 again, and pull-to-load-more asks for the next page. The refresh flag and
 * pageNum record which kind of request is pending, so a success either replaces or extends smList,
 * and a failure can undo the page step in onLoadFailed. The adapter shows each JobBean with its
 * settled state, and its button opens Act_SettlementEmployee for that job's id.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.JobBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 结算页面
 */
public class Act_SettlementManage extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private MyAdapter adapter;
    private Handler mHandler;
    private LinearLayout layoutNull;
    private TextView tvText;
    /**
     * Backing list for the adapter; it is cleared only when a refresh succeeds, and otherwise each
     * successful page is appended.
     */
    private List<JobBean> smList = new ArrayList<>();
    /**
     * Holds the raw "jobs" string of the last successful reply, or null when that reply had no
     * such field.
     */
    private String jobs;//结算Json
    /**
     * Page last requested: onLoadMore raises it before sending, a failed load-more lowers it
     * again, and a successful refresh resets it to 1.
     */
    private int pageNum = 1;//默认的加载页数
    /**
     * Also the threshold for load-more: a reply with at least this many rows turns it on.
     */
    private int pageSize = 20;//页面数据的条数
    private LoadDataDialog loadDataDialog;
    /**
     * True from the moment a refresh is sent until its reply succeeds or fails; it tells the
     * success path to clear smList instead of appending.
     */
    private boolean refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settlement_manage);
        loadDataDialog = new LoadDataDialog(this);
        initTitle("结算管理");
        initBackButton();
        // The request is queued before initView creates the list, the adapter and mHandler, which
        // the reply handling and the refresh callbacks use.
        loadData(pageNum, pageSize);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, which already requested page 1; refreshFirst
        // is cleared only inside onRefresh's delayed task, so later resumes reload page 1 only
        // once a refresh has run.
        if (!refreshFirst) {
            onRefresh();
        }
    }

    /**
     * 加载数据
     *
     * @param pageNum  当前的页数（默认20条数据加载的页面）
     * @param pageSize 每次要请求的数据条数
     */
    private void loadData(int pageNum, int pageSize) {
        try {
            // Builds the request with task id 109 and loadDataHandler as the receiver of its
            // messages, with page number and size sent as strings. Any exception while building or
            // queuing is printed and dropped, so no message reaches the handler and the page state
            // stays as it was.
            HttpTask uploadDataTask = (HttpTask) TaskFactory.getInstance(
                    this).produceNetTask(109, loadDataHandler);
            uploadDataTask.addParam("pageNumber", pageNum + "");
            uploadDataTask.addParam("pageSize", pageSize + "");
            uploadDataTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(uploadDataTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.lv_settlement_manage);
        layoutNull = (LinearLayout) findViewById(R.id.layout_null);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvText.setText("暂无结算信息");
        // Load-more stays off until a reply brings a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Must exist before any onRefresh or onLoadMore call, since both post their work through
        // it.
        mHandler = new Handler();
        adapter.notifyDataSetChanged();

    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Stops both the refresh and the load-more indicators and stamps the current time as the
        // last refresh time; it runs right after a request is queued, not when its reply arrives.
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = format.format(curDate);
        listView.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, marks the request as a refresh and asks for page 1; pageNum is
        // left untouched until the reply succeeds.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refresh = true;
                loadData(1, pageSize);
                adapter.notifyDataSetChanged();
                onLoad();
                refreshFirst = false;

            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pre-increment makes pageNum the page being asked for, e.g. 1 becomes 2, so a
                // failure must step it back through onLoadFailed.
                loadData(++pageNum, pageSize);
                adapter.notifyDataSetChanged();
                onLoad();

            }
        }, 500);

    }

    /**
     * Ends a failed refresh, or steps back the page of a failed load-more.
     */
    private void onLoadFailed() {
        // Example: after a load-more from page 2 to 3 fails, pageNum drops back to 2 so the next
        // load-more asks for 3 again; a failed refresh only clears its flag, because it never
        // moved pageNum. This method never takes pageNum below 1.
        if (refresh) {
            refresh = false;
        } else if (pageNum > 1) {
            pageNum--;
        }
    }

    private boolean refreshFirst = true;//是否第一次刷新
    /**
     * Lets the loading dialog appear only for the first request's start message, not for later
     * refreshes or load-more requests.
     */
    private boolean firstLoad = true;//第一次加载数据的时候，显示加载数据框

    UiHandler loadDataHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {

            if (Act_SettlementManage.this != null && !Act_SettlementManage.this.isFinishing()) {

                Logger.e("lzyLog", "结算管理列表： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
                // arg1 selects the handling: 100 shows the loading dialog, 500 processes a reply
                // whose outcome is in arg2, and 600 and 700 dismiss the dialog and undo the
                // pending step, with 700 also showing the task error text; other values are
                // ignored.
                switch (msg.arg1) {
                    case 100:
                        if (loadDataDialog != null && firstLoad) {
                            firstLoad = false;
                            loadDataDialog.show();
                        }
                        break;
                    case 700:
                        if (loadDataDialog != null && loadDataDialog.isShowing()) {
                            loadDataDialog.dismiss();
                        }
                        // The empty placeholder shows only when no rows are held, so a failed
                        // load-more keeps the rows already on screen.
                        if (smList != null && smList.size() >0){
                            layoutNull.setVisibility(View.GONE);
                        }else {
                            layoutNull.setVisibility(View.VISIBLE);
                        }
                        ProjectUtil.showTextToast(Act_SettlementManage.this, Act_SettlementManage.this.getString(R.string.taskerror));
                        onLoadFailed();

                        break;

                    case 600:

                        if (loadDataDialog != null && loadDataDialog.isShowing()) {
                            loadDataDialog.dismiss();
                        }
                        onLoadFailed();
                        if (smList != null && smList.size() >0){
                            layoutNull.setVisibility(View.GONE);
                        }else {
                            layoutNull.setVisibility(View.VISIBLE);
                        }

                        break;

                    case 500:

                        if (loadDataDialog != null && loadDataDialog.isShowing()) {
                            loadDataDialog.dismiss();
                        }
                        // arg2 == 1 is the only path that reads rows; 3 and 4 show a toast, 5
                        // offers a new login, and any other value shows a generic failure toast.
                        if (msg.arg2 == 1) {
                            String result = msg.obj.toString();
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                // A reply without a "jobs" field throws here and leaves jobs null;
                                // Gson returns null for a null string, so list is null and nothing
                                // is added.
                                jobs = resultJson.getString("jobs");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                jobs = null;
                            }
                            Gson gson = new Gson();
                            ArrayList<JobBean> list = gson.fromJson(jobs, new TypeToken<ArrayList<JobBean>>() {
                            }.getType());

                            // Clearing only on a successful refresh keeps the old rows visible if
                            // the refresh fails.
                            if (refresh){
                                smList.clear();
                                refresh = false;
                                // the next load-more asks for page 2 on top of the fresh page 1
                                pageNum = 1;
                            }
                            if (list != null) {
                                smList.addAll(list);
                            }
                            adapter.notifyDataSetChanged();

                            // A reply with at least pageSize rows (20 by default) counts as a full
                            // page and turns load-more on; e.g. 20 rows turn it on, while 13 rows
                            // turn it off so no further page is asked for.
                            if (list != null && list.size() > pageSize -1) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);

                            }
                        } else if (msg.arg2 == 3) {
                            // The server text is shown only if ProjectUtil.isContainChinese
                            // accepts it; otherwise a fixed failure message is used, as in the two
                            // branches below.
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {

                                ProjectUtil.showTextToast(Act_SettlementManage.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_SettlementManage.this, "数据请求失败");

                            }
                        } else if (msg.arg2 == 4) {
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {

                                ProjectUtil.showTextToast(Act_SettlementManage.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_SettlementManage.this, "数据请求失败");

                            }
                        } else if (msg.arg2 == 5) {
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                reLoginDialog(msg.obj.toString());
                            } else {
                                reLoginDialog("当前用户登录已失效，请重新登录！");
                            }
                        } else {
                            ProjectUtil.showTextToast(Act_SettlementManage.this, "数据请求失败");
                            Logger.i("lzrtest", "结算管理：" + msg.obj.toString());
                        }
                        // Each non-success reply clears the pending refresh flag or undoes the
                        // load-more page step.
                        if (msg.arg2 != 1) {
                            onLoadFailed();
                        }
                        if (smList != null && smList.size() > 0) {
                            layoutNull.setVisibility(View.GONE);
                        } else {
                            layoutNull.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Reads smList directly, so any change to the list must be followed by notifyDataSetChanged,
     * as the handler does.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return smList == null ? 0 : smList.size();
        }

        @Override
        public Object getItem(int position) {
            return smList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder;
            // A row view is inflated only when none is recycled, and its child views are cached in
            // a Holder stored as the view's tag.
            if (convertView == null) {
                convertView = View.inflate(Act_SettlementManage.this, R.layout.item_settlement_manage, null);
                holder = new Holder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_settlement_title);
                holder.amount = (TextView) convertView
                        .findViewById(R.id.tv_settlement_amount);
                holder.btnSettlement = (Button) convertView
                        .findViewById(R.id.btn_settlement);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            JobBean smBean = smList.get(position);
            holder.title.setText((smBean.title != null && !smBean.title.isEmpty()) ? smBean.title : "");
            // The job id is boxed as a Long tag so the shared click listener can tell which row's
            // button was pressed.
            holder.btnSettlement.setTag(Long.valueOf(smBean.id));
            holder.btnSettlement.setOnClickListener(settleMentOnclick);
            // BigDecimal.compareTo returns 1 only when settleAmount is greater than zero, so a
            // zero or negative amount shows as unsettled.
            if (smBean.settleAmount.compareTo(BigDecimal.ZERO) == 1) {
                holder.amount.setText("已结算" + ProjectUtil.subBigDecimal(smBean.settleAmount));
            } else {
                holder.amount.setText("未结算");
            }
            return convertView;
        }

        private class Holder {
            TextView title = null;
            TextView amount = null;
            Button btnSettlement = null;
        }

    }

    /**
     * One listener serves every row button: it reads the job id from the button's tag and passes
     * it on as the "ID" extra.
     */
    View.OnClickListener settleMentOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("ID", (Long) v.getTag());
            intent.setClass(Act_SettlementManage.this, Act_SettlementEmployee.class);
            startActivity(intent);

        }
    };

    /**
     * 重新登录提示框
     *
     * @param alert 提示语
     */
    private void reLoginDialog(String alert) {
        // Builds a two-button dialog: cancel only closes it, while the confirm button logs the
        // user out.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
                null);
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
                // The login flag in the "spfconfig" preferences is cleared before
                // ProjectApplaction's exit and this activity's finish, and then Act_Login is
                // started.
                getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit()
                        .putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                Act_SettlementManage.this.finish();
                Intent intent = new Intent(Act_SettlementManage.this, Act_Login.class);
                startActivity(intent);
            }
        });
        // Touches outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the dialog to 90% of the screen width, e.g. 972 px on a screen 1080 px wide.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

}
