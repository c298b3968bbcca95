/*
 * Abstract FrameLayout base for home cards. Its constructor makes the card focusable with a focus
 * border, calls the subclass's initLayout, caches getICardView, creates a main-looper Handler and
 * then calls setupFocus. Because all of this runs inside the super constructor, subclass field
 * initializers run only afterwards. bindCard stores the model and forwards it to the cached
 * listener, and the click wrapper logs every click it handles with the card id.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.card.data.Card;

public abstract class MusicCard extends FrameLayout {

    Card cardModel;
    Context context;
    CardVisibilityListener cardView;
    Handler handler;

    public MusicCard(Context context) {
        this(context, null);
    }

    public MusicCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setFocusable(true);
        setForeground(ContextCompat.getDrawable(context, R.drawable.focused_border_background));

        initLayout(context);

        cardView = getICardView();

        // 메인 쓰레드 핸들러
        handler = new Handler(Looper.getMainLooper());

        setupFocus();

    }

    public abstract CardVisibilityListener getICardView();

    protected abstract void initLayout(Context context);

    public void setupFocus() {}

    public void setViewClickListener(final View view, final View.OnClickListener listener) {
        this.setViewClickListener(view, listener, false);
    }

    /**
     * The wrapper ignores clicks while no model is bound. Otherwise it calls the given listener
     * with the registered view rather than the clicked one, then logs the click. With
     * isContainerView true, the card itself gets the same wrapper, so a tap anywhere on it acts
     * like a tap on view.
     */
    public void setViewClickListener(final View view, final View.OnClickListener listener, boolean isContainerView) {
        if (view == null) {
            return;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardModel == null) {
                    return;
                }

                if (listener != null) {
                    listener.onClick(view);
                }

                cardViewClick(view);
            }
        };

        if(isContainerView){
            setOnClickListener(onClickListener);
        }

        view.setOnClickListener(onClickListener);
    }

    public void setViewOnTouchListener(final View view, final View.OnTouchListener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(listener);
    }

    /**
     * 카드 뷰를 클릭하면 로깅
     */
    private void cardViewClick(View view) {
        com.nhncorp.nstatlog.ace.AceSender.getInstance().sendEvent("HOME", "HOME_CARD", "CLICK", String.valueOf(cardModel.getId()));
    }

    /**
     * A null model is still stored, but nothing is notified; otherwise on_Off is passed on as
     * isVisible.
     */
    public void bindCard(Card model, boolean on_Off) {
        this.cardModel = model;
        if (cardModel == null) {
            return;
        }

        if(cardView!=null){
            cardView.onCardVisibilityChanged(on_Off);
        }
    }

    public Card getCardModel() {
        return cardModel;
    }
}
