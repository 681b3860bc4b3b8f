package com.amap.api.col.navguide;

import android.util.Log;

/**
 * Logs exceptions of the navigation guide views with the class and method they came from.
 */
final class ErrorLogger {

   private ErrorLogger() {
   }

   static void logException(Throwable e, String className, String methodName) {
      Log.e("navguide", className + "." + methodName, e);
   }
}
