/*
 * Shows the invoice details (title, address, recipient name and phone) of a TenantBean passed in
 * the "tenant" extra. Tapping a row opens Act_UpdateInfo with the current text, and
 * onActivityResult writes the returned text to both the row and the tenant. When the screen was
 * opened with type 1, either header image returns the edited tenant to the caller before closing.
 */
package com.garlerel.employer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.util.ProtocolNet;

public class Act_BillingInfo extends BaseActivity implements View.OnClickListener {
    private TextView tvCompanyName, tvCompanyAddress, tvName, tvPhone, tvExplain;
    /**
     * Shared by all four row clicks; each click rewrites the same three extras "type", "length"
     * and "content", so no value from an earlier click carries over.
     */
    private Intent intent;
    /**
     * Launch mode read from the "type" extra, -1 when absent; only 1 makes the header buttons hand
     * the edited tenant back to the caller.
     */
    private int type;
    private TenantBean tenant;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to decide
     * which field an edit result belongs to.
     */
    public final static int ADDRESS_CODE  = 1; //企业地址
    public final static int COM_NAME_CODE = 2; //公司名称
    public final static int NAME_CODE     = 3; //收件人名称
    public final static int PHONE_CODE    = 4; //收件人电话

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_billing_info);
        tenant = (TenantBean) getIntent().getSerializableExtra("tenant");
        type = getIntent().getIntExtra("type", -1);
        intent = new Intent(this, Act_UpdateInfo.class);
        initView();
    }

    private void initView() {
        initTitle("开票信息");
        findViewById(R.id.ll_company_name).setOnClickListener(this);
        findViewById(R.id.ll_company_address).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvExplain = (TextView) findViewById(R.id.company_taxes_explain);
        // The ProtocolNet instance is not kept; it is only given the explanation view and the key
        // "taxMemo".
        new ProtocolNet(this, tvExplain, "taxMemo");
        // Fields the tenant leaves null keep whatever text the layout gives them; with no tenant
        // every field is cleared, and later edits then change only the screen.
        if(tenant != null) {
            if (tenant.address != null)
                tvCompanyAddress.setText(tenant.address);
            if(tenant.invoiceTitle != null)
                tvCompanyName.setText(tenant.invoiceTitle);
            if (tenant.recipient != null)
                tvName.setText(tenant.recipient);
            if(tenant.recipientTel != null)
                tvPhone.setText(tenant.recipientTel);
        }else{
            tvCompanyAddress.setText("");
            tvCompanyName.setText("");
            tvName.setText("");
            tvPhone.setText("");
        }
    }

    @Override public void initTitle(String str) {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(str == null ? "" : str);
        initBackButton();
    }

    @Override protected void initBackButton() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        ImageView imgAgain = (ImageView) findViewById(R.id.img_again);
        imgBack.setVisibility(View.VISIBLE);
        imgAgain.setVisibility(View.VISIBLE);
        // The back arrow and the second image behave the same: with type 1 the possibly edited
        // tenant goes back with RESULT_OK, otherwise the screen closes without setting a result.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("tenant", tenant);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        imgAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("tenant", tenant);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_company_name:
                // Each editor launch sends a label, a maximum length (32 for the invoice title,
                // 128 for the address, 16 for recipient name and phone) and the current text to
                // prefill.
                intent.putExtra("type", getString(R.string.invoice_head));
                intent.putExtra("length", 32);
                intent.putExtra("content", tvCompanyName.getText().toString());
                startActivityForResult(intent, COM_NAME_CODE);
                break;
            case R.id.ll_company_address:
                intent.putExtra("type", getString(R.string.company_address));
                intent.putExtra("length", 128);
                intent.putExtra("content", tvCompanyAddress.getText().toString());
                startActivityForResult(intent, ADDRESS_CODE);
                break;
            case R.id.ll_name:
                intent.putExtra("length", 16);
                intent.putExtra("type", getString(R.string.addressee_name));
                intent.putExtra("content", tvName.getText().toString());
                startActivityForResult(intent, NAME_CODE);
                break;
            case R.id.ll_phone:
                intent.putExtra("length", 16);
                intent.putExtra("type", getString(R.string.addressee_phone));
                intent.putExtra("content", tvPhone.getText().toString());
                startActivityForResult(intent, PHONE_CODE);
                break;
            default:
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or one that returns no data changes nothing; otherwise the returned
        // "content" updates the matching row and is written into the tenant, so the header buttons
        // can return it.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case ADDRESS_CODE:
                    tvCompanyAddress.setText(data.getStringExtra("content"));
                    if (tenant != null)
                        tenant.address = data.getStringExtra("content");
                    break;
                case COM_NAME_CODE:
                    tvCompanyName.setText(data.getStringExtra("content"));
                    if (tenant != null)
                        tenant.invoiceTitle = data.getStringExtra("content");
                    break;
                case NAME_CODE:
                    tvName.setText(data.getStringExtra("content"));
                    if (tenant != null)
                        tenant.recipient = data.getStringExtra("content");
                    break;
                case PHONE_CODE:
                    tvPhone.setText(data.getStringExtra("content"));
                    if (tenant != null)
                        tenant.recipientTel = data.getStringExtra("content");
                    break;
            }
        }
    }
}
