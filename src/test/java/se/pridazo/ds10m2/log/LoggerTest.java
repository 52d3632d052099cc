package se.pridazo.ds10m2.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void levelsPropagateUpAndListenersHearEachRise() {
		final List<String> heard = new ArrayList<String>();
		final LogListener listener = new LogListener() {
			public void entryAdded(LogEntry entry) {
				heard.add("added " + entry.getMessage());
			}
			public void entryChanged(LogEntry entry) {
				if (!entry.isRoot()) // the root's level may have risen before this test
					heard.add("changed " + entry.getMessage());
			}
		};
		final LogEntry top = Logger.log("top");
		final LogEntry middle = Logger.log("middle", top);
		Logger.addListener(listener);
		try {
			final LogEntry warning = Logger.log(Logger.Level.WARNING, "warning", middle);
			Logger.log("info", middle);
			Logger.elevate(warning, Logger.Level.INFO);
			Logger.change(middle, "middle2");
			Logger.elevate(middle, Logger.Level.ERROR);
			assertEquals(Arrays.asList("added warning", "changed middle", "changed top",
					"added info", "changed middle2", "changed middle2", "changed top"), heard);
			assertEquals(Logger.Level.WARNING, warning.getOwnLevel());
			assertEquals(Logger.Level.INFO, top.getOwnLevel());
			assertEquals(Logger.Level.ERROR, top.getPropagatedLevel());
			assertEquals(Logger.Level.ERROR, Logger.getLogRoot().getPropagatedLevel());
			assertEquals(1, middle.getChild(1).getIndex());
			assertEquals(3, middle.getChild(1).getDepth());
		} finally {
			Logger.removeListener(listener);
		}
	}
}
