/*
 * Calls BusCenter methods one by one against the stub server and checks the JSON each one answers.
 * The tests cover dining orders and payment, shop orders with paging and status, roles and module
 * permissions, goods paging and picture upload, and repair orders. ok() turns a call into its
 * parsed answer after asserting SUCCESS. The failure tests keep the raw Message to inspect arg1
 * and obj.
 */
package com.bravara.main.pingtai.dsfw.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.bravara.Stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.ex.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BusCenterTest {
	private final BusCenter bc = BusCenter.getInstance();

	@BeforeClass
	public static void stub() throws Exception {
		Stub.start();
	}

	/** The answer of a call that succeeded. */
	private static JSONObject ok(Consumer<Handler> call) throws Exception {
		Message m = Stub.call(call);
		// The message text is the raw obj, so a failure shows the error it carried.
		assertEquals(String.valueOf(m.obj), BusCenter.SUCCESS, m.what);
		return new JSONObject(m.obj.toString());
	}

	private static String ids(JSONObject answer, String key) throws Exception {
		JSONArray rows = answer.getJSONArray("data");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			// getString throws if a row lacks the key, which fails the test.
			s.append(rows.getJSONObject(i).getString(key)).append(',');
		}
		return s.toString();
	}

	@Test
	public void diningOrdersAndTheirPayment() throws Exception {
		// genOrderNo takes only the Handler, so it fits Consumer<Handler> directly.
		String no1 = ok(bc::genOrderNo).getString("data");
		String no2 = ok(bc::genOrderNo).getString("data");
		assertNotEquals(no1, no2);
		JSONObject pay = ok(h -> bc.orderPay("午餐", 1500, "127.0.0.1", no1, h));
		// Three fields are concatenated into one assertion: the order number, then "1500", then
		// "false".
		assertEquals(no1 + "1500false", pay.getString("orderNo") + pay.getString("total_fee") + pay.getBoolean("paid"));
		// checkOrderStatus is given no order number yet answers no1, the order just sent to
		// orderPay.
		assertEquals(no1, ok(bc::checkOrderStatus).getString("orderNo"));

		assertEquals("3", ok(h -> bc.cancleOrder("1", "不要了", h)).getJSONObject("data").getString("BookState"));
		assertEquals("2", ok(h -> bc.refuseOrder("2", "2", "售罄", "ps01", h)).getJSONObject("data").getString("BookState"));
		assertEquals(0, ok(h -> bc.getAccpetOrder("ps01", h)).getInt("data"));
		assertEquals(1, ok(h -> bc.getAccpetOrder("ps02", h)).getInt("data"));

		assertFalse(ok(h -> bc.getRefundStatus("2", h)).getBoolean("paid"));
		assertFalse(ok(h -> bc.applyRefund("2", h)).getBoolean("paid"));
		JSONObject card = ok(h -> bc.oneCardPay("2023001", no2, 800, h));
		assertEquals(no2 + "800false", card.getString("orderNo") + card.getString("total_fee") + card.getBoolean("paid"));
	}

	@Test
	public void shopOrders() throws Exception {
		JSONObject mine = ok(h -> bc.getMyOrderList("2023001", 1, 2, h));
		// With 3 orders in all and page size 2, page 1 holds ids 1 and 2 and page 2 holds id 4.
		// This student has no order 3.
		assertEquals(3, mine.getInt("total"));
		assertEquals("1,2,", ids(mine, "ddid"));
		assertEquals("4,", ids(ok(h -> bc.getMyOrderList("2023001", 2, 2, h)), "ddid"));
		assertEquals("面包", ok(h -> bc.orderDetail("3", h)).getJSONObject("data").getString("spmc"));

		// Afterwards order 3 reads ddzt 5, psryid 1 and bhyy 缺货, as the next assertion shows.
		ok(h -> bc.processOrder(5, "3", "1", "缺货", "admin", h));
		JSONObject order = ok(h -> bc.orderDetail("3", h)).getJSONObject("data");
		assertEquals("5 1 缺货", order.getString("ddzt") + " " + order.getString("psryid") + " " + order.getString("bhyy"));
		// The status filter "5" now finds only order 3. A null filter returns all 4 orders.
		assertEquals("3,", ids(ok(h -> bc.getOrderList(10, 1, "5", h)), "ddid"));
		assertEquals(4, ok(h -> bc.getOrderList(10, 1, null, h)).getInt("total"));
		// contains, because ps01 may hold other orders besides 3.
		assertTrue(ids(ok(h -> bc.getDOrderList("ps01", 10, 1, null, h)), "ddid").contains("3,"));
		assertEquals("4,", ids(ok(h -> bc.getDOrderList("ps02", 10, 1, null, h)), "ddid"));

		assertFalse(ok(h -> bc.doOrderPay("2023001", "6.50", "3", h)).getBoolean("paid"));
		// isNull is true whether money is present as null or missing altogether.
		assertTrue(ok(h -> bc.getCardBalance("2023001", h)).isNull("money"));
		Message missing = Stub.call(h -> bc.orderDetail("999", h));
		assertEquals(BusCenter.FAIELD, missing.what);
		// On failure, arg1 carries the HTTP status.
		assertEquals(404, missing.arg1);
	}

	@Test
	public void rolesGiveUsersTheirModules() throws Exception {
		// nanoTime makes the role name new on every run.
		String name = "仓管" + System.nanoTime();
		String jsid = ok(h -> bc.addRole(name, "1,3", h)).getJSONObject("data").getString("jsid");
		assertTrue(ok(bc::getRoleList).toString().contains(name));
		ok(h -> bc.modifyRole(name + "改", jsid, "3", h));
		assertTrue(ok(bc::getRoleList).toString().contains(name + "改"));
		ok(h -> bc.delRole(jsid, h));
		// contains(name) would also match the renamed role, so false here shows the renamed role
		// is gone too.
		assertFalse(ok(bc::getRoleList).toString().contains(name));
		Message gone = Stub.call(h -> bc.delRole(jsid, h));
		assertEquals(BusCenter.FAIELD, gone.what);
		// On failure, obj is the HttpException itself, and its code is the HTTP status.
		assertEquals(404, ((HttpException) gone.obj).getCode());

		// Sets role 1 to modules 2,3 on every run, so ps01's check that follows does not depend on
		// earlier runs.
		ok(h -> bc.modifyRole("配送员", "1", "2,3", h));
		assertEquals("2,3,", ids(ok(h -> bc.getModulePromission("ps01", h)), "mkid"));
		assertEquals("1,2,3,", ids(ok(h -> bc.getModulePromission("admin", h)), "mkid"));
		assertEquals("m-42", ok(h -> bc.saveMid("ps01", "m-42", h)).getJSONObject("data").getString("mid"));
	}

	/**
	 * The upload methods declare a checked exception, which Consumer cannot throw. upload()
	 * rethrows it as an AssertionError.
	 */
	private interface Upload {
		void send(File img, Handler handler) throws Exception;
	}

	/** The stored path that an upload answers. */
	private static String upload(Upload upload, File img) throws Exception {
		return ok(h -> {
			try {
				upload.send(img, h);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}).getString("data");
	}

	@Test
	public void goodsAndPictures() throws Exception {
		// With 5 goods, page 2 of size 3 holds only id 5, and page 2 of size 2 holds ids 3 and 4.
		JSONObject last = ok(h -> bc.getGoodsList(2, 3, h));
		assertEquals(5, last.getInt("total"));
		assertEquals("5,", ids(last, "cpid"));
		assertEquals("3,4,", ids(ok(h -> bc.getGoodsList(2, 2, h)), "cpid"));

		byte[] bytes = "a picture".getBytes(StandardCharsets.UTF_8);
		File img = File.createTempFile("goods", ".jpg");
		Files.write(img.toPath(), bytes);
		String goods = upload(bc::uploadGoodsImg, img);
		// The answer is a local path that the test reads back. This requires the stub to write to
		// this machine's filesystem.
		assertArrayEquals(bytes, Files.readAllBytes(Paths.get(goods)));
		String head = upload(bc::uploadHeadImg, img);
		assertNotEquals(goods, head);
		assertArrayEquals(bytes, Files.readAllBytes(Paths.get(head)));
	}

	@Test
	public void repairOrders() throws Exception {
		assertEquals(2, ok(h -> bc.getRapireOrderNum("w01", h)).getInt("data"));
		assertEquals(1, ok(h -> bc.getRapireOrderNum("w02", h)).getInt("data"));
		// The same list comes back in reverse order with "desc" and in forward order with "asc".
		// The "wg" status selects a different row.
		assertEquals("2,1,", ids(ok(h -> bc.getdsl_list("w01", "sl", h, "desc", 1)), "id"));
		assertEquals("1,2,", ids(ok(h -> bc.getdsl_list("w01", "sl", h, "asc", 1)), "id"));
		assertEquals("3,", ids(ok(h -> bc.getdsl_list("w01", "wg", h, "asc", 1)), "id"));
	}
}
