package com.naver.mediacasting.sdk.data;

/**
 * @brief AV 장치의 아이콘 정보를 관리한다.
 */
public class RendererDeviceIconData 
{
	/**
	 * Keeps one icon entry for a device. Numeric fields default to 0 when they are not given.
	 * m_Cache is never set by the constructor and stays null until SetCache is called.
	 */
	private String m_MimeType;//icon의 종류를 구분함
	private String m_Url;//icon 이미지의 주소를 전달함     
	private int    m_Width        = 0;//icon의 가로 길이         
	private int    m_Height       = 0;//icon의 세로 길이       
	private int    m_Depth        = 0;//icon의 깊이      
	private String m_Cache;
	
	
	/**
	 * Leaves the MIME type, URL and cache null and all sizes 0.
	 */
	public RendererDeviceIconData() {};
	
	/**
     * @brief AV 장치의 아이콘 정보를 관리하기 위한 클래스 생성자
     * @param mimeType  AV 장치의 아이콘파일의 normalize 된 mime type
	 * @param url	AV 장치의 아이콘 파일의 url
	 * @param width   AV 장치의 아이콘 파일의 width 정보
	 * @param height AV 장치의 아이콘 파일의 height 정보
	 * @param depth 장치의 아이콘 파일의 depth 정보
	 */	
	public RendererDeviceIconData(String mimeType, String url, int width, int height, int depth)
	{
		// Values are stored as given, with no range or null checks, so a width, height or depth of
		// 0 can mean either that the value was never set or that 0 was passed.
		m_MimeType     = mimeType;
		m_Url          = url;
		m_Width        = width;
		m_Height       = height;
		m_Depth        = depth;
	}
	
	/**
     * @brief AV 장치의 아이콘 파일의 normalize 된 mime type을 설정한다.
	 * @param mimeType	AV 장치의 아이콘 파일의 normalize 된 mime type
     */	
	public void SetMimeType(String mimeType)         { m_MimeType = mimeType; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 normalize 된 mime type을 반환한다.
	 * @return AV 장치의 아이콘 파일의 normalize 된 mime type
     */	
	public String GetMimeType()         { return m_MimeType; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 url을 설정한다.
	 * @param url	AV 장치의 아이콘 파일의 url
     */	
	public void SetUrl(String url)         { m_Url = url; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 url을 반환한다.
	 * @return AV 장치의 아이콘 파일의 url
     */	
	public String GetUrl()         { return m_Url; }

	/**
     * @brief AV 장치의 아이콘 파일의 cache 정보를 설정한다.
	 * @param cache	AV 장치의 아이콘 파일의 cache 정보
     */	
	public void SetCache(String cache)         { m_Cache = cache; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 cache 정보를 반환한다.
	 * @return AV 장치의 아이콘 파일의 cache 정보
     */	
	public String GetCache()         { return m_Cache; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 width를 설정한다.
	 * @param width AV 장치의 아이콘 파일의 width
     */	
	public void SetWdith(int width)         { m_Width = width; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 width를 반환한다.
	 * @return AV 장치의 아이콘 파일의 width
     */	
	public int GetWidth()         { return m_Width; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 height를 설정한다.
	 * @param height AV 장치의 아이콘 파일의 height
     */	
	public void SetHeight(int height)         { m_Height = height; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 height를 반환한다.
	 * @return AV 장치의 아이콘 파일의 height
     */	
	public int GetHeight()         { return m_Height; } 
	
	
	/**
     * @brief AV 장치의 아이콘 파일의 depth를 설정한다.
	 * @param depth AV 장치의 아이콘 파일의 depth
     */	
	public void SetDepth(int depth)         { m_Depth = depth; }
	
	/**
     * @brief AV 장치의 아이콘 파일의 depth를 반환한다.
	 * @return AV 장치의 아이콘 파일의 depth
     */	
	public int GetDepth()         { return m_Depth; }
}
