/*
 * Decides which translated versions of a raw data file to offer, and maps between display names,
 * two-letter codes and file-name suffixes. A translation counts as present when a raw file named
 * base + "_" + code exists. setSpinner fills a Spinner with the default language plus each present
 * translation that the device locale allows, and getLangCode and getAppendCode turn the chosen
 * entry back into a code or suffix. The daily quiz path instead stores its choice in the static
 * dailyLanguage, which getLangFileName reads. defaultLangCode is set only by a successful
 * setSpinner, so getLangCode and getAppendCode expect that call to have run first.
 */
package com.soltevel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.soltevel.config.R;
import com.soltevel.quiz.RandomQuiz;

import java.util.ArrayList;
import java.util.List;

public class LanguageSupport {

    public static final String LOG_TAG_LS="LanguageSupport";
    public static String LOG_TAG=LOG_TAG_LS;

    /**
     * Display names shown in pickers; getLangCode and getLangFileName match choices against these
     * exact values, so changing one changes what is recognised.
     */
    public static String LANG_ARABIC="Arabic";
    public static String LANG_RUSSIAN="русский";
    public static String LANG_HINDI="हिंदी";
    public static String LANG_TAMIL="தமிழ்";
    public static String LANG_TELUGU="తెలుగు";
    public static String LANG_BENGALI="বাংলা";
    public static String LANG_MARATHI="मराठी";
    public static String LANG_KANNADA="ಕನ್ನಡ";
    public static String LANG_PUNJABI="ಪುಂಜಾಬಿ";
    public static String LANG_MALAYALAM="\u0cae\u0cb2\u0caf\u0cbe\u0cb3\u0c82";
    public static String LANG_ENGLISH="English";
    /**
     * Set by the daily-quiz picker and read by getLangFileName, which compares by identity, so
     * only these constants should be assigned to it.
     */
    public static String dailyLanguage=LANG_ENGLISH; // Used in daily quiz


    /**
     * Kept static so the picker's click listener, created before the dialog exists, can cancel it.
     */
    public static AlertDialog alertLanguagePicker;
    public static String defaultLangCode="";

    // This return TRUE if atleast one language code is detected
    public static boolean setSpinner(Context context, Spinner mySpinner, String l_file)
    {
        // Index 0 always holds the default language from resources; detected translations follow
        // in the fixed order Arabic, Russian, Hindi, Tamil, Telugu, Bengali, Marathi, Kannada,
        // Punjabi, then LANG_MALAYALAM.
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add(context.getResources().getString(R.string.defaultLanguage));
        boolean shown=false;

        if (addSpinner(context, l_file, "ar"))
        {
            spinnerArray.add(LANG_ARABIC);
            shown=true;
        }

        if (addSpinner(context, l_file, "ru"))
        {
            spinnerArray.add(LANG_RUSSIAN);
            shown=true;
        }

        if (addSpinner(context, l_file, "hi"))
        {
            spinnerArray.add(LANG_HINDI);
            shown=true;
        }
        if (addSpinner(context, l_file, "ta"))
        {
            spinnerArray.add(LANG_TAMIL);
            shown=true;
        }
        if (addSpinner(context, l_file, "te"))
        {
            spinnerArray.add(LANG_TELUGU);
            shown=true;
        }
        if (addSpinner(context, l_file, "bn"))
        {
            spinnerArray.add(LANG_BENGALI);
            shown=true;
        }
        if (addSpinner(context, l_file, "mr"))
        {
            spinnerArray.add(LANG_MARATHI);
            shown=true;
        }
        if (addSpinner(context, l_file, "kn"))
        {
            spinnerArray.add(LANG_KANNADA);
            shown=true;
        }
        if (addSpinner(context, l_file, "pn"))
        {
            spinnerArray.add(LANG_PUNJABI);
            shown=true;
        }
        if (addSpinner(context, l_file, "ml"))
        {
            spinnerArray.add(LANG_MALAYALAM);
            shown=true;
        }

        // With no translation the spinner is hidden and false is returned before any adapter or
        // defaultLangCode is set, so an adapter attached earlier stays in place.
        if (!shown)
        {
            mySpinner.setVisibility(View.GONE);
            return false;
        }
        else
            mySpinner.setVisibility(View.VISIBLE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(adapter);
        Log.v(LOG_TAG, "setSpinner: Some LANG supported, added for "+l_file);
        // Stored so getLangCode can return it for the default entry, which matches none of the
        // names.
        defaultLangCode=context.getResources().getString(R.string.defaultLangCode);
        return true;
    }


    public static void showLanguageOption_DailyQuiz(final Context context, final boolean showIfAvailable)
    {

        // When no new quiz is needed the quiz opens at once with the current dailyLanguage;
        // otherwise the user first picks a language.
        if (!RandomQuiz.newQuizNeeded(context))
            RandomQuiz.showDailyQuiz(context,showIfAvailable);
        else
        {

                AlertDialog.Builder alertBuilderLanguage = new AlertDialog.Builder(context);
                alertBuilderLanguage.setTitle("Today quiz has to start in");
                final CharSequence[] dialogList = {LANG_ENGLISH, LANG_HINDI};
                alertBuilderLanguage.setIcon(R.drawable.logo_par_small);
                // No item is preselected (-1). The clicked index maps to a language constant, then
                // the picker closes and the quiz opens. Dismissing the picker without a choice
                // skips this listener, so the quiz is not shown and dailyLanguage keeps its value.
                alertBuilderLanguage.setSingleChoiceItems(dialogList, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                dailyLanguage=LANG_ENGLISH;
                                break;

                            case 1:
                                dailyLanguage=LANG_HINDI;
                                break;

                            case 2:
                                dailyLanguage=LANG_TELUGU;
                                break;

                            case 3:
                                dailyLanguage=LANG_TAMIL;
                                break;
                            case 4:
                                dailyLanguage=LANG_BENGALI;
                                break;
                            case 5:
                                dailyLanguage=LANG_MARATHI;
                                break;
                            case 6:
                                dailyLanguage=LANG_KANNADA;
                                break;
                        };
                        alertLanguagePicker.cancel();
                        RandomQuiz.showDailyQuiz(context,showIfAvailable);
                    }}) ;

                // Assigned before show, so the field is set by the time any item can be clicked.
                alertLanguagePicker= alertBuilderLanguage.create();
                alertLanguagePicker.show();

        }
    }

    public static String getLangCode(Spinner sp)
    {
        // Matches by substring in a fixed order and returns the first hit; the default entry
        // matches none and falls through to defaultLangCode. Example: choosing LANG_TAMIL returns
        // ta.
        String lang= sp.getSelectedItem().toString();
        if (lang.contains(LANG_ARABIC))
            return "ar";
        else if (lang.contains(LANG_RUSSIAN))
            return "ru";
        else if (lang.contains(LANG_HINDI))
            return "hi";
        else if (lang.contains(LANG_TAMIL))
            return "ta";
        else if (lang.contains(LANG_TELUGU))
            return "te";
        else if (lang.contains(LANG_BENGALI))
            return "bn";
        else if (lang.contains(LANG_MARATHI))
            return "mr";
        else if (lang.contains(LANG_KANNADA))
            return "kn";
        else if (lang.contains(LANG_PUNJABI))
            return "pn";
        else if (lang.contains(LANG_MALAYALAM))
            return "ml";

        return defaultLangCode;
    }
    public static String getAppendCode(Spinner sp)
    {
        // The default choice gives no suffix; any other code gives "_" + code, e.g. hi gives _hi,
        // which matches the raw-file names that addSpinner checks.
        String langCode= getLangCode(sp);
            if (langCode.contains(defaultLangCode))
                return "";
        return "_"+langCode;
    }


    public static String getLangFileName(String l_File)
    {
        // Identity comparisons against the constants; English and every language not listed here
        // (Arabic, Russian, Punjabi, Malayalam) keep the base name. Example: base quiz with
        // LANG_TAMIL gives quiz_ta.
        if (dailyLanguage==LANG_HINDI)
            return l_File+"_hi";
        else if (dailyLanguage==LANG_TELUGU)
            return l_File+"_te";
        else if (dailyLanguage==LANG_TAMIL)
            return l_File+"_ta";
        else if (dailyLanguage==LANG_MARATHI)
            return l_File+"_mr";
        else if (dailyLanguage==LANG_KANNADA)
            return l_File+"_kn";
        else if (dailyLanguage==LANG_BENGALI)
            return l_File+"_bn";
        else
            return l_File;
    }

    public static String getDeviceCountry(Context context)
    {
        // Reads the first entry of the locale list on Android 7.0 and later and the single
        // configuration locale before that; the result is a three-letter ISO country code such as
        // IND.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return  context.getResources().getConfiguration().getLocales().get(0).getISO3Country();
        else return  context.getResources().getConfiguration().locale.getISO3Country();
    }

    public static String getDeviceLang(Context context)
    {
        // Same locale choice as getDeviceCountry, giving three-letter language codes such as hin,
        // rus or ara, which addSpinner compares against.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return  context.getResources().getConfiguration().getLocales().get(0).getISO3Language();
        else  return context.getResources().getConfiguration().locale.getISO3Language();
    }

    // Lists the languages for which a raw file of the exam is present
    public static String getExamListLanguages(Context context, String l_file)
    {
        // Always starts with English, then appends each translation whose raw file exists,
        // separated by ", "; Arabic and Russian files are not checked here. Example: with only _hi
        // and _ta present the result is LANG_ENGLISH, LANG_HINDI and LANG_TAMIL joined by ", ".
        String langs=LANG_ENGLISH;
        if (Utils.isRawFileAvailable(context, l_file + "_hi"))
            langs=langs+", "+LANG_HINDI;
        if (Utils.isRawFileAvailable(context, l_file + "_te"))
            langs=langs+", "+LANG_TELUGU;
        if (Utils.isRawFileAvailable(context, l_file + "_ta"))
            langs=langs+", "+LANG_TAMIL;
        if (Utils.isRawFileAvailable(context, l_file + "_bn"))
            langs=langs+", "+LANG_BENGALI;
        if (Utils.isRawFileAvailable(context, l_file + "_kn"))
            langs=langs+", "+LANG_KANNADA;
        if (Utils.isRawFileAvailable(context, l_file + "_pn"))
            langs=langs+", "+LANG_PUNJABI;
        if (Utils.isRawFileAvailable(context, l_file + "_mr"))
            langs=langs+", "+LANG_MARATHI;
        if (Utils.isRawFileAvailable(context, l_file + "_ml"))
            langs=langs+", "+LANG_MALAYALAM;
        return langs;
    }

    public static boolean addSpinner(Context context, String l_file, String code)
    {
        
        // The device locale is read again on every call, once for each code that setSpinner
        // checks.
        String ccode = getDeviceCountry(context);
        String lang = getDeviceLang(context);

        Log.v(LOG_TAG, "addSpinner : Country=" + ccode + " Lang=" + lang);

        // A translation first needs its raw file. After that only ar and ru are filtered by
        // locale, and every other code is accepted.
        if (!Utils.isRawFileAvailable(context, l_file + "_" + code))
            return false;
        
        // Arabic is accepted on an Arabic-language device and rejected in India, in the USA or on
        // a Russian-language device; otherwise it passes the Russian block, which ar does not
        // match, and is accepted.
        if (code.contains("ar")) {
            if (lang.contains("ara"))
                return true;
            if (ccode.contains("IND") || ccode.contains("USA") || lang.contains("rus"))
                return false;
        }
        
        // Russian is accepted for Russian language or any listed country, then rejected for Arabic
        // language, India or the USA, and otherwise accepted. Example: language hin with country
        // IND is not listed and not ara, but IND gives false; language fra with country FRA gives
        // true.
        if (code.contains("ru")){
            if (lang.contains("rus") || ccode.contains("RUS") ||ccode.contains("KAZ")||ccode.contains("BLR")||ccode.contains("UZB")||ccode.contains("UKR")||ccode.contains("KGZ")||ccode.contains("LTU")||ccode.contains("LVA")||ccode.contains("ISR") ||ccode.contains("EST") ||ccode.contains("TKM")||ccode.contains("TJK"))
                return true;
            if (lang.contains("ara"))
                return false;
            if (ccode.contains("IND") || ccode.contains("USA") )
                return false;
        }
        Log.v(LOG_TAG, "addSpinner + "+code);
        return true;
    }
}
