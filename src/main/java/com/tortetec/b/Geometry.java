/*
 * Computes 2D distances and segment relations on doubles, with all methods static and stateless.
 * segmentIntersection is the core. It first asks whether either endpoint of the first segment lies
 * on the second, using distanceToLine and segmentsOverlap. It then expresses the second point as
 * weights of the triangle formed by the first point and the other segment's ends, with separate
 * branches for degenerate and axis-aligned inputs. intersects and intersectionParameter both
 * reduce to it.
 */
package com.tortetec.b;

/**
 * The Geometry class provides utility methods for 2D geometric calculations used in the game engine.
 * <p>
 * The class includes logic for:
 * <ul>
 *     <li>Distance calculation between points</li>
 *     <li>Distance to a line calculation</li>
 *     <li>Segment intersection tests</li>
 * </ul>
 */
public class Geometry {

    public static double square(double pValue) {
        return Math.pow(pValue, 2.0D);
    }

    /**
     * Measures to the infinite line through the two points, not to the segment between them.
     */
    public static double distanceToLine(double pX, double pY, double pX1, double pY1, double pX2, double pY2) {
        double result;
        if (pX1 != pX2) {
            double slope = (pY2 - pY1) / (pX2 - pX1);
            // For y = slope*x + b with b = pY1 - slope*pX1, this is |slope*pX - pY + b| /
            // sqrt(slope² + 1); for example, point (0,2) against (0,0)-(4,0) gives 2.
            result = Math.abs(pY1 - slope * pX1 + (slope * pX - pY)) / Math.sqrt(Math.pow(slope, 2.0D) + 1.0D);
        } else if (pY1 != pY2) {
            result = Math.abs(pX1 - pX);
        } else {
            result = distance(pX, pY, pX1, pY1);
        }

        return result;
    }

    /**
     * Returns 0.0 when the segments touch, -1.0 when they do not meet,
     * and otherwise a distance from the second point towards the other segment.
     */
    public static double segmentIntersection(double pX1, double pY1, double pX2, double pY2, double pX3, double pY3, double pX4, double pY4) {
        double result;
        // Point 1 touches segment 3-4 when it lies on that line, compared exactly to zero, and
        // inside its x and y ranges.
        if (distanceToLine(pX1, pY1, pX3, pY3, pX4, pY4) == 0.0D && segmentsOverlap(pX1, pX1, pX3, pX4) && segmentsOverlap(pY1, pY1, pY3, pY4)) {
            result = 0.0D;
        } else if (distanceToLine(pX2, pY2, pX3, pY3, pX4, pY4) == 0.0D && segmentsOverlap(pX2, pX2, pX3, pX4) && segmentsOverlap(pY2, pY2, pY3, pY4)) {
            result = 0.0D;
        } else {
            boolean firstVertical = pX1 == pX2;
            boolean firstHorizontal = pY1 == pY2;
            double slope = -1.0D;
            double intercept = -1.0D;
            if (!firstVertical) {
                slope = (pY2 - pY1) / (pX2 - pX1);
                intercept = pY1 - slope * pX1;
            }

            double weight1 = -1.0D;
            double weight2 = -1.0D;
            // These are offsets from point 4; the solves below fit P2 = weight1*P1 + weight2*P3 +
            // weight3*P4, with the weights summing to 1.
            double dx1 = pX1 - pX4;
            double dy1 = pY1 - pY4;
            double dx2 = pX2 - pX4;
            double dy2 = pY2 - pY4;
            double dx3 = pX3 - pX4;
            double dy3 = pY3 - pY4;
            if (dx1 != 0.0D) {
                // A zero divisor means P1, P3 and P4 are collinear or P3 equals P4. Otherwise, for
                // example, P1 (0,0), P2 (1,0), P3 (2,-1) and P4 (2,1) give weight2 0.25 and
                // weight1 0.5.
                if (dy3 - dy1 / dx1 * dx3 != 0.0D) {
                    weight2 = (dy2 - dy1 / dx1 * dx2) / (dy3 - dy1 / dx1 * dx3);
                    weight1 = (dx2 - weight2 * dx3) / dx1;
                } else {
                    if (dy3 == 0.0D && dx3 == 0.0D) {
                        if (!firstVertical) {
                            // P3 must lie on the first segment's line. If it is within that
                            // segment's ranges the result is 0; otherwise it is the gap from P2
                            // when P3 is nearer P2 than P1, else -1.
                            result = pY3 == slope * pX3 + intercept ? (segmentsOverlap(pX3, pX4, pX1, pX2) && segmentsOverlap(pY3, pY4, pY1, pY2) ? 0.0D : (distance(pX2, pY2, pX3, pY3) < distance(pX1, pY1, pX3, pY3) ? distance(pX2, pY2, pX3, pY3) : -1.0D)) : -1.0D;
                        } else if (!firstHorizontal) {
                            result = pX3 == pX1 ? (segmentsOverlap(pY3, pY4, pY1, pY2) ? 0.0D : (pY1 < pY3 && pY1 < pY2 && pY2 < pY3 ? pY3 - pY2 : (pY1 > pY3 && pY2 < pY1 && pY3 < pY2 ? pY2 - pY3 : -1.0D))) : -1.0D;
                        } else {
                            result = -1.0D;
                        }

                        return result;
                    }

                    if (dy3 == 0.0D && dx3 != 0.0D && dy1 == 0.0D) {
                        if (pY2 == pY1) {
                            // Both segments are on one horizontal line: 0 if the x ranges overlap,
                            // else the gap left when P2 stops short while heading toward 3-4. For
                            // example, 0 to 1 toward [3,5] gives 2.
                            result = segmentsOverlap(pX1, pX2, pX3, pX4) ? 0.0D : (pX1 < Math.min(pX3, pX4) && pX1 < pX2 && pX2 < Math.min(pX3, pX4) ? Math.min(pX3, pX4) - pX2 : (pX1 > Math.max(pX3, pX4) && pX2 < pX1 && Math.max(pX3, pX4) < pX2 ? pX2 - Math.max(pX3, pX4) : -1.0D));
                        } else {
                            result = segmentsOverlap(pX1, pX1, pX3, pX4) ? 0.0D : -1.0D;
                        }

                        return result;
                    }
                }
            }

            if (dx1 == 0.0D && dx3 != 0.0D) {
                // With dx1 zero this expression is just dy1, so zero means P1 equals P4.
                if (dy1 - dy3 / dx3 * dx1 == 0.0D) {
                    return 0.0D;
                }

                weight1 = (dy2 - dy3 / dx3 * dx2) / (dy1 - dy3 / dx3 * dx1);
                weight2 = (dx2 - weight1 * dx1) / dx3;
            }

            // P1, P3 and P4 share one x, so this is the vertical form of the horizontal case
            // above.
            if (dx1 == 0.0D && dx3 == 0.0D) {
                if (pX2 == pX1) {
                    result = segmentsOverlap(pY1, pY2, pY3, pY4) ? 0.0D : (pY1 < Math.min(pY3, pY4) && pY1 < pY2 && pY2 < Math.min(pY3, pY4) ? Math.min(pY3, pY4) - pY2 : (pY1 > Math.max(pY3, pY4) && pY2 < pY1 && Math.max(pY3, pY4) < pY2 ? pY2 - Math.max(pY3, pY4) : -1.0D));
                } else {
                    result = segmentsOverlap(pY1, pY1, pY3, pY4) ? 0.0D : -1.0D;
                }
            } else {
                double weight3 = 1.0D - weight1 - weight2;
                // All three weights in [0,1] put P2 inside triangle P1-P3-P4, edges included.
                if (0.0D <= weight1 && weight1 <= 1.0D && 0.0D <= weight2 && weight2 <= 1.0D && 0.0D <= weight3 && weight3 <= 1.0D) {
                    // A weight1 of 1 forces the other two weights to 0, so P2 equals P1.
                    if (weight1 == 1.0D) {
                        return -1.0D;
                    }

                    if (weight1 == 0.0D) {
                        return 0.0D;
                    }

                    if (0.0D < weight1 && weight1 < 1.0D) {
                        double weightSum = weight2 + weight3;
                        double ratio3 = weight2 / weightSum;
                        double ratio4 = weight3 / weightSum;
                        // Rescaling weight2 and weight3 gives the point where the ray from P1
                        // through P2 meets 3-4. In the example that point is (2,0), so 1.0 is
                        // returned.
                        return distance(pX2, pY2, ratio3 * pX3 + ratio4 * pX4, ratio3 * pY3 + ratio4 * pY4);
                    }
                }

                // Non-negative weight2 and weight3 with a negative weight1 put P2 beyond 3-4 as
                // seen from P1, so the segments cross. For example, P2 (3,0) gives weights -0.5,
                // 0.75 and 0.75, and the result is 0. Weights left at -1 by the branches above end
                // here as -1.
                result = !(weight2 < 0.0D) && !(weight3 < 0.0D) ? (weight1 < 0.0D ? 0.0D : returnNil()) : -1.0D;
            }
        }

        return result;
    }

    public static boolean segmentsOverlap(double pX1, double pX2, double pX3, double pX4) {
        double min = Math.min(pX1, pX2);
        double max = Math.max(pX1, pX2);
        double otherMin = Math.min(pX3, pX4);
        double otherMax = Math.max(pX3, pX4);
        // The test is inclusive and works in either end order, so [1,3] and [3,5] overlap; the
        // third case covers the first interval containing the second.
        return otherMin <= min && min <= otherMax || otherMin <= max && max <= otherMax || min <= otherMin && otherMax <= max;
    }

    public static double distance(double pX1, double pY1, double pX2, double pY2) {
        return Math.hypot(pX2 - pX1, pY2 - pY1);
    }

    public static boolean collinearOverlap(double pX, double pY, double pX1, double pY1, double pX2, double pY2) {
        return distanceToLine(pX, pY, pX1, pY1, pX2, pY2) == 0.0D && segmentsOverlap(pX, pX, pX1, pX2) && segmentsOverlap(pY, pY, pY1, pY2);
    }

    public static boolean intersects(double pX1, double pY1, double pX2, double pY2, double pX3, double pY3, double pX4, double pY4) {
        return segmentIntersection(pX1, pY1, pX2, pY2, pX3, pY3, pX4, pY4) == 0.0D;
    }

    public static double cosAngle(double pX1, double pY1, double pX2, double pY2, double pX3, double pY3) {
        double lengthA = distance(pX1, pY1, pX2, pY2);
        double lengthB = distance(pX1, pY1, pX3, pY3);
        double dirAy;
        double dirAx;
        if (lengthA != 0.0D) {
            dirAx = (pX2 - pX1) / lengthA;
            dirAy = (pY2 - pY1) / lengthA;
        } else {
            dirAx = 0.0D;
            dirAy = 0.0D;
        }

        double dirBx;
        double dirBy;
        if (lengthB != 0.0D) {
            dirBx = (pX3 - pX1) / lengthB;
            dirBy = (pY3 - pY1) / lengthB;
        } else {
            dirBx = 0.0D;
            dirBy = 0.0D;
        }

        // This is the dot product of the unit vectors from P1, so the cosine of the angle at P1. A
        // zero-length side gives 0, and so do P1 (0,0), P2 (1,0) and P3 (0,2).
        return dirBx * dirAx + dirBy * dirAy;
    }

    public static double intersectionParameter(double pX1, double pY1, double pX2, double pY2, double pX3, double pY3, double pX4, double pY4) {
        return segmentIntersection(pX1, pY1, pX2, pY2, pX3, pY3, pX4, pY4);
    }

    // Always throws; the double return type lets it stand in an expression.
    private static double returnNil() {
        throw new RuntimeException("nil");
    }
}
