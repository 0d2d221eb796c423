/*
 * A Level2 screen with the timer turned off. It fills the sequence with distinct random values
 * from 0 to 3, skipping excludedValue. Unless hideOverlay was called, it blacks out a 25-pixel
 * strip along the bottom while state is at most 21. In state 22, any key moves it to state 24.
 */
import javax.microedition.lcdui.Graphics;

public final class PuzzleScreen extends Level2
{

  public PuzzleScreen(BowlingCanvas canvas)
  {
    super(canvas);
    timerEnabled = false;
  }

  /**
   * sequenceLength must not exceed the count of values 0 to 3 other than excludedValue, or the
   * retry loop never ends.
   */
  public final void shuffleSequence()
  {
    sequence = new int[sequenceLength];
    for (int i = 0; i < sequenceLength; i++)
    {
      boolean valid;
      do
      {
        valid = true;
        sequence[i] = Foos.rand.nextInt(4);
        if (sequence[i] == excludedValue)
        {
          valid = false;
          continue;
        }
        for (int cnt = 0; cnt < i; cnt++)
        {
          if (sequence[i] == sequence[cnt])
          {
            valid = false;
          }
        }
      }
      while (!valid);
    }
  }

  public final void paint(Graphics g)
  {
    if (!overlayHidden)
    {
      if (state <= 21)
      {
        g.setColor(0);
        g.fillRect(0, Screen.screenHeight - 25, Screen.screenWidth, 25);
      }
    }
    super.paint(g);
  }

  public final void handleKey(int keyCode)
  {
    if (state == 22)
    {
      state = 24;
      return;
    }
    super.handleKey(keyCode);
  }

  private boolean overlayHidden = false;

  public final void hideOverlay()
  {
    overlayHidden = true;
  }
}
