/*
 * Converts path separators and creates parent directories; GetPath always returns the backslash
 * form.
 */
package galsalix.webhandle.tools;

import java.io.File;

public final class PathHandle {
	protected String GetWindowsPath(String path) {
		return path.replace("/", "\\");
	}

	protected String GetUnixPath(String path) {
		return path.replace("\\", "/");
	}

	public String GetPath(String path) {
		return GetWindowsPath(path);
	}

	public Boolean BuildPath(String path) {
		File file = new File(path);
		// mkdirs returns false when the directories already exist.
		return file.getParentFile().mkdirs();
	}

}
