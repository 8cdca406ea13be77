package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;



/** Out of shots: unbought straight to the map; bought, the failure dialog (19): continue refused without gems, 8 gems give 10 shots, exit to the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndFailTest {

	@Test
	public void outOfShots() throws Exception {
		Driver d = MapNav.toMap(true);
		Arrays.fill(Teach.teach_isPlay, 1);
		EndSteps.startRank(d, 0);
		RankPath.ready(d);
		// the last ball, handed on by the shot, still slides up to the cannon
		Engine.fireNum = 0;
		// The next ball, which the shot makes the fire ball.
		int last = Engine.nextFire_Sprite;
		d.touch(MotionEvent.ACTION_DOWN, 160, 240);
		d.frames(1);
		// Down and up in separate frames make one shot.
		d.touch(MotionEvent.ACTION_UP, 160, 200);
		d.frames(12);
		assertEquals(last, Engine.fire_Sprite);
		assertEquals(Engine.FIRE_Y, Engine.sprite[last].y, 0);
		// a bubble below the row limit does not hold the failure back
		for (Sprite s : Engine.sprite) {
			if (s.curState == Sprite.ST_STOP) {
				s.row = PPMatrixData.matrix_height - 2;
				break;
			}
		}
		EndSteps.untilMap(d);
		// Without the full game, a failure leads straight to the map and nothing is passed.
		assertEquals(0, rankData.rankPassData[0]);

		// the full game bought (the test's own paid answer)
		GameInterface.setPaid(true);
		Game.sendSta = Game.gameStatus;
		Game.msg.toSendState(SMS.sms_开通关卡);
		// Confirms the dialog with the bottom-left button; the bottom-right one at 270 declines
		// it.
		d.tap(50, 515);
		// Reset at once, so later dialogs are answered unpaid.
		GameInterface.setPaid(false);
		assertEquals(1, SMS.smsData[0]);

		EndSteps.startRank(d, 0);
		// No shots left makes the rank fail.
		Engine.fireNum = 0;
		assertTrue(d.state(), d.until(19, 400));
		d.frames(5);
		d.shot("end_failure");
		short[] buy = gameButton.falue_pointer[1];
		gameData.gem = 7;
		// With 7 gems, one short of the 8 a continue costs, the continue opens the buy dialog and
		// takes nothing.
		d.tap(buy);
		assertTrue(Game.isSendSmsPause);
		assertEquals(0, Engine.fireNum);
		assertEquals(7, gameData.gem);
		// Declining returns to the failure dialog (19) with no shots added.
		d.tap(270, 515);
		assertFalse(Game.isSendSmsPause);
		assertEquals(19, Game.gameStatus);

		gameData.gem = 8;
		d.tap(buy);
		assertEquals(0, gameData.gem);
		// 8 gems become 10 shots, and play resumes (7).
		assertEquals(10, Engine.fireNum);
		assertTrue(d.state(), d.until(7, 200));

		Engine.fireNum = 0;
		assertTrue(d.state(), d.until(19, 400));
		d.frames(5);
		short[] exit = gameButton.falue_pointer[0];
		d.tap(exit);
		EndSteps.untilMap(d);
		// Leaving through the failure dialog saves no pass either.
		assertEquals(0, rankData.rankPassData[0]);
	}
}
