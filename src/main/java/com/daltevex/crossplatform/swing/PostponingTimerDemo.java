/*
 * Builds a small Swing window for trying out a SwingTimer by hand. The constructor creates one
 * timer and wires three buttons to it: Restart calls restart, Stop calls stop, and Status only
 * reads the timer. Each timer firing and each Stop or Status click appends one line to a read-only
 * text area and then moves the caret to the end, so the scroll pane keeps the newest line in view.
 * main hands createAndShowGUI to the event-dispatch thread, which builds, packs and shows the
 * frame.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.timer.CPTimerListener;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class PostponingTimerDemo extends JPanel {
    private static final int ONE_SECOND = 1000;

    private static final String NEW_LINE_DLIM = "\n";

    private JProgressBar progressBar;

    private SwingTimer timer;
    private JButton restartButton;
    private JTextArea taskOutput;

    public PostponingTimerDemo() {
        super(new BorderLayout());

        // The listener reads the taskOutput field each time the timer fires, not when the listener
        // is created, so it writes to the text area assigned further down in this constructor.
        this.timer = new SwingTimer("Test", ONE_SECOND, 20000, true);
        timer.addTimerListener(new CPTimerListener() {
            public void timerTriggered() {
                // String concatenation calls the timer's toString, so each logged line shows
                // whatever SwingTimer reports about its own state at that moment.
                taskOutput.append(timer + NEW_LINE_DLIM);
                taskOutput.setCaretPosition(taskOutput.getDocument().getLength());
            }
        });


        restartButton = new JButton("Restart");
        restartButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                timer.restart();
            }
        });


        final JButton stopButton = new JButton("Stop");
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                timer.stop();
                // The timer is stopped before it is printed, so the logged line shows its state
                // after stopping.
                taskOutput.append("Stop " + timer + NEW_LINE_DLIM);
                taskOutput.setCaretPosition(taskOutput.getDocument().getLength());
            }
        });

        final JButton statusButton = new JButton("Status");
        statusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                taskOutput.append("Status " + timer + NEW_LINE_DLIM);
                taskOutput.setCaretPosition(taskOutput.getDocument().getLength());
            }
        });

        progressBar = new JProgressBar(0, 1);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        taskOutput = new JTextArea(50, 80);
        taskOutput.setMargin(new Insets(5, 5, 5, 5));
        taskOutput.setEditable(false);
        taskOutput.setCursor(null); //inherit the panel's cursor
        JPanel panel = new JPanel();
        panel.add(restartButton);
        panel.add(stopButton);
        panel.add(statusButton);
        panel.add(progressBar);

        // The button row sits along the top and the scrolling log fills the remaining space; the
        // empty border pads every side by 20 pixels.
        add(panel, BorderLayout.PAGE_START);
        add(new JScrollPane(taskOutput), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    }

    /**
     * Create the GUI and show it. For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        JFrame frame = new JFrame("SwingTimerDemo");
        // Closing the window exits the JVM, which also ends a timer that is still running.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the content pane.
        frame.setContentPane(new PostponingTimerDemo());

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
