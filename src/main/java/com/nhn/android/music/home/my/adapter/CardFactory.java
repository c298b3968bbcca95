package com.nhn.android.music.home.my.adapter;

import android.content.Context;

import com.nhn.android.music.home.my.adapter.card.base.CardProvider;

/**
 * 데이터 타입별 카드 UI 컨트롤 생성을 대행하는 팩토리 인터페이스입니다. 컨트롤은 카드형태를 갖는 View 컴포넌트를 의미합니다.
 */
interface CardFactory<T> {

    /**
     * 해당 뷰 타입 별 적절한 카드 UI를 리턴합니다.
     *
     * @param context 문맥 (Activity Context)
     * @param viewType
     *            {@link MyTabCardViewType}
     * @return {@link CardProvider} 카드 UI 컨트롤 wrapping 인터페이스
     */
    CardProvider<T> createCard(Context context, MyTabCardViewType viewType);
}
