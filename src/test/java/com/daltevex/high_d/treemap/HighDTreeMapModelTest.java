package com.daltevex.high_d.treemap;

import com.daltevex.crossplatform.javafx.FXThread;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.javafx.JavaFXHighDFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.visual.Visual;
import org.junit.jupiter.api.Test;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import javafx.scene.paint.Color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tree map model the JavaFX High-D factory builds: a leaf per row of the data, sharing the
 * probing, selection and filter of the factory's other views.
 */
class HighDTreeMapModelTest {

    @Test
    void leavesAreTheRowsAndFollowTheProbingSelectionAndFilterOfTheHighDViews() throws Exception {
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(1, 30, 2));
        final JavaFXHighDFactory<Integer, String, Object> factory = FXThread.call(() -> new JavaFXHighDFactory<>(data));
        final HighDTreeMapModel model = FXThread.call(factory::createTreeMapModel);
        final Visual<Color, Integer, String> visual = factory.getVisual();
        model.getSettings().setGroupByByNames("Category 1");
        model.waitUntilReady();

        for (Integer row : data.rows()) {
            final AbstractTreeMapNode leaf = (AbstractTreeMapNode) model.getNode(row);
            assertTrue(leaf.isLeaf());
            assertEquals(row, leaf.getRow());
            assertEquals(data.getValueAt(row, "Category 1"), leaf.getParent().getNodeName());
        }

        // Selecting a group selects the rows below it in the other views
        final AbstractTreeMapNode group = (AbstractTreeMapNode) model.getChildren(model.getRoot()).iterator().next();
        model.getSelection().setSelected(group);
        final Set<Integer> rows = new HashSet<>();
        for (Integer row : data.rows()) {
            if (group.getNodeName().equals(data.getValueAt(row, "Category 1"))) {
                rows.add(row);
            }
        }
        assertEquals(rows, visual.getSelection().getSelectedSet());

        // Rows probed, selected and filtered elsewhere are probed, selected and filtered leaves
        visual.getProbing().setSelected(7);
        assertSame(model.getNode(7), model.getProbing().getSelected());
        visual.getSelection().setSelectedElements(3);
        assertEquals(Set.of(model.getNode(3)), model.getSelection().getSelectedSet());
        visual.getFilter().setFiltered(5, true, this);
        assertTrue(model.getFilter().isFiltered(model.getNode(5)));
        assertEquals(1, model.getFilter().getFilteredCount());
    }

    /**
     * The probing, selection, filter and colour mapping that the views share keep no discarded
     * tree map model.
     */
    @Test
    void theSharedStateKeepsNoDiscardedModel() throws Exception {
        final JavaFXHighDFactory<Integer, String, Object> factory = FXThread.call(() -> new JavaFXHighDFactory<>(new DefaultDataFrame<>(TableHelper.createRandomTableModel(1, 30, 2))));
        final WeakReference<HighDTreeMapModel> model = new WeakReference<>(FXThread.call(factory::createTreeMapModel));
        for (int i = 0; i < 50 && model.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(model.get());
        factory.getVisual().getProbing().setSelected(7);
    }
}
