/** Token codes returned by {@link XmlLexer#nextToken()}. */
public class Token {
    public static final int NAME = 0;
    // quoted strings and element text share one code
    public static final int STRING = 1;
    /**
     * TEXT equals STRING, so callers tell them apart only by where the token appears.
     */
    public static final int TEXT = 1;
    // '<'
    public static final int OPEN = 2;
    // '>'
    public static final int CLOSE2 = 3;
    // '</'
    public static final int OPEN2 = 4;
    // '/>'
    public static final int CLOSE = 5;
    public static final int EQUAL = 6;
    public static final int EOF = 7;
}
