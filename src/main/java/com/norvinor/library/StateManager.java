/*
 * Holds one process-wide integer state and passes every real change to the registered listeners,
 * in the order they were added.
 */
package com.norvinor.library;

import com.norvinor.library.listener.StateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The bar's state, 1 (collapsed) at first. A listener may remove itself while it is told. */
public class StateManager {

    private static final StateManager INSTANCE = new StateManager();
    /**
     * Each notification loop reads a snapshot, so a listener added or removed during setState only
     * affects the next change.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private int state = 1;

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        // Setting the current value again notifies no one, so a test can reset to 1 without side
        // effects.
        if (newState == state) {
            return;
        }
        int oldState = state;
        state = newState;
        for (StateListener listener : listeners) {
            listener.onStateChanged(oldState, newState);
        }
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }
}
