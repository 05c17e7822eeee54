/*
 * Extends loopj's request parameters with an absolute URL picked from the path prefix, so
 * BusCenter passes only a path.
 */
package com.bravara.main.pingtai.dsfw.net;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class HttpParams extends RequestParams {

	private static final long serialVersionUID = 1L;

	private String url = "";

	public HttpParams(String url, Map<String, String> params) {
		super(params);
		// Makes loopj stream the fields as JSON when a request has a body.
		this.setUseJsonStreamer(true);
		// 按路径前缀选择服务器
		if (url.startsWith("/cyfw") || url.startsWith("/rspwcf")) {
			// /cyfw and /rspwcf share this host; any other prefix except /hydf, including /smart,
			// goes to the port 88 host.
			this.url = "http://campus-a.example" + url;
		} else if (url.startsWith("/hydf")) {
			this.url = "http://campus-b.example" + url;
		} else {
			this.url = "http://campus-c.example:88" + url;
		}
	}

	public String getUrl() {
		return url;
	}

}
