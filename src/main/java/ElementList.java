/*
 * Lists elements by title, each with the shared browser icon, and opens the selected one through
 * the browser. One constructor lists an element's children and adds Search. The other takes any
 * vector, such as search results, and offers no search. The list becomes the current screen when
 * it is built.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ElementList extends List implements CommandListener {
    public Vector elements;
    public Displayable parent;
    public XMLBrowser browser;
    public XmlElement element;

    public ElementList(XmlElement element, XMLBrowser browser, Displayable parent) {
        // The vector constructor already shows the list, so element and Search are set afterwards;
        // lists built through the other constructor keep element null and have no Search command.
        this(element.getName(), element.getChildren(), browser, parent);
        this.element = element;        
        addCommand(browser.searchCommand);        
    }

    public ElementList(String name, Vector elements, XMLBrowser browser, Displayable parent) {
        super(name, List.IMPLICIT);
        this.elements = elements;
        this.parent = parent;
        this.browser = browser; 
        int size = elements != null ? elements.size() : 0;
        for (int i = 0; i < size; ++i) {
            XmlElement element = (XmlElement)elements.elementAt(i);
            String title;
            // The title is the name attribute when present, otherwise the lowercased tag, e.g.
            // <Item name="Tea"> shows Tea and <Item> shows item.
            Attribute attribute = element.getAttribute("name");
            if (attribute != null) { 
                title = attribute.getValue();
            } else { 
                title = element.getName().toLowerCase();               
            }
            append(title, browser.image); 
        } 
        setCommandListener(this); 
        if (parent == null) {  
            addCommand(browser.quitCommand);
        } else { 
            addCommand(browser.backCommand);
        }  
        Display.getDisplay(browser).setCurrent(this); 
    }

    public void commandAction(Command command, Displayable display) {
        if (command == browser.searchCommand) {             
            new SearchBox(element, browser, this); 
        } else if (command == browser.quitCommand) {             
            browser.quit();
        } else if (command == browser.backCommand) { 
            Display.getDisplay(browser).setCurrent(parent);
        } else { 
            // An IMPLICIT list reports a selection through its default select command, which lands
            // in this branch; -1 means nothing is selected, as in an empty list.
            int selected = getSelectedIndex();
            if (selected >= 0) { 
                browser.showElement((XmlElement)elements.elementAt(selected), this);
            }
        }
    }
}
