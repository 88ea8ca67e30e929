/*
 * Shows a paged, pull-to-refresh list of invoice records from the server and lets the user apply
 * for an invoice on a record. loadData queues a network task whose progress and result reach
 * loadDataHandler, which parses the "deposits" array with Gson, then either replaces or extends
 * dataList and toggles load-more and the empty-state page. Tapping a row's apply button stores
 * that record's id and position, then opens the invoicing screen (request 100), or, when billing
 * details are incomplete, a dialog leading to the billing-info screen (request 101). An OK result
 * from request 100 with a non-zero "enough" submits the application, and a successful submit moves
 * the stored row to the in-progress status. The fields refresh, pageNum, depositId and
 * currentIndex carry state between these callbacks.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.InvoiceBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.AlertDialog;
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
 * Implements the XListView pull listener and the row click listener, so refresh, load-more and row
 * taps all arrive at this activity.
 */
public class Act_Invoice extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView listView;
    /**
     * One-based number of the last page requested. onLoadMore raises it before asking,
     * onLoadFailed lowers it again after a failed load-more, and a successful refresh resets it to
     * 1.
     */
    private int pageNum = 1;
    /**
     * Also the threshold for paging: a response with at least this many rows turns load-more on.
     */
    private int pageSize = 20;
    /**
     * Backing list of the adapter. A successful refresh clears it before adding rows, while
     * load-more results are appended to it.
     */
    private ArrayList<InvoiceBean> dataList = new ArrayList<InvoiceBean>();
    // 加载对话框
    private LoadDataDialog loadDataDialog;
    private Gson gson;
    private TextView tvText;
    /**
     * Used only to delay pull-to-refresh and load-more by 500 ms before their requests are queued.
     */
    private Handler mHandler;
    // 是否刷新
    private boolean refresh = false;
    // 当前位置
    private int currentIndex;
    // 是否已结算：disabled未结算，enabled开票中，complete已完成
    private String[] noteStatus = {"disabled", "enabled", "complete"};
    /**
     * Built in onCreate and shared by every row's image load.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // 无数据时显示的提示页面
    private LinearLayout layoutNull;
    private Adapter adapter;
    /**
     * Read from preferences in onCreate, or "" when the key is absent. The same value goes into
     * the image request of every row, so all rows show one image.
     */
    private String logo;
    /**
     * Billing details handed in by the caller's intent, and replaced by the billing-info screen's
     * result under request 101. hasAddress checks it before any application starts.
     */
    private TenantBean tenant;
    // 余额是否足够
    private int enough;
    /**
     * Id of the record whose apply button was tapped last. It is kept in a field so
     * onActivityResult can submit it once the invoicing screen returns.
     */
    private long depositId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invoice);
        initTitle("开票管理");
        loadDataDialog = new LoadDataDialog(this);
        gson = new Gson();
        // Read once here. A logo changed later in preferences is not seen until the activity is
        // recreated.
        logo = getSharedPreferences("spfconfig",
                Context.MODE_PRIVATE).getString("logo", "");
        // May be null when the caller passed no extra. hasAddress then returns false and every
        // apply tap opens the billing dialog.
        tenant = (TenantBean) getIntent().getSerializableExtra("tenant");
        // Empty or failed image loads fall back to the same placeholder. Images are cached in
        // memory and on disc and drawn with rounded corners of radius 90.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tx)
                .showImageOnFail(R.drawable.ic_tx).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        listView = (XListView) findViewById(R.id.list);
        layoutNull = (LinearLayout) findViewById(R.id.layout_null);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvText.setText("暂无开票信息");
        // Load-more stays off until a response returns a full page (see the check in
        // loadDataHandler).
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        mHandler = new Handler();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // Initial request for page 1. refresh is false, so the rows are appended to the empty
        // list.
        loadData(pageNum, pageSize);
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Called right after a request is queued, not when its response arrives. The pull
        // indicators therefore stop about 500 ms after the gesture, and the stamp shows that
        // moment in yyyy-MM-dd HH:mm:ss.
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = df.format(date);
        listView.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay this asks for page 1 with refresh set, so the handler replaces the
        // list instead of appending. While an earlier refresh is still pending, only the
        // indicators are stopped and no second request is sent.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!refresh) {
                    refresh = true;
                    loadData(1, pageSize);
                    // Runs before any response; the visible change comes when loadDataHandler
                    // calls notifyDataSetChanged after parsing.
                    adapter.notifyDataSetChanged();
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
                // Advanced before the request. If it fails, onLoadFailed steps it back so the next
                // pull asks for the same page: page 2 fails, pageNum returns to 1, and the next
                // load-more asks for 2 again.
                pageNum += 1;
                loadData(pageNum, pageSize);
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 500);
    }

    /**
     * 地址是否完整
     */
    private boolean hasAddress() {
        // True only when tenant exists and all four fields are non-null. Empty strings still count
        // as present.
        return tenant != null && tenant.invoiceTitle != null
                && tenant.address != null && tenant.recipientTel != null
                && tenant.recipient != null;

    }

    /**
     * Dialog type 1 with cancel and go buttons. Go opens the billing-info screen with the current
     * tenant and type 1 under request 101. The apply tap is not resumed afterwards, so the user
     * must tap again.
     */
    private void noAddress() {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setType(1);
        dialog.setContent("请完善开票信息!");
        dialog.setTvBtnCancel("取消");
        dialog.setTvBtnSure("前往");
        dialog.setSureButtonListener(new AlertDialog.SureButtonListener() {

            @Override
            public void clickEvent() {
                Intent intent = new Intent(Act_Invoice.this,
                        Act_BillingInfo.class);
                intent.putExtra("tenant", tenant);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 101);
            }
        });
        dialog.show();

    }

    private void start2Act(long depositId) {
        Intent intent = new Intent(Act_Invoice.this, Act_KaiPiao.class);
        intent.putExtra("depositId", depositId);
        // Request 100. Its result decides in onActivityResult whether the application is
        // submitted.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 comes from start2Act and 101 from the billing dialog; any other code is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Falls back to the current value when the extra is missing. 0 only shows a
                    // toast; any other value submits the depositId field, which is the record
                    // tapped last.
                    enough = data.getIntExtra("enough", enough);
                    if (enough == 0) {
                        ProjectUtil.showTextToast(getApplicationContext(),
                                "余额不足");
                    }
                    // 提交申请
                    else {
                        submit(depositId);
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // The next hasAddress check uses these returned details.
                    tenant = (TenantBean) data.getSerializableExtra("tenant");
                }

                break;

            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData(int pageNumber, int pageSize) {
        try {
            // Builds a task from the factory with id 126, routing its messages to loadDataHandler.
            // Page number and size are sent as strings. Exceptions are printed, and no handler
            // message follows for that request.
            HttpTask loadDataTask = (HttpTask) TaskFactory.getInstance(
                    Act_Invoice.this).produceNetTask(
                    126, loadDataHandler);
            loadDataTask.addParam("pageNumber", String.valueOf(pageNumber));
            loadDataTask.addParam("pageSize", String.valueOf(pageSize));
            loadDataTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(loadDataTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back a failed load-more page and ends a pending refresh.
     */
    private void onLoadFailed() {
        // Only a failed load-more goes back a page, and never below 1; a refresh asked for page 1
        // without changing pageNum. For example, pageNum 3 with refresh false becomes 2. Clearing
        // refresh lets the next pull issue a new request.
        if (!refresh && pageNum > 1) {
            pageNum -= 1;
        }
        refresh = false;
    }

    /**
     * Receives the messages of the list request on the UI side: arg1 selects the phase, and in
     * phase 500 arg2 carries the result code and obj the payload text.
     */
    UiHandler loadDataHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_Invoice.this == null || Act_Invoice.this.isFinishing()) {
                return;
            }
            Logger.e("lzrtest", "获取开票信息列表： " + msg.what + "---" + msg.arg1
                    + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            // 100 shows the loading dialog. 500 dismisses it and handles the result. 600 and 700
            // dismiss it and roll back, and 700 also shows the task-error text.
            switch (msg.arg1) {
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
                        // obj is JSON text holding a "deposits" field; a parse error is printed,
                        // and the code carries on with deposits unchanged.
                        String result = msg.obj.toString();
                        String deposits = "";
                        try {
                            deposits = new JSONObject(result)
                                    .getString("deposits");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                            // Gson turns the array into beans; a null result adds nothing but
                            // still passes through the refresh branch below.
                            ArrayList<InvoiceBean> list = gson.fromJson(deposits,
                                new TypeToken<ArrayList<InvoiceBean>>() {
                                }.getType());
                            // On a successful refresh the old rows go before the new page is
                            // added, and pageNum returns to 1 so the next load-more asks for page
                            // 2.
                            if (refresh) {
                                dataList.clear();
                                // The refresh flag is cleared here on success; onLoadFailed clears it on failure.
                                refresh = false;
                                pageNum = 1;
                            }
                            if (list != null) {
                                dataList.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                        // Equivalent to size >= pageSize: with pageSize 20, 20 rows turn load-more
                        // on and 7 turn it off, since a short page is taken as the last one.
                        if (list != null && list.size() > (pageSize - 1)) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                    } else if (msg.arg2 == 3) {
                        // For codes 3 and 4 the server text is shown only when it contains
                        // Chinese; otherwise a generic failure message appears.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_Invoice.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_Invoice.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_Invoice.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_Invoice.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        // Code 5 opens the re-login dialog, again preferring the server text when
                        // it contains Chinese.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_Invoice.this, "数据请求失败");
                        Logger.i("lzrtest", "获取开票列表：" + msg.obj.toString());
                    }
                    // Every result other than 1 rolls back the page counter and the refresh flag.
                    if (msg.arg2 != 1) {
                        onLoadFailed();
                    }

                    // The empty-state page is shown whenever no rows remain after handling,
                    // including after a failed first load.
                    if (dataList != null && dataList.size() > 0) {
                        layoutNull.setVisibility(View.GONE);
                    } else {
                        layoutNull.setVisibility(View.VISIBLE);
                    }
                    break;
                // Same rollback and empty-state check as a failed result, but without any toast.
                case 600:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    onLoadFailed();
                    if (dataList != null && dataList.size() > 0) {
                        layoutNull.setVisibility(View.GONE);
                    } else {
                        layoutNull.setVisibility(View.VISIBLE);
                    }
                    break;
                case 700:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    onLoadFailed();
                    if (dataList != null && dataList.size() > 0) {
                        layoutNull.setVisibility(View.GONE);
                    } else {
                        layoutNull.setVisibility(View.VISIBLE);
                    }
                    // Only phase 700 adds a toast, using the task-error string resource.
                    ProjectUtil.showTextToast(Act_Invoice.this,
                            getString(R.string.taskerror));
                    break;
            }
        }
    };

    /**
     * 提交申请
     */
    private void submit(long depositId) {
        // Sends at once, with no confirmation dialog in between.
        applyForServer(depositId);
    }

    /**
     * Builds a two-button confirmation dialog. Its confirm button dismisses the dialog and calls
     * applyForServer with the id captured here, and touches outside do not close it.
     */
    private void alertToast(final long depositId) {
        final Dialog alertDialog = new Dialog(this,
                R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        tvContent.setText("您需要缴纳税费，税费=（工资+保险费）*x%");
        Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("确定");
        rootView.findViewById(R.id.sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        alertDialog.dismiss();
                        applyForServer(depositId);
                    }
                });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Ninety percent of the screen width, truncated: a 1080 px wide screen gives 972.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * 提交申请
     */
    private void applyForServer(long id) {
        try {
            // Factory task id 32 with submitHandler as receiver, sending the record id as
            // "depositId". Unlike the list request, the single-task flag is false.
            HttpTask submitTask = (HttpTask) TaskFactory.getInstance(
                    Act_Invoice.this).produceNetTask(
                    32, submitHandler);
            submitTask.addParam("depositId", String.valueOf(id));
            submitTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(submitTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the submit messages with the same arg1 phases and arg2 codes as loadDataHandler,
     * but it never touches paging or the empty-state page.
     */
    UiHandler submitHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_Invoice.this == null || Act_Invoice.this.isFinishing()) {
                return;
            }
            Logger.e("lzrtest", "提交开票： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n" + msg.obj.toString());

            switch (msg.arg1) {
                case 100:
                    if (loadDataDialog != null && !loadDataDialog.isShowing()) {
                        // Reuses the list's loading dialog and changes its text. That text stays
                        // for any later showing of the dialog.
                        loadDataDialog.setContent("申请提交中......");
                        loadDataDialog.show();
                    }

                    break;
                case 500:
                    if (msg.arg2 == 1) {
                        if (loadDataDialog != null && loadDataDialog.isShowing()) {
                            loadDataDialog.dismiss();
                        }
                        // Updates the row at currentIndex, the position stored when the apply
                        // button was tapped.
                        updateNoteStatus();
                        ProjectUtil.showTextToast(Act_Invoice.this,
                                "申请成功，客服会再1-2个工作日内处理");
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_Invoice.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_Invoice.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_Invoice.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_Invoice.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_Invoice.this, "数据请求失败");
                        Logger.i("lzrtest", "提交开票：" + msg.obj.toString());
                    }
                    break;
                case 600:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    break;
                case 700:
                    if (loadDataDialog != null && loadDataDialog.isShowing()) {
                        loadDataDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(Act_Invoice.this,
                            getString(R.string.taskerror));
                    break;
            }
        }
    };

    /**
     * 更新已申请状态
     */
    private void updateNoteStatus() {
        // Only an item in status index 0 moves to index 1; in-progress or complete items are left
        // as they are. The adapter then redraws that row with a disabled button.
        String status = dataList.get(currentIndex).noteStatus;
        if (status.equals(noteStatus[0])) {
            dataList.get(currentIndex).noteStatus = noteStatus[1];
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Holds a row position on the apply button, so the click listener reads the position from the
     * clicked view at click time.
     */
    class HolderTag {
        int position;

        public HolderTag(int position) {
            this.position = position;
        }
    }

    /**
     * Caches the child views of one row layout so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        // 照片
        ImageView imgPhoto;
        // 申请开票
        Button btnApply;
        // 日期
        TextView tvDate;
        // 保险费
        TextView tvInsuranceCost;
        // 服务费
        TextView tvServiceCost;
        // 缴纳税费
        TextView tvTaxation;
        // 开票抬头
        TextView tvTitle;
        // 工资
        TextView tvWage;
        // 总费用
        TextView tvTotalMoney;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as id; row ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final int index = position;
            ViewHolder holder;
            // Inflate and look up the children only for a new view; a recycled view brings its
            // holder through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(Act_Invoice.this).inflate(
                        R.layout.item_invoice, null);
                holder = new ViewHolder();
                holder.imgPhoto = (ImageView) convertView
                        .findViewById(R.id.img_photo);
                holder.btnApply = (Button) convertView
                        .findViewById(R.id.btn_apply);
                holder.tvDate = (TextView) convertView
                        .findViewById(R.id.tv_date);
                holder.tvInsuranceCost = (TextView) convertView
                        .findViewById(R.id.tv_insurance_cost);
                holder.tvServiceCost = (TextView) convertView
                        .findViewById(R.id.tv_service_cost);
                holder.tvTaxation = (TextView) convertView
                        .findViewById(R.id.tv_taxation);
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tvWage = (TextView) convertView
                        .findViewById(R.id.tv_wage);
                holder.tvTotalMoney = (TextView) convertView
                        .findViewById(R.id.tv_total_money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row requests the same logo-based image.
            imageLoader.displayImage(
                    "http://www.employer.example/image_show?url=" + logo,
                    holder.imgPhoto, options);
            holder.tvDate
                    .setText(dataList.get(position).createDate.substring(0, 10));
            // Insurance, brokerage, tax, salary and debit are all formatted through
            // ProjectUtil.subBigDecimal.
            holder.tvInsuranceCost.setText(ProjectUtil
                    .subBigDecimal(dataList.get(position).insurance));
            holder.tvServiceCost.setText(ProjectUtil
                    .subBigDecimal(dataList.get(position).brokerage));
            holder.tvTaxation.setText(ProjectUtil
                    .subBigDecimal(dataList.get(position).tax));
            holder.tvWage.setText(ProjectUtil
                    .subBigDecimal(dataList.get(position).salary));
            holder.tvTitle.setText(dataList.get(position).title);
            holder.tvTotalMoney.setText(ProjectUtil
                    .subBigDecimal(dataList.get(position).debit));
            // 申请开具
            if (dataList.get(position).noteStatus.equals(noteStatus[0])) {
                holder.btnApply.setBackgroundResource(R.drawable.btn_green_share);
                holder.btnApply.setTextColor(getResources().getColorStateList(
                        R.drawable.sel_text_share));
                holder.btnApply.setText("申请开票");
                holder.btnApply.setEnabled(true);
                // 当已申请时显示
            } else if (dataList.get(position).noteStatus.equals(noteStatus[1])) {
                holder.btnApply.setBackgroundResource(R.drawable.btn_blue_shape);
                holder.btnApply.setTextColor(Color.parseColor("#08abff"));
                holder.btnApply.setText("已申请");
                holder.btnApply.setEnabled(false);
            } else if (dataList.get(position).noteStatus.equals(noteStatus[2])) {
                holder.btnApply.setBackgroundResource(R.drawable.btn_red_shape);
                holder.btnApply.setTextColor(getResources().getColor(R.color.red));
                holder.btnApply.setText("已完成");
                holder.btnApply.setEnabled(false);
            }
            // The tag is set again on each bind because recycled views would otherwise keep
            // another row's position.
            HolderTag tag = new HolderTag(index);
            holder.btnApply.setTag(tag);
            holder.btnApply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    HolderTag tag = (HolderTag) arg0.getTag();
                    // The id is read when the button is clicked, so it matches the row's current
                    // data.
                    depositId = dataList.get(tag.position).id;
                    if (hasAddress()) {
                        start2Act(depositId);
                    } else {
                        noAddress();
                    }
                    // Set after the screen is opened, but before the result can arrive, so
                    // updateNoteStatus sees this position.
                    currentIndex = tag.position;
                }
            });
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the detail screen with the record id; it is read through the list's own adapter,
        // so the position is resolved there.
        InvoiceBean bean = (InvoiceBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, Act_InvoiceDetail.class);
        intent.putExtra("depositId", bean.id);
        startActivity(intent);
    }

    // 重新登陆
    private void reLoginDialog(String alert) {
        // Uses the same dialog layout and 90% width as alertToast. Its confirm button clears the
        // "islogin" flag, calls the application's exit, finishes this activity and opens the login
        // screen.
        final Dialog alertDialog = new Dialog(this,
                R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                getSharedPreferences("spfconfig",
                        Context.MODE_PRIVATE).edit()
                        .putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                finish();
                Intent intent = new Intent(Act_Invoice.this, Act_Login.class);
                startActivity(intent);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

}
