/*
 * Wraps a parsed DRM header, held as a native handle, and reads its fields through header paths. A
 * header is loaded either from a file path in the constructor or from an in-memory buffer through
 * decodeAvailable. Both paths store the handle returned by Native, read the type code, and reject
 * any type outside 0–5 and 11 as revoked. Most getters switch on that type to pick the path for
 * the matching header layout, return null for types the field does not apply to, and otherwise
 * query Native with the shared handle. The date getters parse those strings in GMT and choose the
 * pattern from isFED5, and finalize releases the handle.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.util.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DRMHeader {
	/**
	 * Native header handle shared by every getter; -1 means nothing has been decoded, and finalize
	 * uses that value to skip the release.
	 */
	private long mHandle = -1L;
	/**
	 * Type code read from the header; it stays 0 until a decode succeeds, and 0 matches no case in
	 * the type-dependent getters, so they all return null.
	 */
	private int mDRMType = 0;
	/**
	 * Name reported to callers: the last path segment when built from a path, or a fixed literal
	 * after decodeAvailable succeeds.
	 */
	private String mCurrentContentName = null;

	/**
	 * Minimum byte count decodeAvailable needs before it asks Native for the exact header length;
	 * shorter buffers return -1.
	 */
	public static final int HEADER_LENGTH_OFFSET = 55;

	/**
	 * Type codes as returned by Native.getDRMHeaderType; codes 6 to 10 are the revoked variants
	 * and are refused by both decode paths.
	 */
	public static final int TYPE_FSN = 1;
	public static final int TYPE_FSN16 = 5;
	public static final int TYPE_FSD = 2;
	public static final int TYPE_FSE = 3;
	public static final int TYPE_NX = 4;
	public static final int TYPE_FSN_REVOKE = 6;
	public static final int TYPE_FSD_REVOKE = 7;
	public static final int TYPE_FSE_REVOKE = 8;
	public static final int TYPE_NX_REVOKE = 9;
	public static final int TYPE_FSN16_REVOKE = 10;
	public static final int TYPE_WRAPSODY = 11;

	/**
	 * Upper bound of the accepted range 0..COUNT_OF_DRMTYPE, so 5 (TYPE_FSN16) is accepted while 6
	 * and above are refused unless equal to TYPE_WRAPSODY.
	 */
	public static final int COUNT_OF_DRMTYPE = 5;

	/**
	 * Creates an empty header for buffer-based decoding with decodeAvailable; until that succeeds
	 * the handle stays -1 and the type stays 0.
	 */
	public DRMHeader() {
	}

	public DRMHeader(String path) throws DRMFileInitializeException,
			NotDRMFileException, IOException, RevokedDRMFileException {
		// Native parses the header of the file at path; a -1 handle means failure, and the error
		// code picks the exception: 101 becomes IOException, 103 NotDRMFileException, any other
		// code DRMFileInitializeException.
		mHandle = Native.decodeDRMHeader(path);
		if (mHandle == -1L) {
			int error = Native.getErrorCode();

			if (error == 101) {
				throw new IOException("Failed to open file:" + path);
			} else if (error == 103) {
				throw new NotDRMFileException();
			} else {
				throw new DRMFileInitializeException("Open fail");
			}
		}

		mDRMType = Native.getDRMHeaderType(mHandle);

		// Accepts 0 through 5 and 11 only; a header of type 7 (TYPE_FSD_REVOKE), for example,
		// throws RevokedDRMFileException while the handle stays stored, so finalize still releases
		// it.
		if ((mDRMType >= 0 && mDRMType <= COUNT_OF_DRMTYPE)
				|| (mDRMType == TYPE_WRAPSODY)) {
		} else {
			throw new RevokedDRMFileException();
		}

		// Keeps the part after the last '/', so "dir/sub/a.docx" gives "a.docx"; with no '/'
		// lastIndexOf returns -1 and the whole path is kept.
		mCurrentContentName = path.substring(path.lastIndexOf("/") + 1);
	}


	/**
	 * @return		0 : SUCCESS, -1 : MORE BYTES NEEDED, otherwise : required header length
	 */
	public int decodeAvailable(byte[] b, int offset, int length) throws NotDRMFileException, IllegalArgumentException, 
	DigestException, NoSuchAlgorithmException, RevokedDRMFileException {
		// Incremental decode for streamed bytes, to be called again with a larger buffer whenever
		// a positive value comes back. With 40 bytes it returns -1; with 100 bytes whose header
		// Native measures at 300 it returns 300; once length reaches 300, only those 300 bytes
		// from offset are decoded and 0 is returned.
		if (length < HEADER_LENGTH_OFFSET)
			return -1;

		int exactLength = Native.getDRMHeaderLength(b, offset, length);

		// A non-positive length from Native means the prefix is not a DRM header at all.
		if (exactLength <= 0) {
			throw new NotDRMFileException();
		} else if (length < exactLength) {
			return exactLength;
		} else {
			// Decodes exactly the measured header bytes, ignoring anything after them in the
			// buffer, and replaces the stored handle.
			mHandle = Native.decodeBytesDRMHeader(b, offset, exactLength);
			if (mHandle == -1L) {
				throw new NotDRMFileException();
			}

			// Same revocation check as the path constructor.
			mDRMType = Native.getDRMHeaderType(mHandle);

			if ((mDRMType >= 0 && mDRMType <= COUNT_OF_DRMTYPE)
					|| (mDRMType == TYPE_WRAPSODY)) {
			} else {
				throw new RevokedDRMFileException();
			}

			mCurrentContentName = "testDrm.docx";

			return 0;
		}

	}

	/**
	 * Asks Native for the length of the header behind the current handle.
	 */
	public int getHeaderLength() {
		return Native.getDRMHeaderLength(mHandle);
	}

	public long getHandle() {
		return mHandle;
	}

	/**
	 * Releases the native header when the object is collected; the guard keeps an undecoded
	 * instance from passing -1 to Native.
	 */
	@Override
	protected void finalize() {
		if (mHandle != -1L) {
			Native.releaseDRMHeader(mHandle);
		}
	}

	/**
	 * FSN, NX and WRAPSODY keep the name under CONTENT, while FSD/FSE and FSN16 keep it in an
	 * issued principal at different positions; type 0 and unknown codes return null without
	 * calling Native.
	 */
	public String getContentName() {
		String name = null;
		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_WRAPSODY:
			name = "BODY/CONTENT/CONTENTNAME";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			name = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/NAME";
			break;
		case TYPE_FSN16:
			name = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/NAME";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, name, null);
	}

	public String getContentNameString() {
		String sContentName = getContentName();

		// Only the principal-based layouts store the name Base64 encoded; the decoded bytes become
		// a String in the platform default charset, and on a decode failure the error is logged
		// and the still-encoded text is returned.
		if (sContentName != null
				&& (mDRMType == TYPE_FSD || mDRMType == TYPE_FSE || mDRMType == TYPE_FSN16)) {
			try {
				sContentName = new String(Base64.decode(sContentName));
			} catch (IOException e) {
				FmgLog.e("DRMInfo", "content name : " + sContentName);
			}
		}
		return sContentName;
	}

	/**
	 * Uses the same type-to-layout mapping as getContentName, reading the ID node, and converts
	 * the string to bytes with the platform default charset.
	 */
	public byte[] getContentId() {
		String name = null;

		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
		case TYPE_NX:
			name = "BODY/CONTENT/CONTENTID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			name = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/ID";
			break;
		case TYPE_FSN16:
			name = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/ID";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, name, null).getBytes();

	}

	/**
	 * Unlike the content getters, FSN16 groups with FSD and FSE here, and all three read the
	 * issuer object ID.
	 */
	public byte[] getDomainCode() {
		String name = null;

		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_WRAPSODY:
			name = "BODY/ISSUER/ID";
			break;
		case TYPE_FSN16:
		case TYPE_FSD:
		case TYPE_FSE:
			name = "BODY/ISSUER/OBJECT/ID";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, name, null).getBytes();
	}

	public byte[] getEncryptedKey() {

		String name = null;
		String key = null;

		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_WRAPSODY:
			name = "BODY/CONTENT/KEY/ENABLINGBITS";
			break;
		case TYPE_FSN16:
			name = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[5]/ENABLINGBITS/VALUE";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			name = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[6]/ENABLINGBITS/VALUE";
			break;
		default:
			return null;
		}

		// The type's own path is tried first.
		key = Native.getDRMHeaderValue(mHandle, name, null);

		// If that yields nothing, every accepted type falls back to the principal at index 7; the
		// result is null only when both lookups come back empty.
		if (key == null) {
			key = Native.getDRMHeaderValue(mHandle,
					"BODY/ISSUEDPRINCIPALS/PRINCIPAL[7]/ENABLINGBITS/VALUE",
					null);
		}

		if (key == null)
			return null;

		return key.getBytes();
	}

	public byte[] getMessageDigest() {
		return Native.getDRMHeaderMD(mHandle);
	}

	/**
	 * Only FSD headers carry these values; getETC1 to getETC5 each read child principal n (1 to 5)
	 * of principal 9, falling back to principal 8 when 9 has no value.
	 */
	public String getETC1() {
		if (this.mDRMType != TYPE_FSD)
			return null;

		String value = null;
		value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[1]/OBJECT/ID", null);
		if (value == null)
			value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[1]/OBJECT/ID", null);
		return value;
	}

	public String getETC2() {
		if (this.mDRMType != TYPE_FSD)
			return null;

		String value = null;
		value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[2]/OBJECT/ID", null);
		if (value == null)
			value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[2]/OBJECT/ID", null);
		return value;
	}

	public String getETC3() {
		if (this.mDRMType != TYPE_FSD)
			return null;

		String value = null;
		value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[3]/OBJECT/ID", null);
		if (value == null)
			value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[3]/OBJECT/ID", null);
		return value;
	}

	public String getETC4() {
		if (this.mDRMType != TYPE_FSD)
			return null;

		String value = null;
		value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[4]/OBJECT/ID", null);
		if (value == null)
			value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[4]/OBJECT/ID", null);
		return value;
	}

	public String getETC5() {
		if (this.mDRMType != TYPE_FSD)
			return null;

		String value = null;
		value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[5]/OBJECT/ID", null);
		if (value == null)
			value = Native.getDRMHeaderValue(mHandle,"BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[5]/OBJECT/ID", null);
		return value;
	}

	/**
	 * NX, FSD and FSE leave the key empty and still pass it to Native, while FSN16 and other codes
	 * return null without a lookup; getOwnerDeptCode and getSecurityLevel follow the same pattern.
	 */
	public String getOwnerId() {
		String key = "";

		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			key = "BODY/OWNER/USER/ID";
			break;
		case TYPE_NX:
		case TYPE_FSD:
		case TYPE_FSE:
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getOwnerDeptCode() {
		String key = "";

		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			key = "BODY/OWNER/DEPT/ID";
			break;
		case TYPE_NX:
		case TYPE_FSD:
		case TYPE_FSE:
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getSecurityLevel() {
		String key = "";

		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			key = "BODY/CONTENT/SECURITYLEVEL";
			break;
		case TYPE_NX:
		case TYPE_FSD:
		case TYPE_FSE:
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getIssueDateString() {
		String key = null;
		// FSN16 and NX have no issue date here and return null.
		switch (mDRMType) {
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_WRAPSODY:
			key = "BODY/ISSUED";
			break;
		case TYPE_NX:
			return null;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);

	}

	public Date getIssueDate() {
		String szDate = getIssueDateString();
		if (szDate == null) {
			return null;
		}

		// FED5 headers store an ISO-style UTC stamp with literal T and Z, while other headers put
		// the time before the date. Both are parsed in GMT, since an ID that TimeZone does not
		// recognise also resolves to GMT, and any parse failure returns null.
		if (isFED5()) {
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return DateFormat.parse(szDate);
			} catch (ParseException e) {
				return null;
			}			
		} else {
			SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return DateFormat.parse(szDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	/**
	 * The FSE-only getters from here select an ISSUER or WORK node, some by attribute, and return
	 * null for every other type.
	 */
	public String getIssueEmail() {
		String key = null;
		if (mDRMType == TYPE_FSE) {
			key = "BODY/ISSUER/OBJECT/ADDRESS[@type=email]";
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getIssueUserId() {
		String key = null;
		if (mDRMType == TYPE_FSE) {
			key = "BODY/ISSUER/OBJECT/ADDRESS[@type=userid]";
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getAuthentication() {
		String key = null;
		if (mDRMType == TYPE_FSE) {
			key = "BODY/WORK/OBJECT/ID[@type=Authentication]";
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	/**
	 * For FSE this reads the same BODY/ISSUED node as getIssueDateString.
	 */
	public String getRightsGroup() {
		String name = null;

		switch (mDRMType) {
		case TYPE_FSE:
			name = "BODY/ISSUED";
			break;
		default:
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, name, null);
	}

	public String getLicenseType() {
		String key = null;
		if (mDRMType == TYPE_FSE) {
			key = "BODY/WORK/OBJECT/ID[@type=LicenseType]";
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getPCCount() {

		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = "BODY/WORK/METADATA[2]/PARAMETER/VALUE";
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getMailNotiCount() {
		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = "BODY/WORK/METADATA[1]/PARAMETER[@name=receive-mail]/VALUE";
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getRightsStartString(String rightsGrp) {

		String key = null;

		if (mDRMType == TYPE_FSE) {
			// rightsGrp is inserted verbatim into the name predicate; a null argument is formatted
			// as the text "null".
			key = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/PRECONDITION/TIME/FROM", rightsGrp);
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}
	/**
	 * Reads the group at index 0 instead of matching a name; String.format with no arguments just
	 * returns the pattern.
	 */
	public String getRightsStartStringFirst() {

		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = String.format("BODY/WORK/RIGHTSGROUP[0]/PRECONDITION/TIME/FROM");
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}
	/**
	 * Uses the same FED5 switch as getIssueDate, but the non-FED5 pattern here puts the date
	 * before the time.
	 */
	public Date getRightsStartFirst() {
		String szDate = getRightsStartStringFirst();
		if (szDate == null) {
			return null;
		}

		if (isFED5()) {
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return DateFormat.parse(szDate);
			} catch (ParseException e) {
				return null;
			}			
		} else {
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return DateFormat.parse(szDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}
	
	public Date getRightsStart(String rightsGrp) {
		String szDate = getRightsStartString(rightsGrp);
		if (szDate == null) {
			return null;
		}

		// Always uses the date-first pattern, with no FED5 check as made in getRightsStartFirst.
		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
		try {
			return DateFormat.parse(szDate);
		} catch (ParseException e) {
			return null;
		}
	}

	public String getRightsEndString(String rightsGrp) {

		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/PRECONDITION/TIME/UNTIL", rightsGrp);
		} else {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	/**
	 * 첫번째 rightsgroup에 대한 end날짜를 객체타입으로 리턴
	 * @return Date
	 */
	public Date getRightsEndFirst() {
		String szDate = getRightsEndStringFirst();
		if (szDate == null) {
			return null;
		}

		if (isFED5()) {
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return DateFormat.parse(szDate);
			} catch (ParseException e) {
				return null;
			}			
		} else {
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return DateFormat.parse(szDate);
			} catch (ParseException e) {
				return null;
			}
		}

	}

	/**
	 * 첫번째 rightsgroup에 대한 end값을 string으로 리턴
	 */
	public String getRightsEndStringFirst() {

		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = String.format("BODY/WORK/RIGHTSGROUP[0]/PRECONDITION/TIME/UNTIL");
		} else {
			return null;
		}
		
		return Native.getDRMHeaderValue(mHandle, key, null);
	}
	
	/**
	 * Mirrors getRightsStart for the UNTIL node, again without a FED5 check.
	 */
	public Date getRightsEnd(String rightsGrp) {
		String szDate = getRightsEndString(rightsGrp);
		if (szDate == null) {
			return null;
		}

		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
		
		try {
			return DateFormat.parse(szDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Rights lists come from getDRMHeaderList rather than getDRMHeaderValue and are returned as
	 * the string Native produces.
	 */
	public String getRightsList(String rightsGrp) {
		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/RIGHTSLIST", rightsGrp);
		} else {
			return null;
		}

		return Native.getDRMHeaderList(mHandle, key, null);
	}
	
	public String getRightsListFirst() {
		String key = null;

		if (mDRMType == TYPE_FSE) {
			key = String.format("BODY/WORK/RIGHTSGROUP[0]/RIGHTSLIST");
		} else {
			return null;
		}

		return Native.getDRMHeaderList(mHandle, key, null);
	}

	/**
	 * The writer and owner getters from here apply only to FSN and WRAPSODY headers; every other
	 * type returns null.
	 */
	public String getWriterUserId() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/USER/ID", null);
	}

	public String getWriterUserName() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/USER/NAME", null);
	}

	public String getWriterDeptId() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/DEPT/ID", null);
	}

	public String getWriterDeptName() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/DEPT/NAME", null);
	}

	public String getOwnerUserId() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/USER/ID", null);
	}

	public String getOwnerUserName() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/USER/NAME", null);
	}

	public String getOwnerDeptId() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/DEPT/ID", null);
	}

	public String getOwnerDeptName() {
		if (mDRMType != TYPE_FSN && mDRMType != TYPE_WRAPSODY)
			return null;

		return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/DEPT/NAME", null);
	}

	public int getType() {
		
		return mDRMType;
	}

	/**
	 * FSN and WRAPSODY share "N", while FSN16 and type 0 fall to the default and return null.
	 */
	public String getTypeString() {
		
		switch (mDRMType) {
		case TYPE_FSD:
			return "D";
		case TYPE_FSE:
			return "E";
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return "N";
		case TYPE_NX:
			return "NX";
		default:
			return null;
		}
	}

	public String getCurrentContentName() {
		return mCurrentContentName;
	}

	
	/**
	 * Sync ID and revision exist only in WRAPSODY headers.
	 */
	public String getFileSyncId() {
		if (mDRMType != TYPE_WRAPSODY) {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, "BODY/SYNC/SYNCID", null);
	}

	public String getFileRevision() {
		if (mDRMType != TYPE_WRAPSODY) {
			return null;
		}

		return Native.getDRMHeaderValue(mHandle, "BODY/SYNC/REVISION", null);
	}

	/**
	 * Converts the int flag from Native into a boxed Boolean, where only 1 counts as true; the
	 * date getters use it to pick their parse pattern.
	 */
	public Boolean isFED5() {
		if (Native.isFED5(mHandle) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads from the FED5 section for FSN, FSD and FSE, like getAlgorithmType below; FSN16, NX and
	 * WRAPSODY return null.
	 */
	public String getSecurityDomain() {
	
		switch (mDRMType) {
		case DRMHeader.TYPE_FSN:
		case DRMHeader.TYPE_FSD:
		case DRMHeader.TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/SECURITYDOMAIN", null);
		default:
			return null;
		}
	}
	
	public String getAlgorithmType() {

		switch (mDRMType) {
		case DRMHeader.TYPE_FSN:
		case DRMHeader.TYPE_FSD:
		case DRMHeader.TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/ALGOTYPE", null);
		default:
			return null;
		}
	}

	public String getKeyHash() {

		switch (mDRMType) {
		case DRMHeader.TYPE_FSD:
		case DRMHeader.TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/KEYHASH", null);
		default:
			return null;
		}
	}

	/**
	 * FSN reads its own HASHTYPE node, while FSD and FSE share one node whose path segment names
	 * both types.
	 */
	public String getHashType() {
	
		String key = null;

		switch (mDRMType) {
		case DRMHeader.TYPE_FSN:
			key = "FED5/FSN/HASHTYPE";
			break;
		case DRMHeader.TYPE_FSD:
		case DRMHeader.TYPE_FSE:
			key = "FED5/FSD,FSE/HASHTYPE";
			break;
		default:
			return null;
		}
		
		return Native.getDRMHeaderValue(mHandle, key, null);
	}

	public String getMgfType() {
		
		switch (mDRMType) {
		case DRMHeader.TYPE_FSD:
		case DRMHeader.TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/MGFTYPE", null);
		default:
			return null;
		}
	}

	/**
	 * Key ID and key count exist only for FSN headers.
	 */
	public String getKeyId() {
	
		if (mDRMType != DRMHeader.TYPE_FSN) return null;
		
		return Native.getDRMHeaderValue(mHandle, "FED5/FSN/KEYID", null);
	}
	
	public String getKeyCount() {

		if (mDRMType != DRMHeader.TYPE_FSN) return null;
		
		return Native.getDRMHeaderValue(mHandle, "FED5/FSN/KEYCOUNT", null);
	}

	/**
	 * Additional rights come back as XML through getAddRightXml for FSN and WRAPSODY only; other
	 * types return null.
	 */
	public String getAdditionalRights() {
		if (mDRMType != DRMHeader.TYPE_FSN && mDRMType != DRMHeader.TYPE_WRAPSODY) return null;
		
		return Native.getAddRightXml(mHandle, "BODY/ADDITIONALRIGHTS");
	}

}
