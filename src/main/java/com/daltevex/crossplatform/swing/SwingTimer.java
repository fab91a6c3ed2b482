/*
 * Runs a CoalescingTimer on its own daemon thread and forwards each trigger to the listeners held
 * by AbstractCPTimer. With a keep-alive period, a second CoalescingTimer on another daemon thread
 * stops both timers and clears both thread references when it fires. The constructors start no
 * threads; restart starts them and re-creates them after they are cleared or have ended.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.timer.AbstractCPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.timer.CoalescingTimer;
import com.daltevex.timer.Timer;

public class SwingTimer extends AbstractCPTimer {
    private final String name;

    private CoalescingTimer timer;
    private CoalescingTimer keepAliveTimer;

    private Thread timerThread;
    private Thread keepAliveThread;

    public SwingTimer(String name, int delay, boolean postponing) {
        this.name = name;
        this.timer = new CoalescingTimer(delay, postponing);
        this.keepAliveTimer = null;

        timer.addActionListener(new Timer.TimerListener() {
            public void timerTriggered() {
                for (CPTimerListener listener : listeners) {
                    listener.timerTriggered();
                }
            }
        });

    }

    public SwingTimer(String name, int delay, int keepAlive, boolean postponing) {
        this.name = name;

        // The keep-alive period must exceed the trigger delay; this is checked only when
        // assertions are enabled with -ea.
        assert keepAlive > delay;

        this.timer = new CoalescingTimer(delay, postponing);
        this.keepAliveTimer = new CoalescingTimer(keepAlive);
        timer.addActionListener(new Timer.TimerListener() {
            public void timerTriggered() {
                for (CPTimerListener listener : listeners) {
                    listener.timerTriggered();
                }
            }
        });
        keepAliveTimer.addActionListener(new Timer.TimerListener() {
            public void timerTriggered() {
                timer.stop();
                keepAliveTimer.stop();
                keepAliveThread = null;
                timerThread = null;
            }
        });
    }

    @Override
    public void restart() {
        // A new thread is started only when none exists or the previous one has finished. Repeated
        // restarts therefore reuse a running thread and just reset the timer.
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new Thread(timer);
            // The thread name uses the timer's name as a prefix, so name "autosave" gives
            // "autosave$Timer"; a null name falls back to a fixed name.
            timerThread.setName(name != null ? name + "$Timer" : "Coalescing$Timer");
            // Daemon threads do not keep the JVM running at exit.
            timerThread.setDaemon(true);
            timerThread.start();
        }

        // Skipped when the timer was built without keep-alive, since keepAliveTimer is then null.
        if (keepAliveTimer != null && (keepAliveThread == null || !keepAliveThread.isAlive())) {
            keepAliveThread = new Thread(keepAliveTimer);
            keepAliveThread.setName(name != null ? name + "$KeepAlive" : "Coalescing$KeepAlive");
            keepAliveThread.setDaemon(true);
            keepAliveThread.start();
        }

        timer.restart();
        if (keepAliveTimer != null) {
            keepAliveTimer.restart();
        }
    }

    @Override
    public void stop() {
        timer.stop();
        if (keepAliveTimer != null) {
            keepAliveTimer.stop();
        }
    }

    @Override
    public String toString() {
        return "SwingTimer{" +
                "timer=" + timer +
                "timerThread=" + (timerThread != null && timerThread.isAlive()) +
                "keepAliveThread=" + (keepAliveThread != null && keepAliveThread.isAlive()) +
                '}';
    }

}
