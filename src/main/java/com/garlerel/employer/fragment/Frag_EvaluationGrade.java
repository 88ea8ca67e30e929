/*
 * Shows one grade of reviews (positive, moderate or negative, picked by the "type" argument) in a
 * pull-to-refresh list backed by a local SQLite table. loadData sends a network task whose id
 * depends on the grade, with page number, page size and, once rows exist for this phone number and
 * grade, the largest stored reviewTimestamp. The matching UiHandler parses the "tenantReviews"
 * array, writes each review into TenantReviewTable tagged with phoneNum and the grade, then reads
 * one page back into tableList, which the adapter renders. For result codes 500, 600 and 700 the
 * list is refilled from the table, so stored rows still appear when a request fails.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.TenantReviewBean;
import com.garlerel.employer.table.TenantReviewTable;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评价
 */
public class Frag_EvaluationGrade extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    private Adapter adapter;
    private Handler mHandler;
    /**
     * Page the list has reached; onRefresh resets it to 1 and onLoadMore increments it, and every
     * handler reads this field, not the request's argument, to pick the page it reads back from
     * the table.
     */
    private int pageNum = 1;
    /**
     * Page length sent to the server and used as the SQL limit; queryTable compares against a
     * literal 20, so both must change together.
     */
    private int pageSize = 20;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SQLiteHelper dbHelper;
    /**
     * Rows backing the adapter; each read-back page is appended, and the list is cleared only when
     * the refresh flag is set.
     */
    private ArrayList<TenantReviewTable> tableList = new ArrayList<>();
    /**
     * Grade key chosen by the caller; it selects the request in loadData and is stored and
     * filtered as the grade column.
     */
    private String type;
    private String phoneNum;
    /**
     * Set by onRefresh before reloading page 1; queryTable then clears tableList once and resets
     * the flag so later pages append, and a second pull does nothing while it stays true.
     */
    private boolean refresh = false;
    /**
     * Empty-state image, shown by queryTable whenever tableList has no rows.
     */
    private ImageView imgNolist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_myevaluation_grade, null);
        dbHelper = SQLiteHelper.getInstance(getActivity(), "yuepin.db", 1);

        // The arguments must carry "type" and "phoneNum"; without them loadData's type.equals call
        // fails.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        phoneNum = bundle.getString("phoneNum");

        listView = (XListView) view.findViewById(R.id.lv_forme);
        imgNolist = (ImageView) view.findViewById(R.id.img_nolist);
        // Pull-up loading stays off until queryTable reads back a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // Initial load asks for page 1; rows appear only once the handler answers and reads the
        // table.
        loadData(pageNum, pageSize);
        return view;
    }

    /**
     * Exposes tableList directly, so every change to it must be followed by notifyDataSetChanged
     * on the main thread.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tableList.size();
        }

        @Override
        public Object getItem(int position) {
            return tableList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache;
            if (convertView == null) {
                cache = new ViewCache();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myevaluation_forme, null);
                cache.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
                cache.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                cache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                cache.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // The stored headPhoto value is appended as a query parameter; options below supply
            // the placeholder and the rounded display.
            imageLoader.displayImage("http://images.example/image_show?url=" + tableList.get(position).headPhoto, cache.imgPhoto, options);
            cache.tvContent.setText(tableList.get(position).content);
            // Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value shows only its
            // yyyy-MM-dd part; a shorter string makes substring throw.
            cache.tvDate.setText(tableList.get(position).createDate.substring(0, 10));
            // A null or empty fullName, such as a row saved without servant data, shows the
            // anonymous label instead.
            if (tableList.get(position).fullName != null && tableList.get(position).fullName.length() > 0) {
                cache.tvName.setText(tableList.get(position).fullName);
            } else {
                cache.tvName.setText("匿名");
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views in its tag so getView can refill a recycled row without looking
     * them up again.
     */
    private static class ViewCache {
        ImageView imgPhoto;
        TextView tvContent;
        TextView tvName;
        TextView tvDate;
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        listView.setRefreshTime(str);
    }

    @Override
    public void onRefresh() {
        // Runs on the main thread after 500 ms; notifyDataSetChanged and onLoad fire right after
        // the request is queued, and the rows change later when the handler calls
        // notifyDataSetChanged again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refresh) {
                    refresh = true;
                    loadData(1, pageSize);
                }
                adapter.notifyDataSetChanged();
                onLoad();
                // The handlers read pageNum when they query the table, so this reset decides that
                // the refreshed read-back starts at offset 0.
                pageNum = 1;
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances the page before requesting it; the handler then reads rows at offset
                // (pageNum - 1) * pageSize, e.g. page 2 gives offset 20.
                pageNum++;
                loadData(pageNum, pageSize);
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 500);
    }

    /** 网络请求 */
    private void loadData(int pageNum, int pageSize) {
        // Any other type value sends no request, so no handler runs and the list stays empty.
        if (type.equals("positive")) {
            getPositive(pageNum, pageSize);
        } else if (type.equals("moderate")) {
            getModerate(pageNum, pageSize);
        } else if (type.equals("negative")) {
            getNegative(pageNum, pageSize);
        }
    }

    /** 好评价 */
    private void getPositive(int pageNumber, int pageSize) {
        try {
            // Task id 121 ties this request to positiveHandler, which receives its result
            // messages.
            HttpTask task = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(121, positiveHandler);
            task.addParam("pageNumber", String.valueOf(pageNumber));
            task.addParam("pageSize", String.valueOf(pageSize));
            // getMaxTime returns 0 when no row is stored for this phone number and grade, or the
            // query fails; the timestamp is sent only when it is non-zero, and it is queried twice
            // here.
            if (getMaxTime(type) != 0) {
                task.addParam("reviewTimestamp", String.valueOf(getMaxTime(type)));
            }
            task.setSingleTaskFlag(true);
            SortNetWork.addNetTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of task 121; arg1 carries the result code and arg2 the status of a 500
     * reply.
     */
    UiHandler positiveHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            // Replies arriving after the activity is gone or finishing are dropped, since the code
            // below needs the activity and the views.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            Logger.e("devtest", "好评价： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            // Result codes other than 500, 600 and 700 are ignored, leaving the list untouched.
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        // If the reply has no "tenantReviews" key, the catch leaves this initial
                        // value, Gson returns null for it, and the null check below skips
                        // inserting.
                        String tenantReviews = "";
                        try {
                            tenantReviews = new JSONObject(result).getString("tenantReviews");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        ArrayList<TenantReviewBean> list = gson.fromJson(tenantReviews, new TypeToken<ArrayList<TenantReviewBean>>() {
                        }.getType());
                        if (list != null) {
                            insertTable(list);
                        }

                        // Reads the page back from the table after writing, so the list shows
                        // stored rows merged with the new ones rather than the raw reply.
                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                    } else if (msg.arg2 == 5) {
                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        // Any other status shows only stored rows and logs the reply.
                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                        Logger.i("devtest", "评价我的： " + msg.obj.toString());
                    }
                    break;
                // Code 600 shows stored rows without any message.
                case 600:
                    queryTable(pageNum, pageSize, phoneNum, type);
                    adapter.notifyDataSetChanged();
                    break;
                // Code 700 shows stored rows and a task-error toast.
                case 700:
                    queryTable(pageNum, pageSize, phoneNum, type);
                    adapter.notifyDataSetChanged();
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                    break;
            }
        }
    };

    /** 中评价 */
    private void getModerate(int pageNumber, int pageSize) {
        try {
            // Task id 122 ties this request to moderateHandler.
            HttpTask task = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(122, moderateHandler);
            task.addParam("pageNumber", String.valueOf(pageNumber));
            task.addParam("pageSize", String.valueOf(pageSize));
            if (getMaxTime(type) != 0) {
                task.addParam("reviewTimestamp", String.valueOf(getMaxTime(type)));
            }
            task.setSingleTaskFlag(true);
            SortNetWork.addNetTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as positiveHandler, except there is no status-5 branch: every status other than 1,
     * including 5, just reloads stored rows.
     */
    UiHandler moderateHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            Logger.e("devtest", "中评价： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String tenantReviews = "";
                        try {
                            tenantReviews = new JSONObject(result).getString("tenantReviews");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        ArrayList<TenantReviewBean> list = gson.fromJson(tenantReviews, new TypeToken<ArrayList<TenantReviewBean>>() {
                        }.getType());
                        if (list != null) {
                            insertTable(list);
                        }

                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                    } else {
                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                        Logger.i("devtest", "评价我的： " + msg.obj.toString());
                    }
                    break;
                case 600:
                    queryTable(pageNum, pageSize, phoneNum, type);
                    adapter.notifyDataSetChanged();
                    break;
                case 700:
                    queryTable(pageNum, pageSize, phoneNum, type);
                    adapter.notifyDataSetChanged();
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                    break;
            }
        }
    };

    /** 差评价 */
    private void getNegative(int pageNumber, int pageSize) {
        try {
            // Task id 123 ties this request to negativeHandler.
            HttpTask task = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(123, negativeHandler);
            task.addParam("pageNumber", String.valueOf(pageNumber));
            task.addParam("pageSize", String.valueOf(pageSize));
            if (getMaxTime(type) != 0) {
                task.addParam("reviewTimestamp", String.valueOf(getMaxTime(type)));
            }
            task.setSingleTaskFlag(true);
            SortNetWork.addNetTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as moderateHandler, with no re-login handling for any status.
     */
    UiHandler negativeHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            Logger.e("devtest", "差评价： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String tenantReviews = "";
                        try {
                            tenantReviews = new JSONObject(result).getString("tenantReviews");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        ArrayList<TenantReviewBean> list = gson.fromJson(tenantReviews, new TypeToken<ArrayList<TenantReviewBean>>() {
                        }.getType());
                        if (list != null) {
                            insertTable(list);
                        }

                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                    } else {
                        queryTable(pageNum, pageSize, phoneNum, type);
                        adapter.notifyDataSetChanged();
                        Logger.i("devtest", "评价我的： " + msg.obj.toString());
                    }
                    break;
                case 600:
                    queryTable(pageNum, pageSize, phoneNum, type);
                    adapter.notifyDataSetChanged();
                    break;
                case 700:
                    queryTable(pageNum, pageSize, phoneNum, type);
                    adapter.notifyDataSetChanged();
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                    break;
            }
        }
    };

    /**
     * Converts each bean to a row; phoneNum and grade come from this fragment, not the reply, so
     * queryTable and getMaxTime find the rows under the same keys.
     */
    private void insertTable(ArrayList<TenantReviewBean> list) {
        for (TenantReviewBean bean : list) {
            TenantReviewTable table = new TenantReviewTable();
            table.trtId = bean.id;
            table.createDate = bean.createDate;
            table.content = bean.content;
            table.phoneNum = phoneNum;
            table.grade = type;
            table.reviewTimestamp = bean.reviewTimestamp;
            // Without servant data, name and photo stay unset, so the row later shows the
            // anonymous label and the placeholder image.
            if (bean.servant != null) {
                table.fullName = bean.servant.fullName;
                table.nickname = bean.servant.nickname;
                table.headPhoto = bean.servant.headPhoto;
                table.tid = bean.id;
            }
            // Rows are written one at a time through insertOrUpdateLocalDataBase.
            table.insertOrUpdateLocalDataBase(getActivity(), dbHelper);
        }
    }

    private void queryTable(int pageNum, int pageSize, String phoneNum, String grade) {
        // Worked example: pageNum 3 and pageSize 20 give "Limit 20 Offset 40", i.e. rows 41 to 60
        // for this phone number and grade.
        String sqlStr = "select * from TenantReviewTable where phoneNum = " + phoneNum + " and grade = '" + grade + "' Limit " + String.valueOf(pageSize)
                + " Offset " + String.valueOf((pageNum - 1) * pageSize);
        ArrayList<TenantReviewTable> list = BaseTable.queryLocalDataBase(getActivity(), dbHelper, TenantReviewTable.class, sqlStr);
        // A null result leaves tableList and the load-more state unchanged.
        if (list != null) {
            // A pending refresh replaces the list once instead of appending to it.
            if (refresh) {
                tableList.clear();
                refresh = false;
            }
            tableList.addAll(list);
            // Fewer than 20 rows marks the last page and disables pull-up; exactly 20 enables it.
            if (list == null || list.size() < 20) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        }

        // The empty-state image follows tableList's contents, not just this page's.
        if (tableList == null || tableList.isEmpty()) {
            imgNolist.setVisibility(View.VISIBLE);
        } else {
            imgNolist.setVisibility(View.GONE);
        }
    }

    /** 得到评价数据库中的最大时间戳 */
    private long getMaxTime(String grade) {
        long maxTime = 0;
        // Values are bound through the ? placeholders, in the order phoneNum then grade.
        String sqlStr = "select max(reviewTimestamp) from TenantReviewTable where phoneNum = ? and grade = ?";
        Cursor cursor = null;
        try {
            cursor = dbHelper.queryTheCursor(sqlStr, phoneNum, grade);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Reads the single max() column of the first row.
                maxTime = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Stays 0 when no cursor or row was read, or the query threw.
        return maxTime;
    }

    /** 重新登录提示框 */
    private void reLoginDialog(String alert) {
        // Shows the given message with cancel and re-login buttons; cancel only closes the dialog.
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
        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences shared = getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
                shared.edit().putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Act_Login.class);
                startActivity(intent);
            }
        });
        // Touching outside does not close the dialog, so the user must pick a button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 90% of the screen, e.g. 1080 px becomes 972 px.
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * Shared by all rows: the placeholder covers empty and failed loads, images are cached in
     * memory and on disc, drawn with a corner radius of 90 and decoded with IN_SAMPLE_INT scaling.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.new_share1_icon)
            .showImageOnFail(R.drawable.new_share1_icon).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

}
