/*
 * Checks CoalescingTimer, which runs its loop as a Runnable on its own thread and fires its action
 * listeners a delay after restart. With the second constructor argument true, every restart
 * postpones the firing, so a burst fires once after it ends; with false, firings still happen
 * during a long burst. stop both drops a pending firing and ends the loop. Timing rests on sleeps,
 * so the waits are generous compared with the delays.
 */
package com.daltevex.timer;

import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoalescingTimerTest {

    /**
     * The daemon thread cannot keep the JVM running if a loop is never stopped.
     */
    private static Thread start(CoalescingTimer timer, AtomicInteger fired) {
        timer.addActionListener(fired::incrementAndGet);
        Thread thread = new Thread(timer);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Test
    void severalRestartsFireOnce() throws InterruptedException {
        CoalescingTimer timer = new CoalescingTimer(100, true);
        AtomicInteger fired = new AtomicInteger();
        start(timer, fired);
        // Five restarts 5 ms apart all fall within the 100 ms delay; the 600 ms wait that follows
        // leaves room for any firing, and the count must be exactly one.
        for (int i = 0; i < 5; i++) {
            timer.restart();
            Thread.sleep(5);
        }
        Thread.sleep(600);
        assertEquals(1, fired.get());
        timer.stop();
    }

    @Test
    void postponingWaitsForTheBurstToEndTheOtherFiresDuringIt() throws InterruptedException {
        CoalescingTimer postponing = new CoalescingTimer(300, true);
        CoalescingTimer coalescing = new CoalescingTimer(300, false);
        AtomicInteger postponed = new AtomicInteger();
        AtomicInteger coalesced = new AtomicInteger();
        start(postponing, postponed);
        start(coalescing, coalesced);
        // 100 restarts 10 ms apart make a burst of about a second, over three times the 300 ms
        // delay, so the non-postponing timer fires at least twice while the postponing one fires
        // none.
        for (int i = 0; i < 100; i++) {
            postponing.restart();
            coalescing.restart();
            Thread.sleep(10);
        }
        assertEquals(0, postponed.get());
        assertTrue(coalesced.get() >= 2, "fired " + coalesced.get());
        Thread.sleep(900);
        assertEquals(1, postponed.get());
        postponing.stop();
        coalescing.stop();
    }

    @Test
    void stopDropsThePendingFiringAndEndsTheLoop() throws InterruptedException {
        CoalescingTimer timer = new CoalescingTimer(100, true);
        AtomicInteger fired = new AtomicInteger();
        Thread thread = start(timer, fired);
        timer.restart();
        // stop ends the loop that is running, so wait until it waits for the firing
        while (thread.getState() != Thread.State.TIMED_WAITING && fired.get() == 0) {
            Thread.sleep(1);
        }
        timer.stop();
        // The 2-second bound on join makes a loop that never ends fail the check instead of
        // hanging.
        thread.join(2000);
        assertFalse(thread.isAlive());
        // Longer than the 100 ms delay, so a firing that had escaped stop would be counted.
        Thread.sleep(200);
        assertEquals(0, fired.get());
    }
}
