/*
 * Holds how a player's moves are drawn: colour, line thickness, the arrowhead ratio PlayerHistory
 * uses and two image names. The values are either given directly or read from properties.
 */
package com.tortetec.vectorace.game.model;

import java.util.Properties;

public class PlayerStyle
{
	private String color;
	private double lineThickness;
	private double arrowLength;
	private String arrowImage;
	private String image;
	
	public PlayerStyle ()
	{
		// Black lines of thickness 5, arrow ratio 0.2 and empty image names, so PlayerHistory
		// draws two-line arrowheads.
		this ("#000000", 5.0, 0.2, "", "");
	}
	
	public PlayerStyle (String color, double lineThickness, double arrowLength, String arrowImage, String image)
	{
		this.color = color;
		this.lineThickness = lineThickness;
		this.arrowLength = arrowLength;
		this.arrowImage = arrowImage;
		this.image = image;
	}
	
	public PlayerStyle (Properties properties, int id)
	{
		// Keys take the form player<id>.<name>; for example, id 2 reads "player2.line.thickness".
		// A missing numeric key makes parseDouble throw NullPointerException, while a missing
		// string key leaves null.
		String prefix = String.format ("player%d.", id);
		
		color = properties.getProperty (prefix + "line.color");
		lineThickness = Double.parseDouble (properties.getProperty (prefix + "line.thickness"));
		arrowLength = Double.parseDouble (properties.getProperty (prefix + "arrow.length"));
		arrowImage = properties.getProperty (prefix + "arrow.image");
		image = properties.getProperty (prefix + "image");
	}
	
	public String getColor ()
	{
		return color;
	}
	
	public double getLineThickness ()
	{
		return lineThickness;
	}
	
	public double getArrowLength ()
	{
		return arrowLength;
	}
	
	public String getArrowImage ()
	{
		return arrowImage;
	}
	
	public String getImage ()
	{
		return image;
	}
}
