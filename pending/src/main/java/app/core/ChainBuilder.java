package app.core;

import com.google.gson.internal.ChannelFactory;
import context.CoroutineContext;
import coroutines.CoroutineContexts;
import coroutines.CoroutineScope;
import coroutines.Launch;
import functions.Function1;
import functions.Function2;

public final class ChainBuilder {

    /**
     * Builds a chain and starts its body with the given launch strategy.
     *
     * @param cs scope the chain is created in
     * @param parentCoroutineContext context of the parent coroutines
     * @param capacity size of intermediate event buffer.
     * @param overflow buffer strategy passed to the event channel
     * @param startStrategy strategy for launching handler {@link Launch}
     * @param onUndelivered optional handler set on the chain
     * @param chainBody building block
     * @return chain
     */
    public static Chain build(
            CoroutineScope cs,
            CoroutineContext parentCoroutineContext,
            int capacity,
            OverflowStrategy overflow,
            Launch startStrategy,
            Function1 onUndelivered,
            Function2 chainBody) {
        // The final argument 4 is passed to the channel factory unexplained; it is not the
        // capacity, which comes from the caller.
        EventChannel queue = ChannelFactory.create(capacity, overflow, 4);
        // The context is derived from both the scope and the parent context, so the chain runs
        // under that combined context.
        CoroutineContext context = CoroutineContexts.newContext(cs, parentCoroutineContext);

        ChainImpl chain = new ChainImpl<>(context, queue);
        // The handler is optional: when null the chain keeps whatever default it already has
        // instead of being set to null.
        if (onUndelivered != null) {
            chain.setOnUndelivered(onUndelivered);
        }

        // The chain is passed twice, as receiver and as completion, so the body runs against the
        // same object that is returned.
        startStrategy.invoke(chainBody, chain, chain);

        // Returned right after starting; with a lazy or asynchronous strategy the body may not
        // have run yet.
        return chain;
    }
}
