/*
 * Shows the people enrolled for one job (the jobId comes from the fragment arguments), lets the
 * employer tick some of them, and sends an accept or a delete request for the ticked ones.
 * onCreateView builds the UI and calls loadData, whose network result reaches loadDataHandler;
 * that handler parses the "stations" array into enrolledPersonList, which the inner Adapter
 * renders. Checkbox clicks keep hasEnrolledList and each bean's checked flag in step. A button
 * click joins the selected ids into strbuffer and opens a confirmation dialog, whose confirm
 * button calls accept or delete. The matching handler then drops the selected rows and asks the
 * host Act_PersonList to refresh its employed data.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_PersonInfo;
import com.garlerel.employer.activity.Act_PersonList;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.EnrolledPersonBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Enrolled extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener {
    /**
     * Enabled only while enrolledPersonList is non-empty; the network handlers recompute this
     * after each response they act on.
     */
    private Button btnEmploy;
    private Button btn_delete;
    private XListView listView;

    private TextView tvText;
    private LinearLayout layoutNull;
    private Gson gson;
    private int currentSelectedNum = 0;
    /**
     * Comma-joined ids of the selected people, shared between onClick, which builds it, and the
     * confirm dialog, which sends it; it is cleared on cancel and after a successful accept or
     * delete.
     */
    private StringBuffer strbuffer = new StringBuffer();
    /**
     * Backing data for the adapter. A successful load replaces it with a new list instance, which
     * the adapter picks up because it reads this field on every call.
     */
    private ArrayList<EnrolledPersonBean> enrolledPersonList = new ArrayList<EnrolledPersonBean>();
    /**
     * The ticked subset of enrolledPersonList, kept in step with each bean's checked flag by the
     * row checkbox listener; it is cleared on every successful reload and after a successful
     * accept or delete.
     */
    private ArrayList<EnrolledPersonBean> hasEnrolledList = new ArrayList<EnrolledPersonBean>();

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private Intent intent;
    /**
     * Set in onAttach and nulled in onDetach; onItemClick reads the job's begin and end dates from
     * it.
     */
    private Act_PersonList activity;
    private Adapter adapter;

    private long jobId;

    /**
     * Remembered so onActivityResult can remove this exact bean from both lists when the detail
     * screen returns RESULT_OK.
     */
    private EnrolledPersonBean personClick;

    // 服务器返回的时间格式
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // 时间转成 月日时分
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Used only to post the delayed work of a pull-to-refresh.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_enrolled, container, false);

        // Avatars are cached in memory and on disk and drawn with a rounded displayer of radius
        // 90; an empty URI or a failed load both fall back to ic_tx.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tx)
                .showImageOnFail(R.drawable.ic_tx)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(90))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // The date pattern matches sdf below, so any Date fields in EnrolledPersonBean can be
        // parsed from the server's text format.
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = builder.create();

        // Requires the fragment to be created with an arguments bundle; a missing "jobId" key
        // gives 0, which is still sent to the server.
        jobId = getArguments().getLong("jobId", 0L);

        listView = (XListView) view.findViewById(R.id.list);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btnEmploy = (Button) view.findViewById(R.id.btn_employ);
        btnEmploy.setText(R.string.employ);
        layoutNull = (LinearLayout) view.findViewById(R.id.layout_null) ;
        tvText = (TextView) view.findViewById(R.id.tv_text) ;
        tvText.setText("暂无已报名信息");
        // Both buttons stay off until a load response decides whether there is anyone to act on.
        btnEmploy.setEnabled(false);
        btn_delete.setEnabled(false);

        btn_delete.setOnClickListener(this);
        btnEmploy.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        adapter = new Adapter();
        listView.setAdapter(adapter);

        // Only pull-to-refresh is used; paging is off, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        mHandler = new Handler();

        loadData(jobId);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be Act_PersonList, otherwise this cast throws ClassCastException during
        // attach.
        this.activity = (Act_PersonList) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onClick(View v) {
        // Joins the ids of the selected people with commas and no trailing comma: for ids 3 and 7,
        // i=0 appends "3," and i=1, the last index, appends "7", giving "3,7". Flag 1 makes the
        // dialog an accept confirmation.
        if (v.getId() == R.id.btn_employ) {
            // With nothing ticked, a toast is shown and no dialog opens.
            if (hasEnrolledList != null && hasEnrolledList.size() > 0) {
                strbuffer.setLength(0);
                for (int i = 0; i < hasEnrolledList.size(); i++) {
                    if (i == (hasEnrolledList.size() - 1)) {
                        strbuffer.append(hasEnrolledList.get(i).id);
                    } else {
                        strbuffer.append(hasEnrolledList.get(i).id + ",");
                    }
                }

                alertDialog(1);
            } else {
                ProjectUtil.showTextToast(getActivity(), "请选择录用人员");
            }
        }
        // Same id joining as the employ branch; flag -1 makes the dialog a delete confirmation.
        if (v.getId() == R.id.btn_delete) {
            if (hasEnrolledList != null && hasEnrolledList.size() > 0) {
                strbuffer.setLength(0);
                for (int i = 0; i < hasEnrolledList.size(); i++) {
                    if (i == (hasEnrolledList.size() - 1)) {
                        strbuffer.append(hasEnrolledList.get(i).id);
                    } else {
                        strbuffer.append(hasEnrolledList.get(i).id + ",");
                    }
                }

                alertDialog(-1);
            } else {
                ProjectUtil.showTextToast(getActivity(), "剔除表示您觉得该学生不符合您的要求");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taking the item through the parent's adapter keeps the lookup tied to the position the
        // list view reports.
        personClick = (EnrolledPersonBean) parent.getAdapter().getItem(
                position);
        // The detail screen gets the person's clash count, their id as "stationId" and the job's
        // date range; request code 100 is matched in onActivityResult.
        intent = new Intent(getActivity(), Act_PersonInfo.class);
        intent.putExtra("type", "enroll");
        intent.putExtra("clash", personClick.clash);
        intent.putExtra("stationId", personClick.id);
        intent.putExtra("endDate", activity.getEndDate());
        intent.putExtra("beginDate", activity.getBeginDate());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result the clicked person leaves both lists, then the fragment at index 1 of
        // the host's fragment list is cast to Frag_Employed and reloaded for the same job, so that
        // index must hold a Frag_Employed.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            enrolledPersonList.remove(personClick);
            hasEnrolledList.remove(personClick);
            adapter.notifyDataSetChanged();
            Frag_Employed frag_Employed = (Frag_Employed) ((Act_PersonList)getActivity()).getFragmentList().get(1) ;
            frag_Employed.updateView(jobId);
        }
    }

    /**
     * 获取已报名列表
     */
    private void loadData(long jobId) {
        // Builds an HttpTask through TaskFactory with loadDataHandler as its callback and queues
        // it. An exception here is only printed, so the list and buttons keep their current state.
        try {
            HttpTask task = (HttpTask) TaskFactory.getInstance(
                    getActivity()).produceNetTask(116, loadDataHandler);
            task.addParam("jobId", String.valueOf(jobId));
            task.setSingleTaskFlag(false);
            SortNetWork.addNetTask(task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取已报名列表
     */
    UiHandler loadDataHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // The response can arrive after the fragment has left its activity; touching views or
            // showing toasts then would fail, so the message is dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Logger.e("lzrtest", "获取已报名列表： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n" + msg.obj.toString());
            // arg1 selects the outcome group and, inside 500, arg2 selects the result kind; only
            // arg2 == 1 reads data from the response.
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String stations = "" ;
                        try {
                            // If the response is not valid JSON or lacks "stations", stations
                            // stays an empty string; Gson returns null for that, so the null check
                            // below turns it into an empty list.
                            stations = new JSONObject(result).getString("stations");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Parsing produces new bean instances, so any old selection would point at
                        // beans no longer shown; clearing keeps hasEnrolledList a subset of the
                        // list.
                        hasEnrolledList.clear();
                        enrolledPersonList = gson
                                .fromJson(stations,
                                        new TypeToken<ArrayList<EnrolledPersonBean>>() {
                                        }.getType());
                        if (enrolledPersonList == null) {
                            enrolledPersonList = new ArrayList<EnrolledPersonBean>();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (msg.arg2 == 3) {
                        // Server text is shown only when ProjectUtil.isContainChinese accepts it;
                        // otherwise a generic failure message is shown.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(),
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(),
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        // This result kind opens the re-login dialog, using the server text when
                        // it contains Chinese and a fixed session-expired message otherwise.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        Logger.i("lzrtest", "获取已报名列表：" + msg.obj.toString());
                    }

                    // Runs after every 500 response, failures included, so the buttons and the
                    // empty hint always match whatever list is currently held.
                    if (enrolledPersonList != null
                            && enrolledPersonList.size() > 0) {
                        btnEmploy.setEnabled(true);
                        btn_delete.setEnabled(true);
                        layoutNull.setVisibility(View.GONE);


                    } else {
                        btnEmploy.setEnabled(false);
                        btn_delete.setEnabled(false);
                        layoutNull.setVisibility(View.VISIBLE);
                    }
                    break;
                // No new data arrives here, so only the button and empty-hint state is recomputed
                // from the current list; the 700 branch below also shows the task error text.
                case 600:
                    if (enrolledPersonList != null
                            && enrolledPersonList.size() > 0) {
                        btnEmploy.setEnabled(true);
                        btn_delete.setEnabled(true);
                        layoutNull.setVisibility(View.GONE);
                    } else {
                        btnEmploy.setEnabled(false);
                        btn_delete.setEnabled(false);
                        layoutNull.setVisibility(View.VISIBLE);
                    }
                    break;
                case 700:
                    ProjectUtil.showTextToast(getActivity(),
                            getString(R.string.taskerror));
                    if (enrolledPersonList != null
                            && enrolledPersonList.size() > 0) {
                        btnEmploy.setEnabled(true);
                        btn_delete.setEnabled(true);
                        layoutNull.setVisibility(View.GONE);
                    } else {
                        btnEmploy.setEnabled(false);
                        btn_delete.setEnabled(false);
                        layoutNull.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 录用
     */
    private void accept(String stationIds) {
        // A null or empty id string sends nothing and gives no feedback; the dialog is what
        // normally supplies a non-empty string.
        if (stationIds != null && stationIds.length() > 0) {
            try {
                HttpTask task = (HttpTask) TaskFactory.getInstance(
                        getActivity()).produceNetTask(
                        26, acceptHandler);
                task.addParam("stationIds", stationIds);
                task.setSingleTaskFlag(false);
                SortNetWork.addNetTask(task);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 删除
     */
    private void delete(String stationIds) {
        // Mirrors accept with a different task type and callback; the server receives the same
        // comma-joined "stationIds" parameter.
        if (stationIds != null && stationIds.length() > 0) {
            try {
                HttpTask task = (HttpTask) TaskFactory.getInstance(
                        getActivity()).produceNetTask(
                        143, deleteHandler);
                task.addParam("stationIds", stationIds);
                task.setSingleTaskFlag(false);
                SortNetWork.addNetTask(task);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     *  录用
     */
    UiHandler acceptHandler = new UiHandler() {

        // Same guard, logging and arg1/arg2 layout as loadDataHandler; only a 500 response with
        // arg2 == 1 changes the list.
        @Override
        public void receiverMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Logger.e("lzrtest", "录用： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        // removeAll relies on EnrolledPersonBean.equals to match the ticked beans;
                        // the host is then told to refresh its employed data before the selection
                        // and ids are reset.
                        enrolledPersonList.removeAll(hasEnrolledList);
                        adapter.notifyDataSetChanged();
                        Act_PersonList activity = (Act_PersonList) getActivity() ;
                        activity.UpdateEmploy(jobId);
                        hasEnrolledList.clear();
                        strbuffer.setLength(0);
                        if (enrolledPersonList != null
                                && enrolledPersonList.size() > 0) {
                            btnEmploy.setEnabled(true);
                            btn_delete.setEnabled(true);
                        } else {
                            btnEmploy.setEnabled(false);
                            btn_delete.setEnabled(false);
                        }
                        ProjectUtil.showTextToast(getActivity(), "录用成功");
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(),
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(),
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(getActivity(), "请求数据失败");
                        Logger.i("lzrtest", "报名：" + msg.obj.toString());
                    }
                    break;
                // A 600 or 700 response only shows a toast; the selection and the list are left as
                // they were, so the user can retry.
                case 600:
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
                    break;
                case 700:
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 剔除
     */
    UiHandler deleteHandler = new UiHandler() {

        // Handles the delete response exactly as acceptHandler handles an accept: on success the
        // ticked people leave the list, the host refreshes via UpdateEmploy, and the selection is
        // reset.
        @Override
        public void receiverMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Logger.e("lkltest", "剔除： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        enrolledPersonList.removeAll(hasEnrolledList);
                        adapter.notifyDataSetChanged();
                        Act_PersonList activity = (Act_PersonList) getActivity() ;
                        activity.UpdateEmploy(jobId);
                        hasEnrolledList.clear();
                        strbuffer.setLength(0);
                        if (enrolledPersonList != null
                                && enrolledPersonList.size() > 0) {
                            btnEmploy.setEnabled(true);
                            btn_delete.setEnabled(true);
                        } else {
                            btnEmploy.setEnabled(false);
                            btn_delete.setEnabled(false);
                        }
                        ProjectUtil.showTextToast(getActivity(), "剔除成功");
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(),
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(),
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(getActivity(), "请求数据失败");
                        Logger.i("lkltest", "剔除：" + msg.obj.toString());
                    }
                    break;
                case 600:
                    ProjectUtil.showTextToast(getActivity(),
                            getString(R.string.nettimeout));
                    break;
                case 700:
                    ProjectUtil.showTextToast(getActivity(),
                            getString(R.string.taskerror));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * token验证， 重新登录提示框
     */
    private void reLoginDialog(String alert) {
        // Built on every call, so each session-expired response opens its own dialog.
        final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
        View rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_hit, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        // Cancel only dismisses; the user stays on this screen with the expired session.
        btnCacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);

        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clears the "islogin" flag before leaving, then calls the application's exit,
                // finishes the activity and opens Act_Login; startActivity still works after
                // finish because finish only schedules the teardown.
                getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE)
                        .edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Act_Login.class);
                startActivity(intent);
            }
        });

        // The dialog can't be dismissed by touching outside it, and its width is 90% of the screen
        // width, e.g. 1080 px gives 972 px.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * 录用和删除提示
     */
    private void alertDialog(final int flag) {
        // flag 1 shows the accept text and -1 the delete text; any other value leaves the text
        // unset and makes the confirm button only dismiss.
        final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
        View rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_alert, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        if (flag == 1) {
            tvContext.setText("一定要面试过学生后再点击录用，否则会给学生带来困扰。是否确认录用。");
        } else if (flag == -1) {
            tvContext.setText("剔除表示您觉得该学生不符合您的要求，是否确认剔除？");
        }

        rootView.findViewById(R.id.cancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Clearing here means the next button click rebuilds the id string from
                        // the current selection.
                        strbuffer.setLength(0);
                    }
                });

        rootView.findViewById(R.id.sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (flag == 1) {
                            // Reads strbuffer when the confirm button is pressed, so it sends the
                            // ids built by the click that opened this dialog.
                            accept(strbuffer.toString());
                        } else if (flag == -1) {
                            delete(strbuffer.toString());
                        }
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * 存放控件
     */
    private static class ViewHolder {
        ImageView imgPhoto;// 头像
        TextView tvName;// 名字
        TextView tvPhone;// 电话号码
        CheckBox check;// 复选框
        TextView tvStarNum;// 评分
        ImageView imgDuo;// 多
        ImageView imgContinue;// 新
        ImageView imgOldEmployee; // 老员工
        TextView tvCreateTime ;// 创建时间
    }

    /**
     * 已报名列表适配器
     */
    @SuppressLint("UseSparseArrays")
    class Adapter extends BaseAdapter {
        /**
         * One Date field is reused by every getView call to hold the parsed creation time.
         */
        Date date;

        @Override
        public int getCount() {
            return enrolledPersonList.size();
        }

        @Override
        public Object getItem(int position) {
            return enrolledPersonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and its holder stored as the tag only when no recycled view is
            // offered; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_enrolled_list, null);
                viewHolder = new ViewHolder();
                viewHolder.imgContinue = (ImageView) convertView
                        .findViewById(R.id.img_continue);
                viewHolder.imgDuo = (ImageView) convertView
                        .findViewById(R.id.img_duo);
                viewHolder.imgPhoto = (ImageView) convertView
                        .findViewById(R.id.img_photo);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.tvPhone = (TextView) convertView
                        .findViewById(R.id.tv_phone);
                viewHolder.tvStarNum = (TextView) convertView
                        .findViewById(R.id.tv_star_num);
                viewHolder.check = (CheckBox) convertView
                        .findViewById(R.id.cb_select);
                viewHolder.imgOldEmployee = (ImageView) convertView
                        .findViewById(R.id.img_old_employee) ;
                viewHolder.tvCreateTime = (TextView) convertView
                        .findViewById(R.id.tv_createTime) ;
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            EnrolledPersonBean enrolledPerson = enrolledPersonList.get(position);

            if (enrolledPerson.headPhoto != null
                    && !enrolledPerson.headPhoto.equals("null")) {
                String url = "http://www.jobs.example/image_show?url="
                        + enrolledPerson.headPhoto;
                imageLoader.displayImage(url, viewHolder.imgPhoto, options);
            } else {
                imageLoader.displayImage("drawable://" + R.drawable.ic_tx,
                        viewHolder.imgPhoto, options);
            }

            // A null or empty name is shown as the anonymous label.
            if (enrolledPerson.fullName != null
                    && enrolledPerson.fullName.length() > 0) {
                viewHolder.tvName.setText(enrolledPerson.fullName);
            } else {
                viewHolder.tvName.setText("匿名");
            }

            viewHolder.tvPhone.setText(enrolledPerson.mobile);
            // Concatenation makes the score a String, so the CharSequence overload of setText is
            // used; an int argument would select the resource-id overload.
            viewHolder.tvStarNum.setText(enrolledPerson.score + "");
            // createDate is parsed with the server pattern and shown as month-day hour:minute; a
            // null or differently formatted value lands in the catch and leaves the field blank.
            try {
                date = sdf.parse(enrolledPerson.createDate) ;
                viewHolder.tvCreateTime.setText(sdf1.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.tvCreateTime.setText("");
            }

            // The imgContinue badge shows when dutyDiffDay is 0 or negative and hides when it is
            // above 0.
            if (enrolledPerson.dutyDiffDay > 0) {
                viewHolder.imgContinue.setVisibility(View.GONE);
            } else {
                viewHolder.imgContinue.setVisibility(View.VISIBLE);
            }

            // Any clash count above zero shows the imgDuo badge.
            if (enrolledPerson.clash > 0) {
                viewHolder.imgDuo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgDuo.setVisibility(View.GONE);
            }

            if (enrolledPerson.regular) {
                viewHolder.imgOldEmployee.setVisibility(View.VISIBLE) ;
            }else {
                viewHolder.imgOldEmployee.setVisibility(View.GONE) ;
            }
            // The bean is stored as the checkbox tag and the checked state is restored from it, so
            // a recycled row shows and changes the right person.
            viewHolder.check.setTag(enrolledPerson);
            viewHolder.check.setChecked(enrolledPerson.checked);
            // A click listener rather than a checked-change listener, so the setChecked call
            // during binding does not add or remove entries in hasEnrolledList.
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox box = (CheckBox) v;
                    EnrolledPersonBean enrolledPersonBean = (EnrolledPersonBean) v.getTag();

                    // isChecked already reflects the new state after the click, so ticking adds
                    // the bean and unticking removes it.
                    if (box.isChecked()) {
                        hasEnrolledList.add(enrolledPersonBean);
                        enrolledPersonBean.checked = true;
                    } else {
                        hasEnrolledList.remove(enrolledPersonBean);
                        enrolledPersonBean.checked = false;
                    }

                }
            });
            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // 加载数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 调用 加载数据的 方法
                loadData(jobId);
                // 结束动画
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 结束刷新
     */
    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Stops both header and footer animations and shows the current time as the last refresh
        // time, using a local formatter with the server pattern.
        listView.stopRefresh();
        listView.stopLoadMore();

        // 设置当前时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);

        listView.setRefreshTime(time);
    }

}
