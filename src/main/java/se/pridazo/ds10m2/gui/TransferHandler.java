package se.pridazo.ds10m2.gui;

import se.pridazo.ds10m2.Version;
import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

/**Copies the version selected in a library tree into the slot selected in a slot list.
 * 
 * @param <T> the type of Version handled.
 */
public class TransferHandler<T extends Version> {

	private final CollectionView<T> source;
	private final ConstructionView<T> target;

	public TransferHandler(CollectionView<T> source, ConstructionView<T> target) {
		this.source = source;
		this.target = target;
	}

	/**Copies the selected version into the selected slot, then selects the next slot, so that
	 * repeated transfers fill consecutive slots.
	 */
	public void transfer() {
		final LogEntry entry = Logger.log("Copying...");
		final T version = source.getSelectedVersion();
		final int slot = target.getSelection();
		if (version == null || slot < 0) {
			Logger.change(entry, "Copy failed");
			Logger.log(Logger.Level.WARNING, version == null
					? "No version selected" : "No slot selected", entry);
			return;
		}
		target.getModel().setElementAt(slot, version);
		target.setSelection((slot + 1) % target.constructionSize());
		Logger.change(entry, "Copied " + version.getName() + " ("
				+ version.getFormattedDateTime() + ") to slot " + (slot + 1));
	}
}
