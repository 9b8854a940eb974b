/*
 * Bonus screen that takes all its behavior from BonusActivityTemplate.
 */
package ru.belvanor.wot;

public class BonusActivity extends BonusActivityTemplate {
}
