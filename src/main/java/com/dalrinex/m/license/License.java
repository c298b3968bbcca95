/*
 * Parses a license XML document into string fields through a SAX handler, keeps the raw bytes and
 * the signed text before the last <SIGNATURE> marker, and exposes the fields as strings or GMT
 * dates. The constructor logs and decodes at once, so every getter reflects the parsed document.
 * Rights checks go through a native handle. loadRights must run after a decode whose result was
 * success, because it needs the signed text. hasRights reports false until then, and finalize
 * releases the handle. checkLicense compares the current time with the on-line end time and the
 * rights period.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.Native;
import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class License
{
	/**
	 * Bit flags passed to Native.hasRights; each value is a distinct power of two, so a bit stands
	 * for a single right.
	 */
	public enum Rights
	{
		// @formatter:off
		VIEW            (0x0001),
		EDIT            (0x0002),
		SAVE            (0x0004),
		EXTRACT         (0x0008),
		SECURE_SAVE     (0x0010),
		SECURE_EXTRACT  (0x0020),
		PRINT           (0x0040),
		PRINT_SCREEN    (0x0080);
		// @formatter:on

		long value;

		Rights(long value)
		{
			this.value = value;
		}
	}

	String mCryptoSubjectKeyId;
	String mSignatureSubjectKeyId;
	String mUniqueId;
	String rightEndTime;
	String mLicType;
	String mOnLineLicEndTime;
	String rightStartTime;
	String rightViewMaxCount;
	String mLicenseStartDate;
	String mCode;
	String mMessage;
	String mExtData;
	String signature;
	String signatureDigestAlg;
	/**
	 * The document text before the last <SIGNATURE> marker; it is set only when the parsed result
	 * is success and otherwise stays null.
	 */
	private String tbsLicense;

	private String domainId;

	float mVersion;

	boolean mResult;

	private byte[] mEncoded = null;

	/**
	 * Native rights handle, where -1 means none is loaded; finalize, loadRights and hasRights all
	 * test this sentinel.
	 */
	private long mRights = -1;

	private static final String GMT_SUFFIX = " GMT";

	/**
	 * Receives SAX events and copies values into the given License. The LicenseXmlChecker is told
	 * of each opening and closing tag, so characters can tell which element its text belongs to.
	 */
	class SaxCustomHandler extends DefaultHandler
	{
		final License license;
		private LicenseXmlChecker licXmlCheck = new LicenseXmlChecker();

		SaxCustomHandler(License l)
		{
			this.license = l;
		}

		public void startDocument() {
		}

		public void endDocument() {
		}

		public void startElement(String namespaceURI, String localName,
								 String qName, Attributes atts)
				throws SAXException {

			// Marking the tag open first is what lets characters and the maxcount check below
			// treat this element as current.
			licXmlCheck.doTagProcess(localName, true);

			// Attributes of the root License element
			if (localName.equalsIgnoreCase("License")) {
				for (int i = 0; i < atts.getLength(); i++) {

					String name = atts.getLocalName(i);

					SimpleDateFormat format = null;
					ParsePosition position = null;
					String pattern = "hh:mm:ss yyyy-MM-ddz";

					if ("type".equals(name))
						license.mLicType = atts.getValue(i);

					// A version that is not a number makes Float.parseFloat throw
					// NumberFormatException out of the parse.
					if ("version".equals(name))
						license.mVersion = Float.parseFloat(atts.getValue(i));

					// Only the text success, in any letter case, gives true; any other value,
					// including an empty one, gives false.
					if ("result".equals(name))
					{
						if (atts.getValue(i).equalsIgnoreCase("success"))
							license.mResult = true;
						else
							license.mResult = false;
					}

					// " GMT" is appended to mark the value as GMT; getOnlineLicenseEndTime reads
					// only the first 19 characters, so the suffix does not affect parsing.
					if ("until".equals(name))
					{
						format = new SimpleDateFormat(pattern);
						position = new ParsePosition(0);
						license.mOnLineLicEndTime = atts.getValue(i) + GMT_SUFFIX;
					}

					if ("time".equals(name))
						license.mLicenseStartDate = atts.getValue(i);
				}
			}

			// Other
			if(atts != null)
			{
				for(int i = 0; i < atts.getLength(); i++)
				{
					String name = atts.getLocalName(i);
					// Without namespace processing the local name can be empty, so the qualified
					// name is used instead.
					if("".equals(name)) name = atts.getQName(i);		/* non namespace */

					// maxcount is read from any element while the checker reports the view state,
					// which is how the view count limit is picked up.
					if(licXmlCheck.isView())
					{
						if("maxcount".equals(name))
						{
							license.rightViewMaxCount = atts.getValue(i);
						}
					}
				}
			}
		}

		public void endElement(String namespaceURI, String localName,
							   String qName) throws SAXException {

			// Uses the same fallback as the attributes, taking qName when localName is empty, so
			// the checker closes the tag it opened.
			String tag = "".equals(localName) ? qName : localName;
			licXmlCheck.doTagProcess(tag, false);
		}

		public void characters(char buf[], int offset, int len)
				throws SAXException
		{
			String s = new String(buf, offset, len);

			// Each text chunk goes to at most one field, chosen by the first checker state that
			// matches; text outside the tracked elements is dropped. Start and end times get "
			// GMT" appended, as the until attribute does.
			if(licXmlCheck.isTimeFrom())			license.rightStartTime = s + GMT_SUFFIX;
			else if(licXmlCheck.isTimeUntil()) 		license.rightEndTime = s + GMT_SUFFIX;
			else if(licXmlCheck.isSignatureDiestAlg())  license.signatureDigestAlg = s;
			else if(licXmlCheck.isSignatureVal())	license.signature = s;
			else if(licXmlCheck.isCode())			license.mCode = s;
			else if(licXmlCheck.isMessage())		license.mMessage = s;
			else if(licXmlCheck.isExtData())		license.mExtData = s;
			else if(licXmlCheck.isCryptoInfoID()) 	license.mCryptoSubjectKeyId = s;
			else if(licXmlCheck.isSignatureID()) 	license.mSignatureSubjectKeyId = s;
			else if(licXmlCheck.isUniqueId())		license.mUniqueId = s;
		}
	}

	/**
	 * mEncoded holds the array passed in, and getEncodedData hands out copies of it.
	 */
	public License(byte[] data) throws LicenseXmlException, IOException
	{
		String tmp = new String(data);
		FmgLog.printAll("FMDRM::" + this.toString(), "License data is :" + new String(tmp));
		mEncoded = data;
		decode(data);
	}

	@Override
    protected void finalize()
	{
        // Frees the native handle only if loadRights created one.
        if (mRights != -1)
        	Native.releaseRights(mRights);
    }

	public void decode(byte[] data) throws LicenseXmlException, IOException
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(data);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser sax = null;

		try {
			sax = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			throw new LicenseXmlException(e);
		} catch (SAXException e) {
			throw new LicenseXmlException(e);
		}

		SaxCustomHandler handler = new SaxCustomHandler(this);
		try
		{
			// Parse failures are wrapped as LicenseXmlException; I/O failures are rethrown as a
			// new IOException without the original cause.
			sax.parse(stream, handler);
		}
		catch (SAXException e)
		{
			throw new LicenseXmlException(e);
		}
		catch (IOException e)
		{
			throw new IOException();
		}

		// Precondition: a success result needs <SIGNATURE> in the text, because lastIndexOf
		// returns -1 when it is absent and substring(0, -1) then throws
		// StringIndexOutOfBoundsException. Using the last occurrence keeps everything before the
		// final signature block as the signed part.
		if (mResult)
		{
			String del = "<SIGNATURE>";
			String doc = new String(data);
			int index = doc.lastIndexOf(del);

			tbsLicense = doc.substring(0, index);
		}
	}

	public void loadRights(byte[] cert, byte[] secret)
	{
		// The previous handle is released before it is replaced, so repeated calls do not leave
		// native rights loaded.
		if (mRights != -1)
		    Native.releaseRights(mRights);

		// Precondition: tbsLicense is set only after a success result, so decode must have seen
		// result="success".
		mRights = Native.loadRights(mEncoded, tbsLicense.getBytes(), cert, secret);
	}

	public boolean hasRights(Rights rights)
	{
		// A return of 0 from Native.hasRights counts as granted; without a loaded handle the
		// answer is false and native code is not called.
		return (mRights == -1 ? false : Native.hasRights(mRights, rights.value) == 0);
	}

	/**
	 * get domain ID
	 */
	public String getDomainId() {
		return domainId;
	}

	/**
	 * get Maxcount
	 */
	public String getRightViewMaxCount() {
		return rightViewMaxCount;
	}

	/**
	 * raw time from the start element
	 */
	public String getRightStartTimeString() {
		return rightStartTime;
	}

	/**
	 * start time
	 */
	public Date getRightStartTime() {
		Date date = null;

		if (rightStartTime != null && rightStartTime.length() != 0) {
			String timeStr = rightStartTime;

			FmgLog.d("FMDRM::" + this.toString(), "Start time before parsing -" + timeStr);

			// Reads fixed positions: characters 0-1 are the hour, 3-4 the minute, 6-7 the second,
			// 9-12 the year, 14-15 the month and 17-18 the day. Anything from index 19 on, such as
			// the appended " GMT", is ignored, and shorter text throws
			// StringIndexOutOfBoundsException.
			int hour = Integer.parseInt(timeStr.substring(0, 2));
			int min = Integer.parseInt(timeStr.substring(3, 5));
			int sec = Integer.parseInt(timeStr.substring(6, 8));
			int year = Integer.parseInt(timeStr.substring(9, 13));
			int month = Integer.parseInt(timeStr.substring(14, 16));
			int day = Integer.parseInt(timeStr.substring(17, 19));

			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("GMT"));
			// Calendar months are zero based, so month 1 becomes 0; the fields are set in GMT, so
			// the result does not depend on the device time zone.
			calendar.set(year, month - 1, day, hour, min, sec);

			date = calendar.getTime();
		}

		return date;
	}

	/**
	 * raw time from the end element
	 */
	public String getRightEndTimeString() {
		return rightEndTime;
	}

	/**
	 * end time
	 */
	public Date getRightEndTime() {
		Date date = null;

		if (rightEndTime != null && rightEndTime.length() != 0) {
			String timeStr = rightEndTime;

			FmgLog.d("FMDRM::" + this.toString(), "End time before parsing -" + timeStr);

			// Uses the same fixed-position layout and GMT conversion as getRightStartTime.
			int hour = Integer.parseInt(timeStr.substring(0, 2));
			int min = Integer.parseInt(timeStr.substring(3, 5));
			int sec = Integer.parseInt(timeStr.substring(6, 8));
			int year = Integer.parseInt(timeStr.substring(9, 13));
			int month = Integer.parseInt(timeStr.substring(14, 16));
			int day = Integer.parseInt(timeStr.substring(17, 19));

			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("GMT"));
			calendar.set(year, month - 1, day, hour, min, sec);

			date = calendar.getTime();
		}

		return date;
	}

	/**
	 * get Version
	 */
	public float getVersion() {
		return mVersion;
	}

	/**
	 * digest alg
	 *
	 */
	public String getSignatureDigestAlg() {
		return signatureDigestAlg;
	}

	/**
	 * Signature value
	 *
	 * @return String
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * get type of each element
	 *
	 * @return (off-line, on-line)
	 */
	public String getLicenseType() {
		return mLicType;
	}

	/**
	 * online-lic end time
	 */
	public String getOnlineLicenseEndTimeString() {
		return mOnLineLicEndTime;
	}

	/**
	 * get online lic end time
	 *
	 * @return Date
	 */
	public Date getOnlineLicenseEndTime() {
		Date date = null;

		if (mOnLineLicEndTime != null && mOnLineLicEndTime.length() != 0) {
			String timeStr = mOnLineLicEndTime;

			// Uses the same fixed layout; the value comes from the until attribute with " GMT"
			// appended, which the substrings ignore.
			int hour = Integer.parseInt(timeStr.substring(0, 2));
			int min = Integer.parseInt(timeStr.substring(3, 5));
			int sec = Integer.parseInt(timeStr.substring(6, 8));
			int year = Integer.parseInt(timeStr.substring(9, 13));
			int month = Integer.parseInt(timeStr.substring(14, 16));
			int day = Integer.parseInt(timeStr.substring(17, 19));

			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("GMT"));
			calendar.set(year, month - 1, day, hour, min, sec);

			date = calendar.getTime();
		}

		return date;
	}

	/**
	 * get result
	 *
	 * @return boolean
	 */
	public boolean getResult() {
		return mResult;
	}

	/**
	 * get code
	 *
	 * @return String
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * get msg
	 *
	 * @return String
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * get ext.Data
	 *
	 * @return String
	 */
	public String getExtData() {
		return mExtData;
	}

	public byte[] getEncodedData() {
		return (mEncoded != null) ? mEncoded.clone() : null;
	}

	public String getTbsLicense() {
		return tbsLicense;
	}

	public String getCryptoSubjectKeyId()
	{
		return mCryptoSubjectKeyId;
	}

	public String getSignatureSubjectKeyId()
	{
		return mSignatureSubjectKeyId;
	}

	public String getUniqueId()
	{
		return mUniqueId;
	}

	public String getLicenseIssuedTimeString()
	{
		return mLicenseStartDate;
	}

	public Date getLicenseIssuedTime()
	{
		SimpleDateFormat format;
		// hh is the 1-12 hour field, and the time attribute is read as GMT. A parse failure is
		// logged and the method returns null.
		String pattern = "hh:mm:ss yyyy-MM-dd";

		format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("GMT0"));

		Date date = null;
		try
		{
			date = format.parse(mLicenseStartDate);
		}
		catch (ParseException e)
		{
			FmgLog.e("License", "ParseException : " + mLicenseStartDate);
		}

		return date;
	}

	public boolean checkLicense() throws NotStartedLicenseException, ExpiredLicenseException
	{
		Date now_date = new Date();

		// An expired on-line license returns false instead of throwing; off-line licenses skip
		// this step.
		if(getLicenseType().equals("on-line"))
		{
			if(now_date.after(getOnlineLicenseEndTime()))
			{
				return false;
			}
		}

		Date start_date = getRightStartTime();
		Date end_date = getRightEndTime();

		// The rights period is enforced only when both bounds are present, and with either one
		// missing the license counts as valid. A time past the end throws ExpiredLicenseException,
		// and a time before the start throws NotStartedLicenseException.
		if(start_date != null && end_date != null)
		{
			if(now_date.after(end_date))
			{
				throw new ExpiredLicenseException("Authenticated access period of the license is expired.");
			}
			else if(now_date.before(start_date))
			{
				throw new NotStartedLicenseException("Authenticated access period of the license is not start.");
			}
		}

		return true;
	}
}
