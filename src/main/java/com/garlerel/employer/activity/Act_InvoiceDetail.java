/*
 * Shows the invoice detail for one deposit. onCreate sets up the views and image options, then
 * requests the detail for the depositId extra through the network task queue. The reply arrives in
 * loadDataHandler, which parses the JSON into salaryDetaiBean, replaces dataList with its salarys
 * entries, refreshes the list and fills the summary text views. The inner Adapter reads the outer
 * dataList field on every call, so swapping that reference and notifying is enough to redraw the
 * rows. Tapping the insurance, tax or brokerage rows opens explanation screens.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.SalaryBean;
import com.garlerel.employer.bean.SalaryDetaiBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开票详情发票
 */
public class Act_InvoiceDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Starts empty so the adapter reports zero rows until the response arrives. It is later
     * replaced, not filled, by the list view of the parsed salarys array, which cannot be added
     * to.
     */
    private List<SalaryBean> dataList = new ArrayList<SalaryBean>();

    private ImageView imgNolist;
    private ListView listView;
    private TextView tvInsurance;// 保险
    private TextView tvBrokerage;// 抽成比例
    private TextView tvDebit;// 欠费
    private TextView tvSalary;// 工资
    private TextView tvTaxation;// 税

    private LinearLayout llBrokerage;
    private LinearLayout llInsurance;
    private LinearLayout llTaxation;

    private Intent intent;// 页面跳转
    private DisplayImageOptions options;

    /**
     * Set only on a successful response. initData reads it, so initData must not run before a
     * parse has succeeded.
     */
    private SalaryDetaiBean salaryDetaiBean;// 封装的GSON

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent. It is reused both
     * for the request and for the insurance explanation screen.
     */
    private long depositId;
    private LoadDataDialog loadDataDialog;// 进度条 显示缓存数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invoice_detail);
        loadDataDialog = new LoadDataDialog(this);
        // Head photos fall back to the ic_tx drawable when the URI is empty or loading fails. They
        // are cached in memory and on disk and drawn with rounded corners of radius 90.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tx)
                .showImageOnFail(R.drawable.ic_tx).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // initView must run before loadData so that the handler finds listView, imgNolist and the
        // text views already bound when the reply arrives.
        initView();
        depositId = getIntent().getLongExtra("depositId", 0);
        loadData(depositId);
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTitle("开票详情");
        listView = (ListView) findViewById(R.id.listview);
        tvInsurance = (TextView) findViewById(R.id.tv_insurance);
        tvBrokerage = (TextView) findViewById(R.id.tv_brokerage);
        tvDebit = (TextView) findViewById(R.id.tv_debit);
        tvSalary = (TextView) findViewById(R.id.tv_salary);
        tvTaxation = (TextView) findViewById(R.id.tv_taxation);

        llBrokerage = (LinearLayout) findViewById(R.id.ll_brokerage);
        llInsurance = (LinearLayout) findViewById(R.id.ll_insurance);
        llTaxation = (LinearLayout) findViewById(R.id.ll_taxation);

        imgNolist = (ImageView) findViewById(R.id.img_nolist);

        llBrokerage.setOnClickListener(this);
        llInsurance.setOnClickListener(this);
        llTaxation.setOnClickListener(this);
        // A single adapter instance is attached here and never replaced. Later updates work only
        // through notifyDataSetChanged on the adapter fetched back from listView.
        listView.setAdapter(new Adapter());
    }

    /**
     * Every summary figure goes through ProjectUtil.subBigDecimal. Only the debit value gets the
     * yuan sign prefix here; the other figures are shown without it.
     */
    private void initData() {
        tvBrokerage.setText(ProjectUtil
                .subBigDecimal(salaryDetaiBean.brokerage));// 抽成
        tvDebit.setText("￥"
                + ProjectUtil.subBigDecimal(salaryDetaiBean.debit));// 欠费
        tvInsurance.setText(ProjectUtil
                .subBigDecimal(salaryDetaiBean.insurance));// 保险
        tvSalary.setText(ProjectUtil.subBigDecimal(salaryDetaiBean.salary));// 工资
        tvTaxation.setText(ProjectUtil.subBigDecimal(salaryDetaiBean.tax));// 税
    }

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

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given. The ViewHolder stored as the
            // tag saves repeated findViewById calls when a view is reused for another position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(Act_InvoiceDetail.this)
                        .inflate(R.layout.item_invoice_detail, null);
                holder.imgHead = (ImageView) convertView
                        .findViewById(R.id.img_head);
                holder.tvAmount = (TextView) convertView
                        .findViewById(R.id.tv_amount);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.ratingBar = (RatingBar) convertView
                        .findViewById(R.id.bar_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The photo URL is built by appending the item's headPhoto to a fixed image service
            // prefix. A recycled row's old image is replaced by this call or by the fallback
            // drawable.
            imageLoader.displayImage("http://images.example/image_show?url="
                            + dataList.get(position).headPhoto, holder.imgHead,
                    options);
            holder.tvAmount.setText("￥"
                    + ProjectUtil.subBigDecimal(dataList.get(position).amount));
            holder.tvName.setText(dataList.get(position).fullName);
            holder.ratingBar.setRating(dataList.get(position).score);
            return convertView;
        }
    }

    /**
     * Holds one row's child views. It is static because it needs no reference to the activity.
     */
    private static class ViewHolder {
        ImageView imgHead;
        TextView tvAmount;
        TextView tvName;
        RatingBar ratingBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_insurance:
                intent = new Intent(this, Act_InsuranceExplain.class);
                intent.putExtra("isFromInvoice", true);
                // Only the insurance screen receives depositId and the isFromInvoice flag. The tax
                // and brokerage screens differ only by the type string, tax or brokerage.
                intent.putExtra("depositId", depositId);
                startActivity(intent);
                break;

            case R.id.ll_taxation:
                intent = new Intent(this, Act_TaxOrBrokerageExplain.class);
                intent.putExtra("type", "tax");
                startActivity(intent);
                break;

            case R.id.ll_brokerage:
                intent = new Intent(this, Act_TaxOrBrokerageExplain.class);
                intent.putExtra("type", "brokerage");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 获取开票详情数据
     */
    private void loadData(long depositId) {

        try {
            // Task 127 is produced with loadDataHandler as its receiver, so all progress and
            // result messages for this request come back to that handler. Any exception while
            // building or queuing the task is only printed, which leaves the screen empty.
            HttpTask loadDataTask = (HttpTask) TaskFactory.getInstance(this)
                    .produceNetTask(127, loadDataHandler);
            loadDataTask.addParam("depositId", String.valueOf(depositId));
            // With the single-task flag off, repeated calls each queue their own request.
            loadDataTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(loadDataTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载网络数据结果
     */
    UiHandler loadDataHandler = new UiHandler() {
        @Override
        public void receiverMessage(final Message msg) {
            // Messages that arrive after the activity has started finishing are ignored, so views
            // are not touched on a closing screen.
            if (Act_InvoiceDetail.this != null
                    && !Act_InvoiceDetail.this.isFinishing()) {
                Logger.e("lzrtest", "获取开票薪资： " + msg.what + "---" + msg.arg1 + "---"
                        + msg.arg2 + "---\n" + msg.obj.toString());
                // arg1 selects the phase. 100 shows the loading dialog. 500 carries the reply, 600
                // only closes the dialog, and 700 closes it and shows the generic task error text.
                switch (msg.arg1) {
                    case 100:
                        if (loadDataDialog != null) {
                            loadDataDialog.show();
                        }
                        break;

                    case 500:
                        if (loadDataDialog != null) {
                            loadDataDialog.dismiss();
                        }
                        // For a 500 reply, arg2 equal to 1 means obj holds the detail JSON. Any
                        // other arg2 value means obj holds a message, which is toasted as is.
                        if (msg.arg2 == 1) {
                            String result = msg.obj.toString();
                            Gson gson = new Gson();
                            salaryDetaiBean = gson.fromJson(result,
                                    SalaryDetaiBean.class);
                            // Gson fills salaryDetaiBean from the whole result string. Only its
                            // salarys array feeds the list; the remaining fields feed initData.
                            dataList =Arrays.asList(salaryDetaiBean.salarys);
                            // the adapter reads dataList, so it must be told about the new content
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            // The empty placeholder image is hidden when at least one row exists.
                            // For example, a response with three salarys entries gives three rows
                            // and hides imgNolist, while an empty array shows it.
                            if (dataList!=null&&dataList.size()>0) {
                                imgNolist.setVisibility(View.GONE);
                            }else {
                                imgNolist.setVisibility(View.VISIBLE);
                            }
                            // The summary fields are filled after the list, from the same freshly
                            // parsed bean.
                            initData();
                        } else {
                            ProjectUtil
                                    .showTextToast(Act_InvoiceDetail.this, msg.obj.toString());
                        }
                        break;
                    case 600:
                        if (loadDataDialog != null) {
                            loadDataDialog.dismiss();
                        }
                        break;
                    // This is the only failure branch that tells the user something went wrong. It
                    // uses the taskerror string resource rather than the text carried in the
                    // message.
                    case 700:
                        if (loadDataDialog != null) {
                            loadDataDialog.dismiss();
                        }
                        ProjectUtil.showTextToast(Act_InvoiceDetail.this,
                                getString(R.string.taskerror));
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
