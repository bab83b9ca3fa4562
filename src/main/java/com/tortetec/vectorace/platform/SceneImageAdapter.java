/*
 * Supplies the scenery gallery with one image per scenery id, reading the id array from the
 * options screen, so the count follows that array. Each item and its id are just the position.
 */
package com.tortetec.vectorace.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SceneImageAdapter extends BaseAdapter
{
  private Context context;
  final GameOptionsScreen optionsScreen;

  public SceneImageAdapter(GameOptionsScreen optionsScreen, Context context)
  {
    this.optionsScreen = optionsScreen;
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return optionsScreen.sceneIds.length;
  }

  @Override
  public Object getItem(int position)
  {
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Makes a new ImageView on every call and finds the drawable by using the scenery id as
    // resource name, so id "mini" shows drawable mini.
    ImageView i = new ImageView(context);
    i.setImageResource(context.getResources().getIdentifier(optionsScreen.sceneIds[position], "drawable", "com.tortetec.vectorace"));
    return i;
  }
}
