package com.nhn.android.music.tabinfo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 각 탭들에 대한 현재 선택되어 있는 값들을 보관한다. 확장할 때마다 SITE_VERSION_CODE 를 변경시켜서 기본 값으로
 * 설정될 수 있게 한다.
 */
public class TabInfoManager {

    /**
     * 업데이트 시마다 증가시켜야 함
     */
    private static final int SITE_VERSION_CODE = 6;

    /**
     * Both names select where the saved string lives. Changing either one drops every saved
     * selection on the next launch.
     */
    private static final String SHARED_PREFERENCES_NAME = "tab_infos";
    private static final String SHARED_PREFERENCES_KEY = "music.tab.info";

    private static TabInfoManager instance;

    /**
     * This lazy init has no synchronization. Two threads calling it at once can each build an
     * instance, and each one loads and may save preferences.
     */
    public static TabInfoManager getInstance() {
        if (instance == null) {
            instance = new TabInfoManager();
        }

        return instance;
    }

    private final HashMap<String, String> tabInfos = new HashMap<String, String>();

    public TabInfoManager() {
        load();
    }

    /**
     * This copies every default over whatever is already in the map. That is why applyStoredInfos
     * calls it before applying saved values.
     */
    private void populateDefaults(boolean isNeedSave) {
        int i = 0, endPos = MusicTabConstants.TAG_NAMES.length;
        for (; i < endPos; i++) {
            tabInfos.put(MusicTabConstants.TAG_NAMES[i], MusicTabConstants.TAG_TAB_VALUES[i]);
        }

        if (isNeedSave) {
            save();
        }
    }

    /**
     * The format is "name&value/" for each entry followed by the version, e.g.
     * "TAG_HOME&Domestic/6". HashMap iteration order is unspecified, and load never depends on it.
     * A key or value containing '&' or '/' would corrupt the parse.
     */
    private void save() {
        StringBuilder sb = new StringBuilder();

        Iterator<Map.Entry<String, String>> it = tabInfos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            String tagName = entry.getKey();
            String tabValue = entry.getValue();

            sb.append(tagName).append("&").append(tabValue).append("/");
        }

        // 버전 정보
        sb.append(SITE_VERSION_CODE);

        SharedPreferences.Editor editor = MusicApplication.getAppContext().getSharedPreferences(
                SHARED_PREFERENCES_NAME, Activity.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFERENCES_KEY, sb.toString());
        // commit() writes synchronously, so every setTabInfo call does disk I/O on the caller's
        // thread.
        editor.commit();
    }

    private void load() {

        String infoStore = MusicApplication.getAppContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Activity.MODE_PRIVATE)
                .getString(SHARED_PREFERENCES_KEY, "");

        // On first run, or when nothing is stored, the defaults are saved right away so the next
        // load takes the version path.
        if (TextUtils.isEmpty(infoStore)) {
            populateDefaults(true);
            return;
        }

        // 버전 확인
        int lastTokenPos = infoStore.lastIndexOf("/") + 1;
        // The text after the last '/' is the version. A stored string with no '/' is parsed whole
        // as the version, and Integer.parseInt throws on any non-numeric tail.
        String version = infoStore.substring(lastTokenPos);
        int siteVersionCode = Integer.parseInt(version);

        // Any version mismatch, including a downgrade, re-seeds defaults and keeps only those
        // stored values whose tag still exists.
        if (siteVersionCode != SITE_VERSION_CODE) {
            // 코드 버전과 저장된 Preferences 버전이 다르다면 추가한다.
            applyStoredInfos(infoStore);
            return;
        }

        applyCurrentInfos(infoStore);
    }

    /**
     * 저장된 탭 정보를 적용한다. 코드에서 추가된 TAG_NAMES 에 대한 적용을 하고 없음 기본 값을 저장한다.
     *
     * @param infoStore 저장된 아이템
     */
    private void applyStoredInfos(String infoStore) {
        // Defaults go in first so that tags added since the stored version get values. Stored
        // values then overwrite only the keys that are still known.
        populateDefaults(false);

        // PreferenceInfo 적용 및 최신 버전 Preference 적용
        String[] arrayInfos = infoStore.split("/");

        // The last split piece is the version number, not a pair, so it is skipped. Any pair
        // without '&' throws ArrayIndexOutOfBoundsException on index 1.
        for (int i = 0; i < arrayInfos.length - 1; i++) { // 마지막 version 정보를
            // 닫아주기 위함
            String[] arrayTabInfos = arrayInfos[i].split("&");
            String key = arrayTabInfos[0];

            if (tabInfos.containsKey(key)) {
                // A stored tag that no longer appears in TAG_NAMES is dropped here and disappears
                // on save().
                tabInfos.put(key, arrayTabInfos[1]);
            }
        }

        save();
    }

    /**
     * On a matching version, every stored pair is loaded as is, with no defaults and no key
     * filter. A tag missing from storage therefore stays null.
     */
    private void applyCurrentInfos(String infoStore) {
        String[] arrayInfos = infoStore.split("/");
        for (int i = 0; i < arrayInfos.length - 1; i++) { // 마지막 version 정보를
            // 닫아주기 위함
            String[] arrayTabInfos = arrayInfos[i].split("&");
            String key = arrayTabInfos[0];
            tabInfos.put(key, arrayTabInfos[1]);
        }
    }

    public String getAgeTopChartTabType() {
        // This key is not in TAG_NAMES, so it is never defaulted. It returns null unless
        // setTabInfo has stored it, and survives only until the next version change.
        return tabInfos.get("TAG_AGE_TOP_CHART_TAB_TYPE");
    }

    public String getAgeTopChartGenderTabType() {
        return tabInfos.get("TAG_AGE_TOP_CHART_GENDER_TAB_TYPE");
    }

    /**
     * 선택된 탭 정보를 설정한다.
     *
     * @param tagName 탭 이름
     * @param tabName 탭 값
     */
    public void setTabInfo(String tagName, String tabName) {
        // Any tag name is accepted. Names outside TAG_NAMES persist only while SITE_VERSION_CODE
        // stays the same.
        tabInfos.put(tagName, tabName);
        save();
    }
}
