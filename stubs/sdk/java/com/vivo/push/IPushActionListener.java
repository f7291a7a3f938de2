// Stand-in for the vivo push SDK (com.vivo.push, not served): only what the app calls. Own code.
package com.vivo.push;

/** Hears the outcome of turning push on: state 0 means it is on. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
