/*
 * Sends one POST per run and reports each outcome through the listener: 100 at the start, then
 * either 500 with type 1 and the reply text or type 2 and the saved File, or 700 with the
 * exception. Callers add parameters, files and download settings before the task runs, because run
 * and buildEntity read them only then. Each run builds its own client and closes it, while the
 * cookie store it is given shares its cookies with every other task. The connect timeout is fixed
 * at 10 s, and responseTime is the socket timeout.
 */
package com.garlerel.sortnetwork.android4task;

import android.content.Context;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A POST of form parameters (multipart when files are added) to the function's address. The reply
 * is text (response type 1), or a saved File (type 2) when a download name or path is set. The
 * session cookies of SpfCookieStroe go with it.
 */
public class HttpTask extends NetTask {
    /**
     * Only the application context is held, so a task that is still running does not keep a
     * reference to the screen that made it.
     */
    private final Context context;
    private final String url;
    /**
     * Pairs keep the order they were added in, and duplicate names are each sent.
     */
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * The order of addition is kept in the multipart body; adding a second file under the same
     * name replaces the first one.
     */
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private String downLoadFileName;
    private String downLoadFilePath;
    private boolean upPercentListen;
    /**
     * The default is 20000 ms. It is separate from BaseTask's taskOutTime, which is a whole-task
     * deadline of 30000 ms.
     */
    private int responseTime = 20 * 1000;

    public HttpTask(Context context, int functionID, String url, NetTaskStateListenner listenner) {
        this.context = context.getApplicationContext();
        this.functionID = functionID;
        this.url = url;
        this.stateChangeListenner = listenner;
    }

    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public void addFilesParam(String name, File file) {
        files.put(name, file);
    }

    public void setDownLoadFileName(String downLoadFileName) {
        this.downLoadFileName = downLoadFileName;
    }

    public void setDownLoadFilePath(String downLoadFilePath) {
        this.downLoadFilePath = downLoadFilePath;
    }

    /** Asks for upload progress; no caller's handler reads it, so none is reported. */
    public void setUpPercentListen(boolean upPercentListen) {
        this.upPercentListen = upPercentListen;
    }

    /** How long to wait for the reply, in ms. */
    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    @Override
    public void run() {
        changeState(100, 0, "start");
        // The socket timeout bounds the wait for each read, not the whole transfer, so a slow but
        // steady download is not cut off at responseTime.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(10 * 1000)
                .setSocketTimeout(responseTime).build();
        // plain http only: the framework's own org.apache.http.conn.ssl classes clash with the TLS factory
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        // SpfCookieStroe is created anew for each run, but it takes the BasicCookieStore that is
        // shared per preferences file, so cookies set by one task are sent by the next.
        try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
                .setConnectionManager(new BasicHttpClientConnectionManager(schemes))
                .setDefaultCookieStore(new SpfCookieStroe(context)).build()) {
            HttpPost post = new HttpPost(url);
            post.setEntity(buildEntity());
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            // Any status but 200 is a failure. The body is consumed so that the connection is
            // released, and the IOException carrying, for example, "HTTP 404" reaches the catch
            // below and is reported as 700.
            if (code != 200) {
                EntityUtils.consumeQuietly(response.getEntity());
                throw new IOException("HTTP " + code);
            }
            // Either setting switches the task to download mode. With only the name "a.apk" set,
            // the file goes to getRootPath/a.apk; with only the path "/x" set and a functionID of
            // 12, it goes to /x/12.dat.
            if (downLoadFileName != null || downLoadFilePath != null) {
                File dir = new File(downLoadFilePath != null ? downLoadFilePath : SortNetWork4Util.getRootPath(context));
                // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream
                // throws and the failure is reported as 700.
                dir.mkdirs();
                File file = new File(dir, downLoadFileName != null ? downLoadFileName : functionID + ".dat");
                try (OutputStream out = new FileOutputStream(file)) {
                    response.getEntity().writeTo(out);
                }
                changeState(500, 2, file);
            } else {
                // The text is decoded as UTF-8 unless the reply's Content-Type names another
                // charset.
                changeState(500, 1, EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // When cancelTask(true) interrupts the worker, the exception it causes is dropped, so
            // a cancelled task reports no 700.
            if (!Thread.currentThread().isInterrupted()) {
                Logger.e("HttpTask", functionID + ": " + e);
                changeState(700, 0, e);
            }
        }
    }

    private HttpEntity buildEntity() {
        if (files.isEmpty()) {
            // With no files the parameters are sent as an application/x-www-form-urlencoded body.
            return new UrlEncodedFormEntity(params, StandardCharsets.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        for (NameValuePair p : params) {
            // A null value is sent as an empty text part.
            builder.addTextBody(p.getName(), p.getValue() == null ? "" : p.getValue(), text);
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            builder.addBinaryBody(f.getKey(), f.getValue());
        }
        return builder.build();
    }

    private void changeState(int status, int x, Object obj) {
        // The status is recorded on the task before the listener is called, and the listener only
        // posts to the main thread, so run carries on without waiting for the screen.
        setTastStatus(status);
        if (stateChangeListenner != null) {
            stateChangeListenner.onStatusChanged(status, x, obj);
        }
    }
}
