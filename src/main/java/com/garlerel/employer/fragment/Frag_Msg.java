/*
 * Shows a signed-in user's platform announcements and personal messages, fetching them from the
 * server, storing them in local SQLite tables keyed by phone number, and rendering from those
 * tables. A network task posts progress and result codes to messageHandler; each outcome writes
 * any new rows, then re-queries AnnouncementTable and MessageTable into the announcement and
 * messageList fields, which updateUI and the inner Adapter read. onPause clears those fields and
 * onResume reloads them, so the screen always redraws from the database. A checkbox switches rows
 * into delete mode; deleting removes the row from the list, the local table and the server, with
 * deleteMsgHandler reporting the server result.
 */
package com.garlerel.employer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_MessageDetail;
import com.garlerel.employer.activity.Act_PlatformMsgList;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.AnnouncementBean;
import com.garlerel.employer.bean.MessageBean;
import com.garlerel.employer.table.AnnouncementTable;
import com.garlerel.employer.table.MessageTable;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.FixedListView;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.refreshscrollview.PullToRefreshBase;
import com.garlerel.employer.view.refreshscrollview.PullToRefreshScrollView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the "phonenum" argument and an Act_Main host activity; it listens for taps on the
 * announcement strip and on message rows.
 */
public class Frag_Msg extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvTitle;
    private CheckBox cbRemove;
    private FixedListView lvMessage;
    private RelativeLayout llPlatformMsg;
    private TextView tvMsgTitle, tvMsgContent, tvMsgDate;
    private LoadDataDialog loadDialog;
    private PullToRefreshScrollView scrollView;
    /**
     * Rows currently drawn by Adapter; queryMsgTable replaces the whole list, and delete
     * confirmations remove single items from it.
     */
    private ArrayList<MessageTable> messageList = new ArrayList<MessageTable>();
    private Adapter adapter;
    private Intent intent;
    /**
     * Limits the blocking load dialog to the first fetch after the view is created; later
     * pull-to-refresh fetches show only the pull header's own spinner.
     */
    private boolean isFirst;
    private View bottomLine;

    private SQLiteHelper dbHelper;
    /**
     * Newest announcement to show in the top strip, or null; queryAnnTable only sets it, so
     * onPause is where it returns to null.
     */
    private AnnouncementTable announcement = null;
    private RelativeLayout root;
    private LinearLayout imgNull;

    /**
     * Read by Adapter.getView on every bind to show or hide each row's delete control.
     */
    private boolean isShowRemove = false;//是否显示删除按钮
    private LoadDataDialog submitDialog;
    private String phoneNum;//当前用户手机号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both dialogs are built once here and reused by the handlers and deleteMsg for the
        // fragment's lifetime.
        super.onCreateView(inflater, container, savedInstanceState);
        loadDialog = new LoadDataDialog(getActivity());
        submitDialog = new LoadDataDialog(getActivity(), "数据提交中......");
        isFirst = true;
        View view = inflater.inflate(R.layout.frag_msg, container, false);
        initView(view);
        // Registers the host activity with the application object whose exit() the re-login dialog
        // later calls.
        ProjectApplaction.getInstance().addActivity(getActivity());
        dbHelper = SQLiteHelper.getInstance(getActivity(), "yuepin.db", 1);
        // getArguments() must be non-null and hold "phonenum"; every query, insert and delete
        // below filters on this value.
        phoneNum = getArguments().getString("phonenum");
        // A view that is already attached is detached first, so returning it does not fail with a
        // view that has two parents.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first server fetch once the host activity exists; onResume has already drawn
        // whatever the local tables hold.
        getMessage();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((Act_Main) getActivity()).updateMsgTab(true);
        // Announcements are queried before messages so updateUI sees both fields filled in the
        // same pass; the same three-call order is repeated in every handler branch below.
        queryAnnTable();
        queryMsgTable();
        updateUI();


    }

    @Override
    public void onClick(View v) {
        // Any click routed here opens the full announcement list; initView registers this listener
        // only on the announcement strip.
        intent = new Intent(getActivity(), Act_PlatformMsgList.class);
        startActivity(intent);
    }

    /**
     * Receives the fetch task's messages: arg1 selects the stage and, for arg1 500, arg2 selects
     * the outcome.
     */
    UiHandler messageHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            // Messages can arrive after the user has left the screen; without this check
            // getActivity() calls below would fail or touch a finishing activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Logger.e("msgtest", "消息： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 100:
                    // Only the first fetch raises the dialog, so a pull-to-refresh does not stack
                    // a second spinner over the pull header.
                    if (isFirst && loadDialog != null && !loadDialog.isShowing()) {
                        isFirst = false;
                        loadDialog.show();
                    }
                    break;
                case 500:
                    // Success path: parse, store, reload from the tables, then clear both progress
                    // indicators.
                    if (msg.arg2 == 1) {
                        String result = msg.obj.toString();
                        String announcements = "";
                        String messages = "";
                        // getString throws when a key is missing, leaving both strings as "" from
                        // that point; for example, a body lacking "announcements" skips reading
                        // "messages" too, so neither table is written and the screen shows the old
                        // local rows.
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            announcements = resultJson.getString("announcements");
                            messages = resultJson.getString("messages");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Announcements are written before the queries below, so the newly stored
                        // rows appear in the same refresh.
                        if (!"".equals(announcements)) {
                            ArrayList<AnnouncementBean> list = JSONHelper.parseArrayList(announcements, AnnouncementBean.class);
                            insertAnnTable(list);
                        } else {
                            Logger.e("msgtest", "announcements is null");
                        }
                        if (!"".equals(messages)) {
                            ArrayList<MessageBean> list = JSONHelper.parseArrayList(messages, MessageBean.class);
                            insertMsgTable(list);
                        } else {
                            Logger.e("msgtest", "messages is null");
                        }
                        // The lists are reloaded from the tables rather than taken from the parsed
                        // beans, so the per-user filter, the read-state preservation in
                        // insertAnnTable and the sort order all apply.
                        queryAnnTable();
                        queryMsgTable();
                        updateUI();

                        // Ends the pull header only if this fetch came from a pull, so an initial
                        // load does not touch it.
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }

                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    } else if (msg.arg2 == 3) {//数据请求失败
                        // Failure still redraws from the local tables, so earlier data stays
                        // visible after a failed refresh.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        queryAnnTable();
                        queryMsgTable();
                        updateUI();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }

                        // Server text containing Chinese characters is shown as is; any other text
                        // is replaced with a generic failure notice.
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }

                    } else if (msg.arg2 == 4) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        queryAnnTable();
                        queryMsgTable();
                        updateUI();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        }

                    } else if (msg.arg2 == 5) {
                        // This outcome treats the login as no longer valid and, after redrawing
                        // local data, offers the re-login dialog instead of a toast.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        queryAnnTable();
                        queryMsgTable();
                        updateUI();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }

                    } else {
                        // Unlisted outcomes only stop the progress indicators and toast; the list
                        // is not redrawn from the tables.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }

                        ProjectUtil.showTextToast(getActivity(), "数据请求失败");
                        Logger.i("msgtest", "消息：" + msg.obj.toString());
                    }
                    break;
                case 700:
                    // Task error and network timeout (case 600) follow the same local redraw and
                    // differ only in the string resource shown.
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    queryAnnTable();
                    queryMsgTable();
                    updateUI();

                    if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
                    }
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                    break;
                case 600:
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    queryAnnTable();
                    queryMsgTable();
                    updateUI();

                    if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
                    }
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
                    break;
            }

        }
    };

    /**
     * Receives the server delete task's messages; the row was already removed locally before the
     * request, so success needs no list reload.
     */
    UiHandler deleteMsgHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Logger.e("msgtest", "消息删除： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    // After a delete the list may be empty, so only the empty-state background and
                    // image are refreshed.
                    updatebg();
                    Logger.e("msgtest", msg.obj.toString());
                    break;
                case 700:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
                    break;
                case 600:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
                    break;
            }
        }
    };

    /**
     * Binds views and wires the announcement strip, row clicks, pull-to-refresh and the
     * delete-mode checkbox; the strip stays hidden until updateUI finds an announcement.
     */
    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        cbRemove = (CheckBox) view.findViewById(R.id.cb_remove);
        lvMessage = (FixedListView) view.findViewById(R.id.lv_message);
        tvMsgTitle = (TextView) view.findViewById(R.id.tv_msg_title);
        tvMsgContent = (TextView) view.findViewById(R.id.tv_message);
        tvMsgDate = (TextView) view.findViewById(R.id.tv_date);
        llPlatformMsg = (RelativeLayout) view.findViewById(R.id.platform_msg);
        llPlatformMsg.setVisibility(View.GONE);
        bottomLine = (View) view.findViewById(R.id.bottom_line);
        llPlatformMsg.setOnClickListener(this);
        tvTitle.setText(R.string.message);
        lvMessage.setOnItemClickListener(this);
        // 背景布局
        root = (RelativeLayout) view.findViewById(R.id.root);
        imgNull = (LinearLayout) view.findViewById(R.id.img_null);

        //下拉刷新
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);
        // The last-updated label is blanked and the pull, refreshing and release labels are set to
        // Chinese text.
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");
        // Only pulling down from the top triggers onRefresh, which starts a new fetch through
        // getMessage.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMessage();
            }
        });


        cbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // With no adapter or no rows the checkbox toggles visually but delete mode is not
                // entered.
                if (adapter != null && adapter.getCount() > 0) {
                    if (isChecked) {

                        isShowRemove = true;
                        adapter.notifyDataSetChanged();
                        // Delete mode switches item focus off and makes the announcement strip
                        // unclickable, so taps there do not open the list while deleting; leaving
                        // delete mode restores both.
                        lvMessage.setItemsCanFocus(false);
                        llPlatformMsg.setClickable(false);
                    } else {

                        isShowRemove = false;
                        adapter.notifyDataSetChanged();
                        lvMessage.setItemsCanFocus(true);
                        llPlatformMsg.setClickable(true);
                    }

                }

            }
        });


    }

    /**
     * Only switches between the empty-state look (grey background, placeholder image) and the
     * filled look; unlike updateUI it does not touch the strip or the list.
     */
    private void updatebg() {
        if (announcement == null && (messageList == null || messageList.size() <= 0)) {
            //没有消息时，显示图片
            root.setBackgroundColor(Color.parseColor("#fafafa"));
            imgNull.setVisibility(View.VISIBLE);
        } else {
            root.setBackgroundColor(Color.parseColor("#ffffff"));
            imgNull.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the screen from announcement and messageList, so the query methods must run first for
     * fresh data.
     */
    private void updateUI() {

        // The empty state is chosen only when there is no announcement and no message; with either
        // one the filled layout is used.
        if (announcement == null && (messageList == null || messageList.size() <= 0)) {
            //没有消息时，显示图片
            root.setBackgroundColor(Color.parseColor("#fafafa"));
            imgNull.setVisibility(View.VISIBLE);
        } else {
            imgNull.setVisibility(View.GONE);
            root.setBackgroundColor(Color.parseColor("#ffffff"));
            // 这里显示第一条平台消息
            if (announcement != null) {

                llPlatformMsg.setVisibility(View.VISIBLE);
                tvMsgTitle.setText(announcement.title + ": ");
                // Keeps the first ten characters of createDate, so the stored value must be at
                // least that long.
                tvMsgDate.setText(announcement.createDate.substring(0, 10));
                tvMsgContent.setText(announcement.content);
            } else {
                llPlatformMsg.setVisibility(View.GONE);
            }


            // A new adapter is set on each redraw; it reads the messageList field directly, so it
            // shows whichever list the last query stored there.
            adapter = new Adapter();
            lvMessage.setAdapter(adapter);


            // The divider below the list appears only when there is at least one message row.
            if (messageList != null && messageList.size() > 0) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds task 102 bound to messageHandler and queues it; if building throws, the exception is
     * only printed and no handler message follows.
     */
    private void getMessage() {

        try {
            HttpTask messageTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(102, messageHandler);
            messageTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(messageTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to delete one message; deleteMsgHandler dismisses the submit dialog when the
     * task reports back.
     */
    private void deleteMsg(long msgId) {
        // An id of 0 is never sent, so no dialog is shown and no request is made for it.
        if (msgId != 0) {//msgId为0时不提交删除
            try {
                // The dialog is shown before the task is built, so the catch below must dismiss it
                // when building or queuing throws.
                submitDialog.show();
                HttpTask deleteMsgTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(19, deleteMsgHandler);
                // The id is sent as its decimal string under "messageIds", one id per request.
                deleteMsgTask.addParam("messageIds", String.valueOf(msgId));
                deleteMsgTask.setSingleTaskFlag(false);
                SortNetWork.addNetTask(deleteMsgTask);
            } catch (Exception e) {
                if (submitDialog.isShowing()) {
                    submitDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }

    //删除消息表中消息
    private void deleteMsgTable(long msgId, String phoneNum) {
        // Matches both id and phone number, so only this user's copy of the message is removed.
        String whereClause = "msgId=? and phoneNum=?";
        String[] whereArgs = {String.valueOf(msgId), phoneNum};
        dbHelper.delete("MessageTable", whereClause, whereArgs);
    }

    //插入消息表
    private void insertMsgTable(ArrayList<MessageBean> msgList) {
        // A null or empty list writes nothing.
        if (msgList != null && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                MessageTable table = new MessageTable();
                table.msgId = msgList.get(i).id;
                table.content = msgList.get(i).content;
                table.createDate = msgList.get(i).createDate;
                table.phoneNum = phoneNum;
                // The bean's boolean read flag is stored as 1 or 0, the form the queries sort on
                // and the Adapter tests.
                if (msgList.get(i).receiverRead == true) {
                    table.receiverRead = 1;
                } else {
                    table.receiverRead = 0;
                }
                table.title = msgList.get(i).title;
                // The server's read flag is written as received, unlike announcements, where
                // locally read rows are kept as they are.
                table.insertOrUpdateLocalDataBase(getActivity(), dbHelper);
            }
        }

    }

    //插入公告表
    private void insertAnnTable(ArrayList<AnnouncementBean> annList) {

        // 手机号作为字符串字面量转义后拼入
        String sqlStr = "select annId from AnnouncementTable where receiverRead = 1 and phoneNum = '" + String.valueOf(phoneNum).replace("'", "''") + "'";
        // Ids of announcements this user has already read locally; single quotes in the phone
        // number are doubled so it stays one SQL string literal.
        ArrayList<Long> idList = new ArrayList<Long>();
        Cursor cursor = null;
        // If the query throws, idList stays empty and every incoming announcement is written as
        // unread.
        try {
            cursor = dbHelper.queryTheCursor(sqlStr);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                idList.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        if (annList != null && annList.size() > 0) {
            // Announcements whose id is in idList are skipped so their local read mark is not
            // reset to 0; for example, with local read ids [7] and server ids 7 and 9, only 9 is
            // written, as unread.
            for (int i = 0; i < annList.size(); i++) {
                // 已读的公告不再覆盖
                if (!idList.contains(annList.get(i).id)) {
                    AnnouncementTable table = new AnnouncementTable();
                    table.annId = annList.get(i).id;
                    table.title = annList.get(i).title;
                    table.content = annList.get(i).content;
                    table.createDate = annList.get(i).createDate;
                    table.receiverRead = 0;
                    table.phoneNum = phoneNum;
                    table.insertOrUpdateLocalDataBase(getActivity(), dbHelper);
                }
            }
        }
    }

    //查询消息表中数据
    private void queryMsgTable() {
        // Sorting by receiverRead ascending puts unread (0) rows before read (1) rows, each group
        // newest first; for example, unread A and B with B newer, plus read C, come out as B, A,
        // C.
        String sqlStr = "select * from MessageTable where phoneNum = '" + String.valueOf(phoneNum).replace("'", "''") + "' order by receiverRead , createDate DESC";
        // Replaces the field with a new list; the delete listeners in Adapter capture items from
        // whichever list is current when they are clicked.
        messageList = BaseTable.queryLocalDataBase(getActivity(), dbHelper, MessageTable.class, sqlStr);
        if (messageList != null && messageList.size() > 0) {
            int i = 0;
            for (MessageTable table : messageList) {
                i++;
                // The counter starts at 1 and only labels the read flag of each row in the log.
                Logger.i("msgtest", "消息是否已读 " + i + "   " + table.receiverRead);
            }
        }

    }

    //查询公告表中数据
    private void queryAnnTable() {

        // Same ordering as the message query, so the first row is the newest unread announcement,
        // or the newest read one when none is unread.
        String sqlStr = "select * from AnnouncementTable where phoneNum = '" + String.valueOf(phoneNum).replace("'", "''") + "' order by receiverRead , createDate DESC";
        ArrayList<AnnouncementTable> annTableList = BaseTable.queryLocalDataBase(getActivity(), dbHelper, AnnouncementTable.class, sqlStr);

        if (annTableList != null && annTableList.size() > 0) {
            // Only the first row is kept for the top strip; with no rows the field is left as it
            // was.
            announcement = annTableList.get(0);
        } else {
            Logger.i("msgtest", "annTableList is null");
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both fields here makes onResume rebuild them from the tables, which is also
        // what lets an empty announcement table show nothing after resuming.
        if (messageList != null && messageList.size() > 0) {
            messageList.clear();
        }
        announcement = null;

    }

    /**
     * Caches one recycled row's views so getView does not search the layout on every bind.
     */
    private static class HolderView {
        ImageView imgNew, imgRemove;
        LinearLayout llRemove;
        TextView tvDate, tvMessage, tvTitle;
    }

    /**
     * 持有要删除条目的 position
     */
    class HolderTag {
        int position;

        public HolderTag(int position) {
            this.position = position;
        }
    }

    /**
     * Reads messageList from the enclosing fragment on every call, so its count follows any
     * reassignment or removal of that field.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList == null ? 0 : messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; nothing here maps them to message ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated and its holder stored as the tag only once; recycled rows reuse
            // the stored holder.
            HolderView holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_message, null);
                holder = new HolderView();
                holder.imgNew = (ImageView) convertView.findViewById(R.id.img_new);
                holder.imgRemove = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.llRemove = (LinearLayout) convertView.findViewById(R.id.ll_delete);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_msg_title);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            // Unread rows show the new marker and darker text; read rows hide the marker with
            // INVISIBLE, which keeps its space so text stays aligned.
            if (messageList.get(position).receiverRead == 1) {
                holder.imgNew.setVisibility(View.INVISIBLE);
                holder.tvTitle.setTextColor(Color.parseColor("#9e9e9e"));
                holder.tvMessage.setTextColor(Color.parseColor("#9e9e9e"));
            } else {
                holder.imgNew.setVisibility(View.VISIBLE);
                holder.tvTitle.setTextColor(Color.parseColor("#3f3f3f"));
                holder.tvMessage.setTextColor(Color.parseColor("#848484"));
            }

            // Every bind reapplies this, so the notifyDataSetChanged call in the checkbox listener
            // shows or hides the control on all visible rows.
            if (isShowRemove) {
                holder.llRemove.setVisibility(View.VISIBLE);
            } else {
                holder.llRemove.setVisibility(View.GONE);
            }

            // The tag and listener are reset on each bind, so a recycled row always deletes the
            // item at its current position.
            HolderTag tag = new HolderTag(position);
            holder.imgRemove.setTag(tag);

            holder.imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(getActivity(), R.style.dialog4style);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
                    TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
                    tvContext.setText("确认删除？");
                    // The item is looked up when the delete icon is tapped and held for the
                    // confirm button, so that button removes that exact object even if positions
                    // have shifted.
                    HolderTag tag = (HolderTag) v.getTag();
                    final MessageTable item = messageList.get(tag.position);
                    view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed and the list redrawn first, so it disappears at
                            // once, before the local and server deletes.
                            messageList.remove(item);
                            Adapter.this.notifyDataSetChanged();
                            // The local row is deleted without waiting for the server, so a reload
                            // will not bring it back even if the server call fails.
                            deleteMsgTable(item.msgId, phoneNum);
                            deleteMsg(item.msgId);

                            // When the last row is deleted, unchecking the box leaves delete mode
                            // through the checkbox listener.
                            if (messageList.size() == 0 || messageList == null) {
                                cbRemove.setChecked(false);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(view);
                    Window dialogWindow = dialog.getWindow();
                    // The confirm dialog is sized to 90 percent of the screen width; for example,
                    // 1080 px gives 972 px.
                    android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
                    // 设置宽度
                    lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
                    dialogWindow.setAttributes(lp);
                    dialog.show();

                }
            });


            // Each row shows the first ten characters of createDate and needs at least that many.
            holder.tvDate.setText(messageList.get(position).createDate.substring(0, 10));
            holder.tvMessage.setText(messageList.get(position).content);
            holder.tvTitle.setText(messageList.get(position).title);
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the list position is passed to the detail screen, not a message id.
        intent = new Intent(getActivity(), Act_MessageDetail.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    //登录失效，提示重新登录
    private void reLoginDialog(String alert) {
        // Two-button dialog shown when the handler reports an invalid login; cancel just closes
        // it.
        final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
        TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
        tvContext.setText(alert);
        Button btnCacel = (Button) view.findViewById(R.id.cancel);
        btnCacel.setVisibility(View.VISIBLE);
        btnCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button btnSure = (Button) view.findViewById(R.id.sure);
        btnSure.setText("重新登陆");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clears the "islogin" flag in "spfconfig"; apply() writes it in the background.
                getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                // Calls the application's exit() on the activities registered through addActivity,
                // then finishes this host and opens the login screen.
                ProjectApplaction.getInstance().exit();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Act_Login.class);
                startActivity(intent);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Sized like the delete dialog, to 90 percent of the screen width.
        lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * Returns false until onCreateView has bound the checkbox.
     */
    public boolean getRemoveStatus() {
        return cbRemove == null ? false : cbRemove.isChecked();
    }

    /**
     * Checking the box runs its listener, which turns on delete mode only when there are rows; the
     * state test avoids a redundant setChecked.
     */
    public void showRemove() {
        if (cbRemove != null && !cbRemove.isChecked()) {
            cbRemove.setChecked(true);
        }
    }

    /**
     * Unchecking runs the same listener, which leaves delete mode and restores the strip's click
     * and row focus.
     */
    public void hideRemove() {
        if (cbRemove != null && cbRemove.isChecked()) {
            cbRemove.setChecked(false);
        }
    }
}
