package com.amap.api.col.navguide;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.guangdong015.monitor.R;

import com.amap.api.navi.model.InnerNaviInfo;

/**
 * Base of the navigation guide panels (NaviGuideDetailView, NaviGuideSummaryView): the guide
 * texts and turn icon of the current step.
 */
public abstract class NaviGuideView extends LinearLayout {
   /** Turn icon per guide icon type 0..19. */
   protected final int[] iconResIds = new int[20];

   public NaviGuideView(Context context) {
      super(context);
      java.util.Arrays.fill(this.iconResIds, R.drawable.navi_turn);
   }

   public void setSpeedText(int speedType) {
   }

   public void updateButtons(boolean simpleSize) {
   }

   public Button getSpeedButton() {
      return null;
   }

   public abstract void release();

   public abstract void setTurnIconVisible(boolean visible);

   public abstract void updateGuide(InnerNaviInfo guideInfo);

   public abstract void setSummaryMode(boolean simpleMode);
}
