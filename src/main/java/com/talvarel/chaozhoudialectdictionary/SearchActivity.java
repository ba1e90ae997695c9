/*
 * Shows paged dictionary search results. onCreate reads the search criteria from the launching
 * intent's extras and calls refresh, which shows the spinner and runs requestPage. requestPage and
 * requestNextPage build a GET query from the criteria fields and page, run it on a new thread with
 * the shared OkHttpClient, and report back only by sending a Message to handler. ResultHandler, on
 * the main thread, installs a fresh adapter for a first page, appends later pages, advances page
 * against totalPage and attaches the refresh and load-more listeners. A submitted toolbar query
 * clears every criterion and searches by keyword alone.
 */
package com.talvarel.chaozhoudialectdictionary;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.talvarel.chaozhoudialectdictionary.adapter.WordAdapter;
import com.talvarel.chaozhoudialectdictionary.util.BackgroundHelper;
import com.talvarel.chaozhoudialectdictionary.model.DictBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private RecyclerViewWithFooter recyclerView;
    /**
     * Created with the activity on the main thread, so it binds to the main Looper; worker threads
     * reach the UI only by sending it messages.
     */
    private Handler handler = new ResultHandler();
    /**
     * Rows the adapter shows; later pages are appended to this same list, so the adapter built
     * around it sees them after a notify.
     */
    private List<DictBean.Word> dictList;
    /**
     * One client serves every request; after a timeout its pending calls are cancelled and its
     * pooled connections dropped, so the next call starts fresh.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    SwipeRefreshLayout refreshLayout;

    private String apiKey;

    /**
     * Page number sent with the next request: reset to 1 for a new search and advanced by the
     * handler after each page that is not the last.
     */
    private int page;
    /**
     * Page count reported by the server with a first page; 0 until then.
     */
    private int totalPage;
    /**
     * Search criteria, filled from the intent extras; each goes into the query string as is,
     * except keyword, which is URL-encoded with Uri.encode.
     */
    private String keyword;
    private String strokeCount;
    private String radical;
    private String chaopin;
    private String chaopinTone;
    private String hanpin;
    private String hanpinTone;

    /**
     * Message codes: the two plain ones carry a list of words in obj, possibly null, and the two
     * _ERROR ones carry a String to show.
     */
    static final int SHOW_NEW_PAGE = 1;
    static final int LOAD_NEXT_PAGE = 2;
    static final int SHOW_NEW_PAGE_ERROR = 11;
    static final int LOAD_NEXT_PAGE_ERROR = 21;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Read once here; every request URL includes it.
        apiKey = BackgroundHelper.getApiKey(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // With the drawer icon off and home-as-up on, the toolbar button acts as up and reaches
        // onOptionsItemSelected as android.R.id.home, which finishes the activity.
        toggle.setDrawerIndicatorEnabled(false);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerViewWithFooter) findViewById(R.id.rv_load_more);
        LoadingFooter footer = new LoadingFooter();
        recyclerView.setFootItem(footer);
        dictList = null;

        // An adapter over a null list is installed at once; the handler replaces it when the first
        // page arrives.
        recyclerView.setAdapter(new WordAdapter(this,dictList));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light
                );
        // Reset first so page, totalPage and every criterion start clean; the extras then
        // overwrite the criteria, and keys missing from the bundle come back null.
        resetSearchParams();
        // Extras are required: getExtras() returns null for an intent without them, and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        keyword = bundle.getString("keyword");
        strokeCount = bundle.getString("bihuashu");
        radical = bundle.getString("bushou");
        chaopin = bundle.getString("chaopin");
        hanpin = bundle.getString("hanpin");
        chaopinTone = bundle.getString("chaopinyindiao");
        hanpinTone = bundle.getString("hanpinyindiao");
        refresh();

        BackgroundHelper.applyBackground(this, drawer, R.mipmap.bg_v, R.mipmap.bg_h);
    }

    /**
     * Runs on the main thread and is where results from the worker threads reach the views and
     * where page is advanced.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NEW_PAGE:
                    // For code 0 this is the freshly parsed list; for code -1 it is whatever
                    // dictList held, which is null after resetSearchParams and so leads to the
                    // empty state.
                    dictList = (List<DictBean.Word>) msg.obj;
                    recyclerView.setAdapter(new WordAdapter(SearchActivity.this, dictList));
                    // Listeners are attached only once a first result or error has been handled;
                    // load-more waits 2 s before fetching the next page, and pull-to-refresh waits
                    // 3 s before fetching page 1 again.
                    recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            recyclerView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    loadMore();
                                }
                            }, 2000);
                        }
                    });
                    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // 加载最新数据
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPage();
                                }
                            }, 3000);
                        }
                    });
                    // Ends the spinner started by refresh() or by a pull.
                    refreshLayout.setRefreshing(false);
                    if (dictList == null) {
                        recyclerView.setEmpty("查无相关数据", R.mipmap.attention);
                    } else if (page == totalPage) {
                        recyclerView.setEnd("没有更多数据了");
                    } else {
                        page += 1;
                    }
                    break;
                case LOAD_NEXT_PAGE:
                    // msg.obj is the page just fetched, or dictList itself on code -1. The page is
                    // merged here, on the main thread, as the adapter reads the same list; a null
                    // list is replaced.
                    if (dictList == null) {
                        dictList = (List<DictBean.Word>) msg.obj;
                    } else if (msg.obj != dictList) {
                        dictList.addAll((List<DictBean.Word>) msg.obj);
                    }
                    // Here page still holds the page just fetched, so reaching totalPage ends the
                    // list; setEnd also redraws the rows just merged.
                    if (page == totalPage) {
                        recyclerView.setEnd("没有更多数据了");
                    } else {
                        recyclerView.getAdapter().notifyDataSetChanged();
                        page += 1;
                    }
                    break;
                case SHOW_NEW_PAGE_ERROR:
                    // Stops the spinner and still attaches the refresh listener, so the user can
                    // pull to retry after a failed first page.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // 加载最新数据
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPage();
                                }
                            }, 3000);
                        }
                    });
                    // obj is the error text from the worker thread or from the offline branch.
                    recyclerView.setEmpty(msg.obj.toString(), R.mipmap.attention);
                    break;
                case LOAD_NEXT_PAGE_ERROR:
                    // page is left unchanged, so the next load-more asks for the same page again.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.setEnd(msg.obj.toString());
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
            // Logs the name of the thread the message ran on, which for this handler is the main
            // thread.
            Log.i(">>>>>>>",Thread.currentThread().getName());

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // The search field lives in the menu, so it is wired here rather than in onCreate.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.searchAction));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // A typed query drops every criterion from the intent along with the paging state
                // and searches by keyword alone.
                resetSearchParams();
                keyword = s;
                refresh();
                // Removes focus from the field; returning true marks the submit as handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to the default handling; searching waits for
                // a submit.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.searchAction) {
            // Same as refresh(): show the indicator, then request page 1 with the current criteria.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    requestPage();
                }
            });

        } else if (id == android.R.id.home) {
            // Up closes this screen rather than opening the drawer.
            finish();

        } else if (id == R.id.action_settings) {
            BackgroundHelper.openBackgroundSettings(this);

            return true;
        }


        // The search item and any unhandled id fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_index_chaopin) {
            Intent intent = new Intent(SearchActivity.this, IndexChaopinActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_index_hanpin) {
            Intent intent = new Intent(SearchActivity.this, IndexHanpinActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_index_bushou) {
            Intent intent = new Intent(SearchActivity.this, IndexBushouActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_index_bihuashu) {
            Intent intent = new Intent(SearchActivity.this, IndexBihuashuActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(SearchActivity.this, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_advanced_search) {
            Intent intent = new Intent(SearchActivity.this, AdvancedSearchActivity.class);
            startActivity(intent);
        }

        // Every item, matched or not, closes the drawer and is reported handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void refresh() {
        // Posted to the view's queue so the indicator is turned on after the view is attached,
        // with the request started in the same step.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestPage();
            }
        });
    }

    /**
     * Clears the list, every criterion and the paging state, so a new search starts at page 1 with
     * no filters left over.
     */
    private void resetSearchParams() {
        dictList = null;
        keyword = "";
        strokeCount = "";
        radical = "";
        chaopin = "";
        hanpin = "";
        page = 1;
        totalPage = 0;
        chaopinTone = "";
        hanpinTone = "";
    }

    /**
     * Fetches page 1 with the current criteria, as its result replaces the list, and reports
     * through SHOW_NEW_PAGE or SHOW_NEW_PAGE_ERROR. When offline, the error is queued without
     * starting a thread.
     */
    private void requestPage() {
        // Set before the URL is built, since the URL reads this.page.
        page = 1;
        if (BackgroundHelper.isNetworkConnected(this)) {
            // The base address comes from the "server" preference, with a built-in default.
            final Request request = new Request.Builder()
                    .get()
                    .url(PreferenceManager.getDefaultSharedPreferences(this).getString("server", "https://api.dictionary.example") + "/android/app/v1/index?key=" + this.apiKey +
                            "&page=" + this.page + "&bihuashu=" + this.strokeCount + "&bushou=" +
                            this.radical + "&keyword=" + Uri.encode(this.keyword) + "&chaopin=" + this.chaopin +
                            "&hanpin=" + this.hanpin + "&chaopinyindiao=" + this.chaopinTone +
                            "&hanpinyindiao=" + this.hanpinTone).build();
            // Gson maps the whole body to DictBean once the code check passes.
            final Gson gson = new Gson();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = SearchActivity.this.httpClient.newCall(request).execute();

                        // A failed status is reported as a failed fetch through the IOException
                        // handler below.
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is kept as a string and parsed
                            // twice: JSONObject for the code, Gson for the data.
                            String src = response.body().string();
                            JSONObject object = new JSONObject(src);
                            System.out.println(object.getInt("code"));
                            // Code 0 means new results, -1 resends the current list, and anything
                            // else shows the server's message; a missing code or message field
                            // raises JSONException.
                            if (object.getInt("code") == 0) {
                                DictBean dictBean = gson.fromJson(src, DictBean.class);
                                // Also stored here on the worker thread, and sent as obj so the
                                // handler installs the same list.
                                SearchActivity.this.dictList = dictBean.data;
                                SearchActivity.this.totalPage = dictBean.totalpage;
                                Message msg = handler.obtainMessage();
                                msg.obj = SearchActivity.this.dictList;
                                msg.what = SHOW_NEW_PAGE;
                                handler.sendMessage(msg);
                            } else if (object.getInt("code") == -1) {
                                Message msg = handler.obtainMessage();
                                msg.obj = SearchActivity.this.dictList;
                                msg.what = SHOW_NEW_PAGE;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.obj = object.getString("message");
                                msg.what = SHOW_NEW_PAGE_ERROR;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // Closing before the throw releases the connection that the unread
                            // body would hold.
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                    } catch (JSONException e) {
                        Message msg = handler.obtainMessage();
                        msg.obj = "数据解析异常，请联系我们";
                        msg.what = SHOW_NEW_PAGE_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (SocketTimeoutException e) {
                        // Cancels every pending call and drops pooled connections so the next
                        // request does not reuse a stalled one.
                        httpClient.dispatcher().cancelAll();
                        httpClient.connectionPool().evictAll();
                        Message msg = handler.obtainMessage();
                        msg.obj = "网络连接超时,请下拉刷新重试";
                        msg.what = SHOW_NEW_PAGE_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message msg = handler.obtainMessage();
                        msg.obj = "获取网络数据异常,请重试";
                        msg.what = SHOW_NEW_PAGE_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }).start();
        }  else {
            Message msg = handler.obtainMessage();
            msg.obj = "无法连接网络,请检查网络设置";
            msg.what = SHOW_NEW_PAGE_ERROR;
            handler.sendMessage(msg);
        }
    }

    /**
     * Fetches the page number currently in page, which the handler has already advanced, with the
     * same criteria, and reports through LOAD_NEXT_PAGE or LOAD_NEXT_PAGE_ERROR; it does not
     * change dictList itself.
     */
    private void requestNextPage() {
        if (BackgroundHelper.isNetworkConnected(this)) {
            final Gson gson = new Gson();
            final Request request = new Request.Builder()
                    .get()
                    .url(PreferenceManager.getDefaultSharedPreferences(this).getString("server", "https://api.dictionary.example") + "/android/app/v1/index?key=" + this.apiKey +
                            "&page=" + this.page + "&bihuashu=" + this.strokeCount + "&bushou=" +
                            this.radical + "&keyword=" + Uri.encode(this.keyword) + "&chaopin=" + this.chaopin +
                            "&hanpin=" + this.hanpin + "&chaopinyindiao=" + this.chaopinTone +
                            "&hanpinyindiao=" + this.hanpinTone + "&key=" + this.apiKey).build();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = SearchActivity.this.httpClient.newCall(request).execute();

                        if (response.isSuccessful()) {
                            String src = response.body().string();
                            JSONObject object = new JSONObject(src);
                            System.out.println(object.getInt("code"));
                            if (object.getInt("code") == 0) {
                                DictBean dictBean = gson.fromJson(src, DictBean.class);
                                // The new page goes to the handler, which merges it on the main
                                // thread.
                                Message msg = handler.obtainMessage();
                                msg.obj = dictBean.data;
                                msg.what = LOAD_NEXT_PAGE;
                                handler.sendMessage(msg);
                            } else if (object.getInt("code") == -1) {
                                Message msg = handler.obtainMessage();
                                msg.obj = SearchActivity.this.dictList;
                                msg.what = LOAD_NEXT_PAGE;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.obj = object.getString("message");
                                msg.what = LOAD_NEXT_PAGE_ERROR;
                                handler.sendMessage(msg);
                            }
                        } else {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                    } catch (JSONException e) {
                        Message msg = handler.obtainMessage();
                        msg.obj = "数据解析异常，请联系我们";
                        msg.what = LOAD_NEXT_PAGE_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (SocketTimeoutException e) {
                        // The client is reset the same way as on a first-page timeout.
                        httpClient.dispatcher().cancelAll();
                        httpClient.connectionPool().evictAll();
                        Message msg = handler.obtainMessage();
                        msg.obj = "网络连接超时,请重试";
                        msg.what = LOAD_NEXT_PAGE_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message msg = handler.obtainMessage();
                        msg.obj = "获取网络数据异常,请重试";
                        msg.what = LOAD_NEXT_PAGE_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Offline: reported as a load error at once, without starting a thread.
            Message msg = handler.obtainMessage();
            msg.obj = "无法连接网络,请检查网络设置";
            msg.what = LOAD_NEXT_PAGE_ERROR;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; back leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Called from the load-more listener after its 2 s delay.
     */
    protected void loadMore() {
        requestNextPage();
    }

    @Override
    protected void onDestroy() {
        // The delayed refresh runnables were posted through this handler and are dropped with it;
        // the load-more delay was posted on recyclerView instead.
        super.onDestroy();

        // Drop pending callbacks and messages of the handler
        handler.removeCallbacksAndMessages(null);
    }

}
