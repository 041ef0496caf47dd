package com.landalix.ComoComo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The run command's JVM, on a script: the logo leads to the menu, Play opens the game, back
 * returns to the menu and back there ends the app (System.exit, which a test JVM can't take);
 * the settings stay between runs.
 */
public class PlayTest {

	/** Runs the run command's JVM on a script; returns what it printed, after checking that it ended cleanly. */
	private static String play(String lines) throws Exception {
		File script = new File("end.txt");
		Files.write(script.toPath(), lines.getBytes());
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Drobolectric.usePreinstrumentedJars=false",
				"--add-opens=java.base/java.io=ALL-UNNAMED", "-cp", cp, "com.landalix.ComoComo.Play", script.getPath())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void logoMenuPlayBackAndBackEnds() throws Exception {
		String out = play("wait 4500\ndown 240 441\nup 240 441\nwait 800\nback\nback\nwait 100\n");
		assertTrue(out, out.contains("> wait 4500\n  KKomoActivity, state 1000"));
		assertTrue(out, out.contains("> up 240 441\n  KKomoActivity, state 0"));
		assertTrue(out, out.contains("> back\n  KKomoActivity, state 1000"));
		assertFalse(out, out.contains("> wait 100"));
	}

	/** SOUND off, then back ends the app: the next run starts with the music off. */
	@Test
	public void soundSettingReachesTheNextRun() throws Exception {
		File prefs = new File("data/data/com.landalix.ComoComo/shared_prefs/KKomoSave.xml");
		prefs.delete();
		String out = play("wait 4500\ndown 240 685\nup 240 685\nback\n");
		assertTrue(out, out.contains("> wait 4500\n  KKomoActivity, state 1000, music on"));
		assertFalse(out, out.contains("Exception"));
		out = play("wait 4500\n");
		assertTrue(out, out.contains("> wait 4500\n  KKomoActivity, state 1000\n"));
		prefs.delete();
	}
}
