import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Archive of resources split into numbered block files. <br>
 * The index holds the block size and the offset of each entry.
 */
final public class ResourceArchive {
	private int blockSize = 0;
	private static ResourceArchive ra = null;
	private String source = null;
	private String[] files = null;
	private int[] offsets = null;
	private InputStream lastUsed = null;

	public ResourceArchive() {
	}

	/**
	 * Index layout: a short entry count, an int block size, then one name string and int offset
	 * per entry. If reading fails, the fields read so far stay as they are.
	 */
	private ResourceArchive(String source) {
		this.source = source;
		InputStream inputStream = null;
		short dictSize;
		try {
			inputStream = this.getClass().getResourceAsStream(source);
			dictSize = DataReader.readShort(inputStream);
			blockSize = DataReader.readInt(inputStream);
			files = new String[dictSize];
			offsets = new int[dictSize];

			for (int i = 0; i < dictSize; i++) {
				files[i] = DataReader.readString(inputStream);
				offsets[i] = DataReader.readInt(inputStream);
			}

			inputStream.close();

		} catch (IOException e) {
			return;
		}
	}

	private InputStream openEntry(String filename) {
		int index, offset;

		String[] fileNames = files;
		boolean found = false;

		for (index = 0; (index < fileNames.length) && (!found); index++) {
			// Stored names have no leading slash, so requested names must start with one.
			if (filename.compareTo("/" + fileNames[index]) == 0) {
				// The break skips index++, so index stays on the matching entry.
				found = true;
				break;
			}
		}
		if (!found) {
			System.out.println(filename);
			return null;
		}
		offset = offsets[index];

		// Example: offset 2500 with block size 1000 opens block file "<source>.2" and skips 500
		// bytes.
		int blockinx = offset / blockSize;
		int bloffset = offset - blockinx * blockSize;

		try {
			lastUsed = this.getClass().getResourceAsStream(source + "."
					+ blockinx);
			new DataInputStream(lastUsed).skipBytes(bloffset);
			return lastUsed;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A model (mirrored) and its texture, from the archive. */
	public Model loadModel(String modelPath, String texturePath) {
		return new Model(this, modelPath, texturePath, Settings.shade, true);
	}

	public Model loadModel(String modelPath, String texturePath, boolean notMirrored) {
		return new Model(this, modelPath, texturePath, Settings.shade, !notMirrored);
	}

	/** A model whose pose its owner sets; it loads like any model. */
	public Model loadPosed(String modelPath, String texturePath) {
		return loadModel(modelPath, texturePath);
	}

	public Model loadPosed(String modelPath, String texturePath, boolean notMirrored) {
		return loadModel(modelPath, texturePath, notMirrored);
	}

	public static InputStream open(String name) {
		// The index is read once, on first use, from the resource "data".
		if (ra == null)
			ra = new ResourceArchive("data");

		// Level files bypass the archive and are opened as plain resources.
		if (name.indexOf(".lvl")>=0) {
			return ra.getClass().getResourceAsStream(name.trim());
		} else {
			return ra.openEntry(name.trim());
		}
	}

}
