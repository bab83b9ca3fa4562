/*
 * Shared sizes in dp that ScoreBoard uses to place and size its icons and flags.
 */
package com.tortetec.vectorace.game.model;

public class Layout {
	public static int margin = 20;
	public static int spacing = 40;
	public static int size = 40;
}
