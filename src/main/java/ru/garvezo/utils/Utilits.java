/*
 * Treats an app as debuggable only when its package name ends in ".debug", as
 * com.example.app.debug does; otherwise returns false.
 */
package ru.garvezo.utils;

import android.content.Context;
import android.text.TextUtils;

public class Utilits {

	public  static boolean isDebuggable(Context context){
		String packegeName = context.getPackageName();
		if (!TextUtils.isEmpty(packegeName) && packegeName.endsWith(".debug")){
			return true;
		}
		return false;
	}
}
