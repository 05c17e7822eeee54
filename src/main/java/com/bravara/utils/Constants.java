/*
 * Holds the keys used to pass image data between screens and the full addresses of every server
 * endpoint the app calls, all as string constants. Most endpoints append a service path to
 * BASE_ADDRESS, which is the same value as NanJingyuming, so pointing those endpoints at another
 * server means changing only that one field. The service-supervision parameter endpoint and all
 * repair endpoints spell out their host in full and do not follow BASE_ADDRESS. Every field is a
 * compile-time constant expression, so its value is copied into the calling classes when they
 * compile, and those classes must be recompiled after any change here.
 */
package com.bravara.utils;

public class Constants {
	
	/**
	 * These are extra keys for passing a list of image URLs and a starting index in an Intent, so
	 * the sending and receiving screens must both read these fields rather than retype the
	 * strings.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * BASE_ADDRESS takes its value from this field, so every endpoint built from BASE_ADDRESS
     * follows it.
     */
    public final static String NanJingyuming = "http://campus-service.example";
    /**
     * No endpoint in this class is built from url_basic.
     */
    public final static String url_basic = "http://203.0.113.25";
     /**
      * Every appended path starts with "/", so this value must not end with a slash or the
      * endpoints would contain a double slash.
      */
     public final static String BASE_ADDRESS = NanJingyuming;
    //餐厅外卖相关
    //------------------------------------------------------------------------------------------------
    public static final String DC_CANTING_LIST = BASE_ADDRESS + "/cyfw/cyfwWcf/GetCtxxList"; //餐厅列表
    /**
     * The three catering list endpoints share the /cyfw/cyfwWcf service path and differ only in
     * the final method name.
     */
    public static final String DC_CANTING_CPLB_LIST = BASE_ADDRESS + "/cyfw/cyfwWcf/GetCplbList";//菜品类别
    public static final String DC_CANTING_CPXX_LIST = BASE_ADDRESS + "/cyfw/cyfwWcf/GetCpxxList";//菜品详细

    /**
     * BASE_water has its own host and port, and no endpoint in this class is built from it.
     */
    public static final String BASE_water =   "http://water-service.example:88";
    
    /**
     * The prefix ends with "id=", so callers append the image id directly: the prefix plus "42"
     * ends in "LinkImg.ashx?id=42".
     */
    public static final String DC_CANTING_PIC_PREFIX = BASE_ADDRESS + "/cyfw/LinkImg.ashx?id=";
    public static final String DC_ADDRESS_LIST =  BASE_ADDRESS + "/cyfw/cyfwWcf/GetAddressList"; //获取地址列表
    public static final String DC_ADDRESS_SAVE = BASE_ADDRESS + "/cyfw/cyfwWcf/SaveAddress"; //写或者编辑地址
    public static final String DC_ADDRESS_DELETE = BASE_ADDRESS + "/cyfw/cyfwWcf/DelAddress";//删除地址
    public static final String DC_ADDRESS_DEFAULT = BASE_ADDRESS + "/cyfw/cyfwWcf/SetAddress";//设置默认地址
    public static final String DC_SC_TIME_LIST = BASE_ADDRESS + "/cyfw/cyfwWcf/GetCanTingTime";//生成订单的时间
    public static final String DC_ORDER_SAVE = BASE_ADDRESS + "/cyfw/cyfwWcf/SaveBookInfo"; //生成订单
    //-------------------------------------------------------------------------------------------------
    public static final String APP_LOGIN = BASE_ADDRESS + "/pc/loginwcf/login";//登陆
    public static final String APP_ARGS = BASE_ADDRESS + "/dshwcf/DshApp/GetAppSys";//获取参数
    /**
     * This endpoint and APP_MODULES_MORE differ only in the last path segment, 0 or 1, which
     * selects which module set the server returns.
     */
    public static final String APP_MODULES_TWO = BASE_ADDRESS + "/dshwcf/DshApp/GetAppNav/0";//获取两个界面模块（固定格式）
    public static final String  APP_MODULES_dongtai =  BASE_ADDRESS + "/dshwcf/DshApp/GetAppSubject";
    public static final String APP_MODULES_MORE = BASE_ADDRESS + "/dshwcf/DshApp/GetAppNav/1";//获取更多界面模块（类似跳蚤市场等）
    public static final String DT_MAIN_PICS = BASE_ADDRESS + "/dshwcf/DshApp/GetAppPic";//首页图片（动态）
    public static final String WELCOME = BASE_ADDRESS + "/dshwcf/DshApp/GetWapPic";//欢迎界面
    public static final String PERSON_PHOTO = BASE_ADDRESS + "/pc/UserAvatar";//返回个人头像
    //<!--学校新闻相关-->
    public static final String XWTZ_MAIN_PICS = BASE_ADDRESS + "/dshwcf/DshApp/getnewspic";//学校通知主界面图片
    public static final String XWTZ_MAIN_LIST = BASE_ADDRESS + "/dshwcf/DshApp/GetNewsList";//通知列表信息
    public static final String XWTZ_ITEM_INFO = BASE_ADDRESS + "/dshwcf/DshApp/GetNewsInfo";//通知详细内容
    //<!--二手市场相关-->
    public static final String ESSC_MAIN_LIST = BASE_ADDRESS + "/dshwcf/DshApp/GetLostgetList";//二手市场列表
    public static final String ESSC_ITEM_INFO = BASE_ADDRESS + "/dshwcf/DshApp/GetLostgetInfo";//二手市场详情
    //丢失物资相关
    public static final String SWZL_TYPE = BASE_ADDRESS + "/dshwcf/DshApp/GetLostgetType";//丢失物资类型
    /**
     * The lost-item and second-hand delete calls are separate methods on the same DshApp service.
     */
    public static final String SWZL_DELETE = BASE_ADDRESS + "/dshwcf/DshApp/Dellostget";//丢失物资删除
    public static final String ESSC_MARKET_TYPE = BASE_ADDRESS + "/dshwcf/DshApp/GetMarketType";//二手类别
    public static final String ESSC_DELETE = BASE_ADDRESS + "/dshwcf/DshApp/Delmarket";//二手删除
    //我的信息	
    public static final String WODE_MSG_INFO = BASE_ADDRESS + "/dshwcf/DshApp/GetMyMsgInfo";//我的消息内容
    public static final String WODE_MSG_LIST = BASE_ADDRESS + "/dshwcf/DshApp/GetMyMsgList";//我的消息列表
    //服务指南相关
    public static final String FWZN_MAIN_LIST = BASE_ADDRESS + "/dshwcf/DshApp/GetSiteServiceList";//服务指南列表
    
    
    //服务监督服务相关
    //-------------------------------------------------------------------------------------------------------------
    public static final String FWJD_SSP_ARGS = "http://campus-service.example/sspwcf/SspService/getSetSys";//服务监督参数
    /**
     * The trailing /0 is fixed in the constant, so callers use this address as it stands.
     */
    public static final String FWJD_FWXM =  BASE_ADDRESS + "/sspwcf/SspService/projectlist/0";//服务项目
    public static final String FWJD_FWLX = "";//服务类型
    public static final String FWJD_ITEM_PICS =  BASE_ADDRESS + "/sspwcf/SspService/getPhotoList";//查看图片
    public static final String FWJD_ITEM_SL =  BASE_ADDRESS + "/sspwcf/SspService/sl";//受理
    public static final String FWJD_ITEM_ZHUANDAN = BASE_ADDRESS + "/sspwcf/SspService/getRights";//转单
    public static final String FWJD_MAIN_LIST =  BASE_ADDRESS + "/sspwcf/SspService/GetSSPList";//服务监督列表
    public static final String FWJD_GT_EDIT =  BASE_ADDRESS + "/sspwcf/SspService/editContent";//服务监督跟踪
    public static final String FWJD_ITEM_INFO =  BASE_ADDRESS + "/sspwcf/SspService/getBaseModel";//服务监督详细内容
    //评论相关
    public static final String FWJD_PRAISE =  BASE_ADDRESS + "/sspwcf/SspService/topriase";
    public static final String FWJD_UNPRAISE =  BASE_ADDRESS + "/sspwcf/SspService/repriase";
    public static final String FWJD_REPLY_LIST =  BASE_ADDRESS + "/sspwcf/SspService/getReplayList";//服务监督评论列表
    public static final String FWJD_REPLY =  BASE_ADDRESS + "/sspwcf/SspService/savebaseinfpost";//服务监督评论
    public static final String FWJD_REPLY_ISOFFICIAL =  BASE_ADDRESS + "/sspwcf/SspService/isGfhf";//是否是官方回复
    public static final String FWJD_TERRIBLE_WORDS = BASE_ADDRESS + "/sspwcf/SspService/getSSPKeyword"; //评论敏感词
    public static final String FWJD_NOT_ACCEPT_NUM = BASE_ADDRESS + "/sspwcf/SspService/getNotAcceptCount";//未受理数量
    //报修积分相关
  //---------------------------------------------------------------------------------------------
    public static final String WXFW_ARGS = "http://campus-service.example/rspwcf/RspService/getRepairSetSys";//报修参数
    public static final String WXFW_SL_RIGHTS = "http://campus-service.example/rspwcf/RspService/getRepair_SlRights";//受理权限
    public static final String WXFW_WGQX = "http://campus-service.example/rspwcf/RspService/getRepair_WgRights";//完结权限
    public static final String WXFW_ACCEPT_BH_REASONS = "http://campus-service.example/rspwcf/RspService/getRepair_RejectList";//不受理理由
    public static final String WXFW_ITEM_SL =  "http://campus-service.example/rspwcf/RspService/sl";//受理
    /**
     * This address already ends in "/sl", while WXFW_NOT_ACCEPT_NUM1 ends in a bare slash so that
     * the caller can append the last path segment.
     */
    public static final String WXFW_NOT_ACCEPT_NUM = "http://campus-service.example/rspwcf/RspService/getslcount/sl";//未受理维修数量
    public static final String WXFW_NOT_ACCEPT_NUM1 = "http://campus-service.example/rspwcf/RspService/getslcountmx/";//未受理维修数量
    public static final String WXFW_NOT_WANGONG_NUM = "http://campus-service.example/rspwcf/RspService/wxwgcount";//可重新维修数量
    public static final String WXFW_NOT_WANCHENG_NUM = "http://campus-service.example/rspwcf/RspService/wgwccount";//未完成维修数量
}
