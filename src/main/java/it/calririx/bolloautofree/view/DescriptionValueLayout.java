package it.calririx.bolloautofree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.Styleable;

public class DescriptionValueLayout extends LinearLayout {

    @BindView(R.id.descriptionvaluelayout_description_textview) TextView descTextView;
    @BindView(R.id.descriptionvaluelayout_value_textview) TextView valueTextView;

    public DescriptionValueLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context, attrs);
    }

    private void setupLayout(final Context context, final AttributeSet attrs) {
        inflate(getContext(), R.layout.view_descriptionvaluelayout, this);

        // Bind after inflate, so the child views already exist.
        ButterKnife.bind(this);

        // Indices 0 and 1 are read as the description and the value, and an attribute left out
        // yields null. The TypedArray is recycled even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.DescriptionValueLayout, 0, 0);
        final String desc;
        final String value;
        try {
            desc = a.getString(0);
            value = a.getString(1);
        } finally {
            a.recycle();
        }

        descTextView.setText(desc);
        valueTextView.setText(value);
    }

    public void setValue(final CharSequence value) {
        valueTextView.setText(value);
    }

}
