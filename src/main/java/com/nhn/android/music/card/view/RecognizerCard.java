/*
 * Shows a card that binds no data; a click posts a CardTypeHolder carrying the card model's type
 * to the shared event bus.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.card.CardTypeHolder;

public class RecognizerCard extends MusicCard implements CardVisibilityListener {

    public RecognizerCard(Context context) {
        super(context);
    }

    @Override
    protected void initLayout(Context context) {
        // Inflates with the context field inherited from MusicCard, not the parameter.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_recognizer, this);
        setViewClickListener(findViewById(R.id.card_view), view -> onCardClick(view), true);
    }

    private void onCardClick(View view) {
        CardTypeHolder cardTypeHolder = new CardTypeHolder(cardModel.getType());
        BusProvider.getInstance().post(cardTypeHolder);
    }

    @Override
    public void onCardVisibilityChanged(boolean visible) {
    }

    @Override
    public CardVisibilityListener getICardView() {
        // Returns null even though this class implements the listener.
        return null;
    }
}
