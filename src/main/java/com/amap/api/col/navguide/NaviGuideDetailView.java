/*
 * Shows the turn-by-turn guide panel in one of two layouts: a detailed one with step distance,
 * next road and remaining trip time and distance, and a compact one with only step distance and
 * next road. setSummaryMode decides which layout is visible. updateGuide then writes guide data
 * only into the visible layout, while both turn icon views get the same decoded bitmap.
 * updateButtons swaps the speed button against the remaining-trip texts. The constructor finds all
 * views in one inflated layout and release clears them, so release must be the last call on the
 * view.
 */
package com.amap.api.col.navguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.InnerNaviInfo;

public final class NaviGuideDetailView extends NaviGuideView {
   /**
    * Normal and highlight colours passed to toColoredHtml when building the remaining time and
    * distance texts.
    */
   private String textColor = "#FFFFFF";
   private String highlightColor = "#FFFFFF";
   private ImageView arrowImage;
   private RelativeLayout detailLayout;
   private RelativeLayout summaryLayout;
   private TextView distanceText;
   private TextView summaryDistanceText;
   private TextView roadNameText;
   private TextView summaryRoadNameText;
   private TextView remainTimeText;
   private TextView remainDistanceText;
   private TextView popText;
   private ImageView turnIconView;
   private ImageView turnIconSmallView;
   private Button speedButton;
   /**
    * Last decoded turn icon. Both turn icon views show it, and release recycles it.
    */
   private Bitmap guideIcon;

   private NaviGuideDetailView(Context context) {
      super(context);
      LinearLayout naviGuideLayout = (LinearLayout) NaviResources.inflate(context, R.layout.activity_exgruop_add, null);
      this.arrowImage = (ImageView)naviGuideLayout.findViewById(R.id.RelativeLayoutjcbb);
      this.detailLayout = (RelativeLayout)naviGuideLayout.findViewById(R.id.viewguanyu);
      this.summaryLayout = (RelativeLayout)naviGuideLayout.findViewById(R.id.ex_group_add);
      this.turnIconView = (ImageView)naviGuideLayout.findViewById(R.id.ImageView03);
      this.distanceText = (TextView)naviGuideLayout.findViewById(R.id.txtdianhuo);
      this.roadNameText = (TextView)naviGuideLayout.findViewById(R.id.RelativeLayoutwyfx);
      this.turnIconSmallView = (ImageView)naviGuideLayout.findViewById(R.id.ex_group_listview);
      this.summaryDistanceText = (TextView)naviGuideLayout.findViewById(R.id.ex_group_update_backBtn);
      this.summaryRoadNameText = (TextView)naviGuideLayout.findViewById(R.id.etClientCount_update);
      this.speedButton = (Button)naviGuideLayout.findViewById(R.id.group_pop);
      this.remainTimeText = (TextView)naviGuideLayout.findViewById(R.id.ex_kehu_pick_listview);
      this.remainDistanceText = (TextView)naviGuideLayout.findViewById(R.id.ex_kehu_backBtn);
      this.popText = (TextView)naviGuideLayout.findViewById(R.id.kehu_pop);
      this.addView(naviGuideLayout);
   }

   /**
    * The byte argument is ignored, and every instance is built by the private constructor that
    * inflates and wires the layout.
    */
   public NaviGuideDetailView(Context context, byte flag) {
      this(context);
   }

   @Override
   public final void setSpeedText(int speedType) {
      // Values 1, 2 and 3 set the low, medium and high speed labels. Any other value leaves the
      // button text as it was.
      switch(speedType) {
      case 1:
         this.speedButton.setText("低速");
         break;
      case 2:
         this.speedButton.setText("中速");
         break;
      case 3:
         this.speedButton.setText("高速");
      }

   }

   @Override
   public final void updateButtons(boolean simpleSize) {
      super.updateButtons(simpleSize);
      AMapNavi naviController = AMapNavi.getInstance(this.getContext());
      // Navigation type 2 and the simple size get the same result: the speed button is shown and
      // the remaining time, distance and pop texts are hidden. Only the full size with another
      // navigation type shows the remaining-trip texts instead.
      if(naviController != null && naviController.getNaviType() == 2) {
         this.speedButton.setVisibility(View.VISIBLE);
         this.remainTimeText.setVisibility(View.GONE);
         this.popText.setVisibility(View.GONE);
         this.remainDistanceText.setVisibility(View.GONE);
      } else if(simpleSize) {
         this.speedButton.setVisibility(View.VISIBLE);
         this.remainTimeText.setVisibility(View.GONE);
         this.popText.setVisibility(View.GONE);
         this.remainDistanceText.setVisibility(View.GONE);
      } else {
         this.speedButton.setVisibility(View.GONE);
         this.remainTimeText.setVisibility(View.VISIBLE);
         this.popText.setVisibility(View.VISIBLE);
         this.remainDistanceText.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public final void release() {
      // The bitmap is recycled before the reference is dropped so its pixel memory is freed now.
      // Every view field is then nulled, so no other method may be called afterwards.
      if(this.guideIcon != null) {
         this.guideIcon.recycle();
         this.guideIcon = null;
      }

      this.guideIcon = null;
      this.arrowImage = null;
      this.detailLayout = null;
      this.summaryLayout = null;
      this.turnIconView = null;
      this.distanceText = null;
      this.roadNameText = null;
      this.turnIconSmallView = null;
      this.summaryDistanceText = null;
      this.summaryRoadNameText = null;
      this.speedButton = null;
      this.remainTimeText = null;
      this.remainDistanceText = null;
      this.popText = null;
   }

   @Override
   public final void setTurnIconVisible(boolean visible) {
      if(visible) {
         this.arrowImage.setVisibility(View.VISIBLE);
      } else {
         this.arrowImage.setVisibility(View.GONE);
      }

   }

   @Override
   public final Button getSpeedButton() {
      return this.speedButton;
   }

   @Override
   public final void updateGuide(InnerNaviInfo guideInfo) {
      // Only the visible layout is refreshed. Texts in a hidden layout keep their old values until
      // the next update after that layout is shown.
      if(this.detailLayout.getVisibility() == View.VISIBLE) {
         this.distanceText.setText(NaviTextFormatter.formatDistance(guideInfo.getCurStepRetainDistance()));
         this.roadNameText.setText(guideInfo.getNextRoadName());
         // Remaining time and distance go through HTML so the colours chosen by toColoredHtml are
         // applied to the text.
         Spanned remainTime = Html.fromHtml(NaviTextFormatter.toColoredHtml(NaviTextFormatter.formatTime(guideInfo.getPathRetainTime()), this.textColor, this.highlightColor));
         Spanned remainDistance = Html.fromHtml(NaviTextFormatter.toColoredHtml(guideInfo.getPathRetainDistance(), this.textColor, this.highlightColor));
         this.remainTimeText.setText(remainTime);
         this.remainDistanceText.setText(remainDistance);
      }

      // 0 is the platform value of View.VISIBLE, so this is the same test as for the detailed
      // layout above.
      if(this.summaryLayout.getVisibility() == 0) {
         this.summaryDistanceText.setText(NaviTextFormatter.formatDistance(guideInfo.getCurStepRetainDistance()));
         this.summaryRoadNameText.setText(guideInfo.getNextRoadName());
      }

      byte[] iconData = guideInfo.getIconData();
      int iconType = guideInfo.getIconType();
      // Icons are only updated for types up to 19, and larger types keep the previous icon. Sent
      // icon bytes win over the built-in icon. Otherwise the type indexes the inherited iconResIds
      // table, so it must be non-negative and within that table.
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
      // false shows the compact summary layout and true shows the detailed layout. 0 and 8 are the
      // platform's VISIBLE and GONE values.
      if(!simpleMode) {
         this.summaryLayout.setVisibility(0);
         this.detailLayout.setVisibility(8);
      } else {
         this.summaryLayout.setVisibility(8);
         this.detailLayout.setVisibility(0);
      }

   }
}
