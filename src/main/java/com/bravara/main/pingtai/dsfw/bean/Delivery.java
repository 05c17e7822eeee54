/*
 * Holds one deliverer's fields as strings. DeliveryManageActivity fills it before addDeliveryer or
 * updateDeliveryer. psryzp and jsid have getters but no setters, so in the code here they stay
 * null.
 */
package com.bravara.main.pingtai.dsfw.bean;

/**
 * 配送人员
 */
public class Delivery {
	/**
	 * Left null for a new deliverer; set to the row's value for an edit.
	 */
	private String psryid;// 配送人员ID
	private String psryzp;// 照片
	private String psryxm;// 姓名
	private String psrysjh;// 手机号
	private String jsid;// 角色ID
	private String qyid;// 小区ID
	private String userid;// 账号

	public String getPsryid() {
		return psryid;
	}

	public void setPsryid(String psryid) {
		this.psryid = psryid;
	}

	public String getPsryzp() {
		return psryzp;
	}

	public String getPsryxm() {
		return psryxm;
	}

	public void setPsryxm(String psryxm) {
		this.psryxm = psryxm;
	}

	public String getPsrysjh() {
		return psrysjh;
	}

	public void setPsrysjh(String psrysjh) {
		this.psrysjh = psrysjh;
	}

	public String getJsid() {
		return jsid;
	}

	public String getQyid() {
		return qyid;
	}

	public void setQyid(String qyid) {
		this.qyid = qyid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
