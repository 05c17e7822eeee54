/*
 * Differs from Activity_riyongdian only in its constructor. The constructor assigns layout, path,
 * dateKey and ampKey, and it runs before onCreate does.
 */
package com.bravara.main.dating.dianfeichongzhi;

import com.example.fragmenttabhost_njlg.R;

/**
 * 充值记录: 与日用电量相同的列表, 数据取该房间的充值记录
 */
public class Activity_chongzhijilu extends Activity_riyongdian {

	public Activity_chongzhijilu() {
		layout = R.layout.activity_chongzhijilu;
		path = "getChargeRecord";
		dateKey = "chargeDate";
		ampKey = "chargeAmp";
	}
}
