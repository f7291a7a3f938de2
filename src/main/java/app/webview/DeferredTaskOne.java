/*
 * Runnable that, when run, calls WebViewController.notifyShareDone with the controller it was
 * built with.
 */
package app.webview;

class DeferredTaskOne implements Runnable {
  final WebViewController outer;

  DeferredTaskOne(WebViewController controller) {
    this.outer = controller;
  }

  @Override
  public void run() {
    WebViewController.notifyShareDone(outer);
  }
}
