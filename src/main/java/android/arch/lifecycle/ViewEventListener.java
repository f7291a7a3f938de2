package android.arch.lifecycle;

/**
 * The app's own listener type for view events (it is not part of the library whose package it
 * sits in). The views take it in their set...Listener methods; no caller in the tree invokes a
 * member of it, so it declares none.
 */
public interface ViewEventListener {
}
