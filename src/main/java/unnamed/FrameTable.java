/*
 * Constant table of seventeen integer sets shared by implementers; the sets vary in length, two
 * are empty and some contain -1.
 */
package unnamed;

public interface FrameTable {
	public static final int[][] FRAME_SETS = new int[][] { { 3, -1 }, { -1 }, { 5, 6 },
			{ 18, 19, 20, 27, 21, 22, 23, 28, 24, 25, 26, 29 }, { 40 }, { 0 },
			{ 7, 8, 10, 11, 13, 12, 9, 14, 15, 0 }, new int[0], new int[0],
			{ 30, 36, 35, 34, 2, 31 }, { 16, 17 }, { 37, 38 }, { 41 }, { 42 },
			{ 37 }, { 43 }, { 39 } };
}
