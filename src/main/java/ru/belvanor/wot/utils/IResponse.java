package ru.belvanor.wot.utils;

/**
 * Result of an asynchronous lookup: the value on success, or a bare error.
 */
public interface IResponse {
    void onError();

    void onSuccess(String response);
}
