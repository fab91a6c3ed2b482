package com.daltevex.crossplatform.swing;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

class PostponingTimerDemoTest {
    private PostponingTimerDemo demo;

    @Test
    void theLogShowsTriggersTheStopAndTheStatus() throws Exception {
        SwingUtilities.invokeAndWait(() -> demo = new PostponingTimerDemo());

        press("Restart");
        press("Restart");
        waitForLines(1);
        Thread.sleep(1500);
        List<String> lines = lines();
        assertTrue(lines.size() == 1 && lines.get(0).startsWith("SwingTimer{"), "two quick restarts trigger once: " + lines);

        press("Stop");
        assertTrue(lines().get(1).startsWith("Stop SwingTimer{") && lines().get(1).contains("stopped=true"), lines().toString());

        press("Restart");
        waitForLines(3);
        assertTrue(lines().get(2).startsWith("SwingTimer{"), "a restart after the stop triggers again: " + lines());

        press("Status");
        assertTrue(lines().get(3).startsWith("Status SwingTimer{") && lines().get(3).contains("pending=false"), lines().toString());
        press("Stop");
    }

    private void press(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(demo, AbstractButton.class, text).doClick());
    }

    private List<String> lines() throws Exception {
        List<String> lines = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (String line : find(demo, JTextArea.class, null).getText().split("\n")) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        });
        return lines;
    }

    private void waitForLines(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (lines().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(lines().size() >= count, "no trigger logged: " + lines());
    }

    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
