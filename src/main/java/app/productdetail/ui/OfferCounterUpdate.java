/*
 * Deferred setup of a counter widget for one product offer. When run, it takes the step from the
 * offer's grammar, raises the starting count to at least 1, and calls counterView.setUp with the
 * offer's quantity, a ProductCountFormatter and a RunOutToastAction, both bound to the owning
 * fragment.
 */
package app.productdetail.ui;

import ru.sysavik.client.core_ui.view.CounterView;
import ru.sysavik.client.entity.product.ProductOffer;

import kotlin.jvm.internal.Intrinsics;

public final class OfferCounterUpdate implements Runnable {
  public final CounterView counterView;

  public final ProductOffer offer;

  public final int quantity;

  public final ProductDetailFragment owner;

  public OfferCounterUpdate(CounterView counterView, ProductOffer offer, int quantity, ProductDetailFragment owner) {
    this.counterView = counterView;
    this.offer = offer;
    this.quantity = quantity;
    this.owner = owner;
  }

  @Override
  public final void run() {
    CounterView counterView = this.counterView;

    ProductOffer offer = this.offer;

    int quantity = this.quantity;

    ProductDetailFragment owner = this.owner;

    Intrinsics.checkNotNullParameter(offer, "$offer");

    Intrinsics.checkNotNullParameter(owner, "this$0");

    // Step defaults to 1.0 when the offer has no grammar value.
    double step = 1.0;

    Double grammar = offer.getGrammar();

    if (grammar != null) {
      step = grammar.doubleValue();
    }

    int count = quantity;

    // Sets the starting count to at least 1: a quantity of 0 or -2 becomes 1, while 3 stays 3.
    if (quantity <= 1) {
      count = 1;
    }

    counterView.setUp(step, count, offer.getQuantity(), new ProductCountFormatter (owner, offer), new RunOutToastAction (owner, counterView));
  }
}
