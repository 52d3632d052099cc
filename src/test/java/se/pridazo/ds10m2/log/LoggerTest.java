/*
 * Checks the static Logger in two ways. The first test follows the order and content of listener
 * notices as levels rise through a small tree of entries. The second checks that LastLogLabel sets
 * a new entry's text and colour on the Swing thread, even when the entry is logged from the test
 * thread.
 */
package se.pridazo.ds10m2.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import se.pridazo.ds10m2.gui.LastLogLabel;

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
		// The listener is added after top and middle exist, so their additions are not heard.
		Logger.addListener(listener);
		try {
			// Adding a WARNING under two INFO entries raises middle and then top, so the listener
			// hears one addition followed by two changes.
			final LogEntry warning = Logger.log(Logger.Level.WARNING, "warning", middle);
			Logger.log("info", middle);
			// INFO is not above WARNING, so this does nothing and the listener hears nothing.
			Logger.elevate(warning, Logger.Level.INFO);
			Logger.change(middle, "middle2");
			// The middle entry's own change is heard once. Propagation then starts at its parent,
			// so top is heard next and middle is not heard twice.
			Logger.elevate(middle, Logger.Level.ERROR);
			assertEquals(Arrays.asList("added warning", "changed middle", "changed top",
					"added info", "changed middle2", "changed middle2", "changed top"), heard);
			assertEquals(Logger.Level.WARNING, warning.getOwnLevel());
			assertEquals(Logger.Level.INFO, top.getOwnLevel());
			assertEquals(Logger.Level.ERROR, top.getPropagatedLevel());
			assertEquals(Logger.Level.ERROR, Logger.getLogRoot().getPropagatedLevel());
			assertEquals(1, middle.getChild(1).getIndex());
			// Depth counts from the root: top is 1, middle is 2, and info is 3. Info comes after
			// warning, so its index is 1.
			assertEquals(3, middle.getChild(1).getDepth());
		} finally {
			Logger.removeListener(listener);
		}
	}

	@Test
	public void theLastLogLabelShowsANewEntryOnTheSwingThread() throws Exception {
		final List<Boolean> onSwingThread = new ArrayList<Boolean>();
		// Counts two events: the text is set, and then the first background is set after that
		// text.
		final CountDownLatch shownAndColoured = new CountDownLatch(2);
		new LastLogLabel() {
			private static final long serialVersionUID = 1L;
			@Override
			public void setText(String text) {
				super.setText(text);
				if ("Shown on the label.".equals(text)) {
					record();
				}
			}
			@Override
			public void setBackground(Color bg) {
				super.setBackground(bg);
				// A count of 1 means the text has already been recorded, so only a background set
				// after it is counted.
				if (shownAndColoured.getCount() == 1) {
					record();
				}
			}
			private void record() {
				synchronized (onSwingThread) {
					onSwingThread.add(EventQueue.isDispatchThread());
				}
				shownAndColoured.countDown();
			}
		};
		Logger.log(Logger.Level.WARNING, "Shown on the label");
		// The wait is limited to five seconds, so an update that never arrives fails the test
		// instead of hanging it.
		assertTrue(shownAndColoured.await(5, TimeUnit.SECONDS));
		synchronized (onSwingThread) {
			assertEquals(Arrays.asList(true, true), onSwingThread);
		}
	}
}
