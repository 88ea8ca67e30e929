/*
 * Edits one piece of company information named by the "type" extra, which also becomes the screen
 * title. The "content" extra prefills the field with the cursor at its end. If that extra is
 * missing, empty or equal to the company_info_null string, the field starts blank instead. On a
 * btn_right click the keyboard is hidden and the trimmed text is read. Empty text produces a toast
 * asking for the type, while non-empty text is compared against the name, intro, invoice and
 * address strings.
 */
package com.garlerel.employer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;

/**
 * 修改企业基本信息
 */
public class Act_UpdateCompanyInfo extends BaseActivity implements View.OnClickListener {
    private EditText edText;
    private String content;
    private Intent intent;
    private String type;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_company_info);
        intent = getIntent();
        // The "type" extra must be present, since calling toString on a missing extra throws here.
        type = intent.getStringExtra("type").toString().trim();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        initTitle(type);
        edText = (EditText) findViewById(R.id.ed_text);

        // This local content shadows the field of the same name, which is only filled later in
        // onClick.
        String content = intent.getStringExtra("content");
        if (content != null && content.length() > 0) {
            // A value equal to the placeholder resource is treated like no value and leaves the
            // field blank.
            if (content.equals(getString(R.string.company_info_null))) {
                edText.setText("");
            } else {
                edText.setText(content);
                edText.setSelection(content.length());
            }
        } else {
            edText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            content = edText.getText().toString().trim();

            if (content != null && content.length() > 0) {
                if (type.equals(getString(R.string.company_name))) {

                } else if (type.equals(getString(R.string.company_intro))) {

                } else if (type.equals(getString(R.string.company_invoice))) {

                } else if (type.equals(getString(R.string.company_address))) {

                }
            } else {
                ProjectUtil.showTextToast(this, "请输入" + type);
            }
        }
    }

}
