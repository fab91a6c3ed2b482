package com.daltevex.helper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Lets a button reach its listener only weakly: the listener lives as long as this object (a
 * field of the listener's owner), so a button that outlives the owner does not keep it alive.
 * Once the owner is gone, the button's next action removes the stale wrapper.
 */
public class WeakActionListeners {
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    /**
     * @return the wrapper to add to the button
     */
    public ActionListener create(ActionListener listener, final AbstractButton button) {
        listeners.add(listener);
        final WeakReference<ActionListener> reference = new WeakReference<ActionListener>(listener);
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ActionListener target = reference.get();
                if (target != null) {
                    target.actionPerformed(e);
                } else {
                    button.removeActionListener(this);
                }
            }
        };
    }
}
