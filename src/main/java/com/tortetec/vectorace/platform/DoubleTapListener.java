/*
 * Handles a double tap on the game view by sending a command to the view's session and asking for
 * a redraw. Every other callback declines the event.
 */
package com.tortetec.vectorace.platform;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap centres the view on the player in turn, command 13 of the game, and redraws. The
 * other callbacks do nothing and return false.
 */
class DoubleTapListener implements GestureDetector.OnDoubleTapListener
{
  final GameView view;

  DoubleTapListener(GameView view)
  {
    this.view = view;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e)
  {
    view.gameEngine.getSession().canProceed(13);
    // The redraw is requested at once, so the recentred view appears without waiting for further
    // input.
    view.invalidate();
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    return false;
  }
}
