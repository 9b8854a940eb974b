package ru.garvezo.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so cookies set by the server survive into every later
 * HttpRequest and into the next start of the app. Matching is done by the JDK's in-memory store.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final CookieStore store = new CookieManager().getCookieStore();
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		// Each saved value is "uri \n name \n value \n domain \n path \n maxAge".
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			String[] parts = String.valueOf(entry.getValue()).split("\n", -1);
			if (parts.length == 6) {
				HttpCookie cookie = new HttpCookie(parts[1], parts[2]);
				cookie.setDomain(parts[3].isEmpty() ? null : parts[3]);
				cookie.setPath(parts[4].isEmpty() ? null : parts[4]);
				cookie.setMaxAge(Long.parseLong(parts[5]));
				cookie.setVersion(0);
				store.add(parts[0].isEmpty() ? null : URI.create(parts[0]), cookie);
			}
		}
	}

	private static String key(HttpCookie cookie) {
		return cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		if (cookie.getMaxAge() == 0) {
			prefs.edit().remove(key(cookie)).apply();
		} else {
			prefs.edit().putString(key(cookie), (uri == null ? "" : uri.toString()) + "\n" + cookie.getName() + "\n"
					+ cookie.getValue() + "\n" + (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\n"
					+ (cookie.getPath() == null ? "" : cookie.getPath()) + "\n" + cookie.getMaxAge()).apply();
		}
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		prefs.edit().remove(key(cookie)).apply();
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		prefs.edit().clear().apply();
		return store.removeAll();
	}
}
