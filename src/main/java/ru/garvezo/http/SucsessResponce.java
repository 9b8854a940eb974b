/*
 * Single-method interface for an action taking no arguments and returning nothing.
 */
package ru.garvezo.http;

public interface SucsessResponce {
    void run();
}
