/*
 * Builds a four-column grid from the chaopin JSON table: each group's letter is a full-width
 * header row, followed by its syllables. A side bar scrolls the grid to a chosen header. The flat
 * indexBeans list feeds both the adapter and the span lookup, so the two agree on positions. The
 * navigation drawer opens the other index screens, the advanced search and the about page. The
 * toolbar's home item finishes this screen, and its settings item opens the background setting.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.talvarel.chaozhoudialectdictionary.View.SideBar;
import com.talvarel.chaozhoudialectdictionary.adapter.ChaopinAdapter;
import com.talvarel.chaozhoudialectdictionary.data.Data;
import com.talvarel.chaozhoudialectdictionary.model.IndexBean;
import com.talvarel.chaozhoudialectdictionary.model.IndexJsonBean;
import com.talvarel.chaozhoudialectdictionary.util.BackgroundHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 潮拼索引: the Chaozhou-pinyin syllables of Data.chaopinJson by initial. The launcher screen.
 */
public class IndexChaopinActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Flattened grid rows, filled once in onCreate and read by the span lookup and the side bar
     * listener.
     */
    private List<IndexBean> indexBeans = new ArrayList<>();
    /**
     * Side-bar labels, top to bottom: the group letters of Data.chaopinJson in order.
     */
    private String[] letters = {"A", "B", "BH", "C", "D", "E", "Ê", "G", "GH", "H", "I", "K",
            "L", "M", "N", "NG", "O", "P", "R", "S", "T", "U", "Z"};

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every matched item starts a screen, including the item for this same screen; an
        // unmatched id starts nothing but still closes the drawer.
        if (id == R.id.nav_index_chaopin) {
            startActivity(new Intent(this, IndexChaopinActivity.class));
        } else if (id == R.id.nav_index_hanpin) {
            startActivity(new Intent(this, IndexHanpinActivity.class));
        } else if (id == R.id.nav_index_bushou) {
            startActivity(new Intent(this, IndexBushouActivity.class));
        } else if (id == R.id.nav_index_bihuashu) {
            startActivity(new Intent(this, IndexBihuashuActivity.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_advanced_search) {
            startActivity(new Intent(this, AdvancedSearchActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_chaopin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator off, the toolbar shows the up arrow enabled below instead of
        // the drawer icon.
        toggle.setDrawerIndicatorEnabled(false);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.id_recyclerview);
        sideBar = findViewById(R.id.qib);
        sideBar.setLetters(letters);
        dialogText = findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);

        // The table is parsed from the in-memory string each time the screen is created.
        IndexJsonBean indexJsonBean = new Gson().fromJson(Data.chaopinJson, IndexJsonBean.class);
        // Each group's header (the same letter object in both fields), then its syllables.
        for (int i = 0; i < indexJsonBean.data.size(); i++) {
            String letter = indexJsonBean.data.get(i).letter;
            // For a group with letter L and items x and y, three rows are added: (L, L), (x, L),
            // (y, L).
            indexBeans.add(new IndexBean(letter, letter));
            for (int j = 0; j < indexJsonBean.data.get(i).content.size(); j++) {
                indexBeans.add(new IndexBean(indexJsonBean.data.get(i).content.get(j).item, letter));
            }
        }

        recyclerView.setHasFixedSize(true);
        final ChaopinAdapter adapter = new ChaopinAdapter(this, indexBeans);
        // Four columns; the span sizes below must not exceed this count.
        layoutManager = new GridLayoutManager(this, 4);
        // Group headers take the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reference comparison works because only headers hold the very same String in
                // both fields; an entry whose text equals its letter is a different object and
                // still spans one column.
                return indexBeans.get(position).name == indexBeans.get(position).pinyin ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Looks for the header row of the touched letter, which carries it in both fields;
                // a letter with no group in the data finds nothing and the grid stays put.
                for (int i = 0; i < indexBeans.size(); i++) {
                    if (letter.equals(indexBeans.get(i).pinyin) && letter.equals(indexBeans.get(i).name)) {
                        // The adapter's own position is used, and -1 from it skips the scroll.
                        int position = adapter.findPosition(indexBeans.get(i).pinyin);
                        if (position != -1) {
                            // Offset 0 puts the header at the top edge of the grid.
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onLetterReleased() {
            }
        });

        // Applied last, to the drawer root, so the saved setting and the current orientation pick
        // the image.
        BackgroundHelper.applyBackground(this, drawer, R.mipmap.bg_v, R.mipmap.bg_h);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishing does not return early, so the home press still reaches the superclass
            // handler.
            finish();
        } else if (id == R.id.action_settings) {
            BackgroundHelper.openBackgroundSettings(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
