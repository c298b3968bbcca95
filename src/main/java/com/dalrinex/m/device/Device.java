/*
 * Derives a device identity as two strings: a raw secret and an ID. The secret comes from the
 * telephony device ID, a stored file, the Wi-Fi MAC address, a random UUID or a caller value. The
 * ID is usually the hex form of Native.generateDeviceID over the secret's bytes. Constructors try
 * these sources in a fixed order and end by checking that both strings are non-null and non-empty,
 * throwing DeviceIdNullException otherwise. Secrets are written to and read back from files whose
 * paths come from PropertyManager; save and load share the two fields and blank them on I/O
 * failure.
 */
package com.dalrinex.m.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalrinex.m.Native;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Device Identifier 생성 클래스
 */
public class Device
{
	private TelephonyManager tm						= null;
	private WifiManager wifi						= null;
	
	private String mDeviceID						= null;
	/**
	 * Raw identifier text and exactly what save writes to the storage file.
	 */
	private String mDeviceSecret					= null;
	
	/**
	 * Set only by the Context constructor when an old UUID file is found and deleted before
	 * falling back to Wi-Fi, so getChagneDevice reports that the identity source switched.
	 */
	private boolean mIsChanged						= false;
	/**
	 * Supplies both storage paths and must be set before any save, load, exists or delete helper
	 * runs; the constructors that never assign it never call those helpers.
	 */
	private PropertyManager mProp = null;
	
	String	TAG 	= "DeviceID"	;
	
	/**
	 * 생성자
	 * @param context
	 * @param prop
	 * 
	 * @throws DeviceIdNullException
	 */
	public Device(Context context, PropertyManager prop) throws DeviceIdNullException
	{
		this.mProp = prop;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony ID wins when present: its raw text is the secret and its converted hex is
		// the ID, and no file is read or written on this path.
		if (tm.getDeviceId() != null)
		{
			mDeviceID = convert(tm.getDeviceId().getBytes());
			mDeviceSecret = tm.getDeviceId();
			FmgLog.d(TAG, "TelephonyManager Device ID obtained");
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
			return;
		}
		
		// Next, a previously saved MAC file is reused. If it exists but cannot be read, load
		// blanks the fields and control falls through to Wi-Fi. An empty file makes load return
		// true with the fields still null, so the check throws.
		if (isExistMacID() && loadMacID())
		{
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
			return;
		}
		
		// Reaching here means no stored MAC was usable, so a leftover UUID file is removed and the
		// change flag is raised because the identity now comes from Wi-Fi.
		if (isExistDeviceID() == true)
		{
			mIsChanged = true;
			deleteUUID();
		}
		
		// If Wi-Fi is off or reports no MAC, wifiDeviceID leaves both fields null and the check
		// below throws.
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null)
			wifiDeviceID(wifi);
		
		// saveMacID runs only after the check passes, so an empty value is never written. If the
		// save fails it clears the fields and the exception is thrown.
		if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
			throw new DeviceIdNullException("devicdeId null");
		else if ( !saveMacID() )
			throw new DeviceIdNullException("devicdeId null");
	}
	
	/**
	 * 생성자
	 * @param tm
	 * 
	 * @throws DeviceIdNullException
	 */
	@Deprecated
	public Device(TelephonyManager tm) throws DeviceIdNullException
	{
		this.tm = tm;
		// With no telephony ID this branch blanks both fields, so the check that follows always
		// throws.
		if (tm.getDeviceId() == null)
		{
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
		}
		else
		{
			mDeviceID = convert(tm.getDeviceId().getBytes());
			mDeviceSecret = tm.getDeviceId();
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
		}
		
	}
	
	public Device(String strDeviceId, boolean isEncrypted ) throws DeviceIdNullException
	{
		// A true flag hashes the given string through convert; false stores it as the ID
		// unchanged.
		if( isEncrypted == true )
			mDeviceID = convert(strDeviceId.getBytes());
		else
			mDeviceID = strDeviceId;
		
		// secret은 변환된 값과 동일하게 설정된다.
		mDeviceSecret = mDeviceID;
		
		if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
			throw new DeviceIdNullException("devicdeId null");
	}
	
	/**
	 * 생성자
	 * @param tm
	 * @param secret
	 * @param bIsPassEncrypterNeeded
	 * @param prop
	 * 
	 * @throws DeviceIdNullException
	 */
	public Device(TelephonyManager tm, String secret, boolean bIsPassEncrypterNeeded, PropertyManager prop ) throws DeviceIdNullException
	{
		this.tm = tm;
		this.mProp = prop;
		// When a saved MAC file loads, its content stays as the secret while the ID is rebuilt
		// from the caller's secret, so here the ID and the secret come from different sources.
		if( isExistMacID() == true && loadMacID() )
		{	// file load 정상작동시
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
			else
			{
				if( bIsPassEncrypterNeeded == true)
					mDeviceID = convert(secret.getBytes());
				else
					mDeviceID = secret;
			}
			
		}
		else
		{
			if( bIsPassEncrypterNeeded == true)
				mDeviceID = convert(secret.getBytes());
			else
				mDeviceID = secret;
			
			// Otherwise the telephony device ID is preferred as the secret. The caller's secret is
			// used when tm is null or returns null or empty, and the chosen secret is then saved
			// to the MAC file.
			if (tm != null)
				mDeviceSecret = tm.getDeviceId();
			
			if (mDeviceSecret == null || mDeviceSecret.length() == 0)
				mDeviceSecret = secret;
			
			
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
			else if ( !saveMacID() )
				throw new DeviceIdNullException("devicdeId null");
		}
	}
	
	@Deprecated
	public Device(PropertyManager prop, TelephonyManager tm ) throws DeviceIdNullException
	{
		// The telephony ID comes first; failing that, a stored UUID file is read, or a new UUID is
		// generated and saved.
		if (tm.getDeviceId() != null)
		{
			mDeviceID = convert(tm.getDeviceId().getBytes());
			mDeviceSecret = tm.getDeviceId();
			FmgLog.d(TAG, "TelephonyManager Device ID obtained");
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
		}
		else
		{
			this.mProp = prop;
			
			// uuid 파일 있을
			if (isExistDeviceID() == true)
			{
				loadUUID();
			}
			else
			{
				generateDeviceID();
				// The save result is ignored, but a failed save blanks both fields, so the check
				// below throws anyway.
				saveUUID();
				
			}
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID) )
				throw new DeviceIdNullException("devicdeId null");
		}	
	}
	
	/**
	 * 새 DeviceID를 랜덤으로 생성한다.
	 */
	private void generateDeviceID()
	{
		// The UUID's text form is the secret, so the saved file holds that string and reloading it
		// through load reproduces the same ID.
		String uuid = UUID.randomUUID().toString();
		mDeviceID = convert(uuid.getBytes());
		mDeviceSecret = uuid;
		
		FmgLog.d(TAG, "generate Device ID");
	}
	
	/**
	 * 랜덤으로 생성된 디바이스 ID를 저장한다.
	 */
	private boolean saveUUID()
	{
		return this.save(mProp.getDeviceStorageAbsolutePath());
	}
	
	/**
	 * 맥어드레스를 저장한다.
	 */
	private boolean saveMacID()
	{
		return this.save(mProp.getMacAddressStorageAbsolutePath());
	}
	
	/**
	 * Writes the secret from offset 0 with writeBytes, which keeps only the low byte of each char,
	 * and returns true only when the write completes. On failure the log shows only the directory
	 * part of the path, e.g. /a/b/mac.txt logs /a/b; a path with no slash is logged whole.
	 */
	private boolean save(String path)
	{
		RandomAccessFile file = null;
		boolean ret = false;
		try
		{
			file = new RandomAccessFile(path, "rw");
			file.writeBytes(mDeviceSecret);
			ret = true;
		}
		catch (FileNotFoundException e)
		{
			FmgLog.e(TAG, String.format("File to save generated device ID (File not Found : %s)", (path != null ? path.substring(0, path.lastIndexOf("/") == -1 ? path.length() : path.lastIndexOf("/")) : "null")));
			// A failure clears tm and blanks both fields, so the constructors' empty checks reject
			// the instance.
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
		}
		catch (IllegalArgumentException e)
		{
			FmgLog.e(TAG, String.format("File to save generated device ID (Error Illegal Argument : %s)", (path != null ? path.substring(0, path.lastIndexOf("/") == -1 ? path.length() : path.lastIndexOf("/")) : "null")));
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
		}
		catch (IOException e)
		{
			FmgLog.e(TAG, String.format("File to save generated device ID (Fail IO : %s)", (path != null ? path.substring(0, path.lastIndexOf("/") == -1 ? path.length() : path.lastIndexOf("/")) : "null")));
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
		}
		finally
		{
			if (file != null)
			{
				try
				{file.close();}catch (IOException e) {}
			}
		}
		
		return ret;
	}
	
	/**
	 * 저장된 랜덤으로 생성된 DeviceID 정보를 읽어들인다.
	 */
	private boolean loadUUID()
	{
		return this.load(mProp.getDeviceStorageAbsolutePath());
	}
	
	/**
	 * 저장된 맥어드레스를 읽어 들인다.
	 */
	private boolean loadMacID()
	{
		return this.load(mProp.getMacAddressStorageAbsolutePath());
	}
	
	/**
	 * 파일을 읽어 들인다.
	 * @param path
	 */
	private boolean load(String path)
	{
		RandomAccessFile file = null;
		boolean ret = false;
		try
		{
			// Only the first line is read and trimmed as the secret, and the ID is recomputed from
			// it through convert rather than stored. A file with no line still returns true and
			// leaves both fields as they were.
			file = new RandomAccessFile(path, "r");
			String str = file.readLine();
			if (str == null)
				FmgLog.d(TAG, "error Load Device ID in file");
			else
			{
				mDeviceSecret = str.trim();
				mDeviceID = convert(mDeviceSecret.getBytes());
			}
			ret = true;
			FmgLog.d(TAG, "Load Device ID");
		}
		catch (FileNotFoundException e)
		{
			FmgLog.e(TAG, String.format("File to load generated device ID (File not Found : %s)", (path != null ? path.substring(0, path.lastIndexOf("/") == -1 ? path.length() : path.lastIndexOf("/")) : "null")));
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
		}
		catch (IllegalArgumentException e)
		{
			FmgLog.e(TAG, String.format("File to load generated device ID (Error Illegal Argument : %s)", (path != null ? path.substring(0, path.lastIndexOf("/") == -1 ? path.length() : path.lastIndexOf("/")) : "null")));
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
		}
		catch (IOException e)
		{
			FmgLog.e(TAG, String.format("File to load generated device ID (Fail IO : %s)", (path != null ? path.substring(0, path.lastIndexOf("/") == -1 ? path.length() : path.lastIndexOf("/")) : "null")));
			this.tm = null;
			mDeviceID = "";
			mDeviceSecret = "";
		}
		finally
		{
			if (file != null)
			{
				try
				{file.close();}catch (IOException e) {}
			}
		}

		return ret;
	}
	
	/**
	 * Takes the connection info's MAC address as the secret only when Wi-Fi is enabled and a MAC
	 * is reported. Otherwise it leaves the fields untouched and returns false, which the Context
	 * constructor ignores in favour of its own empty check.
	 */
	private boolean wifiDeviceID(WifiManager wm)
	{
		WifiInfo wi = wm.getConnectionInfo();
		if (wm.isWifiEnabled() && wi.getMacAddress() != null)
		{
			FmgLog.d(TAG, "wifi Enabled");
			String mac = wi.getMacAddress();
			mDeviceID = convert(mac.getBytes());
			mDeviceSecret = mac;
			FmgLog.d(TAG, "generate Device ID");
			return true;
		}
		else
		{
			FmgLog.d(TAG, "wifi None");
		}
		
		return false;
	}
	
	/**
	 * Device ID 정보 파일이 존재하는지 확인한다.
	 */
	private boolean isExistDeviceID()
	{
		// Only tests that the file exists; an empty or unreadable file still counts, which is why
		// load results matter separately.
		File file = new File(mProp.getDeviceStorageAbsolutePath());

		return file.exists();
	}
	
	/**
	 * Mac Address가 이미 저장되었는지 확인한다.
	 */
	private boolean isExistMacID()
	{
		File file = new File(mProp.getMacAddressStorageAbsolutePath());
		return file.exists();
	}
	
	/**
	 * DeviceID 파일 삭제
	 */
	private void deleteUUID()
	{
		File file = new File(mProp.getDeviceStorageAbsolutePath());
		// The delete result is not checked, so a failed delete goes unnoticed.
		file.delete();
	}
	
	/**
	 * deviceId 변경 여부 확인
	 */
	public boolean getChagneDevice()
	{
		return mIsChanged;
	}
	
	/**
	 * Device ID 정보를 가져온다.
	 */
	public String getDeviceId()
	{
		return mDeviceID;
	}

	/**
	 * Device secret 정보를 가져온다.
	 */
	public String getDeviceSecret()
	{
		return mDeviceSecret;
	}
	
	/**
	 * Hex-encodes the byte array from Native.generateDeviceID as two lowercase digits per byte, so
	 * the result is twice the digest length. Formatting a Byte with %02x prints negatives
	 * unsigned, e.g. bytes {0x0a, -1} give "0aff". An empty digest yields an empty string.
	 */
	protected String convert(byte[] input)
	{
		byte[] digest = Native.generateDeviceID(input);
		
		int len = digest.length;
		String data = "";
		for(int i = 0; i < len; i++)
		{
			data += String.format("%02x", digest[i]); 
		}
		
		return data;
	}

	/**
	 * 디바이스 이름 가져오기
	 */
	public String getDeviceName()
	{
		// Build.MODEL is the model name reported by the platform and does not depend on the
		// identity fields.
		return Build.MODEL;
	}
}
