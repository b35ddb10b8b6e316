/*
 * Classifies words against fixed word lists that are loaded when the class is first used.
 * isNumeric accepts a word that is in any of the three built-in sets or consists solely of ASCII
 * digits. isSupAdj looks the word up in a set read from the classpath resource adj_sup.txt. Both
 * the file lines and the queried word pass through removeSpaces, so spacing variants still match.
 */
package ir.dortato.newsanalysis.util.string;

import ir.dortato.newsanalysis.util.io.IOUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringUtil
{
    
    /**
     * Matching is exact on the whole string, so a word with surrounding spaces or an attached
     * suffix is not found. Some entries contain an inner space and match only when the caller's
     * token keeps that space.
     */
    private static Set<String> numbers    = new HashSet<String> (Arrays.asList (new String[]
            {
            "صفر", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه", "ده", "یازده",
            "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده",
            "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود", "صد",
            "یکصد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد",
            "نهصد", "هزار", "میلیون", "میلیارد", "ده ها", "صدها", "هزاران",
            "میلیونها", "میلیاردها", "نیم" }));
    private static Set<String> orderedNumbers    = new HashSet<String> (Arrays.asList (new String[]
            {
            "نخست", "آخر", "اول", "دوم", "سوم", "چهارم", "پنجم", "ششم", "هفتم", "هشتم", "نهم", "دهم", "یازدهم",
            "دوازدهم", "سیزدهم", "چهاردهم", "پانزدهم", "شانزدهم", "هفدهم", "هجدهم",
            "نوزدهم", "بیستم", "سی ام", "چهلم", "پنجاهم", "شصتم", "هفتادم", "هشتادم",
            "نودم", "صدم", "دویستم", "سیصدم", "چهارصدم", "پانصدم", "ششصدم", "هفتصدم",
            "هشتصدم", "نهصدم", "هزارم", "میلیونم", "میلیاردم" }));
    private static Set<String> superNumbers = new HashSet<String> (Arrays.asList (new String[]
            {
            "نخستین", "آخرین", "اولین", "دومین", "سومین", "چهارمین", "پنجمین", "ششمین", "هفتمین", "هشتمین", "نهمین",
            "دهمین", "یازدهمین", "دوازدهمین", "سیزدهمین", "چهاردهمین", "پانزدهمین",
            "شانزدهمین", "هفدهمین", "هجدهمین", "نوزدهمین", "بیستمین", "سی امین", "چهلمین",
            "پنجاهمین", "شصتمین", "هفتادمین", "هشتادمین", "نودمین", "صدمین", "دویستمین",
            "سیصدمین", "چهارصدمین", "پانصدمین", "ششصدمین", "هفتصدمین", "هشتصدمین",
            "نهصدمین", "هزارمین", "میلیونمین", "میلیاردمین" }));
    /**
     * Loaded during class initialization, after the three sets above; any exception thrown while
     * reading here makes class initialization fail.
     */
    private static Set<String> supAdj = readSupAdj (StringUtil.class.getClassLoader ().getResourceAsStream ("adj_sup.txt"));
    
    
    public static boolean isNumeric (String str)
    {
        if (!numbers.contains (str) && !orderedNumbers.contains (str) && !superNumbers.contains (str) &&
                !isDigitNumber (str))
            return false;
        return true;
    }
    
    /**
     * An empty string returns false. Only '0' through '9' pass, so signs, decimal points and
     * non-ASCII digits such as Persian or Arabic-Indic ones are rejected.
     */
    public static boolean isDigitNumber (String str)
    {
        if (str.length () == 0)
            return false;
        for (int i = 0; i < str.length (); i++)
            if ((str.charAt (i) > '9') || (str.charAt (i) < '0'))
                return false;
        return true;
    }
    
    public static boolean isSupAdj (String word)
    {
        return supAdj.contains (removeSpaces (word));
    }
    
    /**
     * Lines that differ only in spaces, joiners or marks collapse into a single entry of the set.
     */
    private static Set<String> readSupAdj (InputStream inputStream)
    {
        List<String> lines = IOUtils.linesFromFile (inputStream);
        Set<String> set = new HashSet<String> ();
        for (String line : lines)
            set.add (removeSpaces (line));
        return set;
    }
    
    // strips spaces, zero-width non-joiners and right-to-left marks
    public static String removeSpaces (String str)
    {
        return str.replace (" ", "").replace ("\u200c", "").replace ("\u200f", "");
    }
    
}
