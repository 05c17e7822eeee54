/*
 * Collects a top-up amount for a room and hands an order to LD_OrderPayActivity. onCreate reads
 * the room label and the two IDs from the launching intent, plus the stored ManageID, then calls
 * init. init fills the form, creates one order number and wires the buttons. The amount text view
 * also holds the selection: chooseAmount writes it and the confirm button reads it.
 */
package com.bravara.main.dating.dianfeichongzhi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.main.dating.dc.LD_OrderPayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Activity_qvchongzhi extends Activity{
	private SharedPreferences sp;
	ImageView back;	
	EditText name;
	EditText sushe;
	TextView money;
	Button ok;
	String fangjian;
	String username;
	/*****小区ID*****/		
	String xiaoqvid;
	/*****房间ID****/
	String roomid;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qvchongzhi);
		fangjian = getIntent().getStringExtra("fangjian");
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		username=sp.getString("ManageID","");
		xiaoqvid=getIntent().getStringExtra("xiaoqv_id");
		roomid=getIntent().getStringExtra("room_id");
		init();						
	}
	  /**
	   * Builds the order number from a ten-character month-day-time stamp followed by the decimal
	   * text of a random int, keeping the first 15 characters. Only five characters of the random
	   * part survive: a random part of "1834567123" keeps "18345".
	   */
	  private String getOutTradeNo() {
			SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
					Locale.getDefault());
			Date date = new Date();
			String key = format.format(date);

			Random r = new Random();
			key = key + r.nextInt();
			key = key.substring(0, 15);
			return key;
		}
	
	public void init()
	{
		// Generated once per init call, so every press of the confirm button on this screen sends
		// the same number.
		final String danhao = getOutTradeNo();
		/******姓名*******/
		name = (EditText) findViewById(R.id.name);
		name.setText(username);
		/*****宿舍*****/
		sushe = (EditText) findViewById(R.id.didian);
		sushe.setText(fangjian);
		/******金额*****/		
		money = (TextView) findViewById(R.id.jine);
		money.setOnClickListener(
			  new View.OnClickListener()
			  {
			   @Override
			   public void onClick(View v)
			   {
			    chooseAmount();
			   }
			  });
		ok = (Button) findViewById(R.id.likechongzhi);
		ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The label's text is the only record of a choice; while it still equals this
				// placeholder, no amount was picked.
				if(money.getText().toString().equals("请选择充值金额"))
				{
					Toast.makeText(Activity_qvchongzhi.this,"请选择重置金额",Toast.LENGTH_SHORT).show();
				}else
				{
					// An item such as "20元" becomes "20", which is parsed as an int and widened to
					// 20.0 for the PRICE extra.
					String amount=money.getText().toString().replace("元","").trim();
					double price=Integer.parseInt(amount);
					Intent intent=new Intent(Activity_qvchongzhi.this,LD_OrderPayActivity.class);
					System.out.println("============roomid============="+roomid);
					System.out.println("============xiaoqvid============="+xiaoqvid);
					intent.putExtra("DESC", "测试");
					intent.putExtra("PRICE", price);
					intent.putExtra("NO", danhao);
					intent.putExtra("CTID", "");
					
					// The IDs go on under the keys xiaoqvid and roomid, which differ from the keys
					// this screen received them under.
					intent.putExtra("xiaoqvid", xiaoqvid);
					intent.putExtra("roomid", roomid);
					
					startActivity(intent);
				}
			}
		});
		back=(ImageView) findViewById(R.id.canting_btnBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void chooseAmount()
	{
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  // Every entry is digits followed by 元, which the confirm handler relies on when it strips
	  // the suffix and parses an int.
	  final String amounts[] = {"5元","10元", "20元","30元","40元","50元","100元"};
	  builder.setItems(amounts,new DialogInterface.OnClickListener()
	  {
	   public void onClick(DialogInterface dialog, int which)
	   {
	    money.setText(amounts[which]);
	   }
	  });
	  builder.show();
    }
}
