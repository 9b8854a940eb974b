package ru.belvanor.wot.package_receiver;

import android.app.IntentService;
import android.content.Intent;

import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.utils.Log;

/**
 * Reports an installed package to the server, which credits a task that asked for it.
 */
public class PackageServises extends IntentService {
    private static final String TAG = "PackageServises";

    public PackageServises() {
        super(TAG);
    }

    /**
     * Runs on the worker thread, so the request blocks here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String packageName = intent.getStringExtra("schemeSpecificPart");
        Log.d(TAG, packageName);
        new HttpHelper(this).sendInstalledPackage(packageName);
    }
}
