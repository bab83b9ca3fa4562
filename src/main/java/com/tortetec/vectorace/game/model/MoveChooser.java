package com.tortetec.vectorace.game.model;

import com.tortetec.b.Geometry;

/**
 * The move chooser.
 */
public class MoveChooser {

	/**
	 * The player.
	 */
	Player player = null;

	/**
	 * The search depth.
	 */
	int searchDepth;

	/**
	 * The reference to the level object.
	 */
	Level level;

	/**
	 * The search tree.
	 */
	SearchNode search;

	/**
	 * Marker to choose the next move towards the target point, after a reset.
	 */
	boolean searching;

	/**
	 * Constructs new chooser.
	 *
	 * @param searchDepth the search depth.
	 * @param level the level object.
	 */
	public MoveChooser(int searchDepth, Level level) {
		this.searchDepth = searchDepth;
		this.level = level;
		// player stays null until setPlayer is called, and chooseNext needs it.
		search = new SearchNode(this, 0);
		searching = false;
	}

	/**
	 * Returns the player.
	 *
	 * @return the player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * Sets a player.
	 *
	 * @param player the player to set
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * Returns the search depth.
	 *
	 * @return the search depth
	 */
	public int getSearchDepth() {
		return searchDepth;
	}

	/**
	 * Returns the level.
	 *
	 * @return the level
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * Resets search process.
	 */
	public void resetSearch() {
		search = new SearchNode(this, 0);
		// The next chooseNext picks one move greedily, then returns to the search tree.
		searching = true;
	}

	/**
	 * Gets the next move for the player: after a reset, the allowed move nearest to the target point,
	 * otherwise the move from the search tree.
	 * @return The move of player, or -1 if none was found.
	 */
	public int chooseNext() {
		if (searching) {
    		double goalX = player.getTargetX();
    		double goalY = player.getTargetY();
    		double currentX = player.getX1();
    		double currentY = player.getY1();
    		double to[] = new double[2];
    		int groups[] = player.getMoveDirs();
    		double bestDistance = -1;
    		int bestIndex = -1;
    		// Allowed directions are ranked by the distance to the target point after a unit step
    		// from the current position, not from the predicted grid. Ties keep the lower
    		// direction.
    		for (int i = 0 ; i < groups.length ; i++) {
    			if (!(Boolean) player.getMoveBlocked().get(groups[i])) {
            		to[0] = currentX;
            		to[1] = currentY;
            		player.offsetByStep(to, groups[i], 1);
            		double distance = Geometry.distance(to[0], to[1], goalX, goalY);
            		// uses the first minimum in collection
            		if ((bestIndex == -1) || (distance < bestDistance)) {
            			bestIndex = i;
            			bestDistance = distance;
            		}
    			}
    		}
    		// Greedy mode lasts for one move only.
    		searching = false;
    		return bestIndex == -1 ? -1 : groups[bestIndex];
		} else {
			/* search for a move in the search tree */
	        search.applyLastMove(player.getStateCopy(), player.getGoal());
	        search.expand(player, "");
	        int option = search.chooseMove();
	    	// On -1 the tree restarts from a new root; otherwise child 0 becomes the root for the
	    	// next turn.
	    	if (option == -1) {
	    		/* did not find any move -> reset the search */
	    		search = new SearchNode(this, 0);
	    	} else {
	    		/* found a move -> take the node */
	    		search = search.getChild(0);
	    	}
	    	return option;
		}
	}
}
