package com.kenai.jbosh;

/**
 * Comparable value wrapper.  equals, hashCode and toString delegate to
 * the wrapped value.
 *
 * @param <T> wrapped value type
 */
abstract class AbstractAttr <T extends Comparable>
        implements Comparable {

    /**
     * Holder for the value.
     */
    private final T value;

    /**
     * Constructor.
     *
     * @param value value to hold
     */
    protected AbstractAttr(final T value) {
        // The value is not checked for null; equals, hashCode and toString dereference it and
        // would throw NullPointerException.
        this.value = value;
    }

    /**
     * Returns the wrapped value.
     *
     * @return wrapped value
     */
    public final T getValue() {
        return(value);
    }
    
    ///////////////
    // Object

    /**
     * {@inheritDoc}
     * Overrides this method to test the wrapped value.
     *
     * @param otherObj {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public boolean equals(final Object otherObj) {
        boolean result = false;
        if (otherObj != null && otherObj instanceof AbstractAttr) {
            AbstractAttr other = (AbstractAttr) otherObj;
            // Equality depends only on the wrapped values, so instances of different subclasses
            // holding equal values compare equal.
            result = value.equals(other.value);
        }
        return(result);
    }

    /**
     * {@inheritDoc}
     * Overrides this method so that it just delegates to the wrapped value.
     *
     * @return {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Matches equals: equal wrapped values give equal hash codes.
        return(value.hashCode());
    }

    /**
     * {@inheritDoc}
     * Overrides this method so that it just delegates to the wrapped value.
     *
     * @return {@inheritDoc}
     */
    @Override
    public String toString() {
        return(value.toString());
    }

    ///////////////
    // Comparable

    /**
     * {@inheritDoc}
     * Overrides this method to compare the wrapped value.
     *
     * @param otherObj {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public int compareTo(final Object otherObj) {
        // A null argument ranks below this instance. Otherwise the argument is passed unchanged to
        // the wrapped value's compareTo.
        return(otherObj == null
                ? 1
                : value.compareTo(otherObj));
    }
}
