/*
 * UI tests for BonusActivity and PromoActivity against the stub server, each run logged in as user
 * 1001. Each test builds the screen with Robolectric and waits until a key view exists. It then
 * clicks and checks toasts, dialogs and HttpData flags. Balances and histories are read back from
 * the stub server to confirm what the server recorded.
 */
package ru.belvanor.wot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.http.HttpHelper;

/** Daily bonus, promo. */
public class BonusAndPromoTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        login();
    }

    /**
     * setup() drives create, start and resume. waitFor then spins the main looper until the given
     * view id resolves, so a test starts only once that view exists.
     */
    private static <T extends Activity> T open(Class<T> screen, int view) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> activity.findViewById(view) != null);
        return activity;
    }

    /** The five days' rewards, "*" after a claimed (enlarged) day. */
    private static String days(Activity bonus) {
        StringBuilder out = new StringBuilder();
        // A claimed day's label is 50dp wide, and the density converts that to pixels: 50 px at
        // density 1.0, 100 px at 2.0. An exact width match marks the day with "*".
        int claimed = (int) (50 * bonus.getResources().getDisplayMetrics().density);
        for (int id : new int[]{R.id.tv_day_one, R.id.tv_day_two, R.id.tv_day_three, R.id.tv_day_four, R.id.tv_day_five}) {
            TextView day = bonus.findViewById(id);
            out.append(day.getText()).append(day.getLayoutParams().width == claimed ? "* " : " ");
        }
        return out.toString();
    }

    @Test
    public void claimingTheBonusCreditsTheNextDayAndHidesTheButton() throws Exception {
        BonusActivity bonus = open(BonusActivity.class, R.id.tv_get_bonus);
        // Before the claim, days one and two are marked. Afterwards day three is marked too, the
        // toast reports 15 coins and the local counter becomes 3. The server balance is 265, which
        // is the 250 shown on the main screen plus 15.
        assertEquals("+5* +10* +15 +20 +50 ", days(bonus));
        bonus.findViewById(R.id.tv_get_bonus).performClick();
        waitFor(() -> bonus.findViewById(R.id.ll_no_bonus).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bonus.findViewById(R.id.tv_get_bonus).getVisibility());
        assertEquals("+5* +10* +15* +20 +50 ", days(bonus));
        assertEquals("Вы получили 15 монет", ShadowToast.getTextOfLatestToast());
        assertEquals(3, data().getDailyBonus());
        assertFalse(data().isCanDailyBonus());
        assertEquals("265", server.balance("1001"));
    }

    @Test
    public void aSecondClaimIsRefusedWithTheServersMessage() throws Exception {
        // The claim goes straight through HttpHelper before the screen opens. The screen still
        // offers the button, but the server refuses the second claim, so the counter stays at 2
        // and the balance stays at 265.
        new HttpHelper(app()).getDailyBonus();
        BonusActivity bonus = open(BonusActivity.class, R.id.tv_get_bonus);
        View button = bonus.findViewById(R.id.tv_get_bonus);
        button.performClick();
        waitFor(() -> "Бонус уже получен, приходите завтра".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled() && button.getVisibility() == View.VISIBLE);
        assertEquals(2, data().getDailyBonus());
        assertEquals("265", server.balance("1001"));
    }

    private static TextView view(int id) {
        // Reads from the latest dialog, which is the promo input dialog opened by the tile.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aGoodPromoCodeIsCreditedOnceAndOpensTheHistory() throws Exception {
        PromoActivity promo = open(PromoActivity.class, R.id.ll_add_promo);
        // "1001" is the user's own code, so it is refused. The button shows the error text,
        // changes back after two seconds, and the promo stays active.
        promo.findViewById(R.id.ll_add_promo).performClick();
        TextView send = view(R.id.btnDialogPromoOK);
        view(R.id.etAddPromo).setText("1001");
        send.performClick();
        waitFor(() -> send.isEnabled());
        assertEquals("Ошибка", send.getText().toString());
        idleFor(2000);
        assertEquals("Добавить", send.getText().toString());
        assertTrue(data().isActivePromo());

        // Another account's code is accepted and the active flag clears. 1.5 s later the button
        // shows its done text. After another 1.5 s the dialog has closed, a toast is shown, the
        // history screen is started and the promo screen finishes.
        view(R.id.etAddPromo).setText("1002");
        send.performClick();
        waitFor(() -> !data().isActivePromo());
        idleFor(1500);
        assertEquals("Готово", send.getText().toString());
        idleFor(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Промокод принят", ShadowToast.getTextOfLatestToast());
        assertEquals(ShowHistoryActivity.class.getName(),
                shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(promo.isFinishing());
        // The balance becomes 250 + 10 = 260. The user's newest history entry has action 8 and the
        // history holds 14 entries. The owner of code 1002 gets an action 9 entry whose id is
        // 1001.
        assertEquals("260", server.balance("1001"));
        assertEquals(8, new JSONObject(server.history("1001").get(0)).getInt("action"));
        assertEquals(14, server.history("1001").size());
        assertEquals("9|1001", new JSONObject(server.history("1002").get(0)).get("action") + "|"
                + new JSONObject(server.history("1002").get(0)).get("id"));
    }

    /**
     * A share tile must start a chooser that wraps an ACTION_SEND. The shared text is returned so
     * the test can check that it carries code 1001.
     */
    private static String shared(Activity promo, int tile) {
        promo.findViewById(tile).performClick();
        Intent chooser = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void aClosedPromoWarnsWithItsValueAndBothSharesCarryTheUsersCode() throws Exception {
        // With promo entry closed, the tile shows a plain message dialog with the required amount
        // and no input field.
        data().setPromoCan(false);
        PromoActivity promo = open(PromoActivity.class, R.id.ll_add_promo);
        promo.findViewById(R.id.ll_add_promo).performClick();
        assertEquals("Ввести промокод можно, когда вы заработаете 10 монет.", view(android.R.id.message).getText().toString());
        assertNull(view(R.id.etAddPromo));

        assertEquals("Мой промокод: 1001. Введи его в приложении и получи бонус!", shared(promo, R.id.ll_share_friends));
        assertEquals("Зарабатывай вместе со мной: https://play.google.com/store/apps/details?id=ru.belvanor.wot&referrer=1001",
                shared(promo, R.id.ll_share_link));
    }
}
