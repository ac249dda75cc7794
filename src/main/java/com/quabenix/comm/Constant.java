/*
 * Holds app-wide values in static fields: screen size set at runtime, numeric type codes, colour
 * codes, paging defaults and server URLs built by joining a base address with endpoint paths. The
 * URL strings are computed once, when the class is first loaded.
 */
package com.quabenix.comm;

public class Constant {

    //屏幕宽高
    public static Integer W;
    /**
     * W and ScreenH are boxed Integers and stay null until assigned, so unboxing them before that
     * throws; H is a primitive int and reads as 0 instead.
     */
    public static Integer ScreenH;
    //屏幕高度减去状态栏高度
    public static int H;

    public static final int TYPE_USER = 1;

    public static final int TYPE_PRODUCT = 2;

    public static final int TYPE_BRAND = 3;

    public static final int TYPE_ARTICLE = 4;

    public static final int TYPE_GROUP = 5;
    public static final int TYPE_TRIAL = 6;
    public static final int TYPE_TAG = 7;
    public static final int TYPE_TOPIC = 8;
    public static final int TYPE_FEEDBACK = 9;
    public static final int TYPE_WOM = 12;
    public static final int TYPE_INGREDIENT = 13;
    public static final int TYPE_THREAD = 14;
    public static final int TYPE_VOTE = 15;
    public static final int TYPE_QA = 16;
    public static final int TYPE_MSG_SYS = 17;
    public static final int TYPE_MSG_PRIVATE = 18;

    /**
     * Comment codes are the owning type's code times 100 plus a suffix: article 4 gives 401, brand
     * 3 gives 301, WOM 12 gives 1201, and thread 14 gives 1401 and 1402.
     */
    public static final int TYPE_ARTICLE_COMMENT = 401;
    public static final int TYPE_BRAND_COMMENT = 301;
    public static final int TYPE_WOM_COMMENT = 1201;
    public static final int TYPE_THREAD_REPLY = 1401;
    public static final int TYPE_THREAD_MC_REPLY = 1402;
    public static final int TYPE_QA_REPLY = 1601;

    public static final int AVOID_COLOR = 1;
    public static final int BENEFICAL_COLOR = 2;
    public static final int OTHER_COLOR = 3;

    public static final String skinTest = "http://www.shop.example/questionnaire/1/start?from=app";

    /**
     * PAGE and ROW are mutable statics shared by every reader, so a change in one place alters the
     * paging start and page size everywhere.
     */
    public static int PAGE = 0;
    public static int ROW = 10;

    /**
     * Each server base comes from a system property with a fixed fallback; it must end with a
     * slash, since paths such as api/ are appended without one.
     */
    public static String initUrl = System.getProperty("quabenix.server", "http://203.0.113.10:8080/");
    public static String serachHeadUrl = System.getProperty("quabenix.search", "http://www.shop.example:8983/");
    /**
     * Static fields initialise in source order, so initUrl must stay above this line; every URL
     * below is a fixed string, and assigning initUrl later does not rebuild them.
     */
    public static String addUrl = initUrl + "api/";

    public static String picHeadUrl = "http://pics.example/";

    public static String productPicHeadUrl = "http://productpics.example/";

    public static String getUrl = addUrl;
    public static String postUrl = addUrl;

    public static String getTryUrl = addUrl + "trials";

    //登录Url
    public static String LoginUrl = addUrl + "login";

    //注册Url
    public static String RegisterUrl = postUrl + "register";

    //验证码Url
    public static String codeUrl = addUrl + "resetpwd";

    //点击图片更新验证码Url
    public static String bitmapUrl = initUrl + "patchca";

    //获取文章列表
    public static final String ArticleURL = addUrl + "articles";

    //初始化
    public static final String InitAPP = addUrl + "init";

    //WOM传讯接口
    public static final String Woms =  addUrl + "woms/";

    //登出
    public static String LogOutUrl = postUrl + "logout";

    //获取美丽囊Url
    public static String toilyUrl = addUrl + "bag";
    public static String getToilyUrl = addUrl + "bag";
    public static String getToken = addUrl + "token";
    public static String updataFle = addUrl + "updateProfile";

    //美客new
    public static String Index = addUrl + "index";

    //搜索URL-----------------------------------
    public static String SearchUrl = serachHeadUrl + "solr/product/select?q=";
    //产品美客列表
    public static String ProductDetailUrl = getUrl + "products/";

    //发表评论Url headUrl
    public static String commentHeadUrl = addUrl + "threads";

    //更新用户信息
    public static String uploaddMessageUrl = addUrl + "users";

    //tips 留言
    public static String quickCommentUrl = addUrl + "quickComment";

    //关注或 消息标为已读
    public static String subScribeUrl = addUrl + "subscribe";

    //第三方登录
    public static String snsLoginUrl = addUrl + "snslogin";

    //获取喜欢
    public static String loveUrl = addUrl + "love";

    //获取评论
    public static String commentsUrl = addUrl + "comments/";

    public static final String uploadPicUrl = "http://pics.example/";

}
