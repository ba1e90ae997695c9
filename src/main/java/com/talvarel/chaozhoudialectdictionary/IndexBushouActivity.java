/*
 * Shows a grid of Chinese radicals grouped by stroke count, with a side bar for jumping to a
 * group, a navigation drawer leading to the other index screens, and an options menu for
 * background settings. onCreate parses an embedded JSON string with Gson and flattens it into
 * indexBeans: one header entry per group, followed by one entry per radical that carries the group
 * label. That one list is shared by the adapter, the span lookup and the side bar listener. The
 * span lookup makes headers fill a row, and a side bar selection scans the list for the matching
 * header before scrolling to it.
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
import com.talvarel.chaozhoudialectdictionary.adapter.RadicalAdapter;
import com.talvarel.chaozhoudialectdictionary.util.BackgroundHelper;
import com.talvarel.chaozhoudialectdictionary.model.IndexBean;
import com.talvarel.chaozhoudialectdictionary.model.IndexJsonBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IndexBushouActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Flat list in display order; it is filled in onCreate before the adapter is built and is
     * never resized afterwards.
     */
    private List<IndexBean> indexBeans = new ArrayList<>();
    /**
     * These labels must match the group "letter" strings in the JSON exactly, because a side bar
     * selection finds its header by string equality; there are 17 labels for 17 groups.
     */
    private String[] letters = {"常用", "1划", "2划", "3划", "4划", "5划",
            "6划", "7划", "8划", "9划", "10划",
            "11划", "12划", "13划", "14划", "15划", "16划"};

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each choice starts a new activity with a plain Intent that carries no flags.
        if (id == R.id.nav_index_chaopin) {
            startActivity(new Intent(this, IndexChaopinActivity.class));
        } else if (id == R.id.nav_index_hanpin) {
            startActivity(new Intent(this, IndexHanpinActivity.class));
        } else if (id == R.id.nav_index_bushou) {
            // Choosing the current index opens another copy of this screen; whether that copy is
            // reused depends on the declared launch mode.
            startActivity(new Intent(this, IndexBushouActivity.class));
        } else if (id == R.id.nav_index_bihuashu) {
            startActivity(new Intent(this, IndexBihuashuActivity.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_advanced_search) {
            startActivity(new Intent(this, AdvancedSearchActivity.class));
        }

        // The drawer closes after every choice, including an unmatched id; returning true marks
        // the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, so the activity only finishes when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_bushou);
        Toolbar toolbar =  findViewById( R.id.toolbar );
        setSupportActionBar( toolbar);
        DrawerLayout drawer =  findViewById( R.id.drawer_layout );
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close );
        drawer.setDrawerListener( toggle );
        toggle.syncState();

        // Hiding the drawer icon lets the up arrow enabled below appear in its place; pressing it
        // finishes the activity in onOptionsItemSelected.
        toggle.setDrawerIndicatorEnabled(false);

        NavigationView navigationView =  findViewById( R.id.nav_view );
        navigationView.setNavigationItemSelectedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById( R.id.id_recyclerview );
        sideBar = findViewById( R.id.qib );
        // The side bar gets the group labels and the TextView it works with before its listener is
        // set further down.
        sideBar.setLetters( letters );
        dialogText = findViewById( R.id.text_dialog );
        sideBar.setTextView( dialogText );

        // Radicals grouped by stroke count
        Gson gson = new Gson();
        // The item pairs use = rather than a colon. Gson's fromJson reads leniently and accepts =
        // as a name separator, so the string only parses while it goes through that lenient
        // reader.
        IndexJsonBean indexJsonBean = gson.fromJson("{\"code\": 0, \"message\": \"成功\",\"data\":[{\"letter\":\"常用\",\"content\":[{\"item\"=\"钅\"},{\"item\"=\"金\"},{\"item\"=\"釒\"}," +
                "{\"item\"=\"木\"},{\"item\"=\"艹\"},{\"item\"=\"艸\"},{\"item\"=\"氵\"},{\"item\"=\"水\"},{\"item\"=\"灬\"},{\"item\"=\"火\"},{\"item\"=\"土\"}]}," +
                "                {\"letter\":\"1划\",\"content\":[{\"item\"=\"一\"},{\"item\"=\"丨\"},{\"item\"=\"丿\"},{\"item\"=\"、\"},{\"item\"=\"乙\"}]}," +
                "                {\"letter\":\"2划\",\"content\":[{\"item\"=\"二\"},{\"item\"=\"十\"},{\"item\"=\"厂\"},{\"item\"=\"匚\"},{\"item\"=\"匸\"},{\"item\"=\"刂\"},{\"item\"=\"卜\"}," +
                "{\"item\"=\"卩\"},{\"item\"=\"阝\"},{\"item\"=\"冂\"},{\"item\"=\"亻\"},{\"item\"=\"儿\"},{\"item\"=\"八\"},{\"item\"=\"人\"},{\"item\"=\"勹\"},{\"item\"=\"冖\"},{\"item\"=\"几\"}," +
                "{\"item\"=\"冫\"},{\"item\"=\"刀\"},{\"item\"=\"力\"},{\"item\"=\"凵\"},{\"item\"=\"厶\"},{\"item\"=\"亠\"},{\"item\"=\"讠\"},{\"item\"=\"廴\"},{\"item\"=\"又\"}]}," +
                "               {\"letter\":\"3划\",\"content\":[{\"item\"=\"艹\"},{\"item\"=\"屮\"},{\"item\"=\"彳\"},{\"item\"=\"巛\"},{\"item\"=\"辶\"},{\"item\"=\"寸\"}" +
                ",{\"item\"=\"大\"},{\"item\"=\"干\"},{\"item\"=\"工\"},{\"item\"=\"弓\"},{\"item\"=\"廾\"},{\"item\"=\"广\"},{\"item\"=\"己\"},{\"item\"=\"彐\"},{\"item\"=\"彑\"}," +
                "{\"item\"=\"巾\"},{\"item\"=\"口\"},{\"item\"=\"囗\"},{\"item\"=\"马\"},{\"item\"=\"门\"},{\"item\"=\"宀\"},{\"item\"=\"女\"},{\"item\"=\"犭\"},{\"item\"=\"山\"},{\"item\"=\"彡\"}," +
                "{\"item\"=\"尸\"},{\"item\"=\"饣\"},{\"item\"=\"士\"},{\"item\"=\"扌\"},{\"item\"=\"氵\"},{\"item\"=\"纟\"},{\"item\"=\"巳\"},{\"item\"=\"土\"},{\"item\"=\"文\"}," +
                "{\"item\"=\"夕\"},{\"item\"=\"小\"},{\"item\"=\"忄\"},{\"item\"=\"幺\"},{\"item\"=\"弋\"},{\"item\"=\"尢\"},{\"item\"=\"夂\"},{\"item\"=\"子\"}]}," +
                "               {\"letter\":\"4划\",\"content\":[{\"item\"=\"贝\"},{\"item\"=\"比\"},{\"item\"=\"灬\"},{\"item\"=\"车\"},{\"item\"=\"歹\"},{\"item\"=\"斗\"}," +
                "{\"item\"=\"厄\"},{\"item\"=\"方\"},{\"item\"=\"风\"},{\"item\"=\"父\"},{\"item\"=\"戈\"},{\"item\"=\"户\"},{\"item\"=\"火\"},{\"item\"=\"见\"},{\"item\"=\"斤\"}," +
                "{\"item\"=\"毛\"},{\"item\"=\"冃\"},{\"item\"=\"木\"},{\"item\"=\"牛\"},{\"item\"=\"牜\"},{\"item\"=\"爿\"},{\"item\"=\"片\"},{\"item\"=\"攴\"}," +
                "{\"item\"=\"攵\"},{\"item\"=\"气\"},{\"item\"=\"欠\"},{\"item\"=\"犬\"},{\"item\"=\"日\"},{\"item\"=\"礻\"},{\"item\"=\"手\"},{\"item\"=\"殳\"},{\"item\"=\"水\"}," +
                "{\"item\"=\"瓦\"},{\"item\"=\"王\"},{\"item\"=\"韦\"},{\"item\"=\"毋\"},{\"item\"=\"心\"},{\"item\"=\"牙\"},{\"item\"=\"曰\"},{\"item\"=\"月\"},{\"item\"=\"爫\"}," +
                "{\"item\"=\"支\"},{\"item\"=\"止\"},{\"item\"=\"爪\"}]}," +
                "                {\"letter\":\"5划\",\"content\":[{\"item\"=\"白\"},{\"item\"=\"甘\"},{\"item\"=\"瓜\"},{\"item\"=\"禾\"},{\"item\"=\"钅\"},{\"item\"=\"立\"}" +
                ",{\"item\"=\"龙\"},{\"item\"=\"矛\"},{\"item\"=\"皿\"},{\"item\"=\"母\"},{\"item\"=\"目\"},{\"item\"=\"疒\"},{\"item\"=\"鸟\"},{\"item\"=\"皮\"},{\"item\"=\"生\"}," +
                "{\"item\"=\"石\"},{\"item\"=\"矢\"},{\"item\"=\"示\"},{\"item\"=\"罒\"},{\"item\"=\"田\"},{\"item\"=\"玄\"},{\"item\"=\"穴\"},{\"item\"=\"疋\"},{\"item\"=\"业\"}," +
                "{\"item\"=\"衤\"},{\"item\"=\"用\"},{\"item\"=\"玉\"}]}," +
                "               {\"letter\":\"6划\",\"content\":[{\"item\"=\"艸\"},{\"item\"=\"臣\"},{\"item\"=\"虫\"},{\"item\"=\"而\"},{\"item\"=\"耳\"},{\"item\"=\"缶\"}" +
                ",{\"item\"=\"艮\"},{\"item\"=\"虍\"},{\"item\"=\"臼\"},{\"item\"=\"老\"},{\"item\"=\"耒\"},{\"item\"=\"米\"},{\"item\"=\"糸\"},{\"item\"=\"肉\"},{\"item\"=\"舌\"}," +
                "{\"item\"=\"糹\"},{\"item\"=\"网\"},{\"item\"=\"西\"},{\"item\"=\"覀\"},{\"item\"=\"行\"},{\"item\"=\"血\"},{\"item\"=\"羊\"},{\"item\"=\"页\"},{\"item\"=\"衣\"}," +
                "{\"item\"=\"羽\"},{\"item\"=\"聿\"},{\"item\"=\"舟\"},{\"item\"=\"竹\"},{\"item\"=\"自\"}]}," +
                "               {\"letter\":\"7划\",\"content\":[{\"item\"=\"貝\"},{\"item\"=\"镸\"},{\"item\"=\"車\"},{\"item\"=\"赤\"},{\"item\"=\"辵\"},{\"item\"=\"豆\"}," +
                "{\"item\"=\"見\"},{\"item\"=\"角\"},{\"item\"=\"里\"},{\"item\"=\"麦\"},{\"item\"=\"身\"},{\"item\"=\"豕\"},{\"item\"=\"辛\"},{\"item\"=\"言\"},{\"item\"=\"酉\"}," +
                "{\"item\"=\"豸\"},{\"item\"=\"走\"},{\"item\"=\"足\"}]}," +
                "               {\"letter\":\"8划\",\"content\":[{\"item\"=\"雨\"},{\"item\"=\"采\"},{\"item\"=\"齿\"},{\"item\"=\"金\"},{\"item\"=\"釒\"},{\"item\"=\"隶\"}," +
                "{\"item\"=\"門\"},{\"item\"=\"黾\"},{\"item\"=\"靑\"},{\"item\"=\"青\"},{\"item\"=\"飠\"},{\"item\"=\"鱼\"},{\"item\"=\"隹\"}]}," +
                "                {\"letter\":\"9划\",\"content\":[{\"item\"=\"風\"},{\"item\"=\"革\"},{\"item\"=\"骨\"},{\"item\"=\"鬼\"},{\"item\"=\"韭\"},{\"item\"=\"面\"}," +
                "{\"item\"=\"食\"},{\"item\"=\"韋\"},{\"item\"=\"香\"},{\"item\"=\"頁\"},{\"item\"=\"音\"}]}," +
                "                {\"letter\":\"10划\",\"content\":[{\"item\"=\"髟\"},{\"item\"=\"鬥\"},{\"item\"=\"鬲\"},{\"item\"=\"馬\"}]}," +
                "                {\"letter\":\"11划\",\"content\":[{\"item\"=\"黄\"},{\"item\"=\"鹵\"},{\"item\"=\"鹿\"},{\"item\"=\"麻\"},{\"item\"=\"麥\"}," +
                "{\"item\"=\"鳥\"},{\"item\"=\"魚\"}]}," +
                "                {\"letter\":\"12划\",\"content\":[{\"item\"=\"黑\"}]}," +
                "                {\"letter\":\"13划\",\"content\":[{\"item\"=\"鼓\"},{\"item\"=\"鼠\"}]}," +
                "                {\"letter\":\"14划\",\"content\":[{\"item\"=\"鼻\"}]}," +
                "                {\"letter\":\"15划\",\"content\":[{\"item\"=\"齒\"}]}," +
                "                {\"letter\":\"16划\",\"content\":[{\"item\"=\"龍\"}]}" +
                "            ]}",IndexJsonBean.class);
        // Flattening example: the first group has 11 radicals, so its header sits at index 0 and
        // its radicals at 1 to 11. The 1-stroke header lands at 12, its five radicals at 13 to 17,
        // and the 2-stroke header at 18.
        for (int i = 0; i < indexJsonBean.data.size(); i++) {
            // A header uses the group label for both fields; the span lookup and the side bar
            // listener both depend on that.
            IndexBean indexHeader = new IndexBean(indexJsonBean.data.get(i).letter,indexJsonBean.data.get(i).letter);
            indexBeans.add(indexHeader);
            for (int j = 0; j < indexJsonBean.data.get(i).content.size(); j++){
                // A radical entry pairs the character with its group label, so its two fields
                // differ.
                IndexBean indexBean = new IndexBean(indexJsonBean.data.get(i).content.get(j).item,indexJsonBean.data.get(i).letter);
                indexBeans.add(indexBean);
            }
        }

        // The item count stays fixed once the list is built, so RecyclerView can skip size
        // recalculation.
        recyclerView.setHasFixedSize(true);
        final RadicalAdapter adapter = new RadicalAdapter(this, indexBeans);
        // The span count is 4, and the span lookup below returns 4 for headers, so a header always
        // occupies a whole row.
        layoutManager = new GridLayoutManager(this, 4);
        // Group headers (name is the same object as pinyin) take the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The == test compares references and only holds when a header's two fields are
                // the same String object; position 0 is forced to full width anyway. A group of 11
                // radicals fills rows of 4, 4 and 3, and the next header then wraps to a fresh
                // row, leaving a gap.
                if (position == 0 || indexBeans.get(position).name == indexBeans.get(position).pinyin)
                    return 4;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Only a header matches, because radical entries never have both fields equal to
                // the label. The loop stops at the first match even if the adapter cannot find it.
                for (int i = 0; i < indexBeans.size(); i++) {
                    if ((letter.equals(indexBeans.get(i).pinyin)) && (letter.equals(indexBeans.get(i).name))) {
                        // findPosition returns -1 when the label is absent, and in that case no
                        // scroll happens.
                        int position = adapter.findPosition(indexBeans.get(i).pinyin);
                        if (position != -1) {
                            // An offset of 0 puts the header at the top edge of the list.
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

        // The background is applied to the drawer root, with two image resources passed to the
        // helper, which makes the choice between them.
        BackgroundHelper.applyBackground( this, drawer, R.mipmap.bg_v, R.mipmap.bg_h);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen and returns to the previous one. The event is not marked
        // consumed here, so it still reaches the superclass at the end.
        if(id == android.R.id.home){
            finish();
        }
        // Settings opens the background chooser and consumes the event. Any other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            BackgroundHelper.openBackgroundSettings( this );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
