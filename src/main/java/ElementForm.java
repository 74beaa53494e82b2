/*
 * Shows one element as a form. Attributes named image become pictures loaded from resources, other
 * attributes become labelled text, and the element text comes last. The form makes itself the
 * current screen as soon as it is built. Its commands open a search box or a child list with this
 * form as their parent, return to the opening screen, or quit when the form is the top screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public class ElementForm extends Form implements CommandListener {
    public XMLBrowser browser;
    /**
     * The screen that Back shows again; when it is null this form is the top screen and offers
     * Quit instead.
     */
    public Displayable parent;
    public XmlElement element;

    public ElementForm(XmlElement element, XMLBrowser browser, Displayable parent) { 
        super(element.getName());
        this.browser = browser;
        this.element = element;
        this.parent = parent;
        Vector attributes = element.getAttributes();
        if (attributes != null) { 
            int size = attributes.size();
            for (int i = 0; i < size; ++i) {  
                Attribute attribute = (Attribute)attributes.elementAt(i);
                if (attribute.getName().equals("image")) { 
                    // The value is appended to "/res", e.g. "/pic.png" and "pic.png" become
                    // "/res/pic.png".
                    String path = "/res" + attribute.getValue();
                    if (!attribute.getValue().startsWith("/")) { 
                        path = "/res/" + attribute.getValue();
                    }
                    // A missing or unreadable image is left out without any item, and the
                    // remaining attributes are still shown.
                    try { 
                        Image image = Image.createImage(path);
                        append(new ImageItem(null, image,
                                ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, null));
                    } catch (Exception ex) { 
                        // ignore
                    } 
                } else {
                    append(new StringItem(attribute.getName(), attribute.getValue()));
                }
            }
        } 
        String text = element.getText();
        if (text != null) {
            append(new StringItem(null, text));
        }
        setCommandListener(this);
        // Search and Expand are offered only when the element has at least one child, because the
        // children vector is created by the first addChild.
        if (element.getChildren() != null) { 
            addCommand(browser.searchCommand); 
            addCommand(browser.expandCommand); 
        }
        if (parent != null) { 
            addCommand(browser.backCommand);
        } else { 
            addCommand(browser.quitCommand);
        } 
        Display.getDisplay(browser).setCurrent(this); 
    }  

    public void commandAction(Command command, Displayable display) {
       if (command == browser.searchCommand) { 
            new SearchBox(element, browser, this);
        } else if (command == browser.expandCommand) { 
            new ElementList(element, browser, this);
        } else if (command == browser.backCommand) { 
            Display.getDisplay(browser).setCurrent(parent);         
        } else { 
            browser.quit();
        }
    }
}
