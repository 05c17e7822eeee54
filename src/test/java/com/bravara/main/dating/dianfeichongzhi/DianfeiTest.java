/*
 * Drives the electricity screens against the stub server. Each test signs a student in by writing
 * ManageID into passwordFile, then opens MainActivity_dianfei and follows its buttons. From there
 * it reaches daily use, charge records, the recharge picker and LD_OrderPayActivity. Answers
 * arrive asynchronously, so the helpers step the main looper until the loading dialog closes or a
 * list adapter appears. Expected values are what the stub serves for two known students, one
 * unknown account and one unknown room.
 */
package com.bravara.main.dating.dianfeichongzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.Stub;
import com.bravara.main.dating.dc.LD_OrderPayActivity;
import com.example.fragmenttabhost_njlg.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DianfeiTest {

	@BeforeClass
	public static void stub() throws Exception {
		Stub.start();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The overview as the signed-in student sees it, once its loading dialog is gone. */
	private static MainActivity_dianfei overview(String stuno) throws Exception {
		// commit() writes synchronously, so the account is stored before the activity is set up.
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
				.edit().putString("ManageID", stuno).commit();
		MainActivity_dianfei a = Robolectric.setupActivity(MainActivity_dianfei.class);
		// The loading dialog closes after either a good or a bad answer, so this wait alone does
		// not tell which one came back.
		Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** A failed request closes the loading dialog and says so. */
	private static void failed() {
		// Both checks only mean something after a wait on the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks that the click started the expected class. It then builds that activity from the same
	 * Intent, so its extras, such as the room, carry over.
	 */
	private static <T extends Activity> T next(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(type, it).setup().get();
	}

	private static String rows(Activity a) throws Exception {
		ListView list = a.findViewById(R.id._listview);
		Stub.await(() -> list.getAdapter() != null);
		StringBuilder s = new StringBuilder();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is inflated fresh and written as name=money; so one string comparison
			// checks row count, order and values together.
			View row = ad.getView(i, null, list);
			s.append(((TextView) row.findViewById(R.id.name)).getText()).append('=')
					.append(((TextView) row.findViewById(R.id.money)).getText()).append(';');
		}
		return s.toString();
	}

	@Test
	public void overviewShowsEachStudentsOwnRoom() throws Exception {
		// Two students get different rooms and figures, which shows the overview follows ManageID.
		MainActivity_dianfei a = overview("2023001");
		assertEquals("宿舍门牌：东区1号楼101", text(a, R.id.sushe));
		assertEquals("宿舍人数：3", text(a, R.id.renshu));
		// The view's text is trimmed before comparing, so spaces around the names do not matter.
		assertEquals("宿舍人员：李四   王明", text(a, R.id.renyuan).trim());
		assertEquals("本月用电：11.5", text(a, R.id.benyueyongdian));
		assertEquals("充值电量：150", text(a, R.id.chongzhidianliang));
		assertEquals("剩余电量：134.0", text(a, R.id.shengyudian));

		MainActivity_dianfei b = overview("2023101");
		assertEquals("宿舍门牌：西区2号楼205", text(b, R.id.sushe));
		assertEquals("宿舍人数：1", text(b, R.id.renshu));
		assertEquals("本月用电：3.5", text(b, R.id.benyueyongdian));
		assertEquals("剩余电量：26.5", text(b, R.id.shengyudian));
	}

	@Test
	public void unknownStudentShowsNoFiguresAndTheFailure() throws Exception {
		// For an unknown account, the fields stay empty and no label text is written.
		MainActivity_dianfei a = overview("nobody");
		assertEquals("", text(a, R.id.sushe));
		assertEquals("", text(a, R.id.shengyudian));
		failed();
	}

	@Test
	public void dailyUseListsThatRoom() throws Exception {
		// The first room has four daily rows and the second has two, so each list follows the room
		// handed on by the overview.
		assertEquals("2026-10-31=4.5;2026-11-01=3.25;2026-11-02=5.5;2026-11-03=2.75;",
				rows(next(overview("2023001"), R.id.ridianliang, Activity_riyongdian.class)));
		assertEquals("2026-11-01=1.5;2026-11-02=2.0;",
				rows(next(overview("2023101"), R.id.ridianliang, Activity_riyongdian.class)));
	}

	@Test
	public void dailyUseOfAnUnknownRoomShowsTheFailure() throws Exception {
		// Starts the daily list directly with an unknown roomid; the extras alone choose the room.
		Intent it = new Intent().putExtra("xiaoqvid", "1").putExtra("roomid", "9999");
		Activity_riyongdian d = Robolectric.buildActivity(Activity_riyongdian.class, it).setup().get();
		Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		failed();
		// getCount is 0 whether no adapter was set or an empty one was.
		assertEquals(0, ((ListView) d.findViewById(R.id._listview)).getCount());
	}

	@Test
	public void rechargeRecordsListThatRoom() throws Exception {
		// Each room has its own charge rows; amounts appear as the server's numbers with one
		// decimal place.
		assertEquals("2026-10-01=100.0;2026-11-01=50.0;",
				rows(next(overview("2023001"), R.id.chongzhijilu, Activity_chongzhijilu.class)));
		assertEquals("2026-09-15=30.0;",
				rows(next(overview("2023101"), R.id.chongzhijilu, Activity_chongzhijilu.class)));
	}

	/** 去充值, confirm the address, then the recharge screen. */
	private static Activity_qvchongzhi recharge() throws Exception {
		MainActivity_dianfei a = overview("2023001");
		a.findViewById(R.id.qvchongzhi).performClick();
		// The address confirmation is an AlertDialog, and the recharge screen starts only after
		// its positive button is pressed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-looper work before the started Intent is read.
		ShadowLooper.idleMainLooper();
		Intent it = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(Activity_qvchongzhi.class, it).setup().get();
	}

	/** Picks 50元 and presses 立即充值: the payment screen's Intent. */
	private static Intent payFifty() throws Exception {
		Activity_qvchongzhi q = recharge();
		q.findViewById(R.id.jine).performClick();
		// Item index 5 is the sixth entry of the amount list. The next test confirms it yields
		// PRICE 50.0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		q.findViewById(R.id.likechongzhi).performClick();
		return shadowOf(q).getNextStartedActivity();
	}

	@Test
	public void rechargeSendsThePickedAmountToPayment() throws Exception {
		Intent it = payFifty();
		assertEquals(LD_OrderPayActivity.class.getName(), it.getComponent().getClassName());
		// Delta 0 requires an exact 50.0.
		assertEquals(50.0, it.getDoubleExtra("PRICE", 0), 0);
		assertEquals("1", it.getStringExtra("xiaoqvid"));
		assertEquals("1011", it.getStringExtra("roomid"));
	}

	@Test
	public void rechargeWithoutAmountOnlyToasts() throws Exception {
		Activity_qvchongzhi q = recharge();
		// Without a picked amount, the button only shows a toast and starts nothing.
		assertEquals("101", text(q, R.id.didian));
		q.findViewById(R.id.likechongzhi).performClick();
		assertEquals("请选择重置金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(q).getNextStartedActivity());
	}

	@Test
	public void paymentReachesTheServerAndShowsItUnpaid() throws Exception {
		Intent it = payFifty();
		LD_OrderPayActivity p = Robolectric.buildActivity(LD_OrderPayActivity.class, it).setup().get();
		// The payment screen's order number, which both payment answers must include.
		String no = it.getStringExtra("NO");
		p.findViewById(R.id.order_alipay).performClick();
		// Waits until the order number appears, meaning the Alipay answer has arrived. The answer
		// is checked as text, so the spacing inside the expected quoted pairs has to match the
		// server's output.
		Stub.await(() -> text(p, R.id.order_result).contains(no));
		String ali = text(p, R.id.order_result);
		assertTrue(ali, ali.contains("\"price\": \"50.0\"") && ali.contains("\"roomid\": \"1011\"")
				&& ali.contains("\"xiaoqvid\": \"1\"") && ali.contains("\"userid\": \"2023001\"")
				&& ali.contains("\"paid\": false"));
		p.findViewById(R.id.order_weixin).performClick();
		// Waits for total_fee rather than the order number, because the Alipay text shown before
		// already contains that number.
		Stub.await(() -> text(p, R.id.order_result).contains("total_fee"));
		String wx = text(p, R.id.order_result);
		// 5000 fen is 50.0 yuan after Math.round(50.0 * 100).
		assertTrue(wx, wx.contains(no) && wx.contains("\"total_fee\": \"5000\"") && wx.contains("\"paid\": false"));
	}
}
