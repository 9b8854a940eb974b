/*
 * Callbacks HttpRequest calls on start, success, error body or connection failure.
 */
package ru.garvezo.http;

public interface IHttpResponse {

	void onStart();

	void onError(String errorMessage);

	void onSuccess(String responseString);

	void onConnectionError(String errorMessage, String requestString);
}
