package com.landalix.ComoComo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rankserver.RankServer;

public class RankNetTest extends StartedGame {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = RankServer.start(0);
		System.setProperty("comocomo.rank.server", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("comocomo.rank.server");
	}

	@Test
	public void recordSentAfterAGameShowsInTheGlobalList() {
		play();
		pullTo(240, 700);
		host.frames(20);
		int score = release();
		answer("Ann");
		// Waits until the server's list holds the record, so the menu's global fetch afterwards
		// finds it.
		host.until(() -> String.valueOf(new RankNet().requestList()).contains("Ann"));

		KKomoMainMenu menu = mc.mainMenu;
		host.tap(350, 460);
		host.tap(370, 685);
		host.until(() -> menu.rankDisplay && !menu.drawProg);
		host.tap(340, 170);
		host.until(() -> menu.isGlobal && !menu.drawProg && menu.rankName != null && "Ann".equals(menu.rankName[0]));
		assertEquals(score, menu.rankScoreInt[0]);
		assertNull(menu.rankName[1]);
	}

	@Test
	public void listTextSplitsIntoTenRowsWithNullNamesForMissingOnes() {
		RankNet rank = new RankNet();
		// The server URL-encodes names, so "Bo+b" decodes to "Bo b"; only two rows arrive and the
		// other eight names stay null.
		rank.separateData("Ann\t4321\nBo+b\t1200\n");
		assertArrayEquals(new String[] { "Ann", "Bo b", null, null, null, null, null, null, null, null }, rank.getNameList());
		assertEquals(1200, rank.getScoreList()[1]);
	}

	@Test
	public void globalTabWithoutNetworkOrServer() {
		KKomoMainMenu menu = mc.mainMenu;
		host.tap(370, 685);
		host.until(() -> menu.rankDisplay && !menu.drawProg);
		host.network(false);
		host.tap(340, 170);
		assertEquals("Network connect fail!", ShadowToast.getTextOfLatestToast());

		host.network(true);
		// With the server stopped, requestList returns null, and the global tab's progress flag
		// stays set after the frames.
		server.stop(0);
		assertNull(new RankNet().requestList());
		host.tap(340, 170);
		host.until(() -> menu.isGlobal);
		host.frames(10);
		assertTrue(menu.drawProg);
		host.back();
		assertTrue(!menu.rankDisplay && !menu.drawProg);
	}
}
