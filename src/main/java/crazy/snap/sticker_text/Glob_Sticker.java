/*
 * Holds sticker state for the whole app in static fields: twelve lists of drawable resource ids,
 * the stickers chosen so far, and a list of StickerModel entries for display. setLists rebuilds
 * the first ten lists with fixed ids and resets stickerList. setStickers then turns one list of
 * ids into StickerModel entries, flagging each one whose id is already in SelectedSticker. Nothing
 * is tied to an instance, so every caller shares and can change the same lists, and setStickers
 * reads SelectedSticker as it stands when called. The isSelected field acts as a scratch flag for
 * each id during that conversion.
 */
package crazy.snap.sticker_text;

import crazy.snap.model.StickerModel;

import quarinia.photohub.R;

import java.util.ArrayList;

// This is class for the sticker

@SuppressWarnings("ALL")
public class Glob_Sticker
{

    /**
     * Sticker groups as drawable resource ids. They are public, static and reassigned by setLists,
     * so a reference kept from before a setLists call points to a list that the call emptied.
     */
    public static ArrayList<Integer> List1 = new ArrayList<Integer>();
    public static ArrayList<Integer> List2 = new ArrayList<Integer>();
    public static ArrayList<Integer> List3 = new ArrayList<Integer>();
    public static ArrayList<Integer> List4 = new ArrayList<Integer>();
    public static ArrayList<Integer> List5 = new ArrayList<Integer>();
    public static ArrayList<Integer> List6 = new ArrayList<Integer>();
    public static ArrayList<Integer> List7 = new ArrayList<Integer>();
    public static ArrayList<Integer> List8 = new ArrayList<Integer>();
    public static ArrayList<Integer> List9 = new ArrayList<Integer>();
    public static ArrayList<Integer> List10 = new ArrayList<Integer>();
    public static ArrayList<Integer> List11= new ArrayList<Integer>();
    public static ArrayList<Integer> List12 = new ArrayList<Integer>();

    /**
     * Stickers already chosen; setStickers compares each candidate id against the ids here to
     * decide its selected flag. Nothing in this class adds to or removes from it.
     */
    public static  ArrayList<StickerModel> SelectedSticker=new ArrayList<>();
    /**
     * Scratch flag for setStickers: it is set true when a match is found for the current id and
     * put back to false after that id's entry is added. It must be false on entry, or the first id
     * is marked selected.
     */
    public static boolean isSelected=false;
    /**
     * Display entries built by setStickers, one per candidate id. setLists swaps in a new empty
     * list, while setStickers empties and refills whichever list is current.
     */
    public static ArrayList<StickerModel> stickerList = new ArrayList<>();




    /**
     * Rebuilds List1 to List10 from fixed resource ids and leaves List11, List12 and stickerList
     * empty. Calling it again gives the same contents, because each list is cleared and replaced
     * before any id is added, so ids never pile up across calls.
     */
    public static void setLists()
    {

        // Emptying the old lists first means any caller still holding one of them sees it empty
        // rather than holding old ids.
        List1.clear();
        List2.clear();
        List3.clear();
        List4.clear();
        List5.clear();
        List6.clear();
        List7.clear();
        List8.clear();
        List9.clear();
        List10.clear();
        List11.clear();
        List12.clear();

        // Entries built by an earlier setStickers call are dropped here as well, for anyone
        // holding that list.
        stickerList.clear();



        // New list objects are assigned after the clears, so later reads of these static fields
        // get lists that old holders cannot change.
        List1 = new ArrayList<Integer>();
        List2 = new ArrayList<Integer>();
        List3 = new ArrayList<Integer>();
        List4 = new ArrayList<Integer>();
        List5 = new ArrayList<Integer>();
        List6 = new ArrayList<Integer>();
        List7 = new ArrayList<Integer>();
        List8 = new ArrayList<Integer>();
        List9 = new ArrayList<Integer>();
        List10 = new ArrayList<Integer>();
        List11= new ArrayList<Integer>();
        List12 = new ArrayList<Integer>();

        stickerList = new ArrayList<>();



        // List1 gets s1 through s30 in ascending order. Each list's size equals its number of adds
        // below, here 30.
        List1.add(R.drawable.s1);
        List1.add(R.drawable.s2);
        List1.add(R.drawable.s3);
        List1.add(R.drawable.s4);
        List1.add(R.drawable.s5);
        List1.add(R.drawable.s6);
        List1.add(R.drawable.s7);
        List1.add(R.drawable.s8);
        List1.add(R.drawable.s9);
        List1.add(R.drawable.s10);
        List1.add(R.drawable.s11);
        List1.add(R.drawable.s12);
        List1.add(R.drawable.s13);
        List1.add(R.drawable.s14);
        List1.add(R.drawable.s15);
        List1.add(R.drawable.s16);
        List1.add(R.drawable.s17);
        List1.add(R.drawable.s18);
        List1.add(R.drawable.s19);
        List1.add(R.drawable.s20);
        List1.add(R.drawable.s21);
        List1.add(R.drawable.s22);
        List1.add(R.drawable.s23);
        List1.add(R.drawable.s24);
        List1.add(R.drawable.s25);
        List1.add(R.drawable.s26);
        List1.add(R.drawable.s27);
        List1.add(R.drawable.s28);
        List1.add(R.drawable.s29);
        List1.add(R.drawable.s30);


        // List2 continues the numbering with s31 to s60, another 30 entries.
        List2.add(R.drawable.s31);
        List2.add(R.drawable.s32);
        List2.add(R.drawable.s33);
        List2.add(R.drawable.s34);
        List2.add(R.drawable.s35);
        List2.add(R.drawable.s36);
        List2.add(R.drawable.s37);
        List2.add(R.drawable.s38);
        List2.add(R.drawable.s39);
        List2.add(R.drawable.s40);
        List2.add(R.drawable.s41);
        List2.add(R.drawable.s42);
        List2.add(R.drawable.s43);
        List2.add(R.drawable.s44);
        List2.add(R.drawable.s45);
        List2.add(R.drawable.s46);
        List2.add(R.drawable.s47);
        List2.add(R.drawable.s48);
        List2.add(R.drawable.s49);
        List2.add(R.drawable.s50);
        List2.add(R.drawable.s51);
        List2.add(R.drawable.s52);
        List2.add(R.drawable.s53);
        List2.add(R.drawable.s54);
        List2.add(R.drawable.s55);
        List2.add(R.drawable.s56);
        List2.add(R.drawable.s57);
        List2.add(R.drawable.s58);
        List2.add(R.drawable.s59);
        List2.add(R.drawable.s60);

        // List3 takes s61 to s88, 28 entries; the blank lines inside the run do not skip any id.
        List3.add(R.drawable.s61);
        List3.add(R.drawable.s62);
        List3.add(R.drawable.s63);
        List3.add(R.drawable.s64);
        List3.add(R.drawable.s65);
        List3.add(R.drawable.s66);
        List3.add(R.drawable.s67);
        List3.add(R.drawable.s68);
        List3.add(R.drawable.s69);
        List3.add(R.drawable.s70);
        List3.add(R.drawable.s71);
        List3.add(R.drawable.s72);
        List3.add(R.drawable.s73);
        List3.add(R.drawable.s74);
        List3.add(R.drawable.s75);
        List3.add(R.drawable.s76);
        List3.add(R.drawable.s77);

        List3.add(R.drawable.s78);
        List3.add(R.drawable.s79);
        List3.add(R.drawable.s80);

        List3.add(R.drawable.s81);

        List3.add(R.drawable.s82);
        List3.add(R.drawable.s83);
        List3.add(R.drawable.s84);
        List3.add(R.drawable.s85);
        List3.add(R.drawable.s86);
        List3.add(R.drawable.s87);
        List3.add(R.drawable.s88);


        // List4 is the largest group: ten zz ids first, then s91 to s130, giving 10 + 40 = 50
        // entries, with the zz ids at positions 0 to 9.
        List4.add(R.drawable.zz1);
        List4.add(R.drawable.zz2);
        List4.add(R.drawable.zz3);
        List4.add(R.drawable.zz4);
        List4.add(R.drawable.zz5);
        List4.add(R.drawable.zz6);
        List4.add(R.drawable.zz7);
        List4.add(R.drawable.zz8);
        List4.add(R.drawable.zz9);
        List4.add(R.drawable.zz10);
        List4.add(R.drawable.s91);
        List4.add(R.drawable.s92);
        List4.add(R.drawable.s93);
        List4.add(R.drawable.s94);
        List4.add(R.drawable.s95);
        List4.add(R.drawable.s96);
        List4.add(R.drawable.s97);
        List4.add(R.drawable.s98);
        List4.add(R.drawable.s99);
        List4.add(R.drawable.s100);
        List4.add(R.drawable.s101);
        List4.add(R.drawable.s102);
        List4.add(R.drawable.s103);
        List4.add(R.drawable.s104);
        List4.add(R.drawable.s105);
        List4.add(R.drawable.s106);
        List4.add(R.drawable.s107);
        List4.add(R.drawable.s108);
        List4.add(R.drawable.s109);
        List4.add(R.drawable.s110);
        List4.add(R.drawable.s111);
        List4.add(R.drawable.s112);
        List4.add(R.drawable.s113);
        List4.add(R.drawable.s114);
        List4.add(R.drawable.s115);
        List4.add(R.drawable.s116);

        List4.add(R.drawable.s117);
        List4.add(R.drawable.s118);
        List4.add(R.drawable.s119);
        List4.add(R.drawable.s120);
        List4.add(R.drawable.s121);
        List4.add(R.drawable.s122);
        List4.add(R.drawable.s123);
        List4.add(R.drawable.s124);
        List4.add(R.drawable.s125);
        List4.add(R.drawable.s126);
        List4.add(R.drawable.s127);
        List4.add(R.drawable.s128);
        List4.add(R.drawable.s129);
        List4.add(R.drawable.s130);

        // List5 holds s131 to s150, 20 entries.
        List5.add(R.drawable.s131);
        List5.add(R.drawable.s132);
        List5.add(R.drawable.s133);
        List5.add(R.drawable.s134);
        List5.add(R.drawable.s135);
        List5.add(R.drawable.s136);
        List5.add(R.drawable.s137);
        List5.add(R.drawable.s138);
        List5.add(R.drawable.s139);
        List5.add(R.drawable.s140);
        List5.add(R.drawable.s141);
        List5.add(R.drawable.s142);
        List5.add(R.drawable.s143);
        List5.add(R.drawable.s144);
        List5.add(R.drawable.s145);
        List5.add(R.drawable.s146);
        List5.add(R.drawable.s147);
        List5.add(R.drawable.s148);
        List5.add(R.drawable.s149);
        List5.add(R.drawable.s150);




        // List6 holds s151 to s175, 25 entries; s176 to s180 go to List7 instead.
        List6.add(R.drawable.s151);
        List6.add(R.drawable.s152);
        List6.add(R.drawable.s153);
        List6.add(R.drawable.s154);
        List6.add(R.drawable.s155);
        List6.add(R.drawable.s156);
        List6.add(R.drawable.s157);
        List6.add(R.drawable.s158);
        List6.add(R.drawable.s159);
        List6.add(R.drawable.s160);
        List6.add(R.drawable.s161);
        List6.add(R.drawable.s162);
        List6.add(R.drawable.s163);
        List6.add(R.drawable.s164);
        List6.add(R.drawable.s165);
        List6.add(R.drawable.s166);
        List6.add(R.drawable.s167);
        List6.add(R.drawable.s168);
        List6.add(R.drawable.s169);
        List6.add(R.drawable.s170);
        List6.add(R.drawable.s171);
        List6.add(R.drawable.s172);
        List6.add(R.drawable.s173);
        List6.add(R.drawable.s174);
        List6.add(R.drawable.s175);


        // List7 starts at s181, not s176, so s181 to s200 take positions 0 to 19.
        List7.add(R.drawable.s181);
        List7.add(R.drawable.s182);
        List7.add(R.drawable.s183);
        List7.add(R.drawable.s184);
        List7.add(R.drawable.s185);
        List7.add(R.drawable.s186);
        List7.add(R.drawable.s187);
        List7.add(R.drawable.s188);

        List7.add(R.drawable.s189);
        List7.add(R.drawable.s190);
        List7.add(R.drawable.s191);
        List7.add(R.drawable.s192);
        List7.add(R.drawable.s193);
        List7.add(R.drawable.s194);
        List7.add(R.drawable.s195);
        List7.add(R.drawable.s196);
        List7.add(R.drawable.s197);
        List7.add(R.drawable.s198);
        List7.add(R.drawable.s199);
        List7.add(R.drawable.s200);

        // s176 to s180 are appended after s200, so they sit at positions 20 to 24, and List7 ends
        // with 25 entries out of numeric order.
        List7.add(R.drawable.s176);
        List7.add(R.drawable.s177);
        List7.add(R.drawable.s178);
        List7.add(R.drawable.s179);
        List7.add(R.drawable.s180);

        // List8 holds s201 to s229, 29 entries.
        List8.add(R.drawable.s201);
        List8.add(R.drawable.s202);
        List8.add(R.drawable.s203);
        List8.add(R.drawable.s204);
        List8.add(R.drawable.s205);
        List8.add(R.drawable.s206);
        List8.add(R.drawable.s207);
        List8.add(R.drawable.s208);
        List8.add(R.drawable.s209);
        List8.add(R.drawable.s210);
        List8.add(R.drawable.s211);
        List8.add(R.drawable.s212);
        List8.add(R.drawable.s213);
        List8.add(R.drawable.s214);
        List8.add(R.drawable.s215);
        List8.add(R.drawable.s216);
        List8.add(R.drawable.s217);
        List8.add(R.drawable.s218);
        List8.add(R.drawable.s219);
        List8.add(R.drawable.s220);
        List8.add(R.drawable.s221);
        List8.add(R.drawable.s222);
        List8.add(R.drawable.s223);
        List8.add(R.drawable.s224);
        List8.add(R.drawable.s225);
        List8.add(R.drawable.s226);
        List8.add(R.drawable.s227);
        List8.add(R.drawable.s228);
        List8.add(R.drawable.s229);

        // List9 holds s230 to s241, 12 entries.
        List9.add(R.drawable.s230);
        List9.add(R.drawable.s231);
        List9.add(R.drawable.s232);
        List9.add(R.drawable.s233);
        List9.add(R.drawable.s234);
        List9.add(R.drawable.s235);
        List9.add(R.drawable.s236);
        List9.add(R.drawable.s237);
        List9.add(R.drawable.s238);
        List9.add(R.drawable.s239);
        List9.add(R.drawable.s240);
        List9.add(R.drawable.s241);



        // List10 holds s242 to s259, 18 entries.
        List10.add(R.drawable.s242);
        List10.add(R.drawable.s243);
        List10.add(R.drawable.s244);
        List10.add(R.drawable.s245);
        List10.add(R.drawable.s246);
        List10.add(R.drawable.s247);
        List10.add(R.drawable.s248);
        List10.add(R.drawable.s249);
        List10.add(R.drawable.s250);
        List10.add(R.drawable.s251);
        List10.add(R.drawable.s252);
        List10.add(R.drawable.s253);
        List10.add(R.drawable.s254);
        List10.add(R.drawable.s255);
        List10.add(R.drawable.s256);
        List10.add(R.drawable.s257);
        List10.add(R.drawable.s258);
        List10.add(R.drawable.s259);


    }




    /**
     * Fills stickerList with one StickerModel for each id in stickerIds, in the same order. Each
     * entry is marked selected when its id appears in SelectedSticker. A null stickerIds throws
     * before anything is added, but only after stickerList has been emptied.
     */
    public static void setStickers(ArrayList<Integer> stickerIds) {

        // The same list object is reused rather than replaced, so holders of stickerList see the
        // new contents. An empty stickerIds leaves it empty.
        stickerList.clear();

        // This is a nested scan, so it costs size of stickerIds times size of SelectedSticker
        // comparisons. For example, 30 ids against 5 selected stickers means 150 checks.
        for (int i=0;i<stickerIds.size();i++) {
            // For each candidate, every selected sticker is checked. There is no early exit, so a
            // match stays recorded while the rest of SelectedSticker is scanned.
            for (int j=0;j<SelectedSticker.size();j++) {
               // The int from getStickerId is boxed for equals, which compares by value. A null
               // element in stickerIds throws NullPointerException, either here or when it is
               // unboxed for the StickerModel constructor, and leaves stickerList partly filled.
               if (stickerIds.get(i).equals(SelectedSticker.get(j).getStickerId())) {

                   // The flag is set to true rather than toggled, so an id that matches several
                   // selected stickers is still just marked selected.
                   isSelected=true;

               }
            }
            // Duplicate ids in stickerIds each produce their own entry, with the same selection
            // state.
            stickerList.add(new StickerModel(stickerIds.get(i),  isSelected));
            // Resetting here keeps one matched id from marking every later id as selected.
            // Example: ids a, b, c with only b in SelectedSticker give entries false, true, false.
            isSelected=false;
        }

    }


}
