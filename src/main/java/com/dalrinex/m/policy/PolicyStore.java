/*
 * Stores one policy XML file per user and root domain, plus watermark image files, in the license
 * storage directory. Every policy method builds the same file name from the user id and root
 * domain. Watermark images are named from the user id, the hex digest and the image type. Every
 * write goes through saveFile, which first runs checkFileName so that each name stays a single
 * entry inside the repository directory.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Store policy
 * */
public class PolicyStore {
	private String policyRepositoryPath;	
	private String rootDomainCode;
	private String mUserId;
	/**
	 * Chunk size, in bytes, for reading the policy file and for copying bytes out in saveFile.
	 */
	private final int BUF_SIZE = 2048;
	private final String POL_FILE_EXT = ".policy.xml";
	
	public PolicyStore( PropertyManager propertyManager, String userId ) {
		policyRepositoryPath = propertyManager.getLicenseStorageAbsolutePath();
		rootDomainCode = propertyManager.getRootDomain();
		mUserId = userId;
	}
	
	public boolean hasPolicy() {
		// For user "u1" and root domain "d" this yields "u1_d.policy.xml"; getPolicy, setPolicy
		// and deletePolicy build the same name.
		String polFileName = mUserId + "_" + rootDomainCode + POL_FILE_EXT;
		File file = new File( policyRepositoryPath, polFileName );
		boolean isExist = file.exists();
		return isExist;
	}
	
	public void deletePolicy() {
		String polFileName = mUserId + "_" + rootDomainCode + POL_FILE_EXT;
		File file = new File( policyRepositoryPath, polFileName );
		// If the file is missing, delete just returns false and no error is raised.
		file.delete();
	}
	
	/**
	 * Reads the whole file in BUF_SIZE chunks into memory and parses it into a Policy. Returns
	 * null, not an exception, when the file does not exist.
	 */
	public Policy getPolicy() throws PolicyXmlException, IOException {
		String polFileName = mUserId + "_" + rootDomainCode + POL_FILE_EXT;
		byte[] buffer = new byte[BUF_SIZE];
		int length;
		
		File file = new File( policyRepositoryPath, polFileName );
		if ( file.exists() ) {
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			is.close();
			// The read buffer is replaced by the full file content, which is what the Policy
			// constructor receives.
			buffer = baos.toByteArray();
			baos.close();
			
			return new Policy( buffer );
		} else {
			return null;
		}
	}
	
	public void setPolicy( byte[] policyXmlBytes ) throws IOException {
		String polFileName = mUserId + "_" + rootDomainCode + POL_FILE_EXT;
		saveFile( polFileName, policyXmlBytes );
	}

	/**
	 * Unlike existWatermarkImageFile and getWatermarkImageFilePath, this throws when the watermark
	 * or its digest is missing, because there is nothing it could write.
	 */
	public void setWatermarkImageFile( Policy polcy ) throws IOException {
		Watermark wm = polcy.getImageWatermark();
		if (wm == null ) {
			throw new IOException("fail to get watermark(empty watermark)");
		}
		byte[] digestVal = wm.getDigestValue();
		if ( digestVal == null ) {
			throw new IOException("fail to get watermark(digest value is null)");
		}
		// The digest goes into the name, so a changed image gets a new file and an unchanged one
		// reuses the same name.
		String fileName = mUserId + "_" + DataConvert.byteToHexString( digestVal ) + "." + wm.getImageType();
		saveFile(fileName, wm.getImageData());
	}

	/**
	 * Returns false rather than throwing when the policy has no image watermark or digest, so
	 * callers treat that case as "file not present".
	 */
	public boolean existWatermarkImageFile( Policy polcy ) throws IOException {
		Watermark wm = polcy.getImageWatermark();
		if (wm == null ) return false;
		
		byte[] digestVal = wm.getDigestValue();
		if ( digestVal == null ) return false;
		
		String fileName = mUserId + "_" + DataConvert.byteToHexString( digestVal ) + "." + wm.getImageType();
		checkFileName( fileName );
	
		File file = new File( policyRepositoryPath, fileName );
		boolean isExist = file.exists();
		
		return isExist;
	}
	
	/**
	 * Returns null when there is no watermark or digest. Otherwise it builds the same name as
	 * setWatermarkImageFile and appends it to the repository path string.
	 */
	public String getWatermarkImageFilePath( Policy polcy ) throws IOException {
		Watermark wm = polcy.getImageWatermark();
		if ( wm == null ) return null;
		
		byte[] digestVal = wm.getDigestValue();
		if ( digestVal == null ) return null;
		
		String fileName = mUserId + "_" + DataConvert.byteToHexString( digestVal ) + "." + wm.getImageType();
		checkFileName( fileName );
		String path = policyRepositoryPath + fileName;
		return path;
	}
	
	/**
	 * Rejects ".", "..", any name holding a forward or back slash, and any name that File.getName
	 * would shorten. Only a bare file name can pass.
	 */
	private void checkFileName(String fileName) throws IOException {
		if ( fileName.equals(".") || fileName.equals("..") || fileName.indexOf('/') >= 0
				|| fileName.indexOf('\\') >= 0 || !new File( fileName ).getName().equals( fileName ) ) {
			throw new IOException("invalid file name");
		}
	}
	
	private void saveFile(String fileName, byte[] fileData) throws FileNotFoundException, IOException {
		byte[] buffer = new byte[BUF_SIZE];
		int length;
		
		checkFileName( fileName );
		
		File dir = new File( policyRepositoryPath );
		if ( !dir.exists() ) {
			dir.mkdirs();
		}
		
		File file = new File( policyRepositoryPath, fileName );
		// The FileOutputStream below truncates and overwrites an existing file, so old content
		// never survives.
		if ( !file.exists() ) {
			file.createNewFile();
		}
		
		ByteArrayInputStream bais = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		try {
			bais = new ByteArrayInputStream(fileData);
			fos = new FileOutputStream(file);
			bis = new BufferedInputStream(bais);
			bos = new BufferedOutputStream(fos);
			while ((length = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			// push buffered bytes to the file before the file stream is closed
			bos.flush();
		} finally {
			// Close failures are only logged and never reach the caller. A failure while writing
			// does propagate from the try block.
			try {
				if (bais != null) bais.close();
				if (bis != null) bis.close();
				if (fos != null) fos.close();
				if (bos != null) bos.close();
			} catch (IOException ie) {
				FmgLog.d("FMG", "close fail");
			}
		}
	}
}
