/*
 * Card of three check boxes, car, motorbike and trailer, that act as a single choice which can
 * also be empty. Clicks on a row or on its own check box reach one CategoryClickListener. That
 * listener clears every box, checks the clicked one unless it was already selected, recomputes
 * selectedCategory and reports the new value, possibly null, to the change listener. setCategory
 * checks a box programmatically without updating selectedCategory or notifying.
 */
package it.calririx.bolloautofree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.model.Veicolo;

public class CategoryCardView extends LinearLayout {

    CheckBox carCheckBox;
    CheckBox motorbikeCheckBox;
    CheckBox trailerCheckBox;

    /**
     * May be null; clicks then update the boxes without notifying anyone.
     */
    CategoryChangeListener changeListener;

    /**
     * The category from the last click, or null when none is checked; the next click compares
     * against it to decide between selecting and deselecting.
     */
    Veicolo.Categoria selectedCategory;

    public CategoryCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LinearLayout.inflate(getContext(), R.layout.view_categorycardview, this);

        carCheckBox = findViewById(R.id.categorycardview_car_checkbox);
        motorbikeCheckBox = findViewById(R.id.categorycardview_motorbike_checkbox);
        trailerCheckBox = findViewById(R.id.categorycardview_trailer_checkbox);

        final CategoryClickListener categoryClickListener = new CategoryClickListener();

        // Each row and its check box share one listener, so the switch in onClick handles both
        // ids.
        findViewById(R.id.categorycardview_car).setOnClickListener(categoryClickListener);
        carCheckBox.setOnClickListener(categoryClickListener);

        findViewById(R.id.categorycardview_motorbike).setOnClickListener(categoryClickListener);
        motorbikeCheckBox.setOnClickListener(categoryClickListener);

        findViewById(R.id.categorycardview_trailer).setOnClickListener(categoryClickListener);
        trailerCheckBox.setOnClickListener(categoryClickListener);

        // Starting with no box checked makes selectedCategory start as null.
        clearSelection();
        selectedCategory = getSelectedCategory();
    }

    public void clearSelection() {
        carCheckBox.setChecked(false);
        motorbikeCheckBox.setChecked(false);
        trailerCheckBox.setChecked(false);
    }

    /**
     * If more than one box were checked, car wins over motorbike, and motorbike over trailer; with
     * none checked the result is null.
     */
    public Veicolo.Categoria getSelectedCategory() {
        if(carCheckBox.isChecked()){
            return Veicolo.Categoria.AUTO;
        } else if(motorbikeCheckBox.isChecked()){
            return Veicolo.Categoria.MOTO;
        } else if(trailerCheckBox.isChecked()){
            return Veicolo.Categoria.RIMORCHIO;
        }
        return null;
    }

    /**
     * Only the check boxes change: selectedCategory and changeListener are left as they were. A
     * null category makes the enum switch throw NullPointerException.
     */
    public void setCategory(final Veicolo.Categoria category) {
        clearSelection();

        CheckBox checkBox;
        switch (category) {
            case AUTO:
                checkBox = carCheckBox;
                break;
            case MOTO:
                checkBox = motorbikeCheckBox;
                break;
            case RIMORCHIO:
                checkBox = trailerCheckBox;
                break;
            default:
                return;
        }

        checkBox.setChecked(true);
    }

    public void setOnChangeCategoryListener(final CategoryChangeListener listener) {
        this.changeListener = listener;
    }



    public interface CategoryChangeListener {
        void onCategoryChanged(Veicolo.Categoria category);
    }

    private class CategoryClickListener implements OnClickListener {

        @Override
        public void onClick(final View v) {
            // Clearing first undoes the toggle a check box applies to itself when tapped, so the
            // final state comes only from the switch below.
            clearSelection();

            // Clicking the already selected category deselects it
            switch (v.getId()) {
                case R.id.categorycardview_car:
                case R.id.categorycardview_car_checkbox:
                    Log.d("CategoryCardView", "Clicked car");
                    carCheckBox.setChecked(selectedCategory != Veicolo.Categoria.AUTO);
                    break;
                case R.id.categorycardview_motorbike:
                case R.id.categorycardview_motorbike_checkbox:
                    Log.d("CategoryCardView", "Clicked motorbike");
                    motorbikeCheckBox.setChecked(selectedCategory != Veicolo.Categoria.MOTO);
                    break;
                case R.id.categorycardview_trailer:
                case R.id.categorycardview_trailer_checkbox:
                    Log.d("CategoryCardView", "Clicked trailer");
                    trailerCheckBox.setChecked(selectedCategory != Veicolo.Categoria.RIMORCHIO);
                    break;
            }

            // Example: with AUTO selected, a motorbike click checks motorbike, and MOTO is
            // reported. A second motorbike click finds MOTO already selected, leaves every box
            // unchecked, and reports null.
            selectedCategory = getSelectedCategory();
            if (changeListener != null) {
                changeListener.onCategoryChanged(selectedCategory);
            }
        }
    }
}
