/*
 * Turns a whole document into a tree of XmlNode by recursive descent over one decoded string, with
 * pos as the shared cursor that every helper advances. parse reads and decodes the stream, and
 * skipMarkup moves past any prolog. parseElement then reads a start tag, its attributes and its
 * content, calling itself for each child element until the matching end tag. parse turns any
 * failure thrown on the way, such as a missing marker reported by end, into an error node.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a UTF-8 XML document into XmlNodes: elements, attributes, text and the five predefined
 * entities. Declarations, comments and processing instructions are skipped.
 */
public final class XmlParser {

    private String text;
    private int pos;
    /**
     * Set by each parse call and read when each element's value is stored.
     */
    private boolean trim;

    /**
     * @param in The document, or null.
     * @param trim Whether text values lose their leading and trailing white space.
     * @return The root element; a node whose hasError is true when the document is broken; null
     *         when there is no stream.
     */
    public final XmlNode parse(InputStream in, boolean trim) {
        if (in == null) {
            return null;
        }
        this.trim = trim;
        try {
            byte[] data = ResourceStream.readAll(in);
            text = ArabicText.decodeUtf8(data, 0, data.length);
            pos = 0;
            skipMarkup();
            return parseElement();
        } catch (Exception e) {
            XmlNode node = new XmlNode();
            node.error = true;
            return node;
        }
    }

    /** Skips white space, declarations, comments and processing instructions. */
    private void skipMarkup() throws IOException {
        while (true) {
            // Characters up to space count as white space; a byte order mark is skipped too.
            while (pos < text.length() && text.charAt(pos) <= ' ' || text.startsWith("\uFEFF", pos)) {
                pos++;
            }
            if (text.startsWith("<?", pos)) {
                pos = end("?>", pos) + 2;
            } else if (text.startsWith("<!--", pos)) {
                pos = end("-->", pos) + 3;
            } else if (text.startsWith("<!", pos)) {
                pos = end(">", pos) + 1;
            } else {
                return;
            }
        }
    }

    private int end(String marker, int from) throws IOException {
        int index = text.indexOf(marker, from);
        if (index < 0) {
            throw new IOException("unclosed " + marker);
        }
        return index;
    }

    private XmlNode parseElement() throws IOException {
        if (!text.startsWith("<", pos)) {
            throw new IOException("element expected at " + pos);
        }
        XmlNode node = new XmlNode();
        pos++;
        node.name = readName();
        while (true) {
            skipSpace();
            if (text.startsWith("/>", pos)) {
                pos += 2;
                return node;
            }
            if (text.startsWith(">", pos)) {
                pos++;
                break;
            }
            String attribute = readName();
            skipSpace();
            if (!text.startsWith("=", pos)) {
                throw new IOException("= expected at " + pos);
            }
            pos++;
            skipSpace();
            char quote = text.charAt(pos);
            if (quote != '"' && quote != '\'') {
                throw new IOException("quote expected at " + pos);
            }
            // The value ends at the next matching quote, so the other kind of quote may appear
            // inside it, as in title="it's".
            int close = end(String.valueOf(quote), pos + 1);
            node.attributes.put(attribute, decode(text.substring(pos + 1, close)));
            pos = close + 1;
        }
        StringBuffer value = new StringBuffer();
        while (true) {
            int next = end("<", pos);
            // Text pieces between children, comments and CDATA sections are joined, so
            // <a>x<b/>y</a> gives a the value xy.
            value.append(decode(text.substring(pos, next)));
            pos = next;
            if (text.startsWith("</", pos)) {
                int close = end(">", pos);
                // The end tag's name is compared after trimming, so </item > closes <item>.
                if (!text.substring(pos + 2, close).trim().equals(node.name)) {
                    throw new IOException("</" + node.name + "> expected at " + pos);
                }
                pos = close + 1;
                break;
            } else if (text.startsWith("<!--", pos)) {
                pos = end("-->", pos) + 3;
            } else if (text.startsWith("<![CDATA[", pos)) {
                int close = end("]]>", pos);
                value.append(text.substring(pos + 9, close));
                pos = close + 3;
            } else {
                node.children.addElement(parseElement());
            }
        }
        String string = trim ? value.toString().trim() : value.toString();
        // A value that is empty, or only white space when trim is set, is stored as null.
        node.value = string.length() == 0 ? null : string;
        return node;
    }

    private String readName() throws IOException {
        int start = pos;
        // A name ends at white space, a slash, a closing bracket or an equals sign, so <item/>
        // yields item.
        while (pos < text.length() && " \t\r\n/>=".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        if (pos == start) {
            throw new IOException("name expected at " + pos);
        }
        return text.substring(start, pos);
    }

    private void skipSpace() {
        while (pos < text.length() && text.charAt(pos) <= ' ') {
            pos++;
        }
    }

    private static String decode(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        s = ArabicText.replaceAll("&lt;", "<", s);
        s = ArabicText.replaceAll("&gt;", ">", s);
        s = ArabicText.replaceAll("&quot;", "\"", s);
        s = ArabicText.replaceAll("&apos;", "'", s);
        // &amp; is replaced last so an escaped entity stays literal: &amp;lt; becomes &lt; rather
        // than <.
        return ArabicText.replaceAll("&amp;", "&", s);
    }
}
