package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.table.ProtocolTable;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The network and database library as the screens use it. */
public class NetworkLibraryTest extends AppTest {
    private final List<Message> received = new ArrayList<>();
    private final UiHandler handler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    private HttpTask task(int functionId) throws Exception {
        return (HttpTask) TaskFactory.getInstance(RuntimeEnvironment.getApplication()).produceNetTask(functionId, handler);
    }

    private Message finished() {
        waitFor("reply", () -> received.stream().anyMatch(m -> m.arg1 == 500 || m.arg1 == 700));
        return received.stream().filter(m -> m.arg1 == 500 || m.arg1 == 700).findFirst().get();
    }

    @Test
    public void taskReachesItsHandlerWithTheResult() throws Exception {
        SortNetWork.addNetTask(task(129));
        Message done = finished();
        assertEquals(100, received.get(0).arg1);
        assertEquals(129, done.what);
        assertEquals(1, done.arg2);
        assertTrue(done.obj.toString().contains("tenantRegiste"));
    }

    @Test
    public void errorReplyArrivesAsArg2FourWithItsMessage() throws Exception {
        HttpTask login = task(1);
        login.addParam("username", PHONE);
        login.addParam("password", "wrong");
        SortNetWork.addNetTask(login);
        Message done = finished();
        assertEquals(4, done.arg2);
        assertEquals("手机号或密码错误", done.obj);
    }

    @Test
    public void secondSingleTaskOfARunningFunctionGets700() throws Exception {
        HttpTask first = task(129);
        HttpTask second = task(129);
        first.setSingleTaskFlag(true);
        second.setSingleTaskFlag(true);
        synchronized (server) { // the server answers nothing while the test holds it
            SortNetWork.addNetTask(first);
            try {
                SortNetWork.addNetTask(second);
            } catch (Exception expected) {
                assertEquals("have same task", expected.getMessage());
            }
        }
        waitFor("both", () -> received.stream().filter(m -> m.arg1 == 500 || m.arg1 == 700).count() == 2);
        assertEquals(1, received.stream().filter(m -> m.arg1 == 700).count());
        assertEquals(1, received.stream().filter(m -> m.arg1 == 500 && m.arg2 == 1).count());
    }

    @Test
    public void loginScreenStoresEveryProtocol() {
        start(Act_Login.class, null);
        SQLiteHelper db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), "yuepin.db", 1);
        waitFor("protocols", () -> BaseTable.queryLocalDataBase(RuntimeEnvironment.getApplication(), db,
                ProtocolTable.class, "select * from ProtocolTable").size() == server.arr("protocols").size());
    }

    @Test
    public void tableRoundTrip() throws Exception {
        SQLiteHelper db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), "yuepin.db", 1);
        BaseTable.createTable(RuntimeEnvironment.getApplication(), ProtocolTable.class, db); // made at start already
        ProtocolTable row = new ProtocolTable();
        row.id = 7;
        row.type = "taxMemo";
        row.content = "旧";
        row.insertOrUpdateLocalDataBase(RuntimeEnvironment.getApplication(), db);
        row.content = "新";
        row.insertOrUpdateLocalDataBase(RuntimeEnvironment.getApplication(), db);
        BaseTable.queryLocalDataBase(RuntimeEnvironment.getApplication(), db, ProtocolTable.class,
                "UPDATE ProtocolTable SET timestamp='t2' WHERE id=7");
        List<ProtocolTable> rows = BaseTable.queryLocalDataBase(RuntimeEnvironment.getApplication(), db,
                ProtocolTable.class, "select * from ProtocolTable where id=7");
        assertEquals(1, rows.size());
        assertEquals("新", rows.get(0).content);
        assertEquals("t2", rows.get(0).timestamp);
        assertTrue(BaseTable.queryLocalDataBase(RuntimeEnvironment.getApplication(), db, ProtocolTable.class,
                "select * from ProtocolTable where id=8").isEmpty());
    }
}
