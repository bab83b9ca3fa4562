/*
 * Holds the two line colors and the thickness used by MarkerBatch. The defaults are black for ok,
 * red for nok and thickness 5. The Properties constructor reads the segment1.line.color.ok,
 * segment1.line.color.nok and segment1.line.thickness keys; a missing thickness key makes
 * Double.parseDouble throw.
 */
package com.tortetec.vectorace.game.model;

import java.util.Properties;

public class ResultLineStyle  {
	private String okColor;
	private String nokColor;
	private double thickness;

	public ResultLineStyle() {
		this( "#000000", "#FF0000", 5 );	
	}
	/**
	 * Package-private; the public no-argument constructor delegates here with the defaults.
	 */
	ResultLineStyle( String okColor, String nokColor, double thickness ) {
		this.okColor = okColor;
		this.nokColor = nokColor;
		this.thickness = thickness;
		
	}
	public ResultLineStyle( Properties properties ) {
		this.okColor = properties.getProperty( "segment1.line.color.ok" );
		this.nokColor = properties.getProperty( "segment1.line.color.nok" );
		this.thickness = Double.parseDouble( properties.getProperty( "segment1.line.thickness"));
	}
	public String getOkColor() {
		return okColor;
	}
	public String getNokColor() {
		return nokColor;
	}
	public double getThickness() { 
		return thickness;
	}
}
