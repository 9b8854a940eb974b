package ru.PrideRio;

/**
 * Receives the text of a page's JavaScript alert from WebChromeWrapper; the library's caller hands
 * in its own implementation.
 */
public interface JavaScriptInterface
{
	void getString( String message );
}
