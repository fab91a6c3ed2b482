/*
 * Builds a Swing popup menu from UICommand objects. Each command becomes a JMenuItem whose title,
 * accelerator, icon and enabled state follow the command's properties through listeners. Clicking
 * an item runs the command, with the click listener created through the menu's WeakActionListeners
 * holder.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.UICommand;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class SwingPopupMenu implements CPPopupMenu<JComponent> {
    JPopupMenu popupMenu;

    public SwingPopupMenu() {
        popupMenu = new JPopupMenu("");
    }
    private final WeakActionListeners actionListeners = new WeakActionListeners();

    public void add(UICommand command) {
        popupMenu.add(createUICommandMenuItem(command, this.actionListeners));
    }

    /**
     * Coordinates x and y are in the invoker's coordinate space; the popup is placed relative to
     * that component.
     */
    @Override
    public void show(JComponent invoker, int x, int y) {
        popupMenu.show(invoker, x, y);
    }


    public static JMenuItem createUICommandMenuItem(final UICommand command, WeakActionListeners actionListeners) {
        final JMenuItem menuItem = new JMenuItem(command.titleProperty().getValue());
        command.titleProperty().addPropertyListener(new PropertyListener<String>() {
            @Override
            public void propertyChanged(PropertyEvent<String> event) {
                menuItem.setText(event.getNewValue());
            }
        });
        // The keystroke and icon properties may be null, in which case no accelerator or icon is
        // set and no listener is attached. The title and enabled properties are dereferenced
        // without a check and must be present.
        if (command.keystrokeProperty() != null) {
            // KeyStroke.getKeyStroke(String) parses text such as "control S" and returns null for
            // text it cannot parse, which leaves the item without an accelerator.
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty().getValue()));

            command.keystrokeProperty().addPropertyListener(new PropertyListener<String>() {
                @Override
                public void propertyChanged(PropertyEvent<String> event) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.getNewValue()));
                }
            });
        }

        if (command.iconProperty() != null) {
            final Object value = command.iconProperty().getValue();
            // Values that are not Icon instances, including null, are skipped both here and in the
            // listener. The item then keeps its previous icon when the property changes to
            // something else.
            if (value instanceof Icon) {
                menuItem.setIcon((Icon) value);
            }
            command.iconProperty().addPropertyListener(new PropertyListener<Object>() {
                @Override
                public void propertyChanged(PropertyEvent<Object> event) {
                    if (event.getNewValue() instanceof Icon) {
                        menuItem.setIcon((Icon) event.getNewValue());
                    }
                }
            });
        }



        menuItem.setEnabled(command.enabledProperty().getValue() && command != null);
        command.enabledProperty().addPropertyListener(new PropertyListener<Boolean>() {
            public void propertyChanged(PropertyEvent<Boolean> event) {
                menuItem.setEnabled(event.getNewValue());
            }
        });
        // The command receives the event source, which is this menu item.
        menuItem.addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                command.execute(event.getSource());
            }
        }, menuItem));

        return menuItem;
    }
}
