/*
 * Shows a dialog that the user cannot cancel, whose only content is an image spinning without end,
 * as a busy indicator. The animation is created with the dialog and cancelled when the dialog is
 * dismissed.
 */
package com.amap.api.col.navguide;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.guangdong015.monitor.R;

public final class SpinnerDialogFragment extends DialogFragment {
   private Animation spinAnimation;

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Activity context = this.getActivity();
      Dialog dialog = new Dialog(context);
      dialog.requestWindowFeature(1);
      dialog.getWindow().setBackgroundDrawableResource(17170445);
      View spinnerLayout = NaviResources.inflate(this.getActivity(), R.layout.activity_exgroup_add, null);
      ImageView spinnerImage = (ImageView)spinnerLayout.findViewById(R.id.showJieJingBtn);
      // One full turn around the image's own centre, taking 2000 ms, repeated without end because
      // the repeat count is -1.
      this.spinAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
      this.spinAnimation.setRepeatCount(-1);
      this.spinAnimation.setInterpolator(new LinearInterpolator());
      this.spinAnimation.setDuration(2000L);
      this.spinAnimation.setRepeatCount(-1);
      spinnerImage.startAnimation(this.spinAnimation);
      dialog.setContentView(spinnerLayout);
      // Back presses and outside touches cannot close the dialog, so the caller must dismiss the
      // fragment itself.
      dialog.setCancelable(false);
      return dialog;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // The null check covers a dismiss that comes before onCreateDialog has created the
      // animation.
      if(this.spinAnimation != null) {
         this.spinAnimation.cancel();
      }

   }
}
