/*
 * Shows a selectable list of job categories and writes the chosen one into the job list's search
 * filter. onCreateView sets up the adapter and seeds the list with an "all" entry of id -1. It
 * then queues network task 138 with the stored city id. uiHandler receives the result, appends the
 * parsed categories after the seed entry and refreshes the adapter, or shows a toast or a re-login
 * dialog on failure. A click on a new row writes the category id into the JobSearchBean of the
 * Frag_JobList found by its simple class name, updates the tv_sort label, tells that list to
 * reload and clicks click_sort in the activity.
 */
package com.garlerel.employer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Job;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.adapter.AreaAndSortAdapter;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.AreaAndSortBean;
import com.garlerel.employer.bean.JobSearchBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_JobSort extends BaseFragment implements AdapterView.OnItemClickListener{

    ListView lv_item3;
    /**
     * Backing list for the adapter: index 0 holds the "全部" entry from initData and server
     * categories are appended after it, so row positions match the adapter's selection index.
     */
    List<AreaAndSortBean> sortList = new ArrayList<>();
    AreaAndSortAdapter sortAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_job_sort, null, false);
        lv_item3 = (ListView) view.findViewById(R.id.lv_item3);
        // initList creates sortAdapter before the request is queued, so the response handler has
        // an adapter to refresh when the result arrives.
        initList();
        initData();
        getSortList();
        return view;
    }


    /**
     * Resets the list to a single "全部" entry with id -1, the value onItemClick treats as "no
     * category filter".
     */
    private void initData() {
        AreaAndSortBean aSortBean = new AreaAndSortBean(-1L, "全部");
        sortList.clear();
        sortList.add(aSortBean);
    }

    /**
     * Selection starts at row 0, the "全部" entry, so the unfiltered state is shown as chosen before
     * any click.
     */
    public void initList() {
        sortAdapter = new AreaAndSortAdapter(getActivity(),R.layout.item_sort);
        sortAdapter.setFlag(false);
        sortAdapter.setSelect(0);
        lv_item3.setAdapter(sortAdapter);
        lv_item3.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already selected does nothing, so an unchanged filter triggers
        // no reload.
        if (sortAdapter.getSelect() != position) {
            // The job list fragment is looked up by a tag equal to its simple class name; its
            // JobSearchBean is the shared filter object this click edits in place.
            Frag_JobList frag_JobList = (Frag_JobList) getActivity().getSupportFragmentManager().findFragmentByTag(Frag_JobList.class.getSimpleName());

            JobSearchBean jobSearchBean = frag_JobList.getJobSearchBean();
            AreaAndSortBean areaAndSortBean = (AreaAndSortBean) parent.getItemAtPosition(position);
            // Id -1 (the "全部" row) clears the filter by writing 0 into jobcategoryId and restores
            // the default "岗位" label; any other row stores its own id and shows its name.
            if (-1L == areaAndSortBean.id) {
                    jobSearchBean.jobcategoryId = 0L;
                ((TextView) getActivity().findViewById(R.id.tv_sort)).setText("岗位");
            } else {
                jobSearchBean.jobcategoryId = areaAndSortBean.id;
                ((TextView) getActivity().findViewById(R.id.tv_sort)).setText(areaAndSortBean.name);
            }
            // The list is told to reload before the sort panel is closed by simulating a click on
            // click_sort, and the adapter selection moves only after both.
            frag_JobList.notifySelChange();
            ((Act_Job) getActivity()).findViewById(R.id.click_sort).performClick();
            sortAdapter.setSelect(position);
        }
    }

    /**
     * Queues task 138 with the city id read from the "spfconfig" preferences; when no cityId is
     * stored the parameter is sent as "0". Exceptions while building or queuing the task are only
     * printed, and the list then keeps just the "全部" entry.
     */
    public void getSortList(){
        try{
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(138, uiHandler);
            Long areaId = getActivity().getSharedPreferences("spfconfig", 0).getLong("cityId",0L);
            System.out.println("=========================="+areaId);
            httpTask.addParam("areaId",areaId+"");
            SortNetWork.addNetTask(httpTask);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives task results: arg1 selects the outcome class and, for 500, arg2 selects success or
     * the kind of failure.
     */
    UiHandler uiHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Responses that arrive after the fragment is detached or removed are dropped.
            if (Frag_JobSort.this == null || Frag_JobSort.this.isDetached() || getActivity() == null) {
                return;
            }
            switch (msg.arg1) {
                case 500:
                    // arg2 1 is the success path: the body's "jobcategorys" string is parsed into
                    // AreaAndSortBean items and appended after the "全部" entry.
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String jobcategorys="";
                        try {
                            jobcategorys = new JSONObject(result).getString("jobcategorys");
                            System.out.println("============="+jobcategorys);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jobcategorys stays empty when the JSON lacks that key or fails to parse,
                        // because the exception is caught above; then only a log line is written
                        // and the list keeps its seed entry.
                        if ("".equals(jobcategorys)) {
                            Logger.e("----------test--------\n", "dateList is null");
                        }else{
                            sortList.addAll(JSONHelper.parseArrayList(jobcategorys, AreaAndSortBean.class));
                            sortAdapter.changeData(sortList);
                        }
                    } else {
                        // For arg2 3 and 4, a server message that contains Chinese text is shown
                        // as it is; otherwise a generic failure toast appears.
                        if (msg.arg2 == 3) {
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                            }
                        } else if (msg.arg2 == 4) {
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
                            } else {
                                ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                            }
                        } else if (msg.arg2 == 5) {
                            // arg2 5 opens the re-login dialog instead of a toast, again
                            // preferring a Chinese server message over the default text.
                            if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                                reLoginDialog(msg.obj.toString());
                            } else {
                                reLoginDialog("当前用户登录已失效，请重新登录！");
                            }
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                            Logger.i("lzrtest", "岗位岗位：" + msg.obj.toString());
                        }
                    }
                    break;

                // Codes 600 and 700 show fixed string resources and leave the list untouched.
                case 600:
                    ProjectUtil.showTextToast(getActivity(), R.string.nettimeout);
                    break;
                case 700:
                    ProjectUtil.showTextToast(getActivity(), R.string.taskerror);
                    break;
            }
        }
    };

    /**
     * Builds a dialog from dialog_hit. Cancel only dismisses it, while the confirm button clears
     * the "islogin" flag, calls the application's exit, finishes this activity and opens
     * Act_Login.
     */
    private void reLoginDialog(String alert) {
        final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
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
        //重新登录
        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // getActivity is still used after finish for the Intent and startActivity; finish
                // only schedules teardown, so the activity is still attached at that point.
                getActivity().getSharedPreferences("spfconfig", 0).edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Act_Login.class);
                startActivity(intent);
            }
        });
        // Taps outside the dialog do not close it, so the user has to pick one of the two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 90% of the screen width, truncated to int: on a 1080 px wide screen, 1080 * 0.9
        // gives 972 px.
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }



}
