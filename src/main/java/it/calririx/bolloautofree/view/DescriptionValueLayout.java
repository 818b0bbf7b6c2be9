/*
 * Compound view showing a description label and a value, both read from XML attributes when the
 * view is constructed. It inflates its layout into itself, binds the two text views, and then sets
 * their text. Afterwards only the value can change, through setValue.
 */
package it.calririx.bolloautofree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.calririx.bolloautofree.R;

public class DescriptionValueLayout extends LinearLayout {

    /**
     * These fields are filled by ButterKnife.bind, which must come after inflation so the views
     * already exist as children.
     */
    @BindView(R.id.descriptionvaluelayout_description_textview) TextView descTextView;
    @BindView(R.id.descriptionvaluelayout_value_textview) TextView valueTextView;

    public DescriptionValueLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context, attrs);
    }

    private void setupLayout(final Context context, final AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views directly under this view.
        inflate(getContext(), R.layout.view_descriptionvaluelayout, this);

        ButterKnife.bind(this);

        // The description and value attributes are read, and an attribute left out
        // yields null. The TypedArray is recycled even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DescriptionValueLayout, 0, 0);
        final String desc;
        final String value;
        try {
            desc = a.getString(R.styleable.DescriptionValueLayout_description);
            value = a.getString(R.styleable.DescriptionValueLayout_value);
        } finally {
            a.recycle();
        }

        descTextView.setText(desc);
        valueTextView.setText(value);
    }

    /**
     * There is no matching setter for the description, so it stays as it was set from the
     * attributes.
     */
    public void setValue(final CharSequence value) {
        valueTextView.setText(value);
    }

}
