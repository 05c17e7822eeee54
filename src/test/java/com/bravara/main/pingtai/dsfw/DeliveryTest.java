/*
 * Walks the delivery configuration screens as a user would, against the stub server. open taps an
 * entry of SystemConfigActivity and launches whatever Intent it fires. Each action then waits for
 * a new list adapter, which DeliveryQvyuActivity installs only after a LIST answer. Added names
 * carry this instance's tag so they differ from rows left by earlier runs. Seeded rows are matched
 * by their plain names.
 */
package com.bravara.main.pingtai.dsfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.Stub;
import com.example.fragmenttabhost_njlg.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
	/**
	 * nanoTime % 100000 gives a suffix of at most five digits. It differs between runs in practice
	 * but is not guaranteed unique.
	 */
	private final String tag = String.valueOf(System.nanoTime() % 100000);

	@BeforeClass
	public static void stub() throws Exception {
		Stub.start();
	}

	/** Opens an entry of SystemConfigActivity, as a user would, and waits for its first list. */
	private static Activity open(int entry) throws Exception {
		SystemConfigActivity sc = Robolectric.setupActivity(SystemConfigActivity.class);
		// Even the first tap goes through click(), keeping the spacing across tests.
		click(() -> sc.findViewById(entry).performClick());
		Intent it = shadowOf(sc).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(
				Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
		ListView list = a.findViewById(R.id.ds_delivery_list);
		Stub.await(() -> list.getAdapter() != null);
		return a;
	}

	private static List<String> labels(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.ds_delivery_list)).getAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each item is the label string the ArrayAdapter holds.
			l.add(ad.getItem(i).toString());
		}
		return l;
	}

	/** A user's tap, at a user's pace: xUtils drops taps that come within 300 ms of the last. */
	private static void click(Runnable tap) throws InterruptedException {
		Thread.sleep(310);
		tap.run();
	}

	/** Runs a user's action and waits until the list shows the server's new state. */
	private static void act(Activity a, Runnable action) throws Exception {
		ListView list = a.findViewById(R.id.ds_delivery_list);
		// Compared by reference. After a CHANGE the screen reloads and sets a fresh adapter, so a
		// new reference means the list was fetched again after the action. If nothing comes back,
		// the await gives up after about ten seconds without failing.
		ListAdapter before = list.getAdapter();
		click(action);
		Stub.await(() -> list.getAdapter() != before);
	}

	private static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	private static void add(Activity a, String name) throws Exception {
		type(a, R.id.ds_delivery_name, name);
		act(a, () -> a.findViewById(R.id.ds_delivery_add).performClick());
	}

	/** Taps the item holding text: picks an area, or renames/edits with what is typed. */
	private static void tap(Activity a, String text) throws Exception {
		int i = indexOf(a, text);
		ListView list = a.findViewById(R.id.ds_delivery_list);
		// Runs the registered item listener. The view is passed as null because itemClick never
		// reads it.
		act(a, () -> list.performItemClick(null, i, i));
	}

	private static void delete(Activity a, String text) throws Exception {
		int i = indexOf(a, text);
		ListView list = a.findViewById(R.id.ds_delivery_list);
		// The long-click listener is called directly, with a null view for the same reason.
		act(a, () -> list.getOnItemLongClickListener().onItemLongClick(list, null, i, i));
	}

	private static int indexOf(Activity a, String text) {
		List<String> l = labels(a);
		for (int i = 0; i < l.size(); i++) {
			// The first label that contains the text wins, so search strings must be unique in the
			// current list. Deliverer labels are matched by name alone.
			if (l.get(i).contains(text)) {
				return i;
			}
		}
		// The message lists every label, so a miss shows what the screen held.
		throw new AssertionError(text + " not in " + l);
	}

	@Test
	public void systemConfigOpensEachScreenWithItsType() throws Exception {
		SystemConfigActivity sc = Robolectric.setupActivity(SystemConfigActivity.class);
		assertEquals("系统配置", ((TextView) sc.findViewById(R.id.title_text)).getText().toString());
		// Entries, screen classes and TYPE values 0 to 2 correspond by index.
		int[] entries = { R.id.ds_sysconfig_delivery_area, R.id.ds_sysconfig_delivery_build, R.id.ds_sysconfig_delivery_person };
		Class<?>[] screens = { DeliveryQvyuActivity.class, DeliveryAreaChooseActivity.class, DeliveryManageActivity.class };
		for (int i = 0; i < 3; i++) {
			int entry = entries[i];
			click(() -> sc.findViewById(entry).performClick());
			Intent it = shadowOf(sc).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			assertEquals(i, it.getIntExtra("TYPE", -1));
		}
		click(() -> sc.findViewById(R.id.ds_sysconfig_param).performClick());
		// The parameter entry starts nothing and only shows a toast.
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void areasAddedRenamedDeleted() throws Exception {
		Activity a = open(R.id.ds_sysconfig_delivery_area);
		add(a, "北区" + tag);
		add(a, "南区" + tag);
		// The text typed before a tap is the new name, so tapping the first added area renames it.
		type(a, R.id.ds_delivery_name, "新北区" + tag);
		tap(a, "北区" + tag);
		delete(a, "南区" + tag);
		List<String> l = labels(a);
		// The seeded 东区 must survive the edits.
		assertTrue(l.toString(), l.contains("新北区" + tag) && l.contains("东区"));
		assertFalse(l.toString(), l.contains("北区" + tag) || l.contains("南区" + tag));
	}

	@Test
	public void failedCallSaysSo() throws Exception {
		Activity a = open(R.id.ds_sysconfig_delivery_area);
		// Relies on the server rejecting an empty name, which produces the failure toast.
		type(a, R.id.ds_delivery_name, "");
		click(() -> a.findViewById(R.id.ds_delivery_add).performClick());
		Stub.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buildingsOfThePickedArea() throws Exception {
		Activity a = open(R.id.ds_sysconfig_delivery_build);
		// The first tap only picks the area. After it, labels switch to building names.
		tap(a, "东区");
		assertEquals("[1号楼]", labels(a).toString());
		add(a, "9号楼" + tag);
		add(a, "8号楼" + tag);
		type(a, R.id.ds_delivery_name, "7号楼" + tag);
		tap(a, "9号楼" + tag);
		delete(a, "8号楼" + tag);
		// The seeded building stays, the first added one is renamed, and the second is deleted.
		assertEquals("[1号楼, 7号楼" + tag + "]", labels(a).toString());

		// A new activity starts with qyid null again, so picking another area shows only that
		// area's building.
		Activity b = open(R.id.ds_sysconfig_delivery_build);
		tap(b, "西区");
		assertEquals("[2号楼]", labels(b).toString());
	}

	@Test
	public void deliverersOfThePickedArea() throws Exception {
		Activity a = open(R.id.ds_sysconfig_delivery_person);
		tap(a, "西区");
		assertEquals("[周送  13800000002  ps02]", labels(a).toString());
		// The phone and account fields keep their text between adds. Only the account changes
		// before the second add, so both new deliverers get the same phone.
		type(a, R.id.ds_delivery_phone, "13900000000");
		type(a, R.id.ds_delivery_account, "ps" + tag);
		add(a, "吴送" + tag);
		type(a, R.id.ds_delivery_account, "pt" + tag);
		add(a, "郑送" + tag);
		type(a, R.id.ds_delivery_phone, "13911111111");
		type(a, R.id.ds_delivery_name, "吴配送" + tag);
		// The edit sends everything in the fields at that moment. The first deliverer therefore
		// takes the new name and phone, and also the account typed last, pt+tag.
		tap(a, "吴送" + tag);
		delete(a, "郑送" + tag);
		assertEquals("[周送  13800000002  ps02, 吴配送" + tag + "  13911111111  pt" + tag + "]", labels(a).toString());
	}
}
