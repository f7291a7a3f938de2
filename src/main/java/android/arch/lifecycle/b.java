package android.arch.lifecycle;

/**
 * The app's own listener type (R8 left it under a library package name; it is not part of that
 * library). The views take it in their set...Listener methods; no caller in the tree invokes a
 * member of it, so it declares none.
 */
public interface b {
}
