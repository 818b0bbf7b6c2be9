/*
 * Assigns DescriptionValueLayout's two text view fields by id and nulls them on unbind. Lookups
 * fail with an error naming the field when a view is missing or has another type.
 */
package it.calririx.bolloautofree.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.calririx.bolloautofree.R;

public class DescriptionValueLayout_ViewBinding implements Unbinder {
  private DescriptionValueLayout target;

  public DescriptionValueLayout_ViewBinding(DescriptionValueLayout target) {
    // The layout itself is the search root, because its views are inflated as its own children.
    this(target, target);
  }

  public DescriptionValueLayout_ViewBinding(DescriptionValueLayout target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descriptionvaluelayout_description_textview, "field 'descTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.descriptionvaluelayout_value_textview, "field 'valueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DescriptionValueLayout target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.valueTextView = null;
  }
}
