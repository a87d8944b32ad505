/*
 * Click listener that sends each click on its view to the owning ProductDetailFragment's view
 * model by calling onActionClicked, after passing the owner to the null check.
 */
package app.productdetail.ui;

import android.view.View;

import app.service.Intrinsics;

public final class OwnerClickListener implements View.OnClickListener {
  public final ProductDetailFragment owner;

  public OwnerClickListener(ProductDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    ProductDetailFragment owner = OwnerClickListener.this.owner;

    Intrinsics.checkNotNullParameter(owner, "this$0");

    ProductDetailFragment.getViewModel(owner).onActionClicked();
  }
}
