/*
 * Main window. Building it also lays it out and shows it. It adds a tab each for the library's
 * tracks and patches. Each tab places a construction list, a transfer button and a collection tree
 * side by side. A tool pane at the bottom gets the log viewer, both constructions and the library.
 * The log's visibility is read from Settings at start and written back when the window closes.
 */
package se.pridazo.ds10m2.gui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import se.pridazo.ds10m2.Collection;
import se.pridazo.ds10m2.Construction;
import se.pridazo.ds10m2.Library;
import se.pridazo.ds10m2.PatchConstruction;
import se.pridazo.ds10m2.TrackConstruction;
import se.pridazo.ds10m2.Version;

public class DS10ManagerGUI extends JFrame {
    private static final long serialVersionUID = 1L;
    private final LogViewer log;

    public DS10ManagerGUI(Library library) {
        super("DS-10 Manager");

        // Load window icons and set them
        List<Image> icons = ImageLoader.loadImages(
                new String[] { "icon_128.png", "icon_96.png", "icon_64.png",
                        "icon_48.png", "icon_32.png", "icon_24.png",
                        "icon_20.png", "icon_16.png" });
        // loadImages skips images that failed to load, so window icons are set only if at least
        // one loaded.
        if (icons.size() > 0)
            this.setIconImages(icons);

        // Closing disposes this window instead of exiting the whole application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        final TrackConstruction trackConstruction = new TrackConstruction();
        final PatchConstruction patchConstruction = new PatchConstruction();

        // The field log is assigned later in this constructor. The listener reads it only when the
        // window closes, after construction has finished.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Settings.setLogVisible(log.isVisible());
            }
        });

        setLayout(new BorderLayout());

        // Create log panel and pass to toolpane constructor
        log = new LogViewer(this, Settings.getLogVisible());
        ToolPane tools = new ToolPane(log, trackConstruction, patchConstruction,
                library);
        add(tools, BorderLayout.SOUTH);

        JPanel trackPane = createPane(library.getTracks(), trackConstruction);
        JPanel patchPane = createPane(library.getPatches(), patchConstruction);

        JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP,
                JTabbedPane.WRAP_TAB_LAYOUT);
        pane.add("Tracks", trackPane);
        pane.add("Patches", patchPane);

        add(pane, BorderLayout.CENTER);

        pack();
        setVisible(true);
    }

    /**
     * The construction view is built first because the collection view takes its delete key
     * handler, and the transfer handler links the two views. The button shares that key handler so
     * Backspace and Delete still work while it has focus.
     */
    private <T extends Version> JPanel createPane(Collection<T> collection,
            Construction<T> construction) {
        ConstructionView<T> constructionView =
                new ConstructionView<>(construction);
        CollectionView<T> collectionView =
                new CollectionView<>(collection, constructionView);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        TransferButton<T> trans =
                new TransferButton<>(collectionView.transferHandler());
        trans.addKeyListener(constructionView.getDeleteKeyHandler());
        panel.add(constructionView);
        panel.add(trans);
        panel.add(collectionView);
        return panel;
    }
}
