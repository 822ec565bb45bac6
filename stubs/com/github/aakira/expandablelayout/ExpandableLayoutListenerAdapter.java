/*
 * Stand-in for the expandable-layout library (com.github.aakira), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.github.aakira.expandablelayout;

/** Told before a layout opens or closes; override what you need. */
public abstract class ExpandableLayoutListenerAdapter {
    public void onPreOpen() {
    }

    public void onPreClose() {
    }
}
