/*
 * Prints each uncaught throwable to standard output, then passes the thread and throwable to the
 * handler stored in defaultHandler, if one is set.
 */
package com.sdk.base.framework.handler;

import com.sdk.constants.SdkConstants;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	
	/**
	 * Static, so every instance forwards to the same handler; null means the throwable is only
	 * printed.
	 */
	public static Thread.UncaughtExceptionHandler defaultHandler;
	
	public static void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler){
		defaultHandler = handler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		System.out.println("----" + error);
		int level = SdkConstants.level;
		
		// 交给已设置的处理器继续处理
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, error);
		}
	}

}
