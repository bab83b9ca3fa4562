package com.tortetec.vectorace.game.model;

public interface Level {

    /**
     * path is unused by the implementations here, and only SearchSettings reads move.
     */
    double score(SearchNode node, String path, int move);
}
