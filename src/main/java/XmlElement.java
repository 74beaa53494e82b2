/*
 * Forms one node of the parsed tree and keeps its children and attributes both in order and by
 * name, plus optional text. The collections stay null until the first add, so a leaf reports null
 * children and attributes, which the screens use to choose a view. search tests each direct child
 * against a case-insensitive query, and a child counts as matching when it or any of its
 * descendants matches.
 */
import java.util.Hashtable;
import java.util.Vector;

public class XmlElement {
    private String name;
    private Hashtable childrenByName;
    private Hashtable attributesByName;
    private Vector children;
    private Vector attributes;
    /**
     * Same-name siblings form a ring that starts at the first one stored in childrenByName; count
     * is kept on that first one.
     */
    private XmlElement nextSameName, previousSameName;
    private String text;
    private int count;    

    public XmlElement(String name) { 
        this.name = name;
    }

    public String getName() { 
        return name;
    }
    
    public final void addChild(XmlElement element) { 
        if (childrenByName == null) {
            childrenByName = new Hashtable();
            children = new Vector();
        }
        // Later same-name children are inserted just after the first, e.g. adding a, then b, then
        // c, all named x, gives the ring a, c, b, a with a.count 3, while children keeps a, b, c.
        XmlElement sameName = (XmlElement)childrenByName.get(element.name);
        if (sameName != null) { 
            element.previousSameName = null;
            element.nextSameName = sameName.nextSameName;
            element.nextSameName.previousSameName = element; 
            sameName.nextSameName = element;
            sameName.count += 1;
        } else { 
            childrenByName.put(element.name, element);
            element.nextSameName = element;
            element.count = 1;
        }
        children.addElement(element);
    }

    public final void addAttribute(String name, String value) {
        Attribute attribute = new Attribute(name, value);
        if (attributesByName == null) { 
            attributesByName = new Hashtable();
            attributes = new Vector();
        }
        // A repeated attribute name keeps both entries in the vector, but the map holds only the
        // last one, which getAttribute returns.
        attributes.addElement(attribute);
        attributesByName.put(name, attribute);
    }

    public final Vector getChildren() { 
        return children;
    }

    public final Vector getAttributes() {
        return attributes;
    }

    public final Attribute getAttribute(String name) {
        return attributesByName != null 
                ? (Attribute)attributesByName.get(name) : null;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text; 
    }

    public Vector search(String text) {
        Vector vector = new Vector();
        text = text.toUpperCase();
        if (children != null) { 
            // Counting down returns the matches in reverse child order.
            for (int i = children.size(); --i >= 0; ) { 
                XmlElement element = (XmlElement)children.elementAt(i);
                if (element.matches(text)) {
                    vector.addElement(element);
                }
            }
        } 
        return vector;
    }

    private boolean matches(String text) {
        // A name must equal the query apart from case, while text and attribute values only need
        // to contain it, e.g. "tea" matches <x>Green tea</x> but not an element named teapot.
        if (name.toUpperCase().equals(text)) {
            return true;
        }
        if (this.text != null && this.text.toUpperCase().indexOf(text) >= 0) {
            return true;
        }
        if (attributes != null) { 
            for (int i = attributes.size(); --i >= 0; ) {
                Attribute attribute = (Attribute)attributes.elementAt(i);
                if (attribute.getName() != null 
                        && attribute.getName().toUpperCase().equals(text)
                        || attribute.getValue() != null 
                        && attribute.getValue().toUpperCase().indexOf(text) >= 0) {
                    return true;
                }
            }
        }
        if (children != null) { 
            for (int i = children.size(); --i >= 0; ) { 
                if (((XmlElement)children.elementAt(i)).matches(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
