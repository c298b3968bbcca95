package com.naver.mediacasting.sdk.data;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;

import java.util.ArrayList;

/**
 * @brief  디바이스 정보를 관리하며, 관련 정보 설정 처리를 담당한다.
 */
public class RendererDeviceData
{
	/**
	 * Holds a raw protocol code. GetProtocol and GetProtocolType map it: 1 is DLNA, 2 is
	 * Chromecast, 3 is AirPlay and 4 is Roku.
	 */
	private long m_eProtocol              = 0;
	private int m_DeviceCategory              = 0;
	private String				m_strUUID;
	private String 				m_strDeviceName;
	private String 				m_strType;
	private String 				m_strManu;
	private String 				m_strManuUrl;
	private String 				m_strModelDesc;
	private String 				m_strModelName;
	private String 				m_strModelVer;
	private String 				m_strUrl;
	/**
	 * Stays null unless a list is supplied. The list is kept by reference, so later changes made
	 * through the caller's reference are visible here.
	 */
	private ArrayList<RendererDeviceIconData>      m_RendererIconData   = null;
	private int    m_validityPeriod = 0;
	private String m_SerialNum;
	/**
	 * Authentication code: 0 means none, 1 means password and 2 means screen code.
	 */
	private int    m_DeviceAuthType = 0;	
	
	/**
	 * Leaves every string and the icon list null and every number 0, so callers must fill the
	 * fields through the setters.
	 */
	public RendererDeviceData() {};
	/**
     * @brief 장치의 정보를 관리하기 위한 클래스 생성자
     * @param eProtocolType	장치 연결을 위한 프로토콜
	 * @param validityPeriod 이 고정형 IP가 유효한지 여부
	 * @param strUUID   통신 단말이 지원하는 UUID
	 * @param strDeviceName 연결한 AV 장치의 이름
	 * @param strType	단말 정보 타입(이 아닌 장치 타입)
	 * @param strManu   장치의 제조사 정보
	 * @param strManuUrl    장치의 제조사 URL 정보
	 * @param strModelDesc  장치의 정보
	 * @param strModelName  장치의 모델명 정보
	 * @param strModelVer   장치의 모델명 버전 정보
	 * @param strUrl	장치의 기본 URL 정보
	 * @param serialNum 장치의 시리얼 번호
	 * @param authType 장치의 인증 방식 ("password", "screencode")
	 * @param deviceCategory 장치의 Category type 값
	 * @param RendererIconData 장치의 아이콘 정보 목록
     */    	
	
	public RendererDeviceData(long eProtocolType, int validityPeriod, String strUUID, String strDeviceName, String strType, String strManu, 
			                  String strManuUrl, String strModelDesc, String strModelName, String strModelVer, String strUrl, 
			                  String serialNum, String authType, int deviceCategory, ArrayList<RendererDeviceIconData> RendererIconData)
	{
		m_strUUID      	   = strUUID;
		m_strDeviceName    = strDeviceName;
		m_eProtocol        = eProtocolType;
		m_strType          = strType;
		m_strManu          = strManu;
		m_strManuUrl       = strManuUrl;
		m_strModelDesc     = strModelDesc;
		m_strModelName     = strModelName;
		m_strModelVer      = strModelVer;
		m_strUrl           = strUrl;
		m_RendererIconData = RendererIconData;
		m_validityPeriod   = validityPeriod;
		m_SerialNum        = serialNum;
		m_DeviceCategory   = deviceCategory;
		// The comparison is case-sensitive and written so that a null authType falls through
		// safely. Only the exact strings "screencode" and "password" give a non-zero code.
		if("screencode".equals(authType))
		{
			m_DeviceAuthType = 2;
		}
		else if("password".equals(authType))
		{
			m_DeviceAuthType = 1;
		}
		else //default is 0
		{
			// A null, empty or unrecognised auth string is treated as no authentication.
			m_DeviceAuthType = 0;
		}
	}
	/**
     * @brief AV 장치와 연결할 때 사용한 프로토콜을 문자형으로 반환한다.
	 * @return 프로토콜 정보를 문자형으로 반환
     */    	
	public String GetProtocolType()
	{
		String ret = "";
		// The long is cast to int before matching. A value beyond the int range is truncated first
		// and may land on any case, or on none.
		switch((int)m_eProtocol)
		{
			case 1:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_DLNA.toString();
				break;
			case 2:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST.toString();
				break;
			case 3:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_AIRPLAY.toString();
				break;
			case 4:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_ROKU.toString();
				break;
			// Unlike GetProtocol, an unknown or zero code is reported here as DLNA rather than as
			// none. Code that needs to detect an unset protocol should use GetProtocol.
			default:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_DLNA.toString();
		}
		return ret;
	}
	
	/**
     * @brief AV 장치와 연결할 때 사용한 프로토콜을 반환한다.
	 * @return 프로토콜 정보
     */   
	public PROTOCOL GetProtocol()
	{
		// Returns MEDIACAST_PROTOCOL_NONE for 0, which is the default before a protocol is set,
		// and for any code outside 1 to 4.
		PROTOCOL ret = PROTOCOL.MEDIACAST_PROTOCOL_NONE;
		switch((int)m_eProtocol)
		{
			case 1:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_DLNA;
				break;
			case 2:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST;
				break;
			case 3:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_AIRPLAY;
				break;
			case 4:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_ROKU;
				break;
			default:
				ret = PROTOCOL.MEDIACAST_PROTOCOL_NONE;
		}
		return ret;
	}
	/**
     * @brief AV 장치와 연결할 때 사용한 프로토콜을 설정한다.
	 * @param eProtocolType - AV 장치와의 연결을 위해 사용하는 프로토콜
     */   
	public void SetProtocolType(long eProtocolType)         { m_eProtocol = eProtocolType; }
	/**
     * @brief AV 장치와 연결할 때 사용한 유니크 아이디를 반환한다.
     */     
	public String GetDeviceUUID()         { return m_strUUID; }
	/**
     * @brief AV 장치와 연결할 때 사용한 유니크 아이디를 설정한다.
	 * @param uuid - 장치 연결에 사용된 UUID (Universally Unique IDentifier)
     */       
	public void SetDeviceUUID(String uuid)         { m_strUUID = uuid; }
	/**
     * @brief AV 장치의 name 을 반환한다.
	 * @return AV 장치의 name
     */        
	public String GetDeviceName()         { return m_strDeviceName; }
	/**
     * @brief AV 장치의 Name를 설정한다.
	 * @param deviceName 	장치의 name
     */          
	public void SetDeviceName(String deviceName)         { m_strDeviceName = deviceName; }
	/**
     * @brief AV 장치의 type 을 설정한다.
	 * @param devType 	장치의 type
     */             
	public void SetDeviceType(String devType)         { m_strType = devType;       }
	/**
     * @brief AV 장치의 type 을 반환한다.
     * @return AV 장치의 type
     */                
	public String GetDeviceType()         { return m_strType;       }
	/**
     * @brief AV 장치의 제조사명을 설정한다.
	 * @param manu - 장치의 제조사명
     */                    
	public void SetDeviceManu(String manu)         { m_strManu = manu; }
	/**
     * @brief AV 장치의 제조사명을 반환한다.
	 * @return AV 장치의 제조사명 
     */                    
	public String GetDeviceManu()         { return m_strManu; }
	/**
     * @brief AV 장치의 제조사의 url 정보를 설정한다.
	 * @param manuUrl - AV 장치의 제조사 url
     */                  
	public void SetDeviceManuUrl(String manuUrl)         { m_strManuUrl = manuUrl; }
	/**
     * @brief AV 장치의 제조사의 url 정보를 반환한다.
	 * @return AV 장치의 제조사 url
     */                      
	public String GetDeviceManuUrl()         { return m_strManuUrl; }
	/**
     * @brief AV 장치의 모델 정보를 설정한다.
	 * @param modelDesc - AV 장치의 모델 정보
     */                     
	public void SetDeviceModelDesc(String modelDesc)         { m_strModelDesc = modelDesc; }
	/**
     * @brief AV 장치의 모델 정보를 반환한다.
	 * @return AV 장치의 모델 정보
     */                   
	public String GetDeviceModelDesc()         { return m_strModelDesc; }
	/**
     * @brief AV 장치의 모델명을 설정한다.
	 * @param modelName - AV 장치의 모델명
     */              
	public void SetDeviceModelName(String modelName)         { m_strModelName = modelName; }
	/**
     * @brief AV 장치의 모델명을 반환한다.
	 * @return AV 장치의 모델명
     */                   
	public String GetDeviceModelName()         { return m_strModelName; }
	/**
     * @brief AV 장치의 모델의 버전 정보 혹은 모델명 정보를 설정한다.
	 * @param modelVer - AV 장치의 모델명 버전 정보
     */               
	public void SetDeviceModelVer(String modelVer)         { m_strModelVer = modelVer; }
	/**
     * @brief AV 장치의 모델의 버전 정보 혹은 모델명 정보를 반환한다.
	 * @return AV 장치의 모델의 버전 정보 혹은 모델명 정보
     */                  
	public String GetDeviceModelVer()         { return m_strModelVer; }
	/**
     * @brief AV 장치의 URL 정보를 설정한다.
	 * @param deviceUrl -AV 장치의 URL 정보
     */               
	public void SetDeviceUrl(String deviceUrl)         { m_strUrl = deviceUrl; }
	/**
     * @brief AV 장치의 URL 정보를 반환한다.
	 * @return AV 장치의 URL 정보
     */                   
	public String GetDeviceUrl()         { return m_strUrl; }
	/**
     * @brief AV 장치의 iconData 정보를 설정한다.
	 * @param RendererIconData - AV 장치의 iconData 정보
     */	
	public void SetRenderIconData(ArrayList<RendererDeviceIconData> RendererIconData)         { m_RendererIconData = RendererIconData; }
	/**
     * @brief AV 장치의 IconData 정보를 반환한다.
	 * @return AV 장치의 IconData 정보
     */	
	public ArrayList<RendererDeviceIconData> GetDeviceIconData()         { return m_RendererIconData; }
	/**
     * @brief AV 장치와 연결시 hostAddress 를 사용하는 경우 해당 address 의 유효 여부를 나타낸다.
	 * @param validityPeriod - hostAddress 의 유효 여부
     */	
	public void SetValidityPeriod (int validityPeriod)         { m_validityPeriod = validityPeriod; }
	/**
     * @brief AV 장치와 연결시 hostAddress 를 사용하는 경우 해당 address 의 유효 여부를 반환한다.
	 * @return hostAddress 의 유효 여부
     */	
	public int GetValidityPeriod ()         { return m_validityPeriod; }
	/**
     * @brief AV 장치의 시리얼 넘버를 설정한다.
	 * @param serialNum - 시리얼 넘버
     */
	public void SetSerialNumber (String serialNum)         { m_SerialNum = serialNum; }
	/**
     * @brief AV 장치의 시리얼 넘버를 반환한다.
	 * @return - 시리얼 넘버
     */	
	public String GetSerialNumber ()         { return m_SerialNum; }
	/**
     * @brief AV장치의 Auth Type를 설정한다.
	 * @param type - Auth Type (0:None, 1:Password, 2:Screen Code)
     */	
	public void SetDeviceAuthType(int type)         { m_DeviceAuthType = type; }
	/**
     * @brief AV장치의 Auth Type를 반환한다.
     */	
	public int GetDeviceAuthType()         { return m_DeviceAuthType; }
	
	/**
     * @brief AV장치의 Category type 값을 반환한다.
	 * @return - AV장치의 Category type 값
     */		
	public int GetDeviceCategory()
	{
		// Returned exactly as it was stored. No mapping or range check is applied to the category
		// value.
		return m_DeviceCategory;
	}
	/**
     * @brief AV장치의 Category type 값을 설정한다.
	 * @param deviceCategory - AV장치의 Category type 값
     */	
	public void SetDeviceCategory(int deviceCategory)
	{
		m_DeviceCategory = deviceCategory;
	}
}
