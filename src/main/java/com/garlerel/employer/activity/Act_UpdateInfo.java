/*
 * Edits one invoice or mailing field, saves it to the server and returns the new value to the
 * caller. The "type" extra sets the title and picks the request parameter, "content" prefills the
 * field, and a positive "length" caps the input. On finish the trimmed text is filtered or, for a
 * phone number, validated, and updateInfo then queues a network task whose reply arrives in
 * updateInfoTaskHandler. Only a successful reply sets RESULT_OK with the type and content and
 * closes the screen. Other replies show toasts, and an expired login opens a dialog that can log
 * the user out and open Act_Login.
 */
package com.garlerel.employer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

/**
 * 修改信息
 *
 */
public class Act_UpdateInfo extends BaseActivity implements View.OnClickListener {
    private EditText etText;
    private String content;
    private Intent intent;
    private String type;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_info);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etText = (EditText) findViewById(R.id.ed_text);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_again).setOnClickListener(this);

        intent = getIntent();
        type = intent.getStringExtra("type");
        content = intent.getStringExtra("content");

        initTitle(type);

        etText.setText(content);
        // The "content" extra must be non-null, because its length places the cursor after the
        // prefilled text.
        etText.setSelection(content.length());

        int length = intent.getIntExtra("length", 0);
        // With the default of 0, when no "length" is given, no filter is installed; a length of
        // 20, for example, stops input at 20 characters.
        if (length > 0) {
            etText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and the img_again view both just hide the keyboard and finish, so the caller
            // gets no result.
            case R.id.img_back:
            case R.id.img_again:
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                this.finish();
                break;
            case R.id.btn_finish:
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The field keeps this trimmed text so the success handler can return it after the
                // network reply.
                content = etText.getText().toString().trim();
                Intent mIntent = new Intent();
                if (content != null && content.length() > 0) {
                    // Each title string maps to one server parameter: invoice_head to
                    // invoiceTitle, company_address to address, addressee_name to recipient and
                    // addressee_phone to recipientTel. A type matching none of them sends nothing.
                    if (type.equals(getString(R.string.invoice_head))) {
                        updateInfo("invoiceTitle", ProjectUtil.StringFilter(content));
                    } else if (type.equals(getString(R.string.company_address))) {
                        updateInfo("address", ProjectUtil.StringFilter(content));
                    } else if (type.equals(getString(R.string.addressee_name))) {
                        updateInfo("recipient", ProjectUtil.StringFilter(content));
                    } else if (type.equals(getString(R.string.addressee_phone))) {
                        // Phone numbers skip StringFilter and are sent as typed, but only if
                        // isPhoneNum accepts them; otherwise a toast asks for a valid number and
                        // no request is made.
                        if (ProjectUtil.isPhoneNum(content)) {
                            updateInfo("recipientTel", content);
                        } else {
                            ProjectUtil.showTextToast(this, "请输入合法的手机号码！");
                        }
                    }
                } else {
                    ProjectUtil.showTextToast(this, "请输入" + type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发票抬头、公司地址、收件人姓名、电话
     */
    private void updateInfo(String paramName, String value) {
        // Builds the request with a single parameter and hands it to SortNetWork. Any exception
        // while building or queuing is printed and no request is sent, so the handler is never
        // called.
        try {
            // TaskFactory produces the task for code 20 and binds it to updateInfoTaskHandler,
            // which is how the reply reaches this screen.
            HttpTask updateInfoTask = (HttpTask) TaskFactory.getInstance(getApplicationContext())
                    .produceNetTask(20, updateInfoTaskHandler);
            updateInfoTask.addParam(paramName, value);
            updateInfoTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(updateInfoTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新完善开票信息
     */
    UiHandler updateInfoTaskHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Replies that arrive after the screen has started finishing are dropped, so no toast,
            // result or dialog appears on a closing screen.
            if (Act_UpdateInfo.this == null || Act_UpdateInfo.this.isFinishing()) {
                return;
            }
            // This log line reads msg.obj.toString(), so every reply is expected to carry a
            // non-null obj.
            Logger.e("lzrtest", "开票信息完善： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n" + msg.obj.toString());
            // arg1 says how the task ended: 600 and 700 are network and task failures shown as
            // toasts, and 500 means the server answered with its status in arg2. Any other arg1 is
            // ignored.
            switch (msg.arg1) {
            // 网络访问失败
                case 600:
                    ProjectUtil.showTextToast(Act_UpdateInfo.this, getString(R.string.nettimeout));
                    break;
                case 700:
                    ProjectUtil.showTextToast(Act_UpdateInfo.this, getString(R.string.taskerror));
                    break;
                // 服务器返回数据
                case 500:
                    switch (msg.arg2) {
                    // 成功
                        case 1:
                            Intent intent = new Intent();
                            intent.putExtra("type", type);
                            // The returned content is the text last read on finish, passed through
                            // StringFilter again. RESULT_OK is set before finish so that the
                            // caller receives it.
                            intent.putExtra("content", ProjectUtil.StringFilter(content));
                            Act_UpdateInfo.this.setResult(Activity.RESULT_OK, intent);
                            Act_UpdateInfo.this.finish();
                            break;
                        case 3:
                            // Server text is shown only when it contains Chinese characters;
                            // otherwise the generic "数据请求失败" toast is used. Cases 3 and 4 behave
                            // identically.
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(Act_UpdateInfo.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_UpdateInfo.this, "数据请求失败");
                            }
                            break;
                        case 4:
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(Act_UpdateInfo.this, msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(Act_UpdateInfo.this, "数据请求失败");
                            }
                            break;
                        // 账号过期
                        case 5:
                            // Status 5 means the login expired. The dialog shows the server text
                            // if it contains Chinese, or else a fixed re-login prompt.
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                reLoginDialog(msg.obj.toString());
                            } else {
                                reLoginDialog("当前用户登录已失效，请重新登录！");
                            }
                            break;
                        default:
                            ProjectUtil.showTextToast(Act_UpdateInfo.this, "数据请求失败");
                            Logger.i("lzrtest", "更新开票信息：" + msg.obj.toString());
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示重新登录对话框
     */
    private void reLoginDialog(String alert) {
        // Builds a two-button dialog from dialog_hit: the cancel button only dismisses it, while
        // the confirm button logs the user out.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);
        // 提示内容
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        // 取消按钮
        Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The divider view between the two buttons is made visible together with the cancel
        // button.
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        // 确认按钮
        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // 重置
                getSharedPreferences("spfconfig", 0).edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                Act_UpdateInfo.this.finish();
                Intent intent = new Intent(Act_UpdateInfo.this, Act_Login.class);
                startActivity(intent);
            }
        });
        // 设置提示框响应事件
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the screen width, truncated to an int; a 1080-pixel screen, for
        // example, gives a 972-pixel dialog.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }
}
