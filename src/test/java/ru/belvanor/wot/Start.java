package ru.belvanor.wot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs the app from LoadingActivity against the backend stand-in, as a phone
 * with an ANDROID_ID would, and prints the visible texts of each screen it reaches. Not a test:
 * `mvn test` leaves it out, the README's start command names it.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        print("LoadingActivity", loading.getWindow().getDecorView());

        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        BaseActivity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(BaseActivity.class), next).setup().get();
        print(main.getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("=== " + screen + " ===");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
