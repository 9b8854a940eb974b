/*
 * Abstract IHttpResponse base; getEmpty returns a new handler whose four callbacks all do nothing,
 * for callers needing one that ignores results.
 */
package ru.garvezo.http;

public abstract class HttpResponse implements IHttpResponse {


	public static HttpResponse getEmpty() {
		return new HttpResponse() {
			@Override
			public void onStart() {

			}

			@Override
			public void onError(String errorMessage) {

			}

			@Override
			public void onSuccess(String responseString) {

			}

			@Override
			public void onConnectionError(String errorMessage, String requestString) {

			}
		};
	}

}
