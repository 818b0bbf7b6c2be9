package it.calririx.bolloautofree;

/**
 * Attribute arrays read by the custom views, by index.
 */
public final class Styleable {

    /**
     * Index 0 is the description, index 1 the value.
     */
    public static final int[] DescriptionValueLayout = R.styleable.DescriptionValueLayout;
}
