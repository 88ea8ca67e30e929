/*
 * Shows a list of job types and applies the picked type to the job list's search filter. The host
 * activity is cached in onAttach and cleared in onDetach. onCreateView sets up the adapter with
 * row 0 selected and queues network task 5003. On success, the "jobTypes" array is parsed with
 * Gson, given a leading "全部" entry of id -1 and handed to the adapter. A click on a different row
 * updates tv_type, sets or clears jobTypeId in the JobSearchBean of the Frag_JobList found by its
 * simple class name, asks that list to reload and closes the panel through click_type.
 */
package com.garlerel.employer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Job;
import com.garlerel.employer.adapter.JobTypeAdapter;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.JobSearchBean;
import com.garlerel.employer.bean.JobType;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_JobType extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = Frag_JobType.class.getSimpleName();
    private ListView listView;
    /**
     * Set in onAttach and nulled in onDetach; initView and getJobType read it, so they work only
     * while the fragment is attached, and the cast requires the host to be Act_Job.
     */
    private Act_Job activity;
    private JobTypeAdapter adapter;
    private int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (Act_Job) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_job_type, null, false);
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        adapter=new JobTypeAdapter(activity.getApplicationContext(),R.layout.item_sort);
        adapter.setFlag(false);
        adapter.setSelect(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
    }

    public void initData() {
        getJobType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A click on the row that is already selected is ignored, so no reload happens for an
        // unchanged filter.
        if (adapter.getSelect() != position) {
            Frag_JobList frag_JobList = (Frag_JobList) getActivity()
                    .getSupportFragmentManager().findFragmentByTag(
                            Frag_JobList.class.getSimpleName());
            JobType jobType = (JobType) adapter.getItem(position);
            // Id -1 is the "全部" row added in notifyListView: it restores the "类型" label and sets
            // jobTypeId to null, where Frag_JobSort writes 0 for its own "all" row.
            if (-1L == jobType.getId()) {
                ((TextView) getActivity().findViewById(R.id.tv_type)).setText("类型");
            } else {
                ((TextView) getActivity().findViewById(R.id.tv_type)).setText(jobType.getName());
            }
            JobSearchBean jobSearchBean = frag_JobList.getJobSearchBean();
            if(jobType.getId() == -1L){
                jobSearchBean.jobTypeId = null;
            }else {
                jobSearchBean.jobTypeId = jobType.getId();
            }
            // The list is asked to reload before the type panel is closed by clicking click_type,
            // and the adapter selection moves last.
            frag_JobList.notifySelChange();
            activity.findViewById(R.id.click_type).performClick();
            adapter.setSelect(position);
        }
    }

    /**
     * Queues task 5003 with no parameters; exceptions while building or queuing it are only
     * printed, so the adapter gets no data from this request.
     */
    private void getJobType() {
        try {
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(activity)
                    .produceNetTask(5003, uiHandler);
            httpTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler uiHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            // Results that arrive after detach are dropped; only arg1 500 is handled, and any arg2
            // other than 1 is just logged, with no message to the user.
            if (Frag_JobType.this == null || Frag_JobType.this.isDetached()) {
                return;
            }
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        parseJson((String)msg.obj);
                    } else {
                        Logger.i("lzrtest", "上传城市id：" + msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Reads the "jobTypes" array from the response object and converts it to a JobType list
     * through Gson with a TypeToken; a missing key or malformed JSON shows the task-error toast
     * and leaves the adapter unchanged.
     */
    private void parseJson(String json) {
        Gson gson = new Gson();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("jobTypes");
            List<JobType> jobTypes = gson.fromJson(array.toString(),new TypeToken<List<JobType>>() {}.getType());
            notifyListView(jobTypes);
        } catch (JSONException e) {
            e.printStackTrace();
            ProjectUtil.showTextToast(getActivity(), R.string.taskerror);
        }
    }

    /**
     * Prepends a "全部" entry with id -1 so that row 0, selected in initView, means "no type
     * filter": for example, three server types become four rows, with the server's first type at
     * position 1.
     */
    private void notifyListView(List<JobType> jobTypes) {
        JobType jobType = new JobType();
        jobType.setId(-1L);
        jobType.setName("全部");
        jobTypes.add(0, jobType);
        // The null check skips the refresh if initView has not created the adapter yet.
        if(adapter != null) {
            adapter.changeData(jobTypes);
        }
    }

}
