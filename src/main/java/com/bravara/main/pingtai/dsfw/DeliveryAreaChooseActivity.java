/*
 * Adds a second level on top of DeliveryQvyuActivity. While qyid is null, load, add, change,
 * delete and label all behave as the area screen. Tapping an area sets the title to its qymc,
 * stores its qyid and reloads. From then on the same calls go to the *Item methods, which handle
 * buildings of that area. Subclasses replace only those *Item methods. qyid is set only in change,
 * so once an area is picked the screen stays on its items.
 */
package com.bravara.main.pingtai.dsfw;

import com.example.fragmenttabhost_njlg.R;

import org.json.JSONObject;

/**
 * 配送楼院: 先点选小区, 再管理该小区的楼院; 子类改写楼院的那几个方法即可管理别的项目
 */
public class DeliveryAreaChooseActivity extends DeliveryQvyuActivity {
	protected String qyid;// 选中的小区ID, 未选时为null

	@Override
	protected void load() {
		if (qyid == null) {
			super.load();
		} else {
			loadItems();
		}
	}

	@Override
	protected void add(String text) {
		if (qyid == null) {
			super.add(text);
		} else {
			addItem(text);
		}
	}

	@Override
	protected void change(JSONObject item, String text) {
		// When an area is picked, the typed text is ignored. The title keeps the back image, which
		// finishes the screen.
		if (qyid == null) {// 选中小区
			setTitleImg(R.drawable.back, item.optString("qymc"), 0);
			qyid = item.optString("qyid");
			load();
		} else {
			changeItem(item, text);
		}
	}

	@Override
	protected void delete(JSONObject item) {
		if (qyid == null) {
			super.delete(item);
		} else {
			deleteItem(item);
		}
	}

	@Override
	protected String label(JSONObject item) {
		return qyid == null ? super.label(item) : itemLabel(item);
	}

	protected void loadItems() {
		bc.getBuildingList(qyid, handler(LIST));
	}

	protected void addItem(String text) {
		bc.addBuildingInfo(text, qyid, handler(CHANGE));
	}

	protected void changeItem(JSONObject item, String text) {
		// lyid comes from the tapped row. qyid is sent as well, so the building is kept under the
		// picked area.
		bc.updateBuildingInfo(item.optString("lyid"), text, qyid, handler(CHANGE));
	}

	protected void deleteItem(JSONObject item) {
		bc.delBuilding(item.optString("lyid"), handler(CHANGE));
	}

	protected String itemLabel(JSONObject item) {
		return item.optString("lymc");
	}
}
