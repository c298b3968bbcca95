package com.naver.mediacasting.sdk.data;

import android.util.Log;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MEDIACATEGORY;

import java.util.Locale;

/**
 * @brief 재생하거나 통제하려는 미디어 데이터에 대한 메타 정보를 유지합니다.
 */
public class MediaCastingMediaData
{
    private String	m_url;
    private MEDIACATEGORY m_type;
    private String m_size;
    private String m_title;
    private String m_typeStr;
    private int m_nDuration    = 0;
    private String m_strMIME;
    private String m_strIconURL;
    private String m_strDescription;
    private String m_strCreator;
    private String m_strGenre;
    private String m_strStudio;
    private String m_strDate;
    private int    m_nWidth     = 0;
    private int    m_nHeight    = 0;
    private String m_strSeriesTitle;
    private String m_strArtist;
    private String m_strAlbum;
    private String m_strAlbumArtist;
    private String m_strTrackNumber = "0";
    private String m_strEpisodeNumber = "0";
    private int    m_nStartTime = 0;
    private String m_strCookie;

    /**
     * @brief 미디어 URL
     * 
     */    
    public String GetURL()			{return m_url;}
    /**
     * @brief 미디어 카테고리
     * 
     */
    public MEDIACATEGORY GetType()		{return m_type;}
    /**
     * @brief 미디어 카테고리 (int 형태)
     * 
     */
    public int GetTypeInt()
    {
    	// Maps the category to the same integer code that SetType(int) accepts: VIDEO is 1, AUDIO
    	// is 2, IMAGE is 3.
    	if(m_type == MEDIACATEGORY.VIDEO)
    	{
    		return 1;
    	}
    	else if (m_type == MEDIACATEGORY.AUDIO)
    	{
    		return 2;
    	}
    	else if(m_type == MEDIACATEGORY.IMAGE)
    	{
    		return 3;
    	}
    	// Any other category, including UNKOWN or a null m_type, maps to 0, which SetType(int)
    	// ignores because it acts only on values above zero.
    	return 0;
    }
    /**
     * @brief 미디어 사이즈
     * 
     */     
    public String GetSize()		{return m_size;}    
    /**
     * @brief 미디어 사이즈 (int 형태)
     * 
     */
    public int GetMediaSize()	{return (m_size == null || m_size.isEmpty()) ? 0 : Integer.valueOf(m_size);}
    /**
     * @brief 미디어 타이틀
     * 
     */    
    public String GetTitle()	{return m_title;}
    /**
     * @brief 미디어 재생 시간
     * 
     */
    public int GetDuration()	{return m_nDuration;}
    /**
     * @brief 미디어의 MIME 타입
     * 
     */
    public String GetMIME() 	{return m_strMIME;}
    /**
     * @brief 미디어의 아이콘 URL
     * 
     */
    public String GetIconURL()	{return m_strIconURL;}
    /**
     * @brief 미디어의 설명
     * 
     */ 
    public String GetDescription()	{return m_strDescription;}
    /**
     * @brief 미디어의 제공자
     * 
     */ 
    public String GetCreator()	{return m_strCreator;}
    /**
     * @brief 미디어의 장르
     * 
     */ 
    public String GetGenre()	{return m_strGenre;}
    /**
     * @brief 미디어의 제작사
     * 
     */ 
    public String GetStudio()	{return m_strStudio;}
    /**
     * @brief 미디어의 생성일
     * 
     */ 
    public String GetDate()	{return m_strDate;}
    /**
     * @brief 미디어의 해상도 (가로 픽셀)
     * 
     */ 
    public int GetResolutionWidth() {return m_nWidth;}
    /**
     * @brief 미디어의 해상도 (가로 픽셀, 문자열 형태)
     * 
     */ 
    public String GetResolutionWidthStr() {return String.valueOf(m_nWidth);}
    /**
     * @brief 미디어의 해상도 (세로 픽셀)
     * 
     */ 
    public int GetResolutioniHeight() {return m_nHeight;}
    /**
     * @brief 미디어의 해상도 (세로 픽셀, 문자열 형태)
     * 
     */ 
    public String GetResolutionHeightStr() {return String.valueOf(m_nHeight);}
    /**
     * @brief 미디어의 연관 타이틀
     * 
     */ 
    public String GetSeriesTitle() {return m_strSeriesTitle;}
    /**
     * @brief 미디어의 아티스트
     * 
     */ 
    public String GetArtist() {return m_strArtist;}
    /**
     * @brief 미디어 음반 제목
     * 
     */ 
    public String GetAlbum() {return m_strAlbum;}
    /**
     * @brief 미디어 음반 아티스트
     * 
     */ 
    public String GetAlbumArtist() {return m_strAlbumArtist;}
    /**
     * @brief 미디어 트랙 넘버 정보
     * 
     */ 
    public String GetTrackNumber() {return m_strTrackNumber;}
    /**
     * @brief 미디어 에피소드 넘버 정보
     * 
     */ 
    public String GetEpisodeNumber() {return m_strEpisodeNumber;}    
    /**
     * @brief 미디어 구분을 위한 문자열 정보
     * 
     */ 
    public String GetTypeStr() {return m_typeStr;}
    
    /**
     * Restores every field to its empty or initial value so one instance can be reused for another
     * item. Strings become "" rather than null. Track and episode numbers go back to "0", matching
     * their field initialisers. m_nStartTime and m_strCookie are left untouched, so they carry
     * over from the previous item.
     */
    public void resetAll()
    {
    	m_url              = "";
        // UNKOWN makes GetTypeInt return 0 until a type is set again.
        m_type             = MEDIACATEGORY.UNKOWN;
        m_size             = "";
        m_title            = "";
        m_typeStr          = "";
        m_nDuration        = 0;
        m_strMIME          = "";
        m_strIconURL       = "";
        m_strDescription   = "";
        m_strCreator       = "";
        m_strGenre         = "";
        m_strStudio        = "";
        m_strDate          = "";
        m_nWidth           = 0;
        m_nHeight          = 0;
        m_strSeriesTitle   = "";
        m_strArtist        = "";
        m_strAlbum         = "";
        m_strAlbumArtist   = "";
        
        m_strTrackNumber   = "0";
        m_strEpisodeNumber = "0";
    }
    
    /**
     * @Brief 미디어 URL 설정 함수
     * 
     */
    public void SetURL(String url)			{m_url  = url;}
    /**
     * @Brief 미디어 카테고리 설정 함수
     * 
     */
    public void SetType(MEDIACATEGORY type) {
        // The category is stored even when the switch below does not match it.
        m_type = type;

        // Only VIDEO, AUDIO and IMAGE replace m_typeStr, with the mixed-case forms such as
        // "object.item.videoItem". Any other category leaves the previous type string in place.
        // Because type is switched on directly, a null argument throws NullPointerException after
        // m_type has already been set to null.
        switch(type)
        {
            case VIDEO:
                m_typeStr = "object.item.videoItem";
                break;
            case AUDIO:
                m_typeStr = "object.item.audioItem";
                break;
            case IMAGE:
                m_typeStr = "object.item.imageItem";
                break;
            default:
                break;
        }
    }
    /**
     * @Brief 미디어 사이즈 설정 함수
     * 
     */    
    public void SetSize(String size)		{m_size  = size;}
    
    /**
     * @Brief 미디어 사이즈 설정 함수
     * 
     */
    public void SetMediaSize(int size)		{m_size  = String.valueOf(size);}
    /**
     * @Brief 미디어 타이틀 설정 함수
     * 
     */    
    public void SetTitle(String title)		{m_title = title;}
    /**
     * @Brief 미디어 재생 시간 설정 함수
     * 
     */
    public void SetDuration(int nDuration)	{m_nDuration = nDuration;}
    /**
     * @Brief 미디어 MIME 타입 설정 함수
     * 
     */
    public void SetMime(String strMIME)	    {m_strMIME = strMIME;}
    /**
     * @Brief 미디어 아이콘 URL 설정 함수
     * 
     */
    public void SetIconURL(String strIconURL)	{m_strIconURL = strIconURL;}
    /**
     * @Brief 미디어 설명 설정 함수
     * 
     */    
    public void SetDescription(String strDescription)	{m_strDescription = strDescription;}
    
    /**
     * @Brief 미디어 제공자 설정 함수
     * 
     */    
    public void SetCreator(String strCreator)	{m_strCreator = strCreator;}
    /**
     * @Brief 미디어 장르 설정 함수
     * 
     */    
    public void SetGenre(String strGenre)	{m_strGenre = strGenre;}
    /**
     * @Brief 미디어 스튜디오 설정 함수
     * 
     */    
    public void SetStudio(String strStudio)	{m_strStudio = strStudio;}
    /**
     * @Brief 미디어 날짜 설정 함수
     * 
     */    
    public void SetDate(String strDate)	{m_strDate = strDate;}
    /**
     * @Brief 미디어 해상도 설정 함수
     * 
     */    
    public void SetResolutionWidth(int width) {m_nWidth = width;}
    /**
     * @Brief 미디어 해상도 설정 함수
     * 
     */    
    public void SetResolutionHeight(int height) {m_nHeight = height;}
    /**
     * @Brief 미디어 연관 타이틀 설정 함수
     * 
     */    
    public void SetSeriesTitle(String strSeriesTitle) {m_strSeriesTitle = strSeriesTitle;}
    /**
     * @Brief 미디어 아티스트 설정 함수
     * 
     */    
    public void SetArtist(String strArtist) { m_strArtist = strArtist; }
    /**
     * @Brief 미디어 앨범 설정 함수
     * 
     */    
    public void SetAlbum(String strAlbum) { m_strAlbum = strAlbum; }
    /**
     * @Brief 미디어 음반 아티스트 설정 함수
     * 
     */    
    public void SetAlbumArtist(String strArtist) { m_strAlbumArtist = strArtist; }
    /**
     * @Brief 미디어 트랙 넘버 설정 함수
     * 
     */    
    public void SetTrackNumber(String strNumber) { m_strTrackNumber = strNumber; }
    /**
     * @Brief 미디어 에피소드 설정 함수
     * 
     */    
    public void SetEpisodeNumber(String strNumber) { m_strEpisodeNumber = strNumber; }
       
    public int GetStartTime()          	    {return m_nStartTime;}
    public void SetStartTime(int nStartTime) {m_nStartTime = nStartTime;}
    public String GetCookie()          	    {return m_strCookie;}
    public void SetCookie(String strCookie) {m_strCookie = strCookie;}
    
    /**
     * @Brief 미디어 정보 중 미디어 타입 설정 함수. (타입 문자열에 포함된 단어로 판단)
     * 
     */ 
    public void SetTypeStr(String strType)
    {
	   // A null argument leaves both the category and the type string unchanged.
	   if(strType != null)
	   {
		   // Matching ignores case and uses a fixed locale, so a default locale with different
		   // case rules cannot change the result. For example, "Object.Item.VideoItem.Movie" still
		   // matches "video".
		   String lowerStr = strType.toLowerCase(Locale.ENGLISH);
		   // The order of the checks decides which word wins when a string contains more than one.
		   // Video is checked first, then image, then audio. A string with none of the three words
		   // changes nothing.
		   if(lowerStr.contains("video"))
		   {
			   m_type = MEDIACATEGORY.VIDEO;
			   // The stored type string is the canonical all-lowercase form, not the text that was
			   // passed in.
			   m_typeStr   = "object.item.videoitem";
		   }
		   else if(lowerStr.contains("image"))
		   {
			   m_type = MEDIACATEGORY.IMAGE;
			   m_typeStr   = "object.item.imageitem";
		   }
		   else if(lowerStr.contains("audio"))
		   {
			   m_type = MEDIACATEGORY.AUDIO;
			   m_typeStr   = "object.item.audioitem";
		   }
	   }
   }
   /**
    * @Brief 미디어 정보 중 미디어 타입 설정 함수. (1:video, 2:audio, 3:image)
    * 
    */     
   public void SetType(int typeData)
   {
	   // Zero and negative values are ignored. Values above 3 are only logged, and the current
	   // type is kept.
	   if(typeData > 0)
	   {
		   Log.d("castdebug", "Midea type is: "+typeData);
		   // The codes match GetTypeInt, so a value read from there round-trips through this
		   // method. Like SetTypeStr, it stores the lowercase type strings.
		   if(typeData == 1) //video
		   {
			   m_type = MEDIACATEGORY.VIDEO;
			   m_typeStr   = "object.item.videoitem";
		   }
		   else if(typeData == 3)
		   {
			   m_type = MEDIACATEGORY.IMAGE;
			   m_typeStr   = "object.item.imageitem";
		   }
		   else if(typeData == 2)
		   {
			   m_type = MEDIACATEGORY.AUDIO;
			   m_typeStr   = "object.item.audioitem";
		   }
	   }
   }
   
}
