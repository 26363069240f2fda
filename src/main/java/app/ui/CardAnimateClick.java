/*
 * Click handler that plays an animation on a card, then lets a listener bound to the selection
 * screen react to that animation's events.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.fentario.lovevideomaker.LoveVideoSelection;

public final class CardAnimateClick implements View.OnClickListener {
    public final CardView card;
    public final Animation animation;
    public final LoveVideoSelection selection;

    public CardAnimateClick(LoveVideoSelection loveVideoSelection, CardView cardView, Animation animation) {
        this.selection = loveVideoSelection;
        this.card = cardView;
        this.animation = animation;
    }

    @Override
    public final void onClick(View view) {
        card.startAnimation(animation);
        // Each click attaches a new listener carrying the selection screen, replacing any listener
        // set on this animation before.
        animation.setAnimationListener(new SelectImageAnimationListener(selection));
    }
}
