/*
 * Shows one electricity order and sends it to BusCenter for payment. onCreate reads the
 * description, price, order number and room from the launching Intent, and the signed-in account
 * from the passwordFile preferences. Both payment buttons then send the same order with that
 * account. Both requests share the one Handler field, which is built with the activity object and
 * so exists before any click. The Handler writes either the server's answer or the failure's arg1
 * into the result view.
 */
package com.bravara.main.dating.dc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.main.pingtai.dsfw.net.BusCenter;

/**
 * 订单支付: 显示订单, 用支付宝或微信支付, 显示服务器的答复
 */
public class LD_OrderPayActivity extends Activity {
	String desc;
	double price;
	String no;
	String xiaoqvid;
	String roomid;
	String userid;
	TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ld_order_pay);
		Intent it = getIntent();
		desc = it.getStringExtra("DESC");
		// A missing PRICE extra reads as 0, so the order would go out at zero.
		price = it.getDoubleExtra("PRICE", 0);
		no = it.getStringExtra("NO");
		xiaoqvid = it.getStringExtra("xiaoqvid");
		roomid = it.getStringExtra("roomid");
		// With no ManageID saved, the account is sent as an empty string.
		userid = getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
				.getString("ManageID", "");
		((TextView) findViewById(R.id.order_desc)).setText("订单内容：" + desc);
		((TextView) findViewById(R.id.order_price)).setText("金额：" + price + "元");
		((TextView) findViewById(R.id.order_no)).setText("订单号：" + no);
		result = (TextView) findViewById(R.id.order_result);
		findViewById(R.id.order_alipay).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Alipay gets the price as Java's decimal text, so 50 goes out as "50.0",
						// the form the payment test looks for.
						BusCenter.getInstance().doAliPay(no, "电费充值", desc,
								String.valueOf(price), xiaoqvid, roomid, userid,
								handler);
					}
				});
		// WeChat gets a whole number of fen. Math.round is used rather than a cast because 19.99 *
		// 100 evaluates to 1998.9999…, which a cast would truncate to 1998; rounding gives 1999.
		// Likewise 50.0 becomes 5000.
		findViewById(R.id.order_weixin).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 金额以分为单位
						BusCenter.getInstance().orderPay_dianfei(desc, no,
								"127.0.0.1", (int) Math.round(price * 100),
								xiaoqvid, roomid, userid, handler);
					}
				});
		findViewById(R.id.canting_btnBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BusCenter.SUCCESS) {
				result.setText(msg.obj.toString());
			} else {
				// Every non-SUCCESS message shows only arg1; BusCenterTest shows that arg1 holds
				// the HTTP status, for example 404.
				result.setText("支付请求失败：" + msg.arg1);
			}
		}
	};
}
