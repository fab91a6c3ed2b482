/*
 * Checks that the Start and Stop buttons of the MDS panel drive the model's run. Start sets the
 * model running and shows Stop. Stop cancels the handle the executor returned and brings Start
 * back. The executor is a stub that never runs a command, so the test sees only the scheduling and
 * the cancel, never a layout step.
 */
package com.daltevex.high_d.mds.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.ComponentSearch;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.mds.MDSScatterPlotModel;
import com.daltevex.high_d.mds.tsne.JavaMatrixOperationsFactory;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.timer.CPExecutor;
import org.junit.jupiter.api.Test;

import java.awt.Color;

import javax.swing.AbstractButton;

import static org.junit.jupiter.api.Assertions.*;

class SwingMDSPanelTest {

    @Test
    void startAndStopRunTheEngineOfTheChosenAlgorithm() {
        // A one-element array lets the anonymous Cancelable set the flag and the test read it
        // afterwards.
        final boolean[] cancelled = {false};
        // Neither method runs its command, so the model counts as running while no iteration ever
        // happens, and this flag is the only trace Stop leaves.
        final CPExecutor executor = new CPExecutor() {
            @Override
            public void scheduleLater(Command command) {
            }

            @Override
            public Cancelable scheduleIncremental(Command command) {
                return new Cancelable() {
                    @Override
                    public boolean isCancelled() {
                        return cancelled[0];
                    }

                    @Override
                    public void cancel() {
                        cancelled[0] = true;
                    }
                };
            }
        };
        final MDSScatterPlotModel<Color, Integer, String> model = new MDSScatterPlotModel<>(new DefaultDataFrame<>(TableHelper.createRandomTableModel(1, 50, 3)),
                SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), JavaMatrixOperationsFactory.getInstance(), executor);
        final SwingMDSPanel panel = new SwingMDSPanel(new SwingMDS<>(model));
        final AbstractButton start = ComponentSearch.find(panel, AbstractButton.class, button -> "Start".equals(button.getText()));
        final AbstractButton stop = ComponentSearch.find(panel, AbstractButton.class, button -> "Stop".equals(button.getText()));

        assertTrue(start.isVisible());
        assertFalse(stop.isVisible());
        // doClick fires the button's action listeners at once, so the model's state can be
        // asserted on the next line.
        start.doClick();
        assertTrue(model.isRunning());
        assertTrue(stop.isVisible());
        stop.doClick();
        // The flag is set only through the handle that scheduleIncremental returns, so this proves
        // Start scheduled an incremental command and Stop cancelled it.
        assertTrue(cancelled[0]);
        assertFalse(model.isRunning());
        assertTrue(start.isVisible());
    }
}
