/*
 * Shows two settlement choices as a pair of checkable rows, whose state comes from the
 * onlineSettle flag in the spfconfig preferences and defaults to the first row. Tapping a row
 * updates the checkboxes and the onlineSettle field at once and sends request 20 with the new
 * value, and both rows stay disabled while it runs. Only a response with arg2 1 writes the field
 * back to the preferences; other responses and failures restore the view from the stored value
 * through showStoredSettle. A response with arg2 5 opens a dialog that clears the login flag and
 * leads to the login screen.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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

public class Act_PayMode extends BaseActivity implements OnClickListener {
    /**
     * Progress dialog shown while request 20 runs.
     */
    private LoadDataDialog loadDataDialog;
    private ImageView imgDefaultFirst;
    private ImageView imgDefaultSecond;

    private CheckBox cbFirst;

    private CheckBox cbSecond;
    /**
     * The choice shown on screen; between a tap and its response it can differ from the stored
     * preference.
     */
    private boolean onlineSettle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_mode);
        loadDataDialog = new LoadDataDialog(this, "数据提交中");
        initTitle("支付方式");
        SharedPreferences sp = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
        // The default of true means that with no stored value the first row shows as chosen.
        onlineSettle = sp.getBoolean("onlineSettle", true);
        imgDefaultFirst = (ImageView) findViewById(R.id.img_default_first);
        imgDefaultSecond = (ImageView) findViewById(R.id.img_default_second);
        cbFirst = (CheckBox) findViewById(R.id.cb_first);
        cbSecond = (CheckBox) findViewById(R.id.cb_second);
        findViewById(R.id.ll_first).setOnClickListener(this);
        findViewById(R.id.ll_second).setOnClickListener(this);

        // imgDefaultSecond is hidden in both branches, as it is everywhere in this class; only the
        // first row ever shows its marker.
        if (onlineSettle) {
            imgDefaultFirst.setVisibility(View.VISIBLE);
            imgDefaultSecond.setVisibility(View.GONE);
            cbFirst.setChecked(true);
            cbSecond.setChecked(false);
        } else {
            imgDefaultFirst.setVisibility(View.GONE);
            imgDefaultSecond.setVisibility(View.GONE);
            cbFirst.setChecked(false);
            cbSecond.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row changes the on-screen state before the request is sent, so the change shows
            // at once; tapping the row that is already chosen still sends a request.
            case R.id.ll_first:
                imgDefaultFirst.setVisibility(View.VISIBLE);
                imgDefaultSecond.setVisibility(View.GONE);
                cbFirst.setChecked(true);
                cbSecond.setChecked(false);
                onlineSettle = true;
                updateInfo("true");
                break;
            case R.id.ll_second:
                imgDefaultFirst.setVisibility(View.GONE);
                imgDefaultSecond.setVisibility(View.GONE);
                cbFirst.setChecked(false);
                cbSecond.setChecked(true);
                onlineSettle = false;
                updateInfo("false");
                break;
        }
    }

    private void updateInfo(String value) {
        try {
            // Request 20 sends onlineSettle as the string true or false; its stages reach
            // updateInfoTaskHandler.
            HttpTask updateInfoTask = (HttpTask) TaskFactory
                    .getInstance(getApplicationContext())
                    .produceNetTask(20, updateInfoTaskHandler);
            updateInfoTask.addParam("onlineSettle", value);
            updateInfoTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(updateInfoTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler updateInfoTaskHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (Act_PayMode.this == null || Act_PayMode.this.isFinishing()) {
                return;
            }
            Logger.e("lzrtest", "开票信息完善： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n"
                    + msg.obj.toString());
            // arg1 100 marks the start, 500 a server answer with arg2 as its status, and 600 and
            // 700 failures; every end state dismisses the progress dialog and enables both rows
            // again.
            switch (msg.arg1) {
                case 100: {
                    if (loadDataDialog != null) {
                        loadDataDialog.show();
                    }
                    // Disabling both rows stops a second tap from changing onlineSettle before
                    // this response is handled, since the success branch saves whatever the field
                    // then holds.
                    findViewById(R.id.ll_first).setEnabled(false);
                    findViewById(R.id.ll_second).setEnabled(false);

                }
                break;
                case 500: {
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    findViewById(R.id.ll_first).setEnabled(true);
                    findViewById(R.id.ll_second).setEnabled(true);
                    // On any other arg2 the checkboxes and the field return to the stored preference,
                    // which keeps the old choice.
                    if (msg.arg2 != 1) {
                        showStoredSettle();
                    }
                    if (msg.arg2 == 1) {
                        // Saving only here keeps the preference in step with what the server
                        // accepted.
                        getSharedPreferences("spfconfig", MODE_PRIVATE).edit().putBoolean("onlineSettle", onlineSettle)
                                .apply();
                    } else if (msg.arg2 == 3) {
                        // For arg2 3 and 4 the server text is shown only when it contains Chinese
                        // characters; otherwise a generic failure toast appears, so an English
                        // error string is never shown.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PayMode.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PayMode.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_PayMode.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PayMode.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            // arg2 5 is treated as an expired login: the re-login dialog shows the
                            // server text, or a default message when that text has no Chinese
                            // characters.
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_PayMode.this, "数据请求失败");
                        Logger.i("lzrtest", "支付方式：" + msg.obj.toString());
                    }
                }
                break;
                case 600: {
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    findViewById(R.id.ll_first).setEnabled(true);
                    findViewById(R.id.ll_second).setEnabled(true);
                    // A failed request reverts both the checkboxes and the field to the stored
                    // choice; only 700 also shows a toast.
                    showStoredSettle();
                }
                break;
                case 700: {
                    if (loadDataDialog != null) {
                        loadDataDialog.dismiss();
                    }
                    findViewById(R.id.ll_first).setEnabled(true);
                    findViewById(R.id.ll_second).setEnabled(true);
                    showStoredSettle();
                    ProjectUtil.showTextToast(Act_PayMode.this, getString(R.string.taskerror));
                }
                break;
                default:
                    break;
            }
        }
    };

    private void showStoredSettle() {
        // Reads the preference again instead of trusting the field, so the field and the view both
        // return to the last saved choice. For example, with true stored and a failed switch to
        // false, the first row shows as checked again.
        onlineSettle = getSharedPreferences("spfconfig", MODE_PRIVATE).getBoolean("onlineSettle", true);
        imgDefaultFirst.setVisibility(onlineSettle ? View.VISIBLE : View.GONE);
        imgDefaultSecond.setVisibility(View.GONE);
        cbFirst.setChecked(onlineSettle);
        cbSecond.setChecked(!onlineSettle);
    }

    private void reLoginDialog(String alert) {
        // Dialog offering to stay or to log in again; cancel only dismisses it.
        final Dialog alertDialog = new Dialog(Act_PayMode.this, R.style.dialog4style);
        View view = LayoutInflater.from(Act_PayMode.this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) view.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = (Button) view.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clears islogin before calling ProjectApplaction exit and finishing this screen,
                // then starts Act_Login from this activity.
                getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                // 退出整个应用程序
                ProjectApplaction.getInstance().exit();
                finish();

                Intent intent = new Intent(Act_PayMode.this, Act_Login.class);
                startActivity(intent);
            }
        });

        // 这个决定了在Dialog don't touch outside
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 90% of the screen width.
        lp.width = (int) (SystemUtil.getScreenWidth(Act_PayMode.this) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();

    }

}
