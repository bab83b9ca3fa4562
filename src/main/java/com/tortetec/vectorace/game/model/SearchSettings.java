/*
 * Scores a search node with the same weighted terms as BaseSettings, but keeps a call counter and
 * a randomly drawn move number between calls. On every breakLen-th call, if the move being scored
 * equals that number and the resulting speed is at least 2.5, it returns 1000000 in place of the
 * computed score and draws a new move number. The counter lives on the instance, so the result for
 * one node depends on how many nodes this object has scored before it.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Geometry;
import com.tortetec.b.RandomSource;

public class SearchSettings implements Level {

    private double speedWeight;
    private double alignWeight;
    private double deviationWeight;
    private double arrivalWeight;
    private double nearWeight;
    private double cosTarget;
    private double nearRadius;
    private double targetRatio;
    private double flagBonus;
    private double extraBonus;
    private RandomSource rs;
    /**
     * breakStep counts calls since the last check, and breakMove is the move number that wins a
     * check. Both change inside score.
     */
    private int breakLen;
    private int breakStep;
    private int breakMove;

    public SearchSettings(double speedWeight, double alignWeight, double deviationWeight, double arrivalWeight, double nearWeight, double cosTarget, double nearRadius, double targetRatio, double flagBonus, double extraBonus, int breakLen) {
        this.speedWeight = speedWeight;
        this.alignWeight = alignWeight;
        this.deviationWeight = deviationWeight;
        this.arrivalWeight = arrivalWeight;
        this.nearWeight = nearWeight;
        this.cosTarget = cosTarget;
        this.nearRadius = nearRadius;
        this.targetRatio = targetRatio;
        this.flagBonus = flagBonus;
        this.extraBonus = extraBonus;
        this.rs = new RandomSource();
        this.breakLen = breakLen;
        breakStep = 0;
        // The first move number is drawn here at construction from rs.nextDigit().
        breakMove = rs.nextDigit();
    }

    @Override
    public double score(SearchNode node, String path, int move) {
        double[] state = node.getState();
        int select = (int) state[10];
        int extra = (int) state[8];
        int flag = (int) state[9];

        Player player = node.getOwner().getPlayer();
        double speed = Math.hypot(state[4], state[5]);

        // every breakLen calls, a fixed score for a random move at speed >= 2.5
        breakStep++;
        // With breakLen 1 every call is a check. The counter counts up from 1, so it never reaches
        // a breakLen of 0 or less.
        if (breakStep == breakLen) {
            breakStep = 0;
            // If move does not match breakMove or speed is below 2.5, the count restarts with
            // the same move. For example, velocity (2,2) has speed 2.83 and qualifies, while
            // (2,1) at 2.24 does not.
            if (move == breakMove && speed >= 2.5) {
                breakMove = rs.nextDigit();
                // This early return skips trackDistance and every other term.
                return 1000000;
            }
        }

        double deviation = 0;
        if (speed != 0) {
            // At speed 0 deviation stays 0 rather than dividing by zero, so the penalty becomes
            // deviationWeight * |targetRatio|.
            deviation = player.trackDistance(state[0], state[1], state[2], state[3]) / speed;
        }
        double targetX;
        double targetY;
        targetX = player.getTrackX(select);
        targetY = player.getTrackY(select);
        // cosine - velocity vector to goal vector
        double cosine = Geometry.cosAngle(state[0], state[1], state[2], state[3], targetX, targetY);
        // distance
        double targetDx = Math.abs(targetX - state[2]);
        double targetDy = Math.abs(targetY - state[3]);
        // Manhattan distance to the selected target, for example 7 from (7,8) to (10,4).
        double distance = targetDx + targetDy;
        // speed component
        double scoreSpeedWeight = speedWeight * speed;

        // align component
        double scoreAlignWeight;
        if (cosTarget != 1) {
            // cosTarget 1 rewards the cosine directly. Otherwise the gap is penalized: weight 2,
            // cosTarget 0.5 and cosine 0.8 give -0.6.
            scoreAlignWeight = -1 * alignWeight * Math.abs(cosine - cosTarget);
        } else {
            scoreAlignWeight = alignWeight * cosine;
        }

        // arrival component
        double scoreNearWeight = 0;
        if (distance == 0) {
            scoreNearWeight = arrivalWeight * speed;
        } else if (distance <= nearRadius) {
            // Ramp: nearWeight 10, nearRadius 4 and distance 1 give 7.5. At distance 0 the arrival
            // term arrivalWeight * speed is used instead.
            scoreNearWeight = nearWeight * (nearRadius - distance) / nearRadius;
        }

        // flag bonus
        if (flag == 1) {
            scoreNearWeight += flagBonus;
        }

        // extra bonus
        if (extra == 1) {
            scoreNearWeight += extraBonus;
        }
        double score = scoreSpeedWeight + scoreAlignWeight + scoreNearWeight;

        // deviation component
        score -= deviationWeight * Math.abs(deviation - targetRatio);
        return score;
    }
}
