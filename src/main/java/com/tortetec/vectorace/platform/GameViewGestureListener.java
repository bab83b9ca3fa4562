/*
 * Gesture listener for the game view that handles no gesture: each callback either does nothing or
 * returns false, reporting the event as not consumed. The input the game reacts to, such as taps,
 * scaling and drags, goes through the touch listener instead.
 */
package com.tortetec.vectorace.platform;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GameViewGestureListener implements GestureDetector.OnGestureListener
{
  final GameView view;

  GameViewGestureListener(GameView view)
  {
    this.view = view;
  }

  @Override
  public boolean onDown(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e)
  {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float ignore1, float ignore2)
  {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }
}
