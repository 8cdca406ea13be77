package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Items in play, one of each owned: the panel button fans the items out; the aim-line item draws
 * the track while aiming; the bomb item loads a bomb that clears the cell it stops in and its
 * neighbours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class RankItemTest {

	static void useItem(Driver d, int type) {
		d.tap(300, 480);// the item panel button
		d.frames(20);
		// Every button of this type is tapped 20 px inside its corner; x < 320 means it has fanned
		// out onto the screen.
		for (gameButton b : gameButton.curButton) {
			if (b.buttonType == type) {
				assertTrue("fanned out: " + b.x, b.x < 320);
				d.tap(b.x + 20, b.y + 20);
			}
		}
		d.frames(20);
	}

	@Test
	public void aimLineAndBombUseOneItemEach() throws Exception {
		Driver d = RankPath.toRank(true);
		Item.item[Item.ITEM_瞄准线] = 1;
		Item.item[Item.ITEM_炸弹泡泡] = 1;
		RankPath.ready(d);

		useItem(d, gameButton.BUTTON_TYPE_GAMEPLAY_ITEM5);
		assertTrue(PPMatrixData.openMoveTrack);
		assertEquals(0, Item.item[Item.ITEM_瞄准线]);
		d.touch(MotionEvent.ACTION_DOWN, 40, 250);
		d.frames(1);
		d.touch(MotionEvent.ACTION_MOVE, 20, 250);// toward the left wall
		d.frames(1);
		d.shot("rank_aimline");
		// An aim toward the left wall gives at least three points: start, bounce and end.
		assertTrue(PPMatrixData.moveTrack.size() >= 3);// start, a bounce, the end
		assertTrue(PPMatrixData.trackEndY > 0);
		double[] p = (double[]) PPMatrixData.moveTrack.elementAt(1);
		// The bounce point's x is within 3 px of Sprite.R, one radius off the left wall.
		assertEquals(Sprite.R, p[0], 3);// the bounce is on the left wall
		// Letting go below the cannon fires nothing: fire_Sprite still holds the loaded ball.
		d.touch(MotionEvent.ACTION_UP, 300, 500);// let go below the cannon: no shot
		d.frames(1);
		assertTrue(Engine.fire_Sprite != -1);

		useItem(d, gameButton.BUTTON_TYPE_GAMEPLAY_ITEM2);
		assertEquals(0, Item.item[Item.ITEM_炸弹泡泡]);
		int bomb = Engine.fire_Sprite;
		assertEquals(Sprite.modle_爆炸泡泡, Engine.sprite[bomb].modle);
		int before = PPMatrixData.getPassRank();
		RankPath.shoot(d, 160, 150);
		RankPath.ready(d);
		d.shot("rank_bomb");
		Sprite s = Engine.sprite[bomb];
		assertEquals(-1, PPMatrixData.changeMatrix[s.row][s.col][2], 0);
		// Each neighbour is either marked -1 in n[0] or an empty cell.
		for (int[] n : PPMatrixData.getNeighbours(s.row, s.col)) {
			assertTrue(n[0] == -1 || PPMatrixData.changeMatrix[n[0]][n[1]][2] == -1);
		}
		// At least 6 fewer are left after the shot: the bomb's cell and its neighbours.
		assertTrue(before - PPMatrixData.getPassRank() >= 6);
	}
}
