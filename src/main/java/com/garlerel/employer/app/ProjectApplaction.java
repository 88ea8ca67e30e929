/*
 * Sets up the process when it starts and keeps a list of open activities. onCreate stores the
 * instance for getInstance, configures ImageLoader, copies the bundled database on first launch,
 * opens SQLiteHelper and creates the tables once. SharedPreferences flags from BaseConfig guard
 * both one-time steps. Activities are tracked through addActivity and removeActivity, and exit
 * finishes every tracked one, while onLowMemory and onTerminate hand off to SortNetWork to release
 * or shut down its resources.
 */
package com.garlerel.employer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.garlerel.employer.table.AnnouncementTable;
import com.garlerel.employer.table.AreaTable;
import com.garlerel.employer.table.MessageTable;
import com.garlerel.employer.table.ProtocolTable;
import com.garlerel.employer.table.ServantReviewTable;
import com.garlerel.employer.table.TenantReviewTable;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class ProjectApplaction extends Application {
    private static final String Tag = "ProjectAppLaction";
    // app单例
    private static ProjectApplaction mInstance = null;
    // sqlitehelper
    private SQLiteHelper dbHelper;

    private List<Activity> activityList = new LinkedList<Activity>();

    /**
     * 单例模式中获取唯一的ProjectApplaction实例
     */
    public static ProjectApplaction getInstance() {
        // Locks on the Tag string constant. A new instance is built only while mInstance is still
        // unset, and onCreate replaces it with the system-created instance.
        synchronized (Tag) {
            if (null == mInstance) {
                mInstance = new ProjectApplaction();
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Logger.isDebug = true;
        MobclickAgent.updateOnlineConfig(getApplicationContext());

        // 初始化imageload
        initImageLoader(getApplicationContext());
        // 首次启动时拷贝预置的数据库
        if (!getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(BaseConfig.IsCopyDB, false)) {
            // The copy happens before SQLiteHelper opens DB_NAME below, so the helper opens the
            // copied file; the flag is written only after copyDataBase returns.
            ProjectUtil.copyDataBase(getApplicationContext(), BaseConfig.DB_NAME);
            getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit().putBoolean(BaseConfig.IsCopyDB, true).apply();
        }
        dbHelper = SQLiteHelper.getInstance(this, BaseConfig.DB_NAME, BaseConfig.DB_VERSION);
        // Must follow the dbHelper assignment, since createAllTable passes dbHelper to every
        // createTable call.
        createAllTable();
    }

    @Override
    public void onLowMemory() {
        SortNetWork.release();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        try {
            // shutdown can throw InterruptedException; it is printed and super.onTerminate still
            // runs.
            SortNetWork.shutdown();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {
        // A 50 MB disk cache is 52,428,800 bytes and a 2 MB memory cache is 2,097,152 bytes.
        // Downloads use 5000 ms connect and read timeouts and three threads below normal priority,
        // in LIFO order so the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                // 50 Mb sd卡(本地)缓存的最大值
                .memoryCacheSize(2 * 1024 * 1024)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(480, 800)
                // 内存缓存文件的最大长宽
                .imageDownloader(
                        new BaseImageDownloader(context, 5 * 1000, 5 * 1000))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 创建所有的数据库表，只在第一次启动时创建
     */
    private void createAllTable() {
        if (!getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).getBoolean(
                BaseConfig.IsCreateDB, false)) {
            // The IsCreateDB flag is saved only after all six tables are created; if any call
            // throws, the flag stays false and the next launch tries all six again.
            try {
                BaseTable.createTable(this, AreaTable.class, dbHelper);
                BaseTable.createTable(this, AnnouncementTable.class, dbHelper);
                BaseTable.createTable(this, MessageTable.class, dbHelper);
                BaseTable.createTable(this, TenantReviewTable.class, dbHelper);
                BaseTable.createTable(this, ServantReviewTable.class, dbHelper);
                BaseTable.createTable(this, ProtocolTable.class, dbHelper);
                getSharedPreferences(BaseConfig.spfName, MODE_PRIVATE).edit()
                        .putBoolean(BaseConfig.IsCreateDB, true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 添加Activity到容器中
    */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /*
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Finishes each tracked activity but leaves it in the list; entries leave only through
        // removeActivity.
        for (Activity activity : activityList) {
            if (activity != null)
                activity.finish();
        }
    }

    /*
     * 从容器中删除activity
     */
    public void removeActivity(Activity activity) {

        // Does nothing for an activity that was never added.
        if (activityList.contains(activity)) {
            activityList.remove(activity);

        }
    }
    public Activity  getActivity(int index)
    {

        // The index follows insertion order; an index outside the list throws
        // IndexOutOfBoundsException.
        return activityList.get(index);
    }
}
