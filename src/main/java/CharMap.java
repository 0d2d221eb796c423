import java.io.IOException;
import java.io.InputStream;

/** The CharMap class maps a char to byte and vice versa. The internal
 * representation for a CharMap consists of one byte array and one short array.
 * Internally characters are stored in the short array and their character index
 * in the byte array.
 */
public class CharMap {
	/** The constructor creates a CharMap object for mapping bi-directionally
	 * between shorts and bytes. The bytes are used to store internal character
	 * references to save space. Negative shorts are not supported. The
	 * generated character map is read from the specified resource, which should
	 * contain shorts stored in LSB order.
	 * @exception IOException will be thrown if the resource can't be read. */
	public CharMap(String resource) throws IOException {
		load(resource);
	}

	public CharMap() {
	}

	/**
	 * The resource holds a flag byte (above 0 means each entry has its own index byte) and a count
	 * byte, so there are at most 255 entries. Each entry is then a little-endian 16-bit code, for
	 * example 0x41, 0x00 for 65, followed by the index byte when flagged.
	 */
	private void load(String resource) throws IOException {
		InputStream is = ResourceArchive.open(resource);
		boolean hasByteTable = is.read() > 0;
		int size = is.read();
		charCodes = new short[size];
		charIndexes = new byte[size];
		
		// init the byte array contents with increasing byte values
		for (int i = 0; i < charIndexes.length; i++) {
			charIndexes[i] = (byte)i;
		}

		// read the short array
		for (int i = 0; i < size; i++) {
			charCodes[i] = (short)(is.read() + is.read()*256);
			if (hasByteTable) charIndexes[i] = (byte)(is.read());
		}
		is.close();
	}
	
	/** Maps a char to a byte.
	 * @param ch a char.
	 * @return the byte reference of the specified short s. If ch was not found
	 * in the map the byte reference value 0 is returned. */
	public final byte indexOfChar(char ch) {
		// This is a binary search, so charCodes must be sorted ascending as signed shorts. It
		// returns the position, not charIndexes, and a miss also returns 0, the same as the first
		// entry.
		short s = (short)ch;
		int first = 0;
		int last = charCodes.length - 1;
		while (first <= last) {
			int mid = (first + last) / 2;     // compute mid point
			if (s < charCodes[mid]) {
				last = mid - 1;            // repeat search in lower half
			} else if (s > charCodes[mid]) {
				first = mid + 1;           // repeat search in upper half
			} else {
				return (byte)mid;          // found
			}
		}
		
		return 0; // not found
	}
	
	/** Maps a byte to a char.
	 * @param b a byte. */
	public final char charAt(byte b) {
		// b & 0xFF reads the byte as 0-255, so (byte)-1 means entry 255. Entries past the table
		// give '\0'.
		if ((b & 0xFF) >= charCodes.length) {
			return '\0';
		}
		else {
			return (char)charCodes[b & 0xFF];
		}
	}

	private short[] charCodes = null;
	private byte[] charIndexes = null;
	
  private static double atanSeries(double x)
  {
    // A rational approximation of atan, odd in x. Callers keep |x| within tan(pi/8), about 0.414.
    double x2 = x * x;
    double N = (((a1 * x2 + a2) * x2 + a3) * x2 + a4) * x2 + a5;
    double D = ((((1 * x2 + b1) * x2 + b2) * x2 + b3) * x2 + b4) * x2 + b5;
    return N / D * x;
  }

  /*
   * THE FOLLOWING PART DETERMINES THE ACCURACY OF THE ALGORITHM
   */

  private static final double a1 = 16.15364129822302;
  private static final double a2 = 268.42548195503974;
  private static final double a3 = 1153.029351540485;
  private static final double a4 = 1780.406316433197;
  private static final double a5 = 896.7859740366387;
  private static final double b1 = 58.95697050844462;
  private static final double b2 = 536.2653740312153;
  private static final double b3 = 1666.7838148816338;
  private static final double b4 = 2079.33497444541;
  private static final double b5 = 896.7859740366387;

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

  /**
   * Example: atan(-1) = -atanPositive(1) = -(pi/4 + atanSeries(0)) = -pi/4.
   */
  public static double atan(double v) {
    if (v > 0)
    {
      return atanPositive(v);
    }
    else
    {
      return -atanPositive(-v);
    }
  }

  /**
   * Returns NaN outside [-1, 1]. It finds asin through atan and returns pi/2 minus it, so acos(-1)
   * gets asin = -pi/2 and returns pi.
   */
  public static double acos(double a)
  {
    boolean negateResult;
    if (a < -1.0 || a > 1.0)
      return Double.NaN;
    if (a < 0)
    {
      a = -a;
      negateResult = true;
    }
    else
    {
      negateResult = false;
    }
    double result;
    if (a > 1)
    {
      result = Double.NaN;
    }
    else
    {
      // asin (a), then acos (a) = Pi/2 - asin (a)
      double temp = Math.sqrt(1.0 - a * a);
      // Near a = 1, temp goes to 0, so a/temp grows without bound and divides by zero at 1. Above
      // 0.7 the reciprocal temp/a is used instead. At 0.7 both ratios are near 1.
      if (a > 0.7)
      {
        temp = Math.PI / 2 - atan(temp / a);
      }
      else
      {
        temp = atan(a / temp);
      }
      if (negateResult)
      {
        temp = -temp;
      }
      result = temp;
    }
    return (Math.PI / 2 - result);
  }
}
