package ru.belvanor.wot;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "loading" dialog shown while a request or a partner's content is on its way.
 */
public class Progress extends ProgressDialog {

    public Progress(Context context) {
        super(context);
        setMessage(context.getString(R.string.loading));
        setCancelable(false);
    }
}
