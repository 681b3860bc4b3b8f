/*
 * Builds a horizontal row of turn icons from two parallel byte arrays, one image view per entry
 * with a separator image between neighbours. setTurnIcons rebuilds the row from scratch on each
 * call. It picks each icon from a type and a value, and each background from the icon's position
 * in the row. The constructor converts sizes from dip to pixels once, and two layout parameter
 * objects share them across all icons and separators.
 */
package com.amap.api.col.navguide;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.guangdong015.monitor.R;

public final class TurnIconBar extends LinearLayout {
   /**
    * Fallback icon for each type, indexed by types 0 to 14. Type 15 never reaches this table
    * because it ends the list.
    */
   private final int[] typeIcons = new int[]{
      R.drawable.btnweixing_s,
      R.drawable.bubble,
      R.drawable.bullets,
      R.drawable.bus_n,
      R.drawable.bus_s,
      R.drawable.button_click_style,
      R.drawable.button_click_style_big,
      R.drawable.button_click_style_big_green,
      R.drawable.button_click_style_big_red,
      R.drawable.button_click_style_blue_white,
      R.drawable.button_experience,
      R.drawable.button_locked,
      R.drawable.button_login,
      R.drawable.button_normal,
      R.drawable.button_pressed
   };
   /**
    * Icon chosen by value for types without special combinations, indexed 0 to 14. A value of 15
    * skips this table.
    */
   private final int[] laneIcons = new int[]{
      R.drawable.button_style,
      R.drawable.button_unlock,
      R.drawable.bullets,
      R.drawable.capture,
      R.drawable.bus_s,
      R.drawable.car_nme,
      R.drawable.button_click_style_big,
      R.drawable.button_click_style_big_green,
      R.drawable.center_click_style,
      R.drawable.button_click_style_blue_white,
      R.drawable.button_experience,
      R.drawable.button_locked,
      R.drawable.button_login,
      R.drawable.checkbox_style,
      R.drawable.button_pressed
   };
   LayoutParams separatorParams;
   LayoutParams iconParams;
   private int iconWidth = 0;
   private int iconHeight = 0;
   private int padding = 0;
   private int margin = 0;
   private int iconCount = 0;

   public TurnIconBar(Context context) {
      this(context, (byte)0);
   }

   private TurnIconBar(Context context, byte flag) {
      super(context, null);
      // Separators are as wide as their image and 39 dip tall, and icons are 22 by 39 dip. Each
      // params object is reused for every view of its kind.
      this.separatorParams = new LayoutParams(-2, dipToPx(context, 39));
      this.iconParams = new LayoutParams(dipToPx(context, 22), dipToPx(context, 39));
      this.separatorParams.gravity = 81;
      this.iconParams.gravity = 81;
      this.iconWidth = dipToPx(context, 22);
      this.iconHeight = dipToPx(context, 39);
      this.setGravity(1);
   }

   /**
    * types and values are parallel arrays. values needs at least as many entries as are read
    * before the first type 15, each type must be 0 to 14, and each value 0 to 15. Example: types
    * {2, 4, 15} with values {1, 0, 0} give two icons, cankaoyoufei with the first-position
    * background, then car with the last-position background, and one separator between them.
    */
   public final void setTurnIcons(byte[] types, byte[] values) {
      this.removeAllViews();
      int length = types.length;
      int count = length;

      // A type of 15 marks the end of the icon list.
      for(int index = 0; index < length; ++index) {
         if(types[index] == 15) {
            count = index;
            break;
         }
      }

      this.iconCount = count;

      for(int i = 0; i < count; ++i) {
         byte type = types[i];
         int value = values[i];
         int typeRes;
         // Only these nine types have icons for particular values. All other types take their icon
         // from laneIcons by value.
         if(!(type == 14 || type == 2 || type == 4 || type == 9 || type == 10 || type == 11 || type == 12 || type == 6 || type == 7)) {
            typeRes = 0;
         } else {
            typeRes = 1;
         }
         int resId = -1;
         if(typeRes != 0) {
            // Types with combined icons for specific values
            if(type == 10) {
               if(value == 0) {
                  resId = R.drawable.chechbox_passed;
               } else if(value == 8) {
                  resId = R.drawable.check;
               }
            } else if(type == 9) {
               if(value == 0) {
                  resId = R.drawable.center_click_style_red;
               } else if(value == 5) {
                  resId = R.drawable.chaxun;
               }
            } else if(type == 2) {
               if(value == 0) {
                  resId = R.drawable.cancel_btn_select;
               } else if(value == 1) {
                  resId = R.drawable.cankaoyoufei;
               }
            } else if(type == 4) {
               if(value == 0) {
                  resId = R.drawable.car;
               } else if(value == 3) {
                  resId = R.drawable.car_ico;
               }
            } else if(type == 6) {
               if(value == 1) {
                  resId = R.drawable.cbox_group_style;
               } else if(value == 3) {
                  resId = R.drawable.cbox_msg_style;
               }
            } else if(type == 7) {
               if(value == 0) {
                  resId = R.drawable.cbox_play_style;
               } else if(value == 1) {
                  resId = R.drawable.cbox_sava_password_style;
               } else if(value == 3) {
                  resId = R.drawable.cbox_track_style;
               }
            } else if(type == 11) {
               if(value == 5) {
                  resId = R.drawable.check_n;
               } else if(value == 1) {
                  resId = R.drawable.check_c;
               }
            } else if(type == 12) {
               if(value == 8) {
                  resId = R.drawable.checkbox_pressed;
               } else if(value == 3) {
                  resId = R.drawable.checkbox;
               }
            } else if(type == 14) {
               if(value == 1) {
                  resId = R.drawable.checkbox_switch;
               } else if(value == 5) {
                  resId = R.drawable.chufadi;
               }
            }

            // A combined type whose value has no special icon, such as type 10 with value 3, uses
            // its own type icon.
            if(resId == -1) {
               resId = this.typeIcons[type];
            }
         } else if(value != 15) {
            resId = this.laneIcons[value];
         }

         // Reached only when a type without combinations has value 15, in which case the icon
         // comes from the type table.
         if(resId == -1) {
            resId = this.typeIcons[types[i]];
         }

         // Background by position: a single icon gets its own background, and otherwise the first,
         // the last and the middle icons each get a different one.
         int isLast = R.drawable.client;
         if(count == 1) {
            isLast = R.drawable.confirm_btn_select;
         } else if(count > 1 && i == 0) {
            isLast = R.drawable.clip_point;
         } else if(count > 1 && i == count - 1) {
            isLast = R.drawable.custtexture;
         }

         ImageView iconView = new ImageView(this.getContext());
         iconView.setImageDrawable(NaviResources.getResources().getDrawable(resId));
         iconView.setBackgroundDrawable(NaviResources.getResources().getDrawable(isLast));
         iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         this.addView(iconView, this.iconParams);
         // A separator follows every icon but the last, so n icons give n - 1 separators.
         if(count > 1 && i < count - 1) {
            ImageView separatorView = new ImageView(this.getContext());
            separatorView.setImageDrawable(NaviResources.getResources().getDrawable(R.drawable.cjlx_7));
            separatorView.setBackgroundColor(-16739841);
            this.addView(separatorView, this.separatorParams);
         }
      }

   }

   /**
    * Converts dip to pixels with the display density and truncates the result, for example 39 dip
    * at density 1.5 gives 58.5 and so 58 pixels. A zero input, a null context or a failed lookup
    * returns the input unchanged, and a failure is logged.
    */
   private static int dipToPx(Context context, int dip) {
      if(dip == 0) {
         dip = 0;
      } else if(context != null) {
         float dipValue = (float)dip;

         try {
            dip = (int)TypedValue.applyDimension(1, dipValue, context.getResources().getDisplayMetrics());
         } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e, "AMapNaviView", "dp2px(int dipValue)");
         }
      }

      return dip;
   }
}
