/*
 * Serves as the application entry point. The constructor sets up localized commands, parses the
 * XML resource into a tree and loads the list icon, and startApp shows the root. Screens call
 * showElement to open an element and quit to end.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class XMLBrowser extends MIDlet {
    public Localization localization = new Localization();
    public Command quitCommand, backCommand, expandCommand, searchCommand;
    public XmlElement root;
    public Image image;

    public void showElement(XmlElement element, Displayable parent) {
        // An element with neither attributes nor text is shown as a list of its children; anything
        // else gets a form.
        if (element.getAttributes() == null && element.getText() == null) {
            new ElementList(element, this, parent);
        } else { 
            new ElementForm(element, this, parent);
        }
    }

    public XMLBrowser() {
        String language = getAppProperty("language");  
        // Replaces the localization built by the field initializer; without a language property
        // the language is Russian.
        localization = new Localization(language != null ? language : "ru"); 
        quitCommand = new Command(localization.translate("Quit"), Command.BACK, 4);
        backCommand = new Command(localization.translate("Back"), Command.BACK, 3);
        expandCommand = new Command(localization.translate("Expand"), Command.ITEM, 1);
        searchCommand = new Command(localization.translate("Search"), Command.ITEM, 2);
        XmlParser parser;
        // Parsing runs in the constructor, so an XmlException from bad data propagates out of it.
        if ("ru".equals(localization.getLanguage())) {
            parser = new XmlParser(new CyrillicReader(
                    this.getClass().getResourceAsStream(path)));
        } else {
            parser = new XmlParser(path);
        }
        root = parser.parseRoot();  
        try { 
            image = Image.createImage("/res/sibling.png");
        } catch (IOException ex) {
            // ignore
        }
    }
    /**
     * Field initializers run before the constructor body, so path is already set when the
     * constructor reads it.
     */
    public String path = "/res/data.xml";

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    public void startApp() {
        showElement(root, null);
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
    
}
