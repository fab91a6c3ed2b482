package com.daltevex.high_d.javafx;

import com.daltevex.crossplatform.javafx.FXThread;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TableCell;
import javafx.scene.layout.TilePane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The README example: the components of one JavaFX factory in one stage, all over one data frame
 * and one visual, so a row selected or probed in one is selected or probed in the others.
 */
class JavaFXHighDFactoryTest {

    @Test
    void theComponentsOfOneFactoryShowInOneStageAndShareTheSelection() throws Exception {
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(3, 300, 5));
        final Object[] parts = FXThread.call(() -> {
            final JavaFXHighDFactory<Integer, String, Object> factory = new JavaFXHighDFactory<>(data);
            final ParallelCoordinates<Node, Color, Integer, String> parallelCoordinates = factory.createParallelCoordinates();
            final TableLens<Node, Color, Integer, String> tableLens = factory.createTableLens();
            final Node details = factory.createDetails().getNativeComponent();
            final List<Node> nodes = List.of(parallelCoordinates.getNativeComponent(), factory.createParallelCoordinatesMatrix().getNativeComponent(),
                    tableLens.getNativeComponent(), factory.createScatterPlot().getNativeComponent(), factory.createMDS().getNativeComponent(),
                    factory.createScatterPlotMatrix().getNativeComponent(), factory.createDistributions().getNativeComponent(),
                    factory.createStatistics().getNativeComponent(), factory.createTreeMap().getNativeComponent(), factory.createTable().getNativeComponent(),
                    factory.createFilters().getNativeComponent(), factory.createCategoricalFilter("Category 1", null).getNativeComponent(),
                    factory.createOrdinalFilter("Value 1", null, 10).getNativeComponent(), details,
                    factory.createClustering().getNativeComponent(), factory.createRegression().getNativeComponent());
            final Stage stage = new Stage();
            stage.setScene(new Scene(new TilePane(nodes.toArray(new Node[0])), 1200, 900));
            stage.show();
            return new Object[]{stage, parallelCoordinates, tableLens, details};
        });
        final ParallelCoordinates<Node, Color, Integer, String> parallelCoordinates = (ParallelCoordinates<Node, Color, Integer, String>) parts[1];
        final TableLens<Node, Color, Integer, String> tableLens = (TableLens<Node, Color, Integer, String>) parts[2];

        FXThread.run(() -> tableLens.getModel().getSelection().setSelectedElements(42, 43));
        assertTrue(parallelCoordinates.getModel().getSelection().isSelected(42));
        assertEquals(2, parallelCoordinates.getModel().getVisual().getMultipleSelected().getObjectCount());

        // The details show the probed row, also once the garbage collector ran
        System.gc();
        FXThread.run(() -> parallelCoordinates.getModel().getProbing().setSelected(7));
        final String value = String.valueOf(data.getValueAt(7, "Value 1"));
        assertTrue(FXThread.await(() -> FXThread.call(() -> ((Node) parts[3]).lookupAll(".table-cell").stream()
                .anyMatch(cell -> value.equals(((TableCell<?, ?>) cell).getText())))));
        FXThread.run(() -> ((Stage) parts[0]).close());
    }
}
