package com.nhn.android.music.home.my.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * 카드 뷰를 구성하기 위해 필요한 아답터 인스턴스들을 관리(풀)하는 클래스로 사용합니다. 캐쉬 풀를 간략하게 구현한 클래스로서 SparseArrayCompat을 이용하여 Key별 중복 생성을 제한합니다.
 *
 * @param <T> {@link com.nhn.android.music.home.my.adapter.card.base.CardProvider} 실 카드 뷰를 소유하는 컨트롤 래핑 인터페이스
 * @param <V> {@link com.nhn.android.music.home.my.adapter.MyTabCardViewType} 카드뷰의 각 타입을 정의하는 열거자
 */
public abstract class CardPool<T, V> {

    private static final String TAG = "d";

    private SparseArrayCompat<T> cards = new SparseArrayCompat<>();

    protected abstract Class<?>[] getConstructorTypes();

    /**
     * Null means no card has been cached for this key yet.
     */
    protected T getCard(int key) {
        return cards.get(key);
    }

    protected void putCard(int key, T card) {
        cards.put(key, card);
    }

    /**
     * 지정한 카드 클래스의 인스턴스를 생성합니다.
     *
     * @param context Context 레퍼런스
     * @param clazz {@link Class} 할당 하고자 하는 카드 형태에 대한 클래스
     * @param viewType {@link com.nhn.android.music.home.my.adapter.MyTabCardViewType}
     * @return T 인스턴스
     */
    protected T instantiate(Context context, Class<?> clazz, V viewType) {

        // Tries a public constructor whose parameters exactly equal getConstructorTypes() first,
        // passing only the context. This works only while that array holds a single Context type.
        // Otherwise it falls back to the public no-arg constructor.
        if (clazz == null || viewType == null) {
            return null;
        }

        T card = null;

        try {
            for (Constructor<?> constructor : clazz.getConstructors()) {

                Class<?>[] types = constructor.getParameterTypes();

                if (Arrays.equals(getConstructorTypes(), types)) {
                    card = (T)clazz.getConstructor(getConstructorTypes()).newInstance(context);
                    break;
                }
            }

            if (card != null) {
                return card;
            }

            // 기본 생성자 사용
            return (T)clazz.getConstructor().newInstance();
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).v(e);
        }

        return card;
    }

    /**
     * 풀 정리 작업입니다.
     */
    public void release() {
        cards.clear();
        cards = null;
    }

    void recycleAll() {

        if (cards == null) {
            return;
        }

        for (int i = 0; i < cards.size(); i++) {
            recycle(cards.valueAt(i));
        }
    }

    abstract void recycle(T card);
}
