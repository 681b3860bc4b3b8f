package com.amap.api.col.navguide;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layouts and drawables of the navigation guide views, from the app's resources.
 */
final class NaviResources {
   private static Resources resources;

   private NaviResources() {
   }

   static View inflate(Context context, int layoutId, ViewGroup root) {
      resources = context.getResources();
      return LayoutInflater.from(context).inflate(layoutId, root);
   }

   /** The resources of the last context that inflated a guide layout. */
   static Resources getResources() {
      return resources;
   }
}
