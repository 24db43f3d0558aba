package com.soltevel.quiz;

import android.content.Context;
import android.content.Intent;

import com.soltevel.config.QPConfig;
import com.soltevel.config.R;
import com.soltevel.utils.LanguageSupport;
import com.soltevel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The Daily Quiz: once a day, QUIZ_SIZE questions drawn from random papers of QPConfig.RandPick
 * are saved as ExamPage.RandomQuizFile and opened in ExamPage.
 */
public class RandomQuiz {

    public static final int QUIZ_SIZE = 20;
    /**
     * Private file holding the day the current quiz was built.
     */
    public static final String QUIZ_DAY_FILE = "randomquizday";
    /**
     * Draws allowed before the quiz is saved with fewer questions, when few papers can be read.
     */
    private static final int MAX_DRAWS = 50 * QUIZ_SIZE;

    /**
     * True when no day is saved or it differs from today. The comparison is of yyyy-MM-dd text in
     * the device's time zone.
     */
    public static boolean newQuizNeeded(Context context) {
        return !Utils.stringCompare(Utils.readPrivateFile(context, QUIZ_DAY_FILE), today());
    }

    /**
     * Builds today's quiz when none exists. With showIfAvailable, only a newly built quiz is opened;
     * otherwise today's quiz always is.
     */
    public static void showDailyQuiz(Context context, boolean showIfAvailable) {
        boolean built = newQuizNeeded(context);
        if (built) {
            // The day is saved after the quiz, so a new quiz is built at most once a day.
            Utils.savePrivateFile(context, ExamPage.RandomQuizFile, buildQuiz(context));
            Utils.savePrivateFile(context, QUIZ_DAY_FILE, today());
        }
        // With showIfAvailable, a quiz already built today is not opened again.
        if (showIfAvailable && !built) return;

        Intent intent = new Intent(context, ExamPage.class);
        intent.putExtra("ResourceID", ExamPage.RandomQuizFile);
        intent.putExtra("Title", context.getResources().getString(R.string.DailyQuiz));
        // The answer file is named after the quiz file plus "ans".
        intent.putExtra("AnswerID", ExamPage.RandomQuizFile + "ans");
        context.startActivity(intent);
    }

    private static String buildQuiz(Context context) {
        Random random = new Random();
        List<String> picked = new ArrayList<String>();
        // Duplicates are dropped by exact block text, so the same question drawn twice counts
        // once.
        for (int draw = 0; (draw < MAX_DRAWS) && (picked.size() < QUIZ_SIZE); draw++) {
            String[] papers = QPConfig.RandPick[random.nextInt(QPConfig.RandPick.length)];
            String paper = LanguageSupport.getLangFileName(papers[random.nextInt(papers.length)]);
            List<String> blocks = questionBlocks(Utils.readTxtFromResource(context, paper));
            if (blocks.isEmpty()) continue;
            String block = blocks.get(random.nextInt(blocks.size()));
            if (!picked.contains(block)) picked.add(block);
        }
        StringBuilder quiz = new StringBuilder();
        for (int i = 0; i < picked.size(); i++) {
            // Renumbered Q1., Q2., … so the saved file keeps the format questionBlocks reads.
            quiz.append("Q").append(i + 1).append(".").append(picked.get(i)).append("\n");
        }
        return quiz.toString();
    }

    /**
     * Each question of a paper without its "Qn." number, from that line up to the next question or
     * "** " directive, so its options, image, key and explanation lines come along.
     */
    private static List<String> questionBlocks(String paper) {
        List<String> blocks = new ArrayList<String>();
        if (paper == null) return blocks;
        StringBuilder block = null;
        for (String line : paper.split("\n")) {
            // A question line is "Q" plus a digit and longer than 5 characters. A shorter one,
            // such as a bare "Q1.", is kept as body text.
            boolean newQuestion = line.matches("^Q\\d.*") && (line.length() > 5);
            if (newQuestion || line.startsWith("** ")) {
                if (block != null) blocks.add(block.toString());
                // Strips "Q12." or "Q12:". A "** " line ends the block, and the lines after it are
                // dropped until the next question.
                block = newQuestion ? new StringBuilder(line.replaceFirst("^Q\\d+[.:]", "")) : null;
            } else if (block != null) {
                block.append("\n").append(line);
            }
        }
        if (block != null) blocks.add(block.toString());
        return blocks;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
