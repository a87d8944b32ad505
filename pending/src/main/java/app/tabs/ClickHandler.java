/*
 * Click listener that pairs a presenter with a fixed position and, on each click, passes both to
 * the static ClickPresenter.onPositionClicked.
 */
package app.tabs;

import android.view.View;

import presenter.ClickPresenter;

public final class ClickHandler implements View.OnClickListener {

    public final ClickPresenter presenter;
    public final int position;

    public ClickHandler(ClickPresenter presenter, int i) {
        this.presenter = presenter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ClickPresenter.onPositionClicked(this.presenter, this.position);
    }
}
