/*
 * Builds analytics event reports and sends them to a collection server over HTTP. Each public
 * event method stores the caller's base address in the shared static myurl and joins named fields
 * with the placeholders {url=} and {url&}. It adds a daily MD5 token from getToken and passes the
 * string to httpRequert, which URL-encodes it, turns the placeholders back into '=' and '&',
 * appends an optional separately encoded trailing value, issues a GET and returns the response
 * text or null. httpRequestPost sends a form-encoded POST instead, and IpAddress fetches a page as
 * text. Because myurl is one static field, every request goes to whatever base address was stored
 * last.
 */
package quavavo.appdataanalysis.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import quavavo.appdataanalysis.util.MyLog;

/**
 * 功能描述:<br/>
 * 用于组合数据网络请求方法。<br/>
 */
public class HttpRequestUtil {

    /**
     * Base address prefixed to every query built by httpRequert. Each event method writes it
     * before calling httpRequert, so a direct call to httpRequert reuses the address from the most
     * recent event call, and it is null until the first one.
     */
    private static String myurl;

    /*
    *  拼接app启动参数，不发送请求
       AUC	是	String	用户仓储号
       AST	是	Number	app启动精度到毫秒，格式为 1393833636322
    * */
    public static String sendMessage(String url,String AWS,String AUC,String ATP,String ATOS , String ATVR,String AST , String AUID ,String AUN){
        // Fields are joined in the same name{url=}value{url&} form the sending methods use, with
        // the url argument placed in front of the first field name.
        String parameter = url + "AWS{url=}"+AWS + "{url&}" +
                "ATP{url=}"+ATP + "{url&}" +
                "AUC{url=}"+AUC + "{url&}" +
                "AUID{url=}"+AUID + "{url&}" +
                "AUN{url=}"+AUN + "{url&}"+
                "ATOS{url=}"+ATOS + "{url&}"+
                "ATVR{url=}"+ATVR+"{url&}" +
                "AST{url=}"+AST;

        // The caller always receives the constant "ok"; no connection is opened here.
        return "ok";
    }

    /*
     * 1. 存活用户记录模块（类似友盟）
     * ATP	是	String	1:android;2:ios
     * AUC	是	String	用户仓储号
     * AUID	是	sring	用户ID
     * AUN	是	String	用户名称
     * AWS	是	String	应用供应商提供的appkey
     * AST	是	Number	app启动精度到毫秒，格式为 1393833636322
     * APHOID	否	String	唯一的手机ID
     * AMAC	否	String	手机的Mac地址
     * AIP	否	String	IP地址
     * ARC	否	String	主渠道编码
     * AVUC	否	String	第三方推送设备ID
     * ACH	否	String	子渠道编码
     * AMD	否	String	手机型号
     * ASY	否	String	手机平台
     * ASS	否	String	屏幕宽高
     * AOP	否	String	运营商名称
     * ANET	否	String	网络类型：UNKNOWN：未知
     * ACPUS	否	String	cpu占用率，如：9.200000000
     * ASTART	否	Boolean	是否为应用启动
     * ASUC	否	Number	该次请求是否成功，成功：1；失败：0
     * ALOG	否	Number	该次请求是否产生日志，是：1；否：0
     * */
    public static String  startApp(String myurl,String wsu,String phoid , String mac , String auc , String ats,String asul , String aip, String ast, String rc , String vuc  , String ch, String md , String sy , String ss,String aop,String net, String costs,String afst,String alst, String aver, int asuc, int log,boolean amdt,String aun,String aid){
        // Must run before httpRequert, which reads the static base address when it builds the
        // final URL.
        HttpRequestUtil.myurl = myurl;
        // ASTART is always sent as 1, and the AVUC value is the fixed prefix "_avk" followed by
        // vuc. The boolean amdt is rendered by string concatenation as "true" or "false" and
        // closes the query. The token is derived from wsu, the same value sent as AWS, so the two
        // must match for the token to line up with the key.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "APHOID{url=}" + phoid + "{url&}" +
                "AMAC{url=}" + mac + "{url&}" +
                "AIP{url=}" + aip + "{url&}" +
                "AST{url=}" + ast + "{url&}" +
                "AFST{url=}" + afst + "{url&}" +
                "ALST{url=}" +alst + "{url&}" +
                "ARC{url=}" +rc + "{url&}" +
                "AVUC{url=}_avk" +vuc + "{url&}" +
                "ACH{url=}" +ch + "{url&}" +
                "AMD{url=}" +md + "{url&}" +
                "ASY{url=}" +sy + "{url&}" +
                "ASS{url=}" +ss + "{url&}" +
                "AOP{url=}" +aop + "{url&}" +
                "ANET{url=}" +net + "{url&}" +
                "ACPUS{url=}" +costs + "{url&}" +
                "ASTART{url=}" +1 + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu) + "{url&}" +
                "AMDT{url=}"+amdt;
       // An empty body encodes to an empty string, so nothing is appended after the last field and
       // the query ends with the AMDT value.
       return httpRequert(parameter,"");
    }

    /*
     * ATP	是	String	1:android;2:ios
     * AUC	是	String	用户仓储号
     * AUID	是	sring	用户ID
     * AUN	是	String	用户名称
     * AWS	是	String	应用供应商提供的appkey
     * AFST	否	Number	上次程序进入前台UNIX时间，保存5天
     * ALST	否	Number	上次程序进入后台UNIX时间，保存5天
     * ARC	否	String	主渠道编码
     * ACH	否	String	子渠道编码
     * AMD	否	String	手机型号
     * ASY	否	String	手机平台
     * ASS	否	String	屏幕宽高
     * AOP	否	String	运营商名称
     * ANET	否	String	网络类型：UNKNOWN：未知
     * ASUC	否	Number	该次请求是否成功，成功：1；失败：0
     * ALOG	否	Number	该次请求是否产生日志，是：1；否：0

    * */

    /**
     * 程序关闭时，被调用方法
     */
    public static String closeApp(String myurl,String wsu,String auc , String ats ,String aip, String rc, String ast ,String ch, String md , String sy , String ss,String aop , String net,String afst,String alst,String aver, int asuc, int log,String aun,String aid ){
        // Overwrites the shared base address, so any later httpRequert call goes here until
        // another event method stores a different one.
        HttpRequestUtil.myurl = myurl;
        // The time argument ast is sent under the name AET rather than AST, and AEND is always 1.
        // The token is the final field, so the query ends with the 32-character hex digest.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AVER{url=}" + aver + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "AUID{url=}" + aun + "{url&}" +
                "AUN{url=}" + aid + "{url&}" +
                "AIP{url=}" + aip + "{url&}" +
                "AET{url=}" + ast + "{url&}" +
                "AFST{url=}" + afst + "{url&}" +
                "ALST{url=}" + alst + "{url&}" +
                "ARC{url=}" + rc + "{url&}" +
                "ACH{url=}" + ch + "{url&}" +
                "AMD{url=}" + md + "{url&}" +
                "ASY{url=}" + sy + "{url&}" +
                "ASS{url=}" + ss + "{url&}" +
                "AOP{url=}" + aop + "{url&}" +
                "ANET{url=}" + net + "{url&}" +
                "AEND{url=}" + 1 + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Returns the server's response text, or null when the status is not 200 or the connection
        // fails.
        return httpRequert(parameter,"");
    }

    /* (6)、 app进入某个页面
    （enter_page）
    ATP	是	String	1:android;2:ios
    AUC	是	String	用户仓储号
    AUID	是	sring	用户ID
    AUN	是	String	用户名称
    AWS	是	String	应用供应商提供的appkey
    ARC	否	String	主渠道编码
    ACLE	是	String	该页面唯一编码
    ASUC	否	Number	该次请求是否成功，成功：1；失败：0
    ALOG	否	Number	该次请求是否产生日志，是：1；否：0
    * */
    public static String entryPage(String myurl,String wsu,String auc , String ats ,String rc, String ch, String pageur,String aver, int asuc, int log,String aun,String aid ){
        // Same ordering rule as the other event methods: the base address has to be stored before
        // the request is assembled.
        HttpRequestUtil.myurl = myurl;
        // The page code pageur is sent as ACLE. The ch argument does not appear in the query.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ARC{url=}"+rc +"{url&}"+
                "ACLE{url=}" + pageur + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // With an empty body the token is the last thing in the URL.
        return httpRequert(parameter,"");
    }

/*
    (7)、 app退出某个页面 （exit_page）
    ATP	是	String	1:android;2:ios
    AUC	是	String	用户仓储号
    AUID	是	sring	用户ID
    AUN	是	String	用户名称
    AWS	是	String	应用供应商提供的appkey
    AACT	否	String	前一页面因何种触发动作而退出：
    0 app切换后台（会同步调用app开头的方法）
    1 刷新页面或新连接触发
    2 点击链接跳转到另一页面
    3 关闭页面
    APU	否	String	前后更新页面地址
    AET	是	Number	app退出精度到毫秒，格式为 1393833636456
    ASUC	否	Number	该次请求是否成功，成功：1；失败：0
    ALOG	否	Number	该次请求是否产生日志，是：1；否：0
    * */

    public static String exitPage(String myurl,String wsu,String auc , String ats ,String act,String pageur, String ast, String aver,int asuc, int log,String aun,String aid ){
        // Stores the base address that httpRequert will prefix to this query.
        HttpRequestUtil.myurl = myurl;
        // The time argument ast is sent as AET and the page address as APU. APU values containing
        // '&' or '=' stay percent-encoded, because httpRequert restores only the placeholder
        // sequences.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AACT{url=}"+ act +"{url&}"+
                "APU{url=}"+pageur +"{url&}"+
                "AET{url=}"+ ast+ "{url&}"+
                "AVER{url=}"+aver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

    /*  (8)、 app进入某个页面对象
    （enter_event）
    ATP	是	String	1:android;2:ios
    AUC	是	String	用户仓储号
    AUID	是	sring	用户ID
    AUN	是	String	用户名称
    AWS	是	String	应用供应商提供的appkey
    ARC	否	String	主渠道编码
    ACLE	是	String	该页面唯一编码
    ASUC	否	Number	该次请求是否成功，成功：1；失败：0
    ALOG	否	Number	该次请求是否产生日志，是：1；否：0
     * */
    public static String entryEventAnalysis(String myurl,String wsu,String auc , String ats ,String rc, String ch,String aver, int asuc, int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // Here the ch argument, not a page code, fills ACLE.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ARC{url=}"+rc +"{url&}"+
                "ACLE{url=}" + ch + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Sends with an empty body, so the token closes the query.
        return httpRequert(parameter,"");
    }

    /*  (9)、 app进入某个持久性页面对象
    （enter_persist_event）
    ATP	是	String	1:android;2:ios
    AUC	是	String	用户仓储号
    AUID	是	sring	用户ID
    AUN	是	String	用户名称
    AWS	是	String	应用供应商提供的appkey
    ARC	否	String	主渠道编码
    ACLE	是	String	该页面唯一编码
    ASUC	否	Number	该次请求是否成功，成功：1；失败：0
    ALOG	否	Number	该次请求是否产生日志，是：1；否：0
   * */
    public static String entryPersistAnalysis(String myurl,String wsu,String auc , String ats ,String rc, String ch,String aver, int asuc, int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // Builds exactly the same fields, in the same order and from the same arguments, as
        // entryEventAnalysis. For equal arguments the two queries differ only in the base address
        // each caller passes.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ARC{url=}"+rc +"{url&}"+
                "ACLE{url=}" + ch + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

/*  (10)、   app退出某个持久性页面
    （exit_persist_event）
    ATP	是	String	1:android;2:ios
    AUC	是	String	用户仓储号
    AUID	是	sring	用户ID
    AUN	是	String	用户名称
    AWS	是	String	应用供应商提供的appkey
    AACT	是	String	因何种触发动作而退出：
    0 app切换后台（会同步调用app开头的方法）
    3 关闭页面
    ACEVT	是String	前后更新页面地址
    AET	是	Number	app退出精度到毫秒，格式为 1393833636456
    ASUC	否	Number	该次请求是否成功，成功：1；失败：0
    ALOG	否	Number	该次请求是否产生日志，是：1；否：0

    * */
    public static String exitPersistAnalysis(String myurl,String wsu,String auc , String ats ,String act,String cevt, String ast, String aver,int asuc, int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // cevt is sent as ACEVT and ast as AET. The field order matches exitPage, with ACEVT in
        // place of APU.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AACT{url=}"+ act +"{url&}"+
                "ACEVT{url=}"+cevt +"{url&}"+
                "AET{url=}"+ ast+ "{url&}"+
                "AVER{url=}"+aver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
 * (2) ,（user_evt）:
 * ATP	是	String	1:android;2:ios
 * AUC	是	String	用户仓储号
 * AUID	是	sring	用户ID
 * AUN	是	String	用户名称
 * AWS	是	String	应用供应商提供的appkey
 * ANEWM	否	String	新号码
 * ANEWLOGM	否	String	登录号码
 * ACLE	是	String	该按钮和标签唯一编码
 * ASUC	否	Number	该次请求是否成功，成功：1；失败：0
 * ALOG	否	Number	该次请求是否产生日志，是：1；否：0
 * */
    public static String getUserName(String myurl,String wsu,String auc , String ats ,String act,String newM,String newlogM, String clecode,String aver, int asuc, int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // The two number arguments go to ANEWM and ANEWLOGM, and clecode fills ACLE. The act
        // argument does not appear in the query.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ANEWM{url=}"+newM +"{url&}"+
                "ANEWLOGM{url=}"+newlogM +"{url&}"+
                "ACLE{url=}" + clecode + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

    /*
* (3)、goods_evt:
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AUID	是	sring	用户ID
* AUN	是	String	用户名称
* AWS	是	String	应用供应商提供的appkey
* ACLE	是	String	商品ID
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String viewGoods(String myurl,String wsu,String auc , String ats ,String clecode,String aver, int asuc, int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // The goods identifier is carried in ACLE.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ACLE{url=}" + clecode + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
* (4)、 goods_evt:（buy_evt）添加商品
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY	是	String	事件数据,格式为"addcartitem::YYY::XXX::m::n"
* YYY:商品ID
* XXX:商品sku的ID
* m:商品数量
* n:商品价格
*
*
* AST	是	Number	程序调用方法精度到毫秒，格式为 1393833636456
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0

*/

    public static String addCartItem(String myurl,String wsu,String auc , String ats ,String goodId,String goodSId,String costam,String costp , String ast, String aver,int asuc,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY packs the event as "addcartitem::goodId::goodSId::costam::costp". For example
        // "g1", "s2", "3" and "9.9" give addcartitem::g1::s2::3::9.9. The "::" separators survive
        // because httpRequert decodes %3A%3A back to "::", and a value that itself contains "::"
        // also comes through unencoded and adds an extra segment.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}addcartitem::" +
                goodId + "::" +
                goodSId+ "::" + costam + "::" + costp +"{url&}"+
                "AST{url=}" + ast + "{url&}"+
                "AVER{url=}"+aver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
* (5)、购物车结账
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY	是	String	事件数据,格式为"checkoutcart"

* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String checkoutCart(String myurl,String wsu,String auc , String ats ,String ast,String aver,int asuc,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is the fixed word checkoutcart with no "::" segments. The only per-call values are
        // the key, user, platform, time, version and flags.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}checkoutcart{url&}" +
                "AST{url=}" + ast + "{url&}"+
                "AVER{url=}"+aver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }





    /*
* (6)、添加订单
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY	是	String	事件数据,格式为"addorder::..."

* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
* */
    public static String addOrder(String myurl,String wsu,String auc , String ats , String ordeId,String goodId,String costam,String costp,String cosid,String cospe,String pr,String ast,String aver,int asuc,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY carries seven "::"-separated segments after addorder, in the order ordeId, goodId,
        // costam, costp, cosid, cospe, pr. A receiver splitting on "::" therefore gets eight parts
        // including the leading event name.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}addorder::" +
                ordeId + "::" +
                goodId + "::" +
                costam + "::" +
                costp + "::" +
                cosid + "::" +
                cospe + "::" +
                pr + "{url&}" +
                "AST{url=}" + ast + "{url&}"+
                "AVER{url=}"+aver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }




    /*
* (7)、订单添加商品
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY	是	String	addorderitem::XXXX::YYY::ZZZ::m::n
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String addOrderItem(String myurl,String wsu,String auc , String ats ,String orderId,String goodsId,String costam,String costp,String cofid,String aye,String ver, int asuc , int log ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is addorderitem followed by five segments: orderId, goodsId, costam, costp and
        // cofid. The time argument aye goes to AST and ver to AVER.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}addorderitem::" +
                orderId + "::" +
                goodsId + "::" +
                costam + "::" +
                costp +"::"+
                cofid +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

    /*
* (8)、添加订单付款数据
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  addorderpay::XXX::支付类型
* 		订单编号XXX	支付类型      paypal
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String addOrderPay(String myurl,String wsu,String auc , String ats ,String orderId,String goodsId,String aye,String ver ,int asuc ,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is addorderpay::orderId::goodsId, so the second segment is whatever goodsId holds.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}addorderpay::" +
                orderId + "::" +
                goodsId +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
* (9)、完成订单添加，判断所有订单商品
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  addordercomplate::XXX
* 		订单ID 	XXX
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String addOrderComplate(String myurl,String wsu,String auc , String ats ,String orderId ,String aye , String ve , int asuc , int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY holds one segment after the event name, the order identifier.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}addordercomplate::" +
                orderId +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ve +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
* (10)、删除购物车商品
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  delcartitem::XXXX
* 		商品ID 	XXX
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String delcartItem(String myurl,String wsu,String auc , String ats ,String goodId , String aye,String ver ,int asuc ,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is delcartitem::goodId.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}delcartitem::" +
                goodId +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
* (11)、清空购物车
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  emptycart
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String emptyCart(String myurl,String wsu,String auc , String ats ,String aye,String ver,int asuc ,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is the fixed word emptycart, as checkoutCart does with its own fixed word.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}emptycart{url&}" +
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }




    /*
* (12)、删除订单商品
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  delorderitem::XXXX::YYY
*订单ID XXXX 商品ID YYY
*
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
*/
    public static String delorderItem(String myurl,String wsu,String auc , String ats ,String orderId,String goodsId,String aye,String ver,int asuc ,int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is delorderitem::orderId::goodsId. ASUC is followed directly by the token field.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}delorderitem::" +
                orderId + "::" +
                goodsId +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +

                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
* (13)、删除订单支付数据
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  delorderpay::XXX
*订单ID XXX
*
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/
    public static String delorDerPay(String myurl,String wsu,String auc , String ats ,String orderId,String aye, String ver ,int asuc , int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is delorderpay::orderId.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}delorderpay::" +
                orderId +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

    /*
* (14)、删除订单
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AEBUY  delorder::XXX
*订单ID XXX
*
* AST	是	Number	app启动精度到毫秒，格式为 1393833636322
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
*/

    public static String delorDer(String myurl,String wsu,String auc , String ats ,String orderId,String aye, String ver, int asuc , int log){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // AEBUY is delorder::orderId.
        String parameter = "AWS{url=}" + wsu + "{url&}" +
                "AUC{url=}" + auc + "{url&}" +
                "ATP{url=}" + ats + "{url&}" +
                "AEBUY{url=}delorder::" +
                orderId +
                "{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "AVER{url=}"+ver +"{url&}" +
                "ASUC{url=}"+ asuc+"{url&}" +
                "ALOG{url=}"+log +"{url&}"+
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


/*
    (15)、错误数据提交
    （上传错误信息）
    ATP	是	String	操作系统:1:android;2:ios
    AWS	是	String	应用供应商提供的appkey
    AUC	是	String	用户仓储号
    AUID	是	sring	用户ID
    AUN	是	String	用户名称

    AERR	否	String	提交错误数据
    AST	是	Number	app启动精度到毫秒，格式为 1393833636322
    ASUC	否	Number	该次请求是否成功，成功：1；失败：0
    ALOG	否	Number	该次请求是否产生日志，是：1；否：0
    * */
    public static String error(String myurl,String wsu,String auc , String ats ,String aerr,String aye, String ver, int asuc , int log ,String aun,String aid){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // The query deliberately ends with "AERR{url=}" so that the error text, passed to
        // httpRequert as the body, becomes the AERR value. Because the body is encoded separately
        // and no placeholder replacement runs on it, any '&' or '=' inside the error text stays
        // percent-encoded and cannot start a new field.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+ver +"{url&}"+
                "ATP{url=}"+ ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "AST{url=}" + aye + "{url&}"+
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu) + "{url&}" +
                "AERR{url=}";
        // aerr is the body argument. A literal backslash, n, backslash sequence in it is rewritten
        // to |n| by httpRequert.
        return httpRequert(parameter,aerr);
    }

    /*
* (16)、记录触屏坐标
* （cTouchPageXY）
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AUID	是	sring	用户ID
* AUN	是	String	用户名称
* AACT	是	String	触屏事件行为，如touchmove，touchstart，touchend
* APU	否	String	开始页面地址
* ASS	是	String	渠道编码
* ACLE	是	String	app退出精度到毫秒，格式为 1393833636456
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
* */
    public static String getTouchPageXY(String myurl,String wsu,String auc , String ats ,String aver,String act , String pru, String clecode, String sstring,int asuc,int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // sstring is sent as ASS and clecode as ACLE, with the touch action in AACT and the page
        // in APU.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "AACT{url=}"+act +"{url&}"+
                "APU{url=}"+ pru+ "{url&}"+
                "ASS{url=}" + sstring + "{url&}"+
                "ACLE{url=}" + clecode + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

/*
* (17)、记录HTTP请求耗时以及相关数据
* （cHttpConnectTime）
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AUID	是	sring	用户ID
* AUN	是	String	用户名称
* APU	否	String	开始页面地址
* AHTTPURL	是	String	请求的url地址
* AHTTPT	是	Number	http请求总时间（ms）
* ATCPT	是	Number	TCP连接时间（ms）
* AFIRBT	是	Number	发送第一个字节时间（ms）
* ACOMPT	是	Number	发送完成时间（ms）
* AGETB	是	String	收到的http的直接返回结果(部分),降低长度避免传输主要传输token之类的
* AHTTPRC	是	Number	收到的http的结果码
* AHTTPERR	是	String	获取的失败提示语
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
* */
    public static String httpConnectTime(String myurl,String wsu,String auc , String ats , String act,String pru,String  aver,long ht,long tc,long fi,long ac,String getb,int hrc,String err,String aurl,long atime,int asuc,int log,String aun , String aid){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // The long timings are written as plain decimal numbers, and atime goes to AST. The query
        // ends with "AHTTPURL{url=}" so that aurl, sent as the body, becomes the AHTTPURL value. A
        // measured URL full of '&' and '=' stays one encoded value instead of splitting into
        // fields.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "AACT{url=}"+act +"{url&}"+
                "APU{url=}"+ pru + "{url&}"+
                "AHTTPT{url=}" + ht + "{url&}"+
                "ATCPT{url=}" + tc + "{url&}" +
                "AFIRBT{url=}" + fi + "{url&}" +
                "ACOMPT{url=}" + ac + "{url&}" +
                "AGETB{url=}" + getb + "{url&}" +
                "AHTTPRC{url=}" + hrc + "{url&}" +
                "AHTTPERR{url=}" + err + "{url&}" +
                "AST{url=}" + atime + "{url&}"+
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +

                "token{url=}" + getToken(wsu) + "{url&}" +
                "AHTTPURL{url=}";

        // aurl is the body argument, so it is appended after the token and the AHTTPURL name.
        return httpRequert(parameter,aurl);
    }

/*
* (18)、（cGetFormData）获取form表单点击的数据
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AUID	是	sring	用户ID
* AUN	是	String	用户名称
* ACLE	是	String	该form表单唯一编码
* AST	是	Number	获取form表单的精度到毫秒，格式为 1393833636456
* ASS	是	String	屏幕宽高
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
* */
    public static String getFormInfo(String myurl,String wsu,String auc , String ats ,String  aver,String  clecode,String  time,String  aerr,int asuc,int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // The argument named time fills AST and the one named aerr fills ASS.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "ACLE{url=}" + clecode + "{url&}"+
                "AST{url=}" + time + "{url&}"+
                "ASS{url=}" + aerr + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

/*
* (20)、  记录form表单结束
* AggregatePageForm
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AUID	是	sring	用户ID
* AUN	是	String	用户名称
* AACT	是	String	唯一标识符
* ACLE	是	String	该form表单唯一编码
* APU	是	String	提交页面
* AST	是	Number	获取form表单的精度到毫秒，格式为 1393833636456
* ASS	是	String	屏幕宽高
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
* */

    public static String getPageTag(String myurl,String wsu,String auc , String ats , String  aver,String  act,String  pru,String  clecode,String  aerr,String time,int asuc,int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // Going by the code, aerr fills AST and time fills ASS, the reverse of what the names
        // suggest. Callers must pass the timestamp in the aerr position and the screen size in the
        // time position.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+
                "AACT{url=}"+act +"{url&}"+
                "APU{url=}"+ pru + "{url&}"+
                "ACLE{url=}" + clecode + "{url&}" +
                "AST{url=}" +  aerr+ "{url&}" +
                "ASS{url=}" + time + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }

/*
* （21）、提交form数据
* （cSubmitForm）
* ATP	是	String	1:android;2:ios
* AUC	是	String	用户仓储号
* AWS	是	String	应用供应商提供的appkey
* AUID	是	sring	用户ID
* AUN	是	String	用户名称
* ACLE	是	String	该form表单唯一编码
* AST	是	Number	获取表单的精度到毫秒，格式为 1393833636456
* ASUC	否	Number	该次请求是否成功，成功：1；失败：0
* ALOG	否	Number	该次请求是否产生日志，是：1；否：0
* */

    public static String submitForm(String myurl,String wsu,String auc , String ats ,String  aver,String   clecode,String   time,int asuc,int log,String aun,String aid ){
        // Stores the base address that httpRequert will read.
        HttpRequestUtil.myurl = myurl;
        // Carries only the form code in ACLE and its time in AST beyond the common identity
        // fields.
        String parameter = "AWS{url=}"+wsu +"{url&}"+
                "AVER{url=}"+aver +"{url&}"+
                "ATP{url=}"+ats +"{url&}"+
                "AUC{url=}"+auc +"{url&}"+
                "AUID{url=}"+aun +"{url&}"+
                "AUN{url=}"+aid +"{url&}"+

                "ACLE{url=}" + clecode + "{url&}" +
                "AST{url=}" + time + "{url&}" +
                "ASUC{url=}" + asuc + "{url&}" +
                "ALOG{url=}" + log + "{url&}" +
                "token{url=}" + getToken(wsu);
        // Result is the response body on status 200, otherwise null.
        return httpRequert(parameter,"");
    }


    /*
    *
    * 网络请求方法<br/>
    * 1.该方法，可接收为"{url=}" ，"{url&}" 的占位符。 <br/>
    * 为"{url=}"时对"=",     <br/>
    * 为"{url&}"时,对"&"  <br/>
    * 进行重新赋值;处理有客户不想将这些数值传递到
    * @Parameter url[后缀]地址， body列提供特殊字符的数据。
    */
    public static String httpRequert(String url,String body){
        // Both the assembled query and the trailing value are fully percent-encoded first, so
        // every reserved character in caller data is escaped before the placeholders are restored.
        try {
            // URLEncoder escapes the braces and symbols of the placeholders too, so {url=} becomes
            // %7Burl%3D%7D and {url&} becomes %7Burl%26%7D. Spaces become '+'.
            url = URLEncoder.encode(url,"UTF-8");
            body=URLEncoder.encode(body,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the encoded placeholder becomes '='. A real '=' typed in a value was encoded as %3D
        // and is left alone. For example "AWS{url=}k1{url&}ATP{url=}1" ends up as AWS=k1&ATP=1.
        String withEquals = url.replaceAll("%7Burl%3D%7D", "=");//拼接参数替换
        // Restores field separators the same way. A value such as a&b stays a%26b, so it cannot
        // split into two fields.
        String withAmpersands = withEquals.replaceAll("%7Burl%26%7D", "&");//替换特殊字符
        // Puts back the "::" separators used inside AEBUY. This replacement applies to the whole
        // query, so "::" anywhere in any value is also left unencoded.
        String path = withAmpersands.replaceAll("%3A%3A","::");//替换特殊字符
        // Runs on the body only. The encoded form of a backslash, n, backslash sequence becomes
        // |n|, and everything else in the body stays percent-encoded.
        String encodedBody=body.replace("%5Cn%5C","|n|");
        // The base address is prefixed after encoding, so its own ':' and '/' are never escaped.
        // It must already end with whatever separator is expected before the first field name.
        String pathUrl = myurl +path;
        // The body is concatenated right after the query. This works because callers that pass a
        // body end the query with a field name and {url=}, while an empty body adds nothing.
        String requestUrl = pathUrl + encodedBody;
        // 只记录基础地址，不记录带token和用户数据的参数
        Log.i("url","地址："+myurl);
        HttpURLConnection conn = null;
        InputStream is = null;
        try{
            // trim removes leading and trailing whitespace, which may come from the base address,
            // before the URL is parsed. A malformed result raises MalformedURLException, a
            // subclass of IOException, and ends in the null return.
            conn = (HttpURLConnection)new URL(requestUrl.trim()).openConnection();
            // Only status 200 reads a body. Any other status skips straight to the finally block
            // and the null return without touching the stream.
            if(200 == conn.getResponseCode()){
                is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks and writes only the length read each time, so a short
                // final chunk adds no stale bytes.
                byte[] buffer = new byte[1024];
                int length = 0;
                while((length = is.read(buffer))!=-1){
                    bos.write(buffer,0,length);
                    bos.flush();
                }
                // Bytes are gathered in full before decoding as UTF-8, so multi-byte characters
                // split across chunk boundaries still decode correctly.
                return bos.toString("utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, non-200 and failure alike. The stream is closed before the
            // connection is dropped, and a close failure is printed rather than thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                conn.disconnect();
        }
        // Null signals a non-200 status or an I/O failure, so callers must check for it before
        // using the text.
        return null;
    }

    /**
     * Sends one report as an application/x-www-form-urlencoded POST to the full url given, without
     * using the shared base address. It returns the response text on status 200, otherwise null.
     */
    public static String httpRequestPost(String url, String apiKey, String deviceType, String message, String attachment, String screenSize, String appVersion){
        HttpURLConnection urlcon = null;
        PrintWriter printWriter = null;
        InputStream is = null;
        try{
            URL httpUrl = new URL(url);
            urlcon = (HttpURLConnection) httpUrl.openConnection();
            // setDoOutput must be enabled before getOutputStream is requested below, or the
            // request body cannot be written.
            urlcon.setRequestMethod("POST");
            urlcon.setDoOutput(true);
            urlcon.setDoInput(true);
            urlcon.setUseCaches(false);
            urlcon.setRequestProperty("Connection", "Keep-Alive");
            urlcon.setRequestProperty("Charset", "UTF-8");
            urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only the attachment is URL-encoded, with the single-argument URLEncoder.encode,
            // which uses the platform default charset. The other values go in raw, so an '&' or
            // '=' inside them would change how the form splits into fields. The token is built
            // from apiKey, the same value sent as AWS.
            String content = "AWS="+apiKey+"&ATP="+deviceType+"&APU="+message+"&image="+URLEncoder.encode(attachment)+"&ASS="+screenSize
                    +"&AVER="+appVersion+"&token="+getToken(apiKey);
            // Writing to the output stream is what sends the POST. getResponseCode below then
            // waits for the server's reply.
            printWriter = new PrintWriter(urlcon.getOutputStream());
            printWriter.write(content);
            printWriter.flush();
            // Closing here finishes the body before the status is read. The extra close in finally
            // is then a no-op on an already closed writer.
            printWriter.close();
            // As in httpRequert, only status 200 is read and anything else returns null.
            if(200 == urlcon.getResponseCode()){
                is = urlcon.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                // Reads in 1024-byte chunks. Closing a ByteArrayOutputStream has no effect, so
                // later writes and the final toString still see all the bytes.
                while((length = is.read(buffer))!=-1){
                    bos.write(buffer,0,length);
                    bos.flush();
                    bos.close();
                }
                // Logs the whole decoded response through MyLog before returning the same text.
                MyLog.e("","result==="+bos.toString("utf-8"));
                return  bos.toString("utf-8");
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // Cleanup runs on every path: writer, then input stream, then the connection.
            if (printWriter != null)
                printWriter.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlcon != null)
                urlcon.disconnect();
        }
        // Null means a non-200 status or an I/O error.
        return null;
    }


    /*
 * 请求给定地址，按行读取返回的文本；失败时返回null
 */
    public static String IpAddress(String url){
        // Requests the given address with a plain GET and reads the reply as UTF-8 text, line by
        // line.
        try {
            URL http_url = new URL(url);
            HttpURLConnection urlcon = (HttpURLConnection)http_url.openConnection();
            // Only status 200 is read. Any other status falls through to the null return.
            if (urlcon.getResponseCode() == 200) {
                InputStream is = urlcon.getInputStream();//获取输入流。
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so each line gets "\n" back. The result
                    // always ends with a newline, and "\r\n" endings come back as "\n".
                    sb.append(line + "\n");
                }
                is.close();
                return sb.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means a non-200 status, a malformed address or an I/O failure.
        return null;
    }

    //日志的token验证
    protected static String getToken(String AWS) {
        // 取得当天0点Unix时间戳
        Calendar cal = Calendar.getInstance();
        // Hour, minute and second are zeroed but milliseconds are not. The integer division by
        // 1000 below drops that leftover, so every call on the same local day gives the same
        // seconds value. For example 15:42:10.375 becomes 00:00:00.375 and then midnight in whole
        // seconds.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The hashed text is the key, then the midnight seconds, then the fixed suffix. Key "k1"
        // and midnight seconds S give "k1" + S + "phpstat". The token therefore changes once per
        // day in the device's default time zone, and sender and server must agree on that zone.
        String token = AWS + cal.getTimeInMillis() / 1000 + "phpstat";
        return getMd5(token);
    }

    private static String getMd5(String plainText) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes, so non-ASCII keys produce the same digest on any
            // platform default charset.
            md.update(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // MD5 yields 16 bytes, which the loop turns into 32 lowercase hex characters.
        byte[] digest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF makes each byte an unsigned 0–255 value, so -1 becomes 255 and
            // prints as "ff". Values under 16 print as one digit and get a leading zero, so 0x0a
            // is written "0a" and every byte takes exactly two characters.
            if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        // The result is always 32 characters long, which keeps the token field a fixed width.
        return sb.toString();
    }
}
