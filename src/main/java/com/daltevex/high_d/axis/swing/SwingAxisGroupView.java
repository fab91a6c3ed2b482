/*
 * Wraps an axis group's name and collapsed property in a Swing collapsible header built by the
 * shared SwingFactory, and hands out that header's component as the group's view.
 */
package com.daltevex.high_d.axis.swing;

import com.daltevex.crossplatform.CPCollapsibleHeader;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.AxisGroupView;

import javax.swing.JComponent;

public class SwingAxisGroupView implements AxisGroupView<JComponent> {

    private final CPCollapsibleHeader<JComponent> header;

    public SwingAxisGroupView(AxisGroupModel axisGroupModel) {
        // The model is not stored; its name and collapsed property are passed once, at
        // construction.
        header = SwingFactory.getInstance().createCollapsibleHeader(
                axisGroupModel.getName(),
                axisGroupModel.collapsedProperty());
    }

    public void setStyleClass(String... styleClasses) {
        header.setStyleClass(styleClasses);
    }

    @Override
    public JComponent getNativeComponent() {
        return header.getNativeComponent();
    }
}
