/*
 * Adapter that builds one list row per title, with the row's content chosen by the list mode given
 * to the constructor. Titles, file names, counts and icon ids are parallel arrays indexed by row
 * position. In quiz and report modes each row reads a saved result file named after its file name,
 * to show the score percentage and, for reports, the marks and date. Book rows show a description
 * and language text, and video rows show a play icon.
 */
package com.soltevel.launch;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.config.EList;
import com.soltevel.config.R;
import com.soltevel.utils.LanguageSupport;
import com.soltevel.utils.Utils;

public class ESingle extends ArrayAdapter<String> {
    public static String LOG_TAG = "ESingle";
    private final Activity context;

    /**
     * Parallel arrays: getView reads the same position from each, and sTitleName, passed to the
     * superclass, sets the row count, so the others must be at least as long.
     */
    private final String[] sTitleName, sFileName, sCount;
    private final Integer[] iID;
    private int mode;


    public ESingle(Activity context, String[] sTitleName, String[] sFileName, String[] sCount, Integer[] iID, int mMode) {
        super(context, R.layout.e_single, sTitleName);
        this.context = context;
        this.sTitleName = sTitleName;
        this.sFileName = sFileName;
        this.sCount = sCount;
        this.iID = iID;
        this.mode = mMode;

        Log.v(LOG_TAG,"PieceSingle : Creation called for "+sTitleName.length+" items");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Each call inflates a fresh row instead of reusing the passed view, so no state carries
        // over between rows.
        View rowView = context.getLayoutInflater().inflate(R.layout.e_single, null, true);
        // A null title or file name returns the bare inflated layout with its default contents.
        if (sTitleName[position] == null) {
            Log.w(LOG_TAG,"getView receiving null data, return");
            return rowView;
        }
        if (sFileName[position] == null) {
            Log.w(LOG_TAG,"getView receiving null data, return");
            return rowView;
        }

        Log.v(LOG_TAG,"PieceSingle : getView called "+position+" Title = "+sTitleName[position]);
        TextView tTitle = rowView.findViewById(R.id.tTitle);
        TextView tDesc = rowView.findViewById(R.id.tDesc);
        TextView tCount = rowView.findViewById(R.id.tCount);
        TextView tPer = rowView.findViewById(R.id.tPer);
        ImageView imgView = rowView.findViewById(R.id.bTick);

        // For titles containing -Pro, the last four characters are dropped for display, so "Set
        // 3-Pro" shows as "Set 3"; this relies on the marker being at the end of the title.
        if (sTitleName[position].contains("-Pro")) {

            String tempStr = sTitleName[position];
            tTitle.setText(tempStr.substring(0,(tempStr.length()-4)));
            if (!Utils.isPRO(context)) imgView.setImageResource(R.drawable.logo_probutton);
        } else {
            tTitle.setText(sTitleName[position]);
            if ( mode == EList.LIST_MODE_QUIZ) {
                imgView.setImageResource(R.drawable.yellowdot);
                String result = Utils.readPrivateFile(context, "R"+sFileName[position]+"ans");
                if (result != null) if ( result.length() > 2) imgView.setImageResource(R.drawable.greendot);

            } else if ( mode == EList.LIST_MODE_BOOKS) {
                imgView.setImageResource(R.drawable.logo_study);
            }
        }

        // All optional views start hidden, and each mode below shows only what it needs; imgView
        // is hidden here, so the dot or badge chosen above is seen only in quiz and report modes.
        tPer.setText("   ");
        tDesc.setText("");
        tPer.setVisibility(View.GONE);
        tDesc.setVisibility(View.GONE);
        tCount.setVisibility(View.GONE);
        imgView.setVisibility(View.GONE);

        ImageView icon = rowView.findViewById(R.id.bMain);

        if ((mode == EList.LIST_MODE_QUIZ) || (mode == EList.LIST_MODE_REPORTS)) {

            tCount.setVisibility(View.VISIBLE);
            // Shows the count passed in, which is replaced by the total from the result file when
            // one is found.
            tCount.setText(sCount[position]+" QA");
            imgView.setVisibility(View.VISIBLE);
            tPer.setVisibility(View.VISIBLE);
            icon.setImageResource(iID[position]);
            String resultText = Utils.readPrivateFile(context, "R" + sFileName[position] + "ans");
            String attendedText = "";
            String[] resultData;
            String marksText, totalQuiz;
            String dateText;

            if(resultText!= null)
            {
                resultData = resultText.split("\n");
                // The result file holds attended count, marks, total questions and the date on its
                // first 4 lines; with fewer lines, the percentage and description stay blank.
                if (resultData.length >= 4)
                {
                    attendedText = resultData[0];
                    marksText = resultData[1];
                    totalQuiz = resultData[2];
                    dateText = resultData[3];
                    // Integer percentage, truncated: 7 marks out of 9 gives 700 / 9 = 77 %.
                    // Non-numeric lines throw NumberFormatException, and a total of 0 throws
                    // ArithmeticException.
                    tPer.setText(String.valueOf((Integer.valueOf(marksText) * 100) / Integer.valueOf(totalQuiz)) + " %");
                    tCount.setText(totalQuiz+" QA");
                    if (mode == EList.LIST_MODE_REPORTS) {
                        tDesc.setText("Marks = " +marksText + " Attended = " +  attendedText + "\n" + dateText);
                        tDesc.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (mode == EList.LIST_MODE_BOOKS) {
            tDesc.setText(sCount[position]);
            tDesc.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, since LayoutParams.setMargins takes raw pixel values.
            layoutParams.setMargins(0, 15, 5, 15);
            tCount.setLayoutParams(layoutParams);

            icon.setImageResource(iID[position]);

            // Handle Language support
            showLanguageDescription(tDesc, position);

        } else if (mode == EList.LIST_MODE_VIDEOS) {

            icon.setImageResource(R.drawable.icon_youtube);
            // Only video rows make the play overlay visible.
            rowView.findViewById(R.id.iGreenPlay).setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    // Add functions specific to this class ....
    void showLanguageDescription(TextView tDesc, int position)
    {
        // The text shown is whatever LanguageSupport returns for this row's file name.
        String langShown = LanguageSupport.getExamListLanguages(context,sFileName[position]);

        // check which is the current location and how does it matter ..
        String countryCode = Utils.getUserCountry(context);

        // Show the appropriate bits
        tDesc.setVisibility(View.VISIBLE);
        tDesc.setText(langShown);
    }
}
