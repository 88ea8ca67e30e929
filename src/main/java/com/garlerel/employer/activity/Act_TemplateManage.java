/*
 * Lists the template settings a user can open and launches the matching screen on a tap. The post
 * row opens Act_PostSelect with a bundle whose "type" is 0, and the address row opens
 * Act_Address_Template with "selectable" set to false; both branches reuse the intent field, which
 * each click replaces.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;

/**
 * 模板管理页面
 *
 */
public class Act_TemplateManage extends BaseActivity implements View.OnClickListener {
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_template_manage);
        initTitle("模板管理");
        initBackButton();
        initView();
    }

    private void initView() {
        LinearLayout ll_template_post = (LinearLayout) findViewById(R.id.ll_template_post);
        ll_template_post.setOnClickListener(this);
        // The view with id ll_set_update_pwd acts as the address template row, because the click
        // handler routes it to Act_Address_Template.
        findViewById(R.id.ll_set_update_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 岗位模板设置
            case R.id.ll_template_post:
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                intent.setClass(this, Act_PostSelect.class);
                startActivity(intent);
                break;
            // 地址模板设置
            case R.id.ll_set_update_pwd:
                intent = new Intent(this, Act_Address_Template.class);
                // Passing false as "selectable" is the only extra the address template screen
                // receives from here.
                intent.putExtra("selectable", false);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
