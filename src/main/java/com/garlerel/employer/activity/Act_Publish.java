/*
 * Hosts a single Frag_Publish in R.id.content, passing on the intent's "bean" extra as a fragment
 * argument when present. On recreation it returns before adding a fragment, so the restored
 * fragment is not replaced.
 */
package com.garlerel.employer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garlerel.employer.R;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.fragment.Frag_Publish;

public class Act_Publish extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish);
        JobDetailBean bean = (JobDetailBean) getIntent().getSerializableExtra("bean");
        // A saved state means the fragment manager will restore the earlier fragment, so adding a
        // new one would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Frag_Publish frag_Publish = new Frag_Publish();
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            frag_Publish.setArguments(bundle);
        }
        transaction.replace(R.id.content, frag_Publish);
        transaction.commit();
    }
}
