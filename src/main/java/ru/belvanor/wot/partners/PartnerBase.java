/*
 * Holds what every partner shares: the current activity, a mode that picks which content
 * showContent opens, a static canClick lock that stops a second partner request while one is
 * running, and one static progress dialog for all partners.
 */
package ru.belvanor.wot.partners;

import ru.belvanor.wot.BaseActivity;
import ru.belvanor.wot.Progress;

public abstract class PartnerBase implements IPartnerActions {

    private final static int MODE_COMMON = 0;
    private final static int MODE_LIMITED = 1;

    private static Progress progress;
    public int mode;

    protected static boolean canClick = true;
    protected BaseActivity activity;

    public PartnerBase(BaseActivity activity) {
        this.activity = activity;
        mode = MODE_COMMON;
    }

    @Override
    public void showContent() {
        if (mode == MODE_COMMON) {
            showCommonContent();
        } else {
            showLimitedContent();
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void showProgress() {
        showHideProgress(true);
    }

    public void hideProgress() {
        showHideProgress(false);
    }

    /**
     * The dialog is built on demand with this instance's activity and set to null on dismiss, so
     * the next show builds a new one. Hiding when none exists first creates one, then dismisses
     * it.
     */
    private void showHideProgress(boolean isVisible) {
        if (progress == null) {
            progress = new Progress(activity);
        }
        if (isVisible) {
            progress.show();
        } else {
            progress.dismiss();
            progress = null;
        }
    }

}
