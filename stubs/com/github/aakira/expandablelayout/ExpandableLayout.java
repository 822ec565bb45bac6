/*
 * Stand-in for the expandable-layout library (com.github.aakira), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.github.aakira.expandablelayout;

/** A view that shows or hides its content. */
public interface ExpandableLayout {
    /** Expands a collapsed layout, collapses an expanded one. */
    void toggle();
}
