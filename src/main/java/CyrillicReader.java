/*
 * Turns each byte of a stream into one char, mapping bytes that have the high bit set to code
 * points from 0x400 upward.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class CyrillicReader extends Reader {
    private InputStream input;

    public CyrillicReader(InputStream input) {
        this.input = input;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        byte[] bytes = new byte[len];
        int count = input.read(bytes, 0, len), c, i; 
        for (i = 0; i < count; ++i) {
            c = bytes[i];
            // Two byte values get fixed code points and the rest are offset, e.g. byte 0xC0 (-64):
            // 0x40 - 0x30 = 0x10, giving 0x410.
            c = c < 0 
                    ? (c == -88 ? 0x401 : c == -72 ? 0x451 : 0x0400 | ((c & 0x7F) - 0x30)) : c;
            cbuf[off++] = (char) c;
        }
        return count;
    }

    public void close() throws IOException { 
        input.close();
    }


}
