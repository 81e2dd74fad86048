package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An XML element with its attributes, child elements and text.
 */
public final class XmlNode {

    String name;
    String value;
    final Hashtable attributes = new Hashtable();
    final Vector children = new Vector();
    boolean error = false;

    public final String getName() {
        return name;
    }

    /**
     * @return The element's text, or null when it has none.
     */
    public final String getValue() {
        return value;
    }

    public final String getAttribute(String attribute) {
        return (String) attributes.get(attribute);
    }

    public final int getChildCount() {
        return children.size();
    }

    public final XmlNode getChild(int index) {
        return (XmlNode) children.elementAt(index);
    }

    /**
     * @return The first child element with the name, or null.
     */
    public final XmlNode getChild(String childName) {
        XmlNode[] found = getChildren(childName);
        return found == null ? null : found[0];
    }

    /**
     * @return The child elements with the name, or null when there are none.
     */
    public final XmlNode[] getChildren(String childName) {
        Vector found = new Vector();
        for (int i = 0; i < children.size(); i++) {
            if (childName.equals(getChild(i).name)) {
                found.addElement(getChild(i));
            }
        }
        if (found.size() == 0) {
            return null;
        }
        XmlNode[] nodes = new XmlNode[found.size()];
        found.copyInto(nodes);
        return nodes;
    }

    /**
     * @return <code>true</code> when the document could not be parsed.
     */
    public final boolean hasError() {
        return error;
    }
}
