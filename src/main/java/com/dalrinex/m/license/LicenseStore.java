/*
 * Maps a user id, content id and optional header digest to one file name, and does every
 * single-license read, write and delete through that name, so the three must be passed the same
 * way each time: a license stored with a digest is not found without it. Bulk deletes and searches
 * instead scan the directory and match names by a user-id prefix and a content-id segment.
 * Migration lists the old storage path with the same filter and renames each file into the current
 * path.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stores the licenses the server issued, one file per user and content in the license storage
 * directory: "<userId>_<contentId>[_<hex header digest>].lic.xml". Licenses kept in the old
 * (specification) storage path are migrated there.
 */
public class LicenseStore {
	private static final String LIC_FILE_EXT = ".lic.xml";
	private final String mRepositoryPath;

	public LicenseStore(PropertyManager prop) {
		mRepositoryPath = prop.getLicenseStorageAbsolutePath();
	}

	/**
	 * @return the license file, or null when the ids would make a name leaving the directory
	 */
	private File licenseFile(String contentId, byte[] digestHeader, String userId) {
		// Example: user "u1", content "c9" and digest {0x0A, 0xFF} give "u1_c9_0aff.lic.xml", and
		// a null digest gives "u1_c9.lic.xml"; a null id appears as the text "null".
		String name = userId + "_" + contentId
				+ (digestHeader != null ? "_" + DataConvert.byteToHexString(digestHeader) : "") + LIC_FILE_EXT;
		// A name with '/' or '\', or one that File would not return whole from getName, is
		// refused, so the name is always a single path component.
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || !new File(name).getName().equals(name)) {
			FmgLog.e("LicenseStore", "invalid license name : " + name);
			return null;
		}
		return new File(mRepositoryPath, name);
	}

	public boolean hasLicense(String contentId, byte[] digestHeader, String userId) {
		File file = licenseFile(contentId, digestHeader, userId);
		// An invalid name counts as no license rather than as an error.
		return file != null && file.isFile();
	}

	/**
	 * @return the stored license, or null when there is none
	 */
	public License getLicense(String contentId, byte[] digestHeader, String userId) throws LicenseXmlException, IOException {
		File file = licenseFile(contentId, digestHeader, userId);
		if (file == null || !file.isFile()) {
			return null;
		}
		// Reads the whole file into memory and parses it with License; the stream is closed even
		// when parsing throws.
		InputStream is = new FileInputStream(file);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int length;
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			return new License(baos.toByteArray());
		} finally {
			is.close();
		}
	}

	/**
	 * @return License.checkLicense of the stored license
	 */
	public boolean checkLicense(String contentId, byte[] digestHeader, String userId)
			throws FileNotFoundException, LicenseXmlException, IOException, NotStartedLicenseException, ExpiredLicenseException {
		License license = getLicense(contentId, digestHeader, userId);
		// Unlike getLicense, a missing license is an exception here, not null.
		if (license == null) {
			throw new FileNotFoundException("no license(LicenseStore)");
		}
		return license.checkLicense();
	}

	/**
	 * @return whether a stored license is there and in its period (for an on-line license, also
	 *         before its on-line end time)
	 */
	public boolean checkValidityOfOnlineLicense(String contentId, byte[] digestHeader, String userId) throws LicenseXmlException, IOException {
		License license = getLicense(contentId, digestHeader, userId);
		try {
			// Period errors become false here, while XML and I/O errors still propagate.
			return license != null && license.checkLicense();
		} catch (NotStartedLicenseException e) {
			return false;
		} catch (ExpiredLicenseException e) {
			return false;
		}
	}

	public void setLicense(byte[] licenseXml, String contentId, byte[] digestHeader, String userId) throws IOException {
		File file = licenseFile(contentId, digestHeader, userId);
		// Unlike the readers, storing treats an invalid name as an error.
		if (file == null) {
			throw new IOException("invalid license name");
		}
		File dir = file.getParentFile();
		// The result of mkdirs is ignored; if the directory still cannot be made, the
		// FileOutputStream below fails with an IOException.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// An existing file is overwritten, so storing again replaces the earlier license.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(licenseXml);
		} finally {
			fos.close();
		}
	}

	public void deleteLicense(String contentId, byte[] digestHeader, String userId) {
		File file = licenseFile(contentId, digestHeader, userId);
		if (file != null) {
			// The result of delete is ignored, so a missing file or a failed delete passes
			// silently.
			file.delete();
		}
	}

	public void deleteAllLicense() {
		for (File file : search(null, null)) {
			file.delete();
		}
	}

	public File[] searchByUserId(String userId) {
		return search(userId, null);
	}

	public File[] searchByContentId(byte[] contentId) {
		return search(null, new String(contentId));
	}

	public void deleteByUserId(String userId) {
		for (File file : searchByUserId(userId)) {
			file.delete();
		}
	}

	public void deleteByContentId(byte[] contentId) {
		for (File file : searchByContentId(contentId)) {
			file.delete();
		}
	}

	private File[] search(final String userId, final String contentId) {
		return listLicenses(mRepositoryPath, userId, contentId);
	}

	private static File[] listLicenses(String path, final String userId, final String contentId) {
		if (path == null) {
			return new File[0];
		}
		File[] files = new File(path).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName();
				if (!file.isFile() || !name.endsWith(LIC_FILE_EXT)) {
					return false;
				}
				// The trailing '_' keeps user "u1" from matching the files of user "u10".
				if (userId != null && !name.startsWith(userId + "_")) {
					return false;
				}
				// A content id must match a whole segment, followed by '_' or by the extension:
				// "c9" matches "u1_c9_0aff.lic.xml" and "u1_c9.lic.xml" but not "u1_c99.lic.xml".
				return contentId == null || name.contains("_" + contentId + "_")
						|| name.endsWith("_" + contentId + LIC_FILE_EXT);
			}
		});
		// listFiles returns null when the path is not a readable directory, which becomes an empty
		// array here.
		return files == null ? new File[0] : files;
	}

	/**
	 * @return whether licenses are left in the old storage path, when it differs from the current
	 */
	public boolean checkHasMigrationLicense(PropertyManager prop) {
		String oldPath = prop.getLicenseStorageSpecificationPath();
		// File equality compares path strings, so the same directory written two ways counts as
		// different.
		if (oldPath == null || new File(oldPath).equals(new File(mRepositoryPath))) {
			return false;
		}
		return listLicenses(oldPath, null, null).length > 0;
	}

	/**
	 * Moves the licenses of the old storage path into the current one.
	 */
	public void migrateLicense(PropertyManager prop) throws IOException {
		File dir = new File(mRepositoryPath);
		// The target directory must exist before any file is renamed into it.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + mRepositoryPath);
		}
		// A null old path lists nothing, so migration then only creates the directory.
		for (File file : listLicenses(prop.getLicenseStorageSpecificationPath(), null, null)) {
			// The loop stops at the first file that cannot be renamed, leaving earlier files moved
			// and the rest in the old path.
			if (!file.renameTo(new File(dir, file.getName()))) {
				throw new IOException("cannot move " + file.getName());
			}
		}
	}
}
