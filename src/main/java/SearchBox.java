/*
 * Asks for a search query under one element and shows the matches in a new list. That list's
 * parent is this box, so Back from the results returns to the query.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchBox extends TextBox implements CommandListener {
    public Displayable parent;
    public XMLBrowser browser;
    public XmlElement element;
    
    public SearchBox(XmlElement element, XMLBrowser browser, 
            Displayable parent) {
        // The query is limited to 256 characters. TextField.ANY allows any text.
        super(browser.localization.translate("Search"), "", 256, TextField.ANY); 
        this.element = element;
        this.parent = parent;
        this.browser = browser;
        setCommandListener(this);
        addCommand(browser.searchCommand);
        addCommand(browser.backCommand);
        Display.getDisplay(browser).setCurrent(this); 
    }

    public void commandAction(Command command, Displayable display) {
        if (command == browser.searchCommand) {   
            // The query is matched without regard to case against the element's children and their
            // descendants.
            new ElementList(
                    browser.localization.translate("Search result"), element.search(getString()), 
                    browser, this);
        } else { 
            Display.getDisplay(browser).setCurrent(parent);   
        }
    }
}
