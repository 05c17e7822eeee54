/*
 * Serves as the delivery settings menu. xUtils injects the layout and sends clicks on four entries
 * to one handler. That handler opens the area, building or staff screen with a TYPE extra of 0, 1
 * or 2. The parameter entry only shows a not-yet-open toast. No request starts here, so the
 * network callback stays empty.
 */
package com.bravara.main.pingtai.dsfw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统配置类
 * 
 */
@ContentView(R.layout.pingtai_dsfw_sysconfig)
public class SystemConfigActivity extends BaseActivity {
	/**
	 * Sent as the TYPE extra, one per entry: area 0, building 1, staff 2.
	 */
	private static final int AREA = 0;// 配送小区
	private static final int BUILD = 1;// 配送楼院
	private static final int PERSON = 2;// 配送人员
	@ViewInject(R.id.ds_sysconfig_delivery_area)
	private TextView delivery_area;
	@ViewInject(R.id.ds_sysconfig_delivery_build)
	private TextView delivery_build;
	@ViewInject(R.id.ds_sysconfig_delivery_person)
	private TextView delivery_person;
	@ViewInject(R.id.ds_sysconfig_param)
	private TextView sys_Config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImg(0, "系统配置", 0);
		setTitleBg(R.color.bg_blue, com.jingchen.pulltorefresh.R.color.white);
	}

	/**
	 * Nothing to handle, because this screen starts no requests of its own.
	 */
	@Override
	protected void successHandle(Object obj, int netNum) {

	}

	/**
	 * xUtils binds clicks on all four ids to this method. The switch on the view id picks which
	 * screen, if any, opens, using the one fresh Intent made per click.
	 */
	@Event(value = { R.id.ds_sysconfig_delivery_area,
			R.id.ds_sysconfig_delivery_build,
			R.id.ds_sysconfig_delivery_person, R.id.ds_sysconfig_param })
	private void btnClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.ds_sysconfig_delivery_area:
			it.setClass(SystemConfigActivity.this, DeliveryQvyuActivity.class);
			it.putExtra("TYPE", AREA);
			startActivity(it);
			break;
		case R.id.ds_sysconfig_delivery_build:
			it.setClass(SystemConfigActivity.this,
					DeliveryAreaChooseActivity.class);
			it.putExtra("TYPE", BUILD);
			startActivity(it);
			break;
		case R.id.ds_sysconfig_delivery_person:
			it.setClass(SystemConfigActivity.this,
					DeliveryManageActivity.class);
			it.putExtra("TYPE", PERSON);
			startActivity(it);
			break;
		case R.id.ds_sysconfig_param:
			ToastUtil.show("暂未开放");
			break;

		default:
			break;
		}
	}

}
