package com.sg.dalnefen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command: mvn -q test -Dtest=Play -Dplay=script. Each script line is one of: frames N,
 * tap X Y, drag X1 Y1 X2 Y2, key CODE, back, shot NAME, state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class Play {

	@Test
	public void play() throws Exception {
		// The Driver is given GameCanvas.sleepTime.
		Driver d = new Driver(GameCanvas.sleepTime);
		// -Dplay gives the script path; without it getProperty returns null and Paths.get throws.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			// A blank line becomes [""] and falls to default, as do unknown words; a missing
			// number throws.
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "frames":
				d.frames(Integer.parseInt(w[1]));
				break;
			case "tap":
				d.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "drag":
				d.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				break;
			case "key":
				d.key(Integer.parseInt(w[1]));
				break;
			case "back":
				d.back();
				break;
			case "shot":
				d.shot(w[1]);
				break;
			case "state":
				System.out.println(d.state());
				break;
			default:
				break;
			}
		}
	}
}
