/*
 * Shows a Construction as a numbered list of slots in a JList. The list model wraps the store. Its
 * setElementAt writes to the store and fires a change event for that one index so the list
 * repaints it. The key handler clears slots. Backspace clears the slot before the selection and
 * wraps from the first slot to the last. Delete clears the selected slot and moves the selection
 * forward with wraparound. The handler is exposed so that other components, such as the collection
 * tree and the transfer button, clear slots too.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import se.pridazo.ds10m2.Construction;
import se.pridazo.ds10m2.Version;

public class ConstructionView<T extends Version>
        extends JScrollPane {
    private static final long serialVersionUID = 1L;

    private final JList list;
    private final ConstructionListModel<T> model;
    private final KeyHandler keyHandler;

    public ConstructionView(Construction<T> store) {
        super();

        this.model = new ConstructionListModel<>(store);
        this.list = new JList(model);
        this.list.setCellRenderer(new ConstructionCellRenderer<>());
        this.keyHandler = new KeyHandler();
        this.list.addKeyListener(keyHandler);
        getViewport().add(list);
        setPreferredSize(new Dimension(250, 400));
    }

    public ConstructionListModel<T> getModel() {
        return model;
    }

    public int getSelection() {
        return list.getSelectedIndex();
    }

    public void setSelection(int index) {
        list.setSelectedIndex(index);
    }

    public int constructionSize() {
        return model.getSize();
    }

    public KeyListener getDeleteKeyHandler() {
        return keyHandler;
    }

    private static class ConstructionCellRenderer<T extends Version>
            extends AbstractCellRenderer
            implements ListCellRenderer {

        /**
         * Adds the pad character on the chosen side until the length is reached; longer strings
         * are returned unchanged.
         */
        private String pad(String str, char pad, int length, boolean left) {
            while (str.length() < length) {
                if (left)
                    str = pad + str;
                else
                    str = str + pad;
            }
            return str;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean selected, boolean focus) {
            // For example, index 0 gives "1. ", which is padded left to "01. ", while index 11
            // gives "12. " unchanged. The monospaced font keeps the columns aligned.
            String str = pad((index + 1) + ". ", '0', 4, true);

            if (value == null)
                return prepare(str, selected, true);
            else if (value instanceof Version) {
                Version v = (Version) value;
                // Names are padded right with spaces to six characters so the date column lines
                // up.
                return prepare(str +
                        pad(v.getName(), ' ', 6, false) + " (" +
                        v.getFormattedDateTime() + ")", selected, true);
            } else
                return prepare(str + "Invalid value object " + value, selected,
                        true);
        }
    }

    public static class ConstructionListModel<T extends Version>
            implements ListModel {
        private final Construction<T> store;
        private final LinkedList<ListDataListener> list =
                new LinkedList<>();

        public ConstructionListModel(Construction<T> store) {
            this.store = store;
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            list.add(l);
        }

        @Override
        public Object getElementAt(int index) {
            return store.get(index);
        }

        /**
         * This is the only method that fires events. A null version marks an empty slot, which is
         * rendered as just its number.
         */
        public void setElementAt(int index, T version) {
            store.set(index, version);
            ListDataEvent e =
                    new ListDataEvent(store, ListDataEvent.CONTENTS_CHANGED,
                            index, index);
            for (ListDataListener l : list)
                l.contentsChanged(e);
        }

        @Override
        public int getSize() {
            return store.size();
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            list.remove(l);
        }
    }

    private class KeyHandler extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent e) {
            int selected = list.getSelectedIndex();
            // Nothing happens without a selection in range.
            if (selected < 0 || selected >= model.getSize())
                return;
            switch (e.getKeyChar()) {
            case KeyEvent.VK_BACK_SPACE:
                // This wraps from the first slot to the last. For example, with 4 slots and slot 0
                // selected, selected becomes 4, so slot 3 is cleared and selected.
                if (selected == 0)
                    selected = model.getSize();
                model.setElementAt(selected - 1, null);
                list.setSelectedIndex(selected - 1);
                break;
            case KeyEvent.VK_DELETE:
                model.setElementAt(selected, null);
                // The modulo wraps forward. For example, clearing slot 3 of 4 moves the selection
                // to slot 0.
                list.setSelectedIndex((selected + 1) % model.getSize());
                break;
            }
        }
    }
}
