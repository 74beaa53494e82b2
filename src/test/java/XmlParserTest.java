/*
 * Tests XmlParser, XmlElement.search and CyrillicReader on small inputs built in the test itself.
 * parse feeds a string through a StringReader into parseRoot. error runs the same path and returns
 * the XmlException message, failing the test if parsing succeeds. names joins a search result's
 * element names with spaces for a one-line comparison.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

public class XmlParserTest {

    private static XmlElement parse(String xml) {
        return new XmlParser(new StringReader(xml)).parseRoot();
    }

    private static String error(String xml) {
        try {
            parse(xml);
        } catch (XmlException ex) {
            return ex.getMessage();
        }
        fail("No XmlException for " + xml);
        // fail throws, so this return only satisfies Java's rule that every path yields a value.
        return null;
    }

    private static String names(Vector elements) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < elements.size(); ++i) {
            names.append(((XmlElement)elements.elementAt(i)).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void malformedFilesReportLineColumnAndReason() {
        assertEquals("In line 2 column 23: Element is not closed", error("<a>\n\t\t<b>x</c></a>"));
        assertEquals("In line 2 column 18: Identifier expected", error("<a>\n\t<b\tq='1'/></a>"));
        // &apos; is rejected, unlike the four entities decoded in the next test.
        assertEquals("In line 1 column 6: Bad XML file format", error("<a>&apos;</a>"));
        assertEquals("In line 1 column 12: Unclosed string", error("<a b=\"x></a>"));
        assertEquals("In line 1 column 6: Unexpected '>'", error("<a>x > y</a>"));
        // The column points at the last character of the input, where the parser gives up looking
        // for a root.
        assertEquals("In line 1 column 26: No root element", error("<?xml version=\"1.0\"?> text"));
    }

    @Test
    public void entitiesAreDecodedInTextAndAttributeValues() {
        XmlElement element = parse("<a b=\"&lt;&gt;&quot;&amp;\">x &lt;&gt;&quot;&amp;</a>");
        assertEquals("<>\"&", element.getAttribute("b").getValue());
        assertEquals("x <>\"&", element.getText());
        assertEquals("\"x\" y", parse("<a>\"x\" y</a>").getText());
    }

    @Test
    public void searchMatchesDirectChildrenBySubtree() {
        XmlElement root = parse("<r><a key=\"Some Value\"><deep>Inner text</deep></a><Name/><b>other</b></r>");
        // A name must equal the whole query, ignoring case: name finds Name, while nam finds
        // nothing.
        assertEquals("Name", names(root.search("name")));
        assertEquals("", names(root.search("nam")));
        // Attribute values and text match on a part, as THE finds b through other; KEY and deep
        // show that attribute names and a grandchild's name also count.
        assertEquals("a", names(root.search("value")));
        assertEquals("a", names(root.search("KEY")));
        assertEquals("a", names(root.search("deep")));
        assertEquals("b", names(root.search("THE")));
    }

    @Test
    public void cyrillicReaderDecodesWindows1251() throws Exception {
        byte[] bytes = new byte[70];
        for (int i = 0; i < 64; ++i) {
            bytes[i] = (byte)(0xC0 + i);
        }
        bytes[64] = (byte)0xA8;
        bytes[65] = (byte)0xB8;
        System.arraycopy("Az0<".getBytes("US-ASCII"), 0, bytes, 66, 4);
        char[] chars = new char[70];
        // read must fill all 70 chars in one call, and the result must equal the JDK's own
        // windows-1251 decoding of the same bytes.
        assertEquals(70, new CyrillicReader(new ByteArrayInputStream(bytes)).read(chars, 0, 70));
        assertEquals(new String(bytes, "windows-1251"), new String(chars));
    }
}
