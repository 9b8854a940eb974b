/*
 * Tests the paged list in ShowHistoryActivity, row clicks that open ShowMoreInfoActivity, and the
 * text that screen shows for each action and status. Rows are rendered through the adapter's own
 * create and bind calls and flattened to text in the PAGE_0/PAGE_1 format. This lets whole pages
 * of user 1001's stub history be compared as strings. The history and list fields are set by open
 * and used by every row helper, so open must run first.
 */
package ru.belvanor.wot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.belvanor.wot.history.ShowHistoryActivity;
import ru.belvanor.wot.history.ShowMoreInfoActivity;
import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.utils.Constants;

/** History, history details. */
public class HistoryTest extends AppTestBase {
    /**
     * The expected first page, one line per adapter row. A line is either a date row alone or
     * id|details|sum, followed by ">" when the arrow is shown and "!" when the attention mark is.
     * A row whose sum is hidden ends its sum field empty.
     */
    private static final String PAGE_0 = """
            14.12.2026
            Ежедневный бонус|Пополнение|+ 10 монет
            Оплата задания|Пополнение|+ 30 монет
            13.12.2026
            Ежедневный бонус|Пополнение|+ 5 монет
            12.12.2026
            Заявка №18|Заявка на вывод|- 150 монет>
            11.12.2026
            Заявка №17|Ошибка выплаты|>!
            10.12.2026
            Заявка №16|Возврат средств|+ 100 монет
            08.12.2026
            Заявка №15|Выплачено|>
            07.12.2026
            Заявка №15|Заявка на вывод|- 100 монет>
            05.12.2026
            Аккаунт № 998|Друг присоединился|
            Пользователь №998|Доход от друга|+ 5 монет
            """;
    /**
     * The expected second page, which appears as rows 19 to 25 after the scroll.
     */
    private static final String PAGE_1 = """
            03.12.2026
            Бонус за промокод|Пополнение|+ 10 монет
            01.12.2026
            Оплата задания|Пополнение|+ 50 монет
            30.11.2026
            Оплата задания|Пополнение|+ 30 монет
            """;

    private ShowHistoryActivity history;
    private RecyclerView list;

    /**
     * Builds the screen and waits until the adapter holds exactly the given number of rows.
     */
    private void open(int rows) throws Exception {
        history = Robolectric.buildActivity(ShowHistoryActivity.class).setup().get();
        list = history.findViewById(R.id.rv_history);
        loaded(rows);
    }

    /**
     * After the count matches, main-looper tasks due within 100 ms are run, so work posted after
     * the data arrives has finished before rows are read.
     */
    private void loaded(int rows) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        idleFor(100);
    }

    /** Row i as the app's adapter binds it: date, or id|details|sum, ">" for the arrow, "!" for the attention mark. */
    private View row(int i, StringBuilder out) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound directly rather than taken from laid-out children, so
        // any position renders even when it is off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        View v = holder.itemView;
        // Date rows are told apart by having a tv_date view.
        if (v.findViewById(R.id.tv_date) != null) {
            out.append(text(v, R.id.tv_date));
        } else {
            // A hidden sum leaves its field empty, and the marks follow it, as in "Заявка
            // №17|Ошибка выплаты|>!".
            out.append(text(v, R.id.tv_id)).append('|').append(text(v, R.id.tv_details)).append('|')
                    .append(shown(v, R.id.tv_sum) ? text(v, R.id.tv_sum) : "")
                    .append(shown(v, R.id.iv_arrow_go) ? ">" : "").append(shown(v, R.id.iv_attention) ? "!" : "");
        }
        out.append('\n');
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The range is half-open, covering from up to but not including to.
     */
    private String rows(int from, int to) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < to; i++) {
            row(i, out);
        }
        return out.toString();
    }

    /** Clicks every row of page 0 and returns the intents the clicks started. */
    private List<Intent> clickAll() {
        List<Intent> started = new ArrayList<>();
        // 18 is the number of rows in page 0 without a bonus claim, matching open(18) in the
        // callers. A row starts an activity only if it has rl_item and performClick reports a
        // handler. The intents are collected in row order.
        for (int i = 0; i < 18; i++) {
            View item = row(i, new StringBuilder()).findViewById(R.id.rl_item);
            if (item != null && item.performClick()) {
                started.add(shadowOf(history).getNextStartedActivity());
            }
        }
        return started;
    }

    @Test
    public void historyShowsEveryActionAndLoadsTheNextPageOnScrollUntilTheLast() throws Exception {
        login();
        // The claimed bonus's new row moves the second 05.12.2026 row onto the next page: its date row stays one.
        new HttpHelper(app()).getDailyBonus();
        // 19 rows: page 0's 18, plus a date row and the bonus row, minus the one entry pushed to
        // the next page.
        open(19);
        // split is where the last line of PAGE_0 begins. The text before it is rows 2 to 18. That
        // last line followed by PAGE_1 is rows 19 to 25, which is 1 + 6 = 7 rows.
        int split = PAGE_0.indexOf("Пользователь");
        assertEquals(PAGE_0.substring(0, split), rows(2, 19));
        // Scrolling far past the end triggers loading of the next page.
        list.scrollBy(0, 100000);
        loaded(26);
        assertEquals(PAGE_0.substring(split) + PAGE_1, rows(19, 26));
        // Scrolling up and back down after the last page must not load anything more, so the count
        // stays at 26.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        idleFor(100);
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.ll_no_history).getVisibility());
    }

    @Test
    public void onlyPayoutRowsOpenTheirDetailsWithTheRowsExtras() throws Exception {
        login();
        open(18);
        List<Intent> started = clickAll();
        // Exactly the rows drawn with an arrow open details, with actions 2, 32, 4 and 2 in list
        // order. The refund row has no arrow and starts nothing.
        assertEquals(4, started.size());
        String[] actions = {"2", "32", "4", "2"};
        for (int i = 0; i < 4; i++) {
            assertEquals(ShowMoreInfoActivity.class.getName(), started.get(i).getComponent().getClassName());
            assertEquals(actions[i], "" + started.get(i).getIntExtra("action", 0));
        }
        // The third intent comes from the "Выплачено" row of request 15. Its extras carry id, sum,
        // payout details, status, details label, provider prefix and provider id.
        Intent paid = started.get(2);
        assertEquals("15|100|9001234567|2|Номер телефона|+7|1", paid.getIntExtra("id", 0) + "|" + paid.getStringExtra("sum")
                + "|" + paid.getStringExtra("extraInfo") + "|" + paid.getStringExtra("status") + "|"
                + paid.getStringExtra("detailsOut") + "|" + paid.getStringExtra("providerPrefix") + "|"
                + paid.getIntExtra("providerID", 0));
    }

    @Test
    public void anAccountWithoutHistoryShowsThePlaceholder() throws Exception {
        // Logs in with a different advertising id whose account the stub holds no history for, so
        // the list stays empty and the placeholder shows.
        data().setAdvertisingId("b64ce5b9d439392a8d2b1a2d07a89733");
        data().setLoginAnswer(new JSONObject(new HttpHelper(app()).login(data().getAdvertisingId(), "fp")));
        open(0);
        waitFor(() -> history.findViewById(R.id.ll_no_history).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageThatCannotBeReadStillStopsTheSpinner() throws Exception {
        login();
        AtomicBoolean asked = new AtomicBoolean();
        // A second server on a free loopback port answers every path with a data item that holds
        // only a type. compareAndSet sets the flag once a /history request arrives and then keeps
        // it true.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            asked.compareAndSet(false, ex.getRequestURI().getPath().equals("/history"));
            byte[] b = "{\"e\":0,\"data\":[{\"type\":1}]}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        bad.start();
        try {
            Constants.SERVER_URL = "http://127.0.0.1:" + bad.getAddress().getPort();
            history = Robolectric.buildActivity(ShowHistoryActivity.class).setup().get();
            // Passes only once the history request was made and the refresh spinner has stopped
            // despite the unreadable reply.
            waitFor(() -> asked.get() && !history.swipeRefreshLayout.isRefreshing());
        } finally {
            // The finally block stops the server and frees its port even when waitFor throws.
            bad.stop(0);
        }
    }

    @Test
    public void aRefreshReloadsTheFirstPageWithoutDuplicates() throws Exception {
        login();
        open(18);
        // The bonus is claimed after the first load and then the list is refreshed. The list grows
        // to 19 rows, with the new "+ 15" row just above the unchanged page-0 rows, so page 0 is
        // not appended a second time.
        new HttpHelper(app()).getDailyBonus();
        history.adapterRefresh();
        loaded(19);
        assertEquals("Ежедневный бонус|Пополнение|+ 15 монет\n" + PAGE_0.substring(0, PAGE_0.indexOf("Пользователь")),
                rows(1, 19));
    }

    /**
     * Copies the row's extras into an explicit intent for the details screen, then waits until
     * tv_repeat can be found.
     */
    private ShowMoreInfoActivity details(Intent extras) throws Exception {
        Intent intent = new Intent(app(), ShowMoreInfoActivity.class).putExtras(extras);
        ShowMoreInfoActivity screen = Robolectric.buildActivity(ShowMoreInfoActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.tv_repeat) != null);
        return screen;
    }

    /**
     * Collects the text of each field, with "-" for a hidden one, and ends each with "|". So a
     * hidden comment gives "-|", while a visible empty comment gives "|".
     */
    private static String texts(BaseActivity screen) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tv_id_item_history, R.id.tv_details_item_history, R.id.tv_sum_item_history,
                R.id.tv_extra_info, R.id.tv_status, R.id.tv_comment, R.id.tv_repeat}) {
            View v = screen.findViewById(id);
            out.append(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() : "-").append('|');
        }
        return out.toString();
    }

    @Test
    public void aPaidRowsDetailsOfferToRepeatTheSamePayout() throws Exception {
        login();
        open(18);
        ShowMoreInfoActivity screen = details(clickAll().get(2));
        // For a paid row, the repeat button opens the payout dialog filled with prefix plus number
        // ("+7" + "9001234567") and the sum.
        assertEquals("Заявка №15|Выплачено|100|Номер телефона: 9001234567|Выплачено|-|Повторить выплату|", texts(screen));
        screen.findViewById(R.id.tv_repeat).performClick();
        assertEquals("+79001234567", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_details_payment)).getText().toString());
        assertEquals("100 монет", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sum_payment)).getText().toString());
    }

    @Test
    public void detailsFollowTheActionAndStatus() throws Exception {
        login();
        // A single intent is reused, and each putExtra overwrites its key, so later cases keep the
        // earlier action and status unless changed. For example, the status "10" case still has
        // action 32.
        Intent e = new Intent().putExtra("id", 17).putExtra("sum", "200").putExtra("extraInfo", "name@example")
                .putExtra("detailsOut", "Адрес e-mail").putExtra("providerPrefix", "").putExtra("providerID", 2);
        assertEquals("Заявка №17|Заявка на вывод|-200|Адрес e-mail: name@example|Ожидает обработки||-|",
                texts(details(e.putExtra("action", 2).putExtra("status", "0"))));
        assertEquals("Заявка №17|Возврат средств|+200|Аккаунт № 1001|-|-|-|",
                texts(details(e.putExtra("action", 31))));
        assertEquals("Заявка №17|Ошибка выплаты|200|Адрес e-mail: name@example|Отклонено: повторный аккаунт|"
                + "Заявка отклонена. Если вы не согласны, напишите в поддержку.|-|",
                texts(details(e.putExtra("action", 32).putExtra("status", "9"))));
        ShowMoreInfoActivity screen = details(e.putExtra("status", "10"));
        assertEquals("Заявка №17|Ошибка выплаты|200|Адрес e-mail: name@example|Отклонено: неверные реквизиты|"
                + "Проверьте реквизиты и отправьте заявку снова.|Изменить реквизиты и повторить|", texts(screen));
        screen.findViewById(R.id.tv_repeat).performClick();
        assertEquals("Адрес e-mail", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etDetailsOut)).getHint().toString());

        // Status "3" with provider 9 makes the repeat button show a message dialog instead of the
        // payout form.
        screen = details(e.putExtra("status", "3").putExtra("providerID", 9));
        screen.findViewById(R.id.tv_repeat).performClick();
        assertEquals("Эта платёжная система сейчас недоступна.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
