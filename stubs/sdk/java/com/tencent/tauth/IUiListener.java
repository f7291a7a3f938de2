// Stand-in for the QQ Connect SDK (com.tencent.tauth, not served: JCenter only): the listener a
// QQ share reports to. Own code; see Tencent for what the stand-in does.
package com.tencent.tauth;

public interface IUiListener {
    /** The share was handed over; response is null here (the real SDK passes QQ's JSON answer). */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
