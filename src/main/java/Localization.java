/*
 * Loads a key:value translation table from a resource named after the language and maps strings
 * through it, returning the input when there is no entry. For "en", or when the resource is
 * missing, no table is built and every string comes back unchanged. Russian resources are decoded
 * byte by byte with CyrillicReader, and others use the platform default encoding.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public class Localization {
    private Hashtable strings; 
    private String language;

    /**
     * Returns null only when the stream ends before a line starts; NUL and carriage return are
     * dropped, so "a\r\n" gives "a", and a last line without a newline is still returned.
     */
    private String readLine(Reader reader) throws IOException { 
        int c = reader.read();
        if (c < 0) {
            return null;
        }
        StringBuffer line = new StringBuffer();
        while (c != '\n' && c >= 0) { 
            if (c != 0 && c != '\r') {
                line.append((char)c);
            }
            c = reader.read();
        }
        return line.toString();
    }

    public Localization() { 
        // Uses the first two characters of the locale, e.g. "en-US" gives "en", or "en" when the
        // device sets no locale.
        this(System.getProperty("microedition.locale") != null
                ? System.getProperty("microedition.locale").substring(0, 2) : "en");
    }

    public Localization(String language) {
        this.language = language;
        if (!language.equals("en")) { 
        try {
            InputStream input = getClass().getResourceAsStream("/locale." + language);
            if (input != null) { 
                Reader encodingReader;
                if (language.equals("ru")) { 
                    encodingReader = new CyrillicReader(input);
                } else { 
                    encodingReader =  new InputStreamReader(input);
                }
                // The table exists before reading starts, so an IOException part-way through keeps
                // the lines read so far.
                strings = new Hashtable();
                String line;
                while ((line = readLine(encodingReader)) != null) {
                    int pos = line.indexOf(':');
                    // A line without ':', such as a blank line, is skipped.
                    if (pos < 0) {
                        continue;
                    }
                    // Splits at the first colon, so "Back: Go: back" maps Back to "Go: back"; a
                    // later duplicate key replaces the earlier one.
                    String key = line.substring(0, pos).trim();
                    String text = line.substring(pos+1).trim();
                    strings.put(key, text);
                }               
                encodingReader.close();
            }
        
        } catch (IOException ex) { 
            // ignore 
        }
        }

    }

    public String translate(String text) {
        if (strings != null) {
            String translated = (String)strings.get(text);
            if (translated != null) {
                return translated;
            } 
        }
        return text;
    }

    public String getLanguage() { 
        return language;
    }    
    
}
