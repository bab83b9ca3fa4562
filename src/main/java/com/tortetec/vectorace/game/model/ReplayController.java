/*
 * Each update redraws the latest move of the players at actor indices 2 and 3. The codes -3 and
 * -12 through -4 return without drawing.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Widget;
import org.w3c.dom.Document;

public class ReplayController extends Widget
{
	private Game game;
	
	public ReplayController (Game game)
	{
		this.game = game;
	}
	
	@Override
	public String toXml ()
	{
		return "";
	}
	
	@Override
	public void update (int i)
	{
		Player humanPlayer, androidPlayer;
		
		if (i == -3)
		{
			return;
		}
		else if (i >= -12 && i <= -4)
		{
			return;
		}
		else
		{
			// Both casts require actors 2 and 3 to be Player instances.
			humanPlayer = (Player)game.getActors ().get (2);
			androidPlayer = (Player)game.getActors ().get (3);
			
			humanPlayer.getRenderer ().replayLatest (i);
			androidPlayer.getRenderer ().replayLatest (i);
		}
	}
	
	@Override
	public void readFrom (Document doc)
	{
	}
}
