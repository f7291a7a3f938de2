/*
 * Runnable that, when run, calls WebViewController.notifyShareDone with the controller it was
 * built with.
 */
package app.webview;

class DeferredTaskTwo implements Runnable {
  final WebViewController outer;

  DeferredTaskTwo(WebViewController controller) {
    this.outer = controller;
  }

  @Override
  public void run() {
    WebViewController.notifyShareDone(outer);
  }
}
