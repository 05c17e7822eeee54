/*
 * Builds xUtils RequestParams whose URL comes from HttpParams(url, params).getUrl(). It then adds
 * every map entry again as a body field.
 */
package com.bravara.main.pingtai.dsfw.net;

import org.xutils.http.RequestParams;

import java.util.Map;

/**
 * xUtils请求参数, 服务器按HttpParams的规则选择, map中的项作为表单字段
 */
public class HttpXParams extends RequestParams {

	public HttpXParams(String url, Map<String, String> params) {
		super(new HttpParams(url, params).getUrl());
		for (Map.Entry<String, String> e : params.entrySet()) {
			addBodyParameter(e.getKey(), e.getValue());
		}
	}
}
