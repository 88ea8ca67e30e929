/*
 * Lets the user pick one certification type and submit an application for it. onCreate requests
 * the rule text and type list (task 5006), parseLoadData fills the explanation text and the
 * adapter, and a list tap stores the chosen type in current. The commit button sends task 5007
 * with that type's id, and on success a dialog opens whose button closes the screen. Both requests
 * share loadTask and loadHandler, and the handler tells their replies apart by loadTask's function
 * id.
 */
package com.garlerel.employer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.CertificationType;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.AlertDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请认证
 */
public class Act_Authentication extends BaseActivity {

    private static final String TAG = Act_Authentication.class.getSimpleName();
    private MyAdapter adapter;
    private TextView tvExplain;
    private CertificationType current;
    /**
     * Application context, used for the toasts.
     */
    private Context context;
    /**
     * Holds the most recently issued request. The success branch in loadHandler reads its function
     * id, so a reply is handled according to whichever request was sent last.
     */
    private HttpTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_authentication);
        context = getApplicationContext();
        initTitle("申请认证");
        initView();
        loadData();
    }

    private void initView() {
        tvExplain = (TextView) findViewById(R.id.explain);
        adapter = new MyAdapter(getApplicationContext());
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Marks the tapped row; the entry stored in current is what commit later sends.
                if (!view.isSelected()) {
                    view.setSelected(true);
                }
                current = (CertificationType) arg0.getItemAtPosition(position);
            }
        });
        listView.setAdapter(adapter);
        // Single choice mode keeps at most one row checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Button btnCommit = (Button) findViewById(R.id.btnCommit);
        ClickListener clickListener = new ClickListener();
        btnCommit.setOnClickListener(clickListener);
    }

    private void loadData() {
        try {
            loadTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(5006, loadHandler);
            loadTask.setSingleTaskFlag(true);
            SortNetWork.addNetTask(loadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据提交处理
     */
    private void commit() {
        // Until a row has been tapped, current stays null, so only a toast is shown and nothing is
        // sent.
        if (current == null) {
            ProjectUtil.showTextToast(context, "未选择认证方式");
        } else {
            Logger.i(TAG, "选择方式:" + current.getCertificationName());
            try {
                loadTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(5007, loadHandler);
                loadTask.setSingleTaskFlag(true);
                // The id is converted to a string by concatenation, because the task parameter is
                // added as a string.
                loadTask.addParam("certificationTypeId", current.getId() + "");
                SortNetWork.addNetTask(loadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects an object with a "certificationRule" string and a "certification" object holding a
     * "certificationType" array. Parsing stops at the first missing key or bad JSON, so steps
     * before that point, such as setting the explanation, may already have run.
     */
    private void parseLoadData(String loadData) {
        try {
            JSONObject object = new JSONObject(loadData);
            String certificationRule = object.getString("certificationRule");
            // Two leading spaces indent the rule text.
            tvExplain.setText("  " + certificationRule);
            object = object.getJSONObject("certification");
            //认证方式列表解析
            Gson gson = new Gson();
            // Gson needs the TypeToken to keep the element type, since a plain class literal would
            // lose the generic ArrayList type.
            List<CertificationType> data = gson.fromJson(object.getJSONArray("certificationType").toString(), new TypeToken<ArrayList<CertificationType>>() {
            }.getType());
            adapter.initData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<CertificationType> data;

        /**
         * data starts out null, and getCount reports 0 until initData supplies a list.
         */
        public MyAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the list reference and redraws the rows.
         */
        public void initData(List<CertificationType> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            Holder holder;
            if (contentView == null) {
                // Inflated with parent but not attached to it, so the layout params come from the
                // ListView while the ListView attaches the row itself.
                contentView = mInflater.inflate(R.layout.auth, parent, false);
                holder = new Holder();
                holder.certificationName = (TextView) contentView.findViewById(R.id.certificationName);
                holder.flag = (ImageView) contentView.findViewById(R.id.flag);
                contentView.setTag(holder);
            } else {
                holder = (Holder) contentView.getTag();
            }
            // Only the name is bound for each row.
            holder.certificationName.setText(data.get(position).getCertificationName());
            return contentView;
        }
    }

    /**
     * Cache of a row's views, stored in that row's tag.
     */
    class Holder {
        TextView certificationName;
        ImageView flag;
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            commit();
        }
    }

    private UiHandler loadHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            switch (msg.arg1) {
                case 100:
                    showLoadingDialog();
                    break;
                case 500:
                    // On success, a 5006 reply fills the screen and a 5007 reply confirms the
                    // application.
                    dismissLoadingDialog();
                    // 获取数据成功
                    if (loadTask.getFunctionID() == 5006) {
                        //申请认证信息加载成功
                        parseLoadData((String) msg.obj);
                    } else if (loadTask.getFunctionID() == 5007) {
                        alert();
                    }
                    break;
                // Stages 600 and 700 are both reported to the user as a load failure.
                case 600:
                    dismissLoadingDialog();
                    ProjectUtil.showTextToast(context, "数据加载失败");
                    break;
                case 700:
                    dismissLoadingDialog();
                    ProjectUtil.showTextToast(context, "数据加载失败");
                    break;
            }
        }
    };

    /**
     * The dialog's button finishes this activity, ending the flow after a successful application.
     */
    private void alert() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTvBtnSure("知道了");
        dialog.setContent("申请成功，客服人员会在24小时内联系您！");
        dialog.setSureButtonListener(new AlertDialog.SureButtonListener() {

            @Override
            public void clickEvent() {
                finish();
            }
        });
        dialog.show();
    }

}
