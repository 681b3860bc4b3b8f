/*
 * Shows a turn guide panel with two layouts, a compact summary and a detailed one. Both show the
 * remaining step distance, the next road and the current turn icon. setSummaryMode picks which
 * layout is visible, but updateGuide writes into both layouts on every call, so switching shows
 * current data at once. release recycles the icon bitmap and clears every view field.
 */
package com.amap.api.col.navguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import com.amap.api.navi.model.InnerNaviInfo;

public final class NaviGuideSummaryView extends NaviGuideView {
   private RelativeLayout summaryLayout;
   private RelativeLayout detailLayout;
   private TextView distanceText;
   private TextView summaryDistanceText;
   private TextView roadNameText;
   private TextView summaryRoadNameText;
   private TextView actionText;
   private TextView titleText;
   private ImageView laneIcon;
   private ImageView turnIconView;
   private ImageView turnIconSmallView;
   private Bitmap guideIcon;

   private NaviGuideSummaryView(Context context) {
      super(context);
      LinearLayout naviGuideSummaryLayout = (LinearLayout) NaviResources.inflate(context, R.layout.activity_exgui_ji_bao_biao, null);
      this.summaryLayout = (RelativeLayout)naviGuideSummaryLayout.findViewById(R.id.etGroupName);
      this.detailLayout = (RelativeLayout)naviGuideSummaryLayout.findViewById(R.id.tv_001);
      this.laneIcon = (ImageView)naviGuideSummaryLayout.findViewById(R.id.etVhcCount_update);
      this.turnIconSmallView = (ImageView)naviGuideSummaryLayout.findViewById(R.id.tv_showOwnClient_update);
      this.distanceText = (TextView)naviGuideSummaryLayout.findViewById(R.id.btnOwnClient_update);
      this.actionText = (TextView)naviGuideSummaryLayout.findViewById(R.id.update_group_bth);
      this.roadNameText = (TextView)naviGuideSummaryLayout.findViewById(R.id.ex_group_add_backBtn);
      this.turnIconView = (ImageView)naviGuideSummaryLayout.findViewById(R.id.etVhcCount);
      this.summaryDistanceText = (TextView)naviGuideSummaryLayout.findViewById(R.id.etClientCount);
      this.titleText = (TextView)naviGuideSummaryLayout.findViewById(R.id.etGroupName_update);
      this.summaryRoadNameText = (TextView)naviGuideSummaryLayout.findViewById(R.id.tv_showOwnClient);
      this.addView(naviGuideSummaryLayout);
   }

   /**
    * The byte argument is ignored, and the private constructor inflates and wires the layout.
    */
   public NaviGuideSummaryView(Context context, byte flag) {
      this(context);
   }

   @Override
   public final void updateGuide(InnerNaviInfo guideInfo) {
      // These null checks skip the text updates once release has cleared the fields.
      if(this.distanceText != null && this.roadNameText != null) {
         this.distanceText.setText(NaviTextFormatter.formatDistance(guideInfo.getCurStepRetainDistance()));
         this.roadNameText.setText(guideInfo.getNextRoadName());
      }

      if(this.summaryDistanceText != null && this.summaryRoadNameText != null) {
         this.summaryDistanceText.setText(NaviTextFormatter.formatDistance(guideInfo.getCurStepRetainDistance()));
         this.summaryRoadNameText.setText(guideInfo.getNextRoadName());
      }

      // Same rule as in the detailed guide view: icon types above 19 keep the old icon and sent
      // bytes are decoded when present. Otherwise the type indexes the inherited iconResIds table.
      byte[] iconData = guideInfo.getIconData();
      int iconType = guideInfo.getIconType();
      if(iconType <= 19) {
         if(iconData != null) {
            this.guideIcon = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
         } else {
            this.guideIcon = BitmapFactory.decodeResource(NaviResources.getResources(), this.iconResIds[iconType]);
         }

         this.turnIconView.setImageBitmap(this.guideIcon);
         this.turnIconSmallView.setImageBitmap(this.guideIcon);
      }
   }

   @Override
   public final void setSummaryMode(boolean simpleMode) {
      // true hides the summary layout and shows the detailed one, and false does the reverse. 0
      // and 8 are the VISIBLE and GONE values.
      if(simpleMode) {
         this.summaryLayout.setVisibility(8);
         this.detailLayout.setVisibility(0);
      } else {
         this.summaryLayout.setVisibility(0);
         this.detailLayout.setVisibility(8);
      }

   }

   @Override
   public final void release() {
      // Recycling frees the bitmap's pixels at once, so the turn icon views must not draw it after
      // this.
      if(this.guideIcon != null) {
         this.guideIcon.recycle();
         this.guideIcon = null;
      }

      this.summaryLayout = null;
      this.detailLayout = null;
      this.turnIconSmallView = null;
      this.distanceText = null;
      this.actionText = null;
      this.roadNameText = null;
      this.turnIconView = null;
      this.summaryDistanceText = null;
      this.titleText = null;
      this.summaryRoadNameText = null;
      this.laneIcon = null;
   }

   @Override
   public final void setTurnIconVisible(boolean visible) {
      if(visible) {
         this.laneIcon.setVisibility(View.VISIBLE);
      } else {
         this.laneIcon.setVisibility(View.GONE);
      }

   }
}
