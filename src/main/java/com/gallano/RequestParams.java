package com.gallano;

import com.gallano.util.GlobalConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RequestParams {
	public String sourceUrl;

	public String sourceName;

	public Map extras = new HashMap();

	/**
	 * Joins the extras as key=value pairs separated by ";" in HashMap iteration order, which is
	 * not fixed, and always adds platform last. For example, extras {a=1} give "a=1;platform=P",
	 * and empty extras give "platform=P" with no leading separator.
	 */
	public final String toQueryString() {
		String queryString = "";

		for (Map.Entry<String, String> e : (Set<Map.Entry<String, String>>) extras
				.entrySet()) {
			if (!"".equals(queryString)) {
				queryString = queryString + ";";
			}
			queryString = queryString + e.getKey() + "=" + e.getValue();
		}

		queryString = queryString + ("".equals(queryString) ? "" : ";") + "platform=" + GlobalConfig.instance().getPlatform();

		return queryString;
	}
}
