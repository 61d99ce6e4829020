import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * platformRequest runs on its own thread so the menu thread does not wait for the platform to
 * handle the request.
 */
class WebsiteThread extends Thread
{
  private final MainMenu menu;

  WebsiteThread(MainMenu menu)
  {
    this.menu = menu;
  }

  public void run()
  {
    try
    {
      ((MIDlet)GameMIDlet.instance).platformRequest("http://wap.studio.example");
    }
    catch (ConnectionNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
