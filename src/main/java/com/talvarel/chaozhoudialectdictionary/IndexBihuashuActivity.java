/*
 * Shows a stroke-count index as a four-column grid. An embedded JSON string is parsed with Gson
 * into IndexJsonBean and flattened into indexList, where each group gives one header entry
 * followed by one entry per item. Header entries span a whole row. The side bar listener scrolls
 * the grid to a header when its letter is chosen. The toolbar, drawer and options menu handle
 * moving between the app's screens.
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
import com.talvarel.chaozhoudialectdictionary.adapter.StrokeAdapter;
import com.talvarel.chaozhoudialectdictionary.model.IndexBean;
import com.talvarel.chaozhoudialectdictionary.model.IndexJsonBean;
import com.talvarel.chaozhoudialectdictionary.util.BackgroundHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 笔划排序
 */

public class IndexBihuashuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /* START 重要 继承 menu 相关函数 */

    // 左侧边栏 item 选择函数
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer entry starts a new activity, even the entry for this screen. The drawer
        // closes afterwards in all cases.
        int id = item.getItemId();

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

        // 点击选项后自动收起侧边栏
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    // 右上角菜单按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // 右上角菜单栏选项的处理函数
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and still falls through to super; the settings item is consumed
        // here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }else if (id == R.id.action_settings) {
            // in app background image setting
            BackgroundHelper.openBackgroundSettings(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /* END 重要 继承 menu 相关函数 */

    private GridLayoutManager layoutManager;


    private RecyclerView recyclerView;
    /**
     * Flat grid data shared by the adapter, the span lookup and the side bar listener, so its
     * indexes are adapter positions.
     */
    private List<IndexBean> indexList = new ArrayList<>();
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Empty, so the side bar is handed no letters here.
     */
    private String[] letters = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_bihuashu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        sideBar = (SideBar) findViewById(R.id.qib);
        sideBar.setLetters(letters);
        dialogText = (TextView) findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);


        //decode JSON
        String bihuashuJson = "{\"code\": 0, \"message\": \"成功\",\"data\":[{\"letter\":\"划数\",\"content\":[{\"item\"=\"1\"},{\"item\"=\"2\"},{\"item\"=\"3\"},{\"item\"=\"4\"},{\"item\"=\"5\"},{\"item\"=\"6\"},{\"item\"=\"7\"},{\"item\"=\"8\"},{\"item\"=\"9\"},{\"item\"=\"10\"},{\"item\"=\"11\"},{\"item\"=\"12\"},{\"item\"=\"13\"},{\"item\"=\"14\"},{\"item\"=\"15\"},{\"item\"=\"16\"},{\"item\"=\"17\"},{\"item\"=\"18\"},{\"item\"=\"19\"},{\"item\"=\"20\"},{\"item\"=\"21\"},{\"item\"=\"22\"},{\"item\"=\"23\"},{\"item\"=\"24\"},{\"item\"=\"25\"},{\"item\"=\"26\"},{\"item\"=\"27\"},{\"item\"=\"28\"},{\"item\"=\"29\"},{\"item\"=\"≥30\"}]}]}";

        // The JSON holds one group with 30 items, from 1 up to ≥30. After flattening, indexList
        // has 31 entries: the header first, then the items.
        Gson gson = new Gson();
        IndexJsonBean indexJsonBean = gson.fromJson(bihuashuJson, IndexJsonBean.class);

        for (int j = 0; j < indexJsonBean.data.size(); j++) {
            // A header passes the group letter as both arguments, the very same String object.
            // Each item passes its own text, then the group's letter.
            IndexBean indexBean = new IndexBean(indexJsonBean.data.get(j).letter,indexJsonBean.data.get(j).letter);
            indexList.add(indexBean);
            for (int k = 0; k < indexJsonBean.data.get(j).content.size(); k++){
                indexBean = new IndexBean(indexJsonBean.data.get(j).content.get(k).item,indexJsonBean.data.get(j).letter);
                indexList.add(indexBean);
            }
        }

        recyclerView.setHasFixedSize(true);
        final StrokeAdapter adapter = new StrokeAdapter(this, indexList);
        // Four spans per row. getSpanSize gives a header all 4 and an item 1, so items sit four to
        // a row under their header.
        layoutManager = new GridLayoutManager(this,4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // 标题行占满一整行，其余每项占一格
                if (position != 0 && indexList.get(position).name != indexList.get(position).pinyin) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        //设置字母导航触摸监听
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Scans for the first header whose name and pinyin both equal the chosen letter.
                // It asks the adapter for that header's position and scrolls it to the top with
                // offset 0. A position of -1 means the adapter has no such entry. The loop stops
                // after the first match either way.
                for (int i = 0; i < indexList.size(); i++) {
                    //查找首字母是否与改变的字母一致
                    if (letter.equals(indexList.get(i).pinyin) && letter.equals(indexList.get(i).name)) {
                        int position = adapter.findPosition(indexList.get(i).pinyin);
                        if (position != -1) {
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

        // In App Background Setting
        BackgroundHelper.applyBackground(this, drawer, R.mipmap.bg_v, R.mipmap.bg_h);
    }
}
