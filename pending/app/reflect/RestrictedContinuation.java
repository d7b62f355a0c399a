/*
 * Base for continuations whose context is always the shared empty coroutine context. getContext
 * returns that instance, and the constructor rejects any non-null completion that carries a
 * different context.
 */
package app.reflect;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuation extends BaseContinuation {
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedContinuation(Continuation completion) {
        super(completion);
        // A null completion passes. The comparison is by identity, so only the shared empty
        // instance is accepted.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException(
                "Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }
}
