/*
 * Shows the employer's account: name, balance, earnest money and sn, plus a logo loaded from the
 * "logo" preference. Every onResume sends network task 106 through TaskFactory and SortNetWork.
 * The reply reaches getBusinessInfoHandler, where arg1 gives the stage: 100 starts the request,
 * 500 completes it, 600 and 700 end it, and 700 also reports an error. On a 500 with arg2 equal to
 * 1, the "member" JSON is parsed with Gson and initUI fills the views and the shared tenant field.
 * The click handlers open the account screens and pass them tenant or the displayed balance.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.MemberBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_MyAccount extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvBalance;
    private TextView tvSincerityMoney;
    private TextView tvWYM;
    private ImageView imgPhoto;
    /**
     * Starts as an empty bean so a click before the first response still has an object. initUI
     * replaces it with the server's tenant, or with a new empty bean when the server sends none.
     */
    TenantBean tenant = new TenantBean();

    private LoadDataDialog loadDataDialog;

    private String logo;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_account);
        loadDataDialog = new LoadDataDialog(Act_MyAccount.this);
        // An empty logo still produces a request URL ending in "url=". The failure image covers a
        // load that does not succeed.
        logo = getSharedPreferences("spfconfig", MODE_PRIVATE).getString("logo", "");
        // The image is cached in memory and on disk and drawn with a corner radius of 90, which
        // rounds the logo.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_qy).showImageOnFail(R.drawable.ic_qy)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        initView();
    }

    @Override
    protected void onResume() {
        // The request goes out on every resume, not only on create, so the figures are reloaded
        // after the user comes back from the balance, withdrawal or invoice screens.
        getBusinessInfo();
        super.onResume();
    }

    private void initView() {
        initTitle("我的账户");
        // Colour 0 is fully transparent ARGB, so the title bar shows the layout behind it.
        findViewById(R.id.includeTitle).setBackgroundColor(0);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvSincerityMoney = (TextView) findViewById(R.id.tv_sincerity_money);
        tvWYM = (TextView) findViewById(R.id.tv_wym);
        imgPhoto = (ImageView) findViewById(R.id.img_photo);
        findViewById(R.id.ll_balance).setOnClickListener(this);
        findViewById(R.id.img_sincerity_money).setOnClickListener(this);
        findViewById(R.id.ll_billing_info).setOnClickListener(this);
        findViewById(R.id.ll_invoice).setOnClickListener(this);
        findViewById(R.id.ll_recharge_explain).setOnClickListener(this);
        findViewById(R.id.ll_take_money).setOnClickListener(this);
        imageLoader.displayImage("http://www.app-server.example/image_show?url=" + logo, imgPhoto, options);
    }

    private void initUI(MemberBean memberBean) {
        // tenant is replaced on every successful load. The null branch puts back an empty bean, so
        // the click handlers always have an object to read and pass on.
        tenant = memberBean.tenant;
        if (tenant != null) {
            // trim removes surrounding whitespace from the name the server sends.
            tvName.setText(tenant.name.trim());
            tvSincerityMoney.setText(ProjectUtil.subBigDecimal(tenant.earnest));
            tvBalance.setText("￥" + ProjectUtil.subBigDecimal(tenant.balance));
            tvWYM.setText(tenant.sn);
        } else {
            tenant = new TenantBean();
            tvName.setText("匿名");
            tvSincerityMoney.setText("0.00");
            tvBalance.setText("￥0.00");

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_balance:
                intent = new Intent(this, Act_AccountBalance.class);
                startActivity(intent);
                break;
            case R.id.img_sincerity_money:
                ProjectUtil.showProtocol(Act_MyAccount.this, "earnestMemo", "诚意金");
                break;
            case R.id.ll_take_money: {
                // A missing balance is treated as zero before it is converted. For example,
                // BigDecimal "12.50" becomes the double 12.5 in the "balance" extra.
                if (tenant.balance == null)
                    tenant.balance = new BigDecimal(0);
                intent = new Intent(this, Act_TakeMoney.class);
                intent.putExtra("balance", Double.parseDouble(tenant.balance.toString()));
                startActivity(intent);
            }
            break;
            case R.id.ll_billing_info:
                intent = new Intent(this, Act_BillingInfo.class);
                intent.putExtra("tenant", tenant);
                // Unlike the withdrawal screen, the billing screen gets the formatted text shown
                // on screen, for example "￥12.50", not a number.
                intent.putExtra("balance", tvBalance.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_invoice:
                intent = new Intent(this, Act_Invoice.class);
                intent.putExtra("tenant", tenant);
                startActivity(intent);
                break;
            case R.id.ll_recharge_explain:
                ProjectUtil.showProtocol(Act_MyAccount.this, "rechargeMemo", "充值说明");
                break;
        }
    }

    private void getBusinessInfo() {
        try {
            HttpTask getBusinessInfoTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(
                    106, getBusinessInfoHandler);
            // The task is queued through SortNetWork, and its results come back only as messages
            // to getBusinessInfoHandler.
            getBusinessInfoTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(getBusinessInfoTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取企业信息返回结果
     */
    private boolean firstLoad = true;
    UiHandler getBusinessInfoHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so the views
            // of a closing screen are not updated.
            if (Act_MyAccount.this == null || Act_MyAccount.this.isFinishing()) {// 页面已经关闭了
                return;
            } else {
                // Every message is logged, whatever its stage, before it is dispatched.
                Logger.e("lzrtest", "获取企业信息： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---" + "\n" + msg.obj.toString());
                switch (msg.arg1) {
                    case 100: {
                        // Only the first request shows the loading dialog. Later refreshes from
                        // onResume run without it.
                        if (loadDataDialog != null && firstLoad) {
                            firstLoad = false;
                            loadDataDialog.show();
                        }
                    }
                    break;

                    case 500: {
                        // The dialog is dismissed at completion, whatever the result code. Only
                        // arg2 equal to 1 updates the screen.
                        if (loadDataDialog != null) loadDataDialog.dismiss();

                        int code = msg.arg2;
                        if (code == 1) {
                            String result = msg.obj.toString();
                            String memberStr = "";
                            try {

                                JSONObject json = new JSONObject(result);
                                // If parsing fails, memberStr stays empty and that empty string
                                // goes to Gson.
                                memberStr = json.getString("member");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            MemberBean memberBean = gson.fromJson(memberStr, MemberBean.class);
                            initUI(memberBean);
                        }
                    }
                    break;
                    // Stage 600 only closes the dialog and shows no message, unlike 700.
                    case 600: {
                        if (loadDataDialog != null) loadDataDialog.dismiss();

                    }
                    break;
                    case 700: {
                        if (loadDataDialog != null) loadDataDialog.dismiss();
                        ProjectUtil.showTextToast(Act_MyAccount.this, getString(R.string.taskerror));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Builds a confirmation dialog with a cancel button and a re-login button. Re-login sets
     * "islogin" to false, calls ProjectApplaction's exit, finishes this screen and opens
     * Act_Login.
     */
    private void reLoginDialog(String alert) {
        final Dialog alertDialog = new Dialog(Act_MyAccount.this, R.style.dialog4style);
        View v = LayoutInflater.from(Act_MyAccount.this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) v.findViewById(R.id.tv_content);
        tvContext.setText(alert);

        Button btnCacel = (Button) v.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        v.findViewById(R.id.line).setVisibility(View.VISIBLE);

        Button btnSure = (Button) v.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                finish();
                Intent intent = new Intent(Act_MyAccount.this, Act_Login.class);
                startActivity(intent);
            }
        });

        // Touching outside the dialog does not close it, so the user has to pick one of the two
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 90 percent of the screen width. On a screen 1080 pixels wide, that is 972.
        lp.width = (int) (SystemUtil.getScreenWidth(Act_MyAccount.this) * 0.9);
        dialogWindow.setAttributes(lp);

        alertDialog.show();
    }
}
