/*
 * Callback interface whose single method, complete, takes nothing and returns nothing.
 */
package ru.PrideRio;

public interface ProfileNotify
{
    abstract public void complete();
}
