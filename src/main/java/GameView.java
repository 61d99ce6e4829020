/*
 * Shows the GameCanvas on the MIDlet's display. The game itself is started on the first start
 * only, because startApp runs again after every pause and each startGame starts a frame thread.
 * Keys is set to handset model 1 (the codes MicroEmulator sends) before the canvas reads a key.
 */
import javax.microedition.lcdui.Display;

public class GameView
{
  private GameMIDlet midlet;
  private GameCanvas canvas;
  private boolean started;

  public GameView(GameMIDlet midlet, GameCanvas canvas)
  {
    this.midlet = midlet;
    this.canvas = canvas;
    new Keys(1);
  }

  public void start()
  {
    Display.getDisplay(this.midlet).setCurrent(this.canvas);
    if (!this.started)
    {
      this.started = true;
      this.canvas.startGame();
    }
  }
}
