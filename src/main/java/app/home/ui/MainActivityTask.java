/*
 * Runnable that runs one MainActivity static step on the activity it holds, chosen by taskType: 0
 * first launch, 1 switch to the Dmn tabs, 2 switch to the main tabs, 3 hide loading and init.
 */
package app.home.ui;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int taskType;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.taskType = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        switch (i) {
            case 0:
                MainActivity.onFirstLaunch(this.activity);
                break;
            case 1:
                MainActivity.switchToDmnTabs(this.activity);
                break;
            case 2:
                MainActivity.switchToMainTabs(this.activity);
                break;
            case 3:
                MainActivity.hideLoadingAndInit(this.activity);
                break;
            // Every other value, including negative ones, runs the startup checks.
            default:
                MainActivity.runStartupChecks(this.activity);
                break;
        }
    }
}
