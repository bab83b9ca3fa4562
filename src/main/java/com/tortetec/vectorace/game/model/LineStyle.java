/*
 * Holds the color string and thickness for plain segment lines. The default is black at thickness
 * 5. The Properties constructor reads the segment0.line.color and segment0.line.thickness keys; if
 * the thickness key is missing, Double.parseDouble throws.
 */
package com.tortetec.vectorace.game.model;

import java.util.Properties;

public class LineStyle {
	private String color;
	private double thickness;

	public LineStyle() {
		this("#000000", 5);
	}

	LineStyle(String color, int thickness) {
		this.color = color;
		this.thickness = thickness;

	}

	public LineStyle(Properties properties) {
		this.color = properties.getProperty("segment0.line.color");
		this.thickness = Double.parseDouble(properties
				.getProperty("segment0.line.thickness"));
	}

	public String getColor() {
		return color;
	}

	public double getThickness() {
		return thickness;
	}
}
