package com.soltevel.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The question language buttons of ExamPage. A language's button is shown only when the paper
 * has a translation, the raw resource named paper + its append code.
 */
public class LangButton {

    public static final int LB_ENGLISH = 0;
    public static final int LB_HINDI = 1;
    public static final int LB_TELUGU = 2;
    public static final int LB_TAMIL = 3;
    public static final int LB_BENGALI = 4;
    public static final int LB_MARATHI = 5;
    public static final int LB_KANNADA = 6;

    /**
     * Two-letter codes indexed by the LB_ constants; LanguageSupport uses the same suffixes.
     */
    private static final String[] CODES = {"en", "hi", "te", "ta", "bn", "mr", "kn"};

    private static Button[] buttons;

    public static void init(Activity activity, String paper, LinearLayout layout, Button english, Button hindi, Button telugu,
                            Button tamil, Button bengali, Button marathi, Button kannada) {
        buttons = new Button[]{english, hindi, telugu, tamil, bengali, marathi, kannada};
        boolean translated = false;
        // English (index 0) is the base paper, so only the other languages are checked. The whole
        // row is hidden when no translation exists.
        for (int lang = LB_HINDI; lang < CODES.length; lang++) {
            boolean available = Utils.isRawFileAvailable(activity, paper + getAppendCode(lang));
            buttons[lang].setVisibility(available ? View.VISIBLE : View.GONE);
            translated |= available;
        }
        layout.setVisibility(translated ? View.VISIBLE : View.GONE);
    }

    /**
     * The chosen language's button is disabled, every other shown button enabled.
     */
    public static void updateButtons(int lang) {
        // init must have run first to fill buttons. Hidden buttons are left untouched.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].getVisibility() == View.VISIBLE) buttons[i].setEnabled(i != lang);
        }
    }

    public static String getAppendCode(int lang) {
        // English is the untranslated file, so "paper" stays as is while Hindi becomes "paper_hi".
        return (lang == LB_ENGLISH) ? "" : "_" + CODES[lang];
    }

    public static String getTwoDigitCode(int lang) {
        return CODES[lang];
    }
}
