/*
 * Animation listener that makes the given text view invisible once its animation ends, so a
 * message shown for an animation disappears afterwards. Start and repeat events are ignored.
 */
package com.tortetec.vectorace.platform;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideOnAnimationEndListener implements Animation.AnimationListener
{
  final GameActivity activity;
  private final TextView view;

  HideOnAnimationEndListener(GameActivity activity, TextView view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
