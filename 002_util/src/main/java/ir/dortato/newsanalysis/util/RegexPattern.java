package ir.dortato.newsanalysis.util;

import java.util.regex.Pattern;

/**
 * A compiled regex with its replacement, which may refer to groups as $1.
 */
public class RegexPattern
{
    private Pattern pattern;
    private String  replacement;
    
    
    public RegexPattern (String regex, String replacement)
    {
        this.pattern = Pattern.compile (regex);
        this.replacement = replacement;
    }
    
    /**
     * Replaces every match.
     */
    public String apply (String text)
    {
        return pattern.matcher (text).replaceAll (replacement);
    }
    
}
