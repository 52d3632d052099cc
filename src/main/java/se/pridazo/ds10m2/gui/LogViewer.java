/*
 * A window that shows the log tree in a scroll pane, with an icon that follows the root entry's
 * level. With a parent frame, it stays hidden until the parent first opens. It then moves to x =
 * parent width, y = 0 and appears only if it was asked to be visible. The window is disposed when
 * the parent closes. Closing the window itself only hides it while the parent is visible;
 * otherwise it disposes, which detaches it and its tree model from Logger.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.LogListener;
import se.pridazo.ds10m2.log.Logger;

public class LogViewer extends JFrame implements LogListener {

	private static final long serialVersionUID = 1L;
	
	private static final Image errorIcon = ImageLoader.loadImage(
			"log_error_96.png");
	private static final Image warningIcon = ImageLoader.loadImage(
			"log_warning_96.png");
	private static final Image infoIcon = ImageLoader.loadImage(
			"log_info_96.png");
	private final Frame parent;
	private final LogTree tree = new LogTree();
	
	public LogViewer(Frame parent, boolean visible) {
		super("DS-10 Manager Log");
		// Keeps the requested visibility, because visible is forced to false just below when there
		// is a parent.
		final boolean lastVisible = visible;
		setIconImage(infoIcon);
		Logger.addListener(this);
		this.parent = parent;
		if (this.parent != null) {
			visible = false;
			this.parent.addWindowListener(new WindowAdapter() {
				// windowOpened may fire more than once; this flag limits placement and the first
				// show to one time.
				private boolean parentOpened = false;
				private boolean shouldShow = lastVisible;
				@Override
				public void windowClosed(WindowEvent e) {
					// When the parent is closed, this is closed too.
					LogViewer.this.dispose();
				}
				@Override
				public void windowOpened(final WindowEvent e) {
					if (!parentOpened) {
						parentOpened = true;
						LogViewer.this.setLocationRelativeTo(LogViewer.this.parent);
						// This call sets the final position: a parent 800 pixels wide puts the
						// viewer at (800, 0), next to a parent at the screen's left edge.
						LogViewer.this.setLocation(
								LogViewer.this.parent.getSize().width, 0);
						if (shouldShow) {
							LogViewer.this.setVisible(true);
						}
					}
				}
			});
		}
		// The window listener below decides whether closing hides or disposes the window.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (LogViewer.this.parent == null
						|| !LogViewer.this.parent.isVisible()) {
					Logger.removeListener(LogViewer.this);
					LogViewer.this.dispose();
				}
				else {
					// Keep us around since our parent lives.
					LogViewer.this.setVisible(false);
				}
			}
		});
		setPreferredSize(new Dimension(400, 600));
		add(new JScrollPane(tree));
		pack();
		// False whenever a parent was given; the parent listener shows the window later.
		setVisible(visible);
	}
	
	/**Closes the viewer for good: it and its tree's model stop listening to the log.
	 */
	@Override
	public void dispose() {
		Logger.removeListener(this);
		Logger.removeListener((LogTreeModel) tree.getModel());
		super.dispose();
	}
	
	@Override
	public void entryAdded(LogEntry entry) {} // We don't care
	
	@Override
	public void entryChanged(LogEntry entry) {
		if (entry.isRoot()) {
			// Only the root's level sets the window icon.
			switch (entry.getPropagatedLevel()) {
			case ERROR:
				setIconImage(errorIcon);
				break;
			case WARNING:
				setIconImage(warningIcon);
				break;
			case INFO:
			default:
				setIconImage(infoIcon);
				break;
			}
		}
	}
	
}
