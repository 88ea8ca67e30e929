/*
 * Tests the messages tab against the stub server. openMessages logs in, opens the main window with
 * home data, selects the messages tab and waits until the list holds two rows. Tests then add
 * records on the server with play, pull the scroll view down to refresh, and open rows into detail
 * pages. Read and delete state is checked on both sides: in the app's local SQLite tables through
 * localRead, and in the server's JSON db through StubServer.byId.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_MessageDetail;
import com.garlerel.employer.activity.Act_PlatformMsgDetail;
import com.garlerel.employer.activity.Act_PlatformMsgList;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The messages tab: messages and announcements (102), reading (18), deleting (19), the announcement pages. */
public class MessagesTest extends AppTest {

    /** Logs in, opens the main window and its messages tab; waits for the first messages. */
    Act_Main openMessages() {
        login();
        Act_Main main = MainWindowTest.mainWithHomeData();
        click(main, R.id.tab_msg);
        // Two rows are shown before any new record is added.
        waitFor("messages", () -> rows(main) == 2);
        return main;
    }

    static int rows(Act_Main main) {
        ListView list = main.findViewById(R.id.lv_message);
        // The adapter is null until the first load, and that counts as zero rows so a wait can
        // poll before the list is bound.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }


    /** The row's local read flag in MessageTable (or AnnouncementTable), null when the row is gone. */
    static Integer localRead(String table, String key, long id) {
        // Opens the app's "yuepin.db", version 1, through the same helper singleton the app uses.
        SQLiteHelper db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), "yuepin.db", 1);
        // The id is bound as a query argument; the table and key names are joined into the SQL
        // text. Try-with-resources closes the cursor.
        try (Cursor c = db.getReadableDatabase().rawQuery("select receiverRead from " + table + " where " + key + " = ?",
                new String[]{String.valueOf(id)})) {
            // Null means no row has that id, which the delete test reads as a removed message.
            return c.moveToFirst() ? c.getInt(0) : null;
        }
    }

    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // A down at y 10, moves to 60 and 600, and an up at 600 with x fixed at 100 make a
        // 590-pixel downward drag. Each move is 20 ms apart and the up comes at 100 ms.
        float[] ys = {10, 60, 600};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    @Test
    public void messagesAreFetchedRefreshedAndReadPageByPage() throws Exception {
        Act_Main main = openMessages();
        // The tab's background must come from sel_tab_msg. getCurrent picks the drawable for the
        // tab's present state, whose fill colour is then compared.
        assertEquals(R.drawable.sel_tab_msg, shadowOf(main.findViewById(R.id.tab_msg).getBackground()).getCreatedFromResId());
        // the chosen tab shows it, as the other tabs do
        assertEquals(0xFFBBDEFB, ((android.graphics.drawable.GradientDrawable) main.findViewById(R.id.tab_msg).getBackground()
                .getCurrent()).getColor().getDefaultColor());
        // Before any new announcement arrives, the header shows only the label and separator.
        assertEquals("平台公告: ", text(main, R.id.tv_msg_title));

        // One message to the logged-in phone and one announcement are added on the server only;
        // the app sees them after the refresh.
        play("message", "mobile", PHONE, "title", "职位已满员", "content", "您发布的职位报名人数已满。");
        play("announcement", "title", "新功能上线", "content", "企业可在线开具发票。");
        pullDown(main.findViewById(R.id.scrollview));
        // Three rows means the new message was added while the announcement did not become a row;
        // instead its title moves into the header.
        waitFor("refreshed", () -> rows(main) == 3);
        assertEquals("新功能上线: ", text(main, R.id.tv_msg_title));

        // unread first, newest first: the new message, 3001, then the read 3002
        ListView list = main.findViewById(R.id.lv_message);
        // A null view is enough because only the position is used to open the detail.
        list.performItemClick(null, 0, 0);
        Act_MessageDetail detail = start(Act_MessageDetail.class, shadowOf(main).getNextStartedActivity());
        assertEquals("职位已满员", text(detail, R.id.tv_title));
        // The left arrow is disabled on the first message of the list.
        assertFalse(detail.findViewById(R.id.img_turn_left).isEnabled());
        // The message just added is the fourth element of the server's messages array, and its
        // generated id is read there.
        long newId = server.db.getAsJsonArray("messages").get(3).getAsJsonObject().get("id").getAsLong();
        // Opening a message sets receiverRead to 1 both in MessageTable and on the server.
        waitFor("read", () -> Integer.valueOf(1).equals(localRead("MessageTable", "msgId", newId)));
        assertEquals(1, StubServer.byId(server.db.getAsJsonArray("messages"), newId).get("receiverRead").getAsInt());

        // The right arrow moves to the next message in list order and marks it read too.
        click(detail, R.id.img_turn_right);
        assertEquals("职位报名提醒", text(detail, R.id.tv_title));
        waitFor("read", () -> Integer.valueOf(1).equals(localRead("MessageTable", "msgId", 3001)));
        click(detail, R.id.img_turn_right);
        assertEquals("结算提醒", text(detail, R.id.tv_title));
        // On the last message the right arrow is disabled.
        assertFalse(detail.findViewById(R.id.img_turn_right).isEnabled());
        // Message 3003 still has receiverRead 0 on the server after this walk.
        assertEquals(0, StubServer.byId(server.db.getAsJsonArray("messages"), 3003).get("receiverRead").getAsInt());
    }

    @Test
    public void messageIsDeletedAndAnnouncementsAreReadLocally() {
        Act_Main main = openMessages();
        CheckBox remove = main.findViewById(R.id.cb_remove);
        // Checking cb_remove puts the list in delete mode, which shows each row's delete area.
        remove.setChecked(true);
        ListView list = main.findViewById(R.id.lv_message);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_delete).getVisibility());
        // The row view comes from getView and is not on screen, yet its delete listener runs and
        // asks for confirmation in a dialog.
        row.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The row leaves the list and the local table at once. The server deletion is only
        // awaited, since it arrives later.
        assertEquals(1, rows(main));
        assertNull(localRead("MessageTable", "msgId", 3002));
        waitFor("deleted", () -> StubServer.byId(server.db.getAsJsonArray("messages"), 3002) == null);

        // back first leaves the delete mode, not the window
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(remove.isChecked());
        // isFinishing stays false, so back did not close the main window.
        assertFalse(main.isFinishing());

        click(main, R.id.platform_msg);
        Act_PlatformMsgList announcements = start(Act_PlatformMsgList.class, shadowOf(main).getNextStartedActivity());
        ListView annList = announcements.findViewById(R.id.lv_message);
        // The announcement list holds the one seeded announcement.
        assertEquals(1, annList.getAdapter().getCount());
        annList.performItemClick(null, 0, 0);
        Act_PlatformMsgDetail detail = start(Act_PlatformMsgDetail.class,
                shadowOf(announcements).getNextStartedActivity());
        assertEquals("平台公告", text(detail, R.id.tv_title));
        assertTrue(text(detail, R.id.tv_content).startsWith("本周六凌晨2点至4点系统维护"));
        // Opening the announcement marks it read only in AnnouncementTable; no server flag is
        // checked.
        assertEquals(Integer.valueOf(1), localRead("AnnouncementTable", "annId", 4001));
    }
}
