/*
 * Plain holder for one task: name, integer reward, condition text, icon reference, the url opened
 * on tap, and a PurposeConstants code. All fields are public and mutable.
 */
package ru.belvanor.wot.our_tasks;

public class TaskInfo {
    public String name;
    public int reward;
    public String condition;
    public String icon;
    public String url;
    public int purpose;

    public TaskInfo(String name, int reward, String condition, String icon, String url, int purpose) {
        this.name = name;
        this.reward = reward;
        this.condition = condition;
        this.icon = icon;
        this.url = url;
        this.purpose = purpose;
    }
}
