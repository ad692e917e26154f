/*
 * Callback that receives the old and new state once for each actual change.
 */
package com.norvinor.library.listener;

/** Told by StateManager when the state changes. */
public interface StateListener {

    void onStateChanged(int oldState, int newState);
}
