/*
 * Recursive-descent parser that turns lexer tokens into an XmlElement tree. It throws
 * XmlException, carrying the lexer's position, at the first token that breaks the grammar.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class XmlParser {
    public XmlLexer lexer;

    public XmlParser(String path) {
        InputStream input = this.getClass().getResourceAsStream(path);
        lexer = new XmlLexer(new InputStreamReader(input));
    }

    public XmlParser(Reader reader) {
        lexer = new XmlLexer(reader);
    }

    private final void fail(String message) {
        throw new XmlException(lexer.getLine(), lexer.getColumn(), message);
    }

    /**
     * Called after '<' and the name have been consumed; reads attributes until '/>' returns an
     * element with no content or '>' starts the content.
     */
    private final XmlElement parseElement(String name) {
        XmlElement element = new XmlElement(name);
        while (true) { 
            switch (lexer.nextToken()) { 
                case Token.NAME:
                    String attrName = lexer.getName();
                    if (lexer.nextToken() != Token.EQUAL 
                            || lexer.nextToken() != Token.STRING) { 
                        fail("Attribute value expected");                        
                    }
                    element.addAttribute(attrName, lexer.getTokenText());
                    break;                
                case Token.CLOSE:
                    return element;
                case Token.CLOSE2:
                    int token;
                    // Each child starts with '<' and a name; whitespace between children is
                    // skipped by the lexer, so indentation creates no text.
                    while ((token = lexer.nextToken()) == Token.OPEN) {
                        if (lexer.nextToken() != Token.NAME) { 
                            fail("Element name expected");
                        }
                        element.addChild(parseElement(lexer.getName()));
                    }                    
                    // Text is taken only after the last child, so "<a>x<b/></a>" fails, because
                    // the text is followed by '<' instead of '</'.
                    if (token == Token.TEXT) { 
                        element.setText(lexer.getTokenText());
                        token = lexer.nextToken(); 
                    }
                    // The closing name must equal the opening one, e.g. <a>...</b> fails.
                    if (token != Token.OPEN2 || lexer.nextToken() != Token.NAME 
                            || !lexer.getName().equals(name) 
                            || lexer.nextToken() != Token.CLOSE2) {
                        fail("Element is not closed");
                    }                     
                    return element;
                default:
                    fail("Unexpected token");
            } 
        }
    }

    public XmlElement parseRoot() { 
        // The lexer skips a leading '<?...?>'; anything after the root's closing tag is not read
        // by parseRoot.
        if (lexer.nextToken() != Token.OPEN || lexer.nextToken() != Token.NAME) { 
            fail("No root element");
        }
        return parseElement(lexer.getName());
    }
}
