/*
 * Drives the XMLBrowser MIDlet on MicroEmulator's headless device and checks each screen it shows.
 * Before each test the emulator is launched and the test waits for the first screen. Helpers then
 * fire commands straight into the current screen's CommandListener and poll until a different
 * Displayable is current, so each step sees the screen the previous command produced. Command
 * lists are read through reflection and compared by identity with the MIDlet's public Command
 * fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each job of the MIDlet on the shipped /res/data.xml, started on MicroEmulator's headless device.
 */
public class XMLBrowserTest {
    /**
     * The running MIDlet, fetched again from MIDletBridge after each launch.
     */
    private XMLBrowser browser;

    @Before
    public void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // A device may set no locale; the MIDlet must start all the same.
        System.clearProperty("microedition.locale");
        // Loading the MIDlet with the system class loader makes it the same XMLBrowser class the
        // test sees, so the cast on the next line succeeds.
        Headless.main(new String[] {"--appclassloader", "system", "XMLBrowser"});
        browser = (XMLBrowser)MIDletBridge.getCurrentMIDlet();
        // With null as the previous screen, this waits only until some screen is current.
        waitForScreenAfter(null);
    }

    private Displayable current() {
        return Display.getDisplay(browser).getCurrent();
    }

    // Display.setCurrent takes effect on the emulator's thread.
    private Displayable waitForScreenAfter(Displayable before) throws InterruptedException {
        // Polls every 20 ms for at most 250 rounds, about 5 seconds; if the screen never changes,
        // the assertion below still passes and the old screen is returned.
        for (int i = 0; i < 250 && (current() == null || current() == before); ++i) {
            Thread.sleep(20);
        }
        assertNotNull(current());
        return current();
    }

    /**
     * Calls the listener directly instead of pressing a key, so the current screen must itself be
     * its CommandListener or the cast fails.
     */
    private Displayable act(Command command) throws InterruptedException {
        Displayable screen = current();
        ((CommandListener)screen).commandAction(command, screen);
        return waitForScreenAfter(screen);
    }

    private Displayable select(int index) throws InterruptedException {
        ((List)current()).setSelectedIndex(index, true);
        // SELECT_COMMAND is the command a List sends when an entry is chosen.
        return act(List.SELECT_COMMAND);
    }

    private static Vector commands(Displayable screen) throws Exception {
        // MIDP offers no public way to list a screen's commands, so this method is looked up on
        // Displayable itself and made accessible.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector)getCommands.invoke(screen);
    }

    @Test
    public void startShowsTheRootListWithQuit() throws Exception {
        Displayable root = current();
        assertTrue(root instanceof ElementList);
        assertEquals("Каталог", root.getTitle());
        assertTrue(commands(root).contains(browser.quitCommand));
        // The root screen has no opener, so it offers Quit but not Back.
        assertFalse(commands(root).contains(browser.backCommand));
    }

    @Test
    public void listTitlesChildrenAndOpensThem() throws Exception {
        List root = (List)current();
        assertEquals("Москва", root.getString(0));
        assertEquals("реки", root.getString(2));
        assertTrue(select(0) instanceof ElementForm);
        act(browser.backCommand);
        // Back returned to the root, so entry 2 is chosen on the root list, not on the form.
        assertTrue(select(2) instanceof ElementList);
        Displayable rivers = current();
        // An element with no children still opens as a List, just an empty one.
        browser.showElement(new XmlElement("Пусто"), rivers);
        assertEquals(0, ((List)waitForScreenAfter(rivers)).size());
    }

    @Test
    public void formShowsAttributesPictureAndText() throws Exception {
        Form moscow = (Form)select(0);
        // Items 0, 2 and 3 are checked here as the name attribute, the picture and the element's
        // text.
        assertEquals(4, moscow.size());
        assertEquals("name", ((StringItem)moscow.get(0)).getLabel());
        assertEquals("Москва", ((StringItem)moscow.get(0)).getText());
        assertNotNull(((ImageItem)moscow.get(2)).getImage());
        assertEquals("Столица России.", ((StringItem)moscow.get(3)).getText());
        assertFalse(commands(moscow).contains(browser.expandCommand));
        act(browser.backCommand);
        Form petersburg = (Form)select(1);
        assertTrue(commands(petersburg).contains(browser.searchCommand));
        assertTrue(commands(petersburg).contains(browser.expandCommand));
    }

    @Test
    public void expandListsTheChildren() throws Exception {
        select(1);
        // Expand on the second entry's form lists that element's children.
        List museums = (List)act(browser.expandCommand);
        assertEquals(2, museums.size());
        assertEquals("Эрмитаж", museums.getString(0));
    }

    @Test
    public void searchListsMatchingChildrenAndGoesBack() throws Exception {
        Displayable root = current();
        // Search on the root opens a SearchBox, and the same command on that box runs the query
        // for the text typed into it.
        SearchBox box = (SearchBox)act(browser.searchCommand);
        box.setString("волга");
        List results = (List)act(browser.searchCommand);
        assertEquals("Результат поиска", results.getTitle());
        assertEquals(1, results.size());
        assertEquals("реки", results.getString(0));
        // assertSame shows that Back returns to the earlier screen objects rather than building
        // new ones.
        assertSame(box, act(browser.backCommand));
        assertSame(root, act(browser.backCommand));
    }

    @Test
    public void backReturnsToTheOpenerAndQuitEndsTheMidlet() throws Exception {
        Displayable root = current();
        Displayable rivers = select(2);
        select(0);
        // Back unwinds one opener at a time: from the form to the list it was opened from, then to
        // the root.
        assertSame(rivers, act(browser.backCommand));
        assertSame(root, act(browser.backCommand));
        ((CommandListener)root).commandAction(browser.quitCommand, root);
        // After Quit the bridge no longer holds a context for the MIDlet.
        assertNull(MIDletBridge.getMIDletContext(browser));
    }

    @Test
    public void labelsAreTranslatedFromTheLocaleFile() {
        // start cleared the locale property, yet the label still comes from a translation table.
        assertEquals("Выход", browser.quitCommand.getLabel());
        assertEquals("Search", new Localization("en").translate("Search"));
        assertEquals("Search", new Localization("de").translate("Search"));
        // An unknown locale code still translates, so lookup falls back to some table instead of
        // returning the key.
        assertEquals("Return", new Localization("xx").translate("Back"));
    }
}
