/*
 * Splits a character stream into XML tokens for the parser. Characters come through a 256-char
 * chunk with one-step pushback, and line and column are updated as they are read. The inTag flag,
 * set by '<' and cleared by '>' or '/>', decides whether the next characters are lexed as names,
 * '=' and quoted strings, or as element text. Token characters go into one shared buffer, so
 * getTokenText must be called before the next nextToken.
 */
import java.io.IOException;
import java.io.Reader;

public class XmlLexer {
    public Reader reader;
    public boolean inTag;
    /**
     * buffer holds the current token's characters and starts at 1024; chunk is the read-ahead
     * window over the reader.
     */
    public char[] chunk, buffer;
    public int chunkPos, chunkLength, line, column, tokenLength;
    public String name;

    public XmlLexer(Reader reader) {
        this.reader = reader;
        buffer = new char[1024]; 
        chunk = new char[256];
        line = 1;
        column = 0;
    } 

    public final int readChar() {
        int c;            
        // A read returning 0 is retried so that 0 is never taken as end of input; an IOException
        // becomes an XmlException at the current position.
        if (chunkPos >= chunkLength) {
            try {
                do {
                    chunkLength = reader.read(chunk, 0, chunk.length);
                } while (chunkLength == 0);
            } catch (IOException ex) {
                throw new XmlException(line, column, ex.getMessage());
            } 
            chunkPos = 0;
            // At end of input chunkPos is 0 and chunkLength is negative, so each later call reads
            // again and again returns -1.
            if (chunkLength < 0) {
                return -1;
            }
        }
        c = chunk[chunkPos++];
        if (c == '\n') { 
            line += 1;
            column = 0;
        } else if (c == '\t') { 
            // A tab moves to the next multiple of 8, e.g. column 3 becomes 8 and column 8 becomes
            // 16.
            column = (column+8) & ~7;
        } else { 
            column += 1;
        }
        return c;
    }

    /**
     * Undoes only the readChar just made, by stepping back within the current chunk; the -1 of end
     * of input is ignored.
     */
    public final void unreadChar(int c) {
        if(c >= 0) {
            chunkPos -= 1;
            if (c == '\n') { 
                line -= 1;
            } else { 
                column -= 1;
            }
        }
    }

    private final boolean isNameChar(int c) {
        // Any code from 'A' upward counts, which covers letters, '_' and all non-ASCII characters;
        // '-', ':' and '.' are allowed separately by the caller.
        return c >= '0' && c <= '9' || c >= 'A';
    }

    /**
     * Called after '&'; decodes only &lt;, &gt;, &quot; and &amp;, and throws on anything else,
     * e.g. "&apos;" fails at the 'p'.
     */
    private int readEntity() { 
        switch (readChar()) { 
            case 'l':
                if (readChar() == 't' && readChar() == ';') { 
                    return '<';
                } else {
                    throw new XmlException(line, column, "Bad XML file format");
                }
            case 'g':
                if (readChar() == 't' && readChar() == ';') { 
                    return '>';
                } else {
                    throw new XmlException(line, column, "Bad XML file format");
                }
            case 'q': 
                if (readChar() == 'u' && readChar() == 'o'
                && readChar() == 't' && readChar() == ';') { 
                    return '"';
                } else {
                    throw new XmlException(line, column, "Bad XML file format");
                }
            case 'a':
                if (readChar() == 'm' && readChar() == 'p' 
                        && readChar() == ';') { 
                    return '&';
                } else {
                    throw new XmlException(line, column, "Bad XML file format");
                }
            default:
                throw new XmlException(line, column, "Bad XML file format");
        }
    }

    public final int nextToken() { 
        int c, i;       
        while ((c = readChar()) >= 0) { 
            // Spaces and all control characters are skipped here, so text never starts with one,
            // e.g. "<a>  hi </a>" gives the text "hi ".
            if (c <= ' ') {
                // skip white spaces
                continue;
            }
            switch (c) { 
                case '/':                
                    if (!inTag) {
                        break; // fall into default
                    }
                    if (readChar() != '>') {
                        throw new XmlException(line, column, "'>' expected");
                    }
                    inTag = false;
                    return Token.CLOSE;
                case '<':
                    c = readChar();
                    // A '<?' section is skipped up to its first '?', which must be followed by
                    // '>'.
                    if (c == '?') {
                        // skip the processing instruction
                        while ((c = readChar()) != '?') {
                            if (c < 0) {
                                throw new XmlException(line, column, "'?' expected");
                            }
                        }
                        if (readChar() != '>') {
                            throw new XmlException(line, column, "'>' expected");
                        }
                        continue;
                    }
                    if (inTag) {
                        throw new XmlException(line, column, "Unexpected '<'");
                    }
                    inTag = true;
                    // The character after '<' is pushed back so that it starts the element name;
                    // '</' returns OPEN2 with inTag already set for the closing name and '>'.
                    if (c != '/') {
                        unreadChar(c);
                        return Token.OPEN;
                    }
                    return Token.OPEN2;
                case '>':
                    if (!inTag) { 
                        throw new XmlException(line, column, "Unexpected '>'");
                    }
                    inTag = false;
                    return Token.CLOSE2;
                case '=':
                    if (inTag) {
                        return Token.EQUAL;
                    }
                    break; // fall into default            
                // Quoted value: entities are decoded. The result is read with getTokenText,
                // because name is not updated here. Outside a tag, '"' is ordinary text.
                case '"':
                    if (!inTag) {
                        break; // fall into default
                    }
                    i = 0;
                    // Loops until the closing quote returns or end of input throws; the buffer
                    // doubles when full, e.g. from 1024 to 2048 chars, so values have no length
                    // limit.
                    while (true) { 
                        c = readChar();
                        switch (c) { 
                            case '"':
                                tokenLength = i;
                                return Token.STRING;
                            case -1:
                                throw new XmlException(line, column, "Unclosed string");
                            case '&':
                                c = readEntity();
                                break;
                        }
                        if (i == buffer.length) { 
                            char[] newBuffer = new char[2*buffer.length];
                            System.arraycopy(buffer, 0, newBuffer, 0, i);
                            buffer = newBuffer;
                        }
                        buffer[i++] = (char)c;                    
                    }
                default:
                    break;          
            } // end switch
            // Here c is a character the switch did not consume; inside a tag it must start a name.
            if (inTag) { 
                i = 0;
                while (isNameChar(c) || c == '-' || c == ':' || c == '_' || c == '.') {
                    // Names do not grow the buffer, so a name longer than the buffer throws.
                    if (i == buffer.length) { 
                        throw new XmlException(line, column, "Too long identifier");
                    }
                    buffer[i++] = (char) c;
                    c = readChar();                
                } // end while                            
                unreadChar(c);
                if (i == 0) { 
                    throw new XmlException(line, column, "Identifier expected");
                }
                tokenLength = i;
                // Only NAME tokens set name, so getName returns the most recent name.
                name = new String(buffer, 0, i);
                return Token.NAME;
            } else { 
                // Text runs up to the next '<' or end of input and keeps inner and trailing
                // spaces; the '<' is pushed back so the next call returns OPEN or OPEN2.
                i = 0; 
                while (true) { 
                    switch (c) { 
                        case -1:
                        case '<':
                            unreadChar(c);
                            tokenLength = i;
                            return Token.TEXT;
                        case '>':
                            throw new XmlException(line, column, "Unexpected '>'");
                        case '&':
                            c = readEntity();
                            break;
                    } 
                    if (i == buffer.length) { 
                        char[] newBuffer = new char[2*buffer.length];
                        System.arraycopy(buffer, 0, newBuffer, 0, i);
                        buffer = newBuffer;
                    } 
                    buffer[i++] = (char)c;      
                    c = readChar();
                }
            }
        } // end while
        return Token.EOF;
    }

    public final String getName() { 
        return name;
    }

    /**
     * Valid for the last NAME, STRING or TEXT token only until nextToken runs again, because the
     * buffer is reused.
     */
    public final String getTokenText() {
        return new String(buffer, 0, tokenLength);
    }

    public final int getLine() {
        return line;
    }

    public final int getColumn() {
        return column;
    }

}
