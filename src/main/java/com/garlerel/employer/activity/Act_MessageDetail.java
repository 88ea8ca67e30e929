package com.garlerel.employer.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.table.MessageTable;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

/**
 * Pages through the stored messages for the logged-in phone number and marks each unread one as
 * read.
 */
public class Act_MessageDetail extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvContent;
    private ImageView imgTurngLeft;
    private ImageView imgTurnRight;
    private int position;
    private SQLiteHelper dbHelper;
    private String phoneNum;
    private long currentId;
    private MessageTable msgTable = new MessageTable();
    private int msgCount;
    private ArrayList<MessageTable> msgTableList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_detail);
        // Index into msgTableList in the order produced by queryMsgTable; defaults to the first
        // message.
        position = getIntent().getIntExtra("position", 0);
        dbHelper = SQLiteHelper.getInstance(this, "yuepin.db", 1);
        phoneNum = getSharedPreferences("spfconfig", Context.MODE_PRIVATE).getString("phonenum", "");
        queryMsgCount();
        queryMsgTable();
        initView();
        updateUI(position);
        updateTurnBtn();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_turn_left:
                // Prefix decrement updates position before it is shown. It stays within
                // 0..msgCount-1 only because updateTurnBtn disables the button at each end.
                updateUI(--position);
                updateTurnBtn();

                break;
            case R.id.img_turn_right:
                updateUI(++position);
                updateTurnBtn();
                break;
        }
    }

    private void initView() {
        initTitle(getResources().getString(R.string.message_detail));
        goneRightView();
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvDate = ((TextView) findViewById(R.id.tv_date));
        tvContent = ((TextView) findViewById(R.id.tv_content));
        imgTurngLeft = (ImageView) findViewById(R.id.img_turn_left);
        imgTurnRight = (ImageView) findViewById(R.id.img_turn_right);

        imgTurngLeft.setOnClickListener(this);
        imgTurnRight.setOnClickListener(this);
    }

    /**
     * currentId mirrors position. Example with msgCount 3: at 0 only right is enabled, at 1 both
     * are enabled, at 2 only left is enabled.
     */
    private void updateTurnBtn() {
        if (msgCount <= 1) {//只有一条消息 不能翻阅
            imgTurngLeft.setEnabled(false);
            imgTurnRight.setEnabled(false);
        } else {//有多条消息 翻阅枚举
            if (currentId == 0) {//第一条
                imgTurngLeft.setEnabled(false);
                imgTurnRight.setEnabled(true);
            } else if (currentId == (msgCount -1)) {//最后一条
                imgTurngLeft.setEnabled(true);
                imgTurnRight.setEnabled(false);
            } else {
                imgTurngLeft.setEnabled(true);
                imgTurnRight.setEnabled(true);
            }
        }
    }

    private void queryMsgTable() {
        // Sort order is receiverRead ascending, then createDate descending. Unread messages (0)
        // come first, newest first in each group. "position" indexes this list.
        String sqlStr = "select * from MessageTable where phoneNum = " + phoneNum + " order by receiverRead , createDate DESC";
        msgTableList = BaseTable.queryLocalDataBase(this, dbHelper, MessageTable.class,  sqlStr);
    }

    private void queryMsgCount() {
        String sqlCountStr = "select count(*) from MessageTable where phoneNum = " + phoneNum;
        Cursor cursor = null;
        try {
            cursor = dbHelper.queryTheCursor(sqlCountStr);
            // If the count query returns no row or throws, msgCount stays 0 and both page buttons
            // are disabled.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = 0;
                msgCount = cursor.getInt(columnIndex);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }


    private void updateMsgTable() {
        // Marks the message read locally only when it is still unread. It runs after the server
        // reports success (arg1 500, arg2 1).
        if (msgTable.receiverRead == 0) {//没读过
            String sql = "update MessageTable set receiverRead = 1 where msgId = " + msgTable.msgId + " and phoneNum = " + phoneNum;
            dbHelper.excuteSingleSQL(sql);
        }
    }
    private void updateUI(int position) {
        currentId = position;
        msgTable = msgTableList.get(position);
        if (msgTable != null) {
            tvTitle.setText(msgTable.title);
            tvContent.setText(msgTable.content);
            // Shows only the first 10 characters of createDate; a shorter string throws here.
            tvDate.setText(msgTable.createDate.substring(0, 10));
            if(msgTable.receiverRead == 0){
                read(String.valueOf(msgTable.msgId));
            }
        }
    }
    private void read(String messageIds){
        try {
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
                    18, uiHandler);
            httpTask.setSingleTaskFlag(true);
            httpTask.addParam("messageIds", messageIds);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    UiHandler uiHandler = new UiHandler() {
        @Override
        public void receiverMessage(android.os.Message msg) {
            // Replies that arrive after the page is closing are ignored.
            if (Act_MessageDetail.this == null || Act_MessageDetail.this.isFinishing()) {// 页面已经关闭了
                return;
            } else {
                // 500 is a finished request, 600 a timeout and 700 a task error. Failures are only
                // logged, and the message stays unread locally.
                switch (msg.arg1) {
                    case 500: {
                        if (msg.arg2 == 1) {
                            updateMsgTable();
                        } else {
                          Logger.e("lzrtest", msg.obj.toString());
                        }
                    }
                    break;
                    case 600:
                        Logger.e("lzrtest", getString(R.string.nettimeout));

                        break;
                    case 700:
                        Logger.e("lzrtest", getString(R.string.taskerror));
                        break;

                }
            }
        }
    };
}
