/*
 * This is the first registration step. It downloads an image captcha, collects a phone number and
 * the captcha answer, and asks the server to send an SMS code. The captcha is fetched to "yzm.jpg"
 * on every onResume and on each refresh tap, and captchaHandler decodes the file into the image
 * view. When focus moves from the phone field to the captcha field, the number is checked remotely
 * and its format is checked locally. Tapping next first passes checkCode, a limit of five sends
 * per 30 minutes stored as "codetimes" and "codeTime" in "spfconfig". It then sends mobile, type
 * and captcha. registeSmssendHandler updates that counter on success and opens
 * Act_RegisterConfirmcode with the returned value and the phone number.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.io.File;

@SuppressLint("SimpleDateFormat")
public class Act_RegisterPhone extends BaseActivity implements View.OnClickListener {

    /**
     * Visible only while a captcha download is in progress.
     */
    private ProgressBar progressbar;

    private ImageView imgYzm;
    private EditText etPhone;
    private EditText etYzm;
    private View refresh;
    private View next;

    private Intent intent;

    /**
     * Holds the most recently decoded captcha image; it is recycled in onDestroy.
     */
    private Bitmap bitmap = null;

    /**
     * Set when next is tapped and read later by registeSmssendHandler for the confirmation
     * screen's extra.
     */
    private String phoneNum;
    private String yzmStr;
    private LoadDataDialog submitDialog;

    /**
     * 存入时间加入规则
     */
    private SharedPreferences spf;

    /**
     * Read once in onCreate and sent as the "type" parameter of the SMS request.
     */
    private String loginPersonType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_phone);
        submitDialog = new LoadDataDialog(this, "数据提交中......");
        ProjectApplaction.getInstance().addActivity(this);
        spf = getSharedPreferences("spfconfig", MODE_PRIVATE);
        // Falls back to "tenant" when no type has been stored yet.
        loginPersonType = spf.getString("loginpersontype", "tenant");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here also gives a new captcha whenever the user comes back from a later screen.
        getCaptcha();
    }

    public void initView() {
        initTitle("输入手机号");
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etYzm = (EditText) findViewById(R.id.et_yzm);

        imgYzm = (ImageView) findViewById(R.id.img_yzm);
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);

        progressbar = (ProgressBar) findViewById(R.id.progressBar);

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The check fires only when focus leaves the phone field and lands on the captcha
                // field; moving focus anywhere else skips it.
                if (!hasFocus && etYzm.hasFocus()) {
                    // The remote check is sent before the local format test and regardless of its
                    // result; its handler shows a message only for one specific reply.
                    validateMobile(etPhone.getText().toString());
                    if (!ProjectUtil.isPhoneNum(etPhone.getText().toString())) {
                        ProjectUtil.showTextToast(Act_RegisterPhone.this,
                                getString(R.string.phone_error));
                        etPhone.setSelection(etPhone.getText().length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_again:
                ProjectUtil.hideSoftInput(this);
                finish();
                break;
            case R.id.next:
                getRegisteSmssend();
                break;
            case R.id.refresh:
                getCaptcha();
                break;
        }
    }

    // -------------------------------------------短信验证码-------------------------------------------------//

    private void getCaptcha() {
        try {
            // Refresh stays disabled until captchaHandler reaches a 500, 600 or 700 message, or
            // until queuing throws, which prevents overlapping downloads.
            refresh.setEnabled(false);
            HttpTask captchaTask = (HttpTask) TaskFactory.getInstance(
                    getApplicationContext())
                    .produceNetTask(2, captchaHandler);
            captchaTask.setSingleTaskFlag(true);
            // On success the handler receives this downloaded file as msg.obj.
            captchaTask.setDownLoadFileName("yzm.jpg");
            SortNetWork.addNetTask(captchaTask);
        } catch (Exception e) {
            refresh.setEnabled(true);
            e.printStackTrace();
        }
        // The old answer cannot match the new image, so the field is cleared on every request.
        etYzm.setText("");
    }

    /**
     * 请求发送短信验证码
     */
    private void getRegisteSmssend() {
        // The rate limit is checked before the inputs are read, so a blocked user sees only the
        // limit message.
        if (!checkCode()) {
            ProjectUtil.showTextToast(getApplicationContext(),
                    "短信验证码限制为30分钟最多只能发5次,请稍后再试");
            return;
        }
        phoneNum = etPhone.getText().toString().trim();
        yzmStr = etYzm.getText().toString().trim();

        // Only emptiness is checked here; the phone format is tested only in the focus listener.
        if (phoneNum == null || phoneNum.length() <= 0) {
            ProjectUtil.showTextToast(this, getString(R.string.phone_null_error));
        } else if (yzmStr == null || yzmStr.length() <= 0) {
            ProjectUtil.showTextToast(this, getString(R.string.yzm_null_error));
        }
        else {
            try {
                ProjectUtil.hideSoftInput(this);
                HttpTask registeSmssendTask = (HttpTask) TaskFactory
                        .getInstance(getApplicationContext()).produceNetTask(3,
                                registeSmssendHandler);
                registeSmssendTask
                        .addParam("mobile", phoneNum);
                registeSmssendTask
                        .addParam("type", loginPersonType);
                registeSmssendTask.addParam("captcha", yzmStr);
                registeSmssendTask.setSingleTaskFlag(false);
                SortNetWork.addNetTask(registeSmssendTask);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a count of exactly 5 can block. The window is 30 × 60 × 1000 = 1,800,000 ms, measured
     * from the "codeTime" stamp. With five sends starting at time t, a check at t+20 min returns
     * false. A check at t+31 min resets the count to 0 and allows the send.
     */
    private boolean checkCode() {
        int times = spf.getInt("codetimes", 0);
        if (times == 5) {
            if (System.currentTimeMillis() - spf.getLong("codeTime", 0) < 30 * 60 * 1000) {
                return false;
            }
            spf.edit().putInt("codetimes", 0).apply();
        }
        return true;
    }

    UiHandler captchaHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_RegisterPhone.this == null
                    || Act_RegisterPhone.this.isFinishing()) {
                return;
            }

            // The handler switches on arg1; for the 500 case, arg2 == 1 marks a successful
            // download.
            switch (msg.arg1) {
                case 100:
                    progressbar.setVisibility(View.VISIBLE);
                    break;

                case 500:
                    refresh.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    if (msg.arg2 == 1) {
                        File file = (File) msg.obj;
                        // decodeFile opens the file and closes it again
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                        // A file that cannot be decoded yields null, and the previous image stays
                        // in place.
                        if (bitmap != null)
                            imgYzm.setImageBitmap(bitmap);
                    } else {
                        ProjectUtil.showTextToast(Act_RegisterPhone.this,
                                getString(R.string.yzm_get_error));
                    }
                    break;

                case 600:
                    refresh.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    break;

                case 700:
                    refresh.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    ProjectUtil.showTextToast(Act_RegisterPhone.this,
                            getString(R.string.taskerror));
                    break;
            }
        }
    };

    UiHandler registeSmssendHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_RegisterPhone.this == null
                    || Act_RegisterPhone.this.isFinishing()) {
                return;
            }

            Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2
                    + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 100:
                    if (submitDialog != null && !submitDialog.isShowing())
                        submitDialog.show();
                    // Blocks repeated taps on next; the 500, 600 and 700 cases restore them.
                    next.setClickable(false);
                    break;

                case 500:
                    if (submitDialog != null && submitDialog.isShowing())
                        submitDialog.dismiss();
                    next.setClickable(true);
                    if (msg.arg2 == 1) {
                        // "codeTime" is written only when the count is 0, so it marks the first
                        // send of a window. Sends at t, t+5, t+10, t+15 and t+20 min raise the
                        // count to 1 through 5, and checkCode then blocks until t+30.
                        long old = 0;
                        int times = spf.getInt("codetimes", 0);
                        if (times == 0) {
                            times++;
                            SharedPreferences.Editor editor = spf.edit();
                            editor.putInt("codetimes", times);
                            editor.putLong("codeTime", System.currentTimeMillis()).apply();
                        } else {
                            old = spf.getLong("codeTime", 0);
                            // 30分钟内累计发送次数，超时则清零
                            if (System.currentTimeMillis() - old < 30 * 60 * 1000) {
                                times++;
                                spf.edit().putInt("codetimes", times)
                                        .apply();
                            } else {
                                // After the window expires, the count is reset to 0 rather than 1,
                                // so this send is not counted; the next success starts a fresh
                                // window with a new timestamp.
                                spf.edit().putInt("codetimes", 0).apply();
                            }
                        }

                        intent = new Intent(Act_RegisterPhone.this,
                                Act_RegisterConfirmcode.class);
                        // The server's reply object is forwarded as the "yzm" extra alongside the
                        // phone number.
                        intent.putExtra("yzm", msg.obj.toString());
                        intent.putExtra("phoneNum", phoneNum);
                        startActivity(intent);
                    } else {
                        // For a server message containing Chinese text, the message is shown. If
                        // it mentions the phone, the captcha is cleared and the cursor goes to the
                        // end of the number. If it mentions the captcha, that field is cleared and
                        // focused. A new captcha is fetched in every case of this branch.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_RegisterPhone.this,
                                    msg.obj.toString());
                            if (msg.obj.toString().contains("手机")) {
                                etYzm.setText("");
                                etPhone.setSelection(etPhone.getText().length());
                            }
                            if (msg.obj.toString().contains("验证码")) {
                                etYzm.setText("");
                                etYzm.requestFocus();
                            }
                            getCaptcha();
                        } else {
                            ProjectUtil.showTextToast(Act_RegisterPhone.this,
                                    "数据请求失败");
                        }
                    }
                    break;

                case 600:
                    if (submitDialog != null && submitDialog.isShowing())
                        submitDialog.dismiss();
                    next.setClickable(true);
                    break;

                case 700:
                    if (submitDialog != null && submitDialog.isShowing())
                        submitDialog.dismiss();
                    next.setClickable(true);
                    ProjectUtil.showTextToast(Act_RegisterPhone.this,
                            getString(R.string.taskerror));
                    break;
            }
        }

    };

    /**
     * Receives replies to the number check; it shows no dialog and toasts only when arg1 is 500
     * and arg2 is 4, while 700 is only logged.
     */
    UiHandler validateMobileHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_RegisterPhone.this == null
                    || Act_RegisterPhone.this.isFinishing()) {
                return;
            }
            Logger.e("lzrtest 验证手机号码 ", msg.what + "---" + msg.arg1 + "---" + msg.arg2
                    + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 4) {
                        ProjectUtil.showTextToast(Act_RegisterPhone.this, msg.obj.toString());
                    }
                    break;
                case 700:
                    Logger.e("lzrtest 验证手机号码 ", msg.obj.toString());
                    break;
            }
        }

    };


    /**
     * Queues the number check without touching any UI; exceptions while queuing are only printed.
     */
    private void validateMobile(String mobile) {
        try {
            HttpTask httpTask = (HttpTask) TaskFactory
                    .getInstance(getApplicationContext()).produceNetTask(
                            39, validateMobileHandler);
            httpTask.addParam("mobile", mobile);
            httpTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last decoded captcha's pixel memory when the screen is destroyed.
        if (bitmap != null)
            bitmap.recycle();

    }
}
