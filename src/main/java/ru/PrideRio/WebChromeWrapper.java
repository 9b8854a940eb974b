/*
 * Routes JavaScript alert() calls from a WebView to a JavaScriptInterface, passing the alert
 * message to its getString method.
 */
package ru.PrideRio;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeWrapper extends WebChromeClient
{
	// ------------- Initialization ---------------

	public WebChromeWrapper( JavaScriptInterface jsInterface ) {
		m_jsInterface = jsInterface;
	}

	// ------------- WebChromeClient iface ---------------

	@Override
	public boolean onJsAlert( WebView view, String url, String message, JsResult result ) {

		m_jsInterface.getString( message );
		// Confirming the result and returning true tells the WebView the alert is handled, so no
		// dialog appears and the page's script resumes.
		result.confirm();

		return true;
	}

	// --------------- Attributes --------------------
	
	private JavaScriptInterface m_jsInterface;
}
