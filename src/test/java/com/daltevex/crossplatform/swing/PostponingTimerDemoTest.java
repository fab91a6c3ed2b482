/*
 * Drives the timer demo through its buttons and reads its text-area log. The checks cover four
 * things: two quick restarts fold into one trigger, the stop line reports the timer stopped, a
 * restart after a stop triggers again, and the status line reports nothing pending. All component
 * access goes through invokeAndWait on the event thread. The test thread itself only sleeps and
 * polls.
 */
package com.daltevex.crossplatform.swing;

import org.junit.jupiter.api.Test;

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
        // The demo is built on the event thread; the field holds it for the helpers.
        SwingUtilities.invokeAndWait(() -> demo = new PostponingTimerDemo());

        press("Restart");
        press("Restart");
        waitForLines(1);
        // The pause leaves time for any second trigger to appear, so the check on the log's size
        // means something.
        Thread.sleep(1500);
        List<String> lines = lines();
        assertTrue(lines.size() == 1 && lines.get(0).startsWith("SwingTimer{"), "two quick restarts trigger once: " + lines);

        press("Stop");
        // Index 1 is the second logged line, written by the stop.
        assertTrue(lines().get(1).startsWith("Stop SwingTimer{") && lines().get(1).contains("stopped=true"), lines().toString());

        press("Restart");
        waitForLines(3);
        assertTrue(lines().get(2).startsWith("SwingTimer{"), "a restart after the stop triggers again: " + lines());

        press("Status");
        assertTrue(lines().get(3).startsWith("Status SwingTimer{") && lines().get(3).contains("pending=false"), lines().toString());
        // A final stop keeps the timer from firing after the test ends.
        press("Stop");
    }

    private void press(String text) throws Exception {
        // The button is found by its text, and doClick runs its action before invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(() -> ComponentSearch.find(demo, AbstractButton.class, button -> text.equals(button.getText())).doClick());
    }

    private List<String> lines() throws Exception {
        List<String> lines = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Lines are split on newlines and blank ones dropped, so each index counts only logged
            // entries.
            for (String line : ComponentSearch.find(demo, JTextArea.class).getText().split("\n")) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        });
        return lines;
    }

    private void waitForLines(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 seconds.
        while (lines().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(lines().size() >= count, "no trigger logged: " + lines());
    }
}
