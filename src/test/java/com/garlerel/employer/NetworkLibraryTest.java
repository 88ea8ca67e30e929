/*
 * Exercises the network and database library directly. Tasks from the task factory report back
 * through one UiHandler whose messages are collected. Protocols fetched by the login screen are
 * checked in the local SQLite table. Two cookie stores over the same preferences must not
 * overwrite each other's cookies.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.table.ProtocolTable;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.SpfCookieStroe;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The network and database library as the screens use it. */
public class NetworkLibraryTest extends AppTest {
    /**
     * Shared by every task this class makes; the waits below poll it.
     */
    private final List<Message> received = new ArrayList<>();
    private final UiHandler handler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Keeps a copy made by Message.obtain, so later reuse of the dispatched Message cannot
            // change what the assertions read.
            received.add(Message.obtain(msg));
        }
    };

    /**
     * The function id selects the request; the cast assumes the factory yields an HttpTask for it.
     */
    private HttpTask task(int functionId) throws Exception {
        return (HttpTask) TaskFactory.getInstance(RuntimeEnvironment.getApplication()).produceNetTask(functionId, handler);
    }

    @Test
    public void secondSingleTaskOfARunningFunctionGets700() throws Exception {
        HttpTask first = task(129);
        HttpTask second = task(129);
        first.setSingleTaskFlag(true);
        second.setSingleTaskFlag(true);
        // Holding the server's monitor keeps the first task in flight, so the second is added
        // while the same function is still running.
        synchronized (server) { // the server answers nothing while the test holds it
            SortNetWork.addNetTask(first);
            try {
                SortNetWork.addNetTask(second);
            } catch (Exception expected) {
                assertEquals("have same task", expected.getMessage());
            }
        }
        // Waits for two results, then requires exactly one 700 and exactly one 500 carrying arg2
        // 1.
        waitFor("both", () -> received.stream().filter(m -> m.arg1 == 500 || m.arg1 == 700).count() == 2);
        assertEquals(1, received.stream().filter(m -> m.arg1 == 700).count());
        assertEquals(1, received.stream().filter(m -> m.arg1 == 500 && m.arg2 == 1).count());
    }

    @Test
    public void loginScreenStoresEveryProtocol() {
        start(Act_Login.class, null);
        SQLiteHelper db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), "yuepin.db", 1);
        // Polls until ProtocolTable holds as many rows as the server serves protocols.
        waitFor("protocols", () -> BaseTable.queryLocalDataBase(RuntimeEnvironment.getApplication(), db,
                ProtocolTable.class, "select * from ProtocolTable").size() == server.arr("protocols").size());
    }

    @Test
    public void cookiesThatTwoTasksReceiveAreBothKept() {
        // Two separate stores over the same application write to the "spfcookie" preferences; the
        // second add must keep the cookie the first one saved.
        SpfCookieStroe first = new SpfCookieStroe(RuntimeEnvironment.getApplication());
        SpfCookieStroe second = new SpfCookieStroe(RuntimeEnvironment.getApplication());
        first.addCookie(new BasicClientCookie("SID", "s1"));
        second.addCookie(new BasicClientCookie("lang", "zh"));
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("spfcookie", 0).getString("cookies", "");
        // The saved text is the assertion message, so a failure shows what was stored.
        assertTrue(saved, saved.contains("\"SID\"") && saved.contains("\"lang\""));
    }
}
