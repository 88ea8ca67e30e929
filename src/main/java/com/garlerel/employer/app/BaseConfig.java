/*
 * Holds app-wide constants: SharedPreferences file names and keys, the database name and version,
 * paging defaults and status codes, plus a few mutable static fields shared across the app.
 * ProjectApplaction reads spfName together with IsCopyDB and IsCreateDB to run its one-time setup,
 * and opens the database with DB_NAME and DB_VERSION.
 */
package com.garlerel.employer.app;

/**
 * 一些基本的配置
 */
public class BaseConfig {
    /**
     * Name of the SharedPreferences file in which the application class keeps its one-time setup
     * flags.
     */
    public static final String spfName = "spfconfig";
    public static final String spf4Setting ="spf4setting" ;
    // 是否是登录状态
    public static final String IsLogin = "islogin";
    // 用户账号
    public static final String PhoneNum ="phonenum";
    //邀请码
    public static final String InvitationCode = "invitationCode";
    // 当前用户对应的memberId
    public static final String LoginMemberId ="loginmemberid";
    public static final String LoginPersonType ="loginpersontype";
    //是否清除数据
    public static final String IsClearData="cleardatetime";
    //公司名称
    public static final String CompanyName = "companyName";
    //是否有租户ID
    public static final String TenantIsNull = "tenantIsNull";
    //是否自动创建数据库
    public static final String IsCreateDB = "isCreateDB";
    /**
     * Set once the bundled database file has been copied, so the copy runs only on first launch.
     */
    public static final String IsCopyDB = "isCopyDB";
    //是否保存发布模式
    public static final String IsSavePublishMode = "isSavePublishMode";
    //城市 id、name
    public static final String CityId = "cityId";
    public static final String CityName = "cityName";
    // 照片头部
    public static  final String PhotoUrlHead = "http://images.example/image_show?url=";

    //默认工作地点
    public static final String DefWorkAddrID ="defWorkAddrID";
    public static final String DefWorkAddr ="defWorkAddr";
    public static final String DefWorkAddrX ="defWorkAddrX";
    public static final String DefWorkAddrY ="defWorkAddrY";


    ///////////////////地图///////////////
    public static final String MyLocationX = "MyLocationX";
    public static final String MyLocationY = "MyLocationY";

    ///////////////////数据库配置///////////////
    public static final String DB_NAME = "yuepin.db";
    ///数据库版本更改时在这里改
    public static final int DB_VERSION = 1;
    public static final int UPDATELOCALSTART = 3000;        //更新地区通告码
    public static final int UPDATELOCALEND = 3100;		//更新地区    通告附加码
    ///////////////评价/////////////////
    public static final String Moderate ="moderate";  //适度

    public static final String Positive ="positive";  //正面评价

    public static final String Negative ="negative";  //负面评价

    ///////收入结算/////////////////
    public static final String OnlineSettle ="onlineSettle";  //是否在线结算


    public static final String Score ="score";      //评分

    public static final String Sincerity ="sincerity";  //诚信；


    //网络
    //默认每页加载项个数
    public static final int DEFAULT_PAGESIZE = 20;
    //默认的页索引
    public static final int DEFAULT_PAGE = 1;

    ///出错代码/////
    public static final int FAIL=-1;
    /**
     * Several codes share values: INSERT equals SUCCESS and UNNEED_UPDATE equals UPDATE, so an int
     * alone does not tell them apart.
     */
    public static final int SUCCESS=1;
    public static final int INSERT=1;
    public static final int UPDATE=2;
    public static final int DELETE=3;
    public static final int INSERT_OR_UPDATE=4;
    public static final int UNNEED_UPDATE=2;
    public static final int WARNNING = 3;
    public static final int ERROR = 4;
    /**状态失败码**/
    public static final int LOSE = 5;
    /**网络提交数据进度弹窗要显示的话*/
    public static final String submitData = "数据提交中......";

    // 下载用的id
    public static String  downLoad_id;

    /**
     * Mutable static fields, unlike the constants above; they start at 0 and any code may
     * overwrite them.
     */
    public static long MOTHSTARTTIME=0;

    public static long MOTHENDTIME = 0;

    /**保存每条租户的logo字段**/
    public static final String Logo = "logo";
    /**保存每条租户的状态字段**/
    public static final String Status = "status";
}
