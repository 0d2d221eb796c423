/*
 * Serves resources from an archive whose index, the resource "data", lists each entry's name and
 * byte offset. The entry bytes live in block files named after the index plus a dot and a block
 * number. The first call to open builds the shared instance and reads the index. Later calls find
 * the entry and return a stream already skipped to its start. The loadModel and loadPosed helpers
 * build Model objects that read from this archive.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Archive of resources split into numbered block files. <br>
 * The index holds the block size and the offset of each entry.
 */
final public class ResourceArchive {
	private int blockSize = 0;
	private static ResourceArchive archive = null;
	private String source = null;
	private String[] files = null;
	private int[] offsets = null;
	private InputStream lastUsed = null;

	public ResourceArchive() {
	}

	private ResourceArchive(String source) {
		this.source = source;
		InputStream inputStream = null;
		short entryCount;
		try {
			inputStream = this.getClass().getResourceAsStream(source);
			// Index layout: a short entry count, an int block size, then for each entry a string
			// name and an int offset.
			entryCount = DataReader.readShort(inputStream);
			blockSize = DataReader.readInt(inputStream);
			files = new String[entryCount];
			offsets = new int[entryCount];

			for (int i = 0; i < entryCount; i++) {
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

		boolean found = false;

		for (index = 0; (index < files.length) && (!found); index++) {
			if (filename.compareTo("/" + files[index]) == 0) {
				found = true;
				// The break keeps index on the match; otherwise the loop would increment it once
				// more.
				break;
			}
		}
		if (!found) {
			System.out.println(filename);
			return null;
		}
		offset = offsets[index];

		// Example: offset 2500 with block size 1000 opens block file 2 and skips 500 bytes.
		int block = offset / blockSize;
		int blockOffset = offset - block * blockSize;

		try {
			lastUsed = this.getClass().getResourceAsStream(source + "."
					+ block);
			new DataInputStream(lastUsed).skipBytes(blockOffset);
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
		if (archive == null)
			archive = new ResourceArchive("data");

		// Any name containing ".lvl" is loaded as a plain class resource. Other names, trimmed,
		// must match an index name with a leading slash added.
		if (name.indexOf(".lvl")>=0) {
			return archive.getClass().getResourceAsStream(name.trim());
		} else {
			return archive.openEntry(name.trim());
		}
	}

}
