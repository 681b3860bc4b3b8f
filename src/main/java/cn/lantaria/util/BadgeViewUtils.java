/*
 * Creates or reuses a badge on a target view and shows a count sized to fit. Callers keep the
 * returned badge and pass it back on the next call.
 */
package cn.lantaria.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import cn.lantaria.service.BadgeView;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BadgeViewUtils {
	public static BadgeView showBadgeView(Context mContext,BadgeView bv,View view,int count,int position){
		if(bv == null){
			bv = new BadgeView(mContext, view);
		}else{
			// Views are compared by id. A badge on a different view is hidden and replaced, so the
			// old one does not stay visible.
			if(bv.getTarget().getId()!=view.getId()){
				bv.hide();
				bv = new BadgeView(mContext, view);;
			}
		}
		String countstr = count+"";
		// Counts above 99 read 99+ at size 7, counts from 10 to 99 use size 8, and anything else,
		// zero and negatives included, uses size 10.
		if(count>99){
			countstr = "99+";
			bv.setTextSize(7);
		}else if(count>9){
			bv.setTextSize(8);
		}else{
			bv.setTextSize(10);
		}
		bv.setText(countstr);
		bv.setTextColor(Color.WHITE);
		bv.setWidth(40);
		bv.setHeight(40);
		bv.setBadgePosition(position);
		bv.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		if(!bv.isShown()){
			bv.show();
		}
		return bv;
	}
	public static void hideBadgeView(BadgeView badgeview){
		if(badgeview!=null){
			badgeview.hide();
		}
	}
}
