// Stand-in for the Persona.ly SDK, which no package registry serves: only the members this app
// calls. showOffers() opens the offer wall as an ACTION_VIEW intent on a plain https URL of the
// network carrying the app hash and user id given to init, started from the kept application
// context with FLAG_ACTIVITY_NEW_TASK; before init it does nothing.
package ly.persona.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PersonaSdk {

    private static Context context;
    private static String appHash;
    private static String userId;

    private PersonaSdk() {
    }

    public static synchronized void init(Context context, String appHash, String userId) {
        Context app = context.getApplicationContext();
        PersonaSdk.context = app != null ? app : context;
        PersonaSdk.appHash = appHash;
        PersonaSdk.userId = userId;
    }

    public static synchronized void showOffers() {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("https://persona.ly/offers").buildUpon()
                .appendQueryParameter("app_hash", appHash == null ? "" : appHash)
                .appendQueryParameter("user_id", userId == null ? "" : userId)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
