/*
 * Base for the delivery screens. onCreate passes the activity to x.view().inject. The setTitleImg
 * and setTitleBg methods style the shared title bar. handler(netNum) returns a fresh Handler per
 * request: a SUCCESS message goes to the subclass's successHandle together with that number, and
 * any other message shows one fixed toast. Subclasses never call setContentView themselves, so
 * their onCreate has to call super.onCreate before any findViewById, as DeliveryQvyuActivity does.
 */
package com.bravara.main.pingtai.dsfw;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.main.pingtai.dsfw.net.BusCenter;
import com.bravara.utils.ToastUtil;

import org.xutils.x;

/**
 * 配送服务界面的基类: 注入xUtils注解, 标题栏, 网络结果
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
	}

	/**
	 * 设置标题栏, 图片为0时不显示, 左侧图片点击返回
	 */
	protected void setTitleImg(int leftImage, String title, int rightImage) {
		((TextView) findViewById(R.id.title_text)).setText(title);
		// Only the left image gets a click listener, and that listener finishes the screen. It is
		// attached even when leftImage is 0, in which case the view is GONE and cannot be tapped.
		ImageView left = (ImageView) findViewById(R.id.title_left);
		showImg(left, leftImage);
		showImg((ImageView) findViewById(R.id.title_right), rightImage);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Resource id 0 means no image. The view becomes GONE rather than INVISIBLE, so it takes no
	 * room in the bar.
	 */
	private void showImg(ImageView img, int image) {
		if (image != 0) {
			img.setImageResource(image);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题栏背景色和文字颜色
	 */
	protected void setTitleBg(int bgColour, int textColour) {
		// Both arguments are colour resource ids, not ARGB values, because each is resolved
		// through getResources().getColor.
		findViewById(R.id.title_bar).setBackgroundColor(
				getResources().getColor(bgColour));
		((TextView) findViewById(R.id.title_text)).setTextColor(getResources()
				.getColor(textColour));
	}

	/**
	 * 网络请求的Handler, 成功时把结果交给successHandle
	 * 
	 * @param netNum
	 *            请求编号
	 */
	protected Handler handler(final int netNum) {
		// Each Handler captures its own netNum. This is how one successHandle tells a list answer
		// from a change answer.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BusCenter.SUCCESS) {
					successHandle(msg.obj, netNum);
				} else {
					// The failure path ignores what the message carries: every failed request
					// shows the same toast.
					ToastUtil.show("请求失败");
				}
			}
		};
	}

	protected abstract void successHandle(Object obj, int netNum);
}
