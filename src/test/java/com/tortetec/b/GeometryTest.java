/*
 * Pins down how Geometry.segmentIntersection measures a hit. The distance counts from the move's
 * end point, not its start: from (2,0), the point (10,0) is 8 away and the wall starting at (5,0)
 * is 3 away.
 */
package com.tortetec.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A move from point 1 to point 2 against a wall, or a single point, from point 3 to point 4. */
public class GeometryTest {

	@Test
	public void aMoveMeetsOnlyWhatLiesOnItsOwnLineAndRange() {
		// a point on the line of a flat move, beyond its end: the distance still to go
		assertEquals(8, Geometry.segmentIntersection(0, 0, 2, 0, 10, 0, 10, 0), 0);
		// A point behind the start on the same line gives -1, so only points ahead of the move
		// count; a delta of 0 demands exact values.
		assertEquals(-1, Geometry.segmentIntersection(0, 0, 2, 0, -10, 0, -10, 0), 0);
		// a point beside an upright move, within its height, is not on it
		assertEquals(-1, Geometry.segmentIntersection(0, 0, 0, 4, 3, 2, 3, 2), 0);
		// a flat move heading for a wall further along its line
		assertEquals(3, Geometry.segmentIntersection(0, 0, 2, 0, 5, 0, 8, 0), 0);
	}
}
