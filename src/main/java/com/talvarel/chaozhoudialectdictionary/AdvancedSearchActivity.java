/*
 * Lets the user pick a Chaopin initial, final and tone and a Hanpin initial, final and tone from
 * six spinners, then opens SearchActivity with those choices. On a click, each spinner's selected
 * index is read back into the same array that filled it. The first, placeholder entry of each list
 * becomes an empty string. The six strings go to startSearch, which joins initial and final per
 * system into one bundle value. The remaining methods wire the toolbar, navigation drawer and
 * options menu and apply the background.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.talvarel.chaozhoudialectdictionary.util.BackgroundHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class AdvancedSearchActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /* START 重要 继承 menu 相关函数 */

    // 左侧边栏 item 选择函数
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer entry starts its activity as a new screen on top of this one, even the entry
        // for this same screen. Ids not listed start nothing, but the drawer still closes.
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
        // Home, shown as the up arrow enabled in onCreate, finishes this screen and still passes
        // the item on to super. The settings item is consumed here, and every other item goes to
        // super.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_settings) {
            // in app background image setting
            BackgroundHelper.openBackgroundSettings(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; it leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /* END 重要 继承 menu 相关函数 */

    /**
     * 传递搜索结果
     * @param shenChaopin 潮拚 声母
     * @param yunChaopin 潮拚 韵母
     * @param diaoChaopin 潮拚 音调
     * @param shenHanpin 韩拚 声母
     * @param yunHanpin 韩拚 韵母
     * @param diaoHanpin 韩拚 音调
     */
    private void startSearch(String shenChaopin,
                             String yunChaopin,
                             String diaoChaopin,
                             String shenHanpin,
                             String yunHanpin,
                             String diaoHanpin) {
        // The six arguments arrive already emptied wherever the user kept the placeholder.
        Intent intent = new Intent();
        intent.setClass(this,SearchActivity.class);
        Bundle bundle = new Bundle();
        // 在此为声明即为空字符串
        bundle.putString("keyword", "");
        bundle.putString("bihuashu", "");
        bundle.putString("bushou", "");
        // Initial and final are joined into one value: b and ang give bang. With no initial the
        // value is just the final, and a pair of placeholders sends an empty string. The tone goes
        // under its own key.
        bundle.putString("chaopin", shenChaopin+yunChaopin);
        bundle.putString("chaopinyindiao", diaoChaopin);
        bundle.putString("hanpin", shenHanpin+yunHanpin);
        bundle.putString("hanpinyindiao", diaoHanpin);
        intent.putExtras(bundle);

        startActivity(intent);     //跳转
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle keeps the drawer state in step, but its drawer indicator is turned off so the
        // toolbar shows the up arrow set below instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // 潮洲拼音声母对照表
        final MaterialSpinner shenChaopinSpinner = (MaterialSpinner) findViewById(R.id.spinner_shen_chaopin);
        // Index 0 of each list is the placeholder that the click handler maps to an empty string.
        // The arrays are final so the anonymous listener can read them. Their order must stay the
        // same as what setItems shows, because getSelectedIndex is used directly as an index into
        // them.
        final String[] shenChaopinItems = {"无声母", "b", "bh", "c", "d", "g", "gh", "h", "k", "l", "m",
                "n", "ng", "p", "r", "s", "t", "u", "z"};
        shenChaopinSpinner.setItems(shenChaopinItems);

        // 潮洲拼音韵母对照表
        final MaterialSpinner yunChaopinSpinner = (MaterialSpinner) findViewById(R.id.spinner_yun_chaopin);
        final String[] yunChaopinItems = {"无韵母", "a", "ab", "ag", "ah", "ai", "ain", "am", "an", "ang",
                "ao", "aoh", "aon", "e", "eg", "eh", "ei", "en", "eng", "enh", "ê", "êg", "êh", "êi", "ên", "êng", "ênh",
                "i", "ia", "iab", "iag", "iah", "iam", "ian", "iang", "iao","iaoh", "iaon","iaonh","ib", "iê","iêg", "iêh", "iên",
                "iêng","ig", "ih", "im", "in", "ing", "inh", "io", "iog", "ioh", "ion", "iong", "iou", "iouh", "ioun", "iounh", "iu", "iun",
                "m", "ng", "ngh", "o", "ob", "og", "oh", "oi", "oih", "oin", "om", "ong", "ou","oun",
                "u", "ua", "uab", "uag", "uah", "uai", "uain", "uam", "uan", "uang", "uanh", "uê",
                "uêg", "uêh", "uêi", "uên", "uêng", "ug", "uh", "ui",
                "uin", "ung"
        };
        yunChaopinSpinner.setItems(yunChaopinItems);

        // 8个音调
        final MaterialSpinner diaoChaopinSpinner = (MaterialSpinner) findViewById(R.id.spinner_diao_chaopin);
        // Placeholder followed by tones 1 to 8.
        final String[] diaoChaopinItems = {"无音调", "1", "2", "3", "4", "5", "6", "7", "8"};
        diaoChaopinSpinner.setItems(diaoChaopinItems);

        // 韩拚 声母对照表
        final MaterialSpinner shenHanpinSpinner = (MaterialSpinner) findViewById(R.id.spinner_shen_hanpin);
        final String[] shenHanpinItems = {"无声母", "b", "c", "ch", "d", "f", "g", "h", "j",
                "k", "l", "m", "n", "p", "q", "r", "s", "sh", "t", "w", "x", "y", "z", "zh"};
        shenHanpinSpinner.setItems(shenHanpinItems);

        // 韩拚 韵母对照表
        final MaterialSpinner yunHanpinSpinner = (MaterialSpinner) findViewById(R.id.spinner_yun_hanpin);
        final String[] yunHanpinItems = {"无韵母", "a", "ai", "an", "ang", "ao", "e", "ei", "en", "eng", "er", "i", "ia", "ian", "iang", "iao",
                "ie", "in", "ing", "iong", "iu", "o", "ong", "ou", "u", "ua", "uai", "uan", "uang", "ue", "ui",
                "un", "uo", "ü", "üe"};
        yunHanpinSpinner.setItems(yunHanpinItems);

        // 5个音调
        final MaterialSpinner diaoHanpinSpinner = (MaterialSpinner) findViewById(R.id.spinner_diao_hanpin);
        // Placeholder followed by tones 0 to 4.
        final String[] diaoHanpinItems = { "无音调", "0", "1", "2", "3", "4" };
        diaoHanpinSpinner.setItems(diaoHanpinItems);

        Button getSound = (Button) findViewById(R.id.getSound);

        // Runs only on click, so it reads whatever each spinner shows at that moment.
        getSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获得潮拚声母所选下标
                int shenChaopinIndex = shenChaopinSpinner.getSelectedIndex();
                String shenChaopin = shenChaopinItems[shenChaopinIndex];

                // 获得潮拚韵母所选下标
                int yunChaopinIndex = yunChaopinSpinner.getSelectedIndex();
                String yunChaopin = yunChaopinItems[yunChaopinIndex];

                // 获得潮拚音调所选下标
                int diaoChaopinIndex = diaoChaopinSpinner.getSelectedIndex();
                String diaoChaopin = diaoChaopinItems[diaoChaopinIndex];

                // Placeholders become empty strings so startSearch can concatenate without them.
                if (shenChaopin.equals("无声母")){
                    shenChaopin = "";
                }

                if (yunChaopin.equals("无韵母")){
                    yunChaopin = "";
                }

                if(diaoChaopin.equals("无音调")){
                    diaoChaopin = "";
                }

                // 获得韩拚声母所选下标
                int shenHanpinIndex = shenHanpinSpinner.getSelectedIndex();
                String shenHanpin = shenHanpinItems[shenHanpinIndex];

                // 获得韩拚韵母所选下标
                int yunHanpinIndex = yunHanpinSpinner.getSelectedIndex();
                String yunHanpin = yunHanpinItems[yunHanpinIndex];

                // 获得韩拚音调所选下标
                int diaoHanpinIndex = diaoHanpinSpinner.getSelectedIndex();
                String diaoHanpin = diaoHanpinItems[diaoHanpinIndex];

                // The Hanpin values get the same placeholder-to-empty treatment as the Chaopin
                // ones.
                if (shenHanpin.equals("无声母")){
                    shenHanpin = "";
                }

                if (yunHanpin.equals("无韵母")){
                    yunHanpin = "";
                }

                if(diaoHanpin.equals("无音调")){
                    diaoHanpin = "";
                }

                startSearch(shenChaopin,yunChaopin,diaoChaopin,shenHanpin,yunHanpin,diaoHanpin);
            }
        });

        // In App Background Setting
        BackgroundHelper.applyBackground(this, drawer, R.mipmap.bg_v, R.mipmap.bg_h);
    }
}
