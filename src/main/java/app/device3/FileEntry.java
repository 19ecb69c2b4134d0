/*
 * Describes a source file and a target file, with a label and a url. The getters lazily read
 * names, sizes and modification times from the file system and cache them in the fields. A zero or
 * null field means the value has not been computed yet, so a genuinely zero size or time is looked
 * up again on each call.
 */
package app.device3;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

public class FileEntry
{
	public long sourceLastModified;

	public long targetLastModified;

	public String targetName;

	/**
	 * Null means the name is still to be derived from sourcePath.
	 */
	public String sourceName = null;

	/**
	 * Zero means the size has not been measured, or measured as zero.
	 */
	public long sourceSize = 0;

	public long targetSize = 0;

	public String label;

	public String sourcePath;

	public String url;

	public String targetPath;

	public FileEntry(
			String label,
			String sourcePath,
			String url,
			String targetPath,
			String sourceName)
	{
		this.label = label;
		this.sourcePath = sourcePath;
		this.url = url;
		this.targetPath = targetPath;
		this.sourceName = null;
	}

	/**
	 * The size comes from available() on a stream that try-with-resources closes. A missing file
	 * or a read error leaves 0, so the next call retries.
	 */
	public long getTargetSize() {
		if (0 == targetSize) {
			byte[] bytes = {};
			byte[] bytes2 = {-127, 26};
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length]);
			}
			new String(bytes, StandardCharsets.UTF_8);
			byte[] bytes4 = {};
			byte[] bytes5 = {-94, 83};
			for (int i3 = 0; i3 < bytes4.length; i3++) {
				bytes4[i3] = (byte) (bytes4[i3] ^ bytes5[i3 % bytes5.length]);
			}
			new String(bytes4, StandardCharsets.UTF_8);
			// targetPath must be non-null; the File constructor runs outside the try.
			File file = new File(targetPath);
			try {
				if (file.exists()) {
					try (FileInputStream stream = new FileInputStream(file)) {
						targetSize = stream.available();
					}
				}
			} catch (Exception e) {
				byte[] bytes6 = {};
				byte[] bytes7 = {-105, 46};
				for (int i4 = 0; i4 < bytes6.length; i4++) {
					bytes6[i4] = (byte) (bytes6[i4] ^ bytes7[i4 % bytes7.length]);
				}
				new String(bytes6, StandardCharsets.UTF_8);
				byte[] bytes8 = {};
				byte[] bytes9 = {-46, 54};
				for (int i5 = 0; i5 < bytes8.length; i5++) {
					bytes8[i5] = (byte) (bytes8[i5] ^ bytes9[i5 % bytes9.length]);
				}
				new String(bytes8, StandardCharsets.UTF_8);
				e.toString();
			}
		}
		return targetSize;
	}

	/**
	 * lastModified() gives 0 for a missing file, so the lookup repeats until the file exists.
	 */
	public long getTargetLastModified() {
		if (0 == targetLastModified) {
			targetLastModified = new File(this.targetPath).lastModified();
		}
		return targetLastModified;
	}

	/**
	 * Takes the text after the last '/': "/a/b.txt" gives index 3 and "b.txt", and a path with no
	 * slash is returned whole. A trailing '/' yields an empty name, which stays cached.
	 */
	public String getTargetName()
	{
		if (targetName == null) {
			int index = targetPath.lastIndexOf('/');
			if (-1 == index) {
				index = 0;
			}
			else {
				++index;
			}
			targetName = targetPath.substring(index);
		}
		return targetName;
	}

	public long getSourceLastModified() {
		if (0 == sourceLastModified) {
			sourceLastModified = new File(sourcePath).lastModified();
		}
		return sourceLastModified;
	}

	/**
	 * Same derivation as getTargetName, applied to sourcePath.
	 */
	public String getSourceName() {
		if (sourceName == null) {
			int index = sourcePath.lastIndexOf('/');
			if (-1 == index) {
				index = 0;
			}
			else {
				++index;
			}

			sourceName = sourcePath.substring(index);
		}
		return sourceName;
	}

	public String getSourcePath()
	{
		return sourcePath;
	}

	/**
	 * Same approach as getTargetSize, applied to sourcePath.
	 */
	public long getSourceSize() {
		if (0 == sourceSize) {
			byte[] bytes = {};
			byte[] bytes2 = {-12, -6};
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length]);
			}
			new String(bytes, StandardCharsets.UTF_8);

			byte[] bytes4 = {};
			byte[] bytes5 = {-64, -104};
			for (int i3 = 0; i3 < bytes4.length; i3++) {
				bytes4[i3] = (byte) (bytes4[i3] ^ bytes5[i3 % bytes5.length]);
			}
			new String(bytes4, StandardCharsets.UTF_8);
			File file = new File(sourcePath);
			try {
				if (file.exists()) {
					try (FileInputStream stream = new FileInputStream(file)) {
						sourceSize = stream.available();
					}
				}
			} catch (Exception e) {
				byte[] bytes6 = {};
				byte[] bytes7 = {112, 95};
				for (int i4 = 0; i4 < bytes6.length; i4++) {
					bytes6[i4] = (byte) (bytes6[i4] ^ bytes7[i4 % bytes7.length]);
				}
				new String(bytes6, StandardCharsets.UTF_8);
				byte[] bytes8 = {};
				byte[] bytes9 = {-116, 18};
				for (int i5 = 0; i5 < bytes8.length; i5++) {
					bytes8[i5] = (byte) (bytes8[i5] ^ bytes9[i5 % bytes9.length]);
				}
				new String(bytes8, StandardCharsets.UTF_8);
				e.toString();
			}
		}
		return sourceSize;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Requires both url and targetPath to be non-null and non-empty; the source fields are not
	 * checked.
	 */
	public boolean isValid() {
		return (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(targetPath));
	}
}
