/*
 * Contract each partner implements: lifecycle hooks, content entry points, a title and an icon
 * resource.
 */
package ru.belvanor.wot.partners;

public interface IPartnerActions {

    void onResume();

    void onPause();

    void showContent();

    void showLimitedContent();

    void showCommonContent();

    void showNonRewardedVideo();

    String getTitle();

    int getIcon();
}
