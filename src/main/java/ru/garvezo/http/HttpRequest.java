/*
 * Wraps an OkHttp client to send requests whose method, body and headers are fields kept across
 * calls, so every later call reuses them. With a Context the client keeps cookies through a
 * PersistentCookieStore; without one it has no cookie jar. Each send path checks the callback:
 * with none the call blocks and its result is returned; with one, onStart fires, the call runs in
 * the background and processResponse reports to the callback. doRequest yields body text,
 * requestResponce the raw Response.
 */
package ru.garvezo.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.garvezo.http.cookie.PersistentCookieStore;
import ru.garvezo.utils.Log;

public class HttpRequest implements IHttpRequest {

	public enum Type {
		GET, POST, HEAD, DELETE, PUT, PATCH
	}

	protected PersistentCookieStore persistentCookieStore;
	protected HttpResponse callback;
	private HashMap<String, String> headers;
	private Type type;
	protected OkHttpClient client;
	private RequestBody body;

	public HttpRequest(Context context, HttpResponse callback) {
		if (context != null) {
			// The store is built from the application context, and CookiePolicy.ACCEPT_ALL accepts
			// every cookie the server sets.
			persistentCookieStore = new PersistentCookieStore(context.getApplicationContext());
			client = new OkHttpClient.Builder()
					.cookieJar(new JavaNetCookieJar(new CookieManager(persistentCookieStore,
							CookiePolicy.ACCEPT_ALL)))
					.build();
		} else {
			client = new OkHttpClient.Builder().build();
		}
		this.callback = callback;
		// With GET, getRequest leaves the builder's default method, so no body is attached.
		this.type = Type.GET;
		this.headers = new HashMap<>();
	}

	public HttpRequest(Context context) {
		this(context, null);
	}

	public HttpRequest() {
		this(null, null);
	}

	@Override
	public void setCallback(HttpResponse callback) {
		this.callback = callback;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setBody(RequestBody body) {
		this.body = body;
	}

	/**
	 * Sets one header; a repeated key replaces its earlier value, and entries with an empty key or
	 * value are skipped when the request is built.
	 */
	public void setHeaders(String key, String value) {
		headers.put(key, value);
	}

	/**
	 * Returns null in callback mode or when the blocking call throws; otherwise the Response comes
	 * back with its body unread.
	 */
	public Response requestResponce(final String url) {
		Response responce = null;
		final Request request = getRequest(url);

		if (callback == null) {

			try {
				responce = client.newCall(request).execute();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			callback.onStart();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					callback.onConnectionError(e.getMessage() + " cookie = " + String.valueOf(persistentCookieStore),
							request.url().toString());

				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					processResponse(response);
				}
			});
		}
		return responce;
	}

	private Request getRequest(String url) {

		final Request.Builder request = new Request.Builder().url(url);

		// HEAD sends no body.
		if (type != Type.GET) request.method(type.name(), type == Type.HEAD ? null : body);

		for (String key : headers.keySet()) {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(headers.get(key))) {
				request.addHeader(key, headers.get(key));
			}
		}

		return request.build();
	}

	@Override
	public String doRequest(String url) {
		final Request request = getRequest(url);
		return processRequest(request);
	}

	/**
	 * Reading the body as a string consumes it. A non-empty body goes to onSuccess or onError by
	 * HTTP status; an empty one, such as a 204, goes to onConnectionError as "response code:204"
	 * with the request URL.
	 */
	protected String processResponse(Response response) {
		String res = "";
		try {
			res = response.body().string();
			if (!"".equals(res)) {
				Log.d("HttpRequest", res);
				if (callback != null) {
					if (response.isSuccessful()) {
						callback.onSuccess(res);
					} else {
						callback.onError(res);
					}
				}
			} else {
				String errormes = "response code:" + response.code();
				if (callback != null) {
					callback.onConnectionError(errormes, response.request().url().toString());
				}
			}
		} catch (IOException e) {
			// A read failure is reported like an empty body, and "" is returned.
			e.printStackTrace();
			String errormes = "response code:" + response.code();
			if (callback != null) {
				callback.onConnectionError(errormes, response.request().url().toString());
			}
		}
		return res;
	}

	/**
	 * In callback mode this returns "" at once, before any response; the body reaches only the
	 * callback, which OkHttp runs on its own background thread.
	 */
	protected String processRequest(Request request) {
		String res = "";
		try {
			if (callback == null) {
				Response responce = client.newCall(request).execute();
				res = processResponse(responce);

			} else {
				callback.onStart();
				client.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						callback.onConnectionError(e.getMessage() + " cookie = " + String.valueOf(persistentCookieStore),
								request.url().toString());

					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						processResponse(response);

					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

}
