/*
 * Shows a grid index of pinyin syllables grouped under initial letters. It has a letter side bar
 * for jumping and a navigation drawer leading to the other index screens. onCreate parses embedded
 * JSON into the flat indexBeans list, with one header entry per letter followed by that letter's
 * syllables. That same list is handed to the adapter, the grid's span lookup and the side-bar
 * listener. Headers fill a whole row of four cells and syllables take one cell each. Picking a
 * side-bar letter scrolls its header to the top, and drawer or menu choices launch other screens,
 * open background settings or finish.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.talvarel.chaozhoudialectdictionary.View.SideBar;
import com.talvarel.chaozhoudialectdictionary.adapter.HanyuAdapter;
import com.talvarel.chaozhoudialectdictionary.model.IndexBean;
import com.talvarel.chaozhoudialectdictionary.model.IndexJsonBean;
import com.talvarel.chaozhoudialectdictionary.util.BackgroundHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawer listener so the NavigationView wired up in onCreate routes item taps back
 * to onNavigationItemSelected.
 */
public class IndexHanpinActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    private RecyclerView recyclerView;
    private SideBar sideBar;
    /**
     * Flat list shared by the adapter, the span lookup and the side-bar listener, filled once in
     * onCreate before the adapter is attached. Its order is the display order: the A header at
     * position 0, its five syllables at 1 to 5, the B header at 6, and so on.
     */
    private List<IndexBean> indexBeans = new ArrayList<>();
    /**
     * Kept as a field because the side-bar listener scrolls through the layout manager, not
     * through the RecyclerView.
     */
    private GridLayoutManager layoutManager;
    private TextView dialogText;
    /**
     * Side-bar labels. These 23 letters match the letter groups in the embedded data, which has no
     * I, U or V group. onLetterSelected matches by exact string, so a label only scrolls if a
     * header with the same letter exists.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    @Override
    public boolean onNavigationItemSelected(MenuItem item){
        int id = item.getItemId();
        // Each branch starts a new activity without finishing this one, so screens stack up, and
        // choosing this screen's own entry opens a second copy on top. An unknown id starts
        // nothing but still closes the drawer.
        if(id == R.id.nav_index_chaopin){
            startActivity(new Intent(this, IndexChaopinActivity.class));
        }else if(id == R.id.nav_index_hanpin){
            startActivity(new Intent(this, IndexHanpinActivity.class));
        }else if(id == R.id.nav_index_bushou){
            startActivity(new Intent(this, IndexBushouActivity.class));
        }else if(id == R.id.nav_index_bihuashu){
            startActivity(new Intent(this, IndexBihuashuActivity.class));
        }else if(id == R.id.nav_about){
            startActivity(new Intent(this, AboutActivity.class));
        }else if(id == R.id.nav_advanced_search){
            startActivity(new Intent(this, AdvancedSearchActivity.class));
        }

        // The drawer is closed after every selection so it is not still open when the user comes
        // back to this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        // Returning true marks the tapped item as handled and shown as selected.
        return true;
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if(drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_hanpin);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The toggle is synced and then its drawer icon is turned off. The toolbar therefore shows
        // the up arrow enabled below, and a tap on it reaches onOptionsItemSelected as
        // android.R.id.home instead of opening the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerView)findViewById(R.id.id_recyclerview);

        sideBar = (SideBar) findViewById(R.id.qib);
        // The side bar gets its labels and popup text view here, before its listener is attached
        // further down.
        sideBar.setLetters(letters);
        dialogText = (TextView) findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);

        // Gson maps the embedded text into IndexJsonBean, and the group order in the text becomes
        // the display order. The syllable entries put = rather than a colon between name and
        // value, which Gson's default lenient parsing accepts.
        IndexJsonBean indexJsonBean = new Gson().fromJson("{\"code\": 0, \"message\": \"成功\"," +
                "\"data\":[{\"letter\":\"A\",\"content\":[{\"item\"=\"a\"},{\"item\"=\"ai\"},{\"item\"=\"an\"},{\"item\"=\"ang\"},{\"item\"=\"ao\"}]}, {\"letter\":\"B\",\"content\":[{\"item\"=\"ba\"},{\"item\"=\"bai\"},{\"item\"=\"ban\"},{\"item\"=\"bang\"},{\"item\"=\"bao\"},{\"item\"=\"bei\"},{\"item\"=\"ben\"},{\"item\"=\"beng\"},{\"item\"=\"bi\"},{\"item\"=\"bian\"},{\"item\"=\"biao\"},{\"item\"=\"bie\"},{\"item\"=\"bin\"},{\"item\"=\"bing\"},{\"item\"=\"bo\"},{\"item\"=\"bu\"}]}, {\"letter\":\"C\",\"content\":[{\"item\"=\"ca\"},{\"item\"=\"cai\"},{\"item\"=\"can\"},{\"item\"=\"cang\"},{\"item\"=\"cao\"},{\"item\"=\"ce\"},{\"item\"=\"cei\"},{\"item\"=\"cen\"},{\"item\"=\"ceng\"},{\"item\"=\"cha\"},{\"item\"=\"chai\"},{\"item\"=\"chan\"},{\"item\"=\"chang\"},{\"item\"=\"chao\"},{\"item\"=\"che\"},{\"item\"=\"chen\"},{\"item\"=\"cheng\"},{\"item\"=\"chi\"},{\"item\"=\"chong\"},{\"item\"=\"chou\"},{\"item\"=\"chu\"},{\"item\"=\"chuai\"},{\"item\"=\"chuan\"},{\"item\"=\"chuang\"},{\"item\"=\"chui\"},{\"item\"=\"chun\"},{\"item\"=\"chuo\"},{\"item\"=\"ci\"},{\"item\"=\"cong\"},{\"item\"=\"cou\"},{\"item\"=\"cu\"},{\"item\"=\"cuan\"},{\"item\"=\"cui\"},{\"item\"=\"cun\"},{\"item\"=\"cuo\"}]}, {\"letter\":\"D\",\"content\":[{\"item\"=\"da\"},{\"item\"=\"dai\"},{\"item\"=\"dan\"},{\"item\"=\"dang\"},{\"item\"=\"dao\"},{\"item\"=\"de\"},{\"item\"=\"dei\"},{\"item\"=\"den\"},{\"item\"=\"deng\"},{\"item\"=\"di\"},{\"item\"=\"dia\"},{\"item\"=\"dian\"},{\"item\"=\"diao\"},{\"item\"=\"die\"},{\"item\"=\"ding\"},{\"item\"=\"diu\"},{\"item\"=\"dong\"},{\"item\"=\"dou\"},{\"item\"=\"du\"},{\"item\"=\"duan\"},{\"item\"=\"dui\"},{\"item\"=\"dun\"},{\"item\"=\"duo\"}]}, {\"letter\":\"E\",\"content\":[{\"item\"=\"e\"},{\"item\"=\"en\"},{\"item\"=\"eng\"},{\"item\"=\"er\"}]}, {\"letter\":\"F\",\"content\":[{\"item\"=\"fa\"},{\"item\"=\"fan\"},{\"item\"=\"fang\"},{\"item\"=\"fei\"},{\"item\"=\"fen\"},{\"item\"=\"feng\"},{\"item\"=\"fo\"},{\"item\"=\"fou\"},{\"item\"=\"fu\"}]}, {\"letter\":\"G\",\"content\":[{\"item\"=\"ga\"},{\"item\"=\"gai\"},{\"item\"=\"gan\"},{\"item\"=\"gang\"},{\"item\"=\"gao\"},{\"item\"=\"ge\"},{\"item\"=\"gei\"},{\"item\"=\"gen\"},{\"item\"=\"geng\"},{\"item\"=\"gong\"},{\"item\"=\"gou\"},{\"item\"=\"gu\"},{\"item\"=\"gua\"},{\"item\"=\"guai\"},{\"item\"=\"guan\"},{\"item\"=\"guang\"},{\"item\"=\"gui\"},{\"item\"=\"gun\"},{\"item\"=\"guo\"}]}, {\"letter\":\"H\",\"content\":[{\"item\"=\"ha\"},{\"item\"=\"hai\"},{\"item\"=\"han\"},{\"item\"=\"hang\"},{\"item\"=\"hao\"},{\"item\"=\"he\"},{\"item\"=\"hei\"},{\"item\"=\"hen\"},{\"item\"=\"heng\"},{\"item\"=\"hong\"},{\"item\"=\"hou\"},{\"item\"=\"hu\"},{\"item\"=\"hua\"},{\"item\"=\"huai\"},{\"item\"=\"huan\"},{\"item\"=\"huang\"},{\"item\"=\"hui\"},{\"item\"=\"hun\"},{\"item\"=\"huo\"}]}, {\"letter\":\"J\",\"content\":[{\"item\"=\"ji\"},{\"item\"=\"jia\"},{\"item\"=\"jian\"},{\"item\"=\"jiang\"},{\"item\"=\"jiao\"},{\"item\"=\"jie\"},{\"item\"=\"jin\"},{\"item\"=\"jing\"},{\"item\"=\"jiong\"},{\"item\"=\"jiu\"},{\"item\"=\"ju\"},{\"item\"=\"juan\"},{\"item\"=\"jue\"},{\"item\"=\"jun\"}]}, {\"letter\":\"K\",\"content\":[{\"item\"=\"ka\"},{\"item\"=\"kai\"},{\"item\"=\"kan\"},{\"item\"=\"kang\"},{\"item\"=\"kao\"},{\"item\"=\"ke\"},{\"item\"=\"kei\"},{\"item\"=\"ken\"},{\"item\"=\"keng\"},{\"item\"=\"kong\"},{\"item\"=\"kou\"},{\"item\"=\"ku\"},{\"item\"=\"kua\"},{\"item\"=\"kuai\"},{\"item\"=\"kuan\"},{\"item\"=\"kuang\"},{\"item\"=\"kui\"},{\"item\"=\"kun\"},{\"item\"=\"kuo\"}]}, {\"letter\":\"L\",\"content\":[{\"item\"=\"la\"},{\"item\"=\"lai\"},{\"item\"=\"lan\"},{\"item\"=\"lang\"},{\"item\"=\"lao\"},{\"item\"=\"le\"},{\"item\"=\"lei\"},{\"item\"=\"leng\"},{\"item\"=\"li\"},{\"item\"=\"lia\"},{\"item\"=\"lian\"},{\"item\"=\"liang\"},{\"item\"=\"liao\"},{\"item\"=\"lie\"},{\"item\"=\"lin\"},{\"item\"=\"ling\"},{\"item\"=\"liu\"},{\"item\"=\"long\"},{\"item\"=\"lou\"},{\"item\"=\"lu\"},{\"item\"=\"luan\"},{\"item\"=\"lüe\"},{\"item\"=\"lun\"},{\"item\"=\"luo\"}]}, {\"letter\":\"M\",\"content\":[{\"item\"=\"ma\"},{\"item\"=\"mai\"},{\"item\"=\"man\"},{\"item\"=\"mang\"},{\"item\"=\"mao\"},{\"item\"=\"me\"},{\"item\"=\"mei\"},{\"item\"=\"men\"},{\"item\"=\"meng\"},{\"item\"=\"mi\"},{\"item\"=\"mian\"},{\"item\"=\"miao\"},{\"item\"=\"mie\"},{\"item\"=\"min\"},{\"item\"=\"ming\"},{\"item\"=\"miu\"},{\"item\"=\"mo\"},{\"item\"=\"mou\"},{\"item\"=\"mu\"}]}, {\"letter\":\"N\",\"content\":[{\"item\"=\"na\"},{\"item\"=\"nai\"},{\"item\"=\"nan\"},{\"item\"=\"nang\"},{\"item\"=\"nao\"},{\"item\"=\"ne\"},{\"item\"=\"nei\"},{\"item\"=\"nen\"},{\"item\"=\"neng\"},{\"item\"=\"ni\"},{\"item\"=\"nian\"},{\"item\"=\"niang\"},{\"item\"=\"niao\"},{\"item\"=\"nie\"},{\"item\"=\"nin\"},{\"item\"=\"ning\"},{\"item\"=\"niu\"},{\"item\"=\"nong\"},{\"item\"=\"nou\"},{\"item\"=\"nu\"},{\"item\"=\"nuan\"},{\"item\"=\"nüe\"},{\"item\"=\"nun\"},{\"item\"=\"nuo\"}]}, {\"letter\":\"O\",\"content\":[{\"item\"=\"o\"},{\"item\"=\"ou\"}]}, {\"letter\":\"P\",\"content\":[{\"item\"=\"pa\"},{\"item\"=\"pai\"},{\"item\"=\"pan\"},{\"item\"=\"pang\"},{\"item\"=\"pao\"},{\"item\"=\"pei\"},{\"item\"=\"pen\"},{\"item\"=\"peng\"},{\"item\"=\"pi\"},{\"item\"=\"pian\"},{\"item\"=\"piao\"},{\"item\"=\"pie\"},{\"item\"=\"pin\"},{\"item\"=\"ping\"},{\"item\"=\"po\"},{\"item\"=\"pou\"},{\"item\"=\"pu\"}]}, {\"letter\":\"Q\",\"content\":[{\"item\"=\"qi\"},{\"item\"=\"qia\"},{\"item\"=\"qian\"},{\"item\"=\"qiang\"},{\"item\"=\"qiao\"},{\"item\"=\"qie\"},{\"item\"=\"qin\"},{\"item\"=\"qing\"},{\"item\"=\"qiong\"},{\"item\"=\"qiu\"},{\"item\"=\"qu\"},{\"item\"=\"quan\"},{\"item\"=\"que\"},{\"item\"=\"qun\"}]}, {\"letter\":\"R\",\"content\":[{\"item\"=\"ran\"},{\"item\"=\"rang\"},{\"item\"=\"rao\"},{\"item\"=\"re\"},{\"item\"=\"ren\"},{\"item\"=\"reng\"},{\"item\"=\"ri\"},{\"item\"=\"rong\"},{\"item\"=\"rou\"},{\"item\"=\"ru\"},{\"item\"=\"rua\"},{\"item\"=\"ruan\"},{\"item\"=\"rui\"},{\"item\"=\"run\"},{\"item\"=\"ruo\"}]}, {\"letter\":\"S\",\"content\":[{\"item\"=\"sa\"},{\"item\"=\"sai\"},{\"item\"=\"san\"},{\"item\"=\"sang\"},{\"item\"=\"sao\"},{\"item\"=\"se\"},{\"item\"=\"sen\"},{\"item\"=\"seng\"},{\"item\"=\"sha\"},{\"item\"=\"shai\"},{\"item\"=\"shan\"},{\"item\"=\"shang\"},{\"item\"=\"shao\"},{\"item\"=\"she\"},{\"item\"=\"shei\"},{\"item\"=\"shen\"},{\"item\"=\"sheng\"},{\"item\"=\"shi\"},{\"item\"=\"shou\"},{\"item\"=\"shu\"},{\"item\"=\"shua\"},{\"item\"=\"shuai\"},{\"item\"=\"shuan\"},{\"item\"=\"shuang\"},{\"item\"=\"shui\"},{\"item\"=\"shun\"},{\"item\"=\"shuo\"},{\"item\"=\"si\"},{\"item\"=\"song\"},{\"item\"=\"sou\"},{\"item\"=\"su\"},{\"item\"=\"suan\"},{\"item\"=\"sui\"},{\"item\"=\"sun\"},{\"item\"=\"suo\"}]}, {\"letter\":\"T\",\"content\":[{\"item\"=\"ta\"},{\"item\"=\"tai\"},{\"item\"=\"tan\"},{\"item\"=\"tang\"},{\"item\"=\"tao\"},{\"item\"=\"te\"},{\"item\"=\"tei\"},{\"item\"=\"teng\"},{\"item\"=\"ti\"},{\"item\"=\"tian\"},{\"item\"=\"tie\"},{\"item\"=\"ting\"},{\"item\"=\"tong\"},{\"item\"=\"tou\"},{\"item\"=\"tu\"},{\"item\"=\"tuan\"},{\"item\"=\"tui\"},{\"item\"=\"tun\"},{\"item\"=\"tuo\"}]}, {\"letter\":\"W\",\"content\":[{\"item\"=\"wa\"},{\"item\"=\"wai\"},{\"item\"=\"wan\"},{\"item\"=\"wang\"},{\"item\"=\"wei\"},{\"item\"=\"wen\"},{\"item\"=\"weng\"},{\"item\"=\"wo\"},{\"item\"=\"wu\"}]}, {\"letter\":\"X\",\"content\":[{\"item\"=\"xi\"},{\"item\"=\"xia\"},{\"item\"=\"xian\"},{\"item\"=\"xiang\"},{\"item\"=\"xiao\"},{\"item\"=\"xie\"},{\"item\"=\"xin\"},{\"item\"=\"xing\"},{\"item\"=\"xiong\"},{\"item\"=\"xiu\"},{\"item\"=\"xu\"},{\"item\"=\"xuan\"},{\"item\"=\"xue\"},{\"item\"=\"xun\"}]}, {\"letter\":\"Y\",\"content\":[{\"item\"=\"ya\"},{\"item\"=\"yan\"},{\"item\"=\"yang\"},{\"item\"=\"yao\"},{\"item\"=\"ye\"},{\"item\"=\"yi\"},{\"item\"=\"yin\"},{\"item\"=\"ying\"},{\"item\"=\"yo\"},{\"item\"=\"yong\"},{\"item\"=\"you\"},{\"item\"=\"yu\"},{\"item\"=\"yuan\"},{\"item\"=\"yue\"},{\"item\"=\"yun\"}]}, {\"letter\":\"Z\",\"content\":[{\"item\"=\"za\"},{\"item\"=\"zai\"},{\"item\"=\"zan\"},{\"item\"=\"zang\"},{\"item\"=\"zao\"},{\"item\"=\"ze\"},{\"item\"=\"zei\"},{\"item\"=\"zen\"},{\"item\"=\"zeng\"},{\"item\"=\"zha\"},{\"item\"=\"zhai\"},{\"item\"=\"zhan\"},{\"item\"=\"zhang\"},{\"item\"=\"zhao\"},{\"item\"=\"zhe\"},{\"item\"=\"zhei\"},{\"item\"=\"zhen\"},{\"item\"=\"zheng\"},{\"item\"=\"zhi\"},{\"item\"=\"zhong\"},{\"item\"=\"zhou\"},{\"item\"=\"zhu\"},{\"item\"=\"zhua\"},{\"item\"=\"zhuai\"},{\"item\"=\"zhuan\"},{\"item\"=\"zhuang\"},{\"item\"=\"zhui\"},{\"item\"=\"zhun\"},{\"item\"=\"zhuo\"},{\"item\"=\"zi\"},{\"item\"=\"zong\"},{\"item\"=\"zou\"},{\"item\"=\"zu\"},{\"item\"=\"zuan\"},{\"item\"=\"zui\"},{\"item\"=\"zun\"},{\"item\"=\"zuo\"}]}]}", IndexJsonBean.class);

        // Each group adds one header followed by its syllables. Group A adds 6 entries (the A
        // header plus a, ai, an, ang, ao), so the B header lands at position 6.
        for (int i = 0; i < indexJsonBean.data.size(); i++) {

            //字母索引项，name与pinyin均为该字母
            IndexBean indexHeader = new IndexBean(indexJsonBean.data.get(i).letter, indexJsonBean.data.get(i).letter);
            indexBeans.add(indexHeader);

            //该字母下的各个拼音
            for (int j = 0; j < indexJsonBean.data.get(i).content.size(); j++) {
                IndexBean indexBean = new IndexBean(indexJsonBean.data.get(i).content.get(j).item, indexJsonBean.data.get(i).letter);
                indexBeans.add(indexBean);
            }
        }
        recyclerView.setHasFixedSize(true);//设置recyclerview为固定大小
        // Four cells per row. The span lookup also reads this value as the full-row width, so
        // changing it changes both.
        int spanCount = 4;
        // Declared final so the anonymous side-bar listener below can call findPosition on it.
        final HanyuAdapter adapter = new HanyuAdapter(this, indexBeans);
        layoutManager = new GridLayoutManager(this, spanCount);
        //调用setSpanSizeLookup方法设置参数
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position){
                if (position != 0 && indexBeans.get(position).name != indexBeans.get(position).pinyin) {
                    return 1; // 普通数据项，占一个位置
                } else{
                    return spanCount; // 索引数据项占据所有位置
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //实现右侧栏联动
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Linear scan for the header entry whose fields both equal the letter. A syllable
                // entry pairs a lowercase item such as o with the uppercase letter O, and equals
                // is case-sensitive, so only the header matches.
                for (int i = 0; i < indexBeans.size(); i++) {
                    if (letter.equals(indexBeans.get(i).pinyin) && letter.equals(indexBeans.get(i).name)) {
                        // The adapter resolves the header's position itself. A result of -1 means
                        // it found none, and then nothing scrolls.
                        int position = adapter.findPosition(indexBeans.get(i).pinyin);
                        if (position != -1) {
                            // Offset 0 pins the header to the top edge of the list rather than
                            // just scrolling it into view.
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        // Stops at the first matching header so one selection causes at most one
                        // scroll.
                        break;
                    }
                }
            }
            @Override
            public void onLetterReleased() {
            }
        });
        // BackgroundHelper receives the drawer view found earlier in this method along with two
        // image resources.
        BackgroundHelper.applyBackground(this, drawer, R.mipmap.bg_v, R.mipmap.bg_h);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow finishes this screen, returning to the activity that started it.
        // The call then falls through to super, whose result is returned.
        if(id == android.R.id.home){
            finish();
        }else if(id == R.id.action_settings){
            // The settings entry opens the background settings and consumes the event.
            BackgroundHelper.openBackgroundSettings(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
