/*
 * Tracks where a streaming XML reader currently is inside a license document, keeping one boolean
 * flag per element of interest. The reader passes every start and end tag name to doTagProcess,
 * which matches names case-insensitively and sets the matching flag to true on a start tag and
 * false on an end tag. The query methods combine a flag with its enclosing flags, so that shared
 * names such as ID, DIGEST, ALGORITHM and VALUE are told apart by their parent element. Tags must
 * therefore arrive in document order, and every flag starts false.
 */
package com.dalrinex.m.license;

public class LicenseXmlChecker {
	
	private static final String CRYPTOINFO = "CryptographyInformation";
	private static final String ID = "ID";
	private static final String CONTENTS = "CONTENTS";
	private static final String VIEW = "VIEW";
	private static final String TIME = "TIME";
	private static final String FROM = "FROM";
	private static final String UNTIL = "UNTIL";
	private static final String ACCESS = "ACCESS";
	private static final String SIGNATURE = "SIGNATURE";
	private static final String STATUS = "STATUS";
	private static final String CODE = "CODE";
	private static final String MESSAGE = "MESSAGE";
	private static final String EXTDATA = "EXTDATA";
	private static final String UNIQUEID = "UNIQUEID";

	private static final String ENCCEK = "EncryptionMethod";
	
	/**
	 * The signature digest names are the same strings as the contents digest names, so which flag
	 * they set depends only on which parent flag is already true.
	 */
	private static final String SIGNATURE_DIGEST = "DIGEST";
	private static final String SIGNATURE_DIGEST_ALG = "ALGORITHM";
	private static final String SIGNATURE_VAL = "VALUE";
	
	private static final String CONTENTS_DIGEST_ALG = "ALGORITHM";
	private static final String CONTENTS_DIGEST_VAL = "VALUE";
	private static final String CONTENTS_DIGEST = "DIGEST";
	
	/**
	 * Each flag means the reader is between the start and end tag of that element; it says nothing
	 * about whether the element is nested in the expected place.
	 */
	private boolean isInCryptoInfoHeader;
	private boolean isInCryptoInfoId;
	private boolean isInUniqueId;
	private boolean isInEncryptedCek;
	
	private boolean isInContents;
	private boolean isInContentsId;
	private boolean isInContentsDiest;
	private boolean isInContentsDiestAlg;
	private boolean isInContentsDiestVal;
	
	private boolean isInView;	
	private boolean isInTime;	
	private boolean isInTimeFrom;		
	private boolean isInTimeUntil;	
	private boolean isInAccess;
	
	private boolean isInSignature; 
	private boolean isInSignatureId; 
	private boolean isInSignatureDiest; 
	private boolean isInSignatureDiestAlg; 
	private boolean isInSignatureVal; 
	
	private boolean isInStatus;
	private boolean isInCode;
	private boolean isInMessage;
	
	private boolean isInExtData;
	
	public LicenseXmlChecker() {
		setAllFalse();
	}
	
	/**
	 * tagName must not be null, since it is the receiver of every equalsIgnoreCase call. The first
	 * matching branch wins and returns, and tags that match no branch leave every flag unchanged.
	 * For example, start CONTENTS, start DIGEST, start ALGORITHM makes isContentsDiestAlg true,
	 * and the matching end ALGORITHM makes it false again.
	 */
	public void doTagProcess(String tagName, boolean isStart){
		if (tagName.equalsIgnoreCase(CRYPTOINFO)) {
			isInCryptoInfoHeader = isStart;
			return;
		}
		// ID is checked against the CryptographyInformation parent first, so an ID there never
		// reaches the CONTENTS or SIGNATURE branches below.
		if (isInCryptoInfoHeader && tagName.equalsIgnoreCase(ID)) {
			isInCryptoInfoId = isStart;				
			return;
		}
		// EncryptionMethod is tracked whatever its parent is; only isEncryptedCek requires the
		// header flag as well.
		if (tagName.equalsIgnoreCase(ENCCEK)) {		
			isInEncryptedCek = isStart;
			return;
		}
		
		if (tagName.equalsIgnoreCase(CONTENTS)) {
			isInContents = isStart;
			return;
		}
		if (isInContents && tagName.equalsIgnoreCase(ID)) {
			isInContentsId = isStart;
			return;
		}
		// Because this branch comes before the SIGNATURE one, a DIGEST tag seen while both
		// CONTENTS and SIGNATURE are open sets the contents flag.
		if (isInContents && tagName.equalsIgnoreCase(CONTENTS_DIGEST)) {
			isInContentsDiest = isStart;
			return;
		}
		if (isInContents && isInContentsDiest && tagName.equalsIgnoreCase(CONTENTS_DIGEST_ALG)) {
			isInContentsDiestAlg = isStart;
			return;
		}
		if (isInContents && isInContentsDiest && tagName.equalsIgnoreCase(CONTENTS_DIGEST_VAL)) {
			isInContentsDiestVal = isStart;
			return;
		}
		
		//read time
		if (tagName.equalsIgnoreCase(VIEW)) {
			isInView = isStart;
			return;
		}
		// TIME is matched at any depth; isTimeFrom and isTimeUntil add the VIEW requirement when
		// queried.
		if (tagName.equalsIgnoreCase(TIME)) {
			isInTime = isStart;					
			return;
		}
		if (isInTime && tagName.equalsIgnoreCase(FROM)) {					
			isInTimeFrom = isStart;					
			return;
		}		
		if (isInTime && tagName.equalsIgnoreCase(UNTIL)) {
			isInTimeUntil = isStart;					
			return;
		}
		if (tagName.equalsIgnoreCase(ACCESS)) {
			isInAccess = isStart;					
			return;
		}
							
		

		if (tagName.equalsIgnoreCase(SIGNATURE)) {
			isInSignature = isStart;
			return;
		}		
		if (isInSignature && tagName.equalsIgnoreCase(ID)) {
			isInSignatureId = isStart;
			return;
		}
		if (isInSignature && tagName.equalsIgnoreCase(SIGNATURE_DIGEST)) {
			isInSignatureDiest = isStart;
			return;
		}
		if (isInSignature && isInSignatureDiest && tagName.equalsIgnoreCase(SIGNATURE_DIGEST_ALG)) {
			isInSignatureDiestAlg = isStart;
			return;
		}
		// Unlike ALGORITHM, VALUE under SIGNATURE needs no open DIGEST, so a VALUE inside a
		// signature digest also sets this flag.
		if (isInSignature && tagName.equalsIgnoreCase(SIGNATURE_VAL)) {
			isInSignatureVal = isStart;
			return;
		}

				
		//	status
		if (tagName.equalsIgnoreCase(STATUS)) {
			isInStatus = isStart;
			return;
		}		
		if (isInStatus && tagName.equalsIgnoreCase(CODE)) {
			isInCode = isStart;	
			return;
		}
				
		if (isInStatus && tagName.equalsIgnoreCase(MESSAGE)) {
			isInMessage = isStart;	
			return;
		}
		//	extdata
		if (tagName.equalsIgnoreCase(EXTDATA)) {
			isInExtData = isStart;	
			return;
		}
		
		//UniqueID
		if (tagName.equalsIgnoreCase(UNIQUEID)) {
			isInUniqueId = isStart;
			return;
		}
		
	}	

	/**
	 * True only for text directly in the header, not inside EncryptionMethod.
	 */
	public boolean isCryptoInfoHeader() {		
		
		return (isInCryptoInfoHeader == true && isInEncryptedCek == false) ? true : false; 
	}
	
	public boolean isCryptoInfoID() {		
		
		return (isInCryptoInfoHeader == true && isInCryptoInfoId == true) ? true : false; 
	}	
	
	public boolean isEncryptedCek() {
		
		return (isInCryptoInfoHeader == true && isInEncryptedCek == true) ? true : false;		
	}


	public boolean isContentsId() {
		
		return (isInContents == true && isInContentsId == true) ? true : false; 
	}
	public boolean isContentsDiestAlg() {
		
		return (isInContents  == true && isInContentsDiest == true && isInContentsDiestAlg == true) ? true : false; 
	}

	public boolean isContentsDiestVal() {
		
		return (isInContents  == true && isInContentsDiest == true && isInContentsDiestVal == true) ? true : false; 
	}

	/**
	 * True inside VIEW but false while a TIME child is open, so FROM and UNTIL text is not
	 * reported as view text.
	 */
	public boolean isView() {
		
		return (isInView == true && isInTime == false) ? true : false; 
	}
	public boolean isTimeFrom() {
		
		return (isInView == true && isInTime == true && isInTimeFrom == true) ? true : false; 
	}
	public boolean isTimeUntil() {
		
		return (isInView == true && isInTime == true && isInTimeUntil == true) ? true : false; 
	}
	/**
	 * ACCESS text counts only while VIEW is also open.
	 */
	public boolean isAccess() {
		
		return (isInView == true && isInAccess == true) ? true : false; 
	}

	
	public boolean isSignature() {

		return (isInSignature == true) ? true : false;
	}

	public boolean isSignatureID() {

		return (isInSignature == true && isInSignatureId == true) ? true : false;
	}

	public boolean isSignatureDiestAlg() {
		
		return (isInSignature  == true && isInSignatureDiest == true && isInSignatureDiestAlg == true) ? true : false; 
	}
	
	public boolean isSignatureVal() {
		
		return (isInSignature == true && isInSignatureVal == true) ? true : false; 
	}

	public boolean isCode() {
		
		return (isInStatus == true && isInCode == true) ? true : false; 
	}
	
	public boolean isMessage() {
		
		return (isInStatus == true && isInMessage == true) ? true : false; 
	}

	public boolean isExtData() {
		
		return (isInExtData == true) ? true : false; 
	}

	public boolean isUniqueId(){
		return isInUniqueId;
	}
	
	/**
	 * Clears the parent flags and most child flags; the remaining ones rely on the Java default of
	 * false.
	 */
	private void setAllFalse() {
		
		isInCryptoInfoHeader = false;
		isInEncryptedCek = false;
		isInContents = false;
		isInContentsId = false;
		isInContentsDiest = false;
		isInContentsDiestAlg = false;
		isInContentsDiestVal = false;
		
		isInView = false;
		isInTime = false;
		isInTimeFrom = false;
		isInTimeUntil = false;
		isInAccess = false;
		isInSignature = false;
		isInSignatureDiest = false;
		isInSignatureDiestAlg = false;
		isInSignatureVal = false;
		
		isInStatus = false;
		
		isInExtData = false;
		isInUniqueId = false;
	}	
}
