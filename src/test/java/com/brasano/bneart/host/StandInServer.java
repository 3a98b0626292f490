/*
 * start() launches the Python server once per JVM, reads the port from its first output line and
 * keeps the resulting base URL in a static field. Every call, the first or a later one, then
 * points the app's GlobalValue endpoints at that base. twitter4j's endpoints are set as system
 * properties only on the first call.
 */
package com.brasano.bneart.host;

import com.brasano.bneart.config.GlobalValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server (stubs/server) once on loopback and points the app's settings and
 * twitter4j at it.
 */
public class StandInServer {
	private static String base;

	public static synchronized String start() throws Exception {
		// synchronized together with this null check keeps concurrent or repeated callers from
		// starting a second server process.
		if (base == null) {
			final Process process = new ProcessBuilder("python3",
					new File("stubs/server/server.py").getAbsolutePath(), "0")
					.redirectError(new File("target/stand-in-server.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			String line = new BufferedReader(new InputStreamReader(process.getInputStream()))
					.readLine();
			base = "http://127.0.0.1:" + line.split(" ")[1];
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
			System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		}
		// These fields are reassigned on every call, so any value changed elsewhere is put back
		// each time start() runs.
		GlobalValue.BASE_API_REAL = base + "/api/";
		GlobalValue.API_MAP = base + "/api/get_all_listings.php?listing_type=space";
		GlobalValue.URL_GALLERY = base + "/uploads/galleries/";
		GlobalValue.API_GEOCODE = base + "/maps/api/geocode/json?address=";
		GlobalValue.API_ABOUT = base + "/api/get_static_page.php?page_id=1";
		GlobalValue.API_GALLERY = base + "/api/get_gallery_images.php?listing_id=";
		return base;
	}
}
