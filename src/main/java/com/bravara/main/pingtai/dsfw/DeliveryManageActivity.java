/*
 * Keeps the area-then-items flow of DeliveryAreaChooseActivity and swaps the item calls for
 * deliverer calls keyed by psryid. Adding and editing take the name from the shared name field and
 * the phone and account from this layout's two extra fields. These are packed into one Delivery
 * together with the picked qyid. The row label shows all three values.
 */
package com.bravara.main.pingtai.dsfw;

import android.widget.EditText;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.main.pingtai.dsfw.bean.Delivery;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 配送人员: 先点选小区, 再管理该小区的配送人员(姓名, 手机号, 账号)
 */
@ContentView(R.layout.pingtai_dsfw_deliveryer)
public class DeliveryManageActivity extends DeliveryAreaChooseActivity {
	@ViewInject(R.id.ds_delivery_phone)
	private EditText phone;
	@ViewInject(R.id.ds_delivery_account)
	private EditText account;

	@Override
	protected void loadItems() {
		bc.getDeliveryerList(qyid, handler(LIST));
	}

	@Override
	protected void addItem(String text) {
		// A new deliverer goes out with a null psryid; only an edit supplies the tapped row's
		// psryid.
		bc.addDeliveryer(delivery(null, text), handler(CHANGE));
	}

	@Override
	protected void changeItem(JSONObject item, String text) {
		bc.updateDeliveryer(delivery(item.optString("psryid"), text),
				handler(CHANGE));
	}

	@Override
	protected void deleteItem(JSONObject item) {
		bc.delDeliveryer(item.optString("psryid"), handler(CHANGE));
	}

	@Override
	protected String itemLabel(JSONObject item) {
		// Fields are joined with two spaces. DeliveryTest compares whole labels in this exact
		// form.
		return item.optString("psryxm") + "  " + item.optString("psrysjh")
				+ "  " + item.optString("userid");
	}

	/**
	 * The fields are read when the button or row is pressed, so whatever is typed at that moment
	 * is sent. A value left over from an earlier add is sent as well.
	 */
	private Delivery delivery(String psryid, String text) {
		Delivery d = new Delivery();
		d.setPsryid(psryid);
		d.setPsryxm(text);
		d.setPsrysjh(phone.getText().toString());
		d.setUserid(account.getText().toString());
		d.setQyid(qyid);
		return d;
	}
}
