/*
 * Adapts one stored source object to a Sequence, deciding at each iterator() call how to produce
 * an Iterator from it according to the fixed kind code given at construction.
 */
package app.file;

import coroutines.Coroutines;
import functions.SuspendFunction2;

import java.util.Iterator;

import sequences.BuilderIterator;
import sequences.Sequence;

public final class LineSequence implements Sequence {
    public final int kind;
    public final Object source;

    public LineSequence(Object obj, int kind) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Iterator iterator() {
        // Kind 0 wraps this sequence in a SourceIterator, and kind 1 starts a BuilderIterator
        // driven by the source as a suspend function. Any other kind returns the source itself, so
        // every call hands back that same iterator object.
        switch (this.kind) {
            case 0:
                return new SourceIterator(this);
            case 1:
                BuilderIterator builderIterator = new BuilderIterator();
                builderIterator.nextStep = Coroutines.createContinuation((SuspendFunction2) this.source, builderIterator, builderIterator);
                return builderIterator;
            default:
                return (Iterator) this.source;
        }
    }
}
