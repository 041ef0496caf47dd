package com.landalix.ComoComo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Global ranking over HTTP. GET /list answers the best ten, one "name TAB score" line each, best
 * first, names URL-encoded; POST /record takes "name=...&score=...". The server's address is
 * the system property comocomo.rank.server.
 */
public class RankNet {

	private String[] nameList;
	private int[] scoreList;

	private String server() {
		return System.getProperty("comocomo.rank.server", "http://localhost:8765");
	}

	/**
	 * The list as text, or null when the server can't be reached or answers an error.
	 */
	public String requestList() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(server() + "/list").openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Splits the list into ten rows; a row with no entry keeps a null name.
	 */
	public void separateData(String s) {
		nameList = new String[10];
		scoreList = new int[10];
		String[] rows = s.split("\n");
		for (int i = 0; i < rows.length && i < 10; i++) {
			String[] cols = rows[i].split("\t");
			if (cols.length < 2) continue;
			try {
				nameList[i] = URLDecoder.decode(cols[0], "UTF-8");
			} catch (IOException e) {
			}
			scoreList[i] = Integer.parseInt(cols[1].trim());
		}
	}

	public void sendRecord(String name, int score) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(server() + "/record").openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setDoOutput(true);
			OutputStream os = con.getOutputStream();
			os.write(("name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + score).getBytes("UTF-8"));
			os.close();
			con.getResponseCode();
		} catch (IOException e) {
		}
	}

	public String[] getNameList() {
		return nameList;
	}
	public int[] getScoreList() {
		return scoreList;
	}
}
