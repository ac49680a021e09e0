package de.prilanor.swampdefense2tv;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher: starts the game on a TV configuration and plays a script of steps, one a line:
 * {@code wait SECONDS}, {@code key NAME} (LEFT, RIGHT, UP, DOWN, CENTER, ENTER, BACK, A, B, X, Y),
 * {@code tap X Y} (virtual 2048x1536 coordinates) and {@code shot NAME}. After each step it prints
 * the game mode; shots are written to target/play/NAME.png. The script is named by -Dscript=FILE.
 * Not part of the normal test run; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		List<String> script = Files.readAllLines(new File(System.getProperty("script", "play/example.txt")).toPath());
		File shots = new File("target/play");
		GameDriver driver = new GameDriver();
		for (String line : script) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			switch (w[0]) {
				case "wait": driver.waitSeconds(Float.parseFloat(w[1])); break;
				case "key": driver.key(w[1]); break;
				case "tap": driver.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "shot": System.out.println("shot " + driver.shot(shots, w[1])); break;
				default: throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.println(line.trim() + " -> " + driver.game.gameMode);
		}
	}
}
