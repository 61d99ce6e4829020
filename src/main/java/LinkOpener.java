/*
 * Asks the platform to open a fixed web address from a separate thread; if no handler accepts the
 * request, the error is only printed.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

// 线程类
class LinkOpener extends Thread {
    private final MainMenu owner;

    LinkOpener(MainMenu owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            ((MIDlet) GameMIDlet.instance).platformRequest("http://wap.portal.example");
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
