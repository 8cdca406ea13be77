package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The achievements screen: closed before rank index 1 is passed, scrolls, claims earned rewards once, saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapAchieveTest {

	@Test
	public void claimsEarnedRewardsOnce() throws Exception {
		Driver d = MapNav.toMap(true);
		// With one rank passed, the achievements button does nothing.
		MapNav.pass(1);
		d.tap(30, 320);
		d.frames(5);
		assertEquals(20, Game.gameStatus);

		// two ranks passed: "通过第1关" (row 3, 300 gold) is earned on the map
		MapNav.pass(2);
		d.frames(5);
		assertEquals(1, Achieve.achieveIsGet[3]);
		int gold = gameData.gold;
		d.tap(30, 320);
		assertTrue(UI.changing);
		assertTrue(d.state(), d.until(28, 300));
		d.frames(30);
		d.shot("map-achieve");
		// the list scrolls with the finger and stops at its last row
		d.drag(160, 400, 160, 200);
		// A 200 px drag up moves the list by 200.
		assertEquals(-200, Achieve.movey);
		for (int i = 0; i < 15; i++) {
			d.drag(160, 400, 160, 200);
		}
		// The list stops at 326 minus the full list height, which is rows times space.
		assertEquals(326 - Achieve.achieveIsGet.length * Achieve.space, Achieve.movey);

		// an item reward of 3, earned too, gives 3 items
		int last = Achieve.achieveIsGet.length - 1;
		Achieve.achieveIsGet[last] = 1;
		Achieve.rewardsType[last] = 2;
		Achieve.rewardsNum[last] = 3;
		int items = Item.item[0];
		// One tap claims every earned row.
		d.tap(165, 475);
		assertEquals(2, Achieve.achieveIsGet[3]);
		assertEquals(gold + 300, gameData.gold);
		assertEquals(items + 3, Item.item[0]);
		// nothing left to claim: notice 203, no gold
		d.tap(165, 475);
		assertEquals(gold + 300, gameData.gold);
		assertEquals("没有可以领取的奖励", ((Object[]) Game.info.lastElement())[0]);
		// Closes the screen.
		d.tap(270, 80);
		assertTrue(d.state(), d.until(20, 300));

		Achieve.achieveIsGet[3] = 0;
		Record.readDB(0, true);
		assertEquals(2, Achieve.achieveIsGet[3]);
		assertEquals(gold + 300, gameData.gold);
	}
}
