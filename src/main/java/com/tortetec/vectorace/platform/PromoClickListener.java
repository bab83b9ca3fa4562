/*
 * Forwards a click on its view to the activity reached through the home screen, which then shows
 * the promo page.
 */
package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Handles the About button by opening the promo page.
 */
class PromoClickListener implements View.OnClickListener
{
  final HomeScreen homeScreen;

  PromoClickListener(HomeScreen homeScreen)
  {
    this.homeScreen = homeScreen;
  }

  @Override
  public void onClick(View v)
  {
    homeScreen.activity.showPromo();
  }
}
