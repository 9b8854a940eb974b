/*
 * Single no-argument callback, declared in this package apart from java.lang.Runnable.
 */
package ru.belvanor.wot.partners;

public interface IRunnable {
    void run();
}
