/*
 * Manages private-key and certificate files kept in a key-storage directory whose paths, root
 * domain and last check time come from PropertyManager. Each file name joins the root domain, the
 * hex form of an envelope or subject key id and one of four extensions, with RECENT_POSTFIX in
 * front for recent files; lookups match names through KeyFileFilter patterns. Before lookups and
 * name building, key files still in the specification storage path are moved into the absolute
 * storage path. Writes pass bytes through Native protection first, while backup and restore copy
 * files between key storage and a per-folder backup directory under the app data path.
 */
package com.dalrinex.m.keystore;

import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateExpiredException;
import com.dalrinex.m.crypto.certificate.CertificateInUpdateTimeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds no state besides mProp, so every method lists directories and reads PropertyManager paths
 * again on each call.
 */
public class KeyStoreManager {
	private static final String TAG = "KeyStoreManager";
	/**
	 * Ten days in milliseconds: 1000*3600*24*10 = 864,000,000, which fits in an int; passed to
	 * checkValidity as the update window.
	 */
	private static final int UPDATE_DURATION = 1000 * 3600 * 24 * 10; 		// 10days
	/**
	 * Added to the stored check time in checkUpdate to decide whether the certificate check runs
	 * on this call.
	 */
	private static final int CHECK_DURATION = -1627869184;
	private static final String DEV_PRIKEY_EXTENSION = ".prk";
	private static final String DEV_CERT_EXTENSION = ".dev";
	private static final String APP_CERT_EXTENSION = ".app";
	private static final String CA_CERT_EXTENSION = ".ca";			


	/**
	 * Placed at the start of recent file names, as in "n." + domain; changeRecentToOld strips it
	 * to turn a recent file into an old one.
	 */
	private static final String RECENT_POSTFIX = "n.";
	/**
	 * Passed as isRecent wherever only the recent file of a kind is wanted.
	 */
	private static final boolean RECENT = true;	

	/**
	 * Source of every path, the root domain and the check time; methods call it without a null
	 * check, so it must be set.
	 */
	private PropertyManager mProp = null;

	/**
	 * Constructor
	 * @param prop property manager
	 */

	public KeyStoreManager(PropertyManager prop) {
		mProp = prop;
	}

	/**
	 * Check exist private-key and certificates.
	 * @return Check result(return 'true' if all keys and certificates are exist).
	 */

	public boolean exist() {
		// All four recent files for the root domain must be found; a lookup yields null when
		// nothing matches, or when several match and no migration is pending, so any such kind
		// returns false.
		String key = getDevPriKeyFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( key == null || key.length() == 0 ) return false;

		String acert = getAppCertFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( acert == null || acert.length() == 0 ) return false;

		String cacert = getCaCertFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( cacert == null || cacert.length() == 0 ) return false;

		String dcert = getDevCertFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( dcert == null || dcert.length() == 0 ) return false;

		return true;
	}
	
	public void removeAllCertificates() {
		String path = this.mProp.getKeyStorageAbsolutePath();
		File pathFile = new File(path);

		// Matches by extension only, so files of every domain, recent or old, are deleted.
		String[] result = pathFile.list(new FilenameFilter() {
			@Override
            public boolean accept(File file, String filename) {
                if (filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;             
                else if (filename.endsWith(DEV_CERT_EXTENSION)) return true;               
                else if (filename.endsWith(APP_CERT_EXTENSION)) return true;
                else if (filename.endsWith(CA_CERT_EXTENSION)) return true;
                return false;
            }
        });
		// list() returns null when the directory is missing or unreadable; nothing is deleted
		// then.
		if (result != null) {
			for (String filename : result) {
				if (filename != null && filename.length() != 0) {
					File target = new File(pathFile, filename);
					boolean suc = target.delete();
					FmgLog.d("removeAllCertificates", target + ", sucess: " + suc);
				}
			}
		}
	}
	
	public int getCountCerts() {
		String path = this.mProp.getKeyStorageAbsolutePath();
		File pathFile = new File(path);

		// Counts files of the four kinds across all domains, recent and old together.
		String[] result = pathFile.list(new FilenameFilter() {
			@Override
            public boolean accept(File file, String filename) {
                if (filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;             
                else if (filename.endsWith(DEV_CERT_EXTENSION)) return true;               
                else if (filename.endsWith(APP_CERT_EXTENSION)) return true;
                else if (filename.endsWith(CA_CERT_EXTENSION)) return true;
                return false;
            }
        });
		int cnt = result != null ? result.length : 0;
		// When storage is empty but the specification path still holds key files, they are moved
		// first and the directory is listed again, so the count reflects the migrated files; a
		// failed migration is only logged.
		if (cnt == 0 && checkHasMigrationCertificates()) {
			try {
				this.migrateAllCertificates();
			} catch (IOException e) {
				FmgLog.d("FMDRM::" + this.toString(), "failed to migration certificates.(exist)");
			}
			result = pathFile.list(new FilenameFilter() {
				@Override
	            public boolean accept(File file, String filename) {
	                if (filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;             
	                else if (filename.endsWith(DEV_CERT_EXTENSION)) return true;               
	                else if (filename.endsWith(APP_CERT_EXTENSION)) return true;
	                else if (filename.endsWith(CA_CERT_EXTENSION)) return true;
	                return false;
	            }
	        });
			cnt = result != null ? result.length : 0;
		}
		return cnt;
	}

	
	public void removeCertificates( String rootDomain ) {
		// Both the recent and the old name of each kind are looked up; each lookup can trigger
		// migration, and kinds with no matching file give null entries, which the loop skips.
		ArrayList<String> al = new ArrayList<String>();

		al.add( this.getDevPriKeyFileNameByDomainId( rootDomain, true ));
		al.add( this.getDevPriKeyFileNameByDomainId( rootDomain, false ));
		al.add( this.getAppCertFileNameByDomainId( rootDomain, true ));
		al.add( this.getAppCertFileNameByDomainId( rootDomain, false ));
		al.add( this.getCaCertFileNameByDomainId( rootDomain, true ));
		al.add( this.getCaCertFileNameByDomainId( rootDomain, false ));
		al.add( this.getDevCertFileNameByDomainId( rootDomain, true ));
		al.add( this.getDevCertFileNameByDomainId( rootDomain, false ));

		for ( String s : al ) {
			if ( s != null && s.length() != 0 ) {
				File f = new File( s );
				f.delete();
			}
		}
	}

	/**
	 * Restore keys.
	 *
	 * the backup files in the specification path are first moved to the backup folder
	 * of the absolute path, then copied into the key storage.
	 *
	 */
	public void restoreKeys( String rootDomain, String folder ) {		

		// Two locations of the same backup folder, one under the specification data path and one
		// under the absolute data path; files are gathered into the latter.
		String backupSpecPath = mProp.getAppDataSpecificationPath() + "/backup/"+ folder +"/";
		String backupPath = mProp.getAppDataAbsolutePath()+"/backup/"+ folder +"/";
		
		FmgLog.i("key util", "restorekeys: "+ backupPath);
		
		if ((backupSpecPath == null || backupSpecPath.length() < 0) ||
				(backupPath == null || backupPath.length() < 0)) {
			Log.e(TAG, "failed restoreKeys(path null)");
			return;
		}
			
		// When both paths are the same, ignoring case, there is nothing to move.
		if ( !backupSpecPath.equalsIgnoreCase( backupPath )) {
			File srcKeyDir = new File( backupSpecPath );
			File[] keyFiles = srcKeyDir.listFiles();
			if (keyFiles != null && keyFiles.length > 0) {
				for (int i = 0; i < keyFiles.length; i++) {
					File destKeyFile = new File( backupPath, keyFiles[i].getName());
					// A file already present in the absolute backup folder wins, and the duplicate
					// in the specification folder is deleted.
					if (destKeyFile.exists() == true) {
						keyFiles[i].delete();
						continue;
					}

					// renameTo can fail, for example across file systems. In that case the file is
					// copied byte by byte and the source is deleted only if the copy succeeded.
					boolean suc = keyFiles[i].renameTo(destKeyFile);
					if (suc == false) {
						FileInputStream in = null;
						FileOutputStream out = null;
						boolean copied = false;
						try {
							byte[] buffer = new byte[1024];
							int length;

							in = new FileInputStream(keyFiles[i]);
							out = new FileOutputStream(destKeyFile);

							while((length = in.read(buffer, 0, buffer.length)) != -1) {
								out.write(buffer, 0, length);
							}
							copied = true;

						}
						catch (IOException e) {
							FmgLog.d("FMDRM::" + this.toString(), "failed to move certificate: " + keyFiles[i].getName());
						}
						finally {
							try {
								if (in != null) in.close();
								if (out != null) out.close();
							}
							catch (IOException e) {

							}
							if (copied) keyFiles[i].delete();
							else destKeyFile.delete();
						}
					} // rename fail
				}
			}
		}

		File destAllKeyDir = new File( backupPath );
		
		String[] bkupKeyFiles = destAllKeyDir.list();
		
		if(bkupKeyFiles != null && bkupKeyFiles.length != 0)
		{
			// Existing key files are deleted before the backup is copied in, only when the
			// backup folder holds files.
			removeCertificates( rootDomain );
			for (String f : bkupKeyFiles) {
				FmgLog.i("key util", f);
				if(f == null || f.length() == 0)
					continue;
				
				// Both file paths are formed by appending the name directly: backupPath ends with
				// '/', and the key storage path is joined without a separator as elsewhere in this
				// class.
				String destDir = backupPath + f;
				String savDir =  mProp.getKeyStorageAbsolutePath() + f;
				
				FmgLog.i("key util", String.format("%s saved %s", destDir, savDir));

				// copy logs the exceptions it catches instead of throwing, so one failed file does
				// not stop the rest.
				copy(new File(destDir), new File(savDir));

			}
			
		}
	}
	
	public void backupKeys( String rootDomain, String folder ) {
		// Destination under the absolute app data path, created with its parents when missing.
		String dest =  mProp.getAppDataAbsolutePath() + "/backup/"+ folder +"/";
		
		File destDir = new File(dest);
		
		if(!destDir.exists())
			destDir.mkdirs();
		
		ArrayList<String> al = new ArrayList<String>();

		// Collects the recent and old file of each of the four kinds for rootDomain; lookups that
		// find nothing yield null and are skipped below.
		al.add( this.getDevPriKeyFileNameByDomainId( rootDomain, true ));
		al.add( this.getDevPriKeyFileNameByDomainId( rootDomain, false ));
		al.add( this.getAppCertFileNameByDomainId( rootDomain, true ));
		al.add( this.getAppCertFileNameByDomainId( rootDomain, false ));
		al.add( this.getCaCertFileNameByDomainId( rootDomain, true ));
		al.add( this.getCaCertFileNameByDomainId( rootDomain, false ));
		al.add( this.getDevCertFileNameByDomainId( rootDomain, true ));
		al.add( this.getDevCertFileNameByDomainId( rootDomain, false ));

		for ( String s : al ) {
			if ( s != null && s.length() != 0 ) {
				// Maps a stored file into the backup folder by replacing the key storage path
				// inside the full path with dest, e.g. <storage>n.d1.<hex>.prk becomes
				// <dest>n.d1.<hex>.prk; String.replace replaces every occurrence.
				String newname =  s.replace(mProp.getKeyStorageAbsolutePath(), dest);
				Log.i("File", String.format("%s to %s", s, newname));

				File f = new File( s );
				copy( f, new File(newname));
			}
		}
	}

	/**
	 * Copies src to dst with one FileChannel.transferTo call, creating or truncating dst. The
	 * exceptions caught here are logged under TAG and not rethrown, so callers cannot tell a
	 * failed copy from a successful one.
	 */
	public static void copy(File src, File dst) {

		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inStream = new FileInputStream(src);
			outStream = new FileOutputStream(dst);

			inChannel = inStream.getChannel();
			outChannel = outStream.getChannel();

			inChannel.transferTo(0, inChannel.size(), outChannel);

		}
		catch(FileNotFoundException e) {
			Log.e(TAG, "copy(), FileNotFoundException :"+e.getMessage());
		}
		catch(ClosedChannelException e) {
			Log.e(TAG, "copy(), ClosedChannelException :"+e.getMessage());
		}
		catch(IOException e) {
			Log.e(TAG, "copy(), IOException :"+e.getMessage());
		}
		catch(IllegalArgumentException e) {
			Log.e(TAG, "copy(), IllegalArgumentException :"+e.getMessage());
		}
		catch(NonReadableChannelException e) {
			Log.e(TAG,"copy(), NonReadableChannelException :"+ e.getMessage());
		}
		catch(NonWritableChannelException e) {
			Log.e(TAG,"copy(), NonWritableChannelException :"+e.getMessage());
		}
		finally {
			// Channels are closed before their streams, and each close is guarded on its own so
			// one failure does not skip the others.
			if (outChannel != null) {
				try { outChannel.close(); } catch (IOException ignored) {}
			}
			if (inChannel != null) {
				try { inChannel.close(); } catch (IOException ignored) {}
			}
			if (outStream != null) {
				try { outStream.close(); } catch (IOException ignored) {}
			}
			if (inStream != null) {
				try { inStream.close(); } catch (IOException ignored) {}
			}
		}
	}



	/**
	 * Check whether certificates are exist or not.
	 * @return Check result.
	 */

	public boolean hasAnyCertificates() {
		String path = this.mProp.getKeyStorageAbsolutePath();
		File pathFile = new File(path);

		// Only private-key files, any name ending in DEV_PRIKEY_EXTENSION for any domain, count
		// here.
		String[] result = pathFile.list(new KeyFileFilter("*"+DEV_PRIKEY_EXTENSION));
		// Covers both a missing directory and no matches; migration is then tried once before
		// returning false.
		if (result == null || result.length <= 0) {
			if (this.checkHasMigrationCertificates() == false) return false;
			try {
				this.migrateAllCertificates();
			} catch (IOException e) {
				FmgLog.d("FMDRM::" + this.toString(), "failed to migration pkey.(hasAnyCertificates)");
			}
			result = pathFile.list(new KeyFileFilter("*"+DEV_PRIKEY_EXTENSION));
			if (result == null || result.length <= 0) return false;
		}

		return true;
	}

	/**
	 * Check elapsed time of certificates.
	 * @param userId user id used to decode the certificates
	 * @return Check result.
	 */

	public boolean checkUpdate( String userId ) throws CertificateDecodeException, CertificateNotYetValidException {
		// lastChecked holds the current time in milliseconds, compared with the stored check time
		// shifted by CHECK_DURATION.
		Long lastChecked = new Date().getTime();
		Long period = mProp.getChecktime().getTime();
		if (lastChecked == 0 || (lastChecked > period+CHECK_DURATION)) {

			// The three recent certificates of the root domain, each decoded with the user id
			// bytes.
			byte[] cacert = loadCACertificate();
			byte[] lcsc = loadLicenseCertificate();
			byte[] dvcert = loadDevCertificate(); 

			X509Certificate cachecker = new X509Certificate(cacert, userId.getBytes());
			X509Certificate licenseChecker = new X509Certificate(lcsc, userId.getBytes());
			X509Certificate devChecker = new X509Certificate(dvcert, userId.getBytes());
			try {

				// Checked in the order CA, license, device, and the first exception skips the
				// rest; an expired certificate or one inside the UPDATE_DURATION window means an
				// update is due.
				cachecker.checkValidity(UPDATE_DURATION);
				licenseChecker.checkValidity(UPDATE_DURATION);
				devChecker.checkValidity(UPDATE_DURATION);

			}
			catch(CertificateExpiredException e) {
				return true;
			}
			catch(CertificateInUpdateTimeException e) {
				return true;
			}
			catch(CertificateNotYetValidException e) {
				// Not-yet-valid is passed on to the caller rather than treated as an update
				// signal.
				throw e;
			}
			finally {
				// All three checkers are released however the try ends, including the early
				// returns above.
				cachecker.release();
				licenseChecker.release();
				devChecker.release();
			}
			// Reached only when all three pass, so the check time advances only after a full
			// successful check; after a true result the next call checks again.
			this.mProp.setChecktime();
		}

		// Also returned when the time condition skips the check.
		return false;
	}


	/**
	 * Writes the protected private key under the recent name built from envelope. Opening the
	 * stream creates or empties the file before Native.protectPrivateKey runs; the stream is
	 * closed in finally even when protection or writing throws, and the exception reaches the
	 * caller.
	 */
	public void addPrivateKey(byte[] prikey, String passwd, byte[] envelope, byte[] envkid) throws IOException {

		FileOutputStream inputKeyStream = null;
		try {
			String filename = makeDevPriKeyFileName(envelope, RECENT);
			inputKeyStream = new FileOutputStream(filename);
			prikey = Native.protectPrivateKey(prikey, envkid, "DO NOT USE".getBytes(), passwd);
			inputKeyStream.write(prikey);
		} 
		finally {
			if (inputKeyStream != null)
				inputKeyStream.close();
		}

	}

	/**
	 * Stores the device certificate under the recent DEV_CERT_EXTENSION name for envelope; the
	 * three add*Certificate methods differ only in the extension used.
	 */
	public void addMyCertificate(byte[] cert, byte[] envelope, byte[] envkid) throws IOException {

		String filename = makeDevCertFileName(envelope, RECENT);    	
		addCertificate(filename, cert, envkid);
	}    

	public void addCACertificate(byte[] cert, byte[] envelope, byte[] envkid) throws IOException {

		String filename = makeCaCertFileName(envelope, RECENT);    	
		addCertificate(filename, cert, envkid);
	}    

	public void addLicenseCertificate(byte[] cert, byte[] envelope, byte[] envkid) throws IOException {

		String filename = makeAppCertFileName(envelope, RECENT);
		addCertificate(filename, cert, envkid);
	}

	/**
	 * Same order as addPrivateKey: open, protect with envkid, write, close in finally;
	 * IOExceptions propagate to the caller.
	 */
	private void addCertificate(String filename, byte[] cert, byte[] envkid) throws IOException {
		FileOutputStream inputCertificateStream = null;
		try {
			inputCertificateStream = new FileOutputStream(filename);
			cert = Native.protectCertificate(cert, envkid);
			inputCertificateStream.write(cert);    		
		} 
		finally {
			if (inputCertificateStream != null)
				inputCertificateStream.close();
		}

	}	


	/*
	 * Check and load private-key and certificates.
	 */

	public boolean existRecentPrivateKey(byte[] envelope) {
		// Checks the exact recent path for envelope; building the name may first migrate pending
		// files, so this check can move files.
		File recentKeyFile = new File( makeDevPriKeyFileName(envelope, RECENT) );

		return recentKeyFile.exists();
	}
	
	public boolean existRecentMyCertificate(byte[] envelope) {
		File recentKeyFile = new File( makeDevCertFileName(envelope, RECENT) );

		return recentKeyFile.exists();
	}

	public boolean existRecentCACertificate(byte[] envelope) {
		File recentKeyFile = new File( makeCaCertFileName(envelope, RECENT) );

		return recentKeyFile.exists();
	}	

	public boolean existRecentLicenseCertificate(byte[] envelope) {
		File recentKeyFile = new File( makeAppCertFileName(envelope, RECENT) );

		return recentKeyFile.exists();
	}	
	
	public boolean changeRecentPrivateKeyToOld() {
		// Finds the recent private key of the root domain and removes its prefix; false when none
		// is found or the rename fails.
		return changeRecentToOld(getDevPriKeyFileNameByDomainId( mProp.getRootDomain(), RECENT ));
	}

	public boolean changeRecentMyCertificateToOld() {
		return changeRecentToOld(getDevCertFileNameByDomainId( mProp.getRootDomain(), RECENT ));
	}

	public boolean changeRecentCACertificateToOld() {
		return changeRecentToOld(getCaCertFileNameByDomainId( mProp.getRootDomain(), RECENT ));
	}

	public boolean changeRecentLicenseCertificateToOld() {
		return changeRecentToOld(getAppCertFileNameByDomainId( mProp.getRootDomain(), RECENT ));
	}

	/**
	 * Only the RECENT_POSTFIX prefix at the start of the file name is removed; the directory part
	 * is left as it is.
	 */
	protected boolean changeRecentToOld(final String srcFile) {
		// Null or empty means the lookup found no file.
		if (srcFile == null || srcFile.length() == 0)
			return false;
		
		File recent = new File( srcFile );
		String name = recent.getName();
		// E.g. n.d1.<hex>.prk becomes d1.<hex>.prk, which the old-file pattern d1.*.prk then
		// matches.
		if (name.startsWith(RECENT_POSTFIX)) name = name.substring(RECENT_POSTFIX.length());

		// renameTo reports failure by returning false instead of throwing.
		return recent.renameTo(new File( recent.getParent(), name ));
	}
	
	/**
	 * @see com.dalrinex.m.keystore.KeyStoreManager#loadPrivateKey(byte[])
	 * @see com.dalrinex.m.keystore.KeyStoreManager#loadDevCertificate(byte[])
	 * @see com.dalrinex.m.keystore.KeyStoreManager#loadLicenseCertificate(byte[])
	 * @see com.dalrinex.m.keystore.KeyStoreManager#loadCACertificate(byte[])
	 */
	public byte[] loadPrivateKey() {
		// The four no-argument loaders read the recent file of the root domain; null when no file
		// is found or it is empty or unreadable.
		String keyFile = getDevPriKeyFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadDevCertificate() {
		String keyFile = getDevCertFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadCACertificate() {
		String keyFile = getCaCertFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadLicenseCertificate() {
		String keyFile = getAppCertFileNameByDomainId( mProp.getRootDomain(), RECENT );
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadPrivateKey(byte[] envelope) {		
		// Looks up by subject key id, matching any name ending in hex plus extension, so recent
		// and old files both qualify.
		String keyFile =  getDevPriKeyFileNameBySubjectKeyId( envelope ); 
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadDevCertificate(byte[] envelope) {
		String keyFile =  getDevCertFileNameBySubjectKeyId( envelope ); 
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadCACertificate(byte[] envelope) {
		String keyFile =  getCaCertFileNameBySubjectKeyId( envelope ); 
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}

	public byte[] loadLicenseCertificate(byte[] envelope) {
		String keyFile =  getAppCertFileNameBySubjectKeyId( envelope ); 
		if ( keyFile == null || keyFile.length() == 0 ) return null;
		return loadFile( keyFile );
	}


	/**
	 * Public entry point that wraps the path in a File.
	 */
	public static byte[] loadFile(String filePath) {
		return loadFile( new File(filePath) );
	}

	private static byte[] loadFile(File file) {
		byte[] tmp = null;

		// Missing and zero-length files both give null, so callers cannot tell them apart.
		if (file == null || file.exists() == false || file.length() <= 0) {
			return null;
		}

		// Buffer sized to the file length cast to int and filled by one read call; any IOException
		// turns the result into null.
		tmp = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			in.read(tmp);
		} catch (FileNotFoundException e) {
			tmp = null;
		} catch (IOException e) {
			tmp = null;
		} finally {
			try {
				if (in != null) in.close();
			}
			catch (IOException ignored) {}
		}

		return tmp;
	}


	/**
	 * Get full file path of keys.
	 * 
	 */

	protected String getDevPriKeyFileNameByDomainId(String domainId, boolean isRecent) {
		// The four getters differ only in the extension passed on to getFileNameByDomainId.
		return getFileNameByDomainId(domainId, DEV_PRIKEY_EXTENSION, isRecent);
	}

	protected String getDevCertFileNameByDomainId(String domainId, boolean isRecent) {
		return getFileNameByDomainId(domainId, DEV_CERT_EXTENSION, isRecent);
	}

	protected String getAppCertFileNameByDomainId(String domainId, boolean isRecent) {
		return getFileNameByDomainId(domainId, APP_CERT_EXTENSION, isRecent);
	}

	protected String getCaCertFileNameByDomainId(String domainId, boolean isRecent) {
		return getFileNameByDomainId(domainId, CA_CERT_EXTENSION, isRecent);
	}

	/**
	 * Builds a pattern with one wildcard: for domain d1 and .prk, recent gives n.d1.*.prk (starts
	 * n.d1., ends .prk) and old gives d1.*.prk. Exactly one match returns pPath plus the name,
	 * joined without adding a separator. Zero or several matches lead to migration when pending,
	 * then the first listed match is returned; File.list gives no ordering guarantee.
	 */
	protected String getFileNameByDomainId(String domainId, String extension, boolean isRecent) {
		String pPath = this.mProp.getKeyStorageAbsolutePath();

		String pattern = "";
		if (isRecent == true)
		{
			pattern = RECENT_POSTFIX + domainId + ".*" + extension;			
		}
		else
		{
			pattern = domainId + ".*" + extension;
		}
		File pathFile = new File(pPath);

		String[] result = pathFile.list(new KeyFileFilter(pattern));
		if (result != null && result.length == 1) {
			return pPath + result[0];
		}

		// Without pending migration files, an absent or ambiguous match gives null.
		if (this.checkHasMigrationCertificates() == false) return null;
		try {
			this.migrateAllCertificates();
		} catch (IOException e) {
			FmgLog.d("FMDRM::" + this.toString(), "failed to migration pkey.(getFileNameByDomainId)");
		}
		result = pathFile.list(new KeyFileFilter(pattern));
		if (result == null || result.length <= 0) return null;
		return pPath + result[0];
	}
	
	public String getDevPriKeyFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, DEV_PRIKEY_EXTENSION);
	}

	public String getDevCertFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, DEV_CERT_EXTENSION);
	}

	public String getAppCertFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, APP_CERT_EXTENSION);
	}

	public String getCaCertFileNameBySubjectKeyId(byte[] subjectKeyId) {
		return getFileNameBySubjectKeyId(subjectKeyId, CA_CERT_EXTENSION);
	}
	
	protected String getFileNameBySubjectKeyId(byte[] subjectKeyId, String extension) {
		String pPath = this.mProp.getKeyStorageAbsolutePath();

		// The pattern *<hex><ext> has no start part, so only the ending is checked, e.g. any name
		// ending in <hex>.dev.
		String pattern = "*" + DataConvert.byteToHexString(subjectKeyId) + extension;
		File pathFile = new File(pPath);

		String[] result = pathFile.list(new KeyFileFilter(pattern));
		if (result != null && result.length == 1) {
			return pPath + result[0];
		}

		if (this.checkHasMigrationCertificates() == false) return null;
		try {
			this.migrateAllCertificates();
		} catch (IOException e) {
			FmgLog.d("FMDRM::" + this.toString(), "failed to migration pkey.(getFileNameBySubjectKeyId)");
		}
		result = pathFile.list(new KeyFileFilter(pattern));
		if (result == null || result.length <= 0) return null;
		return pPath + result[0];
	}

	protected String makeDevPriKeyFileName (byte[] envelope, boolean isRecent) {
		return makeKeyFileName(envelope, DEV_PRIKEY_EXTENSION, isRecent);
	}

	protected String makeDevCertFileName(byte[] envelope, boolean isRecent) {
		return makeKeyFileName(envelope, DEV_CERT_EXTENSION, isRecent);
	}

	protected String makeCaCertFileName(byte[] envelope, boolean isRecent) {
		return makeKeyFileName(envelope, CA_CERT_EXTENSION, isRecent);
	}

	protected String makeAppCertFileName(byte[] envelope, boolean isRecent) {
		return makeKeyFileName(envelope, APP_CERT_EXTENSION, isRecent);
	}

	protected String makeKeyFileName(byte[] envelope, String extension, boolean isRecent) {
		// Pending files are moved before the name is built, so a following write or exists check
		// sees the migrated storage.
		if (this.checkHasMigrationCertificates()) {
			try {
				this.migrateAllCertificates();
			} catch (IOException e) {
				FmgLog.d("FMDRM::" + this.toString(), "failed to migration certificates.(makeKeyFileName)");
			}
		}

		String pPath = this.mProp.getKeyStorageAbsolutePath();

		String filename = "";
		if (isRecent == true)
		{
			// Recent form: RECENT_POSTFIX, root domain, '.', hex and extension, e.g.
			// n.d1.<hex>.ca.
			filename = KeyStoreManager.RECENT_POSTFIX + this.mProp.getRootDomain() + "." + DataConvert.byteToHexString(envelope) + extension;
		}
		else
		{
			// Old form joins the root domain and the hex with no dot between them.
			filename = this.mProp.getRootDomain() + DataConvert.byteToHexString(envelope) + extension;
		}
		// A null storage path falls back to "." plus separator, and a trailing separator is added
		// when missing.
		pPath = (pPath == null ? new String("." + File.separator) : pPath);
		pPath = (pPath.endsWith(File.separator) ? pPath : pPath + File.separator);
    	return (filename != null ? pPath + filename : pPath);
	}

	/**
	 * Moves every file of the four kinds from the specification storage path into the absolute
	 * storage path, replacing files of the same name. Throws FileNotFoundException when there are
	 * none; callers catch IOException and only log. A failed copy of one file is logged and the
	 * loop goes on to the next.
	 */
	private void migrateAllCertificates() throws IOException {
		String pPath = this.mProp.getKeyStorageSpecificationPath();
		String tPath = this.mProp.getKeyStorageAbsolutePath();

		File pathFile = new File(pPath);
		File[] keyFiles = pathFile.listFiles(new FilenameFilter() {
			@Override
            public boolean accept(File file, String filename) {
                if (filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;             
                else if (filename.endsWith(DEV_CERT_EXTENSION)) return true;               
                else if (filename.endsWith(APP_CERT_EXTENSION)) return true;
                else if (filename.endsWith(CA_CERT_EXTENSION)) return true;
                return false;
            }
        });
		if (keyFiles == null || keyFiles.length == 0)
			throw new FileNotFoundException("no certificates(migrate): " + pPath);
		FmgLog.d("FMDRM::" + this.toString(), "Certificates(migrate): move files (num: " + keyFiles.length + ")");
		for (int i = 0; i < keyFiles.length; i++) {
			String filename = keyFiles[i].getName();
			File srcKeyFile = new File(pPath, filename);
			File destKeyFile = new File(tPath, filename);

			// An existing destination is deleted first so renameTo or the copy can take its place.
			if (destKeyFile.exists() == true)
				destKeyFile.delete();
			// If rename fails, the file is copied. The source is then deleted only if the copy
			// succeeded; otherwise the partial copy is removed.
			if (srcKeyFile.renameTo(destKeyFile) == false) {
				FileInputStream in = null;
				FileOutputStream out = null;
				boolean copied = false;
				try {
					byte[] buffer = new byte[1024];
					int length;

					in = new FileInputStream(srcKeyFile);
					out = new FileOutputStream(destKeyFile);

					while((length = in.read(buffer, 0, buffer.length)) != -1) {
						out.write(buffer, 0, length);
					}
					copied = true;
				}
				catch (IOException e) {
					FmgLog.d("FMDRM::" + this.toString(), "failed to migrate All Certificates: " + keyFiles[i].getName());
				}
				finally {
					try {
						if (in != null) in.close();
						if (out != null) out.close();
					}
					catch (IOException e) {}
				}
				if (copied) srcKeyFile.delete();
				else destKeyFile.delete();
			}
		}
		FmgLog.d("FMDRM::" + this.toString(), "Certificates(migrate): finish move files.");
	}

	/**
	 * True only when the specification path is set, differs from the absolute path ignoring case,
	 * and holds at least one file of the four kinds; every call to migrateAllCertificates in this
	 * class is guarded by this check.
	 */
	private boolean checkHasMigrationCertificates() {
		String pPath = this.mProp.getKeyStorageSpecificationPath();
		String tPath = this.mProp.getKeyStorageAbsolutePath();

		if (pPath == null) return false;
		if (pPath.equalsIgnoreCase(tPath)) return false;

		File pathFile = new File(pPath);
		String[] result = pathFile.list(new FilenameFilter() {
			@Override
            public boolean accept(File file, String filename) {
                if (filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;             
                else if (filename.endsWith(DEV_CERT_EXTENSION)) return true;               
                else if (filename.endsWith(APP_CERT_EXTENSION)) return true;
                else if (filename.endsWith(CA_CERT_EXTENSION)) return true;
                return false;
            }
        });
		if (result == null || result.length == 0) {
			FmgLog.d("FMDRM::" + this.toString(), "no migration certificates.");
			return false;
		}

		return true;
	}

	/**
	 * FilenameFilter matching names against a pattern with one '*' wildcard.
	 */

	public class KeyFileFilter implements FilenameFilter {
		String starts;
		String ends;
 
		public KeyFileFilter( String pattern ) {
			if (pattern == null) {
				starts = ends = null;
				return;
			}

			// E.g. *.prk gives starts null and ends .prk; n.d1.* gives starts n.d1. and ends null;
			// n.d1.*.prk gives starts n.d1. and ends .prk. Only the first '*' acts as a wildcard,
			// and any later '*' must appear literally in ends.
			if (pattern.indexOf('*') == 0) {
				starts = null;
				ends = pattern.substring( 1 );
			} else if ( pattern.indexOf('*') == pattern.length()-1) {
				ends = null;
				starts = pattern.substring( 0, pattern.length()-1);
			} else if ( pattern.indexOf('*') != -1) {
				int pos = pattern.indexOf('*');
				starts = pattern.substring( 0, pos );
				ends = pattern.substring( pos+1 );
			} else {
				starts = pattern;
				ends = null;
			}
		}

		@Override
		public boolean accept(File dir, String filename) {
			// A name must pass both checks, and a null part is not checked.
			if ( starts != null ) {
				if ( !filename.startsWith( starts )) return false;
			}
			if ( ends != null ) {
				if ( !filename.endsWith( ends )) return false;
			}
			return true;
		}
	}
}
