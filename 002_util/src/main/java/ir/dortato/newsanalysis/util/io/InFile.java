package ir.dortato.newsanalysis.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a UTF-8 stream line by line.
 */
public class InFile
{
    private BufferedReader reader;
    
    
    public InFile (InputStream inputStream)
    {
        this.reader = new BufferedReader (new InputStreamReader (inputStream, StandardCharsets.UTF_8));
    }
    
    /**
     * The next line without its line break, or null at the end, where the stream is closed.
     */
    public String readLine ()
    {
        try
        {
            String line = reader.readLine ();
            if (line == null)
                reader.close ();
            return line;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException (e);
        }
    }
    
}
