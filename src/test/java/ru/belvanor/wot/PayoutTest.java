package ru.belvanor.wot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.belvanor.wot.dialogs.PaymentDialogs;
import ru.belvanor.wot.utils.Utilit;

/** Payout form, repeat payout and the payout-error dialog. */
public class PayoutTest extends AppTestBase {
    /**
     * Rebuilt before every test, after login, so each test starts on a main screen that holds a
     * session.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView view(int id) {
        // Looks only in the newest dialog, so a call made after another dialog has opened reads
        // that other dialog's views.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(int id) {
        return view(id).getText().toString();
    }

    /** Waits for the server's answer (the dialog turns cancelable again), then runs the delayed posts. */
    private static void answered(long millis) throws Exception {
        // Taken before waiting so the condition keeps polling the same dialog even if another one
        // opens later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(dialog).isCancelable());
        // The delay lets the button texts and the closing that the code posts after the answer run
        // in order.
        idleFor(millis);
    }

    @Test
    public void theCashoutTileOpensTheFormAndAGoodPayoutIsSent() throws Exception {
        // The tile is looked up in a wait loop because the main screen may not have built it yet
        // when setup returns.
        waitFor(() -> main.findViewById(R.id.ll_cashout) != null);
        main.findViewById(R.id.ll_cashout).performClick();
        // With the sum field empty the figure is 125 for the 250 balance; after a sum of 200 it
        // reads 100, so the shown figure is half the coins.
        assertEquals("К получению: 125 руб.", text(R.id.tv_count_currency));
        view(R.id.etDetailsOut).setText("9001234567");
        // The field puts the +7 prefix in front of typed digits.
        assertEquals("+79001234567", text(R.id.etDetailsOut));
        // A lone dot is typed first so the figure is recomputed from a value that is not a number
        // before the real sum arrives.
        view(R.id.etSumOut).setText(".");
        view(R.id.etSumOut).setText("200");
        assertEquals("К получению: 100 руб.", text(R.id.tv_count_currency));

        TextView ok = view(R.id.btnDialogOutOK);
        ok.performClick();
        // While the request is out the button shows a loading text and is disabled, which keeps a
        // second tap from sending a second payout.
        assertEquals("Загрузка…", ok.getText().toString());
        assertFalse(ok.isEnabled());
        answered(1500);
        assertEquals("Готово", ok.getText().toString());
        idleFor(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Заявка принята", ShadowToast.getTextOfLatestToast());
        // 250 minus the 200 paid out leaves 50.
        assertEquals("50", server.balance("1001"));
        JSONObject row = new JSONObject(server.history("1001").get(0));
        // The newest row is at index 0; the details are stored without the +7 prefix, under action
        // 2 and provider 1.
        assertEquals("2|200|9001234567|1", row.get("action") + "|" + row.get("sum") + "|" + row.get("extra")
                + "|" + row.get("providerID"));

        // Reopening the form fills in the details of the last payout.
        main.findViewById(R.id.ll_cashout).performClick();
        assertEquals("+79001234567", text(R.id.etDetailsOut));
    }

    @Test
    public void theFormRefusesWithItsOwnToastsAndSendsNothing() {
        PaymentDialogs.showDialogOutMoney(main);
        // An overlong number is cut back to ten digits after the prefix.
        view(R.id.etDetailsOut).setText("+7900123456789");
        assertEquals("+79001234567", text(R.id.etDetailsOut));
        // Each case passes the checks before it and fails exactly one: bad details, a sum under
        // 100, and 251 against a balance of 250.
        String[][] cases = {{"x", "250", "Неверные реквизиты"}, {"9001234567", "50", "Минимальная сумма вывода: 100 монет"},
                {"9001234567", "251", "Недостаточно средств"}};
        for (String[] c : cases) {
            view(R.id.etDetailsOut).setText(c[0]);
            view(R.id.etSumOut).setText(c[1]);
            view(R.id.btnDialogOutOK).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A refused form stays open so the user can correct it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("250", server.balance("1001"));
        // 13 rows is the history with nothing added, so no refused case reached the server.
        assertEquals(13, server.history("1001").size());
    }

    @Test
    public void aPayoutTheServerRefusesShowsTheErrorAndUnlocksTheForm() throws Exception {
        // Only the local balance is raised to 1000, so the client check lets 300 through while the
        // server still holds 250 and refuses.
        data().setBalance("1000");
        PaymentDialogs.showDialogOutMoney(main);
        view(R.id.etDetailsOut).setText("9001234567");
        view(R.id.etSumOut).setText("300");
        TextView ok = view(R.id.btnDialogOutOK);
        ok.performClick();
        answered(0);
        assertEquals("Ошибка", ok.getText().toString());
        // On a refusal both the button and the sum field are unlocked again.
        assertTrue(ok.isEnabled() && view(R.id.etSumOut).isEnabled());
        // After the delay the button goes back from the error text to its normal label.
        idleFor(2200);
        assertEquals("Вывести", ok.getText().toString());
        assertEquals("250", server.balance("1001"));
    }

    @Test
    public void detailsAreCheckedByTheirInputType() {
        // The second argument is an Android InputType value: 33 is text with the email variation,
        // 3 phone, 2 number, and 1 plain text, where only the empty string fails.
        assertTrue(Utilit.isDataValid("name@example.com", 33));
        assertFalse(Utilit.isDataValid("name@example", 33));
        assertTrue(Utilit.isDataValid("9001234567", 3));
        assertFalse(Utilit.isDataValid("call me", 3));
        assertTrue(Utilit.isDataValid("12345", 2));
        assertFalse(Utilit.isDataValid("12a", 2));
        assertTrue(Utilit.isDataValid("any text", 1));
        assertFalse(Utilit.isDataValid("", 1));
    }

    @Test
    public void aRepeatedPayoutSendsTheSameDetailsAndSum() throws Exception {
        // The arguments are details, sum, field label, prefix and provider id; the dialog shows
        // the prefix joined to the details and the sum in coins.
        PaymentDialogs.showDialogRepeatPayment(main, "9001234567", "150", "Номер телефона", "+7", 1);
        assertEquals("+79001234567", text(R.id.tv_details_payment));
        assertEquals("150 монет", text(R.id.tv_sum_payment));
        view(R.id.btn_reload_payment_ok).performClick();
        answered(3000);
        assertEquals("Заявка принята", ShadowToast.getTextOfLatestToast());
        // 250 minus 150 leaves 100.
        assertEquals("100", server.balance("1001"));
        JSONObject row = new JSONObject(server.history("1001").get(0));
        assertEquals("150|9001234567|1", row.get("sum") + "|" + row.get("extra") + "|" + row.get("providerID"));
    }

    @Test
    public void aRepeatOverTheBalanceIsRefusedAndThePayoutErrorDialogCloses() throws Exception {
        // 300 is over the 250 balance, so the refusal happens in the client and the history still
        // holds 13 rows.
        PaymentDialogs.showDialogRepeatPayment(main, "9001234567", "300", "Номер телефона", "+7", 1);
        view(R.id.btn_reload_payment_ok).performClick();
        assertEquals("Недостаточно средств", ShadowToast.getTextOfLatestToast());
        assertEquals(13, server.history("1001").size());

        PaymentDialogs.showDialogPaymentError(main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Эта платёжная система сейчас недоступна.", text(android.R.id.message));
        // The positive button of the payment-error dialog only dismisses it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }
}
