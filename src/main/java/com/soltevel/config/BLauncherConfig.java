/*
 * Fills five parallel static arrays with one entry per launcher tile (title, description, drawable
 * id, mode and extra string) and passes them to the BLauncher activity as intent extras.
 * startLauncher first resets the shared write index through configInit. It then appends sixteen
 * tiles in display order through configLauncher, and finally builds and starts the intent. The
 * arrays are shared statics sized by BLauncher.MAX_BUTTON_LIST, so each call rewrites the same
 * slots, and slots past the last tile keep their earlier contents (null or 0 at first).
 */
package com.soltevel.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltevel.launch.BLauncher;

public class BLauncherConfig {
    private static final String LOG_TAG = "BLauncherConfig";
    /**
     * Next free slot in the parallel arrays. configInit sets it to 0 and configLauncher advances
     * it by one. Nothing checks it against MAX_BUTTON_LIST, so configuring more tiles than that
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int configCount;

    /**
     * Index i in tSubject, tDesc, tExtra1, logos and mode describes the same tile, so all five
     * must be written together.
     */
    static String[] tSubject = new String[BLauncher.MAX_BUTTON_LIST];
    static String[] tDesc = new String[BLauncher.MAX_BUTTON_LIST];
    static String[] tExtra1 = new String[BLauncher.MAX_BUTTON_LIST];

    static int[] logos = new int[BLauncher.MAX_BUTTON_LIST];
    static int[] mode = new int[BLauncher.MAX_BUTTON_LIST];

    static void configInit(){
        configCount = 0;
    }

    /**
     * Writes one tile at the current index in every array and then advances the index, so tiles
     * appear in call order.
     */
    static void configLauncher(String sTitle, String sDesc, int img, int tMode, String sExtra1){
        tSubject[configCount] = sTitle;
        tDesc[configCount] = sDesc;
        logos[configCount] = img;
        mode[configCount] = tMode;
        tExtra1[configCount] = sExtra1;
        configCount++;
    }

    public static void startLauncher(Activity currActivity, Bundle extras) {
        // The reset must come first. Without it, a second launch would write after the previous
        // sixteen entries and overflow the arrays.
        configInit();
        configLauncher("Maths", "270 QA", R.drawable.logo_mathematics, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JMATH);
        configLauncher("English", "425 QA", R.drawable.logo_english, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JENG);
        configLauncher("Biology", "130 QA", R.drawable.logo_biology, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JBIO);
        configLauncher("Physics", "135 QA", R.drawable.logo_physics, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JPHY);
        configLauncher("Chemistry", "135 QA", R.drawable.logo_chemistry, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JCHE);
        configLauncher("Government", "150 QA", R.drawable.logo_govt, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JGOVT);
        configLauncher("History", "50 QA", R.drawable.logo_history, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JHIS);
        configLauncher("Geography", "125 QA", R.drawable.logo_geology, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JGEO);
        configLauncher("Civics", "145 QA", R.drawable.logo_civics, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JCIV);
        configLauncher("Economics", "140 QA", R.drawable.logo_naira, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JECO);
        configLauncher("Commerce", "146 QA", R.drawable.logo_commerce, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JCOM);
        configLauncher("Agriculture", "186 QA", R.drawable.logo_agri, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JAGR);
        configLauncher("Accounts", "135 QA", R.drawable.logo_accounts, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JACC);
        configLauncher("Christian CRK", "150 QA", R.drawable.logo_christ, EList.LIST_MODE_QUIZ, QPConfig.QP_TITLE_JCHR);
        // These modes are not EList list modes; they tag these tiles so the launcher can treat
        // them apart from subject quizzes.
        configLauncher("Daily Quiz", "20 QA", R.drawable.logo_parrot, BLauncher.MODE_DAILY, "");
        configLauncher("Upgrade", "Ad-Free, Offline", R.drawable.logo_probutton, BLauncher.MODE_PRO, "");

        //// Start Activity later after filling up array lists

        Intent goHome = new Intent(currActivity, BLauncher.class);
        //// set data
        goHome.putExtra("TITLE", tSubject);
        // Each array goes out under its own key. The receiver relies on matching indexes to
        // rebuild tile i from DESC[i], LOGO[i], MODE[i] and EXTRA1[i].
        goHome.putExtra("DESC", tDesc);
        goHome.putExtra("LOGO", logos);
        goHome.putExtra("MODE", mode);
        goHome.putExtra("EXTRA1", tExtra1);
        // The background drawable id is sent as a decimal string, not as an int extra.
        goHome.putExtra("BACKGROUND", String.valueOf(R.drawable.bg_peachyellow));

        // Incoming extras are forwarded only when they carry a non-null "code" string. putExtras
        // copies every key, so a forwarded key such as "TITLE" would replace the value set above.
        if(extras != null) {
            if (extras.getString("code") != null) {
                goHome.putExtras(extras);
            }
        }
        currActivity.startActivity(goHome);
    }
}
