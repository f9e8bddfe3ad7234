/*
 * Collects analytics events inside the host app, stores them as AllData rows through SqlImpl, and
 * uploads them one row per timer tick. A single instance made by getInstance loads configuration,
 * either from linkurl or from local storage, and then starts a TimerImp. The timer's callback,
 * exectue, checks the allowed network types and hands the oldest stored row to isHttp, which sends
 * it and passes the reply to httpSendData. The static recorder methods append event strings to the
 * newest row of their type until it holds ten records, and otherwise insert a new row. They rely
 * on context, sqlImpl and nsNumberUtil, which only the constructor sets, so getInstance must run
 * before any recorder.
 */
package quavavo.appdataanalysis.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import quavavo.appdataanalysis.dbhelper.SqlImpl;
import quavavo.appdataanalysis.http.HttpRequestUtil;
import quavavo.appdataanalysis.sharedpreference.BaseInfoModel;
import quavavo.appdataanalysis.sharedpreference.SharePre;
import quavavo.appdataanalysis.util.FinalContent;
import quavavo.appdataanalysis.util.MyLog;
import quavavo.appdataanalysis.util.NSNumberUtil;
import quavavo.appdataanalysis.util.NetStatus;
import quavavo.appdataanalysis.util.TimerImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TimerImp.ITimerCallBack so that the timer built in hanlder calls exectue on each
 * period. Instance methods drive uploading, while the static methods only record rows and update
 * shared counters.
 */
public class PassParameterTools implements TimerImp.ITimerCallBack {
    /**
     * Used only in the constructor, where saveInfo runs before getBaseData reads the stored device
     * values through SharePre.
     */
    private BaseInfoModel baseInfoModel;
    /**
     * One row object reused by getDataDemo, so every call inserts this same instance again with
     * type 22.
     */
    private AllData allData;
    /**
     * The row whose upload is in progress. isHttp sets it to the head row and marks it "no".
     * httpSendData writes it back as "yes" on a failed reply, and so does the fifth-tick recovery
     * in isHttp.
     */
    private static AllData adata;
    /**
     * Network type from NetStatus.getAPNType, refreshed on every tick. The value -1 decides
     * whether getbase is retried, and other values are matched against the whitelist held in
     * network.
     */
    private int intNetType;
    /**
     * Set by loginAccount from the userid entry of the user properties, and compared there against
     * the stored userid.
     */
    private static String uId = "";// 记录当前登录用户的注册的用户名以及用户ID
    /**
     * Loaded from the stored userNameData in getBaseData and replaced by loginAccount. The
     * immediate start requests in addStartData and startAppParameter send this value.
     */
    private static String uName = "";
    /**
     * Created in the constructor. It supplies stored configuration, the clock, the date and device
     * values to almost every static method, so those methods fail unless an instance exists first.
     */
    private static NSNumberUtil nsNumberUtil;
    /**
     * Entry timestamp passed to entryPageParameter. It is stamped into page, event, click and form
     * records and subtracted from the current time to give elapsed milliseconds within the page.
     */
    private static long activityStartTime;
    /**
     * Also attached to network-performance rows. pageNameStr is the page name used when exectue
     * flushes idle tap coordinates.
     */
    private static String pageNameStr, activityNameStr;// 点击事件需要记录的当前activity的名称，和页面的名称（取的是Title值）
    protected ExecutorService taskPool;
    /**
     * Local store of pending AllData rows. Recorders insert rows or update them by id, isHttp
     * reads the head row, and httpSendData deletes that row once the server answers ok.
     */
    private static SqlImpl sqlImpl;
    /**
     * While true, isHttp sends the head row even if it is marked "no". It is cleared as soon as a
     * send starts, so a row left marked in flight by an earlier run is sent again once after
     * start.
     */
    private static boolean appEnter;// 代表程序是否进入或退出

    /**
     * Application context held statically, so static recorders can reach preferences and system
     * services without keeping an activity alive.
     */
    private static Context context;

    // 放对应的参数
    private static String appurl, webSite, uniqueCode, MobileType, appAccessTime,
            channel, models, systems,
            screenSize, operators, version;
    /**
     * Read from stored device data in getBaseData and passed with start, close and other requests.
     */
    private static String android_id, macAddress;// 设备的id，设备的物理地址
    /**
     * network is a "!"-separated whitelist parsed in exectue. time is a numeric string that
     * hanlder parses into periodtime and treats as seconds.
     */
    private static String network, time, linkurl;// 允许的网络类型、周期时间、获取appurl和周期传输时间的配置地址
    /**
     * periodtime is in seconds, because hanlder multiplies it by 1000, and zero selects TimerImp's
     * default constructor. delayTime is in minutes and sets the pause after ten null replies in
     * httpSendData.
     */
    private static int periodtime, delayTime;

    /*
     *  周期传输和延时发送部分参数
     */
    private static String[] screenWH;
    /**
     * Read from the returnCountData preference appFirstTime. It reads as "0" when that value was
     * never stored.
     */
    private static String appFirstTime;// 程序第一次访问的时间
    /**
     * Falls back to appFirstTime when the stored LastTime is 0, so a first run sends the same
     * value for both.
     */
    private static String appLastTime;// 上一次app访问的结束时间
    /**
     * Periodic driver of exectue. It is cancelled and set to null when the network is not allowed
     * or replies keep failing, and hanlder builds a new one when its delayed message arrives.
     */
    private static TimerImp timerImp;
    /**
     * Stored in the allDataNum preferences by saveSharedPreferences after every recording, and
     * reloaded by the constructor.
     */
    private static int allDataNumber = 0;// 代表该手机总共记录了多少条数据
    /**
     * Grows by the record count of each acknowledged row, so a batch of seven records adds seven,
     * not one per request.
     */
    private static int sendDataNumber = 0;// 已通过http发送了多少条数据
    private static String returnCount;// 表示返回的数字
    /**
     * Set only when a start row is stored. The immediate start send reads whatever value was last
     * set, which is false before the first stored start.
     */
    private static boolean isPad;// 标记是不是平板
    /**
     * The three request markers are set by the timing helpers below. getHttpTime copies them into
     * a record only for a 200 response.
     */
    private static long firstByteTime;// 首字节访问时间
    private static long tcpStartTime;// 环境连接时间
    private static long httpStartTime;// HTTP连接时间

    /*
     * 获取设备CPU信息
     */
    // 性能分析需要记录当前总CPU时间和程序总的CPU使用时间
    private static float totalCpuTime1;
    /**
     * Baselines taken once in the constructor. getMyAppCpu therefore measures the app's CPU share
     * since construction, not since the previous call.
     */
    private static float appCpuTime1;
    /**
     * Private copy of the last ACTION_DOWN, made with obtain so that it stays valid after the
     * framework reuses the original. clickPageIdParameter reads its raw coordinates.
     */
    private static MotionEvent motionEvent;
    /**
     * Form control records, keyed by a string that embeds elapsed time. etclickmap holds the
     * action prefix under the same key. getWidgetData fills both maps, and getFormData drains and
     * clears them.
     */
    public static HashMap<String, String> etmap = new HashMap<String, String>();
    public static HashMap<String, String> etclickmap = new HashMap<String, String>();
    /**
     * Read from nsNumberUtil and copied into FinalContent.logflag in the constructor.
     */
    private boolean logflag;
    /**
     * When true, the first tap on each page takes a screenshot, and startAppParameter clears the
     * per-page screenshot markers.
     */
    private static boolean screenflag;
    /**
     * Timestamps collected in pairs. The second call of pageShow or pageLoad moves the pair into
     * the ST and ET strings and empties the list.
     */
    private static List<String> pageShowtimelist = new ArrayList<String>();
    private static List<String> pageLoadtimelist = new ArrayList<String>();
    /**
     * Last completed pairs. They are kept until the next pair completes and are stamped into every
     * page record in between, and they stay empty until the first pair completes.
     */
    private static String pageShowST = "", pageShowET = "", pageLoadST = "", pageLoadET = "";
    /**
     * Appended to by appPageimage and reset to empty each time sendXy stores a batch.
     */
    private static String xy = ""; // 记录点击坐标，满10个或页面切换时发送
    /**
     * Status text written by isHttp while a row is in flight and reported by getSendData.
     */
    private static String sendTestFlag;// 记录发送状态
    /**
     * Page name that the pending xy batch belongs to. It is null until the first sampled tap.
     */
    private static String pageChange;
    /**
     * Ticks since the last sampled tap. exectue flushes pending coordinates once the count passes
     * 10.
     */
    private static int xySendTime;
    private static boolean netTestFlag;// 记录网络状态
    /**
     * Date string from nsNumberUtil.getdate, refreshed on every getInstance call. exectue stores
     * an extra start record when the current date differs from it.
     */
    private static String starttime;

    /**
     * Number of taps held in xy. A batch is flushed when the count reaches 10.
     */
    private static int xyCount;
    private static boolean screenState;
    /**
     * True while the remote configuration is still wanted. exectue calls getbase again on every
     * tick with a network until a fetch clears it.
     */
    private boolean getlinkurl = false;
    private static List<String> variableList;
    /**
     * Consecutive null replies counted in httpSendData. Any non-null reply resets it to zero.
     */
    private int connectCount;

    /**
     * Singleton created on first use by getInstance.
     */
    private static PassParameterTools instance = null;

    /**
     * Only takes effect if called before the first getInstance, because the constructor takes the
     * remote-configuration path only when linkurl is non-empty at that moment.
     */
    public static void setlinkurl(String url) {
        linkurl = url;
    }

    /**
     * Must run on a thread with a Looper, such as the main thread. hanlder and behindHandler use
     * the no-argument Handler constructor during field initialisation, which happens before this
     * body runs.
     */
    public PassParameterTools(Context mcontext) {
        MyLog.e("PassParameter", "初始化");
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an activity.
        context = mcontext.getApplicationContext();
        appEnter = true;
        // nsNumberUtil is created here, before getmybase, getTime or the date checks run, because
        // all of them use it.
        nsNumberUtil = new NSNumberUtil(mcontext);
        logflag = nsNumberUtil.getLogFlag(mcontext);
        FinalContent.logflag = logflag;
        baseInfoModel = new BaseInfoModel(mcontext);
        // Access times come from the returnCountData preferences. A missing LastTime reads as 0
        // and is replaced below.
        SharedPreferences accessTimesSP = mcontext.getSharedPreferences("returnCountData", Context.MODE_PRIVATE);
        appLastTime = String.valueOf(accessTimesSP.getLong("LastTime",
                (long) 0));
        adata = new AllData();
        baseInfoModel.saveInfo(mcontext);// 保存获取的基本信息
        appFirstTime = String.valueOf(accessTimesSP.getLong("appFirstTime",
                (long) 0));
        // Example: on a first run with LastTime unset, appLastTime is "0" and becomes the value of
        // appFirstTime.
        if (appLastTime.equals("0")) {
            appLastTime = appFirstTime;
        }
        sqlImpl = new SqlImpl(mcontext);
        allData = new AllData();
        intNetType = NetStatus.getAPNType(mcontext);
        // With a config URL, the timer starts from onPostExecute in getbase after the fetch
        // finishes. Otherwise the stored configuration is loaded and message 1 starts the timer at
        // once.
        if (null != linkurl && !linkurl.equals("")) {
            getlinkurl = true;
            getbase();
        } else {
            getmybase();
            hanlder.sendEmptyMessage(1);
        }
        SharedPreferences sharedPreferences = mcontext.getSharedPreferences(
                "allDataNum", Context.MODE_PRIVATE);
        // Both counters are reloaded here so that they continue across restarts.
        // saveSharedPreferences writes allDataNumber back, and httpSendData writes sendDataNumber
        // back.
        allDataNumber = sharedPreferences.getInt("allDataNumber", 0);
        sendDataNumber = sharedPreferences.getInt("sendDataNumber", 0);
        // CPU baselines for getMyAppCpu are taken once, here.
        totalCpuTime1 = getTotalCpuTime();
        appCpuTime1 = (float) getAppCpuTime();
        MyLog.i("CPU", "CPU初始化时间" + totalCpuTime1 + "*" + appCpuTime1);
        screenflag = nsNumberUtil.getScreenFlag(mcontext);
        // Loads the cached device fields that every upload uses. exectue reloads them on every
        // tick.
        getBaseData();
    }

    /**
     * Splits a "W*H" string into two parts; for example, "1080*1920" gives {"1080", "1920"}. It
     * returns null for null, empty or asterisk-free input. The asterisk is escaped because split
     * takes a regular expression.
     */
    public static String[] getScreenWH(String screensize) {
        String[] screenWHStrings = null;
        if (screensize != null && !screensize.equals("")
                && screensize.contains("*")) {
            screenWHStrings = screensize.split("\\*");
        }
        return screenWHStrings;

    }

    /**
     * Fetches configuration from linkurl on an AsyncTask worker thread, then starts the timer
     * through hanlder on the main thread.
     */
    public void getbase() {
        // App启动时从网络获取基本数据，
        // 参数为key和map对应的name以及编码
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // A null or empty reply, or a JSON error, falls back to the stored configuration.
                // getlinkurl stays true only while intNetType is -1, so exectue retries the fetch
                // once a network appears.
                String json = HttpRequestUtil.httpRequert(linkurl, "");
                if (json != null && !json.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Keys are read in order, so when a later key is missing, the earlier ones
                        // are already assigned before the catch block loads the stored values.
                        appurl = jsonObject.getString("android_appurl");
                        time = jsonObject.getString("android_periodtime");
                        webSite = jsonObject.getString("android_website");
                        getlinkurl = false;
                    } catch (JSONException e) {
                        getmybase();
                        if (intNetType != -1)
                            getlinkurl = false;
                    }
                } else {
                    getmybase();
                    if (intNetType != -1)
                        getlinkurl = false;
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread whether or not the fetch succeeded, so the timer always
                // starts.
                super.onPostExecute(result);
                // 网络获取前函数继续执行后面程序
                hanlder.sendEmptyMessage(1);
            }
        }.execute();
    }

    /**
     * Every message, whatever its what value, rebuilds the timer. time is parsed into periodtime,
     * any running timer is cancelled, and a new TimerImp is started. For example, time "60" gives
     * a 60000 ms period, and periodtime 0 uses TimerImp's default constructor. exectue and
     * httpSendData post delayed messages here to resume after a pause.
     */
    public Handler hanlder = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // time is only set from the remote configuration; with stored configuration, getmybase
            // sets periodtime directly. A non-numeric value throws NumberFormatException here.
            if (time != null && !time.equals("")) {
                periodtime = Integer.parseInt(time);
            }
            // Cancelling first keeps only one timer running. Both branches then build the new
            // timer in the same way.
            if (timerImp != null) {
                timerImp.cancel();
                if (periodtime != 0) {
                    long allTime = periodtime * 1000;
                    timerImp = new TimerImp(allTime, PassParameterTools.this,
                            context);
                } else {
                    timerImp = new TimerImp(PassParameterTools.this, context);
                }
                timerImp.start();
            } else {
                if (periodtime != 0) {
                    long allTime = periodtime * 1000;
                    timerImp = new TimerImp(allTime, PassParameterTools.this,
                            context);
                } else {
                    timerImp = new TimerImp(PassParameterTools.this, context);
                }
                timerImp.start();
            }
        }

        ;
    };

    public Handler behindHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

        }

        ;
    };

    /**
     * Overrides the upload target at runtime. website always replaces webSite, while a null
     * appurlx keeps the current appurl.
     */
    public static void setWebsiteAppurl(String website, String appurlx) {
        webSite = website;

        if (appurlx != null)
            appurl = appurlx;
    }

    /**
     * Loads the locally stored configuration and needs the constructor to have set nsNumberUtil
     * and context. Concatenating with "" turns a null website value into the text "null".
     */
    public static void getmybase() {
        periodtime = nsNumberUtil.getPeriodtime(context);
        webSite = "" + nsNumberUtil.getWebSite(context);
        appurl = nsNumberUtil.getUrl(context);
        delayTime = nsNumberUtil.getDelaytime(context);
        network = nsNumberUtil.getNetwork(context);
    }

    /**
     * Returns the app's CPU share since construction as a percentage with two decimals. Example:
     * if app ticks rose by 7 while total ticks rose by 300, then 100*7/300 is 2.333, times 100 is
     * 233.33, which rounds to 233 and divides back to "2.33".
     */
    public static String getMyAppCpu() {
        long totalCputime2 = getTotalCpuTime();
        // 记录当前程序使用CPU总时间
        float appCputime2 = (float) getAppCpuTime();
        float cpuRate = 100 * (appCputime2 - appCpuTime1)
                / (totalCputime2 - totalCpuTime1);
        cpuRate = cpuRate * 100;
        MyLog.e("CPU使用率===" + String.valueOf(Math.round(cpuRate) / 100f));
        return String.valueOf(Math.round(cpuRate) / 100f);
    }

    /**
     * Sums fields of the first /proc/stat line on API levels below 26, and returns the constant 1
     * from level 26 on. That line starts with "cpu" and two spaces, so splitting on one space
     * leaves an empty element at index 1. Indexes 2 to 8 then hold user, nice, system, idle,
     * iowait, irq and softirq ticks.
     */
    public static long getTotalCpuTime() {// 获取系统总CPU使用时间
        String[] cpuInfos = null;
        File fileTotal = new File("/proc/stat");
        if (Build.VERSION.SDK_INT < 26) {
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(
                                "/proc/stat")), 1024);
                String load = reader.readLine();
                reader.close();
                cpuInfos = load.split(" ");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long totalCpu = Long.parseLong(cpuInfos[2])
                    + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                    + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
            return totalCpu;
        } else {
            return (long) 1;
        }
    }

    /**
     * Reads this process's /proc/<pid>/stat below API level 26, and returns 0 from level 26 on.
     * Indexes 13 to 16 are the 14th to 17th fields: utime, stime, cutime and cstime in clock
     * ticks. The total therefore includes time spent by waited-for child processes.
     */
    public static long getAppCpuTime() {// 获取应用占用的CPU时间
        String[] cpuInfos = null;
        File fileTotal = new File("/proc/stat");
        if (Build.VERSION.SDK_INT < 26) {
            int pid = android.os.Process.myPid();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream("/proc/"
                                + pid + "/stat")), 1024);
                String load = reader.readLine();
                reader.close();
                cpuInfos = load.split(" ");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            long appCpuTime = Long.parseLong(cpuInfos[13])
                    + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                    + Long.parseLong(cpuInfos[16]);
            return appCpuTime;
        } else {
            return (long) 0;
        }
    }

    /**
     * Asks ActivityManager about this process only and reports dalvikPrivateDirty times 1000.
     * Debug.MemoryInfo gives that field in kilobytes.
     */
    @SuppressLint("NewApi")
    public static String getMemoryInfo() {// 获取应用占用的RAM(使用设备内存).取当前进程Id为参数
        int id = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] myMemInfo = activityManager
                .getProcessMemoryInfo(new int[]{id});
        return String.valueOf(myMemInfo[0].dalvikPrivateDirty * 1000);// 底层返回为KB进行转换
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Every call, not just
     * the first, resets starttime to today's date, and exectue compares against that value to
     * detect a date change.
     */
    public synchronized static PassParameterTools getInstance(Context context) {

        if (instance == null) {
            instance = new PassParameterTools(context);

        }
        starttime = nsNumberUtil.getdate();

        return instance;
    }

    /**
     * Copies the stored device and app descriptors into the static fields sent with every upload,
     * then parses screenWH again. Finally it reopens the userNameData store to load the last user
     * name into uName.
     */
    private void getBaseData() {
        SharePre.openReadSharePre(context, null);

        appAccessTime = SharePre.readData("appAccessTime");

        uniqueCode = SharePre.readData("uniqueCode");

        returnCount = SharePre.readData("returnCount");

        version = SharePre.readData("version");

        channel = SharePre.readData("channel");

        models = SharePre.readData("models");

        systems = SharePre.readData("systems");

        screenSize = SharePre.readData("screenSize");

        operators = SharePre.readData("operators");

        MobileType = SharePre.readData("type");
        // Recomputed on each call, so a changed screenSize takes effect on the next tick.
        screenWH = getScreenWH(screenSize);

        android_id = SharePre.readData("android_id");
        macAddress = SharePre.readData("macAddress");
        // 读取上一次登录用户的用户名
        SharePre.openWriteSharePre(context, "userNameData");
        uName = SharePre
                .readData("userName");
    }

    // 设置start数据包参数
    private static void addStartData() {
        // Called by exectue when the date changes. If no rows are stored, a type 1 start row is
        // added for the normal upload path. If the head row has another type, the start request is
        // sent at once on a new thread with id 0 and size 0. If the head row is already type 1,
        // nothing is added.
        allDataNumber++;
        saveSharedPreferences();

        List<AllData> allDatas = sqlImpl.searchAllData(AllData.class);

        if (allDatas.size() > 0) {
            if (allDatas.get(0).getType() != 1) {
                // The direct send does not go through httpSendData, so its reply changes neither
                // sendDataNumber nor the stored rows.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // userid and username come from the stored login values, while uName is
                        // the static copy. All three are sent together.
                        SharePre.openReadSharePre(context,
                                "userNameData");
                        String userid = SharePre
                                .readData("userid");
                        String username = SharePre
                                .readData("userName");
                        HttpRequestUtil.startApp(appurl, webSite, android_id,
                                macAddress, uniqueCode, MobileType, uName,
                                nsNumberUtil
                                        .getAPPIPAddress(context),
                                String.valueOf(getTime()), returnCount,
                                appAccessTime, channel, models, systems,
                                screenSize, operators,
                                nsNumberUtil
                                        .getNetType(context),
                                getMyAppCpu(), appFirstTime, appLastTime,
                                version, 0, 0, isPad, userid, username);
                    }
                }).start();
            }
        } else {
            // CPU, tablet flag, IP and network type are taken now, so the row keeps the values
            // from the moment of start rather than the moment of upload.
            String appCpuRata = getMyAppCpu();
            isPad = isPad(context);
            SharePre.openReadSharePre(context, "userNameData");
            AllData data = new AllData();
            data.setStartAppIPAddress(nsNumberUtil
                    .getAPPIPAddress(context));
            data.setStartAppTime(String.valueOf(getTime()));
            data.setStartAppNetType(nsNumberUtil
                    .getNetType(context));

            data.setUserName(SharePre
                    .readData("userName"));
            data.setAppCpuRata(appCpuRata);
            data.setPerDataNum(1);
            data.setType(1);
            // "yes" marks the row as waiting. isHttp sets it to "no" while a request is in flight.
            data.setSending("yes");
            sqlImpl.insert(data);

        }
    }

    // 程序进入
    public static void startAppParameter() {
        // Records an app entry. Unlike addStartData, a start row is also inserted when the head
        // row is already type 1, so repeated entries can store several start rows. Only a
        // non-empty store whose head row has another type triggers the immediate send.
        allDataNumber++;
        saveSharedPreferences();
        // Setting appEnter lets the next isHttp send the head row even if it is still marked in
        // flight.
        appEnter = true;
        // Clearing screendata forgets which pages were already captured, so each page is captured
        // again on its first tap after entry.
        if (screenflag) {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences("screendata", Context.MODE_PRIVATE)
                    .edit();
            editor.clear();
            editor.commit();
        }

        List<AllData> allDatas = sqlImpl.searchAllData(AllData.class);

        if (allDatas.size() > 0 && allDatas.get(0).getType() != 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharePre.openReadSharePre(context,
                            "userNameData");
                    String userid = SharePre
                            .readData("userid");
                    String username = SharePre
                            .readData("userName");
                    HttpRequestUtil.startApp(appurl, webSite, android_id,
                            macAddress, uniqueCode, MobileType, uName,
                            nsNumberUtil
                                    .getAPPIPAddress(context),
                            String.valueOf(getTime()), returnCount,
                            appAccessTime, channel, models, systems,
                            screenSize, operators,
                            nsNumberUtil
                                    .getNetType(context),
                            getMyAppCpu(), appFirstTime, appLastTime,
                            version, 0, 0, isPad, userid, username);
                }
            }).start();
        } else {
            String appCpuRata = getMyAppCpu();
            isPad = isPad(context);
            SharePre.openReadSharePre(context, "userNameData");
            AllData data = new AllData();
            data.setStartAppIPAddress(nsNumberUtil
                    .getAPPIPAddress(context));
            data.setStartAppTime(String.valueOf(getTime()));
            data.setStartAppNetType(nsNumberUtil
                    .getNetType(context));

            data.setUserName(SharePre
                    .readData("userName"));
            data.setAppCpuRata(appCpuRata);
            data.setPerDataNum(1);
            data.setType(1);
            data.setSending("yes");
            sqlImpl.insert(data);
        }

    }

    // 程序退出
    public static void closeAppParameter() {
        // Stores a type 2 exit row. IP and network type go into the same fields a start row uses,
        // and isHttp reads them back for closeApp.
        allDataNumber++;
        saveSharedPreferences();
        AllData data = new AllData();

        data.setCloseAppTime(String.valueOf(getTime()));
        data.setStartAppIPAddress(nsNumberUtil
                .getAPPIPAddress(context));
        data.setStartAppNetType(nsNumberUtil
                .getNetType(context));// 网络类型
        data.setPerDataNum(1);
        data.setType(2);
        data.setSending("yes");
        sqlImpl.insert(data);

    }

    /* 以下为计算页面访问速度的方法 */
    public static void pageShow() {// 页面访问时间计算
        // Example: calls at 1000 and 1350 set pageShowST to "1000" and pageShowET to "1350" and
        // empty the list. A third call starts a new pair, and the previous values stay in place
        // until that pair completes.
        pageShowtimelist.add(String.valueOf(System.currentTimeMillis()));

        if (pageShowtimelist.size() == 2) {
            pageShowST = pageShowtimelist.get(0);
            pageShowET = pageShowtimelist.get(1);
            pageShowtimelist.clear();
        }

    }

    public static void pageLoad() {// 页面加载完毕

        // Uses the same pairing as pageShow, applied to the load start and end.
        pageLoadtimelist.add(String.valueOf(System.currentTimeMillis()));
        if (pageLoadtimelist.size() == 2) {
            pageLoadST = pageLoadtimelist.get(0);
            pageLoadET = pageLoadtimelist.get(1);
            pageLoadtimelist.clear();
        }

    }

    // 页面访问分析进入
    public static void entryPageParameter(String activityName1,
                                          String pageName1, long l) {
        // Sets the current page context that later event, click, network and form records use,
        // then appends an entry record to the type 3 batch.
        allDataNumber++;
        saveSharedPreferences();
        // 获取进入时间
        activityStartTime = l;
        activityNameStr = activityName1;
        pageNameStr = pageName1;
        // Only the first returned row is extended. It gets the new record when at least two type 3
        // rows exist and it holds fewer than 10 records; otherwise a new row with count 1 is
        // inserted.
        List<AllData> allDatas = sqlImpl
                .findAllByWhere(AllData.class,
                        "type=3");
        AllData allData1 = new AllData();
        if (allDatas != null && allDatas.size() > 1
                && allDatas.get(0).getPerDataNum() < 10) {
            // Records are "||apu::" fields joined by "::" and closed with "::endstr". An entry
            // puts its time in the fourth field and leaves the fifth empty, while
            // exitPageParameter places its time in the fifth field and leaves the fourth empty.
            allData1.setPageAllData(allDatas.get(0).getPageAllData()
                    + "||apu::"
                    + activityName1
                    + "::"
                    + pageName1
                    + "::"
                    + String.valueOf(getTime()) + "::::" + pageShowST + "::"
                    + pageShowET + "::" + pageLoadST + "::" + pageLoadET
                    + "::" + getMemoryInfo() + "::" + getMyAppCpu() + "::"
                    + activityStartTime + "::0::endstr");
            allData1.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData1.setType(3);
            allData1.setSending("yes");
            // Updating by id rewrites the joined string and the count in place, and sets the row's
            // sending flag back to "yes".
            sqlImpl.upData(allData1, "id=" + allDatas.get(0).getId());
        } else {
            allData1.setPageAllData("||apu::" + activityName1 + "::"
                    + pageName1 + "::" + String.valueOf(getTime()) + "::::"
                    + pageShowST + "::" + pageShowET + "::" + pageLoadST + "::"
                    + pageLoadET + "::" + getMemoryInfo() + "::"
                    + getMyAppCpu() + "::" + activityStartTime + "::0::endstr");
            allData1.setPerDataNum(1);
            allData1.setType(3);
            allData1.setSending("yes");
            sqlImpl.insert(allData1);
        }
    }

    // 页面访问分析退出
    public static void exitPageParameter(String activityName1, String pageName1) {
        // Mirrors entryPageParameter with the time in the fifth field. activityStartTime keeps the
        // last entry time and is not changed here.
        allDataNumber++;
        saveSharedPreferences();

        List<AllData> allDatas = sqlImpl
                .findAllByWhere(AllData.class,
                        "type=3");
        AllData allData1 = new AllData();
        if (allDatas != null && allDatas.size() > 1
                && allDatas.get(0).getPerDataNum() < 10) {
            allData1.setPageAllData(allDatas.get(0).getPageAllData()
                    + "||apu::" + activityName1 + "::" + pageName1 + "::::"
                    + String.valueOf(getTime()) + "::" + pageShowST + "::"
                    + pageShowET + "::" + pageLoadST + "::" + pageLoadET
                    + "::" + getMemoryInfo() + "::" + getMyAppCpu() + "::"
                    + activityStartTime + "::0::endstr");
            allData1.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData1.setType(3);
            allData1.setSending("yes");
            sqlImpl.upData(allData1, "id=" + allDatas.get(0).getId());
        } else {
            allData1.setPageAllData("||apu::" + activityName1 + "::"
                    + pageName1 + "::::" + String.valueOf(getTime()) + "::"
                    + pageShowST + "::" + pageShowET + "::" + pageLoadST + "::"
                    + pageLoadET + "::" + getMemoryInfo() + "::"
                    + getMyAppCpu() + "::" + activityStartTime + "::0::endstr");
            allData1.setPerDataNum(1);
            allData1.setType(3);
            allData1.setSending("yes");
            sqlImpl.insert(allData1);
        }

    }

    // 触发事件分析
    public static void eventAnalysisParameter(String x, String y,
                                              String eventType, String deviceId, EventProperty ueset) {
        // Appends an "||aevt::" tap record to the type 5 batch. A null ueset gives an empty
        // property field. Unlike the page methods, a single existing row is enough to append to.
        String eventproperty = "";
        if (ueset != null) {
            eventproperty = ueset.getProperty();
        }
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=5");
        AllData allData = new AllData();

        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setTouchEventAllData(allDatas.get(0).getTouchEventAllData()
                    + "||aevt::" + x + "::" + y + "::" + eventType + "::"
                    + deviceId + "::" + String.valueOf(getTime()) + "::::"
                    + activityStartTime + "::" + eventproperty + "::endstr");
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(5);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setTouchEventAllData("||aevt::" + x + "::" + y + "::"
                    + eventType + "::" + deviceId + "::"
                    + String.valueOf(getTime()) + "::::" + activityStartTime
                    + "::" + eventproperty + "::endstr");
            allData.setPerDataNum(1);
            allData.setType(5);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    // 持续事件分析进入
    public static void persistEntryParameter(String x, String y,
                                             String eventType, String deviceId, EventProperty ueset) {
        // Appends an "||acevt::" record with coordinates, event type, device id, time, entry time
        // and properties to the type 6 batch, with the same limit of 10 records per row.
        String eventproperty = "";
        if (ueset != null) {
            eventproperty = ueset.getProperty();
        }
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=6");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setSustainAllData(allDatas.get(0).getSustainAllData()
                    + "||acevt::" + x + "::" + y + "::" + eventType + "::"
                    + deviceId + "::" + String.valueOf(getTime()) + "::::"
                    + activityStartTime + "::" + eventproperty + "::endstr");
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(6);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setSustainAllData("||acevt::" + x + "::" + y + "::"
                    + eventType + "::" + deviceId + "::"
                    + String.valueOf(getTime()) + "::::" + activityStartTime
                    + "::" + eventproperty + "::endstr");
            allData.setPerDataNum(1);
            allData.setType(6);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    // 持续事件分析离开
    public static void persistExitParameter(String activityName1,
                                            String pageName1, String eventState, String pageLoadTime1) {
        // Shares the type 6 batch with persistEntryParameter but uses a different field order:
        // activity, page, state and load time, an empty fifth field, the time in the sixth field
        // and the entry time in the seventh.
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=6");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setSustainAllData(allDatas.get(0).getSustainAllData()
                    + "||acevt::" + activityName1 + "::" + pageName1 + "::"
                    + eventState + "::" + pageLoadTime1 + "::::"
                    + String.valueOf(getTime()) + "::" + activityStartTime
                    + "::endstr");
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(6);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setSustainAllData("||acevt::" + activityName1 + "::"
                    + pageName1 + "::" + eventState + "::" + pageLoadTime1
                    + "::::" + String.valueOf(getTime()) + "::"
                    + activityStartTime + "::endstr");
            allData.setPerDataNum(1);
            allData.setType(6);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Pulls userid and username out of the user properties, stores a type 8 login row, and updates
     * the stored identity when it has changed.
     */
    public static void loginAccount(UserSet userSet, String useInfo) {
        String userpro = "";
        if (userSet != null) {
            userpro = userSet.getUserPro();
            // Segments are split on "||" and each one on "::", with the name at index 1 and the
            // value at index 2. Example: "||u::userid::42||u::username::guest" sets uId to "42"
            // and uName to "guest". A segment that contains the name but has no third part throws
            // ArrayIndexOutOfBoundsException.
            String[] userpros = userpro.split("\\|\\|");
            for (int i = 0; i < userpros.length; i++) {
                if (userpros[i].indexOf("userid") != -1) {
                    String text[] = userpros[i].split("::");
                    if (text[1].equals("userid")) {
                        uId = text[2];
                    }
                } else if (userpros[i].indexOf("username") != -1) {
                    String text[] = userpros[i].split("::");
                    if (text[1].equals("username")) {
                        uName = text[2];
                    }
                }
            }
        }
        allDataNumber++;
        saveSharedPreferences();
        AllData allData = new AllData();
        allData.setUserName(uName);
        allData.setUserNameFlag(useInfo);
        allData.setUserPro(userpro);
        allData.setPerDataNum(1);
        allData.setType(8);
        allData.setSending("yes");
        SharePre.openWriteSharePre(context, "userNameData");
        SharePre.openReadSharePre(context, "userNameData");
        // Both stored values are rewritten when either one differs from the parsed values. A null
        // userSet leaves uId and uName as they were.
        if (!uId.equals(SharePre.readData("userid"))
                || !uName.equals(SharePre.readData("userName"))) {// 是新用户
            SharePre.writeData("userName",
                    uName);
            SharePre.writeData("userid", uId);
        }
        SharePre.closeSharePre();
        SharePre.openReadSharePre(context, "userNameData");
        // newUserLogin is "0" on the first login recorded on this install and "1" on every later
        // one, because the first call stores "1" after tagging its own row.
        if (SharePre.readData("newUserLogin") != null
                && !SharePre.readData("newUserLogin").isEmpty()) {
            allData.setUserNewLogin(SharePre.readData("newUserLogin"));
        } else {
            allData.setUserNewLogin("0");
            SharePre.openWriteSharePre(context,
                    "userNameData");
            SharePre.writeData("newUserLogin", "1");
            SharePre.closeSharePre();
        }
        SharePre.openReadSharePre(context, "userNameData");
        SharePre.readData("userid");
        SharePre.readData("userName");
        sqlImpl.insert(allData);

    }


    // 商品合并信息
    public static void appViewgoods(String goods_id, String goods_name,
                                    String goods_price, String goods_amount, String goods_description,
                                    String goods_brand, String goods_category, String goods_image,
                                    String goods_url, String goods_extra, String remark) {
        // All shop events share the type 9 batch and carry their kind as the first token, so one
        // uploaded row can mix views, cart records and order records. isHttp sends such rows with
        // viewGoods.
        allDataNumber++;
        saveSharedPreferences();

        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||viewgoods::"
                    + goods_id
                    + "::"
                    + goods_name
                    + "::"
                    + goods_price
                    + "::"
                    + goods_amount
                    + "::"
                    + goods_description
                    + "::"
                    + goods_brand
                    + "::"
                    + goods_category
                    + "::"
                    + goods_image
                    + "::"
                    + goods_url
                    + "::"
                    + goods_extra
                    + "::"
                    + String.valueOf(getTime()) + "::endstr");
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||viewgoods::" + goods_id
                    + "::" + goods_name + "::" + goods_price + "::"
                    + goods_amount + "::" + goods_description + "::"
                    + goods_brand + "::" + goods_category + "::" + goods_image
                    + "::" + goods_url + "::" + goods_extra + "::"
                    + String.valueOf(getTime()));

            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    // 购物车详情
    public static void appAddcartitem(String goods_id, String goods_name,
                                      String goods_price, String goods_number) {
        // Appends "||addcartitem::" with goods id, name, price, quantity and time to the shared
        // type 9 batch.
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||addcartitem::"
                    + goods_id
                    + "::"
                    + goods_name
                    + "::"
                    + goods_price
                    + "::"
                    + goods_number + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {

            allData.setGoodsTransacAllData("||addcartitem::" + goods_id
                    + "::" + goods_name + "::" + goods_price + "::"
                    + goods_number + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends only the kind and the time, since checking out the cart has no arguments.
     */
    public static void appCheckoutcart() {
        allDataNumber++;
        saveSharedPreferences();

        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||checkoutcart::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||checkoutcart::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    public static void appAddorder(String order_id, String total_amount,
                                   String total_hscode, String total_discount, String total_number,
                                   String user_id, String extra, String pay_method) {
        allDataNumber++;
        saveSharedPreferences();
        // A null or empty pay_method is recorded as "buy".
        if (pay_method == null || pay_method.equals("")) {
            pay_method = "buy";
        }

        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||addorder::"
                    + order_id
                    + "::"
                    + total_amount
                    + "::"
                    + total_hscode
                    + "::"
                    + total_discount
                    + "::"
                    + total_number
                    + "::"
                    + user_id
                    + "::"
                    + extra
                    + "::"
                    + pay_method
                    + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||addorder::" + order_id
                    + "::" + total_amount + "::" + total_hscode + "::"
                    + total_discount + "::" + total_number + "::" + user_id
                    + "::" + extra + "::" + pay_method + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends an order line with order id, product id, price, hscode, quantity and time to the
     * type 9 batch.
     */
    public static void appAddorderitem(String order_id, String product_id,
                                       String item_price, String item_hscode, String item_number) {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||addorderitem::"
                    + order_id
                    + "::"
                    + product_id
                    + "::"
                    + item_price
                    + "::"
                    + item_hscode
                    + "::"
                    + item_number
                    + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {

            allData.setGoodsTransacAllData("||addorderitem::" + order_id
                    + "::" + product_id + "::" + item_price + "::" + item_hscode
                    + "::" + item_number + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends the order id, the payment state and the time to the type 9 batch.
     */
    public static void appAddorderpay(String order_id, String state) {
        allDataNumber++;
        saveSharedPreferences();

        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||addorderpay::"
                    + order_id
                    + "::"
                    + state
                    + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||addorderpay::" + order_id
                    + "::" + state + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Uses a limit of 11 records per row where the other shop methods use 10, so a row already
     * holding 10 records can still take a completion record.
     */
    public static void appAddordercomplate(String order_id) {
        allDataNumber++;
        saveSharedPreferences();

        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 11) {
            if (allDatas.get(0).getPerDataNum() < 11) {
                allData.setGoodsTransacAllData(allDatas.get(0)
                        .getGoodsTransacAllData()
                        + "||addordercomplate::"
                        + order_id
                        + "::"
                        + String.valueOf(getTime()));
                allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
            } else {
                allData.setGoodsTransacAllData("||addordercomplate::"
                        + order_id + "::" + String.valueOf(getTime()));
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        } else {
            allData.setGoodsTransacAllData("||addordercomplate::"
                    + order_id + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends the removed goods id and the time to the type 9 batch.
     */
    public static void appDelcartitem(String goods_id) {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||delcartitem::"
                    + goods_id
                    + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||delcartitem::" + goods_id
                    + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends a cart-cleared record that carries only its time.
     */
    public static void appEmptycart() {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||emptycart::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||emptycart::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends the order id and product id of a removed order line, with the time.
     */
    public static void appDelorderitem(String order_id, String product_id) {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||delorderitem::"
                    + order_id
                    + "::"
                    + product_id
                    + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||delorderitem::" + order_id
                    + "::" + product_id + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends the order id of a cancelled payment, with the time.
     */
    public static void appDelorderpay(String order_id) {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||delorderpay::"
                    + order_id
                    + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||delorderpay::" + order_id
                    + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends the order id of a deleted order, with the time.
     */
    public static void appDelorder(String order_id) {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> allDatas = sqlImpl.findAllByWhere(AllData.class,
                "type=9");
        AllData allData = new AllData();
        if (allDatas != null && allDatas.size() != 0
                && allDatas.get(0).getPerDataNum() < 10) {
            allData.setGoodsTransacAllData(allDatas.get(0)
                    .getGoodsTransacAllData()
                    + "||delorder::"
                    + order_id
                    + "::"
                    + String.valueOf(getTime()));
            allData.setPerDataNum(allDatas.get(0).getPerDataNum() + 1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + allDatas.get(0).getId());
        } else {
            allData.setGoodsTransacAllData("||delorder::" + order_id
                    + "::" + String.valueOf(getTime()));
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Errors are never batched. Each one becomes its own type 21 row, stamped with the time it was
     * reported.
     */
    public static void appReportError(String error) {
        allDataNumber++;
        saveSharedPreferences();
        MyLog.e("", "发送错误报告");

        AllData allData = new AllData();
        allData.setError(error);
        allData.setPerDataNum(1);
        allData.setType(21);
        allData.setSending("yes");
        allData.setErrorStartTime(String.valueOf(getTime()));
        sqlImpl.insert(allData);
    }

    // 插入一条测试数据
    public void getDataDemo() {
        // Stores a type 22 row, which isHttp answers with sendMessage carrying the live device
        // model and system rather than stored content.
        allDataNumber++;
        saveSharedPreferences();

        allData.setPerDataNum(1);
        allData.setType(22);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }

    // 获取点击坐标
    public static void appPageimage(MotionEvent mmotionEvent, String pageName1,
                                    Activity instance) {
        // Only ACTION_DOWN counts, so each tap is recorded once, whatever moves and up event
        // follow.
        if (mmotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The previous copy is recycled before a new one is obtained, so each pooled event is
            // released exactly once.
            if (motionEvent != null)
                motionEvent.recycle();
            motionEvent = MotionEvent.obtain(mmotionEvent);
            // The screenshot is attempted before the coordinates are recorded, and only on the
            // first tap on each page.
            getViewPageImage(pageName1, instance);

            // With sense at 100, Math.random()*100 is always below it, so every tap is sampled. A
            // smaller value would sample that percentage of taps.
            int sense = 100;
            if (Math.random() * 100 < sense) {// 采集该事件

                // Example: a portrait tap at raw (300.0, 640.0), 2500 ms after an entry at 100000,
                // with screenWH {"1080","1920"}, appends
                // "||aclk::2500::300.0::640.0::::1920::100000::endstr".
                xy += ("||aclk::"
                        + (System.currentTimeMillis() - activityStartTime)
                        + "::" + mmotionEvent.getRawX() + "::"
                        + mmotionEvent.getRawY()
                        + "::::"
                        + getPicHeight(isScreenOriatationHorizontal(context))
                        + "::" + activityStartTime + "::endstr");
                xyCount++;
                if (pageChange == null)
                    pageChange = pageName1;
                // Flushes after the tenth tap, or when the page name differs from the batch's
                // page. pageChange then moves to the new page.
                if (xyCount == 10 || !pageChange.equals(pageName1)) {
                    sendXy(pageChange, xy, 0);
                    pageChange = pageName1;
                }
                // Reset so that the idle flush in exectue only fires after more than 10 ticks
                // without a tap.
                xySendTime = 0;
            }

        }
    }

    // 每个页面首次点击时截取页面截图并保存
    private static void getViewPageImage(String pageName, Activity instance) {
        // The marker is written before the capture, so even an interrupted capture is not retried
        // for that page until screendata is cleared. getScreenPicFlag reads and sets the same key.
        if (screenflag) {
            SharedPreferences screendata = instance.getSharedPreferences(
                    "screendata", Context.MODE_PRIVATE);
            String string = screendata.getString(pageName + "getscreen", "no");
            if (string.equals("no")) {
                SharedPreferences.Editor editor = instance.getSharedPreferences("screendata",
                        Context.MODE_PRIVATE).edit();
                editor.putString(pageName + "getscreen", "yes");
                editor.commit();
                // Captures the whole window from the decor view's drawing cache. The cache bitmap
                // is recycled and the cache destroyed only after the row is stored.
                View view = instance.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap previewBitmap = view.getDrawingCache();
                Bitmap resizedbmp = getScaledBitmap(previewBitmap);
                String UriImgString = imgToBase64(resizedbmp, pageName);
                AllData allData = new AllData();
                allData.setPageEntryName(pageName);
                allData.setPicBase64(UriImgString);
                allData.setPerDataNum(1);
                // Stores the orientation flag, which isHttp turns back into width*height order
                // through setScreenWHSise.
                allData.setScreenSize(isScreenOriatationHorizontal(context));
                allData.setType(23);
                allData.setSending("yes");
                sqlImpl.insert(allData);

                allDataNumber++;
                saveSharedPreferences();

                previewBitmap.recycle();
                view.destroyDrawingCache();
            }
        }
    }

    /**
     * Scales to a fixed width of 720 and keeps the aspect ratio with integer division. Example:
     * 1080x1920 gives 720*1920/1080 = 1280, so the result is 720x1280.
     */
    private static Bitmap getScaledBitmap(Bitmap data) {

        int newwidth = 720;
        int newheight = 720 * data.getHeight() / data.getWidth();
        return Bitmap.createScaledBitmap(data, newwidth, newheight, true);

    }

    /**
     * Stores the pending coordinate batch as a type 24 row on a new thread and clears the shared
     * buffer at once. The thread works on its own final copies of pageName and xystr, so resetting
     * xy afterwards does not change what is stored. An empty batch is ignored.
     */
    public static void sendXy(final String pageName,
                              final String xystr, final int state) {
        if (!xystr.equals("")) {
            new Thread() {
                public void run() {
                    AllData allData = new AllData();
                    allData.setPageEntryName(pageName);
                    allData.setPageEntryActivityname(activityNameStr);
                    allData.setXy(xystr);
                    allData.setPerDataNum(1);
                    allData.setType(24);
                    // State 0 stores the current orientation. Any other value, as sent by
                    // setScreenState, stores the opposite orientation.
                    if (state == 0) {
                        allData.setScreenSize(isScreenOriatationHorizontal(context));
                    }else {
                        allData.setScreenSize(!isScreenOriatationHorizontal(context));
                    }
                    allData.setSending("yes");
                    sqlImpl.insert(allData);
                    allDataNumber++;
                    saveSharedPreferences();
                }
            }.start();

            xyCount = 0;
            xySendTime = 0;
            xy = "";
        }

    }

    /**
     * Compresses to JPEG at quality 20 and writes the bytes to the file pageName.jpg in the app's
     * files directory when that file opens. It returns the same bytes as Base64 with DEFAULT
     * flags, which breaks the output into lines. For a null bitmap it returns null, but the file
     * is opened before that check.
     */
    @SuppressLint("NewApi")
    private static String imgToBase64(Bitmap bitmap, String pageName) {
        File file = new File(context.getFilesDir(), pageName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        ByteArrayOutputStream os = null;

        if (bitmap == null) {
            MyLog.i("", "屏幕未获取");

            return null;
        }
        try {
            os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, os);
            if (out != null) {
                out.write(os.toByteArray());
                out.close();
            }
            os.flush();
            os.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = os.toByteArray();
        MyLog.i("", "截屏成功" + bytes.length / 1024);
        return Base64.encodeToString(bytes, Base64.DEFAULT);

    }

    // 控件埋点
    public static void clickPageIdParameter(String activityName1,
                                            String pageName1, String pagetagid1) {
        // Stores a type 27 control click. Coordinates come from the last ACTION_DOWN kept by
        // appPageimage; without one, the bare "::" keeps the same field count. Example: a click
        // 800 ms after an entry at 5000, at (10.0, 20.0), with tag "btn" gives
        // "||aclk::800::10.0::20.0::btn::5000".
        allDataNumber++;
        saveSharedPreferences();
        AllData allData = new AllData();
        allData.setPageEntryActivityname(activityName1);
        allData.setPageEntryName(pageName1);
        allData.setPageStartTime(activityStartTime + "");
        allData.setPagetagid("||aclk::"
                + String.valueOf(getTime() - activityStartTime) + "::"
                + (motionEvent != null ? motionEvent.getRawX() + "::" + motionEvent.getRawY() : "::") + "::"
                + pagetagid1 + "::" + activityStartTime);
        allData.setPerDataNum(1);
        allData.setType(27);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }

    // 表单采集提交
    public static void formSubmit(String submit, String normal) {
        // Stores the submit and normal values as one "||aformsubmit::submit::" record in its own
        // type 28 row.
        allDataNumber++;
        saveSharedPreferences();

        AllData allData = new AllData();
        allData.setFormInfo("||aformsubmit::submit::" + submit
                + "::" + normal);
        allData.setPerDataNum(1);
        allData.setType(28);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }

    // 记录HTTP请求开始时间
    public static void getHttpStartTime() {
        // Callers mark these three moments during a request and then call getHttpTime. The values
        // stay in place until they are marked again.
        httpStartTime = System.currentTimeMillis();
    }

    // 记录TCP连接开始时间
    public static void getTcpStartTime() {
        tcpStartTime = System.currentTimeMillis();
    }

    // 记录首字节响应时间
    public static void getFirstByteTime() {
        firstByteTime = System.currentTimeMillis();
    }


    // 获取网络性能信息（Http连接时间 环境链接时间，首字节响应，请求成功）
    // 连接URL，字节长度，服务状态码）
    public static void getHttpTime(String url1, int bytes1, int responseCode) {
        // Failed codes zero every timestamp and the byte count and add a fixed error text, so only
        // the response code, URL and page context identify the failure. Because markers are not
        // reset after use, a request that skips one reuses the earlier value.
        allDataNumber++;
        saveSharedPreferences();
        long endTime = System.currentTimeMillis();
        AllData allData = new AllData();
        if (responseCode == 200) {
            allData.setBytes(String.valueOf(bytes1));
            allData.setHttpStartTime(httpStartTime);
            allData.setTcpStartTime(tcpStartTime);
            allData.setFirstByteTime(firstByteTime);
            allData.setResponseCode(responseCode);
            allData.setHttpEndTime(endTime);
            allData.setHttpErrInfo("");
        } else {
            allData.setHttpErrInfo("网络请求异常");
            allData.setBytes(String.valueOf(0));
            allData.setHttpStartTime(0L);
            allData.setTcpStartTime(0L);
            allData.setFirstByteTime(0L);
            allData.setResponseCode(responseCode);
            allData.setHttpEndTime(0L);
        }
        allData.setNetPerformanceTime(String.valueOf(getTime()));
        allData.setPageEntryActivityname(activityNameStr);
        allData.setPageEntryName(pageNameStr);
        allData.setUrl(url1);
        allData.setPerDataNum(1);
        allData.setType(25);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }

    // 获取表单控件信息，记录到etmap和etclickmap中
    public static void getWidgetData(final String inputid, final String name,
                                     final Object editText, String eventtype, final String hint,
                                     final String inttype) {
        // Records form controls under keys built from a leading value, elapsed ms since page
        // entry, hint, input type and entry time. An EditText with an event type, a Button or any
        // other control is recorded immediately; an EditText without one gets listeners instead.
        // fa is a one-element array so that both listeners can share a mutable flag.
        final String[] fa = {"yes"};
        if (editText instanceof EditText) {
            if (eventtype != null && !eventtype.equals("")) {
                String keyname = eventtype + "::"
                        + (System.currentTimeMillis() - activityStartTime)
                        + "::" + hint + "::" + inttype + "::"
                        + activityStartTime;
                etmap.put(keyname, "INPUT::" + inputid + "::" + name);
                etclickmap.put(keyname, "||aformitem::achn::");
            } else {
                ((EditText) editText).setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        // Losing focus records an "aclk" entry only when the text did not change
                        // since focus was gained, so entering and leaving a field untouched counts
                        // as a click.
                        if (hasFocus) {
                            fa[0] = "yes";
                        } else {
                            String keyname = ((EditText) editText).getText()
                                    .toString()
                                    + "::"
                                    + (System.currentTimeMillis() - activityStartTime)
                                    + "::" + hint + "::" + inttype + "::"
                                    + activityStartTime;

                            if (fa[0].equals("yes")) {
                                etmap.put(keyname, "INPUT::" + inputid + "::"
                                        + name);
                                etclickmap.put(keyname, "||aformitem::aclk::");
                            }
                        }

                    }
                });
                ((EditText) editText).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Every change records a new entry keyed by the full current text, so
                        // typing a word leaves one entry per keystroke. Text cleared to empty is
                        // recorded with the click prefix.
                        fa[0] = "no";
                        String keyname = ((EditText) editText).getText()
                                .toString()
                                + "::"
                                + (System.currentTimeMillis() - activityStartTime)
                                + "::" + hint + "::" + inttype + "::"
                                + activityStartTime;
                        etmap.put(keyname, "INPUT::" + inputid + "::" + name);
                        if (((EditText) editText).getText().toString() != null
                                && !((EditText) editText).getText().toString()
                                .equals("")) {
                            etclickmap.put(keyname, "||aformitem::achn::");
                        } else {
                            etclickmap.put(keyname, "||aformitem::aclk::");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }


        } else if (editText instanceof Button) {
            // Buttons always use the event type as the leading key part and are recorded as
            // changes.
            String keyname = eventtype + "::"
                    + (System.currentTimeMillis() - activityStartTime) + "::"
                    + hint + "::" + inttype + "::" + activityStartTime;
            etmap.put(keyname, "BUTTON::" + inputid + "::" + name);
            etclickmap.put(keyname, "||aformitem::achn::");

        } else {
            // Any other control type is recorded as SELECT.
            String keyname = eventtype + "::"
                    + (System.currentTimeMillis() - activityStartTime) + "::"
                    + hint + "::" + inttype + "::" + activityStartTime;
            etmap.put(keyname, "SELECT::" + inputid + "::" + name);
            etclickmap.put(keyname, "||aformitem::achn::");
        }
    }

    // 汇总已记录的表单控件数据并存库
    public static void getFormData(String rticname, String rticid) {
        // Builds one type 26 row from every recorded control and then clears both maps, so each
        // call submits only the controls recorded since the previous call.
        AllData allData = new AllData();
        allData.setPageStartTime(activityStartTime + "");
        allData.setPerDataNum(1);
        allData.setType(26);
        allData.setSending("yes");
        // Each piece is the etclickmap prefix, then rticname, rticid, the etmap value and the key;
        // for example "||aformitem::achn::" + "f::1::" + "INPUT::7::name" + "::" + key. HashMap
        // order is unspecified, so the pieces do not follow recording order.
        Set<String> set = etmap.keySet();// 输入框
        List<String> list = new ArrayList<String>();
        for (String key : set) {
            list.add(key);
        }
        String outputstr = "";
        for (String p : list) {
            MyLog.e("", "遍历：" + etmap.get(p) + "--" + p + "--" + etmap.get(p));
            outputstr += (etclickmap.get(p) + rticname + "::" + rticid + "::"
                    + etmap.get(p) + "::" + p);
        }

        MyLog.i("遍历表单", "表单数据：" + outputstr);
        allData.setFormInfo(outputstr);
        sqlImpl.insert(allData);
        allDataNumber++;
        saveSharedPreferences();
        etmap.clear();
        etclickmap.clear();
    }

    /**
     * All record times come from nsNumberUtil, so every record shares one clock.
     */
    private static long getTime() {
        return nsNumberUtil.getTime();
    }

    /**
     * Timer callback. It reloads device data, retries the remote config if still wanted, and
     * checks the network whitelist. It then either handles the head row or stops the timer and
     * schedules a restart.
     */
    @Override
    public void exectue() {// 初次进入或者达到分析周期就执行本方法
        getBaseData();
        intNetType = NetStatus.getAPNType(context);
        if (-1 != intNetType) {
            if (getlinkurl)
                getbase();// 启动时未获取到基础配置则重新获取
        }
        // 本函数周期性执行用于判断网络连接状态和发送数据

        boolean flag = true ;
        // network holds "!"-separated type numbers, and element 0 is skipped. Example: "!1!2"
        // splits into {"", "1", "2"} and allows types 1 and 2. A null whitelist allows any
        // network, and a non-numeric entry throws NumberFormatException.
        if (network != null) {
            flag = false;
            String[] networklist = network.split("!");
            for (int i = 0; i < networklist.length - 1; i++) {
                if (intNetType == Integer.parseInt(networklist[i + 1])) {
                    flag = true;
                    break;
                }
            }
        }
        //在此处如果网络没有设置白名单，则允许app进行联网操作，相当于该网络设置不起作用，
        //如果进了如上的if条件，且网络白名单列表中没有，则不进行网络操作
        if (flag) {
            // A date change since the last getInstance call stores a start record and saves
            // lastAccessTime.
            if (!nsNumberUtil.getdate().equals((starttime))) {
                starttime = nsNumberUtil.getdate();
                addStartData();
                SharedPreferences.Editor accessTimesEditor = context.getSharedPreferences(
                        "accessTimesData", Context.MODE_PRIVATE).edit();
                accessTimesEditor.putLong("lastAccessTime", getTime());
                accessTimesEditor.commit();
            }
            // All stored rows are loaded on each tick, but only the head row is sent. The list
            // size goes into several requests.
            List<AllData> allDatas = sqlImpl.searchAllData(AllData.class);
            MyLog.e("", "@@@@@未发送数据总长度 = " + allDatas.size());

            // Idle flush: pending taps are stored once more than 10 ticks pass without a new one.
            xySendTime++;
            if (xySendTime > 10 && !xy.equals("")) {
                sendXy(pageNameStr, xy, 0);
            }

            if (allDatas.size() > 0) {
                // A null or empty start IP is set to an empty string on the loaded object before
                // sending.
                if (allDatas.get(0).getType() == 1) {
                    if ("".equals(allDatas.get(0).getStartAppIPAddress())
                            || allDatas.get(0).getStartAppIPAddress() == null) {
                        allDatas.get(0).setStartAppIPAddress("");
                    }
                }

                isHttp(allDatas.get(0).getType(), allDatas.get(0).getId(),
                        allDatas.get(0).getSending(), allDatas);

            }
            netTestFlag = true;
        } else {
            netTestFlag = false;
            MyLog.e("", "没有网络");
            if (timerImp != null) {
                timerImp.cancel();
                timerImp = null;
            }
            // Message 1 after 30 s makes hanlder build and start a new timer, so the whitelist is
            // checked again every 30 s while the network is not allowed.
            hanlder.sendEmptyMessageDelayed(1, 30 * 1000);
        }
    }

    /**
     * Ticks on which the head row was still marked in flight.
     */
    private int sendcount;

    /**
     * Sends at most one row. If the row is marked "no" and no app entry happened since the last
     * send, the tick is only counted; on the fifth such tick, adata is written back as "yes" so
     * that the next tick sends it. Otherwise the row is marked "no", the request for its type is
     * built and sent, and the reply goes to httpSendData.
     */
    private void isHttp(int type, final int ids, String issending,
                        List<AllData> allDatas) {// 数据库中取出的放AllData类

        if (issending.equals("no") && !appEnter) {
            Log.i("", "数据正在发送中...数据ID:" + ids + "进入状态" + appEnter + "*"
                    + issending);
            sendcount++;
            sendTestFlag = "数据正在发送中...数据ID:" + ids + "进入状态" + appEnter + "*"
                    + issending;
            if (sendcount == 5) {
                // Writes adata, the object saved when the last send began, over the row with id
                // ids.
                adata.setSending("yes");
                sqlImpl.upData(adata, "id=" + ids);
                Log.i("", "恢复发送状态：" + adata.getSending());
                sendcount = 0;
                sendTestFlag = "恢复发送状态：" + adata.getSending();
            }
        } else {
            SharePre.openReadSharePre(context, "userNameData");
            String userid = SharePre
                    .readData("userid");
            String username = SharePre
                    .readData("userName");
            // Cleared here so that later ticks respect the in-flight mark.
            appEnter = false;
            Log.e("", "打印" + allDatas.get(0).getSending());
            switch (type) {
                case 1:
                    MyLog.e("",
                            "app进入参数：url= " + appurl + "webSite = "
                                    + webSite + "  uniqueCode = " + uniqueCode
                                    + "     MobileType = " + MobileType
                                    + " userName = "
                                    + allDatas.get(0).getUserName()
                                    + " ipAddress = "
                                    + allDatas.get(0).getStartAppIPAddress()
                                    + "  time = "
                                    + allDatas.get(0).getStartAppTime()
                                    + "  returnCount = " + returnCount
                                    + " appAccessTime = " + appAccessTime
                                    + "  version = " + version
                                    + "  channel = " + channel + "   models = "
                                    + models + "  systems = " + systems
                                    + "  screenSize = " + screenSize
                                    + "   operators = " + operators
                                    + "   internet = "
                                    + allDatas.get(0).getStartAppNetType()
                                    + " appFirstTime = " + appFirstTime
                                    + "  appLastTime = " + appLastTime
                                    + " appCpuRata = "
                                    + allDatas.get(0).getAppCpuRata()
                                    + " ispad = " + isPad);

                    // The row is marked in flight in the database before the request, so that a
                    // failed reply can restore it from adata.
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);

                    // The stored start row supplies the user, IP, time, network and CPU values,
                    // and the rest are the current static values. The row id and the number of
                    // stored rows are sent with them.
                    String startAppJson = HttpRequestUtil.startApp(
                            appurl,
                            webSite,
                            android_id,
                            macAddress,
                            uniqueCode,
                            MobileType,
                            allDatas.get(0).getUserName(),
                            allDatas.get(0).getStartAppIPAddress(),
                            allDatas.get(0).getStartAppTime(), returnCount,
                            appAccessTime, channel, models, systems,
                            screenSize, operators,
                            allDatas.get(0).getStartAppNetType(), allDatas
                                    .get(0).getAppCpuRata(), appFirstTime,
                            appLastTime, version, ids, allDatas.size(),
                            isPad, userid, username);
                    httpSendData(startAppJson, ids);
                    break;

                case 2:
                    MyLog.e(
                            "",
                            "app结束参数：  webSite = " + webSite
                                    + "  uniqueCode = " + uniqueCode
                                    + "     MobileType = " + MobileType
                                    + " versionName = " + version + "  time = "
                                    + allDatas.get(0).getCloseAppTime()
                                    + "   ipaddress: = "
                                    + allDatas.get(0).getStartAppIPAddress()
                                    + "  AppNetType = "
                                    + allDatas.get(0).getStartAppNetType());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String closeAppJson = HttpRequestUtil.closeApp(
                            appurl,
                            webSite,
                            uniqueCode,
                            MobileType,
                            allDatas.get(0).getStartAppIPAddress(),
                            returnCount,
                            allDatas.get(0).getCloseAppTime(),
                            channel,
                            models,
                            systems,
                            screenSize,
                            operators,
                            allDatas.get(0).getStartAppNetType(),
                            appFirstTime,
                            appLastTime,
                            version,
                            ids,
                            allDatas.size(), userid, username);
                    httpSendData(closeAppJson, ids);
                    break;

                case 3:
                    MyLog.e("",
                            "页面访问参数： webSite = " + webSite + "  uniqueCode = "
                                    + uniqueCode + "     MobileType = "
                                    + MobileType + "  activityName = "
                                    + allDatas.get(0).getPageAllData());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    // Page batches send sendDataNumber and allDataNumber in place of the row id
                    // and store size.
                    String pageEntryJson = HttpRequestUtil.entryPage(appurl,
                            webSite, uniqueCode, MobileType, returnCount, uName,
                            allDatas.get(0).getPageAllData(), version,
                            sendDataNumber, allDataNumber, userid, username);
                    MyLog.e("", "pageEntryJson参数为：" + pageEntryJson);
                    httpSendData(pageEntryJson, ids);
                    break;

                case 4:
                    MyLog.e("",
                            "页面分析离开参数 ： webSite = " + webSite
                                    + "  uniqueCode = " + uniqueCode
                                    + "     MobileType = " + MobileType
                                    + "  activityName = "
                                    + allDatas.get(0).getPageLeaveActivityName()
                                    + " pageName = "
                                    + allDatas.get(0).getPageLeaveName()
                                    + "  time = "
                                    + allDatas.get(0).getPageEndTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String pageLeaveJson = HttpRequestUtil.exitPage(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getPageLeaveActivityName(), allDatas
                                    .get(0).getPageLeaveName(), allDatas.get(0)
                                    .getPageEndTime(), version, ids,
                            allDatas.size(), userid, username);
                    httpSendData(pageLeaveJson, ids);
                    break;

                case 5:
                    MyLog.e("",
                            "触发事件分析参数： webSite = " + webSite + "  uniqueCode = "
                                    + uniqueCode + "     MobileType = "
                                    + MobileType + "  activityName = "
                                    + allDatas.get(0).getTouchEventAllData());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String touchEventJson = HttpRequestUtil
                            .entryEventAnalysis(appurl, webSite, uniqueCode,
                                    MobileType, returnCount, allDatas.get(0)
                                            .getTouchEventAllData(), version,
                                    sendDataNumber, allDataNumber, userid,
                                    username);
                    httpSendData(touchEventJson, ids);
                    break;

                case 6:
                    MyLog.e("",
                            "持续事件分析進入参数  ： webSite = " + webSite
                                    + "  uniqueCode = " + uniqueCode
                                    + "     MobileType = " + MobileType
                                    + "  activityName = "
                                    + allDatas.get(0).getSustainAllData());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String sustainJson = HttpRequestUtil.entryPersistAnalysis(
                            appurl, webSite, uniqueCode, MobileType,
                            returnCount, allDatas.get(0).getSustainAllData(),
                            version, sendDataNumber, allDataNumber, userid,
                            username);
                    httpSendData(sustainJson, ids);
                    break;

                case 7:
                    MyLog.e("",
                            "持续事件分析离开参数 ： webSite = " + webSite
                                    + "  uniqueCode = " + uniqueCode
                                    + "     MobileType = " + MobileType
                                    + "  activityName = "
                                    + allDatas.get(0)
                                    .getSustainLeaveActivtiyName()
                                    + " pageName = "
                                    + allDatas.get(0)
                                    .getSustainLeavePageName() + "  time = "
                                    + allDatas.get(0).getSustainEndTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String sustainLeaveJson = HttpRequestUtil
                            .exitPersistAnalysis(appurl, webSite, uniqueCode,
                                    MobileType, allDatas.get(0)
                                            .getSustainLeaveActivtiyName(),
                                    allDatas.get(0).getSustainLeavePageName(),
                                    allDatas.get(0).getSustainEndTime(),
                                    version, ids, allDatas.size(),
                                    userid,
                                    username);
                    httpSendData(sustainLeaveJson, ids);
                    break;

                case 8:
                    MyLog.e("", "获取用户名  = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType + "  userName = "
                            + allDatas.get(0).getUserName() + "  newUserName = "
                            + allDatas.get(0).getUserNameFlag() + " userPro = "
                            + allDatas.get(0).getUserPro());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String userJson = HttpRequestUtil.getUserName(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getUserName(), allDatas.get(0)
                                    .getUserNameFlag(), allDatas.get(0)
                                    .getUserNewLogin(), allDatas.get(0)
                                    .getUserPro(), version, ids, allDatas.size(),
                            userid, username);
                    httpSendData(userJson, ids);
                    break;

                case 9:
                    MyLog.e("", "商品合并信息 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "      goodsTransacData = "
                            + allDatas.get(0).getGoodsTransacAllData());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String viewGoodsJson = HttpRequestUtil.viewGoods(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getGoodsTransacAllData(), version,
                            sendDataNumber, allDataNumber, userid, username);
                    httpSendData(viewGoodsJson, ids);
                    break;

                case 10:
                    MyLog.e("", "购物车详情 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType + "  goodsid = "
                            + allDatas.get(0).getAddGoodsId() + "   goodsprice =  "
                            + allDatas.get(0).getAddGoodsPrice()
                            + "   goodsnum = " + allDatas.get(0).getAddGoodsNum()
                            + "   username = " + allDatas.get(0).getAddUserName()
                            + "  startTime = " + allDatas.get(0).getAddTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String addCartItemJson = HttpRequestUtil.addCartItem(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getAddGoodsId(), allDatas.get(0)
                                    .getAddGoodsPrice(), allDatas.get(0)
                                    .getAddGoodsNum(), allDatas.get(0)
                                    .getAddUserName(), allDatas.get(0)
                                    .getAddTime(), version, ids, allDatas.size());
                    httpSendData(addCartItemJson, ids);
                    break;

                case 11:
                    MyLog.e("", "购物车确认 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "    startTime = "
                            + allDatas.get(0).getCheckoutCarTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String checkoutCartJson = HttpRequestUtil.checkoutCart(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getCheckoutCarTime(), version, ids,
                            allDatas.size());
                    httpSendData(checkoutCartJson, ids);
                    break;

                case 12:
                    MyLog.e("", "订单确认 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType + "  orderid = "
                            + allDatas.get(0).getAddorderOrderId()
                            + "    ordertotal = "
                            + allDatas.get(0).getAddorderOrderATotal()
                            + "   ordertax = "
                            + allDatas.get(0).getAddorderOrderTax()
                            + "   orderoffer = "
                            + allDatas.get(0).getAddorderOrderOffer()
                            + "    ordernum = "
                            + allDatas.get(0).getAddorderOrderNum()
                            + "    username = "
                            + allDatas.get(0).getAddorderUserName()
                            + "    paymethod = "
                            + allDatas.get(0).getAddorderPayMethod()
                            + "    startTime = " + allDatas.get(0).getAddorderTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String addOrderJson = HttpRequestUtil.addOrder(appurl, webSite,
                            uniqueCode, MobileType, allDatas.get(0)
                                    .getAddorderOrderId(), allDatas.get(0)
                                    .getAddorderOrderATotal(), allDatas.get(0)
                                    .getAddorderOrderTax(), allDatas.get(0)
                                    .getAddorderOrderOffer(), allDatas.get(0)
                                    .getAddorderOrderNum(), allDatas.get(0)
                                    .getAddorderUserName(), allDatas.get(0)
                                    .getAddorderPayMethod(), allDatas.get(0)
                                    .getAddorderTime(), version, ids,
                            allDatas.size());
                    httpSendData(addOrderJson, ids);
                    break;

                case 13:
                    MyLog.e("", "订单商品详情 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType + "    orderid = "
                            + allDatas.get(0).getOrderItemOrderId()
                            + "    goodsid = "
                            + allDatas.get(0).getOrderItemGoodsId()
                            + "  goodsprice =  "
                            + allDatas.get(0).getOrderItemGoodsPrice()
                            + "     goodsoffer = "
                            + allDatas.get(0).getOrderItemGoodsOffer()
                            + "    goodsnum = "
                            + allDatas.get(0).getOrderItemGoodsNum()
                            + "      startTime = " + allDatas.get(0).getOrderItemTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String addOrderItemJson = HttpRequestUtil.addOrderItem(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getOrderItemOrderId(), allDatas.get(0)
                                    .getOrderItemGoodsId(), allDatas.get(0)
                                    .getOrderItemGoodsPrice(), allDatas.get(0)
                                    .getOrderItemGoodsOffer(), allDatas.get(0)
                                    .getOrderItemGoodsNum(), allDatas.get(0)
                                    .getOrderItemTime(), version, ids,
                            allDatas.size());
                    httpSendData(addOrderItemJson, ids);
                    break;

                case 14:
                    MyLog.e("", "订单支付 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType + "    orderid = "
                            + allDatas.get(0).getOrderPayOrderId()
                            + "     paymethod = "
                            + allDatas.get(0).getOrderPayMethod()
                            + "     startTime =  "
                            + allDatas.get(0).getOrderPayTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String addOrderPayJson = HttpRequestUtil.addOrderPay(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getOrderPayOrderId(), allDatas.get(0)
                                    .getOrderPayMethod(), allDatas.get(0)
                                    .getOrderPayTime(), version, ids,
                            allDatas.size());
                    httpSendData(addOrderPayJson, ids);
                    break;

                case 15:
                    MyLog.e("", "订单完成 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "       orderid = "
                            + allDatas.get(0).getOrderComplateOrderId()
                            + "     startTime = "
                            + allDatas.get(0).getOrderComplateTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String addOrderComplateJson = HttpRequestUtil
                            .addOrderComplate(appurl, webSite, uniqueCode,
                                    MobileType, allDatas.get(0)
                                            .getOrderComplateOrderId(), allDatas
                                            .get(0).getOrderComplateTime(),
                                    version, ids, allDatas.size());
                    httpSendData(addOrderComplateJson, ids);
                    break;

                case 16:
                    MyLog.e("", "删除购物车商品 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "    goodsid = "
                            + allDatas.get(0).getDelcarGoodsId()
                            + "   startTime = " + allDatas.get(0).getDelcarTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String delcartItemJson = HttpRequestUtil.delcartItem(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getDelcarGoodsId(), allDatas.get(0)
                                    .getDelcarTime(), version, ids, allDatas.size());
                    httpSendData(delcartItemJson, ids);
                    break;

                case 17:
                    MyLog.e("", "购物车清空 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "    startTime = "
                            + allDatas.get(0).getEmptyCartTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String emptyCartJson = HttpRequestUtil.emptyCart(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getEmptyCartTime(), version, ids,
                            allDatas.size());
                    httpSendData(emptyCartJson, ids);
                    break;

                case 18:
                    MyLog.e("", "删除订单商品 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "      orderid = "
                            + allDatas.get(0).getDelcarItemOrderId()
                            + "       goodsid = "
                            + allDatas.get(0).getDelcarItemGoodsId()
                            + "      startTime = "
                            + allDatas.get(0).getDelcarItemTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String delorderItemJson = HttpRequestUtil.delorderItem(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getDelcarItemOrderId(), allDatas.get(0)
                                    .getDelcarItemGoodsId(), allDatas.get(0)
                                    .getDelcarItemTime(), version, ids,
                            allDatas.size());
                    httpSendData(delorderItemJson, ids);
                    break;

                case 19:
                    MyLog.e("", "取消订单商品 = webSite = " + webSite
                            + "  uniqueCode = " + uniqueCode
                            + "     MobileType = " + MobileType
                            + "     orderid =  "
                            + allDatas.get(0).getDelorDerpayOrderId()
                            + "  startTime = "
                            + allDatas.get(0).getDelorDerpayTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String delorderPayQestJson = HttpRequestUtil.delorDerPay(
                            appurl, webSite, uniqueCode, MobileType, allDatas
                                    .get(0).getDelorDerpayOrderId(), allDatas
                                    .get(0).getDelorDerpayTime(), version, ids,
                            allDatas.size());
                    httpSendData(delorderPayQestJson, ids);
                    break;

                case 20:
                    MyLog.e("", "删除订单 = webSite = " + webSite + "  uniqueCode = "
                            + uniqueCode + "     MobileType = " + MobileType
                            + "    orderid =  "
                            + allDatas.get(0).getDelOrderId() + "     startTime = "
                            + allDatas.get(0).getDelcarTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String delorderQest = HttpRequestUtil.delorDer(appurl,
                            webSite, uniqueCode, MobileType, allDatas.get(0)
                                    .getDelOrderId(), allDatas.get(0).getDelcarTime(),
                            version, ids, allDatas.size());
                    httpSendData(delorderQest, ids);
                    break;

                case 21:
                    MyLog.e("", "错误报告 = error  = " + allDatas.get(0).getError()
                            + "  startTime =" + allDatas.get(0).getErrorStartTime());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String errQuest = HttpRequestUtil.error(appurl, webSite,
                            uniqueCode, MobileType, allDatas.get(0).getError(),
                            allDatas.get(0).getErrorStartTime(), version, ids,
                            allDatas.size(), userid, username);
                    httpSendData(errQuest, ids);
                    break;

                case 22:
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    // Type 22 sends the live device model and system with the current time, not
                    // stored row content.
                    String messageQest = HttpRequestUtil.sendMessage(appurl,
                            webSite, uniqueCode, "android",
                            nsNumberUtil.getMobileType(),
                            nsNumberUtil.getMobileSystem(),
                            String.valueOf(System.currentTimeMillis()), userid,
                            username);
                    httpSendData(messageQest, ids);
                    break;

                // 截屏
                case 23:
                    MyLog.e(
                            "",
                            "获取截屏 = webSite = " + webSite + "     MobileType = "
                                    + MobileType
                                    + " pageName ="
                                    + allDatas.get(0).getPageEntryName()
                                    + "  screenSize ="
                                    + setScreenWHSise(allDatas.get(0).isScreenSize())
                                    + "  versionName = " + version);
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    MyLog.i("", "截屏上传");

                    // The screenshot goes through httpRequestPost with the Base64 picture and the
                    // width*height string ordered by the stored orientation.
                    String base64Str = HttpRequestUtil.httpRequestPost(
                            appurl,
                            webSite,
                            MobileType,
                            allDatas.get(0).getPageEntryName(),
                            allDatas.get(0).getPicBase64(),
                            setScreenWHSise(allDatas.get(0).isScreenSize()),
                            version);
                    httpSendData(base64Str, ids);
                    break;
                // 点击坐标
                case 24:
                    MyLog.e("",
                            "点击获取坐标 = webSite = " + webSite + "     MobileType = "
                                    + MobileType + "  versionName = " + version
                                    + " pageName = "
                                    + allDatas.get(0).getPageEntryName() + "  XY = "
                                    + allDatas.get(0).getXy() + "  screenSize ="
                                    + setScreenWHSise(allDatas.get(0).isScreenSize()));
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    int size1 = allDatas.size();
                    // Coordinate batches carry the activity and page names stored with the row,
                    // along with the orientation-ordered screen size.
                    String pxQuest = HttpRequestUtil.getTouchPageXY(appurl,
                            webSite, uniqueCode, MobileType, version, allDatas
                                    .get(0).getPageEntryActivityname(), allDatas
                                    .get(0).getPageEntryName(), allDatas.get(0)
                                    .getXy(), setScreenWHSise(allDatas.get(0)
                                    .isScreenSize()), ids, size1,
                            userid, username);
                    httpSendData(pxQuest, ids);

                    break;
                // 网络性能
                case 25:
                    MyLog.e(
                            "",
                            "网络性能 = webSite = "
                                    + webSite
                                    + "     MobileType = "
                                    + MobileType
                                    + " startTime = "
                                    + allDatas.get(0).getHttpStartTime()
                                    + " tcpTime = "
                                    + allDatas.get(0).getTcpStartTime()
                                    + " firstTime = "
                                    + allDatas.get(0).getFirstByteTime()
                                    + " endTime = "
                                    + allDatas.get(0).getHttpEndTime()
                                    + " responseCode = "
                                    + allDatas.get(0).getResponseCode() + " URL = "
                                    + allDatas.get(0).getUrl() + " bytes = "
                                    + allDatas.get(0).getBytes());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String jsonStr = HttpRequestUtil.httpConnectTime(appurl,
                            webSite, uniqueCode, MobileType,
                            allDatas.get(0).getPageEntryActivityname(), allDatas
                                    .get(0).getPageEntryName(), version, allDatas
                                    .get(0).getHttpStartTime(), allDatas.get(0)
                                    .getTcpStartTime(), allDatas.get(0)
                                    .getFirstByteTime(), allDatas.get(0)
                                    .getHttpEndTime(), allDatas.get(0).getBytes(),
                            allDatas.get(0).getResponseCode(), allDatas
                                    .get(0).getHttpErrInfo(), allDatas.get(0)
                                    .getUrl(), allDatas.get(0).getHttpEndTime(),
                            sendDataNumber, allDataNumber, userid, username);
                    httpSendData(jsonStr, ids);
                    break;
                // 表单信息
                case 26:
                    MyLog.e("", "表单信息 = webSite = " + webSite
                            + "     MobileType = " + MobileType + " uniqueCode = "
                            + uniqueCode + " formInfo = "
                            + allDatas.get(0).getFormInfo());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String getformQuest = HttpRequestUtil.getFormInfo(appurl,
                            webSite, uniqueCode, MobileType, version, allDatas
                                    .get(0).getFormInfo(), allDatas.get(0)
                                    .getPageStartTime(), setScreenWHSise(allDatas
                                    .get(0).isScreenSize()), sendDataNumber,
                            allDataNumber, userid, username);
                    httpSendData(getformQuest, ids);
                    break;
                // 页面元素
                case 27:
                    MyLog.e("", "页面元素采集 = webSite = " + webSite
                            + "     MobileType = " + MobileType + " uniqueCode = "
                            + uniqueCode + " pagetagid = "
                            + allDatas.get(0).getPagetagid());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    String getIdQuest = HttpRequestUtil.getPageTag(appurl, webSite,
                            uniqueCode, MobileType, version, allDatas.get(0)
                                    .getPageEntryActivityname(), allDatas.get(0)
                                    .getPageEntryName(), allDatas.get(0)
                                    .getPagetagid(), allDatas.get(0)
                                    .getPageStartTime(), setScreenWHSise(allDatas
                                    .get(0).isScreenSize()), sendDataNumber,
                            allDataNumber, userid, username);
                    httpSendData(getIdQuest, ids);
                    break;
                // 提交表单
                case 28:
                    MyLog.e("", "提交表单 = webSite = " + webSite
                            + "     MobileType = " + MobileType + " uniqueCode = "
                            + uniqueCode + " formInfo = "
                            + allDatas.get(0).getFormInfo());
                    adata = allDatas.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + ids);
                    // Submitted forms carry the current activityStartTime rather than a value
                    // stored with the row.
                    String submitFormQuest = HttpRequestUtil.submitForm(appurl,
                            webSite, uniqueCode, MobileType, version, allDatas
                                    .get(0).getFormInfo(), activityStartTime + "",
                            sendDataNumber, allDataNumber, userid, username);
                    httpSendData(submitFormQuest, ids);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A JSON array whose first element is "ok" counts as success: the row's record count is added
     * to sendDataNumber, the total is saved and the row is deleted. Any other array marks the row
     * "yes" again. A null reply counts toward a pause. A reply that is not a JSON array throws
     * JSONException, which is only logged, and the row stays marked "no".
     */
    private void httpSendData(String strJson, int ids) {
        try {
            if (strJson != null) {
                JSONArray jsonArray = new JSONArray(strJson);
                String jsonString = (String) jsonArray.get(0);
                if (jsonString.equals("ok")) {// 如果在获取结果正常
                    MyLog.e("strJson =ok== " + strJson);
                    int a = sqlImpl.findById(ids, AllData.class)
                            .getPerDataNum();

                    int b = sendDataNumber;
                    // b + 1 + (a - 1) equals b + a. Example: 12 records sent before plus an
                    // acknowledged row of 4 gives 16.
                    sendDataNumber = b + 1 + (a - 1);
                    SharedPreferences.Editor shaEditor = context.getSharedPreferences(
                            "allDataNum", Context.MODE_PRIVATE).edit();
                    shaEditor.putInt("sendDataNumber", sendDataNumber);
                    shaEditor.commit();
                    MyLog.e("", "上传成功" + sendDataNumber);
                    sqlImpl.deleteById(AllData.class, ids);
                    MyLog.e("", "数据库中数据总条数：" + " = " + allDataNumber);

                } else {// 发送失败，恢复为待发送状态
                    Message msg = new Message();
                    MyLog.e("strJson =else== " + strJson);
                    MyLog.e("", "解析不OK");
                    adata.setSending("yes");
                    sqlImpl.upData(adata, "id=" + ids);
                    MyLog.i("httpSendData",
                            "发送失败" + sqlImpl.findById(ids, AllData.class).getSending());

                }
                // Any non-null reply resets the count of consecutive null replies.
                connectCount = 0;
            } else {
                connectCount++;
                // After 10 null replies in a row, the timer stops and hanlder rebuilds it after
                // delayTime minutes. Example: delayTime 5 gives 5*60*1000 = 300000 ms.
                if (connectCount >= 10) {
                    if(timerImp!=null){
                        timerImp.cancel();
                        timerImp = null;
                    }
                    hanlder.sendEmptyMessageDelayed(1, delayTime * 60 * 1000);
                    connectCount = 0;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存共享配置文件中记录的数据总条数
     */
    public static void saveSharedPreferences() {

        // Saves only allDataNumber. httpSendData writes sendDataNumber to the same allDataNum
        // store. It runs after every increment, so the count survives a process kill.
        SharedPreferences.Editor editor1 = context.getSharedPreferences("allDataNum",
                Context.MODE_PRIVATE).edit();
        editor1.putInt("allDataNumber", allDataNumber);
        editor1.commit();
    }

    /**
     * isPad(判断设备是否为平板)
     */
    public static boolean isPad(Context ctx) {
        // Large and extra-large screen layouts count as tablets, and smaller layouts do not.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Stores a row built by the caller and counts it like the recorders do, without batching.
     */
    public static void insertImplData(AllData data) {
        sqlImpl.insert(data);
        allDataNumber++;
        saveSharedPreferences();
    }

    /**
     * Returns true once per page until screendata is cleared, and consumes the same marker as
     * getViewPageImage. Once it returns true for a page, no tap screenshot is taken there. It
     * always returns false when screenflag is off.
     */
    public static boolean getScreenPicFlag(String pageName) {// 页面访问进入的时机
        if (screenflag) {
            SharedPreferences screendata = context.getSharedPreferences("screendata",
                    Context.MODE_PRIVATE);
            String string = screendata.getString(pageName + "getscreen", "no");
            if (string.equals("no")) {
                SharedPreferences.Editor editor = context.getSharedPreferences("screendata",
                        Context.MODE_PRIVATE).edit();
                editor.putString(pageName + "getscreen", "yes");
                editor.commit();
                return true;
            } else {

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * getSendData获取已发送数据和连接状态
     */
    public static String getSendData() {
        // Status text with the acknowledged record count, the last network check and the last
        // in-flight message.
        return "已发送数据:" + sendDataNumber + "\n" + "网络状态:" + netTestFlag
                + "\n" + "发送状态:" + sendTestFlag;
    }

    /**
     * 屏幕切换时记录状态并发送已采集的坐标
     */
    public static void setScreenState(boolean screenstate) {
        // Stores the flag and flushes pending taps under pageChange with state 1, so they are
        // saved with the opposite of the current orientation.
        screenState = screenstate;
        sendXy(pageChange, xy, 1);
    }

    // 按横竖屏返回屏幕宽高
    public static String setScreenWHSise(boolean flag) {
        // true means landscape and swaps the stored pair. With screenWH {"1080","1920"}, landscape
        // gives "1920*1080" and portrait gives "1080*1920". screenWH must already be parsed by
        // getBaseData.
        if (flag) {
            Log.i("00000", "发送的横竖屏=" + flag + "=" + screenWH[1] + "*" + screenWH[0]);
            return screenWH[1] + "*" + screenWH[0];
        } else {
            Log.i("00000", "发送的横竖屏=" + flag + "=" + screenWH[0] + "*" + screenWH[1]);
            return screenWH[0] + "*" + screenWH[1];
        }
    }

    // 获取图片高度
    public static String getPicHeight(boolean flag) {
        // With screenWH {"1080","1920"}, landscape returns "1080" and portrait returns "1920". The
        // same parsed pair must exist.
        if (flag) {
            return screenWH[0];
        } else {
            return screenWH[1];
        }
    }

    // 判断当前的横竖屏
    public static boolean isScreenOriatationHorizontal(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        int screenOrientation = context.getResources().getConfiguration().orientation;
        return (screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
    }

}
