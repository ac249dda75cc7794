package com.quabenix.comm;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 联网请求Dao
 *
 */
public interface HttpDao {

    //连接网络get方法
    void GetFirstPageInfo(RequestCallBack<String> callBack, String uid, String skinType);

    //连接网络post方法
    void Login(RequestCallBack<String> callBack, Map<String,String> params);

    //注册方法
    public void Register(RequestCallBack<String> callBack, Map<String,String> params);

    //获取美丽囊产品
    public void getBag(RequestCallBack<String> callBack, String url);

    //登出接口
    public void logOut(RequestCallBack<String> callBack, Map<String,String> params);


    //添加美丽囊
    void addBag(RequestCallBack<String> callBack, Map<String,String> params);

    //获取列表
    void getTryList(RequestCallBack<String> callBack, Map<String,String> params);

    //获取搜索结果
    void searchPort(RequestCallBack<String> callBack, String url);

    //获取初始化产品内容
    public void getProductDetail(RequestCallBack<String> callBack, String url);

    //根据评论类型获取评论
    //type = 401文章评论
    //type = 301品牌评论
    //type = 1201WOM评论
    //type = 1401帖子评论
    //type = 1402帖子中美客评论
    //type = 1601问答评论
    public void getComments(RequestCallBack<String> callBack,int type,String id);

    //发表评论 Tips
    public void getTipsComment(RequestCallBack<String> callBack,String userId,String content,int type,String id);

    //关注或 消息标为已读
    public void getSubscribe(RequestCallBack<String> callBack,String userId,String trialId);

    //系统消息
    public void getSystemMsgs(RequestCallBack<String> callBack,String url);

    //第三方登录
    public void getSnsLogin(RequestCallBack<String> callBack,Map<String,String> params);

    //获取文章列表
    public void getArticles(RequestCallBack<String> callBack,String columnName);

    //获取文章详情
    public void getArticlesDetail(RequestCallBack<String> callBack,String url);

    //获取验证码
    public void getCode(RequestCallBack<String> callBack,String url);

    //获取用户喜欢
    public void getLove(RequestCallBack<String> callBack,String userId,int targetType,String targetId,int rateType,String opType);

    //获取WOMS列表
    public void getWows(RequestCallBack<String> callBack,String uId,String skinType,String page,String c2Id);

    //WOM的 评论+点赞
    public void getQuickComment(RequestCallBack<String> callBack,String userId,String content,int targetType,String targetId);

    //Woms 详情页面
    public void getWowsDetail(RequestCallBack<String> callBack,String womsId);

    //初始化
    public void initApp(RequestCallBack<String> callBack);

    //更新用户信息
    public void updateProfile(RequestCallBack<String> callBack,String json);

    //获取Tocken
    public void getToken(RequestCallBack<String> callBack,String url);

    /**
     * 新的搜索接口
     * @param callBack
     * @param uId 用户Id
     * @param skinType 肤质
     * @param queryStrs 查询条件
     * @param start 起始行
     * @param rows 每页数量
     */
    public void getNewSearch(RequestCallBack<String> callBack,String uId,String skinType,String queryStrs,int start,int rows);

    //上传wow
    public void uploadProduct(RequestCallBack<String> callBack,String url);

    //发表评论
    public void postComment(RequestCallBack<String> callBack,String jsonObject);

}
