/*
 * Exposes the inherited getJson under the name getJSONFromUrl, passing the URL through and
 * returning its result unchanged.
 */
package com.brasano.bneart.parser;

import com.brasano.bneart.network.ParserJson;

import org.json.JSONObject;

/**
 * Fetches a URL's JSON through network.ParserJson.getJson.
 */
public class JsonParser extends ParserJson {

	public JSONObject getJSONFromUrl(String url) {
		return getJson(url);
	}
}
