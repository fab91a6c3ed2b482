/*
 * Lays out a horizontal panel and an absolute container on the JavaFX thread, then reads back the
 * children's positions and sizes, their stacking order and the number of layout passes. The
 * children are plain regions with set preferred widths, so every width follows from simple
 * arithmetic. Reading the results after FXThread.call or FXThread.run returns is possible because
 * those calls wait for the JavaFX thread to finish.
 */
package com.daltevex.crossplatform.javafx;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JavaFXContainersTest {

    private static Region region(String id, double preferredWidth) {
        Region region = new Region();
        region.setId(id);
        region.setPrefWidth(preferredWidth);
        return region;
    }

    @Test
    void weightedChildrenShareWhatTheOthersLeaveInProportion() throws Exception {
        Region fixed = region("fixed", 20);
        Region one = region("one", 50);
        Region three = region("three", 50);
        FXThread.run(() -> {
            JavaFXHorizontalPanel panel = new JavaFXHorizontalPanel();
            // With weight 0 the region keeps its preferred width of 20, leaving 80 of the 100
            // pixels for the others.
            panel.add(JavaFXFactory.getInstance().createComponent(fixed), 0);
            // Added without a weight, this region takes one share against weight 3: 80 / 4 = 20,
            // and the last region gets 60.
            panel.add(JavaFXFactory.getInstance().createComponent(one));
            panel.add(JavaFXFactory.getInstance().createComponent(three), 3);
            Region pane = (Region) panel.getNativeComponent();
            pane.resize(100, 10);
            pane.layout();
        });

        // The x positions add up the widths before each region: 0, then 20, then 20 + 20 = 40.
        assertEquals(Arrays.asList(0.0, 20.0, 40.0), Arrays.asList(fixed.getLayoutX(), one.getLayoutX(), three.getLayoutX()));
        assertEquals(Arrays.asList(20.0, 20.0, 60.0), Arrays.asList(fixed.getWidth(), one.getWidth(), three.getWidth()));
        // Each child is stretched to the panel's height of 10.
        assertEquals(10, three.getHeight());
    }

    @Test
    void anAbsoluteContainerStacksByLayerAndLaysOutOnEachResize() throws Exception {
        Region top = region("top", 0);
        Region bottom = region("bottom", 0);
        Region middle = region("middle", 0);
        int[] layouts = {0};
        Pane pane = FXThread.call(() -> {
            // The layout callback counts its calls and gives the top region half the container's
            // width.
            JavaFXAbsoluteContainer container = new JavaFXAbsoluteContainer((c, width, height) -> {
                layouts[0]++;
                c.setBounds(JavaFXFactory.getInstance().createComponent(top), JavaFXFactory.getInstance().createRectangle(0, 0, width / 2, height));
            });
            // Layers 100, none and 50 are expected to come out as bottom, middle, top, so a region
            // with no layer ranks below layer 50.
            container.addComponent(JavaFXFactory.getInstance().createComponent(top), 100);
            container.addComponent(JavaFXFactory.getInstance().createComponent(bottom));
            container.addComponent(JavaFXFactory.getInstance().createComponent(middle), 50);
            Pane node = (Pane) container.getNativeComponent();
            node.resize(80, 30);
            node.layout();
            // A second layout at the same size must not call the callback again.
            node.layout();
            node.resize(60, 30);
            node.layout();
            return node;
        });

        assertEquals(Arrays.asList(bottom, middle, top), Arrays.<Node>asList(pane.getChildren().toArray(new Node[0])));
        assertEquals(2, layouts[0], "once per size");
        // After the resize to 60, top is 60 / 2 = 30 wide, and the count reaches 2.
        assertEquals(30, top.getWidth());
    }
}
