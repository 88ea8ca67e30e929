/*
 * Collects the SMS code that confirms a phone number change. The number and a code string arrive
 * as the intent extras phoneNum and yzm. Submitting sends network task 14 with the code. Resending
 * sends task 13, and a 60-second countdown locks the resend button each time it runs. Each task
 * reports through its own UiHandler, which switches on msg.arg1 and, for arg1 500, on msg.arg2. A
 * confirmed change stores the number, clears the login flag and cookie info, calls the
 * application's exit() and opens Act_Login; a reLogin result offers a similar exit through a
 * dialog.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

public class Act_ChangeSetphone2 extends BaseActivity implements View.OnClickListener {
    private EditText etConfirmCode;
    private ImageView imgClear;
    private Button btnOk;
    private Button btnReGet;
    /**
     * One countdown reused for every resend: refreshTime creates it, start() restarts it and
     * onDestroy cancels it.
     */
    private CountDownTimer timer;
    private String confirmCode;
    private TextView tvPhoneNum;
    private TextView tvYzm;
    /**
     * Number from the phoneNum extra, masked for display and written to preferences after a
     * confirmed change.
     */
    private String phoneNum;
    private Intent intent;
    /**
     * Shown and hidden only by the submit handler; the resend path never touches it.
     */
    private LoadDataDialog submitDialog;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitDialog = new LoadDataDialog(this, "数据提交中......");
        setContentView(R.layout.act_register_confirmcode);
        // phoneNum must be present and at least 7 characters long, because initView masks it with
        // substring(7).
        phoneNum = this.getIntent().getStringExtra("phoneNum");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        initTitle("填写验证码");
        // refreshTime must run before timer.start(), or timer is still null. The timer delivers
        // ticks through a handler on this thread, so btnReGet, looked up a few lines below, is
        // assigned before the first onTick reads it.
        refreshTime();
        timer.start();
        etConfirmCode = (EditText) findViewById(R.id.et_confirmcode);
        imgClear = (ImageView) findViewById(R.id.clearInput);
        btnReGet = (Button) findViewById(R.id.btn_re_get);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        imgClear.setOnClickListener(this);
        btnReGet.setOnClickListener(this);
        // Resend stays locked until the countdown's onFinish enables it.
        btnReGet.setEnabled(false);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);
        // The first substring reduces to substring(0, 3), so the first three characters and
        // everything from index 7 on stay visible. Example: 12345678901 gives 123****8901.
        String phoneNumShow = phoneNum.substring(0, phoneNum.length() - phoneNum.substring(3).length()) + "****"
                + phoneNum.substring(7);
        tvPhoneNum.setText(phoneNumShow);
        tvYzm = (TextView) findViewById(R.id.tv_yzm);
        // The yzm text is shown as given; a successful resend later replaces it.
        tvYzm.setText(getIntent().getStringExtra("yzm"));
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (imm.isActive()) {
                    // The keyboard is hidden from the focused view's window before the code is
                    // read and sent.
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                updatePhoneValicode();
                break;
            case R.id.img_back:
            // Both title icons leave the screen the same way, hiding the keyboard first.
            case R.id.img_again:
                ProjectUtil.hideSoftInput(this);
                finish();
                break;
            case R.id.clearInput:
                etConfirmCode.setText("");
                break;
            case R.id.btn_re_get:
                // The request is queued first, then the input is cleared and the button locked.
                // start() on the existing timer restarts the full 60 seconds, whatever time was
                // left.
                getUpdatePhoneReSmssend();
                etConfirmCode.setText("");
                btnReGet.setEnabled(false);
                timer.start();
                break;
        }
    }

    // 刷新验证码时间
    private void refreshTime() {
        // 倒计时
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division: 59999 ms left shows 59(S), and anything
                // under 1000 ms shows 0(S).
                btnReGet.setText((millisUntilFinished / 1000) + "(S)");
            }

            @Override
            public void onFinish() {
                // This is the only place the resend button is enabled again, so a failed resend
                // does not shorten the wait.
                btnReGet.setEnabled(true);
                btnReGet.setText("重新获取");
            }
        };
    }

    // 点击了确认更改手机号按钮
    private void updatePhoneValicode() {
        // The text is trimmed, so input of only spaces counts as empty and shows the
        // yzm_null_error toast instead of sending.
        confirmCode = etConfirmCode.getText().toString().trim();
        if (null != confirmCode && confirmCode.length() > 0) {
            try {
                // Task 14 is bound to updatePhoneValicodeHandler, which receives every status
                // message for this request.
                HttpTask updatePhoneValicodeTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(14,
                        updatePhoneValicodeHandler);
                updatePhoneValicodeTask.addParam("valicode", confirmCode);
                updatePhoneValicodeTask.setSingleTaskFlag(true);
                SortNetWork.addNetTask(updatePhoneValicodeTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ProjectUtil.showTextToast(this, getString(R.string.yzm_null_error));
        }
    }

    // 点击了重新获取验证码按钮
    private void getUpdatePhoneReSmssend() {
        try {
            // The resend request carries no parameters, and its replies go to
            // updatePhoneReSmssendHandler.
            HttpTask updatePhoneReSmssendTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
                    13, updatePhoneReSmssendHandler);
            updatePhoneReSmssendTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(updatePhoneReSmssendTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理更改手机号，确认按钮
    UiHandler updatePhoneValicodeHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so nothing writes to the views of a
            // closing screen.
            if (Act_ChangeSetphone2.this != null && !Act_ChangeSetphone2.this.isFinishing()) {
                Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
                // 100 shows the dialog and locks OK. 500 carries a result code in arg2. 600 and
                // 700 hide the dialog and unlock OK, and 700 also shows the taskerror toast.
                switch (msg.arg1) {
                    case 500:
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                        // Every 500 result unlocks OK, which a 100 message had locked.
                        btnOk.setClickable(true);
                        if (msg.arg2 == 1) {
                            // Stores the number under phonenum and clears islogin in two separate
                            // commits. Both happen before cookie info is cleared and the login
                            // screen opens.
                            getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putString("phonenum", phoneNum).apply();
                            getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                            try {
                                // If cookie cleanup fails, the failure is only printed and the
                                // exit to login still goes ahead.
                                SortNetWork.cleanCookieInfo(getApplicationContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // exit() runs before Act_Login is started and this activity finishes.
                            ProjectApplaction.getInstance().exit();
                            intent = new Intent(Act_ChangeSetphone2.this, Act_Login.class);
                            startActivity(intent);
                            finish();
                        } else if (msg.arg2 == 3) { // fail
                            // Every failed result (arg2 3, 4, 5 or any other) clears the input so
                            // a fresh code must be typed.
                            etConfirmCode.setText("");
                            // Server text is shown only when it contains Chinese characters;
                            // otherwise a generic failure toast is used.
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, "数据请求失败");
                            }
                        } else if (msg.arg2 == 4) {// unknownfail
                            etConfirmCode.setText("");
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, "数据请求失败");
                            }
                        } else if (msg.arg2 == 5) {// reLogin
                            etConfirmCode.setText("");
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                // A reLogin result opens a dialog instead of a toast, with the
                                // server text or a default message.
                                reLoginDialog(msg.obj.toString());
                            } else {
                                reLoginDialog("当前用户登录已失效，请重新登录！");
                            }
                        } else {// 其他未知错误
                            etConfirmCode.setText("");
                            ProjectUtil.showTextToast(Act_ChangeSetphone2.this, "数据请求失败");
                            Logger.i("lzrtest", "找回手机号，发送验证码：" + msg.obj.toString());
                        }
                        break;
                    case 100:
                        // OK is locked so a second tap cannot submit again until a later 500, 600
                        // or 700 message unlocks it.
                        if (submitDialog != null && !submitDialog.isShowing()) {
                            submitDialog.show();
                        }
                        btnOk.setClickable(false);
                        break;
                    case 600:
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                        btnOk.setClickable(true);
                        break;
                    case 700:
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                        btnOk.setClickable(true);
                        ProjectUtil.showTextToast(Act_ChangeSetphone2.this, getString(R.string.taskerror));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // 处理重新发送验证码按钮
    UiHandler updatePhoneReSmssendHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_ChangeSetphone2.this != null && !Act_ChangeSetphone2.this.isFinishing()) {
                Logger.e("lzrtest", msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
                switch (msg.arg1) {
                    case 500:// success
                        // On success a remessage_hint toast appears and the response text replaces
                        // the code shown in tvYzm; the countdown keeps running.
                        if (msg.arg2 == 1) {
                            ProjectUtil.showTextToast(Act_ChangeSetphone2.this, R.string.remessage_hint);
                            tvYzm.setText(msg.obj.toString());
                        } else if (msg.arg2 == 3) { // fail
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, "数据请求失败");
                            }
                        } else if (msg.arg2 == 4) {// unknownfail
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_ChangeSetphone2.this, "数据请求失败");
                            }
                        } else if (msg.arg2 == 5) {// reLogin
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                reLoginDialog(msg.obj.toString());
                            } else {
                                reLoginDialog("当前用户登录已失效，请重新登录！");
                            }
                        } else {// 其他未知错误
                            ProjectUtil.showTextToast(Act_ChangeSetphone2.this, "数据请求失败");
                            Logger.i("lzrtest", "找回手机号，发送验证码：" + msg.obj.toString());
                        }
                        break;
                    // Unlike the submit handler, this one ignores 100 and 600, because no dialog
                    // or button state is tied to resending.
                    case 700:
                        ProjectUtil.showTextToast(Act_ChangeSetphone2.this, getString(R.string.taskerror));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to btnReGet after the activity is gone.
        if (null != timer) {
            timer.cancel();
        }
    }
    // 重新登录，直接退出状态
    private void reLoginDialog(String alert) {
        // Cancel only dismisses the dialog. Sure clears islogin, calls exit(), finishes and opens
        // Act_Login. Unlike a confirmed change, it neither stores phonenum nor clears cookie info.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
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
                getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                finish();
                Intent intent = new Intent(Act_ChangeSetphone2.this, Act_Login.class);
                startActivity(intent);
            }
        });
        // Outside touches do not dismiss the dialog; only its buttons and the back key can.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 90% of the screen width: a 1080 px screen gives 972 px.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }
}
