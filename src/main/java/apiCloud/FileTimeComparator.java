/*
 * Orders files by lastModified, returning -1, 0 or 1, so an ascending sort puts the file modified
 * earliest first. The FileUtils and marker constructor arguments are ignored.
 */
package apiCloud;

import com.cn.melvovan.tools.FileUtils;

import java.io.File;
import java.util.Comparator;

// 按照时间排序
public final class FileTimeComparator implements Comparator<File> {
	@Override
	public int compare(File f1, File f2) {
		int result = 0;

		if (f1.lastModified() > f2.lastModified()) {
			result = 1;
		} else if (f1.lastModified() == f2.lastModified()) {
			result = 0;
		} else {
			result = -1;
		}

		return result;
	}

	private FileTimeComparator(FileUtils fileUtils) {
	}

	public FileTimeComparator(FileUtils fileUtils, byte marker) {
		this(fileUtils);
	}
}
