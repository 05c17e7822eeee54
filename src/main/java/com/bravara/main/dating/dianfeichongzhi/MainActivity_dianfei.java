/*
 * Shows a room's occupants and electricity figures and launches the daily-use, recharge-history
 * and top-up screens. Three requests run in a fixed chain. First, getchaxun reads the room and
 * students for the stored ManageID; the handler then runs showRoom, which calls getxiaoqvid to
 * resolve the area name to an area ID. The second handler message runs getdianfei, which needs
 * roomid and xiaoqvid from the earlier steps. The loading dialog opened at the start stays up
 * until the chain ends or a step fails, and only the last step sets the IDs passed to the other
 * screens.
 */
package com.bravara.main.dating.dianfeichongzhi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity_dianfei extends Activity 
{	
	Button  riyongdian,chongzhijilu,qvchongzhi;
	ImageView back;
	String stuno;
	String xiaoqvid;
	String roomid;
	String fjmc;
	String areaName;
	TextView sushemenpai,susherensu,susherenyuan,benyueyongdian,shengyudianliang,chongzhidianliang;
	/**
	 * Names of the students from the room-info response, read by showRoom.
	 */
	ArrayList<String> mlist = new ArrayList<String>(); 
	SharedPreferences sp;
	/*****房间号******/
	String fangjian;
	/*****使用电费******/
	String dian_yue;
	/*****剩余电费*****/
	String dian_shengyu;
	/****充值电量*****/
	String chongzhi_dianliang;
	/*****宿舍门牌和房间号*****/
	String menpaihao;
	/*****ID小区*****/
	String id_xiaoqv;
	/*****ID房间*******/
	String id_room;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_dianfei);
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// stuno is the stored ManageID, or empty when none is saved, and goes straight into the
		// room-info query.
		stuno=sp.getString("ManageID","");
		// init must run before getchaxun because the chain's callbacks write into the text views
		// it looks up.
		init();
		getchaxun();
	}
		
	public void init()
	{
		riyongdian = (Button) findViewById(R.id.ridianliang);
		riyongdian.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MainActivity_dianfei.this,Activity_riyongdian.class);
				// id_xiaoqv and id_room come from getdianfei, so these extras are null until that
				// request has succeeded.
				intent.putExtra("xiaoqvid", id_xiaoqv);
				intent.putExtra("roomid", id_room);
				startActivity(intent);
			}
		});
		back = (ImageView) findViewById(R.id.canting_btnBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chongzhijilu = (Button) findViewById(R.id.chongzhijilu);
		chongzhijilu.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MainActivity_dianfei.this,Activity_chongzhijilu.class);
				intent.putExtra("xiaoqvid", id_xiaoqv);
				intent.putExtra("roomid", id_room);
				startActivity(intent);
			}
		});
		qvchongzhi = (Button) findViewById(R.id.qvchongzhi);
		qvchongzhi.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_dianfei.this);
				builder.setTitle("请你再次确认地址");
				// menpaihao is the area, building and room joined by getdianfei; before that
				// request succeeds the message is null.
				builder.setMessage(menpaihao);			
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(MainActivity_dianfei.this,Activity_qvchongzhi.class);
						System.out.println("============roomid1============="+roomid);
						System.out.println("============xiaoqvid1============="+id_xiaoqv);
						// The top-up screen reads these under fangjian, room_id and xiaoqv_id and
						// passes the IDs on to payment.
						intent.putExtra("fangjian", fangjian);
						intent.putExtra("room_id", id_room);
						intent.putExtra("xiaoqv_id", id_xiaoqv);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
				builder.create().show();		
			}
		});
		chongzhidianliang = (TextView) findViewById(R.id.chongzhidianliang);
		sushemenpai = (TextView) findViewById(R.id.sushe);
		susherensu = (TextView) findViewById(R.id.renshu);
		susherenyuan = (TextView) findViewById(R.id.renyuan);
		benyueyongdian = (TextView) findViewById(R.id.benyueyongdian);
		shengyudianliang = (TextView) findViewById(R.id.shengyudian);
	}
		
	/**
	 * Dispatches on the text in msg.obj: "done" after the room-info request and "done1" after the
	 * area-ID request. Posting the runnable queues it to run on a later pass of this handler's
	 * queue.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("done")){
				myHandler.post(showRoom);
			}else if(msg.obj.equals("done1")){	
				myHandler.post(loadElectricity);
			}
		}		
	};
	
	Runnable showRoom = new Runnable(){
	@Override
	public void run() {
			sushemenpai.setText("宿舍门牌："+fjmc);
			// The count is one more than the names in the sy array, so three names show 4. Each
			// name is followed by three spaces, including the last.
			susherensu.setText("宿舍人数："+(mlist.size()+1));
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < mlist.size(); i++) {
			str.append(mlist.get(i) + "   ");
			}
			susherenyuan.setText("宿舍人员：" + str.toString());
			// Starts the second request only after the room fields are shown, since it needs
			// areaName from the first response.
			getxiaoqvid();
		}
	};
	
	Runnable loadElectricity = new Runnable(){
		@Override
		public void run() {
				getdianfei();
	}
};
	
	private void getchaxun() 
	{
		londing.getdialog(this);
		AsyncHttpClient client  = new AsyncHttpClient();
		// The host comes from the roominfo.host system property, falling back to the fixed address
		// when the property is unset.
		String url_app = "http://"+System.getProperty("roominfo.host","203.0.113.10")+"/api/rest/student/stu-roominfo?stuno="+stuno;
		System.out.println("================="+url_app);
		client.get(url_app, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			{
				String result = new String(responseBody);
				try 
				{
					JSONObject response = new JSONObject(result);
					JSONObject house = response.getJSONObject("house");
					// roomid and areaName are the inputs for the two later requests; fjmc is only
					// displayed.
					roomid = house.getString("roomid");
					fjmc = house.getString("fjmc");
					areaName = house.getString("areaName");
					
					JSONArray students = response.getJSONArray("sy");
					 for (int i = 0; i < students.length(); i++) {
							
							JSONObject json = students.getJSONObject(i);
							mlist.add(json.getString("studentName"));
							
						}
					 // Hands off to the handler instead of calling the next step here; the loading
					 // dialog stays open across the hand-off.
					 Message msg = new Message();
					 msg.obj="done";
					 myHandler.sendMessage(msg);					
				} catch (Exception e) {
					e.printStackTrace();
					londing.dismiss();
					Toast.makeText(MainActivity_dianfei.this,"请求失败",Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				System.out.println("请求失败");
				londing.dismiss();
				Toast.makeText(MainActivity_dianfei.this,"请求失败",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void getxiaoqvid() 
	{
		AsyncHttpClient client  = new AsyncHttpClient();
		String url_app = "http://power.example/hydf/kdroom/getXiaoQu?xiaoqu="+areaName;
		System.out.println("================="+url_app);
		client.get(url_app, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String result = new String(responseBody);
				try {
					JSONObject response = new JSONObject(result);
					JSONObject data = response.getJSONObject("data");
					// This area ID is used only in the getdianfei query; the ID later passed to
					// other screens is id_xiaoqv from that response.
					xiaoqvid = data.getString("xiaoqu_id");
					Message msg = new Message();
					 msg.obj="done1";
					 myHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					londing.dismiss();
					Toast.makeText(MainActivity_dianfei.this,"请求失败",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				System.out.println("请求失败");
				londing.dismiss();
				Toast.makeText(MainActivity_dianfei.this,"请求失败",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void getdianfei() 
	{
		AsyncHttpClient client  = new AsyncHttpClient();
		// Uses roomid from the room-info response and xiaoqvid from the area lookup, both set
		// before the "done1" message is sent.
		String url_app = "http://power.example/hydf/kdroom/getRoomAmp?roomid="+roomid+"&xiaoquid="+xiaoqvid;
		System.out.println("================="+url_app);
		client.get(url_app, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			{
				String result = new String(responseBody);
				try 
				{
					JSONObject response = new JSONObject(result);
					JSONObject data = response.getJSONObject("data");
					dian_yue = data.getString("monthTotalAmp");
					dian_shengyu=data.getString("restAmp");
					// The buttons later pass the IDs returned here to other screens, not the ones
					// sent in the query.
					id_xiaoqv=data.getString("xiaoqu_id");
					id_room=data.getString("room_id");
					fangjian=data.getString("room");
					chongzhi_dianliang=data.getString("chargeAmp");
					/******门牌号*******/
					menpaihao=data.getString("xiaoqu")+data.getString("loudong")+data.getString("room");
					benyueyongdian.setText("本月用电："+dian_yue);
					chongzhidianliang.setText("充值电量："+chongzhi_dianliang);
					
					// Remaining amount rounded half-up to two places, e.g. "12.348" gives 12.35.
					double rest = new BigDecimal(Double.parseDouble(dian_shengyu))
							.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					shengyudianliang.setText("剩余电量："+rest);
					// Closes the dialog opened in getchaxun, at the success end of the chain.
					londing.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					londing.dismiss();
					Toast.makeText(MainActivity_dianfei.this,"请求失败",Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				System.out.println("请求失败");
				londing.dismiss();
				Toast.makeText(MainActivity_dianfei.this,"请求失败",Toast.LENGTH_SHORT).show();
			}
		});
	}
}
