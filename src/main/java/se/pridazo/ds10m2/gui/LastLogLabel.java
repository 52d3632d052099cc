/*
 * Shows the latest top-level log entry in a label and briefly highlights it in its level's color.
 * The constructor registers with Logger, starts a daemon AnimatorThread, and shows the newest root
 * child if one already exists. The entryAdded and entryChanged callbacks go through updateLog,
 * which queues an AnimationEvent. The animator thread takes events from that queue one at a time.
 * For each event it sets the text, fades the background from the level color back to the label's
 * original background, and hands every Swing change to the event thread.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.LogListener;
import se.pridazo.ds10m2.log.Logger;

public class LastLogLabel extends JLabel implements LogListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Captured before any level color is applied; every fade ends on this color, and entries that
	 * are neither ERROR nor WARNING use it as their color.
	 */
	private final Color defaultBg;
	/**
	 * The entry last passed to updateLog; entryChanged re-animates only for this entry, so edits
	 * to older entries do not touch the label.
	 */
	private LogEntry current = null;
	private final AnimatorThread animator;

	public LastLogLabel() {
		super("");
		Logger.addListener(this);
		defaultBg = getBackground();
		// Without this the label would not paint its background and the fade colors would not
		// show.
		setOpaque(true);
		animator = new AnimatorThread();
		animator.start();
		// Show the latest top-level entry, if there already is one
		int numChildren = Logger.getLogRoot().numChildren();
		if (numChildren > 0) {
			// The root's children sit at depth 1, which is the only depth entryAdded accepts.
			entryAdded(Logger.getLogRoot().getChild(numChildren - 1));
		}
	}
	
	private void updateLog(LogEntry entry) {
		current = entry;
		String text = entry.getMessage().trim();
		// Adds a trailing period when one is missing: "Save canceled" becomes "Save canceled.",
		// while "Saving..." is left as it is.
		if (text.charAt(text.length() - 1) != '.') {
			text = text + '.';
		}
		Color color = defaultBg;
		// Only ERROR and WARNING get a highlight color; any other level keeps defaultBg, so its
		// fade shows no visible change.
		switch (entry.getPropagatedLevel()) {
		case ERROR:
			color = Common.errorBg;
			break;
		case WARNING:
			color = Common.warningBg;
			break;
		}
		animator.add(new AnimationEvent(entry, text, color));
	}
	
	@Override
	public void entryAdded(LogEntry entry) {
		// Only top-level entries replace the label; deeper entries are details under them.
		if (entry.getDepth() == 1) {
			updateLog(entry);
		}
	}
	
	@Override
	public void entryChanged(LogEntry entry) {
		if (entry == current) {
			updateLog(entry);
		}
	}
	
	private static class AnimationEvent {
		public final Color color;
		public final String text;
		public final LogEntry source;
		
		public AnimationEvent(LogEntry source, String text, Color color) {
			this.source = source;
			this.text = text;
			this.color = color;
		}
	}
	
	private class AnimatorThread extends Thread {
		private final LinkedList<AnimationEvent> queue =
			new LinkedList<AnimationEvent>();
		
		public AnimatorThread() {
			setDaemon(true);
		}
		
		/**
		 * Drops events from the same entry at the tail of the queue before appending, so a burst
		 * of changes to one entry animates only its latest text and color.
		 */
		public synchronized void add(AnimationEvent e) {
			while (!queue.isEmpty() && queue.getLast().source == e.source) {
				queue.removeLast();
			}
			queue.addLast(e);
			notifyAll();
		}
		
		private synchronized AnimationEvent fetch()
			throws InterruptedException
		{
			while (queue.isEmpty()) {
				wait();
			}
			AnimationEvent e;
			// Skips each event whose text equals the next queued one: with texts [x, x, y], the
			// first x is dropped, the second x is returned, and y stays queued.
			while (true) {
				e = queue.poll();
				AnimationEvent next = queue.peek();
				if (next == null || !next.text.equals(e.text)) {
					return e;
				}
			}
		}
		
		/**
		 * Blends a toward b in 1/256 steps, with x clamped to 0..256; for example a=255, b=0,
		 * x=128 gives 127.
		 */
		private int linterp(int a, int b, int x) {
			x = Math.min(256, Math.max(0, x));
			return (((256 - x) * a) + (x * b)) >> 8;
		}

		@Override
		public void run() {
			int dr = defaultBg.getRed();
			int dg = defaultBg.getGreen();
			int db = defaultBg.getBlue();
			// sb is a 1-pixel line around 5-pixel side padding; pb's 1/6 empty insets add up to
			// the same size, so swapping the two borders does not shift the text.
			final Border sb = BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(new Color(0, 0, 0, 64)),
					BorderFactory.createEmptyBorder(0, 5, 0, 5));
			final Border pb =
				BorderFactory.createEmptyBorder(1, 6, 1, 6);
			EventQueue.invokeLater(() -> setBorder(pb));
			try {
				while (true) {
					AnimationEvent e = fetch();
					final int r = e.color.getRed();
					final int g = e.color.getGreen();
					final int b = e.color.getBlue();
					EventQueue.invokeLater(() -> {
						setBorder(sb);
						setText(e.text);
					});
					// 32 steps of 30 ms, about one second in all. While i is 0 or below, linterp
					// clamps it to 0, so the full level color holds for 17 steps; the next 15
					// steps blend toward defaultBg.
					for (int i = -256; i < 256; i += 16) {
						int cr = linterp(r, dr, i);
						int cg = linterp(g, dg, i);
						int cb = linterp(b, db, i);
						final Color c = new Color(cr, cg, cb);
						EventQueue.invokeLater(() -> setBackground(c));
						Thread.sleep(30);
					}
					EventQueue.invokeLater(() -> {
						setBackground(defaultBg);
						setBorder(pb);
					});
				}
			} catch (final InterruptedException ie) {
				// An interrupt ends the loop for good and leaves the label showing an error
				// message in the error colors.
				EventQueue.invokeLater(() -> {
					setText("AnimatorThread crashed.");
					setBackground(Common.errorBg);
					setForeground(Common.errorFg);
					setOpaque(true);
				});
			}
		}
		
	}
	
}
