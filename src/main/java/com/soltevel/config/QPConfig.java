/*
 * Static catalogue of quiz and guide content, grouped by subject. Each group pairs a display title
 * and an item count with three position-aligned arrays: item titles, resource names and question
 * counts, so index i in each array describes the same quiz. Every field is public, static and not
 * final, so any class can read or reassign it, and any reassignment is seen program-wide. The
 * closing RandPick table gathers several subjects' resource arrays into one two-dimensional array
 * built from those same array objects.
 */
package com.soltevel.config;

/**
 * Declares no constructor or methods; every member is a class-level field read as QPConfig.NAME.
 */
public class QPConfig {

    /**
     * ebook guides
     */
    public static int		QP_COUNT_EXAMINFO = 2;
    public static String 	QP_TITLE_EXAMINFO = "WASSCE Exam Info";
    public static String[]	QP_CHAPTERS_EXAMINFO = {"WASSCE Exam Notification","WASSCE Syllabus"};
    public static String[] 	QP_RES_EXAMINFO ={"ebook_guide","ebook_ug_syllabus"};
    /**
     * Holds a text label in the slot where the other groups hold a question count, one per exam
     * info chapter, and both entries read Informational.
     */
    public static String[] 	QP_NULL_COUNT = {"Informational","Informational"};

    /**
     * sample model papers
     */
    public static String	QP_TITLE_SAMPLE = "WASSCE Model Papers";
    public static int		QP_COUNT_SAMPLE = 2;
    public static String[]	QTitle_SAMPLE = {"WASSCE Model Exam 1","WASSCE Model Exam 2"};
    public static String[] 	resQP_SAMPLE = {"WASSCE_sample_1","WASSCE_sample_2"};
    /**
     * Question counts are decimal strings, so a caller that needs a number must parse them; here
     * the first model exam lists 125 questions and the second 100.
     */
    public static String[] 	qCount_SAMPLE = {"125","100"};

    // biology
    public static String	QP_TITLE_JBIO = "Biology Quiz";
    /**
     * Index 1 links the title Biology Quiz 2 with the resource waecssce_biology_2015 and a count
     * of 41, the only Biology entry below 45.
     */
    public static int	QP_COUNT_JBIO = 3;
    public static String[] 	QTitle_JBIO = {"Biology Quiz 1","Biology Quiz 2","Biology Quiz 3"};
    public static String[] 	resQP_JBIO =  {"waecssce_biology_2014","waecssce_biology_2015","waecssce_biology_2016"};
    public static String[] 	qCount_JBIO = {"45","41","45"};

    public static String	QP_TITLE_JPHY = "Physics Quiz";
    public static int	QP_COUNT_JPHY = 3;
    public static String[] 	QTitle_JPHY = {"Physics Quiz 1","Physics Quiz 2","Physics Quiz 3"};
    public static String[] 	resQP_JPHY = {"waecssce_physics_2014","waecssce_physics_2015","waecssce_physics_2016"};
    public static String[] 	qCount_JPHY = {"45","45","45","25","25","25","25","25","25","25"};

    // chemistry
    public static String	QP_TITLE_JCHE = "Chemistry Quiz";
    public static int	QP_COUNT_JCHE = 3;
    public static String[] 	QTitle_JCHE = {"Chemistry Quiz 1","Chemistry Quiz 2","Chemistry Quiz 3"};
    public static String[] 	resQP_JCHE = {"waecssce_chemistry_2014","waecssce_chemistry_2015","waecssce_chemistry_2016"};
    public static String[] 	qCount_JCHE = {"45","45","45","25","25","25","25","25","25","25"};

    // math
    public static String	QP_TITLE_JMATH = "Math Quiz";
    /**
     * The sum evaluates to 11, matching the eleven titles and resource names below: six Math
     * quizzes followed by five Further Math quizzes.
     */
    public static int	QP_COUNT_JMATH = 7+4;
    public static String[] 	QTitle_JMATH = {"Math Quiz 1","Math Quiz 2","Math Quiz 3","Math Quiz 4","Math Quiz 5","Math Quiz 6","Further Math Quiz 7","Further Math Quiz 8","Further Math Quiz 9","Further Math Quiz 10","Further Math Quiz 11"};
    public static String[] 	resQP_JMATH =  {"waecssce_maths_2014_p1","waecssce_maths_2014_p2","waecssce_maths_2015_p1","waecssce_maths_2015_p2","waecssce_maths_2016_p1","waecssce_maths_2016_p2","waecssce_furthermaths_2016_p1","waecssce_furthermaths_2016_p2","waecssce_furthermaths_2017_p1","waecssce_furthermaths_2017_p2","waecssce_furthermaths_2018_p1"};
    /**
     * The last entry, 20, belongs to Further Math Quiz 11 and the resource
     * waecssce_furthermaths_2018_p1; every earlier entry is 25.
     */
    public static String[] 	qCount_JMATH = {"25","25","25","25","25","25","25","25","25","25","20"};

    // civics
    public static String	QP_TITLE_JCIV = "Civic Quiz";
    public static int	QP_COUNT_JCIV = 3;
    public static String[] 	QTitle_JCIV = {"Civic Education Quiz 1","Civic Education Quiz 2","Civic Education Quiz 3"};
    public static String[] 	resQP_JCIV =  {"waecssce_civicedn_2016","waecssce_civicedn_2017","waecssce_civicedn_2018"};
    public static String[] 	qCount_JCIV = {"50","45","50"};

    // Agric
    public static String	QP_TITLE_JAGR = "Agriculture Quiz";
    public static int	QP_COUNT_JAGR = 4;
    /**
     * Titles after the first omit the word Quiz, so they display as Agriculture 2 through
     * Agriculture 4.
     */
    public static String[] 	QTitle_JAGR = {"Agriculture Quiz 1","Agriculture 2","Agriculture 3","Agriculture 4"};
    public static String[] 	resQP_JAGR = {"waecssce_agriscience_2014","waecssce_agriscience_2015","waecssce_agriscience_2016","waecssce_agriscience_2017"};
    public static String[] 	qCount_JAGR = {"50","50","50","36"};

    // Accounts
    public static String	QP_TITLE_JACC = "Accounts Quiz";
    public static int	QP_COUNT_JACC = 3;
    public static String[] 	QTitle_JACC = {"Accounts Quiz 1","Accounts Quiz 2","Accounts Quiz 3"};
    public static String[] 	resQP_JACC =  {"waecssce_accounts_2014","waecssce_accounts_2015","waecssce_accounts_2016"};
    public static String[] 	qCount_JACC = {"45","45","45"};

    // ISLREL
    public static int		QP_COUNT_JISL = 2;
    public static String	QP_TITLE_JISL = "Islamic Rel. Quiz";
    public static String[] 	QTitle_JISL = {"Islamic Religion Quiz 1","Islamic Religion Quiz 2"};
    public static String[] 	resQP_JISL = {"WASSCE_islamic_1","WASSCE_islamic_2"};
    public static String[] 	qCount_JISL = {"25","25","25","25","25","25","25","25","25","25"};

    // ChrisREL
    public static String	QP_TITLE_JCHR = "Christ Rel. Quiz";
    public static int	QP_COUNT_JCHR = 3;
    public static String[] 	QTitle_JCHR = {"Christianity Quiz 1","Christianity Quiz 2","Christianity Quiz 3"};
    public static String[] 	resQP_JCHR = {"waecssce_crk_2015","waecssce_crk_2016","waecssce_crk_2017"};
    public static String[] 	qCount_JCHR = {"50","50","50"};

    // Lit
    public static String	QP_TITLE_JLIT = "Eng Literature Quiz";
    public static int	QP_COUNT_JLIT = 3;
    public static String[] 	QTitle_JLIT = {"Eng Literature Quiz 1","Eng Literature Quiz 2","Eng Literature Quiz 3"};
    public static String[] 	resQP_JLIT = {"waecssce_englishliterature_2015","waecssce_englishliterature_2016","waecssce_englishliterature_2017"};
    public static String[] 	qCount_JLIT = {"25","25","25","25","25","25","25","25","25","25"};

    // Commerce
    public static String	QP_TITLE_JCOM = "Commerce Quiz";
    public static int	QP_COUNT_JCOM = 3;
    public static String[] 	QTitle_JCOM = {"Commerce Quiz 1","Commerce Quiz 2","Commerce Quiz 3"};
    public static String[] 	resQP_JCOM = {"waecssce_commerce_2012","waecssce_commerce_2013","waecssce_commerce_2014"};
    public static String[] 	qCount_JCOM = {"50","50","46"};

    // Economics
    public static String	QP_TITLE_JECO = "Economics Quiz";
    public static int	QP_COUNT_JECO = 6;
    public static String[] 	QTitle_JECO = {"Economics Quiz 1","Economics Quiz 2","Economics Quiz 3","Economics Quiz 4","Economics Quiz 5","Economics Quiz 6"};
    /**
     * Six resources cover two papers for each of three years, matching QP_COUNT_JECO; the last
     * paper lists 15 questions instead of 25.
     */
    public static String[] 	resQP_JECO = {"waecssce_economics_2013_p1","waecssce_economics_2013_p2","waecssce_economics_2014_p1","waecssce_economics_2014_p2","waecssce_economics_2016_p1","waecssce_economics_2016_p2"};
    public static String[] 	qCount_JECO = {"25","25","25","25","25","15"};

    // English
    public static String	QP_TITLE_JENG = "English Quiz";
    /**
     * Evaluates to 17. The titles hold ten English quizzes, then seven English Literature quizzes,
     * and the resource and count arrays follow the same order, so index 10 maps English Literature
     * Quiz 1 to waecssce_englishliterature_2015_p1.
     */
    public static int	QP_COUNT_JENG = 5+7+5;
    public static String[] 	QTitle_JENG = {"English Quiz 1","English Quiz 2","English Quiz 3","English Quiz 4","English Quiz 5",
            "English Quiz 6","English Quiz 7","English Quiz 8","English Quiz 9","English Quiz 10",
            "English Literature Quiz 1","English Literature Quiz 2","English Literature Quiz 3","English Literature Quiz 4","English Literature Quiz 5","English Literature Quiz 6","English Literature Quiz 7"};
    public static String[] 	resQP_JENG =  {"waecssce_english_2014_p1","waecssce_english_2014_p2","waecssce_english_2014_p3","waecssce_english_2014_p4","waecssce_english_2014_p5","waecssce_english_2015_p1","waecssce_english_2015_p2","waecssce_english_2015_p3","waecssce_english_2016_p1","waecssce_english_2016_p2",
            "waecssce_englishliterature_2015_p1","waecssce_englishliterature_2015_p2","waecssce_englishliterature_2016_p1","waecssce_englishliterature_2016_p2","waecssce_englishliterature_2016_p3","waecssce_englishliterature_2017_p1","waecssce_englishliterature_2017_p2"};
    public static String[] 	qCount_JENG = {"25","25","25","25","25","25","25","25","25","25","25","25","25","25","25","25","25"};

    // History
    public static String	QP_TITLE_JHIS = "History Quiz";
    public static int	    QP_COUNT_JHIS = 2;
    public static String[] 	QTitle_JHIS = {"History Quiz 1","History Quiz 2"};
    public static String[] 	resQP_JHIS = {"jamb_history_1","jamb_history_2"};
    public static String[] 	qCount_JHIS = {"25","25","25","25","25","25","25","25","25","25"};

    // Government
    public static String	QP_TITLE_JGOVT = "Government Quiz";
    public static int	QP_COUNT_JGOVT = 3;
    public static String[] 	QTitle_JGOVT = {"Government Quiz 1","Government Quiz 2","Government Quiz 3"};
    public static String[] 	resQP_JGOVT = {"waecssce_government_2016","waecssce_government_2017","waecssce_government_2018"};
    public static String[] 	qCount_JGOVT = {"50","50","50"};

    // Geography
    public static String	QP_TITLE_JGEO = "Geography Quiz";
    public static int	QP_COUNT_JGEO = 5;
    /**
     * The trailing comma inside the initializer is legal Java and adds no element, so the array
     * still holds five titles.
     */
    public static String[] 	QTitle_JGEO = {"Geography Quiz 1","Geography Quiz 2","Geography Quiz 3","Geography Quiz 4","Geography Quiz 5",};
    public static String[] 	resQP_JGEO =  {"waecssce_geography_2014_p1","waecssce_geography_2014_p2","waecssce_geography_2015_p1","waecssce_geography_2015_p2","waecssce_geography_2016_p1"};
    public static String[] 	qCount_JGEO = {"25","25","25","25","25","25","25","25","25","25"};

    /**
     * Each row is a reference to one of the resQP arrays above, not a copy, so changing an element
     * of resQP_JBIO shows through RandPick, while later assigning a new array to that field does
     * not. The table must stay below those fields, because Java rejects a forward reference by
     * simple name in a static field initializer. Of the 17 rows, English, Commerce, Math and
     * Biology appear twice each, so a uniform choice of row lands on each of them twice as often
     * as on History; Civics, Accounts and Government have no row.
     */
    public static String[][] RandPick = {resQP_JHIS,resQP_JGEO,resQP_JENG,resQP_JENG,resQP_JECO,resQP_JCOM,
			resQP_JLIT,resQP_JISL,resQP_JCHR,
			resQP_JCOM,resQP_JMATH, resQP_JPHY,resQP_JCHE,resQP_JMATH,resQP_JBIO,
            resQP_JBIO, resQP_JAGR};
}
