/*
 * Wraps the app's server calls behind one shared instance. Each public method clears the shared
 * parameter map, fills it, and builds a request whose path prefix picks the host. It sends that
 * request either through the AsyncHttpClient (doHttp, GET or POST) or through xUtils (doNet,
 * always POST). Both paths reply to the caller's Handler with a Message: what is SUCCESS with the
 * response text in obj, or FAIELD with a status in arg1. The map, the last params and the order
 * number live on the singleton, so each call overwrites what the previous one left there. orderPay
 * stores the order number that checkOrderStatus later reads and clears.
 */
package com.bravara.main.pingtai.dsfw.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.bravara.main.pingtai.dsfw.bean.Delivery;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class BusCenter {

	/**
	 * Message.what codes that callers' Handlers switch on; SUCCESS always carries the body text in
	 * obj.
	 */
	public static final int FAIELD = 2;
	public static final int SUCCESS = 1;
	/**
	 * Selector for doHttp; any other value makes it send nothing.
	 */
	private static final int GET = 0;
	private static final int POST = 1;
	/**
	 * Shared by every AsyncHttpClient request and created only in getInstance, which the private
	 * constructor makes the only way to get an instance.
	 */
	private static AsyncHttpClient client;
	/**
	 * Timeout in milliseconds handed to the AsyncHttpClient when it is created.
	 */
	private static int TIME_OUT = 5000;
	private static BusCenter instance = null;
	/**
	 * Reused by every request method, and each one clears it first so keys from the previous call
	 * never reach the next request.
	 */
	private Map<String, String> mParams = new HashMap<>();
	private HttpParams hp;// Http请求参数
	/**
	 * Set by orderPay or setOrderNo and consumed by checkOrderStatus, which nulls it after
	 * building its path.
	 */
	private String orderNo;// 订单号

	private BusCenter() {

	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Creates the singleton and the shared client together on the first call; later calls return
	 * the same object, so one client and timeout serve all requests.
	 */
	public static BusCenter getInstance() {
		if (instance == null) {
			instance = new BusCenter();
			client = new AsyncHttpClient();
			client.setTimeout(TIME_OUT);
		}
		return instance;
	}

	/**
	 * Sends to the absolute URL that HttpParams resolved from the path; the same params object
	 * also supplies the fields, and MyHandler turns the callback into a Message.
	 */
	private void doHttp(int type, HttpParams params, Handler handler) {
		switch (type) {
		case GET:
			client.get(params.getUrl(), params, new MyHandler(handler));
			break;
		case POST:
			client.post(params.getUrl(), params, new MyHandler(handler));
			break;
		default:
			break;
		}
	}

	/**
	 * Every method built on this goes out as a POST. Errors arrive as FAIELD with the Throwable in
	 * obj and arg1 0, unlike doHttp failures, which carry the HTTP status. Cancellation sends no
	 * message, so the Handler hears nothing in that case.
	 */
	private void doNet(HttpXParams params, final Handler handler) {
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Message msg = new Message();
				msg.obj = ex;
				msg.arg1 = 0;
				msg.what = FAIELD;
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.obj = result;
				msg.what = SUCCESS;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 添加小区信息
	 * 
	 * @param areaName
	 */
	public void addDeliveryArea(String areaName, Handler handler) {
		// The /smart prefix matches no special case in HttpParams, so this goes to its default
		// host, with the name in the qymc field.
		String url = "/smart/qy/saveqy";
		mParams.clear();
		mParams.put("qymc", areaName);
		hp = new HttpParams(url, mParams);
		doHttp(POST, hp, handler);
	}

	/**
	 * 微信支付-统一下单API
	 * 
	 * @param body
	 * @param total_fee
	 * @param ip
	 * @param orderNo
	 * @param handler
	 */
	public void orderPay(String body, int total_fee, String ip, String orderNo,
			Handler handler) {
		mParams.clear();
		// All values go into the path and the map stays empty. For example, body x, fee 100, ip y
		// and order N1 give /cyfw/cyfwWcf/GetWxPayData/x/100/y/N1 on the /cyfw host.
		String base = "/cyfw/cyfwWcf/GetWxPayData/" + body + "/" + total_fee
				+ "/" + ip + "/" + orderNo;
		// Remembered so a later checkOrderStatus asks about this same order.
		this.orderNo = orderNo;
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 生成订单号
	 */
	public void genOrderNo(Handler handler) {
		mParams.clear();
		String base = "/cyfw/cyfwWcf/GetOutTradeNo";
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 检查订单支付状态
	 */
	public void checkOrderStatus(Handler handler) {
		mParams.clear();
		// Needs a prior orderPay or setOrderNo to have stored the order number put into this path.
		String base = "/cyfw/cyfwWcf/GetZfBookInfo/" + orderNo;
		// Cleared at once, so each stored number is checked only once; another check needs the
		// number set again.
		orderNo = null;
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 获取接受订单数量(适用于送水员获取新的订单)
	 * 
	 * @param userid
	 *            配送员账号
	 * @param handler
	 */
	public void getAccpetOrder(String userid, Handler handler) {
		mParams.clear();
		String base = "/cyfw/cyfwWcf/GetSlCount/" + userid;
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 查询退款状态
	 */
	public void getRefundStatus(String id, Handler handler) {
		mParams.clear();
		String base = "/cyfw/cyfwWcf/RefundQueryPage/" + id;
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 申请退款(微信退款)
	 */
	public void applyRefund(String id, Handler handler) {
		mParams.clear();
		String base = "/cyfw/cyfwWcf/RefundPage/" + id;
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 取消订单(微信不退款)
	 */
	public void cancleOrder(String id, String reason, Handler handler) {
		mParams.clear();
		// The reason is percent-encoded because it becomes a path segment and may hold spaces,
		// slashes or non-ASCII text.
		String base = "/cyfw/cyfwWcf/DelBookInfo/" + id + "/" + Uri.encode(reason);
		hp = new HttpParams(base, mParams);
		doHttp(POST, hp, handler);
	}

	/**
	 * 拒绝订单(微信退款)
	 */
	public void refuseOrder(String id, String BookState, String SlUserMemo,
			String SlUserID, Handler handler) {
		mParams.clear();
		// Unlike the other order calls, the refusal data goes into the request fields rather than
		// the path.
		String base = "/cyfw/cyfwWcf/ReplyDingDan";
		mParams.put("ID", id);
		mParams.put("BookState", BookState);
		mParams.put("SlUserMemo", SlUserMemo);
		mParams.put("SlUserID", SlUserID);
		hp = new HttpParams(base, mParams);
		doHttp(POST, hp, handler);
	}

	/**
	 * 获取接修订单数量
	 */

	public void getRapireOrderNum(String userId, Handler handler) {
		String base = "/rspwcf/RspService/getslcountmx/" + userId;

		mParams.clear();
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 接修订单列表(适用于维修员)
	 * 
	 * @param sort
	 *            排序
	 * @param page
	 *            当前页数
	 */
	public void getdsl_list(String userID, String state, Handler handler,
			String sort, int page) {
		// Segment order is state, user, page, sort. For example, state 1, user u, page 2 and sort
		// s yield /rspwcf/RspService/mgrepairedlist/1/u/2/s.
		String url = "/rspwcf/RspService/mgrepairedlist/" + state + "/" + userID
				+ "/" + page + "/" + sort;
		System.out.println("=========uri====" + url);
		mParams.clear();
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	public void addBuildingInfo(String buildName, String areaId, Handler handler) {
		String url = "/smart/qy/savely";
		mParams.clear();
		mParams.put("lymc", buildName);
		mParams.put("qyid", areaId);
		// Most write operations below go through doNet, so their failures report arg1 0 rather
		// than an HTTP status.
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void updateBuildingInfo(String buildId, String buildName,
			String areaId, Handler handler) {
		String url = "/smart/qy/updately";
		mParams.clear();
		mParams.put("lyid", buildId);
		mParams.put("lymc", buildName);
		mParams.put("qyid", areaId);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void updateAreaInfo(String areaId, String areaName, Handler handler) {
		String url = "/smart/qy/updateqy";
		mParams.clear();
		mParams.put("qvid", areaId);
		mParams.put("qvmc", areaName);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void addDeliveryer(Delivery delivery, Handler handler) {
		String url = "/smart/psry/save";
		mParams.clear();
		// Each Delivery getter fills one form field; updateDeliveryer sends the same set plus
		// psryid to name the record being changed.
		mParams.put("psryzp", delivery.getPsryzp());
		mParams.put("psryxm", delivery.getPsryxm());
		mParams.put("psrysjh", delivery.getPsrysjh());
		mParams.put("jsid", delivery.getJsid());
		mParams.put("qyid", delivery.getQyid());
		mParams.put("userid", delivery.getUserid());
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void updateDeliveryer(Delivery delivery, Handler handler) {
		String url = "/smart/psry/update";
		mParams.clear();
		mParams.put("psryid", delivery.getPsryid());
		mParams.put("psryzp", delivery.getPsryzp());
		mParams.put("psryxm", delivery.getPsryxm());
		mParams.put("psrysjh", delivery.getPsrysjh());
		mParams.put("jsid", delivery.getJsid());
		mParams.put("qyid", delivery.getQyid());
		mParams.put("userid", delivery.getUserid());
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void uploadHeadImg(File img, Handler handler)
			throws FileNotFoundException {
		String url = "/smart/img/save";
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		// Multipart lets the file travel as a form part named imgFile; the null argument gives no
		// explicit content type.
		hxp.setMultipart(true);
		hxp.addBodyParameter("imgFile", img, null);
		doNet(hxp, handler);
	}

	public void getAreaList(Handler handler) {
		String url = "/smart/qy/findqy";
		mParams.clear();
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	public void delBuilding(String buildId, Handler handler) {
		// The id rides in the path and the map stays empty, yet the request is still a POST
		// because doNet always posts.
		String url = "/smart/qy/deletely/" + buildId;
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void getBuildingList(String areaId, Handler handler) {
		String url = "/smart/qy/findLyByQyId/" + areaId;
		mParams.clear();
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	public void delDeliveryer(String deliveryerId, Handler handler) {
		String url = "/smart/psry/delete/" + deliveryerId;
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void getDeliveryerList(String areaId, Handler handler) {
		String url = "/smart/psry/selectByQyid/" + areaId;
		mParams.clear();
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	public void delArea(String areaId, Handler handler) {
		String url = "/smart/qy/deleteqy/" + areaId;
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void getGoodsList(int size, int page, Handler handler) {
		String url = "/smart/cpml/find";
		mParams.clear();
		// Page size and number become strings because the map holds only strings.
		mParams.put("pageSize", String.valueOf(size));
		mParams.put("pageNum", String.valueOf(page));
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void uploadGoodsImg(File img, Handler handler)
			throws FileNotFoundException {
		String url = "/smart/spimg/save";
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		hxp.setMultipart(true);
		hxp.addBodyParameter("imgFile", img, null);
		doNet(hxp, handler);
	}

	public void orderDetail(String id, Handler handler) {
		String url = "/smart/ddgl/selectByDdglId/" + id;
		mParams.clear();
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 获取用户(学生、老师、送水员)的订单
	 */
	public void getMyOrderList(String id, int page, int pageSize,
			Handler handler) {
		String url = "/smart/ddgl/find";
		mParams.clear();
		mParams.put("userid", id);
		mParams.put("pageNum", String.valueOf(page));
		mParams.put("pageSize", String.valueOf(pageSize));
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	public void processOrder(int status, String orderNo, String deliveryId,
			String reason, String id, Handler handler) {
		String url = "/smart/ddgl/updateddzt";
		mParams.clear();
		// The numeric status is sent as text beside the order id, deliverer id, refusal reason and
		// refusing user.
		mParams.put("ddzt", String.valueOf(status));
		mParams.put("ddid", orderNo);
		mParams.put("psryid", deliveryId);
		mParams.put("bhyy", reason);
		mParams.put("bhr", id);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void addRole(String name, String power, Handler handler) {
		String url = "/smart/yhjsmkxx/save";
		mParams.clear();
		mParams.put("jsmc", name);
		mParams.put("mkidlist", power);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void delRole(String roleId, Handler handler) {
		String url = "/smart/yhjs/delete/" + roleId;
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void modifyRole(String name, String roleId, String power,
			Handler handler) {
		String url = "/smart/yhjs/update";
		mParams.clear();
		mParams.put("jsmc", name);
		mParams.put("mkidlist", power);
		mParams.put("jsid", roleId);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);

	}

	public void getOrderList(int pageSize, int pageNum, String status,
			Handler handler) {
		mParams.clear();
		mParams.put("pageSize", String.valueOf(pageSize));
		mParams.put("pageNum", String.valueOf(pageNum));
		// A null status leaves ddzt out entirely, so no status filter is sent.
		if (status != null)
			mParams.put("ddzt", status);
		String url = "/smart/ddgl/findGlList";
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	public void saveMid(String userId, String mid, Handler handler) {
		String url = "/smart/yh/save";
		mParams.clear();
		mParams.put("userid", userId);
		mParams.put("mid", mid);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	public void getModulePromission(String userId, Handler handler) {
		String url = "/smart/yhyhjs/findYhYhjs";
		mParams.clear();
		mParams.put("userid", userId);
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 订单支付
	 */
	public void doOrderPay(String sIDNo, String nMonDeal, String ddid,
			Handler handler) {
		String url = "/smart/hzsun/paymentA";
		mParams.clear();
		mParams.put("sIDNo", sIDNo);
		mParams.put("nMonDeal", nMonDeal);
		mParams.put("ddid", ddid);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	/**
	 * 获取角色列表
	 */
	public void getRoleList(Handler handler) {
		String url = "/smart/yhjs/find";
		mParams.clear();
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 获取一卡通金额
	 */
	public void getCardBalance(String cardNo, Handler handler) {
		String url = "/smart/hzsun/getAccDBMoney";
		mParams.clear();
		mParams.put("sIDNo", cardNo);
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	/**
	 * 一卡通支付_智慧商圈
	 * 
	 * @param ctid
	 *            卡号
	 * @param orderNo
	 *            订单号
	 * @param totalfee
	 *            费用
	 */
	public void oneCardPay(String ctid, String orderNo, int totalfee,
			Handler handler) {
		// Card, order and fee are path segments. Card c, order N1 and fee 100 give
		// /cyfw/cyfwWcf/CardPay/c/N1/100, posted to the /cyfw host.
		String url = "/cyfw/cyfwWcf/CardPay/" + ctid + "/" + orderNo + "/"
				+ totalfee;
		mParams.clear();
		HttpXParams hxp = new HttpXParams(url, mParams);
		doNet(hxp, handler);
	}

	/**
	 * 获取配送员的订单列表
	 * 
	 * @param userId
	 *            配送员ID
	 * @param pageSize
	 *            页大小
	 * @param pageNum
	 *            页数
	 * @param status
	 *            订单状态，null表示全部
	 * @param handler
	 */
	public void getDOrderList(String userId, int pageSize, int pageNum,
			String status, Handler handler) {
		mParams.clear();
		mParams.put("userid", userId);
		mParams.put("pageSize", String.valueOf(pageSize));
		mParams.put("pageNum", String.valueOf(pageNum));
		if (status != null)
			mParams.put("ddzt", status);
		String url = "/smart/ddgl/findPsList";
		hp = new HttpParams(url, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 支付宝支付
	 */
	public void doAliPay(String orderNo, String subject, String desc,
			String price, String xiaoqvid, String roomid, String userid,
			Handler handler) {
		// All seven values are path segments in the listed order, and the /hydf prefix routes this
		// to its own host in HttpParams.
		String address = "/hydf/alipay/paying/" + orderNo + "/" + subject + "/"
				+ desc + "/" + price + "/" + xiaoqvid + "/" + roomid + "/"
				+ userid;
		System.out.println("=======dddd==========" + address);
		mParams.clear();

		hp = new HttpParams(address, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * 微信支付-跳转统一下单页面
	 * 
	 * @param body
	 * @param orderNo
	 * @param ip
	 * @param total_fee
	 * @param xiaoqvid
	 * @param roomid
	 * @param userid
	 * @param handler
	 */

	public void orderPay_dianfei(String body, String orderNo, String ip,
			int total_fee, String xiaoqvid, String roomid, String userid,
			Handler handler) {
		// Same host and layout style as doAliPay, ordered body, order, ip, fee, area, room, user;
		// nothing goes in the map.
		String base = "/hydf/weixinpay/paying/" + body + "/" + orderNo + "/"
				+ ip + "/" + total_fee + "/" + xiaoqvid + "/" + roomid + "/"
				+ userid;
		mParams.clear();
		hp = new HttpParams(base, mParams);
		doHttp(GET, hp, handler);
	}

	/**
	 * Adapts AsyncHttpClient callbacks to the caller's Handler, so results reach whichever thread
	 * owns that Handler.
	 */
	static class MyHandler extends AsyncHttpResponseHandler {
		private Handler handler;

		public MyHandler(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Message msg = new Message();
			// The bytes are decoded with the platform default charset before being passed on as
			// text.
			msg.obj = new String(responseBody);
			msg.what = SUCCESS;
			handler.sendMessage(msg);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			Message msg = new Message();
			// Only a failure that came with a body gets text in obj; without one, obj stays null,
			// so callers must check it before use.
			if (responseBody != null) {
				msg.obj = new String(responseBody);
			}
			// Carries the HTTP status so callers can tell a server error from a callback that
			// reached doNet's path, which always reports 0.
			msg.arg1 = statusCode;
			msg.what = FAIELD;
			handler.sendMessage(msg);
		}

	}

}
