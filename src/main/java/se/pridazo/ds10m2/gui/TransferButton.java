package se.pridazo.ds10m2.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import se.pridazo.ds10m2.Version;

/**A button that copies the selected library version into the selected slot.
 * 
 * @param <T> the type of Version handled.
 */
public class TransferButton<T extends Version> extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;
	private final TransferHandler<T> handler;

	public TransferButton(TransferHandler<T> handler) {
		super(Common.transferIcon);
		setToolTipText("Copy to save file");
		this.handler = handler;
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.transfer();
	}
}
