/*
 * Application entry point that builds the shared GameCanvas and a GameView tied to it. It also
 * keeps itself in a static instance, so quit can end the app from anywhere.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet
  extends MIDlet
{
  public GameCanvas core;
  public GameView view;

  public static GameMIDlet instance;

  public GameMIDlet()
  {
    instance = this;

    core = new GameCanvas();
    view = new GameView(this, core);
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  protected void pauseApp()
  {
  }

  protected void startApp()
    throws MIDletStateChangeException
  {
    view.start();
  }

  public static void quit()
  {
    instance.destroyApp(false);
    instance.notifyDestroyed();
    instance = null;
  }
}
