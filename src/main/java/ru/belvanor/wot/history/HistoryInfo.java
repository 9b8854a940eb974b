/*
 * Holds one row of payment history parsed from the server response. The constructor stores the raw
 * fields and then calls setType, which turns the server's type number into a layout resource id;
 * the adapter uses that id as the row kind. For some rows setType also rewrites action.
 */
package ru.belvanor.wot.history;

import ru.belvanor.wot.R;

/**
 * Инфо по заявкам pojo - небольшой класс для хранения информации о Заявке
 */

public class HistoryInfo {
    public static final int TYPE_DATE = 0;
    public int id;
    public String name;
    public int action;
    public String sum;
    public String date;
    public String status;
    public String extraInfo;
    public String icon;
    public String detailsOut;
    public String providerPrefix;
    public int providerID;
    /**
     * Holds a layout resource id (date row or payment row), not the raw type number passed to the
     * constructor.
     */
    private int type;

    public HistoryInfo(int type, int id, String name, int action, String sum, String date, String status, String
            extraInfo, String icon, String detailsOut, String providerPrefix, int providerID) {
        this.id = id;
        this.name = name;
        this.action = action;
        this.sum = sum;
        this.date = date;
        this.status = status;
        this.extraInfo = extraInfo;
        this.icon = icon;
        this.detailsOut = detailsOut;
        this.providerPrefix = providerPrefix;
        this.providerID = providerID;
        // Must run after action is assigned, because setType reads action and may overwrite it.
        setType(type);
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        switch (type) {
            case TYPE_DATE:
                this.type = R.layout.item_lv_history_date;
                break;
            default:
                // Action 3 is remapped by the raw type: with type 1 it becomes ACTION_REPAYMENT,
                // with type 2 ACTION_ERROR_PAYMENT, and with any other type it stays 3.
                if(action == 3 && type == 1) {
                    action = ActionHistoryConstants.ACTION_REPAYMENT;
                } else if(action == 3 && type == 2) {
                    action = ActionHistoryConstants.ACTION_ERROR_PAYMENT;
                }
                this.type = R.layout.item_lv_history_payment;

        }
    }
}
