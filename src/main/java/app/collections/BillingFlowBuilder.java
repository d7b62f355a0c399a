package app.collections;

/**
 * Kind 15 is a loading dialog; source is its message TextView.
 */
public final class BillingFlowBuilder {
   public Object source;
}
