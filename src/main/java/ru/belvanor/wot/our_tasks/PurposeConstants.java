/*
 * Integer codes for TaskInfo.purpose, matched by a switch when labelling rows.
 */
package ru.belvanor.wot.our_tasks;

public class PurposeConstants {
    public static final int TASK_FOR_ANDROID = 0;
    public static final int TASK_FOR_PC = 1;
    public static final int VIDEO_TASK = 2;
}
