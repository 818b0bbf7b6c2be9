/*
 * Shows the details of one vehicle received through the launching Intent as a Parceler-wrapped
 * Veicolo whose AdeVeicolo part supplies the plate, category and registration fields. For a
 * vehicle that is not archived, onCreate writes its base record to Firebase under vehicles/<targa>
 * and starts two remote lookups, insurance status and theft status. Each lookup's callbacks store
 * the result on the vehicle, write that child node, re-render through showVehicleDetails, switch
 * the section's progress bar and error icon, and count down a shared latch. A background thread
 * waits on that latch and then saves the vehicle to history. Archived vehicles are only rendered
 * from what they already carry, and tapping a section's error icon repeats its lookup.
 */
package it.calririx.bolloautofree.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.network.allianz.model.AllianzToken;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.network.ade.model.AdeBollo;
import it.calririx.bolloautofree.network.ade.model.AdeVeicolo;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;
import it.calririx.bolloautofree.network.mdi.model.ClasseAmbientale;
import it.calririx.bolloautofree.network.mdi.model.GuidaNeopatentato;
import it.calririx.bolloautofree.network.mdipolcrim.model.StatoFurto;
import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.HttpClient;
import it.calririx.bolloautofree.request.ResultCallback;
import it.calririx.bolloautofree.request.allianz.AllianzTokenRequest;
import it.calririx.bolloautofree.request.allianz.RcaVerificaRequest;
import it.calririx.bolloautofree.request.mdi.MdiGuidaRequest;
import it.calririx.bolloautofree.request.mdipolcrim.PolCrimFurtoRequest;
import it.calririx.bolloautofree.request.mdipolcrim.PolCrimTokenRequest;
import it.calririx.bolloautofree.util.ProChecker;
import it.calririx.bolloautofree.util.VeicoloStorage;
import it.calririx.bolloautofree.view.DescriptionValueLayout;
import it.calririx.bolloautofree.view.PropostaBolloView;

import org.apache.commons.lang3.text.WordUtils;
import org.parceler.Parcels;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class VehicleActivity extends AppCompatActivity {

    /**
     * Kept as a field so that anonymous listeners and callbacks can hand the activity to APIs that
     * need a Context, because inside those classes `this` is the listener itself.
     */
    private Context context = this;
    private String tag = VehicleActivity.class.getSimpleName();
    private FirebaseAnalytics analytics;

    /**
     * Unwrapped from the Intent in onCreate. Lookup callbacks attach their results here, and this
     * object is what gets written to Firebase and saved to history or archive.
     */
    private Veicolo vehicle;
    /**
     * Taken from vehicle in onCreate. It supplies the plate and category that every lookup and the
     * logo URL depend on.
     */
    private AdeVeicolo adeVehicle;
    /**
     * Shared completion counter. Every lookup attempt calls countDown exactly once, on whichever
     * callback ends it, and the history-saving thread in onCreate blocks on it. Once the count is
     * zero, further countDown calls from retries have no effect.
     */
    private CountDownLatch latch;
    /**
     * Read from the "archive" Intent extra, defaulting to false. When true, no lookups run and
     * nothing is written to Firebase.
     */
    private boolean archived;

    /**
     * Root of the Firebase database. Every write in this class goes under vehicles/<targa>.
     */
    private DatabaseReference database;

    @BindView(R.id.targa) TextView targaTextView;
    @BindView(R.id.logo) ImageView logoImageView;
    @BindView(R.id.vehicle_marca_modello) TextView marcaModelloTextView;
    @BindView(R.id.vehicle_assicurazione) TextView assicurazioneTextView;
    @BindView(R.id.vehicle_assicurazione_errordownload_image) ImageView assicurazioneErrorDownloadImageView;
    @BindView(R.id.vehicle_assicurazione_progressbar) ProgressBar assicurazioneProgressBar;
    @BindView(R.id.vehicle_neopatentati) TextView neopatentatiTextView;
    @BindView(R.id.vehicle_neopatentati_errordownload_image) ImageView neopatentatiErrorDownloadImageView;
    @BindView(R.id.vehicle_neopatentati_progressbar) ProgressBar neopatentatiProgressBar;
    @BindView(R.id.vehicle_furto) TextView furtoTextView;
    @BindView(R.id.vehicle_furto_errordownload_image) ImageView furtoErrorDownloadImageView;
    @BindView(R.id.vehicle_furto_progressbar) ProgressBar furtoProgressBar;

    /**
     * Rows of the technical data section, each filled once in onCreate from the matching
     * AdeVeicolo getter.
     */
    @BindView(R.id.desc_value_immatricolazione) DescriptionValueLayout descValImmatricolazione;
    @BindView(R.id.desc_value_alimentazione) DescriptionValueLayout descValAlimentazione;
    @BindView(R.id.desc_value_targa) DescriptionValueLayout descValTarga;
    @BindView(R.id.desc_value_codiceuso) DescriptionValueLayout descValCodiceUso;
    @BindView(R.id.desc_value_regione) DescriptionValueLayout descValRegione;
    @BindView(R.id.desc_value_assi) DescriptionValueLayout descValAssi;
    @BindView(R.id.desc_value_euro) DescriptionValueLayout descValEuro;
    @BindView(R.id.desc_value_cilindrata) DescriptionValueLayout descValCilindrata;
    @BindView(R.id.desc_value_potenza) DescriptionValueLayout descValPotenza;
    @BindView(R.id.desc_value_cavalli) DescriptionValueLayout descValCavalli;
    @BindView(R.id.desc_value_posti) DescriptionValueLayout descValPosti;
    @BindView(R.id.desc_value_peso) DescriptionValueLayout descValPeso;
    @BindView(R.id.desc_value_portata) DescriptionValueLayout descValPortata;

    @BindView(R.id.vehicle_propostabollo) PropostaBolloView propostaBolloView;
    @BindView(R.id.dialog_bollo_info_button) ImageView dialogBolloInfoButton;

    @BindView(R.id.vehicle_bollo_riduzione) DescriptionValueLayout riduzioneBolloTextView;
    @BindView(R.id.vehicle_bollo_scadenza) DescriptionValueLayout scadenzaBolloTextView;
    @BindView(R.id.last_update) DescriptionValueLayout lastUpdate;


    /**
     * For non-pro users, initializes Mobile Ads and loads a banner into R.id.adView. For pro
     * users, no ad is requested and the view is collapsed instead.
     */
    private void setupAdView() {
        boolean isPro = ProChecker.INSTANCE.isPro(context);
        AdView adView = findViewById(R.id.adView);
        if (!isPro) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // Setting the height to zero keeps the view in the layout while taking up no space.
            adView.getLayoutParams().height = 0;
        }
    }

    /**
     * Two-step insurance lookup: a token request first, then the verification request, which is
     * sent only after the token arrives. A failure at either step shows the error icon and counts
     * the latch down once, so each attempt decrements it once whatever the outcome.
     */
    private void loadAllianzRca() {
        ApiRequest<AllianzToken> allianzTokenRequest = new AllianzTokenRequest();
        allianzTokenRequest.setCallback(new ResultCallback<AllianzToken>() {
            @Override
            public void onError(Exception exception) {
                Log.e(tag, "Error getting Allianz token", exception);
                FirebaseCrash.logcat(Log.ERROR, tag, "Error on Allianz details [targa: " + adeVehicle.getTarga() + "]");
                FirebaseCrash.report(exception);
                showVehicleDetails();
                assicurazioneProgressBar.setVisibility(ProgressBar.GONE);
                assicurazioneErrorDownloadImageView.setVisibility(ImageView.VISIBLE);
                latch.countDown();
            }

            @Override
            public void onSuccess(AllianzToken result) {
                RcaVerificaRequest rcaRequest = new RcaVerificaRequest();
                rcaRequest.setToken(result);
                rcaRequest.setPlate(adeVehicle.getTarga());
                // Only AUTO and MOTO categories are mapped. Any other category leaves the
                // request's vehicle type unset.
                if (adeVehicle.getCategoria() == AdeVeicolo.VehicleCategory.AUTO) {
                    rcaRequest.setVehicleType(RcaVerificaRequest.VehicleType.AUTO);
                } else if (adeVehicle.getCategoria() == AdeVeicolo.VehicleCategory.MOTO) {
                    rcaRequest.setVehicleType(RcaVerificaRequest.VehicleType.MOTO);
                }
                rcaRequest.setCallback(new ResultCallback<AllianzVerificaRCA>() {
                    @Override
                    public void onError(Exception exception) {
                        Log.e(tag, "Error getting Allianz details", exception);
                        FirebaseCrash.logcat(Log.ERROR, tag, "Error on Allianz details [targa: " + adeVehicle.getTarga() + "]");
                        FirebaseCrash.report(exception);
                        showVehicleDetails();
                        assicurazioneProgressBar.setVisibility(ProgressBar.GONE);
                        assicurazioneErrorDownloadImageView.setVisibility(ImageView.VISIBLE);
                        latch.countDown();
                        Log.d(tag, "Latch [" + latch.getCount() + "]");
                    }

                    @Override
                    public void onSuccess(AllianzVerificaRCA result) {
                        vehicle.setAllianzVerificaRCA(result);

                        // Updates just the allianzVerificaRCA child of the vehicle's node, leaving
                        // the base fields written in onCreate untouched.
                        database.child("vehicles")
                                .child(vehicle.getTarga()) // Targa
                                .child("allianzVerificaRCA")
                                .setValue(vehicle.getAllianzVerificaRCA());

                        Log.d(tag, result.toString());
                        // Re-renders everything the vehicle currently holds, so this result
                        // appears even while the theft lookup is still running.
                        showVehicleDetails();
                        assicurazioneProgressBar.setVisibility(ProgressBar.GONE);
                        assicurazioneErrorDownloadImageView.setVisibility(ImageView.GONE);
                        latch.countDown();
                        Log.d(tag, "Latch [" + latch.getCount() + "]");
                    }
                });
                rcaRequest.execute();
            }
        });

        allianzTokenRequest.execute();
        // Runs on every call, including retries from the error icon, so each new attempt starts
        // with the spinner visible and the error icon hidden.
        assicurazioneProgressBar.setVisibility(ProgressBar.VISIBLE);
        assicurazioneErrorDownloadImageView.setVisibility(ImageView.GONE);
    }

    /**
     * Single-step lookup of the neopatentati driving status by plate. onCreate invokes it from the
     * neopatentati error icon's click listener. It follows the same pattern as the other lookups:
     * store the result, write its child node, re-render, toggle the views, count down the latch.
     */
    private void loadGuidaNeopatentato() {
        MdiGuidaRequest request = new MdiGuidaRequest();
        request.setTarga(adeVehicle.getTarga());

        request.setCallback(new ResultCallback<GuidaNeopatentato>() {
            @Override
            public void onError(Exception exception) {
                Log.e(tag, "Error getting guida neopatentato from MdI", exception);
                FirebaseCrash.logcat(Log.ERROR, tag, "Error getting guida neopatentato from MdI - " +
                    "[targa: " + adeVehicle.getTarga() + "]");
                FirebaseCrash.report(exception);
                showVehicleDetails();
                neopatentatiProgressBar.setVisibility(ProgressBar.GONE);
                neopatentatiErrorDownloadImageView.setVisibility(ImageView.VISIBLE);
                latch.countDown();
                Log.d(tag, "Latch [" + latch.getCount() + "]");
            }

            @Override
            public void onSuccess(GuidaNeopatentato result) {
                Log.d(tag, "Guida neopatentato from MdI " + result.toString());
                vehicle.setGuidaNeopatentato(result);

                database.child("vehicles")
                        .child(vehicle.getTarga()) // Targa
                        .child("guidaNeopatentato")
                        .setValue(vehicle.getGuidaNeopatentato());

                showVehicleDetails();
                neopatentatiProgressBar.setVisibility(ProgressBar.GONE);
                neopatentatiErrorDownloadImageView.setVisibility(ImageView.GONE);
                latch.countDown();
                Log.d(tag, "Latch [" + latch.getCount() + "]");
            }
        });

        request.execute();
        neopatentatiProgressBar.setVisibility(ProgressBar.VISIBLE);
        neopatentatiErrorDownloadImageView.setVisibility(ImageView.GONE);
    }

    /**
     * Two-step theft lookup. A PolCrim token request runs first, and its string result is passed
     * to PolCrimFurtoRequest together with the plate. A failure at either step shows the furto
     * error icon and counts the latch down once.
     */
    private void loadStatoFurto() {
        ApiRequest<String> tokenRequest = new PolCrimTokenRequest();
        tokenRequest.setCallback(new ResultCallback<String>() {
            @Override
            public void onError(Exception exception) {
                Log.e(tag, "Error getting token from PolCrim", exception);
                FirebaseCrash.logcat(Log.ERROR, tag, "Error getting token from PolCrim - " +
                        "[targa: " + adeVehicle.getTarga() + "]");
                FirebaseCrash.report(exception);
                showVehicleDetails();
                furtoProgressBar.setVisibility(ProgressBar.GONE);
                furtoErrorDownloadImageView.setVisibility(ImageView.VISIBLE);
                latch.countDown();
                Log.d(tag, "Latch [" + latch.getCount() + "]");
            }

            @Override
            public void onSuccess(String result) {
                PolCrimFurtoRequest request = new PolCrimFurtoRequest();
                request.setTarga(adeVehicle.getTarga());
                // The token from the first request authorizes this second request, which is why
                // the second request is built inside the first request's success callback.
                request.setToken(result);

                request.setCallback(new ResultCallback<StatoFurto>() {
                    @Override
                    public void onError(Exception exception) {
                        Log.e(tag, "Error getting stato furto from PolCrim", exception);
                        FirebaseCrash.logcat(Log.ERROR, tag, "Error getting stato furto from PolCrim - " +
                                "[targa: " + adeVehicle.getTarga() + "]");
                        FirebaseCrash.report(exception);
                        showVehicleDetails();
                        furtoProgressBar.setVisibility(ProgressBar.GONE);
                        furtoErrorDownloadImageView.setVisibility(ImageView.VISIBLE);
                        latch.countDown();
                        Log.d(tag, "Latch [" + latch.getCount() + "]");
                    }

                    @Override
                    public void onSuccess(StatoFurto result) {
                        // Stored on the vehicle before the write below, because the write reads
                        // the value back through getStatoFurto.
                        vehicle.setStatoFurto(result);

                        database.child("vehicles")
                                .child(vehicle.getTarga()) // Targa
                                .child("statoFurto")
                                .setValue(vehicle.getStatoFurto());

                        showVehicleDetails();
                        furtoProgressBar.setVisibility(ProgressBar.GONE);
                        furtoErrorDownloadImageView.setVisibility(ImageView.GONE);
                        latch.countDown();
                        Log.d(tag, "Latch [" + latch.getCount() + "]");
                    }
                });

                request.execute();
            }
        });

        tokenRequest.execute();
        furtoProgressBar.setVisibility(ProgressBar.VISIBLE);
        furtoErrorDownloadImageView.setVisibility(ImageView.GONE);
    }

    /**
     * Renders whichever optional results the vehicle already holds, skipping any that are null or
     * empty. Lookup callbacks call it after each result or failure, and archived vehicles call it
     * once, so it must tolerate any subset being present. Each call with a brand reloads the logo
     * and logs a new analytics event.
     */
    private void showVehicleDetails() {
        if (vehicle != null) {
            if (vehicle.getAllianzVerificaRCA() != null) {
                AllianzVerificaRCA verificaRCA = vehicle.getAllianzVerificaRCA();

                String value = "";

                if (verificaRCA.getMarca() != null && !verificaRCA.getMarca().equals("")) {
                    value += verificaRCA.getMarca();

                    // The logo path is the HttpClient logo base URL plus a category folder. Only
                    // MOTO maps to "moto"; every other category uses "auto".
                    String logoUrl = HttpClient.getInstance().getLogoUrl() + "/" +
                            (adeVehicle.getCategoria() == AdeVeicolo.VehicleCategory.MOTO ? "moto" : "auto");

                    // Normalizes the brand for the file name. For example, "Alfa Romeo" becomes
                    // "alfaromeo", giving <base>/auto/alfaromeo.png, and "Mercedes-Benz" becomes
                    // "mercedesbenz".
                    String cleanedValue = verificaRCA.getMarca().toLowerCase()
                            .replace(" ", "")
                            .replace("-", "")
                            .replace("_", "");

                    logoUrl += "/" + cleanedValue + ".png";

                    Picasso.with(context).load(logoUrl).into(logoImageView);

                    Bundle params = new Bundle();
                    // Builds an event name from the same category and cleaned brand. For example,
                    // a MOTO of brand "Moto Guzzi" logs "img_moto_motoguzzi" with the raw brand
                    // and model as parameters.
                    String logoNameEvent = (adeVehicle.getCategoria() != AdeVeicolo.VehicleCategory.MOTO ? "auto" : "moto") + "_" + cleanedValue;
                    params.putString("marca", verificaRCA.getMarca());
                    params.putString("modello", verificaRCA.getModello());
                    analytics.logEvent("img_" + logoNameEvent, params);
                }

                if (verificaRCA.getModello() != null && !verificaRCA.getModello().equals("")) {
                    value += " " + verificaRCA.getModello();
                }

                // Brand "FIAT" and model "PANDA" give "FIAT PANDA", which is shown as "Fiat
                // Panda". With an empty brand and model "PANDA", the text is " Panda", with a
                // leading space.
                marcaModelloTextView.setText(WordUtils.capitalizeFully(value));

                if (verificaRCA.isAssicurato()) {
                    assicurazioneTextView.setText("Il veicolo risulta assicurato");
                } else {
                    assicurazioneTextView.setText("Il veicolo non risulta assicurato");
                }
            }

            // When present, this overwrites the Euro row that onCreate filled from
            // AdeVeicolo.getDirettivaEuro.
            if (vehicle.getClasseAmbientale() != null) {
                ClasseAmbientale classeAmbientale = vehicle.getClasseAmbientale();
                if (classeAmbientale.getCategoriaAmbientale() != null && !classeAmbientale.getCategoriaAmbientale().equals("")) {
                    descValEuro.setValue(classeAmbientale.getCategoriaAmbientale());
                }
            }

            if (vehicle.getGuidaNeopatentato() != null) {
                GuidaNeopatentato guida = vehicle.getGuidaNeopatentato();
                if (!guida.getDescrizioneGuidaNeopatentati().equals("")) {
                    neopatentatiTextView.setText(guida.getDescrizioneGuidaNeopatentati());
                }
            }

            if (vehicle.getStatoFurto() != null) {
                StatoFurto statoFurto = vehicle.getStatoFurto();
                if (statoFurto != null && statoFurto.getDescrizione() != null && !statoFurto.getDescrizione().equals("")) {
                    furtoTextView.setText(statoFurto.getDescrizione());
                }
            }
        }
    }

    /**
     * Order matters here. Views are bound before anything touches them, analytics and database are
     * set before any lookup or render uses them, and the latch is assigned before the lookups that
     * count it down are started.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);

        // Binding must follow setContentView, or every @BindView field stays null.
        ButterKnife.bind(this);

        setupAdView();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        analytics = FirebaseAnalytics.getInstance(this);

        database = FirebaseDatabase.getInstance().getReference();

        if (getIntent() != null) {
            // The rest of onCreate dereferences vehicle and adeVehicle unconditionally, so both
            // must be set here.
            vehicle = Parcels.unwrap(getIntent().getParcelableExtra("vehicle"));
            adeVehicle = vehicle.getAdeVeicolo();
            Log.d(tag, adeVehicle.toString());
            archived = getIntent().getBooleanExtra("archive", false);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Dettagli Veicolo");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Swaps the toolbar background image for motorbikes only. Other categories keep the
        // layout's default.
        if (adeVehicle.getCategoria() == AdeVeicolo.VehicleCategory.MOTO) {
            ImageView toolbar_image = findViewById(R.id.toolbar_image_bg);
            toolbar_image.setImageResource(R.drawable.bg_motorbike);
        }

        targaTextView.setText(adeVehicle.getTarga());

        descValTarga.setValue(adeVehicle.getTarga());
        descValImmatricolazione.setValue(adeVehicle.getDataImmatricolazione());
        descValRegione.setValue(adeVehicle.getRegione());
        descValAlimentazione.setValue(adeVehicle.getAlimentazione());
        descValPotenza.setValue(adeVehicle.getPotenza());
        descValCilindrata.setValue(adeVehicle.getCilindrata());
        descValCavalli.setValue(adeVehicle.getCavalli());
        descValEuro.setValue(adeVehicle.getDirettivaEuro());
        descValPosti.setValue(adeVehicle.getPosti());
        descValPeso.setValue(adeVehicle.getPeso());
        descValPortata.setValue(adeVehicle.getPortata());
        descValAssi.setValue(adeVehicle.getNumeroAssi());
        descValCodiceUso.setValue(adeVehicle.getCodiceUso());

        riduzioneBolloTextView.setValue(adeVehicle.getRiduzione());
        scadenzaBolloTextView.setValue(adeVehicle.getTerminePagamento());

        // Only the first AdeBollo in the list is shown. The info dialog listener is attached only
        // when that list is non-empty.
        if (adeVehicle.getBolli() != null && !adeVehicle.getBolli().isEmpty()) {
            AdeBollo adeBollo = adeVehicle.getBolli().get(0);
            propostaBolloView.setBollo(adeBollo);

            dialogBolloInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.dialog_bollo_info);
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            });
        }

        lastUpdate.setVisibility(DescriptionValueLayout.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
        // getLastUpdate is used as epoch milliseconds and formatted as "dd/MM/yyyy HH:mm" with the
        // Italian locale.
        lastUpdate.setValue(sdf.format(new Date(vehicle.getLastUpdate())));

        // The error icons double as retry buttons, each repeating its own section's lookup.
        assicurazioneErrorDownloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAllianzRca();
            }
        });

        furtoErrorDownloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatoFurto();
            }
        });

        neopatentatiErrorDownloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGuidaNeopatentato();
            }
        });

        latch = new CountDownLatch(4);
        // Only vehicles that are not archived are refreshed. Archived ones skip all network work
        // and are rendered straight from their stored results.
        if (!archived) {
            //set full vehicle
            DatabaseReference vehicleRef = database.child("vehicles")
                    .child(vehicle.getTarga()); //targa

            // Writes each base field as its own child of vehicles/<targa>, so the lookup results
            // written later as sibling children are not replaced.
            vehicleRef.child("targa").setValue(vehicle.getTarga());
            vehicleRef.child("lastUpdate").setValue(vehicle.getLastUpdate());
            vehicleRef.child("categoria").setValue(vehicle.getCategoria());
            vehicleRef.child("adeVeicolo").setValue(vehicle.getAdeVeicolo());

            // Only the insurance and theft lookups run here, so wait for two results
            latch = new CountDownLatch(2);
            loadAllianzRca();
            loadStatoFurto();

            // Waits off the UI thread so that blocking on the latch does not freeze the screen. It
            // saves to history only after both lookups have reported, so the saved vehicle
            // includes whatever results they attached. If the thread is interrupted, the save is
            // skipped.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        latch.await();
                        Log.d(tag, "All call finished");
                        VeicoloStorage.saveToHistory(context, vehicle);
                        Log.d(tag, "Firebase DB updated");
                    } catch (InterruptedException e) {
                        Log.e(tag, "Latch interrupted");
                    }
                }
            });

            thread.start();
        } else {
            // No lookups run for archived vehicles, so the stored results are rendered once here.
            showVehicleDetails();
        }

    }

    /**
     * Inflates the menu and shows the save item only for pro users.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_vehicle, menu);

        boolean isPRO = ProChecker.INSTANCE.isPro(context);
        MenuItem item = menu.findItem(R.id.nav_save_vehicle);
        item.setVisible(isPRO);

        return true;
    }

    /**
     * Home navigates back. The save item stores the current vehicle, including any lookup results
     * attached so far, in the archive and confirms with a short Snackbar. Other items go to the
     * default handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.nav_save_vehicle:
                VeicoloStorage.saveToArchive(context, vehicle);
                Snackbar
                        .make(findViewById(android.R.id.content), "Veicolo salvato!", Snackbar.LENGTH_SHORT)
                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
