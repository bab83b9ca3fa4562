package com.tortetec.vectorace.game.model;

public interface Level {

    /**
     * op is unused by the implementations here, and only SearchSettings reads level.
     */
    double score(SearchNode node, String op, int level);
}
