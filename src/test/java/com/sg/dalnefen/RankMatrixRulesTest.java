/*
 * Checks PPMatrixData's grid rules without a device. Each test starts from the fresh grid and
 * sprite pool that grid() sets up, places bubbles with put, then calls one PPMatrixData step and
 * reads the results back from changeMatrix, whose third slot per cell holds a sprite id or -1.
 */
package com.sg.dalnefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sg.tools.BSound;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

/**
 * PPMatrixData's rules on small grids of its own, on the plain JVM: the level files' geometry (11
 * columns, cell (0, 0) at 20, 54), no running game; sounds go to a silent BSound.
 */
public class RankMatrixRulesTest {

	@Before
	public void grid() {
		// Every BSound call answers null, so code that plays sounds runs without any audio.
		Sound.sound = (BSound) Proxy.newProxyInstance(BSound.class.getClassLoader(), new Class[] { BSound.class },
				(proxy, method, args) -> null);
		// A new Engine and initSprite give each test its own sprite pool, so bubbles from an
		// earlier test do not carry over.
		new Engine();
		Engine.initSprite();
		// comboNum is static, so it is reset here for the combo counts asserted below.
		Engine.comboNum = 0;
		// The pixel coordinates in the tests assume this layout: row 0, col 0 at 20, 54, cells 28
		// px apart, rows 24 px apart.
		PPMatrixData.createMatrix(15, 11, 0, 0, 20, 54);
	}

	/**
	 * Takes a free sprite, colours it, stops it at the cell's centre and registers it in the grid;
	 * the returned id lets a test check that sprite's state.
	 */
	static int put(int row, int col, int modle) {
		int id = Engine.getDeadSpriteID();
		Sprite s = Engine.sprite[id];
		s.modle = modle;
		s.setSta(Sprite.ST_STOP);
		s.x = PPMatrixData.changeMatrix[row][col][0];
		s.y = PPMatrixData.changeMatrix[row][col][1];
		PPMatrixData.setMatrixData(id, row, col);
		return id;
	}

	@Test
	public void neighboursAreTheSixCellsOneBallApartOnEvenAndOddRows() {
		// Row 2 is even and row 3 is odd. A same-row neighbour is 28 px away, and one on the next
		// row is hypot(14, 24) ≈ 27.8 px away, inside the 1.5 tolerance.
		for (int row : new int[] { 2, 3 }) {
			int[][] n = PPMatrixData.getNeighbours(row, 4);
			assertEquals(6, n.length);
			for (int[] c : n) {
				double dx = PPMatrixData.changeMatrix[c[0]][c[1]][0] - PPMatrixData.changeMatrix[row][4][0];
				double dy = PPMatrixData.changeMatrix[c[0]][c[1]][1] - PPMatrixData.changeMatrix[row][4][1];
				assertEquals(row + ":" + c[0] + "," + c[1], 28, Math.hypot(dx, dy), 1.5);
			}
		}
		assertArrayEquals(new int[] { 1, 3 }, PPMatrixData.getNeighbours(2, 4)[0]);// even row: col-1 above
		assertArrayEquals(new int[] { 2, 4 }, PPMatrixData.getNeighbours(3, 4)[0]);// odd row: col above
		assertArrayEquals(new int[] { -1, -1 }, PPMatrixData.getNeighbours(0, 0)[0]);// outside the grid
	}

	@Test
	public void countPosFindsTheNearestCellAndNothingOutsideTheGrid() {
		// Row 1's col 2 centres on 34 + 56 = 90, 78; the point 95, 74 is 5 px right of it and 4 px
		// up.
		assertArrayEquals(new int[] { 1, 2 }, PPMatrixData.matrix_CountPos(34 + 56 + 5, 78 - 4));
		assertArrayEquals(new int[] { 0, 0 }, PPMatrixData.matrix_CountPos(10, 50));
		assertArrayEquals(new int[] { -1, -1 }, PPMatrixData.matrix_CountPos(160, 20));// above row 0
		// 54 + 24 * 15 = 414 is where a sixteenth row would sit.
		assertArrayEquals(new int[] { -1, -1 }, PPMatrixData.matrix_CountPos(160, 54 + 24 * 15));// below the last row
		assertArrayEquals(new int[] { -1, -1 }, PPMatrixData.matrix_CountPos(-10, 100));
	}

	@Test
	public void aShotTouchesAtUnder24PxOrInRowZero() {
		put(0, 4, 1);
		double[] c = PPMatrixData.changeMatrix[1][4];// (1, 4) lies under (0, 4) and (0, 5)
		// The ball at (0, 4) is centred on 132, 54, so 23 px below it touches and 25 px does not.
		assertTrue(PPMatrixData.isHave(1, 4, 132, 54 + 23, 0));
		assertFalse(PPMatrixData.isHave(1, 4, 132, 54 + 25, 0));
		assertFalse(PPMatrixData.isHave(2, 4, c[0], c[1] + 30, 0));
		// Nothing is near 244, 54, yet a row-0 cell still counts as a touch.
		assertTrue(PPMatrixData.isHave(0, 8, 244, 54, 0));
	}

	@Test
	public void twoOfAColourStayAndThreePop() {
		put(0, 4, 1);
		put(1, 4, 1);
		// A pair of colour 1 stays, and no combo is counted.
		PPMatrixData.search(1, 4, 1, 1);
		assertEquals(2, PPMatrixData.getPassRank());
		assertEquals(0, Engine.comboNum);
		int third = put(1, 3, 1);
		PPMatrixData.search(1, 3, 1, 1);
		assertEquals(0, PPMatrixData.getPassRank());
		assertEquals(Sprite.ST_DEAD, Engine.sprite[third].curState);
		assertEquals(3, Ball.scoreVector.size());// 10 for each, added by search itself
		assertEquals(1, Engine.comboNum);
	}

	@Test
	public void onlyBubblesHangingFromRowZeroStay() {
		int top = put(0, 5, 2);
		int hung = put(1, 5, 3);
		int island = put(4, 5, 4);
		// The top ball and the one hung from it link to row 0; the ball in row 4 has no path of
		// bubbles up to row 0.
		PPMatrixData.markAllCellIsConnect();
		assertTrue(Engine.sprite[top].isConnect && Engine.sprite[hung].isConnect);
		assertFalse(Engine.sprite[island].isConnect);
		PPMatrixData.setAllNoConnectPP_DROP();
		assertEquals(2, PPMatrixData.getPassRank());
		assertEquals(Sprite.ST_DROP, Engine.sprite[island].curState);
		assertEquals(-1, PPMatrixData.changeMatrix[4][5][2], 0);
	}

	@Test
	public void aShotPutOnATakenCellGoesToTheNearestFreeOne() {
		// The shot at 186, 100 is asked for the taken cell (2, 5), centred on 160, 102. The
		// nearest free cell, (2, 6), is centred on 188, 102, which is where it lands.
		put(2, 5, 0);
		int shot = Engine.getDeadSpriteID();
		Engine.sprite[shot].x = 186;
		Engine.sprite[shot].y = 100;
		PPMatrixData.setMatrixData(shot, 2, 5);
		assertEquals(2, PPMatrixData.getPassRank());
		assertEquals(shot, PPMatrixData.changeMatrix[2][6][2], 0);
		assertEquals(6, Engine.sprite[shot].col);
	}
}
