/*
 * Click handler that clears the game activity's on-screen messages by calling resetMessages
 * whenever the attached view is tapped.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

class GameActivityClickListener implements View.OnClickListener
{
  final GameActivity activity;

  GameActivityClickListener(GameActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.resetMessages();
  }
}
