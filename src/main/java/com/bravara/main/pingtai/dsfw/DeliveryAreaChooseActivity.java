package com.bravara.main.pingtai.dsfw;

import com.example.fragmenttabhost_njlg.R;

import org.json.JSONObject;

/**
 * 配送楼院: 先点选小区, 再管理该小区的楼院
 */
public class DeliveryAreaChooseActivity extends DeliveryQvyuActivity {
	protected String qyid;// 选中的小区ID, 未选时为null

	@Override
	protected void load() {
		if (qyid == null) {
			super.load();
		} else {
			bc.getBuildingList(qyid, handler(LIST));
		}
	}

	@Override
	protected void add(String text) {
		if (qyid == null) {
			super.add(text);
		} else {
			bc.addBuildingInfo(text, qyid, handler(CHANGE));
		}
	}

	@Override
	protected void change(JSONObject item, String text) {
		if (qyid == null) {// 选中小区
			setTitleImg(R.drawable.back, item.optString("qymc"), 0);
			qyid = item.optString("qyid");
			load();
		} else {
			bc.updateBuildingInfo(item.optString("lyid"), text, qyid,
					handler(CHANGE));
		}
	}

	@Override
	protected void delete(JSONObject item) {
		if (qyid == null) {
			super.delete(item);
		} else {
			bc.delBuilding(item.optString("lyid"), handler(CHANGE));
		}
	}

	@Override
	protected String label(JSONObject item) {
		return qyid == null ? super.label(item) : item.optString("lymc");
	}
}
