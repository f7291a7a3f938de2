/*
 * Receives a result through onResult, or a notice with a RequestError through onMessage.
 */
package app.net.callback;

import notice.RequestError;

public interface TaskCallback<T> {

  void onResult(String host, boolean result, T response);

  void onMessage(String notice, RequestError requestError);
}
