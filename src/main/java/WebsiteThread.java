/*
 * Asks the platform to open a fixed web address from a separate thread, which the menu starts on
 * activation.
 */
import javax.microedition.io.ConnectionNotFoundException;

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
      GameMIDlet.instance.platformRequest("http://wap.studio.example");
    }
    catch (ConnectionNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
