/*
 * Scores a search node with the same terms as BaseSettings: speed, alignment with the selected
 * track target, arrival or nearness, two flag bonuses and a deviation penalty. Unless the player's
 * other mode is 2, it then adds terms for the opponent's position. These opponent terms reuse
 * arrivalWeight, nearWeight, nearRadius and alignWeight, scaled by otherNearWeight and
 * otherWeight. The sign of otherWeight decides whether heading toward the opponent's end point
 * raises or lowers the score. Nothing is changed between calls.
 */
package com.tortetec.vectorace.game.model;

import com.tortetec.b.Geometry;

public class RefinedSettings implements Level {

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
    private double otherWeight;
    private double otherNearWeight;

    public RefinedSettings(double speedWeight, double alignWeight, double deviationWeight, double arrivalWeight, double nearWeight, double cosTarget, double nearRadius, double targetRatio, double flagBonus, double extraBonus, double otherWeight, double otherNearWeight) {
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
        this.otherWeight = otherWeight;
        this.otherNearWeight = otherNearWeight;
    }    
    
    @Override
    public double score(SearchNode node, String path, int move) {
        double[] state = node.getState();
        // The casts truncate: state[10] picks the track target point, and state[8] and state[9]
        // count as set only when they truncate to exactly 1.
        int select = (int) state[10];
        int extra = (int) state[8];
        int flag = (int) state[9];
        
        Player player = node.getOwner().getPlayer();
        double speed = Math.hypot(state[4], state[5]);
        double deviation = 0;
        // At speed 0 deviation stays 0 rather than dividing by zero, so the deviation penalty
        // becomes deviationWeight * |targetRatio|.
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
        // Manhattan distance, measured the same way for the opponent below. A target at (10,4)
        // seen from (7,8) gives 7.
        double distance = targetDx + targetDy;
        // speed component
        double scoreSpeedWeight = speedWeight * speed;

        // align component
        double scoreAlignWeight;
        // cosTarget 1 rewards alignment directly. Any other value penalizes the gap: weight 2,
        // cosTarget 0.5 and cosine 0.8 give -0.6.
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
            // Ramp inside nearRadius: nearWeight 10, nearRadius 4 and distance 1 give 7.5. Outside
            // the radius the term is 0.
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
        
        // opponent
        if (player.getOtherMode() != 2) {
            // The opponent's end point from getX2 and getY2 becomes the target, compared with the
            // same move from (state[0], state[1]) to (state[2], state[3]).
            double otherTargetX = player.getOther().getX2();
            double otherTargetY = player.getOther().getY2();
            double otherCosine = Geometry.cosAngle(state[0], state[1], state[2], state[3], otherTargetX, otherTargetY);
            double otherTargetDx = Math.abs(otherTargetX - state[2]);
            double otherTargetDy = Math.abs(otherTargetY - state[3]);
            double otherTargetDist = otherTargetDx + otherTargetDy;
            double otherScoreSpeedWeight = 0.0d;
            if (otherTargetDist == 0) {
                otherScoreSpeedWeight = arrivalWeight * speed;
            } else if (otherTargetDist <= nearRadius) {
                // Ramp scaled by otherNearWeight: 0.5 * nearWeight 10 * (4 - 2) / nearRadius 4
                // gives 2.5. Landing exactly on the opponent's point uses arrivalWeight * speed
                // without otherNearWeight.
                otherScoreSpeedWeight = otherNearWeight * nearWeight * (nearRadius - otherTargetDist) / nearRadius;
            }
            // Unlike the track alignment, this term has no cosTarget branch and is added at any
            // distance, inside nearRadius or not.
            double otherScoreAlignWeight = otherWeight * alignWeight * otherCosine;
            score = otherScoreSpeedWeight + (score + otherScoreAlignWeight);
        }
        return score;
    }
}
