package com.nhn.android.music;

import android.os.Bundle;

/**
 * 컨텐츠 네비게이션 처리 기능 제공
 */
public interface ContentNavigator extends SelectionListener {

    /**
     * 주어진 클래스 유형을 사용하여 프래그먼트를 생성하고 표시한다.
     */
    void showFragment(Class<? extends CommonContentFragment> fragmentClass);

    /**
     * 주어진 클래스 유형과 인자값을 사용하여 프래그먼트를 생성하고 표시한다.
     */
    void showFragmentWithArgs(Class<? extends CommonContentFragment> fragmentClass, Bundle arguments);

    /**
     * 주어진 클래스 유형과 인자값, 태그를 사용하여 프래그먼트를 생성하고 표시한다.
     */
    void showFragmentWithTag(Class<? extends CommonContentFragment> fragmentClass, Bundle arguments, String tag, boolean addToBackStack);

    /**
     * 재생목록 화면을 표시한다.
     */
    void showPlaylist();

    /**
     * 이퀄라이저가 변경되었을때 호출한다.
     */
    void onEqualizerChanged();

    /**
     * Toolbar 노출 여부를 변경한다.
     */
    void setToolbarVisible(boolean hidden, boolean animated);

    /**
     * Turns fragment transition animations on or off.
     */
    void setTransitionsEnabled(boolean enabled);

    /**
     * Hides any loading indicator currently shown.
     */
    void hideLoading();

}
