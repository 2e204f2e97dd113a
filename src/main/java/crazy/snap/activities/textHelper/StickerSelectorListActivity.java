/*
 * Android screen that shows a grid of sticker drawables and hands the one the user taps back to
 * the activity that started it. onCreate builds a list of drawable resource ids and gives that
 * same list to a nested BaseAdapter, which the GridView asks for cell count and cell views. When a
 * cell is tapped, onItemClick reads the id back through the adapter by position. It then puts the
 * id under the "res" extra, sets RESULT_OK and finishes, so the caller is expected to start this
 * screen for a result.
 */
package crazy.snap.activities.textHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import quarinia.photohub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own grid click listener, so taps on any cell are routed to onItemClick below.
 */
public class StickerSelectorListActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Drawable resource ids in grid order; index i in this list is the sticker shown at grid
     * position i. Filled once in onCreate and shared by reference with the adapter.
     */
    private List<Integer> data;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_selector);
        // The layout activity_sticker_selector must contain a GridView with id gv, or gridView is
        // null and the next line throws.
        gridView = findViewById(R.id.gv);
        // Registered before the adapter is set; no clicks can arrive until the grid has items, so
        // the order here does not matter.
        gridView.setOnItemClickListener(this);

        // The order of the add calls below is the display order and also the position-to-sticker
        // mapping used on click, so inserting or moving a line shifts every later cell.
        data = new ArrayList<>();
        data.add(R.drawable.s1);
        data.add(R.drawable.s2);
        data.add(R.drawable.s3);
        data.add(R.drawable.s4);
        data.add(R.drawable.s5);
        data.add(R.drawable.s6);
        data.add(R.drawable.s7);
        data.add(R.drawable.s8);
        data.add(R.drawable.s9);
        data.add(R.drawable.s10);
        data.add(R.drawable.s11);
        data.add(R.drawable.s12);
        data.add(R.drawable.s13);
        data.add(R.drawable.s14);
        data.add(R.drawable.s15);
        data.add(R.drawable.s16);
        data.add(R.drawable.s17);
        data.add(R.drawable.s18);
        data.add(R.drawable.s19);
        data.add(R.drawable.s20);
        data.add(R.drawable.s21);
        data.add(R.drawable.s22);
        data.add(R.drawable.s23);
        data.add(R.drawable.s24);
        data.add(R.drawable.s25);
        data.add(R.drawable.s26);
        data.add(R.drawable.s27);
        data.add(R.drawable.s28);
        data.add(R.drawable.s29);
        data.add(R.drawable.s30);
        data.add(R.drawable.s31);
        data.add(R.drawable.s32);
        data.add(R.drawable.s33);
        data.add(R.drawable.s34);
        data.add(R.drawable.s35);
        data.add(R.drawable.s36);
        data.add(R.drawable.s37);
        data.add(R.drawable.s38);
        data.add(R.drawable.s39);
        data.add(R.drawable.s40);
        data.add(R.drawable.s41);
        data.add(R.drawable.s42);
        data.add(R.drawable.s43);
        data.add(R.drawable.s44);
        data.add(R.drawable.s45);
        data.add(R.drawable.s46);
        data.add(R.drawable.s47);
        data.add(R.drawable.s48);
        data.add(R.drawable.s49);
        data.add(R.drawable.s50);
        data.add(R.drawable.s51);
        data.add(R.drawable.s52);
        data.add(R.drawable.s53);
        data.add(R.drawable.s54);
        data.add(R.drawable.s55);
        data.add(R.drawable.s56);
        data.add(R.drawable.s57);
        data.add(R.drawable.s58);
        data.add(R.drawable.s59);
        data.add(R.drawable.s60);
        data.add(R.drawable.s61);
        data.add(R.drawable.s62);
        data.add(R.drawable.s63);
        data.add(R.drawable.s64);
        data.add(R.drawable.s65);
        data.add(R.drawable.s66);
        data.add(R.drawable.s67);
        data.add(R.drawable.s68);
        data.add(R.drawable.s69);
        data.add(R.drawable.s70);
        data.add(R.drawable.s71);
        data.add(R.drawable.s72);
        data.add(R.drawable.s73);
        data.add(R.drawable.s74);
        data.add(R.drawable.s75);
        data.add(R.drawable.s76);
        data.add(R.drawable.s77);
        data.add(R.drawable.s78);
        data.add(R.drawable.s79);
        data.add(R.drawable.s80);
        data.add(R.drawable.s81);
        data.add(R.drawable.s82);
        data.add(R.drawable.s83);
        data.add(R.drawable.s84);
        data.add(R.drawable.s85);
        data.add(R.drawable.s86);
        data.add(R.drawable.s87);
        data.add(R.drawable.s88);
        // The zz entries sit between s88 and s91, so for example position 88 is zz1 and position
        // 98 is s91. Position is not derived from the drawable name.
        data.add(R.drawable.zz1);
        data.add(R.drawable.zz2);
        data.add(R.drawable.zz3);
        data.add(R.drawable.zz4);
        data.add(R.drawable.zz5);
        data.add(R.drawable.zz6);
        data.add(R.drawable.zz7);
        data.add(R.drawable.zz8);
        data.add(R.drawable.zz9);
        data.add(R.drawable.zz10);
        data.add(R.drawable.s91);
        data.add(R.drawable.s92);
        data.add(R.drawable.s93);
        data.add(R.drawable.s94);
        data.add(R.drawable.s95);
        data.add(R.drawable.s96);
        data.add(R.drawable.s97);
        data.add(R.drawable.s98);
        data.add(R.drawable.s99);
        data.add(R.drawable.s100);
        data.add(R.drawable.s101);
        data.add(R.drawable.s102);
        data.add(R.drawable.s103);
        data.add(R.drawable.s104);
        data.add(R.drawable.s105);
        data.add(R.drawable.s106);
        data.add(R.drawable.s107);
        data.add(R.drawable.s108);
        data.add(R.drawable.s109);
        data.add(R.drawable.s110);
        data.add(R.drawable.s111);
        data.add(R.drawable.s112);
        data.add(R.drawable.s113);
        data.add(R.drawable.s114);
        data.add(R.drawable.s115);
        data.add(R.drawable.s116);
        data.add(R.drawable.s117);
        data.add(R.drawable.s118);
        data.add(R.drawable.s119);
        data.add(R.drawable.s120);
        data.add(R.drawable.s121);
        data.add(R.drawable.s122);
        data.add(R.drawable.s123);
        data.add(R.drawable.s124);
        data.add(R.drawable.s125);
        data.add(R.drawable.s126);
        data.add(R.drawable.s127);
        data.add(R.drawable.s128);
        data.add(R.drawable.s129);
        data.add(R.drawable.s130);
        data.add(R.drawable.s131);
        data.add(R.drawable.s132);
        data.add(R.drawable.s133);
        data.add(R.drawable.s134);
        data.add(R.drawable.s135);
        data.add(R.drawable.s136);
        data.add(R.drawable.s137);
        data.add(R.drawable.s138);
        data.add(R.drawable.s139);
        data.add(R.drawable.s140);
        data.add(R.drawable.s141);
        data.add(R.drawable.s142);
        data.add(R.drawable.s143);
        data.add(R.drawable.s144);
        data.add(R.drawable.s145);
        data.add(R.drawable.s146);
        data.add(R.drawable.s147);
        data.add(R.drawable.s148);
        data.add(R.drawable.s149);
        data.add(R.drawable.s150);
        data.add(R.drawable.s151);
        data.add(R.drawable.s152);
        data.add(R.drawable.s153);
        data.add(R.drawable.s154);
        data.add(R.drawable.s155);
        data.add(R.drawable.s156);
        data.add(R.drawable.s157);
        data.add(R.drawable.s158);
        data.add(R.drawable.s159);
        data.add(R.drawable.s160);
        data.add(R.drawable.s161);
        data.add(R.drawable.s162);
        data.add(R.drawable.s163);
        data.add(R.drawable.s164);
        data.add(R.drawable.s165);
        data.add(R.drawable.s166);
        data.add(R.drawable.s167);
        data.add(R.drawable.s168);
        data.add(R.drawable.s169);
        data.add(R.drawable.s170);
        data.add(R.drawable.s171);
        data.add(R.drawable.s172);
        data.add(R.drawable.s173);
        data.add(R.drawable.s174);
        data.add(R.drawable.s175);
        // s181 to s200 are added before s176 to s180, so the grid does not follow the numeric
        // names. s176 appears after s200.
        data.add(R.drawable.s181);
        data.add(R.drawable.s182);
        data.add(R.drawable.s183);
        data.add(R.drawable.s184);
        data.add(R.drawable.s185);
        data.add(R.drawable.s186);
        data.add(R.drawable.s187);
        data.add(R.drawable.s188);
        data.add(R.drawable.s189);
        data.add(R.drawable.s190);
        data.add(R.drawable.s191);
        data.add(R.drawable.s192);
        data.add(R.drawable.s193);
        data.add(R.drawable.s194);
        data.add(R.drawable.s195);
        data.add(R.drawable.s196);
        data.add(R.drawable.s197);
        data.add(R.drawable.s198);
        data.add(R.drawable.s199);
        data.add(R.drawable.s200);
        data.add(R.drawable.s176);
        data.add(R.drawable.s177);
        data.add(R.drawable.s178);
        data.add(R.drawable.s179);
        data.add(R.drawable.s180);
        data.add(R.drawable.s201);
        data.add(R.drawable.s202);
        data.add(R.drawable.s203);
        data.add(R.drawable.s204);
        data.add(R.drawable.s205);
        data.add(R.drawable.s206);
        data.add(R.drawable.s207);
        data.add(R.drawable.s208);
        data.add(R.drawable.s209);
        data.add(R.drawable.s210);
        data.add(R.drawable.s211);
        data.add(R.drawable.s212);
        data.add(R.drawable.s213);
        data.add(R.drawable.s214);
        data.add(R.drawable.s215);
        data.add(R.drawable.s216);
        data.add(R.drawable.s217);
        data.add(R.drawable.s218);
        data.add(R.drawable.s219);
        data.add(R.drawable.s220);
        data.add(R.drawable.s221);
        data.add(R.drawable.s222);
        data.add(R.drawable.s223);
        data.add(R.drawable.s224);
        data.add(R.drawable.s225);
        data.add(R.drawable.s226);
        data.add(R.drawable.s227);
        data.add(R.drawable.s228);
        data.add(R.drawable.s229);
        data.add(R.drawable.s230);
        data.add(R.drawable.s231);
        data.add(R.drawable.s232);
        data.add(R.drawable.s233);
        data.add(R.drawable.s234);
        data.add(R.drawable.s235);
        data.add(R.drawable.s236);
        data.add(R.drawable.s237);
        data.add(R.drawable.s238);
        data.add(R.drawable.s239);
        data.add(R.drawable.s240);
        data.add(R.drawable.s241);
        data.add(R.drawable.s242);
        data.add(R.drawable.s243);
        data.add(R.drawable.s244);
        data.add(R.drawable.s245);
        data.add(R.drawable.s246);
        data.add(R.drawable.s247);
        data.add(R.drawable.s248);
        data.add(R.drawable.s249);
        data.add(R.drawable.s250);
        data.add(R.drawable.s251);
        data.add(R.drawable.s252);
        data.add(R.drawable.s253);
        data.add(R.drawable.s254);
        data.add(R.drawable.s255);
        data.add(R.drawable.s256);
        data.add(R.drawable.s257);
        data.add(R.drawable.s258);
        data.add(R.drawable.s259);
        
        // The adapter keeps this same list object, so changing data later without calling
        // notifyDataSetChanged would leave the grid out of step with its count.
        StickerAdapter adapter = new StickerAdapter(this, data);
        gridView.setAdapter(adapter);
    }

    /**
     * Static nested class, so it holds no hidden reference to the activity. It gets its Context
     * explicitly, which it uses only to inflate cell layouts.
     */
    private static class StickerAdapter extends BaseAdapter {
        private Context context;
        private List<Integer> data;

        /**
         * Stores the list by reference rather than copying it, so activity and adapter see the
         * same contents.
         */
        public StickerAdapter(Context context, List<Integer> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // The grid creates exactly this many cells; an empty list shows an empty grid and no
            // clicks can occur.
            return data.size();
        }

        @Override
        public Integer getItem(int position) {
            // Returns the boxed resource id at that position. A position outside 0 to size minus 1
            // throws IndexOutOfBoundsException from the list.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the row id, so ids are stable only while the list order
            // stays fixed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid passes back a scrolled-off cell as convertView. Inflating only when it is
            // null reuses those cells instead of building a new view for every position.
            if (convertView == null) {
                // Inflated with no parent, so the view is not attached here; the GridView adds it
                // itself after getView returns.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker, null);
            }
            // Looked up on every call, fresh or recycled, because a reused cell still shows the
            // image of its previous position until it is reset on the next line.
            ImageView ivSticker = convertView.findViewById(R.id.iv_sticker);
            // getItem's Integer is unboxed to the int resource id. Position 2, for example, shows
            // R.drawable.s3.
            ivSticker.setImageResource(getItem(position));

            return convertView;
        }
    }

    /**
     * Runs on the UI thread when a grid cell is tapped. Position is the tapped cell's index into
     * data.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter's getItem, so this yields the same Integer
        // stored in data, and the cast unboxes it. Tapping the first cell gives the id of
        // R.drawable.s1.
        int res = (Integer) parent.getItemAtPosition(position);
        // Only a positive id ends the screen; for any other value the tap is ignored and the grid
        // stays open with no result set.
        if (res > 0) {
            // Reuses the launching intent rather than a new one, so any extras the caller sent
            // come back along with "res".
            Intent intent = getIntent();
            // The caller reads the chosen sticker as an int extra under the key "res".
            intent.putExtra("res", res);
            // The result must be set before finish, because the caller's onActivityResult receives
            // whatever result was set when the activity finishes.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
