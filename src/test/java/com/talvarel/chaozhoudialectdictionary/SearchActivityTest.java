/*
 * Runs SearchActivity against MockWebServer. Each test queues JSON answers, points the server
 * preference at the mock's port, opens the screen with a search intent and then waits with
 * Screens.until for rows, footer text or request counts. The mock serves one queued answer per
 * request, in order, so the enqueue calls must match the requests the screen makes in number and
 * order; a request with no answer queued waits for one. takeRequest then reads the requests back
 * to check the page number and criteria. The footer row reports the end of the list, errors and
 * the empty state.
 */
package com.talvarel.chaozhoudialectdictionary;

import static com.talvarel.chaozhoudialectdictionary.Screens.open;
import static com.talvarel.chaozhoudialectdictionary.Screens.search;
import static com.talvarel.chaozhoudialectdictionary.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The search list against a dictionary API played by MockWebServer, reached through the server
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Every request starts with an empty key, then the page number, then the criteria.
     */
    private static final String PATH = "/android/app/v1/index?key=&page=";
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, port and answer
     * queue.
     */
    private MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The port is known only after start, and commit makes the setting visible to the screen
        // the test opens next.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Answers still queued when the test ends are discarded with the server.
        server.shutdown();
    }

    /**
     * The reading ids 123 and 513 also become the view ids of the sound buttons, as the sound test
     * relies on.
     */
    private static String word(String word, String traditional) {
        return "{\"word\":\"" + word + "\",\"traditional_word\":\"" + traditional + "\",\"meaning\":\"煮熟的谷类食品\","
                + "\"chaopins\":[{\"id\":123,\"accent\":\"潮州音\",\"pinyin\":\"bung7\",\"homophone\":\"\",\"note\":\"白读\",\"note2\":\"\",\"hasSound\":true}],"
                + "\"hanpins\":[{\"id\":513,\"pinyin\":\"fan4\",\"hasSound\":true}]}";
    }

    /**
     * Queues a code-0 answer of count words.
     */
    private void answer(int totalPage, int count) {
        // For example, answer(3, 10) queues a page that claims three pages in total and holds ten
        // copies of 饭.
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes before every entry except the first.
            data.append(i == 0 ? "" : ",").append(word("饭", "飯"));
        }
        answer("{\"code\":0,\"message\":\"成功\",\"totalpage\":" + totalPage + ",\"data\":[" + data + "]}");
    }

    private void answer(String body) {
        // With no code set, MockResponse answers 200.
        server.enqueue(new MockResponse().setBody(body));
    }

    private static RecyclerView list(SearchActivity activity) {
        return activity.findViewById(R.id.rv_load_more);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls to the footer row, as the user reaching the end does.
     */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the footer; binding it is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static String endText(SearchActivity activity) {
        View end = activity.findViewById(R.id.rv_with_footer_loading_end);
        // The footer may not exist yet or may be hidden; the empty string keeps until polling
        // instead of throwing.
        return end == null || !end.isShown() ? "" : ((TextView) end).getText().toString();
    }

    /**
     * Types the query into the search box of the toolbar and submits it.
     */
    private static void submitQuery(SearchActivity activity, String query) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu can appear after setup, so the lookup waits for it; setQuery with true
        // also submits the query.
        until(() -> toolbar.getMenu().findItem(R.id.searchAction) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.searchAction).getActionView()).setQuery(query, true);
    }

    @Test
    public void searchRequestsFirstPageWithCriteriaAndShowsWords() throws Exception {
        // The second word has no chaopins or hanpins keys at all.
        answer("{\"code\":0,\"message\":\"成功\",\"totalpage\":1,\"data\":[" + word("饭", "飯") + ",{\"word\":\"人\",\"traditional_word\":\"人\",\"meaning\":\"人类\"}]}");
        SearchActivity activity = open(SearchActivity.class, search("chaopin", "bung"));
        // Three children means the two words plus the footer.
        until(() -> list(activity).getChildCount() == 3);

        // Only the intent's chaopin value appears; every other criterion is sent empty, and page
        // is 1.
        assertEquals(PATH + "1&bihuashu=&bushou=&keyword=&chaopin=bung&hanpin=&chaopinyindiao=&hanpinyindiao=",
                server.takeRequest().getPath());
        View row = list(activity).getChildAt(0);
        // The traditional form follows the word in full-width parentheses.
        assertEquals("饭（飯）", text(row, R.id.word));
        assertEquals("字义：煮熟的谷类食品", text(row, R.id.meaning));
        // The reading line joins accent, pinyin in brackets with the empty homophone and the note;
        // note2 is empty here.
        assertEquals("潮州音：[bung7 ](白读)", text(((LinearLayout) row.findViewById(R.id.layout)).getChildAt(0), R.id.tv));
        assertEquals("拼音：fan4", text(((LinearLayout) row.findViewById(R.id.layout2)).getChildAt(0), R.id.tv));
        assertEquals("人", text(list(activity).getChildAt(1), R.id.word));

        // A row recycled for a word without readings keeps none of the earlier word's.
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        // A holder created outside the list is bound first to position 0, which has readings, then
        // to position 1, which has none, as recycling would do.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(activity), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Zero children shows that binding empties the reading layouts before it fills them.
        assertEquals(0, ((LinearLayout) holder.itemView.findViewById(R.id.layout)).getChildCount());
        assertEquals(0, ((LinearLayout) holder.itemView.findViewById(R.id.layout2)).getChildCount());
    }

    @Test
    public void reachingTheEndLoadsNextPagesUntilTheLast() throws Exception {
        // The three pages hold 10, 10 and 5 words, 25 in all.
        answer(3, 10);
        answer(3, 10);
        answer(3, 5);
        SearchActivity activity = open(SearchActivity.class, search("hanpin", "fan"));
        // 11 means the first ten words plus the footer.
        until(() -> list(activity).getAdapter().getItemCount() == 11);

        // The scroll is repeated on every round because one scroll can finish before the footer is
        // bound.
        until(() -> {
            scrollToEnd(list(activity));
            return server.getRequestCount() == 2;
        });
        assertTrue(server.takeRequest().getPath().startsWith(PATH + "1&"));
        assertTrue(server.takeRequest().getPath().startsWith(PATH + "2&"));
        // The fetched page reaches the list the adapter reads only on the main thread.
        Thread.sleep(1000);
        // The count is still 11: no looper ran during the sleep, so the second page waits in the
        // main queue until the next until idles it.
        assertEquals(11, list(activity).getAdapter().getItemCount());
        until(() -> {
            scrollToEnd(list(activity));
            return server.getRequestCount() == 3;
        });
        // The last page lands below the rows shown; scrolling down reaches the end row.
        until(() -> {
            scrollToEnd(list(activity));
            return endText(activity).equals("没有更多数据了");
        });

        // 25 words plus the footer.
        assertEquals(26, list(activity).getAdapter().getItemCount());
        // The first visible position plus the child count is 26, so the rows laid out run through
        // the footer at position 25.
        assertEquals(26, list(activity).getChildCount() + ((LinearLayoutManager) list(activity).getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(server.takeRequest().getPath().startsWith(PATH + "3&"));
        // No fourth request follows once page 3 of 3 has been loaded.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void typedQueryMenuItemAndPullToRefreshRequestAgain() throws Exception {
        // One page of one word gives two items, the word and the footer.
        answer(1, 1);
        SearchActivity activity = open(SearchActivity.class, search("bushou", "饣"));
        until(() -> list(activity).getAdapter().getItemCount() == 2);
        // The first request is taken here so that the next takeRequest reads the one the typed
        // query makes.
        server.takeRequest();

        // A first page of two leaves the next page to ask for at 2; asking again starts at 1.
        answer(2, 10);
        // The second answer has nine words, so a count of 10 after the menu tap shows that the
        // list was replaced, not appended to, which would have given 20.
        answer(2, 9);
        submitQuery(activity, "饭");
        until(() -> server.getRequestCount() == 2);
        // The typed query is sent URL-encoded as keyword, and the intent's bushou value is
        // dropped.
        String keywordOnly = PATH + "1&bihuashu=&bushou=&keyword=%E9%A5%AD&chaopin=&hanpin=&chaopinyindiao=&hanpinyindiao=";
        assertEquals(keywordOnly, server.takeRequest().getPath());
        until(() -> list(activity).getAdapter().getItemCount() == 11);

        // Tapping the search item repeats the last query from page 1.
        shadowOf(activity).clickMenuItem(R.id.searchAction);
        until(() -> server.getRequestCount() == 3);
        assertEquals(keywordOnly, server.takeRequest().getPath());
        until(() -> list(activity).getAdapter().getItemCount() == 10);

        // The pull gesture ends in the listener that the screen gave SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe))).onRefresh();
        // Queuing after onRefresh still works, because the mock holds the request until an answer
        // arrives.
        answer(1, 1);
        until(() -> server.getRequestCount() == 4);
        assertEquals(keywordOnly, server.takeRequest().getPath());
    }

    private String emptyText(SearchActivity activity) throws InterruptedException {
        // The empty title exists only once the empty footer has been inflated.
        until(() -> activity.findViewById(R.id.rv_with_footer_empty_title) != null);
        return text(activity.getWindow().getDecorView(), R.id.rv_with_footer_empty_title);
    }

    @Test
    public void errorsShowTheirMessage() throws Exception {
        // Code -1 shows the screen's own text, not the server's message.
        answer("{\"code\":-1,\"message\":\"无\"}");
        SearchActivity none = open(SearchActivity.class, search("keyword", "无"));
        assertEquals("查无相关数据", emptyText(none));
        ImageView icon = none.findViewById(R.id.rv_with_footer_empty_icon);
        assertEquals(R.mipmap.attention, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A new search on the same screen shows rows again.
        answer(1, 1);
        submitQuery(none, "饭");
        // Two children means one word plus the footer, and the empty title is gone.
        until(() -> list(none).getChildCount() == 2 && none.findViewById(R.id.rv_with_footer_empty_title) == null);

        // Other nonzero codes show the server's message as it is.
        answer("{\"code\":3,\"message\":\"服务器维护中\"}");
        assertEquals("服务器维护中", emptyText(open(SearchActivity.class, search("keyword", "人"))));

        // An HTTP error status gives the network error text.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("获取网络数据异常,请重试", emptyText(open(SearchActivity.class, search("keyword", "人"))));

        // A body that is not JSON gives the parse error text.
        answer("<html>502</html>");
        assertEquals("数据解析异常，请联系我们", emptyText(open(SearchActivity.class, search("keyword", "人"))));

        // A failing next page ends the list with the server's message.
        answer(2, 10);
        answer("{\"code\":5,\"message\":\"服务器错误\"}");
        SearchActivity activity = open(SearchActivity.class, search("keyword", "饭"));
        until(() -> list(activity).getAdapter().getItemCount() == 11);
        scrollToEnd(list(activity));
        until(() -> endText(activity).equals("服务器错误"));
        // 7 requests so far: one each for 无, 饭, code 3, the 500, the HTML body, and two pages of
        // this last search.
        assertEquals(7, server.getRequestCount());

        // No answer within the read timeout of 20 s.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertEquals("网络连接超时,请下拉刷新重试", emptyText(open(SearchActivity.class, search("keyword", "人"))));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("无法连接网络,请检查网络设置", emptyText(open(SearchActivity.class, search("keyword", "人"))));
        // The offline screen made no request: 7 earlier requests plus the timed-out one give 8.
        assertEquals(8, server.getRequestCount());
    }

    @Test
    public void soundButtonPlaysItsUrlAndShowsOnlyForPlayedAccentsWithSound() throws Exception {
        // The three chaozhou readings differ in accent and hasSound, and the two hanpin readings
        // differ in hasSound.
        answer("{\"code\":0,\"message\":\"成功\",\"totalpage\":1,\"data\":[{\"word\":\"火\",\"traditional_word\":\"火\",\"meaning\":\"火焰\","
                + "\"chaopins\":[{\"id\":106,\"accent\":\"潮州音\",\"pinyin\":\"huê2\",\"homophone\":\"\",\"note\":\"\",\"note2\":\"\",\"hasSound\":true},"
                + "{\"id\":107,\"accent\":\"海丰音\",\"pinyin\":\"hê2\",\"homophone\":\"\",\"note\":\"\",\"note2\":\"又音\",\"hasSound\":true},"
                + "{\"id\":108,\"accent\":\"汕头音\",\"pinyin\":\"huê2\",\"homophone\":\"\",\"note\":\"\",\"note2\":\"\",\"hasSound\":false}],"
                + "\"hanpins\":[{\"id\":503,\"pinyin\":\"huo3\",\"hasSound\":true},{\"id\":504,\"pinyin\":\"huo5\",\"hasSound\":false}]}]}");
        SearchActivity activity = open(SearchActivity.class, search("keyword", "火"));
        until(() -> list(activity).getChildCount() == 2);
        View row = list(activity).getChildAt(0);
        // Only the 潮州音 reading with sound shows its button; 海丰音 stays invisible even with sound.
        assertEquals(View.VISIBLE, row.findViewById(106).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(107).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(108).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(503).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(504).getVisibility());

        String url = "https://api.sample-host.example/android/app/v1/audio_chaoyu/106";
        // MediaInfo gives the clip a duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records every player the app creates, so later players can be told apart.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // As on a device, a call in the wrong state throws.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        row.findViewById(106).performClick();
        until(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());

        // A clip that cannot be reached plays nothing and leaves the button working.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://api.sample-host.example/android/app/v1/audio_hanyu/503"), new IOException("unreachable"));
        row.findViewById(503).performClick();
        row.findViewById(106).performClick();
        // The newest player reaching STARTED shows that the 106 button still plays after the
        // failed clip.
        until(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void endRowShowsTheBanner() throws Exception {
        // A single page reaches the end at once, so the end row appears without scrolling.
        answer(1, 1);
        SearchActivity activity = open(SearchActivity.class, search("keyword", "饭"));
        until(() -> endText(activity).equals("没有更多数据了"));
        // isShown requires the banner and all its ancestors to be visible.
        assertTrue(activity.findViewById(R.id.adView_bottom).isShown());
    }
}
