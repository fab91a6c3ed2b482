/*
 * A borderless icon button that shows its popup menu just below itself each time it is pressed,
 * with a default arrow icon loaded from a resource next to the class.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.helper.WeakActionListeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A button that displays a pop up menu when pressed.
 */
public class DropDownButton extends JButton {

    /**
     * The same menu instance is shown on every press, and callers fill it through getPopupMenu.
     */
    private JPopupMenu popupMenu = new JPopupMenu();

    private final WeakActionListeners actionListeners = new WeakActionListeners();

    public DropDownButton() {
        this(new ImageIcon(DropDownButton.class.getResource("arrowDown.png")));
    }

    public DropDownButton(ImageIcon icon) {
        super(icon);

        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        addActionListener(actionListeners.create(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JPopupMenu popupMenu = getPopupMenu();
                popupMenu.addPopupMenuListener(new PopupMenuListener() {
                	
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    }

                    // A new listener is attached on every press, so removing it here when the menu
                    // closes keeps repeated presses from piling up listeners.
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                        JPopupMenu popupMenu = (JPopupMenu) e.getSource();
                        popupMenu.removePopupMenuListener(this);
                    }

                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }
                });
                // Anchors the menu at the button's bottom-left corner: x is 0 and y equals the
                // button height.
                popupMenu.show(DropDownButton.this, 0, getHeight());
            }
        }, this));
    }
    
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }


}
