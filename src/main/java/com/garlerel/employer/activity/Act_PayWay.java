/*
 * Returns the chosen settlement method to the calling screen: selectWay puts the tapped view's
 * text in the result extra, sets RESULT_OK and closes.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;

/**
 * 选择结算方式
 */
public class Act_PayWay extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_way);
        initTitle("选择结算方式");
    }

    /**
     * 结算方式选择
     */
    public void selectWay(View v) {
        // The launching intent is reused as the result data, so its existing extras go back too; v
        // must be a TextView or a subclass of it, or the cast fails.
        Intent intent = getIntent();
        intent.putExtra("result", ((TextView) v).getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

}
