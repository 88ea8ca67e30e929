/*
 * Builds an HttpTask for a numeric function id. It looks up the listener class for that id in a
 * properties file read once from the app's assets, creates the listener by reflection with the id
 * and the UI handler, and gives the task the server address with the id appended. One factory is
 * kept per application context and is rebuilt when that context changes.
 */
package com.garlerel.sortnetwork.task;

import android.content.Context;

import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.NetTask;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;

import java.io.InputStream;
import java.util.Properties;

/**
 * Makes the task of a function id; one factory per application. The server address and the listener class of each function
 * come from assets/sortnetwork.properties ("server", "listener" for the rest, "listener.ID").
 */
public class TaskFactory {
    private static TaskFactory instance;
    private final Context context;
    private final Properties config = new Properties();

    private TaskFactory(Context context) throws Exception {
        this.context = context.getApplicationContext();
        try (InputStream in = this.context.getAssets().open("sortnetwork.properties")) {
            config.load(in);
        }
    }

    public static synchronized TaskFactory getInstance(Context context) throws Exception {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TaskFactory(context);
        }
        return instance;
    }

    public NetTask produceNetTask(int functionID, UiHandler uiHandler) throws Exception {
        // A per-id key wins over the shared one; with neither key set the class name is null,
        // Class.forName fails and the call throws.
        String listenner = config.getProperty("listener." + functionID, config.getProperty("listener"));
        NetTaskStateListenner stateListenner = (NetTaskStateListenner) Class.forName(listenner)
                .getConstructor(int.class, UiHandler.class).newInstance(functionID, uiHandler);
        // The id is appended directly to the server value, so a server value ending in a slash and
        // id 12 give that value followed by 12; the value must carry its own separator.
        return new HttpTask(context, functionID, config.getProperty("server") + functionID, stateListenner);
    }
}
