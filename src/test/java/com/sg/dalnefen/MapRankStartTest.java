package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rank-start panel: items bought for gold or refused, given back, the rank 1 unlock reward once, return, begin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapRankStartTest {

	@Test
	public void buysItemsUnlocksOnceAndStarts() throws Exception {
		Driver d = MapNav.toMap(true);
		MapNav.startPanel(d, 0);
		// Starting gold is 2000, so the 2800 item is refused and the 2000 item costs all of it.
		assertEquals(2000, gameData.gold);
		// the aim line costs 2800: refused with notice 201
		d.tap(58, 346);
		assertEquals(2000, gameData.gold);
		assertEquals(0, Item.itemUse[4]);
		assertEquals("金钱不足", ((Object[]) Game.info.lastElement())[0]);
		// double score costs 2000: bought and selected; a second press gives the selection back
		d.tap(125, 346);
		// 2000 - 2000 leaves 0 gold.
		assertEquals(0, gameData.gold);
		assertEquals(1, Item.item[2]);
		assertEquals(1, Item.itemUse[2]);
		d.tap(125, 346);
		assertEquals(0, Item.itemUse[2]);
		// return goes back to the map
		d.tap(296, 91);
		assertTrue(d.state(), d.until(20, 300));

		// rank 1 opens once rank 0 is passed and grants its unlock reward once, saved
		MapNav.pass(1);
		Teach.teach_isPlay[6] = 1;
		int aim = Item.item[4];
		MapNav.startPanel(d, 1);
		assertEquals(1, UI.isUnLockData[0]);
		assertEquals(aim + 1, Item.item[4]);
		d.tap(296, 91);
		assertTrue(d.state(), d.until(20, 300));
		// Opening the panel a second time grants nothing more, since isUnLockData[0] is already 1.
		MapNav.startPanel(d, 1);
		assertEquals(aim + 1, Item.item[4]);
		// Clearing both values and reading slot 0 back shows the flag and the item count were
		// saved.
		UI.isUnLockData[0] = 0;
		Item.item[4] = 0;
		Record.readDB(0, true);
		assertEquals(1, UI.isUnLockData[0]);
		assertEquals(aim + 1, Item.item[4]);

		// begin leaves for the game through the transition and the loader
		d.tap(155, 447);
		assertTrue(UI.changing);
		assertTrue(d.state(), d.until(15, 300));
		assertEquals(1, Engine.gameRank);
	}
}
