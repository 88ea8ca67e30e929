/*
 * Lets the user pick a city from the local AreaTable and returns the choice to the calling screen.
 * Rows with status 1 are shown at once, then task 140 fetches the open cities from the server. On
 * success the status flags in the table are rewritten and the list is reloaded from the database.
 * When the reply reports an expired login, a dialog offers to log in again.
 */
package com.garlerel.employer.activity;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.AreaAndSortBean;
import com.garlerel.employer.table.AreaTable;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市页面
 */
public class Act_ChangeCity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<HashMap<String, Object>> cityList;
    private ArrayList<AreaAndSortBean>         openCityList;
    private CityAdapter         cityAdapter;
    private ListView            listView;
    private SQLiteHelper        helper;

    /**
     * The list exists before onCreate, so the adapter's getCount can read it as soon as the
     * ListView is attached.
     */
    public Act_ChangeCity() {
        cityList = new ArrayList<HashMap<String, Object>>();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_city);
        // Must be set before getCityFromDB and checkSQLite, which both use this helper.
        helper = SQLiteHelper.getInstance(getApplication(), "yuepin.db", 1);
        initView();
        // Cached cities appear first from the local table; the server's open-city list then
        // refreshes that table and the list.
        getCityFromDB();
        getOpenCity();
    }

    private void initView() {
        initTitle("切换城市");
        listView = (ListView) findViewById(R.id.list);
        cityAdapter = new CityAdapter();
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Cuts off the first 市 and everything after it for display, e.g. 北京市 becomes 北京; a name
     * without 市 stays whole, and null or 城市 itself gives 城市 so it is not cut to 城.
     */
    public String cityNameCut(String cityName) {
        return (cityName == null || "城市".equals(cityName)) ? "城市" : cityName
                .substring(0, cityName.indexOf("市") == -1 ? cityName.length()
                        : cityName.indexOf("市"));
    }

    /**
     * 从数据库获取城市信息
     */
    private void getCityFromDB() {
        // Rebuilds cityList from rows with status 1, each as a map holding "id" and "name", then
        // tells the adapter to redraw; a null or empty query result leaves the list empty.
        cityList.clear();
        String sqlStr = "select id,name from AreaTable where status = 1";
        ArrayList<AreaTable> areaTableList = (ArrayList<AreaTable>) BaseTable.queryLocalDataBase(getApplication(),
                helper, AreaTable.class, sqlStr);
        if (areaTableList != null && areaTableList.size() > 0) {
            for (int i = 0; i < areaTableList.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", areaTableList.get(i).id);
                map.put("name", areaTableList.get(i).name);
                cityList.add(map);
            }
        }
        cityAdapter.notifyDataSetChanged();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the same map the adapter holds, and it goes back to the caller in the
        // launching intent under "cityChosed".
        HashMap<String, Object> cityChosed = (HashMap<String, Object>) parent
                .getItemAtPosition(position);
        Intent intent = getIntent();
        intent.putExtra("cityChosed", cityChosed);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取开通城市列表
     */
    public void getOpenCity() {
        try {
            HttpTask httpTask = (HttpTask) TaskFactory.getInstance(
                    getApplication()).produceNetTask(140, uiHandler);
            SortNetWork.addNetTask(httpTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler uiHandler = new UiHandler() {

        @Override public void receiverMessage(Message msg) {
            // Replies that arrive after the screen starts finishing are ignored, so no views or
            // dialogs are touched.
            if (Act_ChangeCity.this == null || isFinishing())
                return;
            switch (msg.arg1) {
                case 500:
                    // arg2 1 is success: if the JSON cannot be parsed or lacks "areas", areas
                    // stays empty and neither the table nor the list changes.
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        JSONObject object;
                        String areas = "";
                        try {
                            object = new JSONObject(result);
                            areas = object.getString("areas");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!areas.equals("")) {
                            openCityList = (ArrayList<AreaAndSortBean>) JSONHelper.parseArrayList(areas,
                                    AreaAndSortBean.class);
                            checkSQLite();
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString()))
                            reLoginDialog(msg.obj.toString());
                        else
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                    }
                    break;
                default:
            }
        }
    };

    /**
     * The order matters: every city currently shown is first set to status 0, then each id from
     * the server is set to 1, so cities no longer open drop out of the reloaded list and newly
     * opened ones appear. A null openCityList skips all updates.
     */
    public void checkSQLite() {
        if (openCityList != null) {
            for (HashMap<String, Object> cl : cityList) {
                String sqlStr = "UPDATE AreaTable SET status=0 WHERE id=" + cl.get("id");
                BaseTable.queryLocalDataBase(getApplication(), helper, AreaTable.class, sqlStr);
            }
            for (AreaAndSortBean oc : openCityList) {
                String sqlStr = "UPDATE AreaTable SET status=1 WHERE id=" + oc.id;
                BaseTable.queryLocalDataBase(getApplication(), helper, AreaTable.class, sqlStr);
            }
            getCityFromDB();
        }
    }

    /**
     * Keeps the row's TextView on the recycled view's tag, so getView skips findViewById when a
     * row is reused.
     */
    private static class Viewholder {
        TextView tvCity;
    }

    class CityAdapter extends BaseAdapter {

        @Override public int getCount() {
            return cityList.size();
        }

        @Override public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (convertView == null) {
                holder = new Viewholder();
                convertView = LayoutInflater.from(Act_ChangeCity.this).inflate(
                        R.layout.city_item, null);
                holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            holder.tvCity.setText(cityNameCut(cityList.get(position).get("name").toString()));
            return convertView;
        }

    }

    // 重新登陆对话框
    private void reLoginDialog(String alert) {
        final Dialog alertDialog = new Dialog(Act_ChangeCity.this, R.style.dialog4style);
        View rootView = LayoutInflater.from(Act_ChangeCity.this).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = (Button) rootView.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
                // Clears the islogin flag, calls the application's exit, then finishes this screen
                // before opening the login screen.
                getSharedPreferences("spfconfig", MODE_PRIVATE).edit()
                        .putBoolean("islogin", false).apply();
                ProjectApplaction.getInstance().exit();
                finish();
                Intent intent = new Intent(Act_ChangeCity.this, Act_Login.class);
                startActivity(intent);
            }
        });
        // Only the two buttons close the dialog, because touches outside it are ignored.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 90% of the screen width, truncated to int; e.g. a width of 1080 px
        // gives 972.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }
}
