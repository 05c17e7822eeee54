/*
 * Shows one row per day of electricity use for a room. onCreate takes the IDs from the intent and
 * starts getdianfei, which fetches a JSON list and copies each entry into mlist under fixed keys.
 * Only then does it attach MyAdapter, whose getView reads those keys back.
 */
package com.bravara.main.dating.dianfeichongzhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_riyongdian extends Activity{
	ArrayList<HashMap<String, String>> mlist=new ArrayList<HashMap<String, String>>();
	MyAdapter adapter;
	ImageView  back;
	ListView mlistview;
	String xiaoqvid;
	String roomid;
	/**
	 * layout, path, dateKey and ampKey are fields rather than constants. The endpoint and the JSON
	 * field names read in onSuccess can therefore be changed without touching the request or
	 * adapter code.
	 */
	int layout = R.layout.activity_riyongdian;
	String path = "getDailyAmp";
	String dateKey = "elecDate";
	String ampKey = "dailyAmp";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(layout);
		back = (ImageView) findViewById(R.id.canting_btnBack);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mlistview=(ListView) findViewById(R.id._listview);
		xiaoqvid = getIntent().getStringExtra("xiaoqvid");
		roomid = getIntent().getStringExtra("roomid");
		adapter=new MyAdapter();
		getdianfei();	
	}
	private void getdianfei() 
	{
		// Opens the loading dialog; every outcome of the request below ends in londing.dismiss.
		londing.getdialog(this);
		AsyncHttpClient client  = new AsyncHttpClient();
		String url_app = "http://power.example/hydf/kdelec/"+path+"?roomid="+roomid+"&xiaoquid="+xiaoqvid;
		System.out.println("================="+url_app);
		client.get(url_app, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject response = new JSONObject(result);
						JSONArray data = response.getJSONArray("data");
						 for(int i=0;i<data.length();i++){
							 HashMap<String, String> map=new HashMap<String, String>();
							 JSONObject json = data.getJSONObject(i);
							 // Whatever dateKey and ampKey hold, the values are stored under
							 // "elecDate" and "dailyAmp", the keys MyAdapter reads.
							 map.put("elecDate",json.getString(dateKey));
							 map.put("dailyAmp",json.getString(ampKey));
							 mlist.add(map);						 
						 }
						londing.dismiss();
						// The adapter is attached only after the loop, so the list stays empty
						// until every row is parsed. If parsing throws partway, the rows already
						// added stay in mlist but no adapter is set.
						mlistview.setAdapter(adapter);
					
				} catch (Exception e) {
					e.printStackTrace();
					londing.dismiss();
					Toast.makeText(Activity_riyongdian.this,"请求失败",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				System.out.println("请求失败");
				londing.dismiss();
				Toast.makeText(Activity_riyongdian.this,"请求失败",Toast.LENGTH_SHORT).show();
			}
		});
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(Activity_riyongdian.this).inflate(R.layout.riyongdian_item, null);		
			}
			TextView name=(TextView) convertView.findViewById(R.id.name);
			TextView money=(TextView) convertView.findViewById(R.id.money);
			
			name.setText(mlist.get(position).get("elecDate"));

			// Rounds the day's value half-up to two places, e.g. "3.456" gives 3.46. The text
			// comes from the double, so "3.5" shows as 3.5, not 3.50.
			double amount = new BigDecimal(Double.parseDouble(mlist.get(position).get("dailyAmp")))
					.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			money.setText(amount+"");
			return convertView;
		}
		
	}
}
