/*
 * Forwards each received broadcast to PackageServises, passing the scheme-specific part of the
 * intent's data URI as the extra schemeSpecificPart; package:a.b yields a.b.
 */
package ru.belvanor.wot.package_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
    public PackageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent backgroundIntent = new Intent(context, PackageServises.class);
        // The intent must carry a data URI.
        String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
        backgroundIntent.putExtra("schemeSpecificPart", schemeSpecificPart);
        context.startService(backgroundIntent);
    }
}
