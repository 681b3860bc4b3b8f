package com.amap.api.col.navguide;

/**
 * Texts of the navigation guide: distances, times, and numbers highlighted in HTML.
 */
final class NaviTextFormatter {

   private NaviTextFormatter() {
   }

   /** Metres as "850米" or, from 1000 m on, "1.2公里". */
   static String formatDistance(int metres) {
      if (metres < 1000) {
         return metres + "米";
      }
      return String.format("%.1f公里", metres / 1000f);
   }

   /** Seconds as "1小时5分钟" or "5分钟". */
   static String formatTime(int seconds) {
      int minutes = (seconds + 59) / 60;
      return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
   }

   /** The text in textColor, its digits in highlightColor. */
   static String toColoredHtml(Object text, String textColor, String highlightColor) {
      return "<font color=\"" + textColor + "\">"
            + String.valueOf(text).replaceAll("([0-9.]+)", "<font color=\"" + highlightColor + "\">$1</font>")
            + "</font>";
   }
}
