/*
 * Fills a table of Screen.stringCount encoded strings from a UTF-8 resource of "index:text" lines,
 * passing each text through the decoder; the text at index 231 is also copied to
 * Settings.storedText. get and set read and replace entries by index. atan2 computes a full-circle
 * arctangent with a rational approximation.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringTableLoader
{

  public StringTableLoader(String path,
                           StringDecoder decoder)
  {
    this.byteTable = new byte[Screen.stringCount][];
    load(path, decoder);
  }

  StringTableLoader()
  {
  }

  /**
   * Only the first colon of a line (character 58) splits off the index; later colons stay in the
   * text. A last line with no newline is still stored at end of input. An IOException leaves
   * entries from that point on unloaded. A bad index number or an index out of range throws,
   * because only IOException is caught.
   */
  public final void load(String path, StringDecoder decoder)
  {
    try
    {
      int character;
      boolean readingIndex;
      InputStream stream = ResourceArchive.open(path);
      InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
      character = 0;
      String content = "";
      int index = 0;
      readingIndex = true;

      // each line has the form "<index>:<text>"
      while (character != -1)
      {
        character = reader.read();

        if (character == 58 && readingIndex)
        {
          index = Integer.valueOf(content).intValue();
          readingIndex = false;
          content = "";
        }
        else if (character == 10 || (character == -1 && !readingIndex))
        {
          if (index == 231)
          {
            Settings.storedText = content;
          }
          this.byteTable[index] = decoder.toBytes(content);
          content = "";
          readingIndex = true;
        }
        else
        {
          content += (char) character;
        }
      }
      reader.close();
    }
    catch (IOException ioe)
    {
    }
  }

  public final byte[] get(int i)
  {
    return this.byteTable[i];
  }

  public final void set(int index, String value)
  {
    this.byteTable[index] = Screen.stringDecoder.toBytes(value);
  }

  /**
   * Rational approximation in x², multiplied by x so the result stays odd; atanPositive keeps x
   * below tan(π/8).
   */
  private static double atanSeries(double x)
  {
    double x2 = x * x;
    double N = (((x2 * 16.15364129822302 + 268.42548195503974) * x2 + 1153.029351540485) * x2 + 1780.406316433197) * x2 + 896.7859740366387;
    double D = ((((x2 + 58.95697050844462) * x2 + 536.2653740312153) * x2 + 1666.7838148816338) * x2 + 2079.33497444541) * x2 + 896.7859740366387;
    return N / D * x;
  }

  private static double atanPositive(double arg)
  {
    if (arg < .41421356237309504880)
    {
      // arg < tan (Pi/8) so atan (arg) = atanSeries (arg)
      return atanSeries(arg);
    }
    else if (arg > 2.41421356237309504880)
    {
      // atan (arg) = Pi/2 - atanSeries (1/arg)
      return Math.PI / 2 - atanSeries(1 / arg);
    }

    // tan (Pi/8) < arg <= tan (3*Pi/8), so
    // atan (arg) = Pi/4 + atanSeries ((arg-1)/(arg+1))
    return Math.PI / 4 + atanSeries((arg - 1) / (arg + 1));
  }

  public static double atan2(double y, double x) {
    // True when x is zero or too small to change y, so the angle is ±π/2 by the sign of y.
    if ( y + x == y ) {
      if ( y >= 0 )
        return Math.PI/2;
      else
        return -Math.PI/2;
    }

    double s = y/x;

    double r = s > 0.0 ?
      atanPositive( s ) :
      -atanPositive( -s );

    // Moves the result into the left half-plane, e.g. y = 1 and x = -1 give -π/4, then 3π/4.
    if( x < 0.0 )
      if( r <= 0.0 )
        r += Math.PI;
      else
        r -= Math.PI;

    return r;
  }

  private byte[][] byteTable = null;
}
