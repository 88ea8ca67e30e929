/*
 * Shows the certification request screen, whose submit button queues a network task that reports
 * back through uiHandler.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;

/**
 * 申请认证页面
 */
public class Act_Certification extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_month, rl_year;
    private Button bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certification);
        initTitle("申请认证");
        intiView();
    }

    private void intiView() {
        rl_month = (RelativeLayout) findViewById(R.id.rl_month);
        rl_year = (RelativeLayout) findViewById(R.id.rl_year);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        rl_month.setOnClickListener(this);
        rl_year.setOnClickListener(this);
        // The month and year rows share this listener, but onClick has a case only for the submit
        // button, so their clicks reach the default branch.
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:

                // 发送数据到服务器
                sendData();
                break;

            default:
                break;
        }

    }

    /**
     * 发送数据到服务器
     */
    private void sendData() {
        try {
            // Task 11 is built by the shared TaskFactory and put on SortNetWork's queue; any
            // exception while building or queuing is only printed, so the user sees no error.
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(this).
                    produceNetTask(11, uiHandler);
            httpTask.addParam("", "");
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the task's replies; msg.arg1 selects the case, and every value reaches default, so
     * replies change nothing on screen.
     */
    UiHandler uiHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {

            switch (msg.arg1) {

                default:
                    break;
            }
        }
    };
}
