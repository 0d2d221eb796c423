/*
 * Packs single bits into bytes, most significant bit first, and collects each completed byte in an
 * in-memory buffer; finish returns the whole bytes collected so far.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class BitWriter
{
	ByteArrayOutputStream buffer;
	
	private byte[] currentByte;
	
	byte bitCount;

	BitWriter()
	{
	    this.buffer = new ByteArrayOutputStream();
	    this.currentByte = new byte[1];
	    this.currentByte[0] = 0;
	    this.bitCount = 0;
	}

	final void writeBit(byte bit)
		throws IOException
	{
	    // Shift, then add: the bits 1, 0, 1 give 0b101. A bit value other than 0 or 1 would carry
	    // into the higher bits.
	    this.currentByte[0] = (byte)(this.currentByte[0] << 1);
	    this.currentByte[0] = (byte)(this.currentByte[0] + bit);
	    this.bitCount = (byte)(this.bitCount + 1);

	    if (this.bitCount == 8) {
	        this.buffer.write(this.currentByte);
	        this.currentByte[0] = 0;
	        this.bitCount = 0;
	    }
	}

	final byte[] finish()
	{
	    byte[] bytes;

	    try {
	        this.buffer.flush();
	        bytes = this.buffer.toByteArray();
	    } catch (IOException e) {
	        bytes = null;
	    }

	    return bytes;
	}
}
