/*
 * Scores a search node by adding weighted terms: speed, alignment of the move with the selected
 * track target, an arrival or nearness reward, flat bonuses from two state flags, and a penalty
 * for straying from a target ratio of track distance to speed. All weights are fixed at
 * construction. score reads them together with the node's state array and the owning player's
 * track. Nothing is changed between calls, so calls can come in any order.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Geometry;

public class BaseSettings implements Level {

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

    public BaseSettings(double speedWeight, double alignWeight, double deviationWeight, double arrivalWeight, double nearWeight, double cosTarget, double nearRadius, double targetRatio, double flagBonus, double extraBonus) {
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
    }    
    
    @Override
    public double score(SearchNode node, String path, int move) {
        double[] state = node.getState();
        // Index 10 selects the track point used as target, and the cast truncates, so 3.9 selects
        // point 3. Indexes 8 and 9 count as set only when they truncate to exactly 1.
        int select = (int) state[10];
        int extra = (int) state[8];
        int flag = (int) state[9];
        
        Player player = node.getOwner().getPlayer();
        // Speed is the Euclidean length of (state[4], state[5]), so (3,4) gives 5. At speed 0
        // deviation stays 0, which avoids dividing by zero, and the penalty becomes
        // deviationWeight * |targetRatio|.
        double speed = Math.hypot(state[4], state[5]);
        double deviation = 0;
        if (speed != 0) {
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
        // Manhattan distance from (state[2], state[3]) to the target. A target at (10,4) seen from
        // (7,8) gives 3 + 4 = 7.
        double distance = targetDx + targetDy;
        // speed component
        double scoreSpeedWeight = speedWeight * speed;

        // align component
        double scoreAlignWeight;
        // With cosTarget exactly 1 the term rewards the cosine directly. Any other value penalizes
        // the gap from cosTarget: alignWeight 2, cosTarget 0.5 and cosine 0.8 give -0.6.
        if (cosTarget != 1) {
            scoreAlignWeight = -1 * alignWeight * Math.abs(cosine - cosTarget);
        } else {
            scoreAlignWeight = alignWeight * cosine;
        }

        // arrival component
        double scoreNearWeight = 0;
        if (distance == 0) {
            scoreNearWeight = arrivalWeight * speed;
        } else if (distance <= nearRadius) {
            // Linear ramp inside nearRadius: nearWeight 10, nearRadius 4 and distance 1 give 7.5.
            // Beyond nearRadius the term is 0, and landing exactly on the target uses
            // arrivalWeight * speed instead.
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
