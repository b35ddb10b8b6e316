package ir.dortato.newsanalysis.util.io;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads UTF-8 text resources as lines, characters and tab-separated maps.
 */
public class IOUtils
{
    
    /**
     * Every line, empty ones included, without its line break.
     */
    public static List<String> linesFromFile (InputStream inputStream)
    {
        InFile file = new InFile (inputStream);
        List<String> lines = new ArrayList<String> ();
        for (String line = file.readLine (); line != null; line = file.readLine ())
            lines.add (line);
        return lines;
    }
    
    /**
     * "key<TAB>value" lines; a line without a tab is skipped and a repeated key keeps the last
     * value.
     */
    public static Map<String, String> readMapString (InputStream inputStream)
    {
        Map<String, String> map = new HashMap<String, String> ();
        for (String line : linesFromFile (inputStream))
        {
            String[] fields = line.split ("\t");
            if (fields.length >= 2)
                map.put (fields[0], fields[1]);
        }
        return map;
    }
    
    /**
     * The first character of each non-empty line.
     */
    public static List<Character> linesFromFileAsChar (InputStream inputStream)
    {
        List<Character> chars = new ArrayList<Character> ();
        for (String line : linesFromFile (inputStream))
            if (line.length () > 0)
                chars.add (line.charAt (0));
        return chars;
    }
    
    /**
     * "from<TAB>to" lines, each side one character.
     */
    public static Map<Character, Character> readMapChar (InputStream inputStream)
    {
        Map<Character, Character> map = new HashMap<Character, Character> ();
        for (Map.Entry<String, String> entry : readMapString (inputStream).entrySet ())
            map.put (entry.getKey ().charAt (0), entry.getValue ().charAt (0));
        return map;
    }
    
}
