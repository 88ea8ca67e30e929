/*
 * Lets the employer pay for a better ranking for one job. It reads the job id from the launching
 * intent, fetches the minimum bid and the rule text with request 5008, checks the typed amount and
 * day count against that minimum, asks for confirmation, and then sends request 5009. Both
 * requests go through the single loadTask field and the one loadHandler, which tells them apart by
 * the current task's function ID, so the request created last decides how a response is read. The
 * screen closes after a successful bid.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Optimal extends BaseActivity {

    private static final String TAG = Act_Optimal.class
            .getSimpleName();

    /**
     * Application context, used only for toasts; it stays null when the screen finishes early
     * because the job id is missing.
     */
    private Context context;
    private long jobId;
    private TextView tvExplain, tvMinOptimizeAmount;
    private EditText etDays, etMoney;

    // 请求数据得到的数据
    private HttpTask loadTask;
    /**
     * Minimum total bid from the server; it is 0 until parseLoadData runs, so before the first
     * load succeeds any positive amount and day count pass checkParams.
     */
    private int minOptimizeAmount;
    /**
     * Parsed from the two inputs by checkParams and later sent as request parameters by commit.
     */
    private int optimizeAmount, optimizeDays;
    /**
     * Product of amount and days; it is both the value checked against the minimum and the figure
     * shown in the confirmation dialog.
     */
    private double sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_optumal);

        // -1 marks a missing extra; in that case the activity closes without building its views or
        // sending any request.
        jobId = getIntent().getLongExtra("jobId", -1);
        if (jobId == -1) {
            finish();
        } else {
            context = getApplicationContext();
            initTitle("优化排名");

            initView();

            loadData();
        }
    }

    private void initView() {
        tvExplain = (TextView) findViewById(R.id.explain);
        etDays = (EditText) findViewById(R.id.etDays);
        etMoney = (EditText) findViewById(R.id.etMoney);
        tvMinOptimizeAmount = (TextView) findViewById(R.id.tvMinOptimizeAmount);

        Button btnCommit = (Button) findViewById(R.id.btnCommit);
        ClickListener clickListener = new ClickListener();
        btnCommit.setOnClickListener(clickListener);
    }

    /**
     * 点击事件
     */
    private class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The confirmation dialog appears only when every input check passes; the request
            // itself is sent from the dialog's confirm button.
            if (checkParams()) {
                showMessgaeDialog();
            }
        }

    }

    private void loadData() {
        try {
            // Request 5008 carries no parameters; its response reaches loadHandler with arg1 500
            // and is handed to parseLoadData.
            loadTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(5008, loadHandler);
            loadTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(loadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析返回数据
     */
    private void parseLoadData(String obj) {
        try {
            // Expects an optimizeRank object holding minOptimizeAmount and optimizeRule. If
            // optimizeRule is missing, the JSONException is caught after minOptimizeAmount was
            // already stored, so the new minimum applies while both labels stay unchanged.
            JSONObject object = new JSONObject(obj).getJSONObject("optimizeRank");
            minOptimizeAmount = object.getInt("minOptimizeAmount");
            String explain = object.getString("optimizeRule");

            tvMinOptimizeAmount.setText("最低竞价金额：" + minOptimizeAmount);
            tvExplain.setText(explain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测输入框的合法性
     */
    private boolean checkParams() {
        boolean pass = false;
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            ProjectUtil.showTextToast(context, "竞价金额不能为空");
        } else if (TextUtils.isEmpty(etDays.getText().toString())) {
            ProjectUtil.showTextToast(context, "竞价时间不能为空");
        } else {
            try {
                // A non-empty but non-numeric entry, or one too large for an int, makes parseInt
                // throw; the method then returns false with no toast.
                optimizeAmount = Integer.parseInt(etMoney.getText().toString());
                optimizeDays = Integer.parseInt(etDays.getText().toString());
            } catch (Exception e) {

                return pass;
            }

            // The amount is checked before the days, so only the first failing field gets a toast.
            if (optimizeAmount == 0) {
                ProjectUtil.showTextToast(context, "竞价金额不能为0");
            } else if (optimizeDays == 0) {
                ProjectUtil.showTextToast(context, "竞价时间不能为0");
            } else {

                // Example: an amount of 10 for 3 days gives a sum of 30, and with a minimum of 50
                // the toast shows the minimum and false is returned; 20 for 3 days gives 60 and
                // passes.
                sum = optimizeAmount * optimizeDays;
                if (sum < minOptimizeAmount) {
                    ProjectUtil.showTextToast(
                            context,
                            "最低竞价金额为：" + minOptimizeAmount);
                } else {
                    pass = true;
                }
            }
        }

        return pass;
    }

    /**
     * 提交信息
     */
    private void commit() {
        try {
            // Replaces loadTask with request 5009, so from here on the handler reads responses as
            // bid results; the values sent are those stored by the last successful checkParams.
            loadTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext()).produceNetTask(5009, loadHandler);
            loadTask.setSingleTaskFlag(true);
            loadTask.addParam("jobId", "" + jobId);
            loadTask.addParam("optimizeDays", "" + optimizeDays);
            loadTask.addParam("optimizeAmount", "" + optimizeAmount);
            SortNetWork.addNetTask(loadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessgaeDialog() {
        // Confirmation dialog showing the sum; because a double is concatenated, a sum of 60
        // appears as 60.0.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert,
                null);

        TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
        tvContext.setText("竞价金额" + sum);
        view.findViewById(R.id.cancle).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Cancel closes the whole screen as well as the dialog, dropping the
                        // entered values.
                        finish();
                    }
                });

        view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                commit();
            }
        });

        // Touching outside cannot dismiss the dialog, so one of the two buttons must be pressed;
        // its width is set to 90% of the screen after setContentView and before show.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    private UiHandler loadHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {

            // arg1 gives the task stage: 100 when the request starts, 500 with the response text
            // in obj, and 600 or 700 for failures; the current loadTask's function ID picks which
            // message or action applies.
            switch (msg.arg1) {
                case 100:
                    showLoadingDialog();
                    break;
                case 600:
                    dismissLoadingDialog();

                    if (loadTask.getFunctionID() == 5008) {
                        ProjectUtil.showTextToast(context, "数据加载失败");
                    } else {
                        ProjectUtil.showTextToast(context, "竞价失败");
                    }
                    break;
                case 700:
                    dismissLoadingDialog();

                    if (loadTask.getFunctionID() == 5008) {
                        ProjectUtil.showTextToast(context, "数据加载失败");
                    } else {
                        ProjectUtil.showTextToast(context, "竞价失败");
                    }
                    break;
                case 500:
                    dismissLoadingDialog();

                    String result = (String) msg.obj;
                    if (loadTask.getFunctionID() == 5008) {// 加载信息
                        parseLoadData(result);
                    } else {// 提交数据
                        // For the bid request only arg2 1 counts as success and closes the screen;
                        // any other value shows the response text itself as the toast.
                        if (msg.arg2 == 1) {
                            ProjectUtil.showTextToast(context, "竞价成功");
                            finish();
                        } else {
                            ProjectUtil.showTextToast(context, result);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
