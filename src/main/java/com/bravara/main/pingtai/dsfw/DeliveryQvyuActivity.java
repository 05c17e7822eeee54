/*
 * Lists areas from BusCenter. The user can add one from the name field, rename the tapped one to
 * the typed text, or delete the long-pressed one. Every request uses handler(LIST) or
 * handler(CHANGE). A LIST answer replaces items and rebuilds the adapter through label(). A CHANGE
 * success only reloads, so the list always shows what the server returned, not a local edit. load,
 * add, change, delete and label are the hooks DeliveryAreaChooseActivity overrides.
 */
package com.bravara.main.pingtai.dsfw;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.main.pingtai.dsfw.net.BusCenter;
import com.bravara.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 配送小区: 列表, 添加, 点选改名, 长按删除
 */
@ContentView(R.layout.pingtai_dsfw_delivery)
public class DeliveryQvyuActivity extends BaseActivity {
	protected static final int LIST = 0;// 查询列表
	protected static final int CHANGE = 1;// 增删改
	/**
	 * Indexed by the Intent's TYPE extra, which defaults to 0. Only 0, 1 and 2 are in range.
	 */
	private static final String[] TITLES = { "配送小区", "配送楼院", "配送人员" };
	@ViewInject(R.id.ds_delivery_name)
	protected EditText name;
	@ViewInject(R.id.ds_delivery_list)
	private ListView list;
	/**
	 * The adapter holds only label strings. Because labels are built in the same order, a list
	 * position is also an index into items.
	 */
	private JSONArray items = new JSONArray();
	protected BusCenter bc = BusCenter.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImg(R.drawable.back, TITLES[getIntent().getIntExtra("TYPE", 0)], 0);
		setTitleBg(R.color.bg_blue, R.color.white);
		load();
	}

	protected void load() {
		bc.getAreaList(handler(LIST));
	}

	protected void add(String text) {
		bc.addDeliveryArea(text, handler(CHANGE));
	}

	protected void change(JSONObject item, String text) {
		bc.updateAreaInfo(item.optString("qyid"), text, handler(CHANGE));
	}

	protected void delete(JSONObject item) {
		bc.delArea(item.optString("qyid"), handler(CHANGE));
	}

	protected String label(JSONObject item) {
		return item.optString("qymc");
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		// A change answer is not parsed at all. The reload it triggers is how the new state
		// appears, one LIST request later.
		if (netNum == CHANGE) {
			load();
			return;
		}
		try {
			// The answer must be an object with a data array. Otherwise the toast shows, and both
			// items and the adapter stay as they were.
			items = new JSONObject(obj.toString()).getJSONArray("data");
		} catch (JSONException e) {
			ToastUtil.show("数据错误");
			return;
		}
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			labels.add(label(items.optJSONObject(i)));
		}
		// A new adapter is set on every list answer, even an identical one. DeliveryTest detects a
		// finished reload by this change of reference.
		list.setAdapter(new ArrayAdapter<>(this,
				android.R.layout.simple_list_item_1, labels));
	}

	@Event(R.id.ds_delivery_add)
	private void addClick(View v) {
		add(name.getText().toString());
	}

	@Event(value = R.id.ds_delivery_list, type = AdapterView.OnItemClickListener.class)
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap always means change, using the current name text, even when it is empty.
		change(items.optJSONObject(position), name.getText().toString());
	}

	@Event(value = R.id.ds_delivery_list, type = AdapterView.OnItemLongClickListener.class)
	private boolean itemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		delete(items.optJSONObject(position));
		// Returning true consumes the long press, so no tap is delivered after it.
		return true;
	}
}
