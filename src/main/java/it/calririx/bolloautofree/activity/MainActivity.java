/*
 * Drives the bollo lookup: the search button reads the plate and the selected category, a
 * PaymentRequest opens the calculator's session, and only when it succeeds does a CaptchaDialog
 * ask for the captcha text. The captcha then goes with the plate and category into a
 * ProposalRequest, whose HTML AdeBolloParser turns into an AdeVeicolo. A Veicolo built from it
 * reaches VehicleActivity as a Parcels-wrapped extra. The history list is rebuilt from
 * VeicoloStorage on every resume, and tapping an entry opens the same screen with the archive flag
 * set.
 */
package it.calririx.bolloautofree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;
import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.ResultCallback;
import it.calririx.bolloautofree.request.bollo.PaymentRequest;
import it.calririx.bolloautofree.request.bollo.ProposalRequest;
import it.calririx.bolloautofree.util.AdeBolloParser;
import it.calririx.bolloautofree.util.BolloException;
import it.calririx.bolloautofree.util.VeicoloStorage;
import it.calririx.bolloautofree.view.CaptchaDialog;
import it.calririx.bolloautofree.view.CategoryCardView;
import it.calririx.bolloautofree.view.history.VehicleHistoryAdapter;

import org.parceler.Parcels;

/**
 * Bollo lookup (plate, category, captcha) and the history of looked-up vehicles.
 */
public class MainActivity extends AppCompatActivity {

    private String tag = MainActivity.class.getSimpleName();

    private EditText targaEditText;
    private CategoryCardView categoryCardView;
    private RecyclerView historyRecyclerView;
    /**
     * Kept as a field so the ProposalRequest callbacks can dismiss the dialog that started them;
     * each successful session opening replaces it with a new dialog.
     */
    private CaptchaDialog captchaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        targaEditText = findViewById(R.id.main_targa_edittext);
        categoryCardView = findViewById(R.id.main_categorycardview);
        // The change is only logged; the category used for the lookup is read from the card when
        // the search button is pressed.
        categoryCardView.setOnChangeCategoryListener(new CategoryCardView.CategoryChangeListener() {
            @Override
            public void onCategoryChanged(Veicolo.Categoria category) {
                Log.d(tag, "Category " + category);
            }
        });

        historyRecyclerView = findViewById(R.id.main_history_recyclerview);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.main_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchVehicle();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VehicleActivity saves the history in the background, so it is read again each time.
        VehicleHistoryAdapter adapter = new VehicleHistoryAdapter(historyRecyclerView, VeicoloStorage.getHistory(this));
        adapter.setListener(new VehicleHistoryAdapter.VehicleClickListener() {
            @Override
            public void onVehicleSelected(Veicolo vehicle) {
                // History entries open with archive true, fresh lookups with false;
                // VehicleActivity receives the flag under the "archive" key.
                openVehicle(vehicle, true);
            }
        });
        historyRecyclerView.setAdapter(adapter);
    }

    /**
     * Opens the calculator's session, then asks for the captcha.
     */
    private void searchVehicle() {
        // The plate is normalised before use, e.g. " ab123cd " becomes "AB123CD", and this value
        // is what gets sent and stored on the Veicolo.
        final String targa = targaEditText.getText().toString().trim().toUpperCase();
        final Veicolo.Categoria categoria = categoryCardView.getSelectedCategory();

        // Both checks run before any network call, so an empty plate or a missing category never
        // opens a session.
        if (targa.isEmpty()) {
            showMessage("Inserisci la targa del veicolo");
            return;
        }
        if (categoria == null) {
            showMessage("Seleziona la categoria del veicolo");
            return;
        }

        // The session request has no result; only its success matters, because the captcha is
        // asked for after it.
        ApiRequest<Void> paymentRequest = new PaymentRequest();
        paymentRequest.setCallback(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                showCaptchaDialog(targa, categoria);
            }

            @Override
            public void onError(Exception e) {
                Log.e(tag, "Error opening the bollo session", e);
                showMessage("Errore di connessione");
            }
        });
        paymentRequest.execute();
    }

    private void showCaptchaDialog(final String targa, final Veicolo.Categoria categoria) {
        captchaDialog = new CaptchaDialog(this);
        captchaDialog.setConfirmListener(new CaptchaDialog.CaptchaConfirmListener() {
            @Override
            public void onCaptchaEntered(String captchaText) {
                captchaDialog.setLoading(true);

                ProposalRequest request = new ProposalRequest();
                request.setPlate(targa);
                request.setCategory(categoria);
                request.setCaptcha(captchaText);
                request.setCallback(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String html) {
                        // The dialog is dismissed on both success and error, so the user is back
                        // on the main screen before any snackbar shows.
                        captchaDialog.dismiss();
                        try {
                            AdeVeicolo adeVeicolo = AdeBolloParser.parseVeicolo(html);
                            // A null parse result is turned into a BolloException so it takes the
                            // catch below: its message shows in a snackbar and no vehicle screen
                            // opens.
                            if (adeVeicolo == null) {
                                throw new BolloException("Nessun dato trovato per il veicolo");
                            }

                            Veicolo veicolo = new Veicolo();
                            veicolo.setTarga(targa);
                            veicolo.setCategoria(categoria);
                            // The lookup time is stored in milliseconds since the epoch.
                            veicolo.setLastUpdate(System.currentTimeMillis());
                            veicolo.setAdeVeicolo(adeVeicolo);
                            openVehicle(veicolo, false);
                        } catch (BolloException e) {
                            showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(tag, "Error getting the bollo proposal", e);
                        captchaDialog.dismiss();
                        showMessage("Errore di connessione");
                    }
                });
                request.execute();
            }
        });
        captchaDialog.show();
    }

    private void openVehicle(Veicolo vehicle, boolean archive) {
        Intent intent = new Intent(this, VehicleActivity.class);
        // VehicleActivity must unwrap the Parcels wrapper from the same "vehicle" key.
        intent.putExtra("vehicle", Parcels.wrap(vehicle));
        intent.putExtra("archive", archive);
        startActivity(intent);
    }

    private void showMessage(String message) {
        // Anchored to android.R.id.content, the activity's content root.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
